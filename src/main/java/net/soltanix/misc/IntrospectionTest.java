/*
 * Prints the fully qualified runtime class name of an instance to standard error.
 */
package net.soltanix.misc;

public class IntrospectionTest {
	public void test() {
		System.err.println(new StringBuffer("fq'd name of this class: ")
			    	.append(this.getClass().getName()));
	}
	public static void main(String[] args) {
		new IntrospectionTest().test();
	}
}
