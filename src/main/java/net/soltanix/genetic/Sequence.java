/*
 * Fixed-length int sequence that scores itself against another Sequence by the summed absolute
 * difference, lower being closer. The generator constructors fill it element by element from a
 * SequenceGenerator.
 */
package net.soltanix.genetic;

public class Sequence implements Fitness {

  public String toString() {
    StringBuffer sb = new StringBuffer();
    for(int i=0;i<sequence.length;i++) {
      sb.append(sequence[i]);
      if(i!=sequence.length-1) sb.append(", ");
    }
    return sb.toString();
  }

  /**
   * Compares over this sequence's length, so o must be a Sequence at least as long. For example,
   * 1,2,3,4,5 against 1,2,0,4,5 gives 3. The result is also stored in fitness.
   */
  public long fitnessTest(Object o) {
    long diff = 0;
    int[] s1 = getSequence();
    int[] s2 = ((Sequence)o).getSequence();
    for(int i=0; i<s1.length; i++) {
      diff+=Math.abs(s1[i] - s2[i]);
    }
    fitness=diff;
    return diff;
  }

  public void setSequence(int[] seq) {
    // Keeps the given array itself, so later writes by either side are shared.
    sequence = seq;
  }

  public int[] getSequence() {
    return sequence;
  }

  public void setElement(int i, int n) {
    sequence[i]=n;
  }

  public int getElement(int i) {
    return sequence[i];
  }

  public long getFitness() {return fitness;}

  /**
   * Zero until fitnessTest runs.
   */
  public long fitness;
  private int[] sequence = null;

  // ------------------------------------------------------------

  public Sequence() {
  }

  // ------------------------------------------------------------

  public Sequence(int[] a) {
    sequence = a;
  }

  // ------------------------------------------------------------

  public Sequence(int length) {
    sequence = new int[length];
  }

  // ------------------------------------------------------------

  public Sequence(int length, SequenceGenerator g) {
    sequence = new int[length];

    // seed with a random 0 or 1
    setElement(0, (int)(2f*Math.random()));

    // Each later element comes from g.apply, which may read elements already set, so they are
    // filled in index order.
    for(int i=1; i<length; i++) {
      setElement(i, g.apply(i, this));
    }
  }

  // ------------------------------------------------------------

  public Sequence(int length, SequenceGenerator g, int start) {
    sequence = new int[length];
    setElement(0, start);
    for(int i=1; i<length; i++) {
      setElement(i, g.apply(i, this));
    }
  }

  public static String _rcsid =
      "$Id: Sequence.java,v 1.1 1998/06/09 19:00:04 devuser Exp $";
}
