/*
 * Adds a current directory to the test console's commands, held as both a path string (cwd) and a
 * File that change together. doCommand sends "cd" and "pwd", in any letter case, to command_cd and
 * command_pwd and passes every other command to the superclass. command_help adds a navigation
 * section after the superclass help. A successful cd also updates the prompt of the command line,
 * but only once setCommandLine has been called. Both fields start at the JVM's user.dir.
 */
package net.soltanix.console;

import com.mirolor.util.CommandLine;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import net.soltanix.io.FileHelper;

/**
 * A TestConsole that also keeps a current directory, changed with cd and shown with pwd and in
 * the command line's prompt.
 */
public class FileBrowserConsole extends TestConsole {
    private static String _rcsId =
	"$Id$";
    /**
     * Read once, when the class loads, so the starting directory is fixed for every instance made
     * after that.
     */
    public static String PATH_CWD = System.getProperty("user.dir");
    private static String PROMPT = "~ ";
    private static String STRING_OK = "";
    private static String ERROR_NO_DIRECTORY = "No such directory";
    protected String cwd = PATH_CWD;
    protected File file = new File(PATH_CWD);
    /**
     * Stays null until setCommandLine is called, and until then cd changes the directory without
     * touching any prompt.
     */
    private CommandLine commandLine = null;

    public void setCommandLine(CommandLine commandLine) {
	this.commandLine = commandLine;
    }
    // CommandLineable interface
    // -------------------------
    public String doCommand(String command, String[] arguments) {
	// Only the command name is lower-cased, so "CD" matches, while the arguments are passed
	// through unchanged.
	if (command.toLowerCase().equals("cd")) {
	    return command_cd(arguments);
	} else if (command.toLowerCase().equals("pwd")) {
	    return command_pwd();
	}
	return super.doCommand(command, arguments);
    }
    // Commands
    // --------
    protected String command_help(Collection omit) {
	StringBuffer retval = new StringBuffer(super.command_help(omit));
	// A null omit is replaced with an empty set so the contains checks below can't throw; the
	// superclass call above still received the original null.
	if (omit == null) {
	    omit = new HashSet();
	}
	retval.append("  navigation:\n");
	if (!omit.contains("cd")) {
	    retval.append("\tcd directory            - change the current directory\n");
	}
	if (!omit.contains("pwd")) {
	    retval.append("\tpwd                     - print the current directory\n");
	}
	return retval.toString();
    }
    /**
     * Takes an absolute or cwd-relative directory; anything that isn't one leaves cwd as it was.
     */
    public String command_cd(String[] arguments) {
	// Only arguments[0] is used, so any extra words are ignored.
	if (arguments.length == 0) {
	    return "usage: cd directory";
	}
	File newFile;
	try {
	    // The argument is resolved against cwd, which lets a relative name work, and a failure to
	    // resolve is reported as a missing directory.
	    newFile = new File(FileHelper.getNewCanonicalPath(cwd, arguments[0]));
	} catch (IOException e) {
	    return arguments[0] + ": " + ERROR_NO_DIRECTORY;
	}
	// A path that is a plain file gives the same message as one that doesn't exist, and in both
	// cases cwd and file are left as they were.
	if (!newFile.isDirectory()) {
	    return arguments[0] + ": " + ERROR_NO_DIRECTORY;
	}
	file = newFile;
	// The prompt is the new path followed by "~ ", so cwd "/tmp" shows "/tmp~ ".
	cwd = newFile.getPath();
	if (commandLine != null) {
	    commandLine.setPromptString(cwd + PROMPT);
	}
	return STRING_OK;
    }
    public String command_pwd() {
	return cwd;
    }
}
