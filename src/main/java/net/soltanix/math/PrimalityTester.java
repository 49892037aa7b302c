/*
 * Checks from the command line whether one integer is prime, using BigInteger's probabilistic test
 * at certainty 100, and prints the elapsed milliseconds to standard error.
 */
package net.soltanix.math;

import java.math.BigInteger;

/**
 * awfully lame at the moment.
 */
 
public class PrimalityTester {
	private static String _rcsid = "$Id: PrimalityTester.java,v 1.1 1999/06/17 19:54:02 devuser Exp $";

	
	public static void main(String args[]) {
		if (args.length < 1) {
			System.err.println("  Usage: net.soltanix.math.PrimeTester prime");
			System.exit(2);
		}
		
		BigInteger p = new BigInteger(args[0]);
		
		long startTime = System.currentTimeMillis();
		System.out.println((p.isProbablePrime(100))?"prime":"not prime");
		long finishTime = System.currentTimeMillis();
		System.err.println(finishTime - startTime + "ms");

	}
}
