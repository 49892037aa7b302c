/*
 * Searches for a generator whose 20-element sequence matches a target, by cloning and mutating the
 * best candidates over several generations. evolve scores spawn random mutators and keeps the
 * survival fittest. Each generation gives every survivor spawn mutated clones, and the search
 * stops at the first clone whose fitness is at or below threshold.
 */
package net.soltanix.genetic;

import java.util.Enumeration;

/**
 * evolve to a sequence to match a set by iterative perturbation.
 * keep successively more fit perturbations.
 *
 * 1, 2, 3, 4, 5
 *
 * 1 2 0 4 5
 * error=3
 *
 * 1 2 0 4 5
 * 1 2 0 1 5  <-- mutate position 3
 *       10   <-- mutate label
 *       12   <-- mutate error
 *
 */
public class SequenceEvolver {

    public static final void main(String[] args) {

        if (args.length < 5) {
            System.err.println("  Usage: SequenceEvolver " +
                    "threshold probability generations survival spawn");
            System.err.println("");
            System.err.println("   'threshold' is the fitness candidacy " +
                    "threshold.");
            System.err.println("      0 is perfect, higher values are less " +
                    "fit.");
            System.err.println("   'probability' is the likelyhood that an " +
                    "equation element will be mutated\n" +
                    "      during each evolutionary generation.");
            System.err.println("   'survival' is the number of offspring " +
                    "which get promoted to each\n" +
                    "     subsequent generation.");
            System.err.println("   'spawn' is the number of offspring " +
                    "generated (mutated) per generation.\n");
            System.exit(2);
        }
        // depth and length are fixed here; only threshold, probability, generations, survival and
        // spawn come from the command line.
        int
                depth = 1,
                length = 20,
                threshold = Integer.parseInt(args[0]);
        float probability = Float.valueOf(args[1]).floatValue();
        int
                generations = Integer.parseInt(args[2]),
                survival = Integer.parseInt(args[3]),
                spawn = Integer.parseInt(args[4]);

        // (depth<1) fixme: depth must be at least 1
        if (length < 1) {
            System.err.println("error: length must be at least 1");
            System.exit(1);
        }

        SequenceEvolver ev = new SequenceEvolver();
        ev.evolve(depth, length, threshold, probability,
                generations, survival, spawn);
    }

    public Sequence evolve(int depth, int length, int threshold,
                           float probability, int generations, int survival,
                           int spawn) {
        int n, iterations = 0;

        // Target that every candidate is scored against. fitnessTest casts it to Sequence and
        // reads as many elements as the candidate has, so it must hold at least length values.
        TestSequence test = new TestSequence(5);
        SequenceMutator mutator = null;
        Population p = new Population();

        // create the initial members at the given depth
        for (n = 0; n < spawn; n++) {
            // Each initial mutator gets a fresh random tree of the given depth, generates its
            // sequence and is scored before being added.
            iterations++;
            mutator = new SequenceMutator();
            mutator.init(depth);
            mutator.sequence(length);
            mutator.sequence.fitnessTest(test);

            // fixme: maybe add default first sequence(s)
            p.add(mutator);
        }

        // rank fitness

        Enumeration e = p.getFittest(survival);

        // Each generation iterates the survivors chosen from the previous population. With
        // spawn=10 and survival=3, the first pass adds 30 clones to the 10 initial members, and
        // later passes hold only the 30 new clones. If survival is 0, nothing is ever spawned.
        for (int i = 0; i < generations; i++) {
            while (e.hasMoreElements()) {
                SequenceMutator sm = (SequenceMutator) e.nextElement();

                // now evolve each

                for (int j = 0; j < spawn; j++) {
                    // spawn

                    try {
                        // If cloning throws, mutator still refers to the previous candidate, which
                        // is then mutated and added again.
                        mutator = sm.getClone();
                        iterations++;
                    } catch (CloneNotSupportedException cne) {
                        cne.printStackTrace();
                    }

                    // mutate

                    mutator.mutate(probability);

                    // main loop (c.f. SequenceGenerator.main)

                    mutator.fixNames();
                    // The sequence is regenerated after mutation and renaming, so the score
                    // reflects the mutated tree.
                    mutator.sequence(length);

                    mutator.sequence.fitnessTest(test);

                    p.add(mutator);

                    // Returns on the first clone at or below threshold, not the best of the
                    // generation. iterations counts the initial members plus each successful
                    // clone.
                    if (mutator.sequence.fitness <= threshold) {
                        System.out.println("satisfied fitness requirement after " +
                                iterations + " iterations");
                        System.out.println(mutator);
                        mutator.dump(1);
                        System.out.println(mutator.sequence);
                        System.out.println();
                        return mutator.sequence;
                    }

                }
            }

            // keep the fittest candidates and start a fresh population
            e = p.getFittest(survival);
            // getFittest copied its picks into a separate vector, so replacing p does not affect
            // e. Survivors are not carried into the new population, so they compete only through
            // their children.
            p = new Population();
        }
        System.out.println("could not satisfy fitness requirement " +
                "after " + iterations +
                " iterations and " +
                generations + " generations");
        // null means no candidate met the threshold within the given generations.
        return null;
    }

    public static String _rcsid =
            "$Id: SequenceEvolver.java,v 1.1 1998/06/09 19:00:04 devuser Exp $";
}
