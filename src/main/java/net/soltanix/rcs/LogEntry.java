/*
 * Parses one revision's log entry (version, date, state, next, author, branches) from a reader
 * shared with the rest of the file's parse. parse() takes the first non-blank line as the version
 * and has the parent read the remaining delimited elements. It then converts the date, collects
 * the branches, and reports whether the entry has no next version, which History uses to decide
 * when to stop. Entries are ordered by version through RevisionMap.
 */
package net.soltanix.rcs;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;

public 
class LogEntry extends ControlInformation implements Comparable, Versioned {
   protected static final
   String  VERSION  = "version";

   protected static final
   String  DATE     = "date";

   protected static final
   String  STATE    = "state";

   protected static final
   String  NEXT     = "next";

   protected static final
   String  AUTHOR   = "author";

   protected static final
   String  BRANCHES = "branches";

   /**
    * Six keys; because the version is read separately as the first line, the parent's loop reads
    * the other five (size minus one).
    */
   private static 
   Collection keys = ControlInformation.makeKeyCollection(
      new String[] {
         VERSION
        ,DATE
        ,STATE
        ,NEXT
        ,AUTHOR
        ,BRANCHES
      }
   );

   public static final
   String _rcsId = "$Id: LogEntry.java,v 1.12 1999/08/07 01:13:55 devuser Exp $"; 

   /**
    * nextVersion is null on the last entry of the chain, and that null drives both the return
    * value of parse() and the clearing done there.
    */
   private 
   String version,
          author,
          state,
          nextVersion;

   private
   Collection branches;

   private
   Date date;

   //====  ACCESSOR METHODS

   public
   String getVersion() {
      return version;
   }

   public
   String getAuthor() {
      return author;
   }

   public
   Date getDate() {
      return date;
   }

   public
   String getState() {
      return state;
   }

   public
   String getNextVersion() {
      return nextVersion;
   }

   public
   Collection getBranches() {
      return branches ;
   }

   //====  MUTATOR METHODS

   // ensure first elem extracted to avoid primary key discrepency

   public
   boolean parse() throws ParserException {
      try {
         // The first non-blank line is taken whole and trimmed as the version value; e.g. a line
         // "1.3" is stored under VERSION as "1.3".
         Element elem = getFirstElement(VERSION);
         map.put(elem.getKey(), elem);
      } catch (IOException e) {
         // Running out of input before any non-blank line is reported as a ParserException, like
         // the other parse errors.
         throw new ParserException(e.getMessage());
      }
      super.parse();

      version        = (String)getElement(VERSION ).getValue();
      author         = (String)getElement(AUTHOR  ).getValue();
      date           = DataConverter.getDateFrom(
                          (String)getElement(DATE).getValue());
      state          = (String)getElement(STATE   ).getValue();
      nextVersion    = (String)getElement(NEXT    ).getValue();
      // History adds these branch versions to its pending list, so it keeps reading entries until
      // each branch's own entry has been parsed.
      branches       = getElement(BRANCHES).getValues();

      // trim out repeated and unused data ( everything, in this case )

      if (nextVersion == null) {
         // Only the last entry drops its map and reader; the other entries keep them, so
         // getElement still works on them after parsing.
         clear(); 
      }

      // return whether this is the last entry

      return (nextVersion == null);
   }

   //====  UTILITY METHODS

   public
   int compareTo(Object o) {
      // A ClassCastException is thrown if o is not Versioned; the ordering itself comes from
      // RevisionMap's version comparison.
      return RevisionMap.versionCompareTo(getVersion(),((Versioned)o).getVersion());
   }

   // implement required method by super's utility method

   protected
   boolean isKeyAllowed(String key) {
      return keys.contains(key);
   }

   // implement extension required method by super's utility method

   protected
   Collection getAllowedKeys() {
      return keys;
   }

   // extension required method by super's utility method

   public 
   void dump() {
      System.err.println("version: "  + version);
      System.err.println("author: "   + author);
      System.err.println("date: "     + date);
      System.err.println("state: "    + state);
      System.err.println("next: "     + nextVersion);
      System.err.println("branches: " + branches);
   }

   public 
   String toString() {
      StringBuffer sb = new StringBuffer("LogEntry[");

      sb.append(version + ": ");
      sb.append(author + ", ");
      sb.append(date + ", ");
      sb.append(state + ", ");
      sb.append(nextVersion + ", ");
      sb.append(branches + ", ");
      sb.append(']');

      return sb.toString();
   }

   //====  STARTUP METHODS

   public static
   void main(String[] args) throws ParserException, FileNotFoundException {
      if (args.length < 1) {
         System.err.println("Usage: rcs.LogEntry file"); 
         System.exit(2);
      }
      String path = args[0];

      BufferedReader reader = new BufferedReader(new FileReader(path));
      // The header must be read first so that the shared reader stands at the first log entry;
      // only that one entry is then parsed and dumped.
      new Header(reader).parse();
      LogEntry head = new LogEntry(reader);
      head.parse();
      head.dump();
   }

   //====  CONSTRUCTORS

   public 
   LogEntry(BufferedReader reader) {
      super(reader);
   }
}
