/*
 * Command-line tool that loads the class named by the first argument and prints each of its public
 * constructors to standard error, exiting with status 2 when no name is given or the class cannot
 * be found.
 */
package net.soltanix.util;

import java.lang.reflect.Constructor;

public class ClassInspector {

    private static String ERROR_NOT_FOUND = " not found";
    private static String _rcsid = "$Id: ClassInspector.java,v 1.5 1999/08/07 01:13:55 devuser Exp $";

    public static void main(String args[]) {
    
	if (args.length < 1) {
	    System.err.println("  Usage: net.soltanix.util.ClassInspector class");
	    System.exit(2);
	}

	String className = args[0];

	Class c = null;
	try {
	    c = Class.forName(className);
	} catch (ClassNotFoundException e) {
	    System.err.println("class " + className + ERROR_NOT_FOUND);
	    System.exit(2);
	}

	Constructor[] cons = c.getConstructors();

	for (int i = 0; i < cons.length; i++) {
	    System.err.println(cons[i]);
	}
	    
    }
}
