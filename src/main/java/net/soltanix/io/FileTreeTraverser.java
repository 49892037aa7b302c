package net.soltanix.io;

import java.io.File;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Walks a directory tree in name order, calling beginFile and endFile for each file in it.
 */
public class FileTreeTraverser {
	private static String _rcsId = "$Id$";

	private String rootPath = "";

	public void traverse(File dir) {
		// MAX_VALUE puts no practical limit on the depth.
		traverse(dir, Integer.MAX_VALUE);
	}

	/**
	 * Depth 1 visits only the directory's own entries.
	 */
	public void traverse(File dir, int depth) {
		// getRelativePath works against the root of the most recent traverse.
		rootPath = dir.getAbsolutePath();
		walk(dir, depth);
	}

	private void walk(File dir, int depth) {
		File[] entries = getEntries(dir);
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].isDirectory()) {
				// Subdirectories are entered only while depth is above 1. Directories themselves
				// never get beginFile or endFile.
				if (depth > 1) {
					walk(entries[i], depth - 1);
				}
			} else {
				beginFile(entries[i]);
				endFile(entries[i]);
			}
		}
	}

	protected void beginFile(File f) {
	}

	protected void endFile(File f) {
	}

	/**
	 * The path below the directory the walk started at.
	 */
	public String getRelativePath(File f) {
		String path = f.getAbsolutePath();
		// The separator is appended so that a sibling such as "/a/bc" isn't taken to be under
		// "/a/b". Paths outside the root come back absolute.
		if (path.startsWith(rootPath + File.separator)) {
			return path.substring(rootPath.length() + 1);
		}
		return path;
	}

	/**
	 * A tree of the directory's entries, directories as branches, each node named by its file.
	 */
	public static MutableTreeNode createTreeNode(File dir) {
		// Only directories allow children. A plain file becomes a leaf.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(dir.getName(), dir.isDirectory());
		File[] entries = getEntries(dir);
		for (int i = 0; i < entries.length; i++) {
			node.add(createTreeNode(entries[i]));
		}
		return node;
	}

	private static File[] getEntries(File dir) {
		File[] entries = dir.listFiles();
		// listFiles gives null for a plain file or an unreadable directory, and that is treated as
		// empty. The sort gives name order.
		if (entries == null) {
			return new File[0];
		}
		Arrays.sort(entries);
		return entries;
	}

	public FileTreeTraverser() {
	}
}
