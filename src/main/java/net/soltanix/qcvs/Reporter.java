/*
 * Prints one histogram as a text table: a header row of key names, a row of column labels, then
 * one row per interval with each key's figures placed in the column that posTable assigns it. The
 * bit mask chooses which figures appear for each key, and by default only net lines are shown. The
 * width fields are static and are widened to the longest key, so a widening persists into later
 * calls.
 */
package net.soltanix.qcvs;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.StringTokenizer;

import net.soltanix.rcs.DataFormatter;

public class Reporter {
	static int WIDTH_SPACING = 2;

	static int WIDTH_COLUMN = 10;
	static int WIDTH_SCOLUMN = WIDTH_SPACING + WIDTH_COLUMN;
	
	static int WIDTH_KEY = 22;

	static String REV_HEADER = "revs";
	static String LINES_HEADER = "lines";

	static int NUM_CATS = 1;

	static int SHOW_NOTHING = 0;
	static int SHOW_REVS = 1;
	static int SHOW_LINES = 2;
	/**
	 * SHOW_REVS selects the revision count column and SHOW_LINES the net lines column; the default
	 * selects lines only.
	 */
	static int mask = SHOW_NOTHING | SHOW_LINES;
		
	private static String _rcsId = 
		"$Id: Reporter.java,v 1.7 1999/08/07 01:13:55 jdoe Exp $";

	public void setDisplay(int newMask) {
		mask = newMask;
	}

	/**
	 * Each stats key must be "interval key" with no further spaces and its key part present in
	 * posTable; iterating the keys in sorted order keeps all entries of one interval together.
	 */
	public static void dumpIndexedStatisticsMap(Map stats, String header, SortedMap posTable) {
		int cats = posTable.keySet().size();
		
		for (Iterator ki = posTable.keySet().iterator(); ki.hasNext(); ) {
			Object key = ki.next();
			String text = key.toString();
			if (WIDTH_COLUMN < text.length()) {
				WIDTH_COLUMN = text.length();
				WIDTH_SCOLUMN = WIDTH_SPACING + WIDTH_COLUMN;
			}
		}
		System.out.print(DataFormatter.pad(WIDTH_SPACING + WIDTH_KEY));
		
		for (Iterator ki = posTable.keySet().iterator(); ki.hasNext(); ) {
			Object key = ki.next();
			String text = key.toString();
			if ((mask&SHOW_REVS) != 0) {
				System.out.print(DataFormatter.padded(text, WIDTH_SCOLUMN));
			}
			if ((mask&SHOW_LINES) != 0) {
				System.out.print(DataFormatter.padded(text, WIDTH_SCOLUMN));
			}
		}
		System.out.println();

		System.out.print(DataFormatter.pad(WIDTH_KEY + WIDTH_SPACING));
		for (int i=0; i<cats; i++) {
			if ((mask&SHOW_REVS) != 0) {
				System.out.print(DataFormatter.padded(REV_HEADER, WIDTH_SCOLUMN));
			}
			if ((mask&SHOW_LINES) != 0) {
				System.out.print(DataFormatter.padded(LINES_HEADER, WIDTH_SCOLUMN));
			}
		}
		System.out.println();
		
		// Number of figures printed per key, 0 to 2, used to size the gaps left for keys that have
		// no entry in a row.
		int catSpace = ((mask&SHOW_REVS) != 0 ? 1:0);
		catSpace += (mask&SHOW_LINES) != 0 ? 1:0;
		
		String last = "";
		int lastPos = -1;
		
		for (Iterator i = stats.keySet().iterator(); i.hasNext();) {
			String dateAuth = (String) i.next();
			
			StringTokenizer parser = new StringTokenizer(dateAuth, " ");
			String date = parser.nextToken();
			String key = parser.nextToken();

			String spacing = DataFormatter.pad(WIDTH_KEY - date.length());

			Statistic stat = (Statistic) stats.get(dateAuth);
			int pos = ((Integer) posTable.get(key)).intValue();

			// A new interval starts a new row, padded to WIDTH_KEY, and resets lastPos so the
			// first gap is counted from column 0.
			if (!last.equals(date)) {
				System.out.println();
				System.out.print(DataFormatter.pad(WIDTH_SPACING) + date + spacing);
				lastPos = -1;
			}
		
			// Skips the columns of absent keys: with one figure per key, width 12 and lastPos 0,
			// an entry at position 3 is preceded by 1*12*2 = 24 spaces.
			System.out.print(DataFormatter.pad(catSpace * WIDTH_SCOLUMN * (pos - lastPos - 1)));
			
			String rev = Integer.toString(stat.getRevised());
			String lines = Integer.toString(stat.getNet());

			if ( (mask&SHOW_REVS) != 0) {
				System.out.print(DataFormatter.padded(rev, WIDTH_SCOLUMN));
			}
			if ( (mask&SHOW_LINES) != 0) {
				System.out.print(DataFormatter.padded(lines, WIDTH_SCOLUMN));
			}
			last = date; lastPos = pos;
		}				
		System.out.println();		
		
	}
}
