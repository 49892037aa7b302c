/*
 * Runs the genetic sequence programs and their tree nodes. TestIO.run returns the captured text,
 * and its first element holds what the programs print. The main methods of SequenceGenerator and
 * SequenceMutator are checked by the shape of that output, and SequenceSolver and SequenceEvolver
 * by the fitness of what they return. Lower fitness against TestSequence(5) is better. Direct
 * tests set operations and operands on a one-level tree to trace apply.
 */
package net.soltanix.genetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import net.soltanix.TestIO;

import org.junit.Test;

public class GeneticTest {
	/**
	 * The terms are printed last, as one comma-separated line; trimming first keeps a trailing
	 * newline from producing an empty last line.
	 */
	static String lastTermsLine(String out) {
		String[] lines = out.trim().split("\n");
		return lines[lines.length - 1];
	}

	@Test
	public void generatorPrintsTreeAndTerms() throws Exception {
		// With arguments 2 and 10, the tree is two levels deep and ten terms are printed, as the
		// assertions below check.
		String out = TestIO.run("", () -> SequenceGenerator.main(new String[] { "2", "10" }))[0];
		String[] lines = out.split("\n");
		// the root, then the seven nodes of a two-level binary tree, then the terms
		assertEquals(out, 9, lines.length);
		assertTrue(out, lines[1].startsWith("  [") && lines[4].startsWith("      "));
		assertEquals(out, 10, lastTermsLine(out).split(", ").length);
	}

	@Test
	public void mutatorPrintsBeforeAndAfter() throws Exception {
		String out = TestIO.run("", () -> SequenceMutator.main(new String[] { "2", "10", "0.5" }))[0];
		// A blank line separates the sequence before mutation from the sequence after it.
		String[] parts = out.split("\n\n");
		assertEquals(out, 2, parts.length);
		assertEquals(out, 10, lastTermsLine(parts[0]).split(", ").length);
		assertEquals(out, 10, lastTermsLine(parts[1]).split(", ").length);
		// both start from the same first term
		assertEquals(out, lastTermsLine(parts[0]).split(",")[0], lastTermsLine(parts[1]).split(",")[0]);
	}

	@Test
	public void solverReturnsTheSequenceThatMetTheThreshold() throws Exception {
		Sequence[] found = new Sequence[1];
		// A sequence meets the threshold when its fitness is at most 60, which is checked again
		// here on the returned sequence.
		String out = TestIO.run("", () -> found[0] = new SequenceSolver().solve(1, 10, 60))[0];
		assertNotNull(found[0]);
		assertTrue(found[0].fitnessTest(new TestSequence(5)) <= 60);
		assertTrue(out, out.contains("satisfied fitness requirement after "));
	}

	@Test
	public void evolverEndsSatisfiedOrSaysItCouldNot() throws Exception {
		Sequence[] found = new Sequence[1];
		// The evolver may give up and return null, so either outcome passes as long as the message
		// matches it.
		String out = TestIO.run("", () -> found[0] = new SequenceEvolver().evolve(1, 20, 40, 0.3f, 20, 3, 10))[0];
		if (found[0] == null) {
			assertTrue(out, out.startsWith("could not satisfy fitness requirement after "));
		} else {
			assertTrue(out, out.startsWith("satisfied fitness requirement after "));
			assertTrue(found[0].fitnessTest(new TestSequence(5)) <= 40);
		}
	}

	@Test
	public void targetRepeatsOneToN() {
		TestSequence t = new TestSequence(5);
		// The target repeats 1..5, so index 4 reads 5 and index 5 wraps back to 1.
		assertTrue(t.getSequence().length >= 20);
		assertEquals(1, t.getElement(0));
		assertEquals(5, t.getElement(4));
		assertEquals(1, t.getElement(5));
	}

	@Test
	public void everyNodeIsReadyAfterInit() {
		SequenceMutator root = new SequenceMutator();
		root.init(2);
		// init(2) builds 1 + 2 + 4 = 7 nodes.
		assertEquals(7, root.getSize());
		assertReady(root);
	}

	/**
	 * Walks the whole tree: every node must have both operation and operand set to something other
	 * than -1, and every child must be a SequenceMutator.
	 */
	private void assertReady(SequenceGenerator node) {
		assertTrue(node.operation != -1 && node.operand != -1);
		for (Enumeration e = node.getChildren(); e.hasMoreElements(); ) {
			Object child = e.nextElement();
			assertTrue(child instanceof SequenceMutator);
			assertReady((SequenceGenerator) child);
		}
	}

	@Test
	public void applyDividesByZeroAsTheLeftOperandAndReadsZeroBeforeTheStart() {
		// init(1) gives a root with two children; the root applies its operation to the value of a
		// on the left and b on the right.
		SequenceGenerator root = new SequenceGenerator();
		root.init(1);
		Enumeration e = root.getChildren();
		SequenceGenerator a = (SequenceGenerator) e.nextElement(), b = (SequenceGenerator) e.nextElement();
		root.operation = SequenceGenerator.DIV;
		a.operand = SequenceGenerator.CONST;
		a.k = 7;
		b.operand = SequenceGenerator.CONST;
		b.k = 0;
		Sequence s = new Sequence(new int[] { 4, 9, 0 });
		// Dividing by zero yields the left operand, 7, instead of throwing.
		assertEquals(7, root.apply(1, s));
		// position n-k: one back from 2 reads 9, two back from 1 is before the start
		b.operand = SequenceGenerator.POS;
		b.k = 1;
		// b reads s[1] = 9, and 7 / 9 in integer division is 0.
		assertEquals(0, root.apply(2, s));
		b.k = 2;
		// Reading before the start gives 0, so the division falls back to the left operand, 7.
		assertEquals(7, root.apply(1, s));
	}
}
