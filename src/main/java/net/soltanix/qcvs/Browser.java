/*
 * Implements an interactive console that loads and unloads directory trees of cvs/rcs files and
 * prints revision statistics for them. Commands arrive through doCommand, which hands the five
 * interrogation commands to the command_ methods and everything else to the base browser. Paths
 * given to load and unload are resolved against the current working directory before being
 * expanded into verified nodes. All commands share one Interrogator, which holds the loaded
 * repository and computes statistics lazily, and Reporter prints the histograms that show asks
 * for. main builds the browser, wires it to a CommandLine and starts the prompt loop.
 */
package net.soltanix.qcvs;

import com.mirolor.util.CommandLine;

import java.io.File;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

import net.soltanix.console.FileBrowserConsole;
import net.soltanix.io.FileHelper;

/** 
	@see net.soltanix.qcvs.Interrogator
*/
public class Browser extends BaseBrowser {
	/**
	 * Returned or printed by list, status, show and unload when the shared interrogator holds no
	 * objects.
	 */
	protected static String WARNING_NO_REPOSITORY = "There are no repositories loaded";

	private static String _rcsId = 
		"$Id: Browser.java,v 1.16 1999/08/07 01:13:55 jdoe Exp $";

	/**
	 * Created by the constructor and shared by every command, so successive loads accumulate into
	 * one repository until unloaded.
	 */
	protected Interrogator interrogator = null;

	/**
	 * Matching is case-insensitive, so LOAD and load both work; unmatched names fall through to
	 * the base browser's commands.
	 */
	public String doCommand(String name, String[] args) {
		if (name.toLowerCase().equals("load")) return command_load(args);
		if (name.toLowerCase().equals("unload")) return command_unload(args);
		if (name.toLowerCase().equals("list")) return command_list();
		if (name.toLowerCase().equals("show")) return command_show(args);
		if (name.toLowerCase().equals("status")) return command_status();
		return super.doCommand(name, args);
	}

	public String command_load(String[] args) {
		if (args.length < 1) return MESG_USAGE +"load cvs_root [cvs_root ..n]";

		// Rewrites each argument in place as a path resolved against cwd, so the caller's array is
		// changed.
		for (int i = 0; i< args.length; i++) {
			args[i] = FileHelper.getNewPath(cwd, args[i]);
		}
		// expand the paths into verified nodes
		Set nodes = FileHelper.getVerifiedNodes(args, true);
		int oldSize = interrogator.size();
		int newSize = 0;

		// Nothing is added when no argument survives verification, and the counts printed below
		// then show zero new objects.
		if (nodes.size() > 0) {
			interrogator.add(new Repository(nodes, true), nodes);
		}
		
		// This is the same count that size() returns, so the difference from oldSize is the growth
		// caused by this load.
		newSize = interrogator.getRepository().size();
		
		System.err.println("added "+(newSize - oldSize)+" new objects to set. "+
			newSize+  " unique are loaded."	);
			
		return STRING_OK;
	}

	public String command_unload(String[] args) {
		// The empty check comes before the argument check, so unload with no repositories reports
		// the warning even when given no arguments.
		if (interrogator.size() == 0) return WARNING_NO_REPOSITORY;

		if (args.length < 1) return MESG_USAGE +"unload cvs_root [cvs_root ..n]";

		for (int i = 0; i< args.length; i++) {
			args[i] = FileHelper.getNewPath(cwd, args[i]);
		}
		// expand the paths into verified nodes
		SortedSet nodes = FileHelper.getVerifiedNodes(args, true);

		int oldSize = interrogator.size();
		// A Repository is built from the given nodes and removed as a whole; the root nodes are
		// dropped only when that removal succeeds.
		interrogator.remove(new Repository(nodes, true), nodes);
		int newSize = interrogator.size();
		
		System.err.println("removed "+(oldSize - newSize)+" object(s) from set. "+
			newSize+  " remain."	);
			
		return STRING_OK;
	}

	public String command_list() {
		if (interrogator.size() != 0) {
			System.err.println("loaded repositories: ");
			for (Iterator i = interrogator.getNodes().iterator(); i.hasNext(); ) {
				System.out.println("  "+i.next());
			}
		} else {
			System.err.println(WARNING_NO_REPOSITORY);
		}
		return STRING_OK;
	}

	public String command_status() {
		if (interrogator.size() != 0) {
			interrogator.dumpStatus();
			System.err.println();
		}
		
		// The list is printed in both cases, so an empty browser still reports the no-repository
		// warning.
		command_list();
		
		return STRING_OK;
	}

	public String command_show(String[] args) {
		String outcome = MESG_USAGE + "show time|day|month|year|authors";
		if (args.length < 1) return outcome;
		
		String option = args[0];
		
		if (interrogator.size() != 0) {
			// Only the first letter of the option is examined, so t, time and timeline all pick
			// the time histogram; any other letter returns the usage text.
			switch (option.toLowerCase().charAt(0)) {
				case 'a':
					System.out.println(interrogator.getAuthors());
				break;
				case 'd':
					Reporter.dumpIndexedStatisticsMap(interrogator.getByDay(), "day", interrogator.getKeyPositions());
				break;
				case 'm':
					Reporter.dumpIndexedStatisticsMap(interrogator.getByMonth(), "month", interrogator.getKeyPositions());
				break;
				case 't':
					Reporter.dumpIndexedStatisticsMap(interrogator.getByTime(), "time", interrogator.getKeyPositions());
				break;
				case 'y':
					Reporter.dumpIndexedStatisticsMap(interrogator.getByYear(), "year", interrogator.getKeyPositions());
				break;
				default:
					return outcome;
			}
		} else {
			System.err.println(WARNING_NO_REPOSITORY);
		}	
		
		return STRING_OK;
	}

	protected String command_help(Collection optionsHelped) {
		StringBuffer buf = new StringBuffer();

		// The superclass receives a copy of the helped options, so the checks below still test the
		// caller's own set.
		AbstractCollection optionsToHelp = new HashSet();
		if (optionsHelped == null) optionsHelped = new HashSet();
		optionsToHelp.addAll(optionsHelped);


		buf.append( super.command_help(optionsToHelp) );

		buf.append("  interrogation:\n");
		if (!optionsHelped.contains("list"))
			buf.append("	list                    - list the repositories loaded\n");
		if (!optionsHelped.contains("load"))
			buf.append("	load repository         - load the specified repository\n");
		if (!optionsHelped.contains("unload"))
			buf.append("	unload repository       - unload the specified repository\n");
		if (!optionsHelped.contains("show"))
			buf.append("	show time|day|mon|year  - show revision histogram\n");
		if (!optionsHelped.contains("status"))
			buf.append("	status                  - show the status of the repositories loaded\n");
			
		return buf.toString();
	}

	public static void main(String args[]) {
		String path = FileBrowserConsole.PATH_CWD;
		// Zero arguments browse the current directory; exactly one argument not starting with a
		// dash is taken as the path; anything else prints usage and exits with status 2.
		if (args.length <= 0) {
		} else if (args[0].charAt(0) != '-' && args.length <= 1)  {
			path = args[0];
		} else {
			System.err.println("  Usage: net.soltanix.qcvs.Browser [path]");
			System.exit(2);
		}

		File root = new File(path);

		// A path that is not a directory exits with status 1 before any console is built.
		if (!root.isDirectory()) {
			System.err.println(path + ": "+ERROR_NO_DIRECTORY);
			System.exit(1);
		}

		Browser browser = new Browser( path );
		CommandLine console = new CommandLine(browser);
		// The browser and console refer to each other, so the console is handed back to the
		// browser once both exist; the prompt starts as the working directory followed by PROMPT.
		browser.setCommandLine(console);
		console.setPromptString( browser.command_pwd() + PROMPT );

		console.start();
	}
	

	/** construct an instance at the given current working directory */
	public Browser(String cwd) {
		super(cwd);
		interrogator = new Interrogator();		
	}
}
