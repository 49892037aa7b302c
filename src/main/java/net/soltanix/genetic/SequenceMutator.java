/*
 * Adds random mutation to the sequence-generating node tree. mutate walks the tree depth first and
 * rewrites a node's operation or operand with probability p before it recurses into the children,
 * then relabels each node on the way back up. Fitness queries are forwarded to the sequence held
 * by the generator.
 */
package net.soltanix.genetic;

import java.util.Enumeration;

public class SequenceMutator
	extends SequenceGenerator
	implements Fitness, Cloneable {
	public static String _rcsid = "$Id: SequenceMutator.java,v 1.1 1998/06/09 19:00:04 devuser Exp $";
	private float probability;

	public void mutateNode() {
	  	// Math.random() lies in [0,1), so each branch is taken about half the time.
	  	switch (Math.random() > 0.5 ? 0 : 1) {
			case 0:
					// replace operation
				super.randomizeOperation();
				break;
            case 1:
                        // replace operand
                super.randomizeOperand();
                break;
		}
	}
	
	public SequenceMutator getClone() throws CloneNotSupportedException {
		return (SequenceMutator) super.clone();
	}

	public void mutate(float p) {
		// todo: set new parents and fix up probabilities if this node is changed
		if (p > (float) Math.random()) {
			mutateNode();
		}
		// Children are cast to SequenceMutator, so every node in the tree must be one.
		if (getSize() > 1) {
			for (Enumeration e = getChildren(); e.hasMoreElements();) {
				SequenceMutator node = (SequenceMutator) e.nextElement();
				node.mutate(p);
			}
		}
		setLabel();
	}
						
// fitness

	public long fitnessTest(Object o) {
		return super.sequence.fitnessTest(o);
	}
	
	public long getFitness() {
		return super.sequence.getFitness();
	}


// test specific	
	
	public static void main(String args[]) {
		if ( args.length < 3 ) {
			System.err.println("  Usage: SequenceMutator depth length probability"); 
			System.exit(2);
		}
		int depth = Integer.parseInt(args[0]);
		int length = Integer.parseInt(args[1]);
		float probability = Float.valueOf(args[2]).floatValue();
		if ( length < 1 ) {
			System.err.println("error: length must be at least 1");
			System.exit(1);
		}
		SequenceMutator mutator = new SequenceMutator();
		mutator.init(depth);
		Sequence s1 = new Sequence(length, mutator);
		System.out.println(mutator);
		mutator.dump(1);
		System.out.println(s1);
		System.out.println();
		mutator.mutate(probability);
		mutator.fixNames();
		// Reuses the first sequence's opening element when the second sequence is built from the
		// mutated tree.
		Sequence s2 = new Sequence(length, mutator, s1.getElement(0));
		System.out.println(mutator);
		mutator.dump(1);
		System.out.println(s2);
		System.out.println();


	}
	
}
