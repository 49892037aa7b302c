package net.soltanix.html;

/**
 * Parser to go through an HTML file and strip out all markup.  Leaves text intact.
 *
 */
public class HTMLParser {
	private String _rcsid = "$Id: HTMLParser.java,v 1.1 1999/06/08 18:28:49 devuser Exp $";

	public static String stripTags(String s) {
		if (s == null) {
			return null;
		}
		char[] cc = s.toCharArray();
		StringBuffer sb = new StringBuffer();
		// Counts open '<' marks so nested ones such as "<a<b>>" are fully removed; an unmatched
		// '<' drops the rest of the text.
		int nesting = 0;
		for (int i = 0; i < cc.length; i++) {
			if (cc[i] == '<') {
				nesting++;
			}
			if (nesting == 0) {
				sb.append(cc[i]);
			}
			// Checked after appending, so the closing '>' itself is never copied; a '>' outside
			// any tag is kept.
			if (cc[i] == '>' && nesting > 0) {
				nesting--;
			}
		}
		return sb.toString();
	}
	
	public static void main (String[] a) {
		for (int i=0; i<a.length; i++) {
			System.out.println(stripTags(a[i]));
		}
	}


}
