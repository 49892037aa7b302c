package net.soltanix.app.tcpdui;

import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * ControlPanel.java GUI panel for use with tcpdump.
 * <p>
 * TODO: - try to access tcpdump and unix.time.stamp to support date/timestamps
 */
public class ControlPanel extends Panel {

	private static String _rcsid = "$Id: ControlPanel.java,v 1.1 1998/11/13 10:25:23 jdoe Exp $";

	public ControlPanel() {
		setLayout(new BorderLayout());
		// One PacketFilter is shared, so the filter panel writes the expression and the packet
		// panel gets the same object.
		PacketFilter packetFilter = new PacketFilter();
		FilterPanel filterPanel = new FilterPanel(packetFilter);
		add("Center", new PacketPanel(packetFilter));
		add("South", filterPanel);
	}
}
