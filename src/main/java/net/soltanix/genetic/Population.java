/*
 * Holds objects that must implement Fitness and returns the lowest-scoring ones first; objects of
 * any other type fail with ClassCastException when getFittest sorts.
 */
package net.soltanix.genetic;

import java.util.Enumeration;
import java.util.Vector;

/**
 * a generic population of things which can be evaluated for fitness
 * and presumably subsequently evolved
 */
public class Population {

  /**
   * Returns up to maxToReturn members in a new vector, so later adds or a fresh Population don't
   * change the enumeration.
   */
  Enumeration getFittest(int maxToReturn) {
    sort();
    Vector fit = new Vector();
    for(int i=0; i<maxToReturn && i<population.size(); i++) {
      fit.addElement(population.elementAt(i));
    }
    return fit.elements();
  }

  public void add(Object o) {
    population.addElement(o);
  }

  // bubble sort by fitness
  private void sort() {
    int itop = population.size();
    // Each pass moves the largest remaining score to position itop. Equal scores are never
    // swapped, so ties keep insertion order, and empty or single-member populations are left as
    // they are.
    while( --itop >= 0 ) {
      for(int i=0;i<itop; i++) {
        Fitness f0 = (Fitness)population.elementAt(i);
        Fitness f1 = (Fitness)population.elementAt(i+1);
        if(f0.getFitness()>f1.getFitness()) {
          population.setElementAt(f1, i);
          population.setElementAt(f0, i+1);
        }
      }
    }
  }

  private Vector population = new Vector();
  public static String _rcsid =
      "$Id: Population.java,v 1.2 1998/07/07 05:39:45 devuser Exp $";
}
