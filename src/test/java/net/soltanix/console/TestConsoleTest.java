/*
 * Feeds TestConsole.main a script of commands on standard input and checks the captured output for
 * each command's answer; main returns once the input runs out.
 */
package net.soltanix.console;

import static org.junit.Assert.assertTrue;

import net.soltanix.TestIO;

import org.junit.Test;

public class TestConsoleTest {
	@Test
	public void answersTypedCommandsUntilInputEnds() throws Exception {
		String out = TestIO.run("help\nexec echo hi\nmemory\nitrace\nbogus\n\n",
				() -> TestConsole.main(new String[0]))[0];
		assertTrue(out, out.startsWith("net.soltanix.console.TestConsole> supported commands.."));
		// exec shows the command's standard output and error under separate headings and then its
		// exit status.
		assertTrue(out, out.contains("[STDOUT]\nhi\n[STDERR]\n[process ended with status 0]"));
		assertTrue(out, out.contains(" bytes used at runtime. "));
		assertTrue(out, out.contains("instruction trace toggled on"));
		assertTrue(out, out.contains("command 'bogus' not found\n"));
		// the blank line answers nothing: its prompt is followed straight by the next one
		assertTrue(out, out.contains("TestConsole> net.soltanix.console.TestConsole> \n"));
	}
}
