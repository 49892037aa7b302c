/*
 * Scoring contract; Population sorts members by getFitness, lowest first.
 */
package net.soltanix.genetic;

public interface Fitness {
	public long fitnessTest(Object o);
	public long getFitness();
}
