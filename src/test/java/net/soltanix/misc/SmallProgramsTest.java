/*
 * Runs small command-line programs inside this JVM through TestIO.run, which returns the captured
 * printed text first and the error text second, and compares that text exactly. The debugger
 * targets are run too: one directly, two as child JVMs that the test checks are still running and
 * then ends.
 */
package net.soltanix.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.soltanix.TestIO;
import net.soltanix.html.HTMLParser;
import net.soltanix.math.PrimalityTester;
import net.soltanix.math.PrimeGenerator;
import net.soltanix.security.CrackerState;
import net.soltanix.util.ByteArray;
import net.soltanix.util.ClassInspector;

import org.junit.Test;

public class SmallProgramsTest {
	@Test
	public void htmlParserStripsMarkup() throws Exception {
		assertEquals("x and y\n", TestIO.run("", () -> HTMLParser.main(new String[] { "<b>x</b> and <i>y</i>" }))[0]);
	}

	@Test
	public void primalityTesterSaysPrimeOrNot() throws Exception {
		assertEquals("prime\n", TestIO.run("", () -> PrimalityTester.main(new String[] { "97" }))[0]);
		assertEquals("not prime\n", TestIO.run("", () -> PrimalityTester.main(new String[] { "91" }))[0]);
	}

	@Test
	public void primeGeneratorPrintsTheFirstPrimes() throws Exception {
		// Each prime is followed by a space, the last one included, with no newline.
		assertEquals("2 3 5 7 11 13 ", TestIO.run("", () -> PrimeGenerator.main(new String[] { "6" }))[0]);
	}

	@Test
	public void classInspectorListsPublicConstructors() throws Exception {
		// The inspector writes to the error stream, and Browser is expected to have exactly one
		// public constructor, which takes a String.
		String err = TestIO.run("", () -> ClassInspector.main(new String[] { "net.soltanix.qcvs.Browser" }))[1];
		assertEquals("public net.soltanix.qcvs.Browser(java.lang.String)\n", err);
	}

	@Test
	public void byteArrayDumpsHex() throws Exception {
		String err = TestIO.run("", () -> ByteArray.main(new String[0]))[1];
		// The dump prints lowercase two-digit hex separated by spaces, and each array goes on its
		// own line.
		assertTrue(err, err.startsWith("01 02 03\n74 68 69 73 20"));
		assertTrue(err, err.contains("7f 80 ff 31 00\nsource = 01 02 03 04, target = 01 02 03 04\n"));
	}

	@Test
	public void crackerStatesAreDescribed() {
		// State codes 0 and 4 map to fixed descriptions.
		assertEquals("cracker is created but not started", CrackerState.getDescription(0));
		assertEquals("state machine is broken!", CrackerState.getDescription(4));
	}

	@Test
	public void debuggerTargetsRunAsWritten() throws Exception {
		String err = TestIO.run("", () -> IntrospectionTest.main(new String[0]))[1];
		assertEquals("fq'd name of this class: net.soltanix.misc.IntrospectionTest\n", err);

		// Both child JVMs get target/classes alone as their classpath.
		String java = System.getProperty("java.home") + "/bin/java";
		Process busy = new ProcessBuilder(java, "-cp", "target/classes", "net.soltanix.misc.SimpleDebuggerTest")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Blocks until the busy target prints its first line, a single dot. Its error output is
		// discarded so that it cannot fill an unread pipe.
		assertEquals(".", new BufferedReader(new InputStreamReader(busy.getInputStream())).readLine());
		Process compute = new ProcessBuilder(java, "-cp", "target/classes", "net.soltanix.misc.TestComputeThread").start();
		// After half a second both processes must still be alive. They are destroyed only after
		// the check.
		Thread.sleep(500);
		assertTrue(busy.isAlive() && compute.isAlive());
		busy.destroy();
		compute.destroy();
	}
}
