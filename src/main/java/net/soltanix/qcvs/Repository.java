package net.soltanix.qcvs;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import net.soltanix.io.FileTreeTraverser;
import net.soltanix.rcs.ControlInformation;
import net.soltanix.rcs.RcsObject;

/**
 * The set of parsed RCS files found under some directories; a file loaded twice counts once.
 */
public class Repository {
	private static String _rcsId = "$Id$";

	/**
	 * The TreeSet drops entries that its ordering finds equal, so RcsObject has to be comparable.
	 */
	private TreeSet objects = new TreeSet();

	public Collection getObjects() {
		return objects;
	}

	public int size() {
		return objects.size();
	}

	public boolean add(Repository repository) {
		// Returns true when this set changed.
		return objects.addAll(repository.objects);
	}

	public boolean remove(Repository repository) {
		return objects.removeAll(repository.objects);
	}

	public Repository() {
	}

	/**
	 * Parses every file ending in ",v" under the given directories, skipping those that fail.
	 */
	public Repository(Collection nodes, final boolean verbose) {
		FileTreeTraverser loader = new FileTreeTraverser() {
			protected void beginFile(File f) {
				// Only names ending in the RCS extension are parsed. Every other file is passed
				// over.
				if (!f.getName().endsWith(ControlInformation.EXT_RCS)) {
					return;
				}
				try {
					objects.add(new RcsObject(f.getPath()));
				} catch (Exception e) {
					// Files that fail to parse leave no trace unless verbose is set.
					if (verbose) {
						System.err.println(f.getPath() + ": skipped, " + e.getMessage());
					}
				}
			}
		};
		for (Iterator i = nodes.iterator(); i.hasNext(); ) {
			// Each given directory is walked to full depth.
			loader.traverse((File) i.next());
		}
	}
}
