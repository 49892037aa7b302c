package net.soltanix.rcs;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Parses the delta list, description and delta texts of an RCS file and joins them into Revisions
 * keyed by version.
 */
public
class History {
   private static 
   char   DELIMITER = '@';
   private static 
   String KEY_DESC  = "desc";

   public static final
   String _rcsId = "$Id: History.java,v 1.13 1999/08/07 01:13:55 devuser Exp $"; 

   protected
   BufferedReader reader;

   private
   RevisionMap revisions;

   private
   HashMap modifications;

   private
   HashMap logEntries;

   private 
   String firstVersion;

   private
   Vector logBranches;

   //====  ACCESSOR METHODS

   public
   Revision getFirstRevision() {
      return (Revision)revisions.get(firstVersion);
   }

   public
   Revision get(String key) {
      return (Revision)revisions.get(key);
   }

   public
   Set keySet() {
      return revisions.keySet();
   }

   public
   Collection values() {
      return revisions.values();
   }

   //====  MUTATOR METHODS

   // MT - extract parseRevisions()

   public
   boolean parse() throws ParserException {
      LogEntry logEntry;
      boolean lastEntry;

      // Counts log entries so the same number of modifications is read later.
      int entryCount = 0;  // always parse entire control section

      // parse top of logfile

      do {
         logEntry = new LogEntry(reader);
         lastEntry = logEntry.parse();
         String version = logEntry.getVersion();
         logEntries.put(version, logEntry);
         // A version found here is no longer a pending branch.
         logBranches.remove(version);  // remove our vers from branch vers

         // if any branches, add them to collection

         if (logEntry.getBranches() != null) {
            logBranches.addAll(logEntry.getBranches());  // add branch ver(s)
         }              

         entryCount++;

         // continue parsing until last entry parsed
         // and there are no branch versions to look for

      } while ( ! lastEntry || ! logBranches.isEmpty());

      // The last entry read, the end of the chain, is taken as the first revision.
      firstVersion = logEntry.getVersion(); // remember first revision

      // scan for and skip description block

      int modscnt = 0;
      parseDescriptionBlock(reader);

      // parse until all modfics parsed

      do {
         // Only the first modification is flagged, as it is parsed differently.
         Modification f = new Modification(reader, modscnt++ == 0);
         f.parse();
         modifications.put(f.getVersion(), f);
      } while (--entryCount > 0);

      // Revisions must exist before their deltas can be normalized.
      buildRevisions();
      normalizeDeltas();

      return true;
   }

   //======== STATICS

   // MT: move static METHODS to RcsTokenizer class

   protected static
   String parseDescriptionBlock(BufferedReader reader) throws ParserException {
      StringBuffer sb = new StringBuffer();  // build description block here

      // loop until desc block parsed

      try {
         String line = null;

         // skip first blank line(s), if any

         do {
            // At end of stream readLine() returns null, which is refused below.
            line = reader.readLine();
         } while ("".equals(line));

         if ( ! KEY_DESC.equals(line)) {
            throw new ParserException("Expected key '" + KEY_DESC 
                                      + "', got '" + line + "'");
         }

         // skip over first delimiter

         char c = (char)reader.read();
         // The description must open with '@' directly after the "desc" line.
         if (c != DELIMITER) {
            throw new ParserException("Expected delimiter '" + DELIMITER 
                                      + "', got '" + c + "'");
         }

         c = 0;  // opening delimiter does not count as a previous char
         char c1 = 0,
              c2 = 0;
         boolean isDone = false;

         // scan for done

         do {
            // Keeps the last three chars: "@@" is an escaped '@'; a lone '@' followed by another
            // char ends the block. A file that ends first isn't valid RCS.
            c2 = c1;
            c1 = c;
            int r = reader.read();
            if (r < 0) {
               throw new ParserException("unexpected end of file");
            }
            c  = (char)r;

            // block ends after a single (unescaped) delimiter

            isDone = (c != DELIMITER && c1 == DELIMITER && c2 != DELIMITER);
            if ( ! isDone) {
               sb.append(c);
            }
            // the second '@' of an escaped pair can't start a closing delimiter
            if (c == DELIMITER && c1 == DELIMITER) {
               c = 0;
            }
         } while ( ! isDone);
      } catch (IOException e) {
         throw new ParserException(e.getMessage());
      }
      return sb.toString();
   }

   //==== UTILITY METHODS

   private
   void buildRevisions() throws ParserException {
      LogEntry le;
      Modification f;

      // foreach of logentries, get corresponding modification
      // create rev, put in built in rev list

      Iterator iter = logEntries.values().iterator();
      while (iter.hasNext()) {
         le = (LogEntry)iter.next();
         f = (Modification)modifications.get(le.getVersion());
         // Every log entry needs a modification with the same version, else the file is rejected.
         if (f == null) {
            throw new ParserException("corrupt file: "
                                      +"log entry for version "
                                      +le.getVersion() + "has no corresponding"
                                      +" modification entry");
         }
         revisions.put(new Revision(le, f));
      }
   }

   // each revision takes the swapped deltas of its predecessor

   private 
   void normalizeDeltas() {
      int prevAdded   = 0,
          prevRemoved = 0,
          newBase     = 0,
          newChanged  = 0;

      // correct the deltas

      Iterator iter = revisions.values().iterator();
      while (iter.hasNext()) {
         Revision rev         = (Revision)iter.next();
         int currAdded        = rev.getAddedCount();
         int currRemoved      = rev.getRemovedCount();

         newBase += currAdded;
         newChanged += currRemoved;

         rev.setAddedCount(prevRemoved);
         rev.setRemovedCount(prevAdded);

         prevAdded   = currAdded;
         prevRemoved = currRemoved;
      }

      // fix deltas on head

      Revision rev = getFirstRevision();
      rev.setAddedCount(newBase - newChanged);
      rev.setRemovedCount(0);
   }

   public 
   String toString() {
      StringBuffer sb = new StringBuffer("History[");

      // add string of revisions

      Iterator iter = revisions.values().iterator();
      while (iter.hasNext()) {
         sb.append(iter.next());
      }
      sb.append(']');

      return sb.toString();
   }

   public 
   void dump() {
      Iterator iter = revisions.values().iterator();
      while (iter.hasNext()) {
         Revision rev = (Revision)iter.next(); 
         rev.dump();
      }
   }

   public 
   boolean dump(String key) {
      Revision rev = (Revision)revisions.get(key);
      if (rev != null) {
         rev.dump();
         return true;
      }
      return false;
   }

   //====  CONSTRUCTORS

   public 
   History(BufferedReader reader) {
      this.reader    = reader;
      this.logEntries    = new HashMap();
      this.modifications = new HashMap();
      this.revisions     = new RevisionMap();
      this.logBranches = new Vector();
   }
}
