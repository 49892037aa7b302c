/*
 * Drives the repository browsers and reports against the sample RCS tree at TestIO.REPO. The
 * default time zone is set to UTC before any test, so date buckets and printed times do not depend
 * on the host. Console commands go either through standard input to a main method or straight to
 * doCommand. The output is matched against the repository's canonical path, since that is the path
 * the programs print.
 */
package net.soltanix.qcvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.util.TreeMap;
import java.util.TimeZone;

import net.soltanix.TestIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class BrowserTest {
	/**
	 * The canonical form of TestIO.REPO, which is how paths appear in prompts and node lists.
	 */
	static String repo;

	@BeforeClass
	public static void utc() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		repo = new File(TestIO.REPO).getCanonicalPath();
	}

	@Test
	public void baseBrowserNavigatesAndReadsRcsFiles() throws Exception {
		// Each line is one command read from standard input; the browser runs them in order until
		// input ends.
		String[] io = TestIO.run("pwd\ncd sub\ncd ..\ncd nowhere\nls\nls -R\nheader a.txt,v\n"
				+ "info a.txt,v\ninfo a.txt,v 1.2\ninfo missing,v\nhelp\n",
				() -> BaseBrowser.main(new String[] { TestIO.REPO }));
		String out = io[0], err = io[1];
		// The prompt is the current directory followed by "~ ", and pwd prints that same path.
		assertTrue(out, out.startsWith(repo + "~ " + repo + "\n"));
		// the prompt follows cd
		assertTrue(out, out.contains(repo + "/sub~ " + repo + "~ nowhere: No such directory"));
		assertTrue(out, out.contains("a.txt,v\n1.1      +2 -0      alice"));
		assertTrue(out, out.contains("1.2      +2 -1      bob"));
		assertTrue(out, out.contains("sub/b.txt,v\n1.1      +1 -0      bob"));
		// A recursive listing must not list a file twice.
		assertEquals(out, out.indexOf("sub/b.txt,v"), out.lastIndexOf("sub/b.txt,v"));
		// Only ,v files are listed, so README never appears.
		assertFalse(out, out.contains("README"));
		assertTrue(out, out.contains(repo + "/missing,v: No such file"));
		assertTrue(out, out.contains("  debugging:\n") && out.contains("\tcd directory")
				&& out.contains("\tls [-R] [directory]"));
		// header and info write their details to the error stream, not to the printed output.
		assertTrue(err, err.contains("  head: 1.2"));
		assertTrue(err, err.contains("Revision 1.2: +2 -1\n  author: bob"));
	}

	@Test
	public void browserLoadsShowsAndUnloadsRepositories() throws Exception {
		Browser browser = new Browser(TestIO.REPO);
		String[] io = TestIO.run("", () -> {
			// Before any load, show returns an empty answer, and the error stream says that
			// nothing is loaded.
			assertEquals("", browser.doCommand("show", new String[] { "day" }));
			browser.doCommand("load", new String[] { "." });
			browser.doCommand("status", new String[0]);
			browser.doCommand("show", new String[] { "authors" });
			browser.doCommand("show", new String[] { "month" });
			browser.doCommand("unload", new String[] { "." });
			browser.doCommand("list", new String[0]);
		});
		String out = io[0], err = io[1];
		assertTrue(err, err.startsWith("There are no repositories loaded\n"
				+ "added 3 new objects to set. 3 unique are loaded."));
		// Three objects carry four revisions and seven changed lines in total.
		assertTrue(out, out.contains("7 line modifications in 4 source revisions on 3 objects"));
		assertTrue(out, out.contains("  " + repo + "\n[alice, bob]\n"));
		// Month rows: January holds three revisions and February one.
		assertTrue(out, out.matches("(?s).*2026/01 +3 +1 .*2026/02 +1 .*"));
		assertTrue(err, err.contains("removed 3 object(s) from set. 0 remain.\n"
				+ "There are no repositories loaded"));
		// Unloading the same path empties the interrogator completely.
		assertEquals(0, browser.interrogator.size());
	}

	@Test
	public void unloadingASubdirectoryUpdatesTheStatistics() throws Exception {
		Browser browser = new Browser(TestIO.REPO);
		String out = TestIO.run("", () -> {
			browser.doCommand("load", new String[] { "." });
			browser.doCommand("status", new String[0]);
			browser.doCommand("unload", new String[] { "sub" });
			browser.doCommand("status", new String[0]);
		})[0];
		// Unloading sub drops one object with one revision: 4 revisions on 3 objects become 3 on
		// 2.
		assertTrue(out, out.contains("in 3 source revisions on 2 objects"));
	}

	@Test
	public void aTableOfBothColumnsKeepsEachCellUnderItsKey() throws Exception {
		// One cell is keyed by day and author; positions map each author to a column index.
		TreeMap stats = new TreeMap(), positions = new TreeMap();
		stats.put("2026/01/05 bob", new Statistic(1, 2, 0, 2));
		positions.put("alice", new Integer(0));
		positions.put("bob", new Integer(1));
		// The display setting is shared by every Reporter, so it is set through a new instance and
		// reset in finally to SHOW_LINES for the other tests.
		new Reporter().setDisplay(Reporter.SHOW_REVS | Reporter.SHOW_LINES);
		String out;
		try {
			out = TestIO.run("", () -> Reporter.dumpIndexedStatisticsMap(stats, "day", positions))[0];
		} finally {
			new Reporter().setDisplay(Reporter.SHOW_LINES);
		}
		String[] lines = out.split("\n");
		// The cell under bob must start in the same column as the header bob, even with both the
		// revision and line columns shown.
		assertEquals(out, lines[0].indexOf("bob"), lines[lines.length - 1].indexOf("1 "));
	}

	@Test
	public void visualizerShowsAndHidesTheTree() throws Exception {
		Visualizer visualizer = new Visualizer(TestIO.REPO);
		// view on opens a frame that is not returned, so it is found by scanning the visible
		// frames.
		assertEquals("view on", visualizer.doCommand("view", new String[] { "on" }));
		VisualizerClientFrame frame = null;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof VisualizerClientFrame && frames[i].isVisible()) {
				frame = (VisualizerClientFrame) frames[i];
			}
		}
		javax.swing.JTree tree = (javax.swing.JTree) frame.getContentPane().getComponent(0);
		assertEquals("repo", tree.getModel().getRoot().toString());
		// The tree's root is named repo and has four children.
		assertEquals(4, tree.getModel().getChildCount(tree.getModel().getRoot()));
		assertEquals("view off", visualizer.doCommand("view", new String[] { "off" }));
		assertFalse(frame.isVisible());
		frame.dispose();
	}

	@Test
	public void interrogatorReportsByAuthorAndByNode() throws Exception {
		String out = TestIO.run("", () -> Interrogator.main(new String[] { TestIO.REPO }))[0];
		// The revisions run from January 5 to February 10, which is 31 + 5 = 36 days.
		assertTrue(out, out.contains("7 line modifications in 4 source revisions on 3 objects during 36 day"));
		assertTrue(out, out.contains("repository nodes: \n  " + repo + "\n"));
		// 01:00 and 13:00 of one day are two rows of the time table
		assertTrue(out, out.matches("(?s).*2026/01/05:01:00:00 +2 .*2026/01/05:13:00:00 +1 .*"));
		assertTrue(out, out.matches("(?s).*2026/01/05 +3 .*2026/01/06 +1 .*2026/02/10 +1 .*"));
		// The year row for 2026 shows 3 and then 2.
		assertTrue(out, out.matches("(?s).*\n  2026 +3 +2 .*"));

		// Setting mk to path changes the report's statistics section; the property is cleared in
		// finally so that later runs see the default.
		System.setProperty("mk", "path");
		try {
			out = TestIO.run("", () -> Interrogator.main(new String[] { TestIO.REPO }))[0];
		} finally {
			System.clearProperty("mk");
		}
		assertTrue(out, out.matches("(?s).*statistics: \n +" + java.util.regex.Pattern.quote(repo) + " *\n.*\n  2026 +5 .*"));
	}
}
