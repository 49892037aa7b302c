package net.soltanix.app.stock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import net.soltanix.html.HTMLParser;

/**
 * PriceLookup.java<br>
 * <p>
 * Retieves stock data from Yahoo and presents it in a Quote object.
 * <p>
 * 
 * @see Quote
 *      <p>
 *      TODO: - magic page layout knowledge, might have to hope it doesn't
 *      change too much.
 * 
 */
public class PriceLookup {
	/**
	 * Fetches the quote page for one symbol and fills time, price, change, percent and volume from
	 * the first line that contains "q?s"; fields not found stay empty strings.
	 */
	public Quote getQuote(String symbol) throws IOException {
		Quote result = new Quote(symbol);
		URL url = new URL(LOOKUP_URL + "?" + "symbols=" + symbol);
		BufferedReader br = new BufferedReader(new InputStreamReader(url
				.openStream()));
		String line;
		try {
		// Skips lines until one mentions "q?s" in any case; a page without one has no quote.
		while (((line = br.readLine()) != null)
				&& (line.toLowerCase().lastIndexOf("q?s") == -1))  ;
		if (line == null) {
			throw new IOException("no quote for " + symbol);
		}

		// magic knowledge, these fields appear in this sequence.
		// each step moves past the previous cell.
		// Each cut drops everything through the first "/td", so the next search starts in the
		// following cell; if "/td" is absent, indexOf gives -1 and the cut starts at index 2.
		line = line.substring(line.indexOf("/td") + 3);
		String timeOrPrice = getStringBetween(line,
				"<td nowrap align=center>", "</td>");
		timeOrPrice = HTMLParser.stripTags(timeOrPrice);
		result.time = timeOrPrice;

		line = line.substring(line.indexOf("/td") + 3);
		String priceOrChange = getStringBetween(line, "<td nowrap>",
				"</td>");
		priceOrChange = HTMLParser.stripTags(priceOrChange);
		result.price = priceOrChange;

		line = line.substring(line.indexOf("/td") + 3);
		String changeOrPercent = getStringBetween(line, "<td>", "</td>");
		changeOrPercent = HTMLParser.stripTags(changeOrPercent);
		result.change = changeOrPercent;

		line = line.substring(line.indexOf("/td") + 3);
		String percentOrVolume = getStringBetween(line, "<td nowrap>",
				"</td>");
		percentOrVolume = HTMLParser.stripTags(percentOrVolume);
		result.changePercent = percentOrVolume;

		line = line.substring(line.indexOf("/td") + 3);
		String volumeOrNull = getStringBetween(line, "<td nowrap>",
				"</td>");
		volumeOrNull = HTMLParser.stripTags(volumeOrNull);
		result.volume = volumeOrNull;

		String nullOrNull = line.substring(line.indexOf("/td") + 3);
		} finally {
			br.close();
		}
		return result;
	}

	/**
	 * get a substring between two other substrings. Returns substring
	 * between start and end "startString" and "endString"
	 */
	private static String getStringBetween(String input, String startString,
			String endString) {
		// Both searches run over the whole input, so the end marker found may come before the
		// start marker, which yields "".
		int startMatchPos = input.indexOf(startString);
		int endMatchPos = input.indexOf(endString);
		String result;
		if ((startMatchPos == -1) || (endMatchPos == -1)
				|| (startMatchPos > endMatchPos)) {
			result = "";
		} else
			result = input.substring(startMatchPos, endMatchPos);
		return result;
	}

	// I should add getter, setter or constructor to set LOOKUP_URL
	private static String LOOKUP_URL = "http://quote.yahoo.com/quotes";
	private String _rcsid = "$Id: PriceLookup.java,v 1.6 2001/05/09 13:04:54 jdoe Exp $";

	private static void dumpUsage() {
		System.err.println("\tUsage: PriceLookup symbol [symbol1 .. n]");
		System.err
				.println("\n\ti.e. java net.soltanix.app.stock.PriceLookup ibm msft");
		// Exit status 2 marks a usage error.
		System.exit(2);
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1)
			dumpUsage();
		PriceLookup pl = new PriceLookup();
		Quote result;
		for (int i = 0; i < args.length; i++) {
			result = new Quote(args[i]);
			try {
				// On a failed lookup the bare Quote made above is printed, which shows as
				// "unavailable".
				result = pl.getQuote(args[i]);
			} catch (IOException e) {
			}
			System.out.print(result);
			// Symbols are printed comma separated, with a newline after the last one.
			System.out.print(i == (args.length - 1) ? "\n" : ", ");
		}
	}
}
