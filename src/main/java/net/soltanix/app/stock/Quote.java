package net.soltanix.app.stock;

/**
 * Quote contains stock quote data
 * <p>
 * Instance variables are public, and methods are simply there to assist
 * populating fields.
 * <p>
 * Quote is intended for use by objects that have access to live or delayed
 * quotes and want to allow others to access it. Quote itself doesn't provide
 * any support for updates, ala java.beans.
 * <p>
 * Classes using quotes might be!?
 * <ul>
 * <li>stock trader's aids</li>
 * <li>pretty graph makers</li>
 * <li>portfolio trackers</li>
 * <li>distributed stock quote wire services ala subject/observer</li>
 * </ul>
 * <p>
 * 
 * See stock.PriceLookup for a complete usage example.
 * 
 * @see PriceLookup
 *      <p>
 *      TODO<br>
 *      <ul>
 *      <li> convert time and date to java.util.GregorianCalendar objects</li>
 *      </ul>
 */
public class Quote {
	/**
	 * symbol for the ticker TODO: set it not in constructor.
	 */
	public String symbol = "";
	/**
	 * typical text display: "$123.45"
	 */
	public String price = "";
	/**
	 * never saw a different format -> "0.25"
	 */
	public String change = "";
	/**
	 * typical text display: "0.05%"
	 */
	public String changePercent = "";
	/**
	 * TODO: convert to integer for manageability.
	 */
	public String volume = "";
	/**
	 * typical text display: "MM/DD/YY"
	 */
	public String date = "";
	/**
	 * a typical time -> "12:41pm"
	 */
	public String time = "";
	/**
	 * quote delay/lag
	 */
	public String delay = "";

	private String _rcsid = "$Id: Quote.java,v 1.2 2001/05/09 13:04:54 jdoe Exp $";

	public String toString() {
		// A null or empty price prints as "unavailable"; otherwise price and change are joined by
		// a space.
		return (symbol + ": "
				+ ((price == null) || price.equals("") ? "unavailable"
						: (price + " " + change)));
	}

	/**
	 * Only symbol is set here; every other field starts as "".
	 */
	public Quote(String symbol) {
		this.symbol = symbol;
	}
}
