package net.soltanix.app.tcpdui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * ControlFrame.java GUI for use with tcpdump.
 * <p>
 * TODO: - try to access tcpdump and unix.time.stamp to support date/timestamps
 */
public class ControlFrame extends Frame {

	private static String _rcsid = "$Id: ControlFrame.java,v 1.1 1998/11/13 10:25:23 jdoe Exp $";

	public static void main(String[] args) {
		// pack sizes the frame to the preferred size of its panel before it is shown.
		ControlFrame t = new ControlFrame();
		t.pack();
		t.setVisible(true);
	}

	public ControlFrame() {
		super("tcpdui - tcpdump UI");
		setLayout(new BorderLayout());
		add("Center", new ControlPanel());
		// Closing the window ends the program, and a capture still running with it.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				ProcessHandle.current().children().forEach(ProcessHandle::destroy);
				System.exit(0);
			}
		});
	}
}
