/*
 * Random expression tree that computes each element of a sequence from its index and earlier
 * elements. Nodes with getSize() above 1 are operations applied to their first two children; the
 * others are leaves holding either a look-back offset or a constant k. apply evaluates the tree
 * bottom up, Sequence calls it for each index, and sequence(length) stores the result.
 */
package net.soltanix.genetic;

import java.util.Enumeration;

import net.soltanix.util.Node;

public class SequenceGenerator extends Node {

  /**
   * Operation and operand codes are distinct powers of two; apply switches on them, and any other
   * value ends the program.
   */
  public static final int
      ADD = 1,
      SUB = 2,
      MUL = 4,
      DIV = 8,
      POW = 16,
      RND = 32;

  /**
   * Index i in operations matches index i in operationLabels. RND is not listed, so
   * randomizeOperation never picks it.
   */
  public static int[] operations = {
    ADD,
    SUB,
    MUL,
    DIV,
    POW,
  };

  public static String[] operationLabels = {
    "+",
    "-",
    "*",
    "/",
    "^",
  };

  public static final int
      POS = 256,
      CONST = 512,
      ALL = 1024,
      RANDOM = 2048;

  /**
   * Only POS and CONST are drawn by randomizeOperand; RANDOM is handled in apply but is never
   * chosen here.
   */
  public static int[] operands = {
    POS,
    CONST,
  };

  public static String[] operandLabels = {
    "n",
    "k=",
    "k*",
  };

  // fixme: these should be data driven, more closely tied into
  // the command line interface.

  private static int OPERAND_LIMIT=3;

  public static String _rcsid =
      "$Id: SequenceGenerator.java,v 1.1 1998/06/09 19:00:04 devuser Exp $";

  public Sequence sequence = null;

  // ------------------------------------------------------------

  public void init(int d) {
    // fixNames runs after the tree is built, so each node's name reflects its role as an operation
    // or a leaf.
    super.generateChildren(2, 2, d);
    fixNames();
  }

  /* create a single parameterized operation ready for application
     to a sequence */

  public void create() {
    randomizeOperation();
    randomizeOperand();
    setLabel();
  }

  protected void randomizeOperation() {
    operationIndex=(int) Math.floor(Math.random()*operations.length);
    operation = operations[operationIndex];
  }

  protected void randomizeOperand() {
    operandIndex = (int) Math.floor(Math.random() * operands.length);
    operand = operands[operandIndex];
    switch(operand) {
     // POS offsets run from 1 to OPERAND_LIMIT-1, that is 1 or 2, so a leaf never refers to the
     // current element. CONST values run from 0 to 2.
     case POS: k = ((int) Math.floor(Math.random() * (OPERAND_LIMIT-1)))+1; break;
     case CONST: k = ((int) Math.floor(Math.random() * OPERAND_LIMIT)); break;
    }
  }

  protected void setLabel() {
    setName("["+operationLabels[operationIndex]+"] "+
            operandLabels[operandIndex]+k);
  }

  public void generate(int d) {
    super.generate(d);
    create();
  }

  /**
   * Operation nodes are named like '[+] ' and leaves like 'n2' for a look-back of 2 or 'k=1' for a
   * constant.
   */
  public void fixNames() {
    if(getSize()>1) {
      setName("["+operationLabels[operationIndex]+"] ");
      Enumeration e = getChildren();
      while(e.hasMoreElements()) {
        ((SequenceGenerator) e.nextElement()).fixNames();
      }
    }
    else {
      setName(operandLabels[operandIndex]+k);
    }
  }

  // -----------------------------------------------------------------------------

  protected int operation=-1, operationIndex=-1;
  protected int operand=-1, operandIndex=-1, k=-1;

  /**
   * Result of the last apply on this node, read by the parent.
   */
  protected int value = 0;

  /**
   * For example, a '+' root over leaves n1 and k=1 makes each element the previous one plus 1.
   */
  public int apply(int n, Sequence s) {
    if(getSize()>1) {
      Enumeration e = getChildren();

      SequenceGenerator
          a = (SequenceGenerator) e.nextElement(),
          b = (SequenceGenerator) e.nextElement();
      // Children are evaluated first, and their results are read from their value fields.
      a.apply(n, s);
      b.apply(n, s);

      switch (operation) {
        case ADD: value = a.value + b.value; break;
        case SUB: value = a.value - b.value; break;
        case MUL: value = a.value * b.value; break;
        // Division by zero yields the left value instead of throwing. POW's double result is cast
        // to int, which saturates at the int limits, while ADD and MUL wrap on overflow.
        case DIV: value = (b.value != 0) ? a.value / b.value : a.value; break;
        case POW: value = (int) Math.pow(a.value, b.value); break;
        default:
          System.err.println("error: invalid operation (" +
                operation + ") specified");
          System.exit(1);
      }
    }

    // leaf

    else {
      switch (operand) {
        case POS:
          // Looks back k elements; before index k there is nothing to read, so n=1 with k=2 gives
          // 0.
          if (n - k >= 0 && k > 0) {
            value = s.getElement(n - k);
          }
          else {
            value = 0;
          }
          break;
        case CONST: value = k; break;
        case RANDOM: value = (int)(Math.random()*Integer.MAX_VALUE);  break;

        default:
          System.err.println("error: invalid operand (" +
                operand + ") specified");
          System.exit(1);
      }
    }
    return value;
  }

  // -----------------------------------------------------------------------------

  public void sequence(int length) {
    // Replaces any earlier sequence. Element 0 is a random 0 or 1, then apply fills indices 1 to
    // length-1.
    sequence = new Sequence(length,this);
  }

  // -----------------------------------------------------------------------------

  public static void main(String args[]) {

    // Needs a depth and a length. Fewer than two arguments exit with status 2, and a length below
    // 1 exits with status 1.
    if(args.length<2) {
      System.err.println("  Usage: SequenceGenerator depth length ");
      System.exit(2);
    }
    int depth=Integer.parseInt(args[0]),
        length=Integer.parseInt(args[1]);
    // (depth<1) fixme: depth must be at least 1
    if(length<1) {
      System.err.println("error: length must be at least 1");
      System.exit(1);
    }

    SequenceGenerator sg = new SequenceGenerator();
    sg.init(depth);
    sg.sequence(length);
    System.out.println(sg);
    sg.dump(1);
    System.out.println(sg.sequence);
    System.out.println();
  }

}
