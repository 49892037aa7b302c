/*
 * Checks the scanline services over RMI and the client that draws from them. serve picks a
 * registry and builds a ScanlineServiceControl on it, and the first test expects each entry of
 * ScanlineServiceControl.patterns to be bound under that name plus "ScanlineService". Rows are
 * computed asynchronously: computeScanline starts a row, and a caller polls isValid before
 * getPixels, as waitForRow does. Later tests run the client frame in this JVM and in a child JVM,
 * and run the draw thread against an in-memory transport whose first fetch of row 0 fails.
 */
package net.soltanix.dpg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.concurrent.TimeUnit;
import java.rmi.registry.Registry;

import net.soltanix.math.ComplexNumber;
import net.soltanix.rmi.Service;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScanlineTest {
	static Registry registry;

	@BeforeClass
	public static void serve() {
		registry = Service.userSelectRegistry();
		new ScanlineServiceControl(registry);
	}

	/**
	 * Polls every 10 ms for up to 500 tries, about five seconds, and fails naming the row if it is
	 * never valid. Only then are the pixels fetched.
	 */
	static int[] waitForRow(ScanlineTransport service, int row) throws Exception {
		for (int tries = 0; !service.isValid(row); tries++) {
			assertTrue("row " + row + " never computed", tries < 500);
			Thread.sleep(10);
		}
		return service.getPixels(row);
	}

	@Test
	public void servicesAreBoundAndComputeRows() throws Exception {
		String[] names = registry.list();
		for (int i = 0; i < ScanlineServiceControl.patterns.length; i++) {
			assertTrue(java.util.Arrays.asList(names).contains(ScanlineServiceControl.patterns[i] + "ScanlineService"));
		}
		ScanlineTransport noop = (ScanlineTransport) Naming.lookup("rmi://localhost/NoopScanlineService");
		// Four pixels from 0 to 1 on the real axis, stored as row 3, which is the row polled next.
		noop.computeScanline(new ComplexScanline(new ComplexNumber(0f, 0f), new ComplexNumber(1f, 0f), 4), 3);
		int[] pixels = waitForRow(noop, 3);
		assertEquals(4, pixels.length);
		// For the Noop pattern, a pixel comes back with only its top byte set.
		assertEquals(0xFF000000, pixels[2]);
		// The parameter set through the transport must come back unchanged from
		// getImageParameters.
		noop.setImageParameter(ImageParameterSet.ITERATIONS, new Integer(16));
		assertEquals(new Integer(16), noop.getImageParameters().get(ImageParameterSet.ITERATIONS));
	}

	@Test
	public void mandelbrotRowCountsStepsToEscape() throws Exception {
		ScanlineTransport service = (ScanlineTransport) Naming.lookup("rmi://localhost/MandelbrotScanlineService");
		// pixel 0 is the origin, inside the set; pixel 1 is 2+0i, which escapes after two steps
		service.computeScanline(new ComplexScanline(new ComplexNumber(0f, 0f), new ComplexNumber(4f, 0f), 2), 0);
		int[] pixels = waitForRow(service, 0);
		// The iteration limit is read back from the service so that the expected count for a point
		// in the set follows any change made to it.
		int limit = ((Integer) service.getImageParameters().get(ImageParameterSet.ITERATIONS)).intValue();
		// A point that never escapes is stored as limit + 1, just as two escape steps give 3: the
		// stored value is the step count plus one.
		assertEquals(limit + 1, pixels[0]);
		assertEquals(3, pixels[1]);
	}

	@Test
	public void clientFillsItsImageFromTheServices() throws Exception {
		// The client reads hosts.txt from the working directory while it is being constructed, so
		// the file is deleted in finally as soon as the constructor returns. The '#' line is there
		// to be skipped.
		File hosts = new File("hosts.txt");
		FileWriter w = new FileWriter(hosts);
		w.write("# test hosts\nlocalhost\n");
		w.close();
		ScanlineClientFrame client;
		try {
			client = new ScanlineClientFrame("Mandelbrot", 16, 12, 5);
		} finally {
			hosts.delete();
		}
		int[] pixels = client.canvas.pixeldata;
		// A pixel still equal to 0xff000000 counts as unfilled. The loop waits 10 ms a round, for
		// at most 500 rounds.
		for (int tries = 0; ; tries++) {
			boolean done = true;
			for (int i = 0; i < pixels.length; i++) {
				done &= pixels[i] != 0xff000000;
			}
			if (done) {
				break;
			}
			assertTrue("image never filled", tries < 500);
			Thread.sleep(10);
		}
		// row 6 of 12 runs along the real axis from -2: -0.5 is inside the set, 0.8125 outside
		assertEquals(257, pixels[6 * 16 + 8]);
		assertEquals(5, pixels[6 * 16 + 15]);
		client.dispose();
	}

	@Test
	public void aClientThatFindsNoServiceEnds() throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("nohost").toFile();
		FileWriter w = new FileWriter(new File(dir, "hosts.txt"));
		w.write("127.0.0.1:1\n");
		w.close();
		// The classpath uses ':' between target/classes and the jars in target/lib.
		Process client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				new File("target/classes").getAbsolutePath() + ":" + new File("target/lib").getAbsolutePath() + "/*",
				"net.soltanix.dpg.ScanlineClientFrame", "Noop", "10", "10").directory(dir)
				.redirectErrorStream(true).redirectOutput(new File(dir, "out")).start();
		// Waits at most 30 s, then kills the child in any case so that a hung client does not
		// outlive the test. The assertions come after cleanup.
		boolean ended = client.waitFor(30, TimeUnit.SECONDS);
		client.destroyForcibly().waitFor();
		String out = new String(java.nio.file.Files.readAllBytes(new File(dir, "out").toPath()));
		new File(dir, "hosts.txt").delete();
		new File(dir, "out").delete();
		dir.delete();
		assertTrue("the client hung: " + out, ended);
		// With no host answering, the client must report zero hosts and end with exit code 1.
		assertTrue(out, out.contains("using 0 host(s)\nno host answered for Noop"));
		assertEquals(1, client.exitValue());
	}

	@Test(timeout = 20000)
	public void aRowWhosePixelsFailedIsFetchedAgain() throws Exception {
		// A one-element array serves as a counter that the anonymous transport can change: only
		// the first getPixels(0) throws.
		final int[] failures = { 1 };
		ScanlineTransport flaky = new ScanlineTransport() {
			public void setImageParameter(String key, Object value) {
			}

			public ImageParameterSet getImageParameters() {
				return null;
			}

			public void computeScanline(ComplexScanline lorez, int i) {
			}

			public boolean isValid(int i) {
				return true;
			}

			public int[] getPixels(int i) throws RemoteException {
				if (i == 0 && failures[0]-- > 0) {
					throw new RemoteException("lost");
				}
				// Row i comes back filled with i + 1, so row 0 is {1, 1} and row 1 is {2, 2}.
				return new int[] { i + 1, i + 1 };
			}
		};
		int[] pixels = new int[4];
		ScanlineDrawThread draw = new ScanlineDrawThread(new ScanlineTransport[] { flaky }, pixels,
				new boolean[] { true, true }, new ScanlineCanvas(2, 2, pixels, null, null), 2, 2);
		draw.start();
		draw.join();
		// Row 0 holds 1s only if the draw thread asked for it again after the RemoteException.
		assertArrayEquals(new int[] { 1, 1, 2, 2 }, pixels);
	}
}
