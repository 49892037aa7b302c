package net.soltanix.app.tcpdui;

/**
 * PacketFilter provides access to the underlying packetfilter parameters.
 */
public class PacketFilter {

    private static String _rcsid = "$Id: PacketFilter.java,v 1.1 1998/11/13 10:25:23 jdoe Exp $";
    protected String os;
    protected String utility;	// e.g. ipfw, tcpdump, etc.

    // filter expression, usage is dependent on utility
    protected String filterExpression = "";

    /**
     * Get underlying packetfilter utility name.
     * "ipfw", "ipchains", "tcpdump", etc.
     * May or may not be full pathname.
     */
     public String getUtility() {
        return utility;
     }

    /**
     * set expression
     */
    public void setExpression(String e) {
       this.filterExpression = e;
    }

    /**
     * Get full command string: utility followed by the filter expression.
     * Useful for building cli to commands.
     */
    public String getCommand() {
      StringBuffer s = new StringBuffer();

      s.append(utility + " ");
      s.append(filterExpression);
      return s.toString();
    }


    /**
      * constructor accepts (no args yet).
     */
    public PacketFilter() {
      // Fixed defaults; there is no setter for os or utility.
      os = "Linux";
      utility = "tcpdump";
    }
}
