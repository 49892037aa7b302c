package net.soltanix.rcs;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One key/value pair of a control section, read from text such as "\nnext\t1.1;".
 */
public
class Element {
   public static final
   String _rcsId = "$Id$"; 

   private
   String key;

   /**
    * The value is typed Object, but only strings are set here. getValues reads it through
    * toString.
    */
   private
   Object value;

   //====  ACCESSOR METHODS

   public
   String getKey() {
      return key;
   }

   public
   Object getValue() {
      return value;
   }

   // the value's words, e.g. the versions of a "branches" element; empty when there is no value

   public
   Collection getValues() {
      Vector v = new Vector();
      if (value != null) {
         StringTokenizer st = new StringTokenizer(value.toString());
         while (st.hasMoreTokens()) {
            v.add(st.nextToken());
         }
      }
      return v;
   }

   //====  MUTATOR METHODS

   public
   void setKey(String key) {
      this.key = key;
   }

   public
   void setValue(String value) {
      this.value = value;
   }

   public
   String toString() {
      // A missing value shows as "null".
      return key + ": " + value;
   }

   //====  CONSTRUCTORS

   public
   Element() {
   }

   public
   Element(String key, String value) {
      this.key = key;
      this.value = value;
   }

   // raw is everything up to and including the delimiter: the key is its first word, the value
   // the rest without the delimiter, or null when nothing is left

   public
   Element(String raw) {
      String s = raw.trim();
      // The delimiter ending the text is dropped, so "\nnext\t1.1;" from the class example gives
      // key "next" and value "1.1".
      if (s.endsWith(String.valueOf(ControlInformation.DELIMITER))) {
         s = s.substring(0, s.length() - 1).trim();
      }
      StringTokenizer st = new StringTokenizer(s);
      // Blank text leaves both key and value null.
      if (st.hasMoreTokens()) {
         key = st.nextToken();
         // The value is taken as a substring, so the spacing inside a multi-word value survives.
         String rest = s.substring(key.length()).trim();
         value = rest.length() > 0 ? rest : null;
      }
   }
}
