/*
 * Interactive diagnostic console for the running VM: main hands a TestConsole to a CommandLine
 * with a prompt and starts it, and doCommand maps each command word to a command_ method whose
 * result string it returns. The handlers report on garbage collection, memory and system
 * properties, load native libraries, run external processes, toggle two trace flags or end the VM.
 * Memory figures are measured against a baseline of used heap that the constructor takes right
 * after a forced collection.
 */
package net.soltanix.console;

import com.mirolor.util.CommandLine;
import com.mirolor.util.CommandLineable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class TestConsole implements CommandLineable {
    private static String _rcsId =
	"$Id: TestConsole.java,v 1.1 1999/10/28 04:24:51 devuser Exp $";
    private static String PROMPT = "net.soltanix.console.TestConsole> ";
    private static String STRING_OK = "";
    private boolean instructionTrace = false;
    private boolean methodTrace = false;
    /**
     * Heap in use (total minus free) just after construction; command_memory subtracts it to
     * report growth since then.
     */
    private long memoryUsedAtStart;
    // CommandLineable interface
    // -------------------------
    public String doCommand(String command, String[] arguments) {
	// by default, return STRING_OK, i.e. an empty string
	String retval = STRING_OK;
	// Only "?" is compared exactly; the other words are matched case-insensitively, so "GC" or
	// "Gc" both run command_gc.
	if (command.equals("?")) {
	    retval = command_help(null);
	} else if (command.toLowerCase().equals("exec")) {
	    retval = command_exec(arguments);
	} else if (command.toLowerCase().equals("exit")) {
	    retval = command_exit(arguments);
	} else if (command.toLowerCase().equals("gc")) {
	    retval = command_gc();
	} else if (command.toLowerCase().equals("halt")) {
	    retval = command_halt(arguments);
	} else if (command.toLowerCase().equals("help")) {
	    retval = command_help(null);
	} else if (command.toLowerCase().equals("itrace")) {
	    retval = command_itrace();
	} else if (command.toLowerCase().equals("lload")) {
	    retval = command_lload(arguments);
	} else if (command.toLowerCase().equals("memory")) {
	    retval = command_memory();
	} else if (command.toLowerCase().equals("mtrace")) {
	    retval = command_mtrace();
	} else if (command.toLowerCase().equals("properties")) {
	    retval = command_properties();
	} else if (command.equalsIgnoreCase("quit")) {
	    System.err.println("bye");
	    System.exit(0);
	} else if (!(command.trim().equals(""))) {
	    // if nothing above matches, then the command wasn't found
	    retval = "command '" + command + "' not found";
	}
	return retval;
    }
    // Commands
    // --------

    protected String command_help(Collection omit) {
	StringBuffer retval = new StringBuffer();
	retval.append("supported commands..\n");
	retval.append("  debugging:\n");
	if (omit == null) {
	    omit = new HashSet();
	}
	if (!omit.contains("exec")) {
	retval.append("\texec command [args]     " +
		      "- execute command in separate process\n");
	}
	if (!omit.contains("exit")) {
	    retval.append("\texit [status_code]      - intiate vm shutdown sequence\n");
	}
	if (!omit.contains("gc")) {
	    retval.append("\tgc                      - force the vm's garbage collector to run\n");
	}
	if (!omit.contains("halt")) {
	    retval.append("\thalt [status_code]      - forcibly terminate the vm\n");
	}
	if (!omit.contains("itrace")) {
	    retval.append("\titrace                  - toggle vm instruction trace\n");
	}
	if (!omit.contains("lload")) {
	    retval.append("\tlload filename          - load a dynamic library or native code\n");
	}
	if (!omit.contains("memory")) {
	    retval.append("\tmemory                  - display free memory information\n");
	}
	if (!omit.contains("mtrace")) {
	    retval.append("\tmtrace                  - toggle vm method call trace\n");
	}
	if (!omit.contains("properties")) {
	    retval.append("\tproperties              - display system properties\n");
	}
	return retval.toString();
    }
    /**
     * Reports free memory after System.gc minus free memory before it; e.g. 1,000,000 free before
     * and 3,500,000 after gives "2500000 bytes released". System.gc is only a request, so the
     * figure can be zero or negative.
     */
    protected String command_gc() {
	StringBuffer retval = new StringBuffer();
	long startFreeMem = Runtime.getRuntime().freeMemory();
	long endFreeMem;
	System.gc();
	endFreeMem = Runtime.getRuntime().freeMemory(); 
	retval.append(endFreeMem - startFreeMem);
	retval.append(" bytes released");
	return retval.toString();
    }
    /**
     * Only the first argument is used, parsed as an int, so a non-numeric value throws
     * NumberFormatException before halting. Runtime.halt stops the VM without running shutdown
     * hooks, so the return is not reached once halt succeeds.
     */
    protected String command_halt(String[] arguments) {
	int exitCode = 0;
	if (arguments.length > 0) {
	    exitCode = Integer.parseInt(arguments[0]);
	}
	System.err.println("halting with status " + exitCode + "..");
	Runtime.getRuntime().halt(exitCode);
	return STRING_OK;
    }
    /**
     * Same argument handling as halt, but Runtime.exit runs the normal shutdown sequence,
     * including shutdown hooks.
     */
    protected String command_exit(String[] arguments) {
	int exitCode = 0;
	if (arguments.length > 0) {
	    exitCode = Integer.parseInt(arguments[0]);
	}
	System.err.println("exiting with status " + exitCode + "..");
	Runtime.getRuntime().exit(exitCode);
	return STRING_OK;
    }
    /**
     * With total 8,000,000, free 5,000,000 and a baseline of 1,000,000 this reads "2000000 bytes
     * used at runtime. 5000000 bytes of 8000000 bytes free."; each figure calls Runtime again, so
     * the numbers can come from slightly different moments.
     */
    protected String command_memory() {
	StringBuffer retval = new StringBuffer();
	retval.append((Runtime.getRuntime().totalMemory() -
		       Runtime.getRuntime().freeMemory() -
		       memoryUsedAtStart));
	retval.append(" bytes used at runtime. ");
	retval.append(Runtime.getRuntime().freeMemory());
	retval.append(" bytes of ");
	retval.append(Runtime.getRuntime().totalMemory());
	retval.append(" bytes free.");
	return retval.toString();
    }
    /**
     * Lists one "key: value" line per system property in the key set's iteration order, which is
     * not sorted; each key is cast to String.
     */
    protected String command_properties() {
	StringBuffer retval = new StringBuffer();
	for (Iterator i = System.getProperties().keySet().iterator();
	     i.hasNext(); ) {
	    String key = (String) i.next();
	    retval.append(key);
	    retval.append(": ");
	    retval.append(System.getProperty(key));
	    retval.append("\n");
	}
	return retval.toString();
    }
    /**
     * This only flips the local flag: Runtime.traceInstructions and traceMethodCalls, which only
     * asked the vm for a trace, are gone from the JDK.
     */
    protected String command_itrace() {
	instructionTrace = !(instructionTrace);
	return ("instruction trace toggled " +
		((instructionTrace)?("on"):("off")));
    }
    protected String command_mtrace() {
	methodTrace = !(methodTrace);
	return ("method trace toggled " +
		((methodTrace)?("on"):("off")));
    }
    /**
     * Runtime.load expects a full path to a library file, not a bare library name; an
     * UnsatisfiedLinkError from it becomes a message instead of propagating.
     */
    protected String command_lload(String[] arguments) {
	if (arguments.length == 0) {
	    return "usage: lload filename";
	}
	try {
	    Runtime.getRuntime().load(arguments[0]);
	} catch (UnsatisfiedLinkError ule) {
	    return "couldn't find or load '" + arguments[0] + "'";
	}
	return "loaded " + arguments[0] + " ok";
    }
    /**
     * Runs arguments as a program and its arguments, without a shell, and returns its stdout, its
     * stderr and its exit status, each under a bracketed heading. Any exception, including an
     * interrupted join or wait, discards the partial output and returns one message naming the
     * program.
     */
    protected String command_exec(String[] arguments) {
	if (arguments.length == 0) {
	    return ("usage: exec command [args]\n");
	}
	StringBuffer retval = new StringBuffer();
	try {
	    Process p = null;
	    p = Runtime.getRuntime().exec(arguments); 
	    BufferedReader reader = null;
	    retval.append("[STDOUT]\n");
	    reader =
		new BufferedReader(new InputStreamReader(p.getInputStream()));
	    // Stderr is read in a thread of its own while stdout is read here, so a child that fills
	    // either pipe first doesn't block.
	    final BufferedReader errReader =
		new BufferedReader(new InputStreamReader(p.getErrorStream()));
	    final StringBuffer err = new StringBuffer();
	    Thread errThread = new Thread() {
		public void run() {
		    try {
			err.append(slurp(errReader));
			errReader.close();
		    } catch (IOException e) {
		    }
		}
	    };
	    errThread.start();
	    retval.append(slurp(reader));
	    reader.close();
	    // Waiting for the stderr thread here means err holds the whole stream before it is
	    // appended.
	    errThread.join();
	    retval.append("[STDERR]\n");
	    retval.append(err);
	    // Nothing is written to the child's stdin; it is closed only after stdout has ended, and
	    // then waitFor collects the exit status.
	    p.getOutputStream().close();
	    int exitStatus = p.waitFor();
	    retval.append("[process ended with status " + exitStatus + "]");
	    return retval.toString();
	} catch (Exception e) {
	    return ("IOException occurred while trying to execute '" +
		    arguments[0] + "'");
	}
    }
    /**
     * Reads lines until end of stream and ends each with "\n", so "\r\n" becomes "\n", a last line
     * without a terminator gains one, and an empty stream gives an empty result.
     */
    private static String slurp(BufferedReader reader) throws IOException {
	StringBuffer retval = new StringBuffer();
	String line = null; 
	do {
	    line = reader.readLine();
	    if (line != null) {
		retval.append(line);
		retval.append("\n");
	    }
	} while (line != null);
	return retval.toString();
    }
    // Test Application
    // ----------------
    public static void main(String[] args) throws Exception {
	TestConsole tc = new TestConsole();
	CommandLine cl = new CommandLine(tc);
	cl.setPromptString(PROMPT);
	cl.start();
    }
    /**
     * Forcing a collection first keeps garbage out of the baseline that command_memory later
     * subtracts.
     */
    public TestConsole() {
	System.gc();
	memoryUsedAtStart =
	    Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }
}
