/*
 * Provides the row of controls for one tcpdump filter and turns the current selections into two
 * strings: a filter expression passed to the shared PacketFilter and a readable summary shown in
 * the text area it was given. Pressing Add replaces both the expression and the summary with the
 * current selection, so only one filter is active at a time, while Remove empties both. The
 * constructor fills the choices and registers this panel as the listener on both buttons.
 */
package net.soltanix.app.tcpdui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * FilterCriteriaPanel.java sub-component, holds packet filtering criteria
 * controls. Options include include/exclude, which direction to filter
 * packets on (src/dst), target type and address, and protocol. Not
 * specified targets are assumed to be all addresses.
 */
public class FilterCriteriaPanel extends Panel implements ActionListener {
   private static String[] TARGET_TYPES = {"host", "net"};

   private static String[] PROTOCOLS =
   {"ANY", "ether", "fddi", "ip", "tcp", "udp", "arp", "rarp", "decnet", "lat", "sca",
   "moprc", "mopdl"};

   private static int TARGET_LENGTH = 40;

   private static int PORT_LENGTH = 5;

   private static int CRITERIA_COUNT = 6;

   private static String ADD_STRING = "Add";

   private static String DEL_STRING = "Remove";

   private static String _rcsid = "$Id: FilterCriteriaPanel.java,v 1.1 1998/11/13 10:25:23 jdoe Exp $"; 

   private Choice inclChoice = new Choice();

   private Choice dirChoice = new Choice();

   private Choice typeChoice = new Choice();

   private TextField target = new TextField(TARGET_LENGTH);

   private Choice protoChoice = new Choice();

   private Label portLabel = new Label("port");

   private Button addButton = new Button(ADD_STRING);

   private Button removeButton = new Button(DEL_STRING);

   private TextField port = new TextField(PORT_LENGTH);

   private PacketFilter packetFilter;

   private TextArea activeFilterList;

   /**
    * Buttons are told apart by their label text, which AWT returns as the action command when none
    * is set, so changing ADD_STRING or DEL_STRING changes both the label and this test.
    */
   public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals(ADD_STRING)) {
         activeFilterList.setText("");
         packetFilter.setExpression(getDecodedChoice());
         activeFilterList.append(getExplainedChoice());
      }

      // Remove clears the displayed text and the expression set on the filter.
      if (e.getActionCommand().equals(DEL_STRING)) {
         activeFilterList.setText("");
         packetFilter.setExpression("");
      }
   }

   private String getDecodedChoice() {
      StringBuffer s = new StringBuffer();

      s.append(inclChoice.getSelectedItem().equals("include") ? "" : "not ");

      String dir = dirChoice.getSelectedItem();

      // The "src OR dst" choice adds no keyword, leaving the direction open.
      if (!dir.equals("src OR dst"))
         s.append(dir + " ");

      // An empty target drops both the type and the address, so any address matches.
      if (!target.getText().equals("")) {
         s.append(typeChoice.getSelectedItem() + " ");
         s.append(target.getText() + " ");
      }

      if (!protoChoice.getSelectedItem().equals("ANY")) {
         // The "and" is needed only when a target already precedes the protocol.
         s.append(target.getText().equals("") ? "" : "and ");
         String proto = protoChoice.getSelectedItem();

         if (proto.equals("ANY"))
            proto = "";
         s.append(proto + " ");
      }

      // A port follows the target or protocol, joined to either by "and".
      if (!port.getText().equals("")) {
         // No "and" is added when nothing precedes the port, that is with no target and protocol
         // ANY; an include with every field empty yields an empty expression.
         s.append(target.getText().equals("") && protoChoice.getSelectedItem().equals("ANY") ? "" : "and ");
         s.append("port " + port.getText() + " ");
      }

      return s.toString();
   }

   /**
    * Builds the readable summary; an empty target or port is shown as "ANY".
    */
   private String getExplainedChoice() {
      StringBuffer s = new StringBuffer();

      s.append(inclChoice.getSelectedItem() + " ");
      s.append(dirChoice.getSelectedItem() + " ");
      s.append(typeChoice.getSelectedItem() + ": ");

      String t = target.getText();

      if (t.equals(""))
         t = "ANY";
      s.append(t + ", ");

      String p = port.getText();

      if (p.equals(""))
         p = "ANY";
      s.append("port: " + p + ", ");
      s.append("accept protocol: ");
      s.append(protoChoice.getSelectedItem() + " ");
      return s.toString();
   }

   /**
    * The order of the add calls sets the left-to-right order of the controls in the panel's
    * default flow layout.
    */
   public FilterCriteriaPanel(PacketFilter pf, TextArea afilterList) {
      inclChoice.add("include");
      inclChoice.add("exclude");
      add(inclChoice);
     
      dirChoice.add("src OR dst");
      dirChoice.add("src");
      dirChoice.add("dst");
      add(dirChoice);
     
      for (int i = 0; i < TARGET_TYPES.length; i++)
         typeChoice.add(TARGET_TYPES[i]);
      add(typeChoice);
     
      add(target);

      add(new Label("protocol"));
      for (int i = 0; i < PROTOCOLS.length; i++)
         protoChoice.add(PROTOCOLS[i]);
      add(protoChoice);

      add(portLabel);
      add(port);

      addButton.addActionListener(this);
      add(addButton);

      removeButton.addActionListener(this);
      add(removeButton);

      packetFilter = pf;
      activeFilterList = afilterList;
   }
}
