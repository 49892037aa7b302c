/*
 * Drives the tcpdui AWT panels without showing them. It finds the controls by component index,
 * sets choices and text, and calls the panels' actionPerformed directly. It then checks the
 * command that PacketFilter builds and the text PacketPanel shows. The second test runs the
 * composed tcpdump command and polls the text area while the panel's reader thread appends to it,
 * so tcpdump must be runnable there.
 */
package net.soltanix.app.tcpdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import org.junit.Test;

public class TcpduiTest {
	/** The criteria panel's controls, in the order it adds them. */
	static class Criteria {
		FilterCriteriaPanel panel;
		Choice incl, dir, type, proto;
		TextField target, port;

		Criteria(FilterPanel filterPanel) {
			// The criteria panel is component 2 of the filter panel; its components 4 and 6 aren't
			// used here.
			panel = (FilterCriteriaPanel) filterPanel.getComponent(2);
			incl = (Choice) panel.getComponent(0);
			dir = (Choice) panel.getComponent(1);
			type = (Choice) panel.getComponent(2);
			target = (TextField) panel.getComponent(3);
			proto = (Choice) panel.getComponent(5);
			port = (TextField) panel.getComponent(7);
		}

		void press(String button) {
			// Calling actionPerformed directly skips the AWT event queue, so the change is in
			// place before getCommand is read.
			panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, button));
		}
	}

	static String add(Criteria c, String incl, String dir, String type, String target, String proto, PacketFilter pf) {
		c.incl.select(incl);
		c.dir.select(dir);
		c.type.select(type);
		c.target.setText(target);
		c.proto.select(proto);
		c.press("Add");
		// Each expected command shows only the latest criterion. The port field isn't reset here,
		// so from the point it is set to 80 every later add includes it.
		return pf.getCommand();
	}

	@Test
	public void expressionForEachChoice() {
		PacketFilter pf = new PacketFilter();
		Criteria c = new Criteria(new FilterPanel(pf));
		// An empty target with protocol ANY adds nothing, leaving "tcpdump " with its trailing
		// space.
		assertEquals("tcpdump ", add(c, "include", "src OR dst", "host", "", "ANY", pf));
		assertEquals("tcpdump host 127.0.0.1 ", add(c, "include", "src OR dst", "host", "127.0.0.1", "ANY", pf));
		assertEquals("tcpdump src host 127.0.0.1 and tcp ", add(c, "include", "src", "host", "127.0.0.1", "tcp", pf));
		// Exclude puts "not" in front, direction and type come before the target, and the protocol
		// is joined with "and".
		assertEquals("tcpdump not dst net 10.1 and udp ", add(c, "exclude", "dst", "net", "10.1", "udp", pf));
		assertEquals("tcpdump tcp ", add(c, "include", "src OR dst", "host", "", "tcp", pf));
		assertEquals("tcpdump mopdl ", add(c, "include", "src OR dst", "host", "", "mopdl", pf));
		c.port.setText("80");
		// When there is no target, the port takes the direction: "src port 80".
		assertEquals("tcpdump src port 80 ", add(c, "include", "src", "host", "", "ANY", pf));
		assertEquals("tcpdump tcp and port 80 ", add(c, "include", "src OR dst", "host", "", "tcp", pf));
		assertEquals("tcpdump host 127.0.0.1 and port 80 ", add(c, "include", "src OR dst", "host", "127.0.0.1", "ANY", pf));
		// The summary is component 0 of the criteria panel's parent and shows the same criterion
		// in words.
		TextArea summary = (TextArea) ((Container) c.panel.getParent()).getComponent(0);
		assertEquals("include src OR dst host: 127.0.0.1, port: 80, accept protocol: ANY ", summary.getText());
		// Remove empties both the summary and the command, which goes back to "tcpdump ".
		c.press("Remove");
		assertEquals("tcpdump ", pf.getCommand());
		assertEquals("", summary.getText());
	}

	static String waitFor(TextArea area, String text) throws InterruptedException {
		// Polls every 10 ms for up to 1000 tries, about ten seconds, and reports the area's text
		// if it gives up.
		for (int tries = 0; !area.getText().contains(text); tries++) {
			assertTrue(area.getText(), tries < 1000);
			Thread.sleep(10);
		}
		return area.getText();
	}

	@Test
	public void packetPanelRunsTheComposedCapture() throws Exception {
		ControlPanel control = new ControlPanel();
		PacketPanel packets = (PacketPanel) control.getComponent(0);
		FilterPanel filters = (FilterPanel) control.getComponent(1);
		Criteria c = new Criteria(filters);
		c.target.setText("127.0.0.1");
		c.proto.select("tcp");
		c.press("Add");
		TextArea shown = (TextArea) ((Container) packets).getComponent(1);
		Button button = (Button) ((Container) packets).getComponent(2);
		packets.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "Start"));
		// Waiting for the capture's startup line makes Stop act on a running process.
		waitFor(shown, "listening on");
		assertEquals("Stop", button.getLabel());
		packets.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "Stop"));
		// After destroy, the reader thread keeps appending what the process prints as it ends, and
		// then adds the exit status line.
		String text = waitFor(shown, "[exit status");
		assertTrue(text, text.startsWith("$ tcpdump host 127.0.0.1 and tcp \n"));
		assertTrue(text, text.contains(" packets captured\n"));

		// a filter tcpdump rejects shows its error
		c.target.setText("");
		c.proto.select("fddi");
		c.press("Add");
		packets.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "Start"));
		// Standard error is merged into the same area, so the rejection message follows the echoed
		// command.
		text = waitFor(shown, "[exit status 1]");
		assertTrue(text, text.contains("$ tcpdump fddi \ntcpdump: "));
	}
}
