package net.soltanix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Runs a piece of a program with a given standard input and keeps what it prints.
 */
public class TestIO {
	public interface Body {
		void run() throws Exception;
	}

	/**
	 * Returns standard output and standard error, in that order.
	 */
	public static String[] run(String input, Body body) throws Exception {
		// The old streams are saved so the finally block restores them even when the body throws.
		InputStream in = System.in;
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		// The input is encoded in the platform's default charset.
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		// Autoflush pushes every println into the buffer.
		System.setOut(new PrintStream(o, true));
		System.setErr(new PrintStream(e, true));
		try {
			body.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		// Output is returned only when the body completes. On an exception it is discarded and the
		// exception propagates.
		return new String[] { o.toString(), e.toString() };
	}

	public static final String REPO = "src/test/resources/repo";
}
