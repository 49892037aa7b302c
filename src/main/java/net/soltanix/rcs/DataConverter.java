/*
 * Static conversions of RCS field text. getDateFrom turns a dotted UTC date into a Date, and
 * getUndelimitedString removes the '@' delimiters from a string and turns each doubled '@' back
 * into one.
 */
package net.soltanix.rcs;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Converts RCS field values into Java values.
 */
public
class DataConverter {
   private static
   char DELIMITER = '@';

   public static final
   String _rcsId = "$Id$"; 

   // RCS dates are UTC, "yy.mm.dd.hh.mm.ss" (19yy) or "yyyy.mm.dd.hh.mm.ss"

   public static
   Date getDateFrom(String rcsDate) {
      // Exactly six numeric fields are read; a shorter date throws NoSuchElementException and a
      // non-numeric field throws NumberFormatException.
      StringTokenizer st = new StringTokenizer(rcsDate, ".");
      int[] f = new int[6];
      for (int i = 0; i < f.length; i++) {
         f[i] = Integer.parseInt(st.nextToken());
      }
      // A first dot at index 2 marks a two-digit year, so "99.01.02.03.04.05" becomes 1999.
      if (rcsDate.indexOf('.') == 2) {
         f[0] += 1900;
      }
      Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
      // Clearing first sets the milliseconds to zero, so equal dates give equal Date values.
      cal.clear();
      cal.set(f[0], f[1] - 1, f[2], f[3], f[4], f[5]);
      return cal.getTime();
   }

   // an RCS string without its delimiters, with each doubled delimiter read back as one

   public static
   String getUndelimitedString(String s) {
      if (s == null) {
         return null;
      }
      int lead = 0;
      // An odd number of leading '@' means the first one is a delimiter and not half of a doubled
      // pair: "@a@@b@" has one and loses both ends, while "@@x" has two and keeps them.
      while (lead < s.length() && s.charAt(lead) == DELIMITER) {
         lead++;
      }
      if (lead % 2 == 1 && s.length() > 1 && s.charAt(s.length() - 1) == DELIMITER) {
         s = s.substring(1, s.length() - 1);
      }
      StringBuffer sb = new StringBuffer();
      // Appending the first '@' of a pair and skipping the second gives "a@b" from "a@@b".
      for (int i = 0; i < s.length(); i++) {
         sb.append(s.charAt(i));
         if (s.charAt(i) == DELIMITER && i + 1 < s.length() && s.charAt(i + 1) == DELIMITER) {
            i++;
         }
      }
      return sb.toString();
   }
}
