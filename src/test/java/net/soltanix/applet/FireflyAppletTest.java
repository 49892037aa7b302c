/*
 * Checks the firefly demo in two ways: as an applet through AppletHost.start with its parameters,
 * and as a FireflyCanvas in a plain Frame. The number of running fireflies is the number of live
 * threads named "fire-…". Robot screenshots count non-black pixels, so a display is needed.
 */
package net.soltanix.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import net.soltanix.demo.FireflyCanvas;
import standin.applet.AppletHost;

import org.junit.Test;

public class FireflyAppletTest {
	static int fliesAlive() {
		// The array has ten extra slots because threads can start between activeCount and
		// enumerate; n is how many were actually filled.
		Thread[] threads = new Thread[Thread.activeCount() + 10];
		int n = Thread.enumerate(threads), flies = 0;
		for (int i = 0; i < n; i++) {
			flies += threads[i].getName().startsWith("fire-") && threads[i].isAlive() ? 1 : 0;
		}
		return flies;
	}

	static int litPixels(Frame frame) throws Exception {
		Point p = frame.getLocationOnScreen();
		BufferedImage shot = new Robot().createScreenCapture(new Rectangle(p.x, p.y, frame.getWidth(), frame.getHeight()));
		int lit = 0;
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int y = 0; y < shot.getHeight(); y++) {
				// The mask drops the alpha byte, so any non-zero RGB counts as lit.
				lit += (shot.getRGB(x, y) & 0xffffff) != 0 ? 1 : 0;
			}
		}
		return lit;
	}

	@Test
	public void firefliesMoveOnABlackCanvas() throws Exception {
		Frame frame = AppletHost.start(new String[] { "net.soltanix.applet.FireflyApplet",
				"population=7", "latency=20" });
		Thread.sleep(1000);
		assertEquals(7, fliesAlive());
		int lit = litPixels(frame);
		// Something must be drawn but less than a tenth of the frame: for 400 by 300 that is fewer
		// than 12000 pixels.
		assertTrue("lit pixels: " + lit, lit > 0 && lit < frame.getWidth() * frame.getHeight() / 10);
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertTrue(!frame.isDisplayable());
	}

	@Test
	public void theSwarmGrowsAndShrinksWhileItFlies() throws Exception {
		FireflyCanvas canvas = new FireflyCanvas();
		Frame frame = new Frame();
		frame.add(canvas);
		frame.setSize(200, 200);
		frame.setVisible(true);
		// The count starts from a baseline because fly threads from the other test may still be
		// alive.
		int before = fliesAlive();
		canvas.init(2, 20, 5, 5);
		canvas.start();
		// A second init and start with 4 replaces the swarm instead of adding to it, so 4 are
		// expected, not 6.
		canvas.init(4, 20, 5, 5);
		canvas.start();
		Thread.sleep(500);
		assertEquals(before + 4, fliesAlive());
		// init alone, without start, shrinks the running swarm to one.
		canvas.init(1, 20, 5, 5);
		Thread.sleep(500);
		assertEquals(before + 1, fliesAlive());
		canvas.stop();
		frame.dispose();
	}
}
