/*
 * Checks the reader for RCS ,v files against the sample a.txt,v. The main methods of Header,
 * LogEntry and Modification dump the parsed parts to the error stream, and RcsObject turns the
 * stored deltas into revisions listed oldest first with forward line counts. Truncated files must
 * fail with a ParserException instead of hanging or succeeding. The RevisionMap and DataConverter
 * helpers are checked directly on version ordering, date parsing and @ quoting.
 */
package net.soltanix.rcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TimeZone;

import net.soltanix.TestIO;

import org.junit.Test;

public class RcsTest {
	static final String FILE = TestIO.REPO + "/a.txt,v";

	@Test
	public void headerDumpShowsTheAdminSection() throws Exception {
		String err = TestIO.run("", () -> Header.main(new String[] { FILE }))[1];
		assertTrue(err, err.contains("head: 1.2"));
		assertTrue(err, err.contains("access: null"));
		assertTrue(err, err.contains("locks: null"));
		assertTrue(err, err.contains("comment: @# @"));
	}

	@Test
	public void logEntryDumpShowsTheHeadDelta() throws Exception {
		String err = TestIO.run("", () -> LogEntry.main(new String[] { FILE }))[1];
		assertTrue(err, err.contains("version: 1.2"));
		assertTrue(err, err.contains("author: bob"));
		assertTrue(err, err.contains("state: Exp"));
		assertTrue(err, err.contains("next: 1.1"));
	}

	@Test
	public void modificationDumpCountsEachDelta() throws Exception {
		String err = TestIO.run("", () -> Modification.main(new String[] { FILE }))[1];
		// the head holds three lines; 1.1 is stored as a reverse diff from it
		assertTrue(err, err.contains("version: 1.2+3 -0"));
		assertTrue(err, err.contains("comments: change beta, add gamma"));
		// 1.1 is a reverse diff from the head's three lines, so it shows +1 -2.
		assertTrue(err, err.contains("version: 1.1+1 -2"));
		assertTrue(err, err.contains("comments: first cut"));
	}

	@Test
	public void revisionsRunOldestFirstWithForwardCounts() throws Exception {
		RcsObject rcs = new RcsObject(FILE);
		Iterator i = rcs.getRevisions().iterator();
		Revision first = (Revision) i.next(), second = (Revision) i.next();
		assertEquals("1.1", first.getVersion());
		// Forward counts: 1.1 adds its 2 lines, then 1.2 adds 2 and removes 1, which gives the
		// head's 3 lines.
		assertEquals(2, first.getAddedCount());
		assertEquals("alice", first.getAuthor());
		assertEquals("1.2", second.getVersion());
		assertEquals(2, second.getAddedCount());
		assertEquals(1, second.getRemovedCount());
		assertEquals("1.2", rcs.getHeadRevision().getVersion());
	}

	/**
	 * The timeout fails the test if the parser keeps reading at end of file instead of throwing.
	 */
	@Test(timeout = 20000)
	public void aFileCutOffInItsHeaderIsRefused() throws Exception {
		File cut = File.createTempFile("cut", ",v");
		cut.deleteOnExit();
		// Only the first 40 bytes are kept, which ends the file inside its admin header.
		Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(new File(FILE).toPath()), 40));
		try {
			new RcsObject(cut.getPath());
			fail("parsed a file that ends inside its header");
		} catch (ParserException e) {
			assertEquals("unexpected end of file", e.getMessage());
		}
	}

	@Test(timeout = 20000)
	public void aFileCutOffInItsDescriptionIsRefused() throws Exception {
		File cut = File.createTempFile("cut", ",v");
		cut.deleteOnExit();
		String text = new String(Files.readAllBytes(new File(FILE).toPath()), "ISO-8859-1");
		// "desc\n@" is six characters long, so adding 7 keeps one character past the opening @ and
		// cuts the file inside the description.
		Files.write(cut.toPath(), text.substring(0, text.indexOf("desc\n@") + 7).getBytes("ISO-8859-1"));
		try {
			new RcsObject(cut.getPath());
			fail("parsed a file that ends inside its description");
		} catch (ParserException e) {
			assertEquals("unexpected end of file", e.getMessage());
		}
	}

	@Test
	public void aTextEndingInAnEscapedDelimiterIsRead() throws Exception {
		// as ci writes a file whose last line is "r@" with no newline
		File rcs = File.createTempFile("endsinat", ",v");
		rcs.deleteOnExit();
		Files.write(rcs.toPath(), ("head\t1.2;\naccess;\nsymbols;\nlocks; strict;\ncomment\t@# @;\n\n\n"
				+ "1.2\ndate\t2026.01.05.01.00.00;\tauthor alice;\tstate Exp;\nbranches;\nnext\t1.1;\n\n"
				+ "1.1\ndate\t2026.01.04.01.00.00;\tauthor alice;\tstate Exp;\nbranches;\nnext\t;\n\n\n"
				+ "desc\n@@\n\n\n1.2\nlog\n@ends in at\n@\ntext\n@q\nr@@@\n\n\n"
				+ "1.1\nlog\n@first\n@\ntext\n@d2 1\n@\n").getBytes("ISO-8859-1"));
		Revision head = new RcsObject(rcs.getPath()).getHeadRevision();
		assertEquals(1, head.getAddedCount());
		// The log keeps its trailing newline once the @ quoting is removed.
		assertEquals("ends in at\n", head.getComments());
	}

	@Test
	public void versionsCompareFieldByFieldNumerically() {
		assertTrue(RevisionMap.versionCompareTo("1.9", "1.10") < 0);
		assertTrue(RevisionMap.versionCompareTo("1.1", "1.1.1.1") < 0);
		assertTrue(RevisionMap.versionCompareTo("1.1.1.1", "1.2") < 0);
		assertEquals(0, RevisionMap.versionCompareTo("1.2", "1.2"));
	}

	@Test
	public void datesReadInBothFormsAsUtc() {
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		// A two-digit year such as 99 reads as 1999, and four-digit years are accepted too. Both
		// are read as UTC.
		assertEquals("1999-08-07 01:13:55", f.format(DataConverter.getDateFrom("99.08.07.01.13.55")));
		assertEquals("2026-01-06 13:00:00", f.format(DataConverter.getDateFrom("2026.01.06.13.00.00")));
	}

	@Test
	public void delimitedStringsLoseTheirQuoting() {
		// The enclosing @s are dropped and each @@ becomes a single @.
		assertEquals("a@b", DataConverter.getUndelimitedString("@a@@b@"));
		// Without enclosing @s, only the doubling is undone, and the trailing newline is kept.
		assertEquals("mail me@home\n", DataConverter.getUndelimitedString("mail me@@home\n"));
	}
}
