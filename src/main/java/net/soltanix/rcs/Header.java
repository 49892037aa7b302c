/*
 * Reads the header section at the top of an RCS file from a reader that later parsers go on using.
 * parse() lets the parent read delimited elements, each checked against the allowed keys, then
 * copies their values into string fields. It then drops the element map and the reader, so the
 * accessors only return values after parse() and read the copied fields.
 */
package net.soltanix.rcs;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Collection;

public
class Header extends ControlInformation { 
   protected static final
   String  HEAD        = "head";

   protected static final
   String  ACCESS      = "access";

   protected static final
   String  SYMBOLS     = "symbols";

   protected static final
   String  LOCKS       = "locks";

   protected static final
   String  STRICT      = "strict";

   protected static final
   String  COMMENT     = "comment";

   protected static final
   String  POLICY      = "policy";

   /**
    * Besides checking keys, the size of this collection sets how many elements are read: the
    * parent's loop stops at one fewer than the key count, so six elements are read for these seven
    * keys.
    */
   private static 
   Collection keys     = ControlInformation.makeKeyCollection(
      new String[] {
         HEAD
        ,ACCESS
        ,SYMBOLS
        ,LOCKS
        ,STRICT
        ,COMMENT
        ,POLICY
      }
   );

   public static final
   String _rcsId = "$Id: Header.java,v 1.9 1999/08/07 01:13:55 devuser Exp $"; 

   //====  FIELDS - RCS header keys

   private
   String head,
          access,
          symbols,
          locks,
          comment,
          policy; 

   //====  ACCESSOR METHODS

   public
   String getHead() {
      return head;
   }

   public
   String getAccess() {
      return access;
   }

   public
   String getSymbols() {
      return symbols;
   }

   public
   String getLocks() {
      return locks;
   }

   public
   String getComment() {
      return comment;
   }

   public
   String getPolicy() {
      return policy;
   }

   //==== MUTATOR METHODS

   public
   boolean parse() throws ParserException {
      // The reader must stand at the start of the header. If a key below is missing from the
      // parsed elements, getElement returns null and the getValue call throws.
      boolean b = super.parse();

      head     = (String)getElement(  HEAD   ).getValue();
      access   = (String)getElement(  ACCESS ).getValue();
      symbols  = (String)getElement(  SYMBOLS).getValue();
      locks    = (String)getElement(  LOCKS  ).getValue();
      comment  = (String)getElement(  COMMENT).getValue();

      // After this the map and reader are null, so getElement and containsKey can no longer be
      // used on this object; only the fields hold the data.
      clear();  // wipe redundant data

      return b;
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

   //====  UTILITY METHODS

   public void dump() {
      System.err.println("  head: "     + getHead());
      System.err.println("  access: "   + getAccess());
      System.err.println("  symbols: "  + getSymbols());
      System.err.println("  locks: "    + getLocks());
      System.err.println("  comment: "  + getComment());
   }

   public 
   String toString() {
      StringBuffer sb = new StringBuffer("Header[");

      sb.append(getHead() + ": ");
      sb.append(getAccess() + ", ");
      sb.append(getLocks() + ", ");
      sb.append(getComment() + ", ");
      sb.append(']');

      return sb.toString();
   }

   //==== STARTUP METHODS

   public static 
   void main(String[] args) throws ParserException, FileNotFoundException {
      if (args.length < 1) {
         System.err.println("Usage: rcs.Header file"); 
         System.exit(2);
      }
      String path = args[0];

      // Parsing starts at the first character of the file, where an RCS header begins.
      BufferedReader reader = new BufferedReader(new FileReader(path));
      Header head = new Header(reader);
      head.parse();
      head.dump();
   }

   //====  CONSTRUCTORS

   public
   Header(BufferedReader reader) {
      super(reader);
   }
}
