package net.soltanix.rcs;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base for RCS control sections parsed from a shared reader into key/Element pairs; subclasses
 * define the allowed keys.
 */
public abstract 
class ControlInformation {
   protected
   static char DELIMITER = ';';

   public static final
   String  EXT_RCS  = ",v";

   public static final
   String _rcsId = "$Id: ControlInformation.java,v 1.12 1999/08/07 01:13:55 devuser Exp $"; 

   protected 
   HashMap map = new HashMap();

   protected
   BufferedReader reader;

   //====  ACCESSOR METHODS
   
   // MT - param asserts

   public 
   boolean containsKey(String key) {
      return map.containsKey(key);
   }

   // MT - param asserts

   public
   Element getElement(String key) {
      return (Element)map.get(key);
   }

   // implementation required method by implementation required method

   protected abstract
   boolean isKeyAllowed(String key);

   // extension required method by implementation required method

   protected abstract
   Collection getAllowedKeys();

   //====  MUTATOR METHODS

   protected
   void clear() {
      // After clear() the map is null, so containsKey and getElement throw; subclasses copy their
      // values out first.
      map.clear();
      map = null;
      reader = null;
   }

   // must handle head element differently

   protected
   Element getFirstElement(String key) throws IOException {
      // The first element is read as a whole line, since its key isn't in "key value;" form.
      String value = null;

      // skip first blank line(s), if any

      do {
         value = reader.readLine();
         if (value == null) {
            throw new IOException("unexpected end of file");
         }
         value = value.trim();
      } while (value.equals(""));

      // return first element 

      return new Element(key, value);
   }

   // MT - parse non-first elements as: key: <delim>value<delim>

   protected
   Element parseNextElement() throws IOException, ParserException {
      StringBuffer result = new StringBuffer();
      int c;

      // Reads one char at a time up to and including the delimiter; a file that ends before it
      // isn't valid RCS.
      do {
         if ((c = reader.read()) < 0) {
            throw new ParserException("unexpected end of file");
         }
         result.append((char)c);
      } while (c != DELIMITER);
      return new Element(result.toString());
   }

   // extension required method by utility method

   protected
   boolean parse() throws ParserException {
      Element elem;
      int i = 0;
      String key;
      
      // parse until all extension elements parsed

      do {
         try {
            elem = parseNextElement();
         } catch (java.io.IOException e) {
            throw new ParserException(e.getMessage());
         }
         key = elem.getKey();

         if (key == null) {
            throw new ParserException("invalid RCS file");
         }

         if ( ! isKeyAllowed(key)) {
            throw new ParserException("invalid key: '" + key + "'");
         }

         // got valid control information element

         map.put(key, elem);
         i++;
      } while (i < getAllowedKeys().size() - 1);

      return true;
   }

   // extension required method by utility method

   public 
   void dump() {
      System.err.println(getClass().getName() + ": ");

      Iterator iter = map.values().iterator();
      while (iter.hasNext()) {
         System.err.println("  "+iter.next());
      }
   }

   //====  UTILITY METHODS

   protected static
   Collection makeKeyCollection(String[] keys) {
      Vector v = new Vector();
      for (int i = 0; i < keys.length; i++) {
         v.add(keys[i]);
      }
      return v;
   }

   //====  CONSTRUCTORS

   public 
   ControlInformation(BufferedReader reader) {
      this.reader = reader;
   }
}
