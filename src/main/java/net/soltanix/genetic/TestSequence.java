package net.soltanix.genetic;

/**
 * The target sequence 1, 2, .., n, 1, 2, .. of a fixed length, long enough for the candidates
 * measured against it.
 */
public class TestSequence extends Sequence {

  private static final int LENGTH = 100;

  public TestSequence(int n) {
    super(LENGTH);
    for(int i=0; i<LENGTH; i++) {
      // With n = 3 the elements run 1, 2, 3, 1, 2, 3, ..
      setElement(i, i % n + 1);
    }
  }

  public static String _rcsid =
      "$Id$";
}
