package net.soltanix.rcs;

import java.util.Collection;
import java.util.Comparator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Revisions keyed by version, iterated in ascending revision order (1.1, 1.1.1.1, 1.2, .. 1.10).
 */
public
class RevisionMap {
   public static final
   String _rcsId = "$Id$"; 

   private
   TreeMap map = new TreeMap(new Comparator() {
      public int compare(Object a, Object b) {
         return versionCompareTo((String)a, (String)b);
      }
   });

   //====  ACCESSOR METHODS

   public
   Object get(Object key) {
      return map.get(key);
   }

   public
   Set keySet() {
      return map.keySet();
   }

   public
   Collection values() {
      return map.values();
   }

   //====  MUTATOR METHODS

   public
   Object put(Revision revision) {
      // A revision whose version compares equal replaces the old one, which is returned.
      return map.put(revision.getVersion(), revision);
   }

   //====  UTILITY METHODS

   // compares dotted revision numbers field by field, numerically; a prefix sorts first

   public static
   int versionCompareTo(String a, String b) {
      StringTokenizer ta = new StringTokenizer(a, ".");
      StringTokenizer tb = new StringTokenizer(b, ".");
      while (ta.hasMoreTokens() && tb.hasMoreTokens()) {
         int fa = Integer.parseInt(ta.nextToken());
         int fb = Integer.parseInt(tb.nextToken());
         if (fa != fb) {
            return fa < fb ? -1 : 1;
         }
      }
      return ta.countTokens() - tb.countTokens();
   }
}
