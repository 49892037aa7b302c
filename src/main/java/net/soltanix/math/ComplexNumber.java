package net.soltanix.math;

import java.io.Serializable;

/**
 * ComplexNumber
 *
 * todo: add:
 * if magnitude not changed, then just return stored mag
 * conj
 * -Z
 * 1/Z
 * normalize
 * .real()
 * .imag()
 */

public class ComplexNumber implements Serializable {
        private static String _rcsid = "$Id: ComplexNumber.java,v 1.2 1999/06/08 03:46:54 devuser Exp $";
        public float r, i;
        private float magnitude;

        public void set(ComplexNumber A) { r = A.r; i = A.i; }

        public float getMagnitude() {
            // Recomputed on each call, so the field is only the last returned value.
            magnitude = (float) Math.sqrt( r * r + i * i );
            return magnitude;
        }

        public String toString() {
            return "(" + r + ", " + i + ")";
        }

        public ComplexNumber(float x, float y) { r = x; i = y; }



}
