/*
 * Random-restart search that builds a fresh random generator tree of the given depth on each pass
 * and scores its sequence against one fixed test sequence. It stops at the first score no greater
 * than the threshold, then prints that tree, its sequence and the number of tries. Lower scores
 * count as better.
 */
package net.soltanix.genetic;

public class SequenceSolver {
	public static String _rcsid = "$Id: SequenceSolver.java,v 1.1 1998/06/09 19:00:05 devuser Exp $";
	private Sequence sequence;
	
	public static final void main(String args[]) {
		if ( args.length < 3 ) {
			System.err.println("  Usage: SequenceSolver depth length threshold"); 
			System.exit(2);
		}
		int depth = Integer.parseInt(args[0]);
		int length = Integer.parseInt(args[1]);
		int threshold = Integer.parseInt(args[2]);
		if ( length < 1 ) {
			System.err.println("error: length must be at least 1");
			System.exit(1);
		}
		SequenceSolver solver = new SequenceSolver();
		solver.solve(depth, length, threshold);
	}

	public Sequence solve(int depth, int length, int threshold) {
		int n = 0;
		// Starts at the largest int, so any smaller first score is printed as an improvement.
		long bestfit = Integer.MAX_VALUE;
		long fit;
		TestSequence ts = new TestSequence(5);
		SequenceGenerator generator;
		do {
			n++;
			generator = new SequenceGenerator();
			generator.init(depth);
			generator.sequence(length);
			fit = generator.sequence.fitnessTest(ts);
			if ( fit < bestfit ) {
				System.out.println(" [f = " + fit + "] ");
				bestfit = fit;
			}
		} while ( fit > threshold );
		System.out.println(generator);
		generator.dump(1);
		System.out.println(generator.sequence);
		System.out.println();
		System.out.println("satisfied fitness requirement after " + n + " iterations");

		sequence = generator.sequence;
		return sequence;
	}
}
