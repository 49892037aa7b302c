/*
 * Path helpers for the console tools: they check candidate names for existing directories and join
 * relative paths onto a working directory.
 */
package net.soltanix.io;

import java.io.File;
import java.io.IOException;
import java.util.SortedSet;
import java.util.TreeSet;

public class FileHelper {
	private static String _rcsId = "$Id: FileHelper.java,v 1.7 1999/08/07 01:13:55 devuser Exp $";

	/**
	 * Names are canonicalised, or made absolute if that throws. Non-directories are skipped with
	 * an optional message, and the TreeSet keeps results sorted and drops names that resolve to
	 * the same directory.
	 */
	public static SortedSet getVerifiedNodes(String[] nodeNamesMaybe, boolean verbose) {
		SortedSet nodes = new TreeSet();
		File node = null;
		for (int i=0; i<nodeNamesMaybe.length; i++) {
			node = new File(nodeNamesMaybe[i]);
			try {
				node = new File(node.getCanonicalPath());
			} catch (java.io.IOException e) {
				node = new File(node.getAbsolutePath());
			}
			if (!node.isDirectory()) {
				if (verbose) {
					System.err.println(nodeNamesMaybe[i] + ": No such directory");
				}
				continue;
			}
			nodes.add(node);
		}
		return nodes;
	}
	
	public static String getNewPath(String cwd, String path) {
		String newPath;
		// path must be non-empty. An absolute path is kept as it is, so cwd "/a" with "b" gives
		// "/a/b" but with "/b" gives "/b".
		if (path.charAt(0) == File.separatorChar) {
			newPath = path;
		} else {
			newPath = cwd + File.separatorChar + path;
		}
		return newPath;
	}
	
	public static String getNewCanonicalPath(String cwd, String path) throws IOException {
		String newPath;
		if (path.charAt(0) == File.separatorChar) {
			newPath = path;
		} else {
			newPath = cwd + File.separatorChar + path;
		}
		return (new File(newPath)).getCanonicalPath();
	}
	
}
