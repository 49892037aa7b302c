/*
 * Lays out the filter area: a "Filters" title above a text area listing the active filter, with
 * the criteria controls below. The text area and the shared PacketFilter are both handed to
 * FilterCriteriaPanel, which writes to them.
 */
package net.soltanix.app.tcpdui;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * FilterPanel.java Filter panel for UI for use with tcpdump.
 */
public class FilterPanel extends Panel {
   private static String _rcsid = "$Id: FilterPanel.java,v 1.1 1998/11/13 10:25:23 jdoe Exp $";

   public FilterPanel(PacketFilter packetFilter) {
      setLayout(new BorderLayout());
      TextArea activeFilterList = new TextArea();
      Label title = new Label("Filters");
      FilterCriteriaPanel filterCriteriaPanel = new FilterCriteriaPanel(packetFilter, activeFilterList);
      add("Center", activeFilterList);
      add("North", title);
      add("South", filterCriteriaPanel);
   }
}
