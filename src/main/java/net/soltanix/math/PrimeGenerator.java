/*
 * Prints the first count primes in increasing order by testing every integer from zero upward with
 * BigInteger's probabilistic test, then reports the count and elapsed time on standard error.
 */
package net.soltanix.math;

import java.math.BigInteger;

public class PrimeGenerator {
	private static String ERROR_NAN = " is not a number";
	private static int CERTAINTY = 100;
	private static BigInteger ONE = new BigInteger(Integer.toString(1));
	private static String _rcsid = "$Id: PrimeGenerator.java,v 1.1 1999/06/17 19:54:02 devuser Exp $";





	public static void main(String args[]) {
		if (args.length < 1) {
			System.err.println("  Usage: net.soltanix.math.PrimeGenerator count");
			System.exit(2);
		}
		
		int c = 0;
		int n = 0;
		try {
			// c counts down the primes still to print, while n keeps the requested count for the
			// final message.
			c = n = Integer.parseInt(args[0]);
		} catch (java.lang.NumberFormatException e) {
			System.err.println("'" + args[0] + "'" + ERROR_NAN);
			System.exit(1);	
		} 

		
		BigInteger p = new BigInteger(Integer.toString(0));
		long startTime = System.currentTimeMillis();
		// A count of zero or below prints nothing and reports at once.
		while (c > 0) {
			if (p.isProbablePrime(CERTAINTY)) {
				System.out.print(p + " ");
				c--;
			}
			p = p.add(ONE);
		}
		long finishTime = System.currentTimeMillis();
		System.err.println();

		System.err.println("generated " + n + " " + "prime" + ((n==1)?"":"s")
			    				   + " " + "in " + (finishTime - startTime) + "ms");

	}
}
