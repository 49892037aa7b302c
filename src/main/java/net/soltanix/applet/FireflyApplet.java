/*
 * Hosts a FireflyCanvas on a black background and feeds it four integer settings read from applet
 * parameters, using defaults when a parameter is absent. The constructor creates and adds the
 * canvas, so it already exists when the browser calls init, start and stop, which pass through to
 * the canvas.
 */
package net.soltanix.applet;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;

import net.soltanix.demo.FireflyCanvas;

public class FireflyApplet extends Applet {
	private FireflyCanvas canvas;
	private String _rcsid = "$Id: FireflyApplet.java,v 1.2 1998/04/09 02:03:44 jdoe Exp $";

	public void init() {
		String insects = getParameter("population");
		if (insects == null) {
			insects = "20";
		}
		String latency = getParameter("latency");
		if (latency == null) {
			latency = "50";
		}
		String maxVertVelocity = getParameter("maxVertVelocity");
		if (maxVertVelocity == null) {
			maxVertVelocity = "5";
		}
		String maxHorzVelocity = getParameter("maxHorzVelocity");
		if (maxHorzVelocity == null) {
			maxHorzVelocity = "5";
		}

		System.out.println(insects + ", " + latency + ", " + maxHorzVelocity + ", " + maxVertVelocity);
		// A non-numeric parameter makes Integer.parseInt throw NumberFormatException out of init,
		// and the canvas is then never initialised.
		canvas.init(Integer.parseInt(insects), Integer.parseInt(latency), Integer.parseInt(maxHorzVelocity), Integer.parseInt(maxVertVelocity));
	}

	public void start() {
		super.start();
		canvas.start();
	}

	public void stop() {
		super.stop();
		canvas.suspend();
	}

	public FireflyApplet() {
		setLayout(new BorderLayout());
		setBackground(Color.black);
		canvas = new FireflyCanvas();
		canvas.setBackground(Color.black);
		add("Center", canvas);
		setVisible(true);
	}

}
