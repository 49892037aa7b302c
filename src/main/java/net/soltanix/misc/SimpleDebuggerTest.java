/*
 * Endlessly writes the current time to stderr and a dot to stdout.
 */
package net.soltanix.misc;

public class SimpleDebuggerTest {
	public static void main(String args[]) throws InterruptedException {
		while (true) {
			System.err.println(System.currentTimeMillis());
			System.out.println(".");
		}
	}
}
