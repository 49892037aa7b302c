package net.soltanix.app.tcpdui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * PacketPanel.java shows what the packet filter's command prints, standard output and error
 * alike, between a start and a stop of its button.
 */
public class PacketPanel extends Panel implements ActionListener, Runnable {
   private static String START_STRING = "Start";

   private static String STOP_STRING = "Stop";

   private static String _rcsid = "$Id$";

   private PacketFilter packetFilter;

   private TextArea packetList = new TextArea();

   private Button captureButton = new Button(START_STRING);

   private Process process;

   public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals(START_STRING)) {
         String command = packetFilter.getCommand();
         packetList.append("$ " + command + "\n");
         try {
            ProcessBuilder pb = new ProcessBuilder(command.trim().split("\\s+"));
            // With standard error merged, one reader sees both streams in the order they are
            // printed, and no unread error pipe can fill and stall the process.
            pb.redirectErrorStream(true);
            process = pb.start();
         } catch (IOException ioe) {
            packetList.append(ioe.getMessage() + "\n");
            // When the command can't start, the button stays on Start and no reader thread runs.
            return;
         }
         captureButton.setLabel(STOP_STRING);
         captureButton.setActionCommand(STOP_STRING);
         // Reading on its own thread keeps the AWT event thread free while the process runs.
         new Thread(this, "PacketPanel").start();
      }

      // The process is signalled through its handle, which leaves its output open for the
      // lines it prints as it ends.
      if (e.getActionCommand().equals(STOP_STRING) && process != null) {
         process.toHandle().destroy();
      }
   }

   /**
    * Appends each line the process prints as it arrives, until the process ends.
    */
   public void run() {
      // This is a local copy, so a later Start that replaces the field doesn't change which
      // process this thread reads and waits for.
      Process p = process;
      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
         String line;
         while ((line = reader.readLine()) != null) {
            packetList.append(line + "\n");
         }
         // readLine returns null only once the output is closed. waitFor then gives the status.
         packetList.append("[exit status " + p.waitFor() + "]\n");
      } catch (Exception e) {
         packetList.append(e + "\n");
      }
      // The button goes back to Start only after the process has ended, whether by Stop or on its
      // own.
      captureButton.setLabel(START_STRING);
      captureButton.setActionCommand(START_STRING);
   }

   public PacketPanel(PacketFilter pf) {
      setLayout(new BorderLayout());
      packetFilter = pf;
      packetList.setEditable(false);
      captureButton.addActionListener(this);
      add("North", new Label("Packets"));
      add("Center", packetList);
      add("South", captureButton);
   }
}
