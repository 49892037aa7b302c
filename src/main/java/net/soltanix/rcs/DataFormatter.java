/*
 * Formats RCS objects as fixed-width summary lines. An RcsObject is summarized by its head
 * revision, found through its header. A Revision becomes padded version, delta and author columns
 * followed by its date. Any other object falls back to its own toString().
 */
package net.soltanix.rcs;

public
class DataFormatter {
   static
   char PAD_CHAR = ' ';

   public static final
   String _rcsId = "$Id: DataFormatter.java,v 1.8 1999/08/07 01:13:55 devuser Exp $"; 

   public static
   String toSummaryString(Object object) {
      StringBuffer sb = new StringBuffer();
      if (object instanceof RcsObject) {
         RcsObject rcsobj = (RcsObject)object;
         sb.append(toSummaryString(rcsobj.getRevision((rcsobj.getHeader()
                                                       .getHead()))));
         return sb.toString();
      }
      if (object instanceof Revision) {
         Revision v = (Revision)object;
         String s = v.getVersion();
         // Columns are 8, 12 and 10 characters wide; e.g. version "1.2" gets 5 spaces, and the
         // delta " +3 -1" (6 characters) gets 6.
         sb.append(s + pad(8 - s.length()));
         s = " +" + v.getAddedCount() + " -" + v.getRemovedCount();
         sb.append(s + pad(12 - s.length()));
         s = v.getAuthor();
         sb.append(s + pad(10 - s.length()));
         sb.append(v.getDate());
         sb.append("  ");
         return sb.toString();
      }
      return object.toString();
   }

   public static
   String pad(int cnt) {
      StringBuffer sb = new StringBuffer();

      // Zero or negative counts give an empty string, so a field longer than its column is kept
      // whole rather than cut.
      if (cnt < 1)
         return sb.toString();

      while (cnt-- > 0) {
         sb.append(PAD_CHAR);
      }
      return sb.toString();
   }

   public static
   String padded(String s, int cols) {
      int neededCols = cols - s.length();
      
      return (s + pad(neededCols));
   }
}
