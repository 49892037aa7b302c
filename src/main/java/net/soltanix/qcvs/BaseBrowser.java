/*
 * An interactive console for browsing directories of RCS files, built on the generic file-browser
 * console. doCommand handles header, info and ls here and passes every other command to the
 * parent. Command paths are resolved against the current directory, and files are parsed through
 * RcsObject. main checks one optional directory argument, then links the browser and a CommandLine
 * before starting the prompt loop.
 */
package net.soltanix.qcvs;

import com.mirolor.util.CommandLine;
import com.mirolor.util.CommandLineable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import net.soltanix.console.FileBrowserConsole;
import net.soltanix.io.FileHelper;
import net.soltanix.io.FileTreeTraverser;
import net.soltanix.rcs.ControlInformation;
import net.soltanix.rcs.ParserException;
import net.soltanix.rcs.RcsObject;
import net.soltanix.rcs.Revision;

public class BaseBrowser extends FileBrowserConsole implements CommandLineable {
	protected static String PROMPT = "~ ";
	protected static String STRING_OK = "";
	protected static String WARNING_NOT_IMPLEMENTED = "Command not implemented";
	protected static String ERROR_NO_DIRECTORY = "No such directory";
	protected static String ERROR_NO_FILE = "No such file";
	protected static String ERROR_NO_VERSION = "No such version";
	protected static String ERROR_INVALID_RCS = "Not a valid RCS file";
	protected static String MESG_USAGE = "  usage: ";
	private static String _rcsId = "$Id: BaseBrowser.java,v 1.6 1999/10/28 04:49:28 devuser Exp $";


	public BaseBrowser() {
		this(PATH_CWD);
	}

    public BaseBrowser(String path) {
        super();
		// Goes through the cd command, so the starting path is handled like an interactive cd.
		command_cd(new String[] { path });
    }
    
	/**
	 * Names are matched case-insensitively; anything other than header, info or ls goes to the
	 * parent console's doCommand.
	 */
	public String doCommand(String command, String[] argv) {
		String r = STRING_OK;
				
		if (command.toLowerCase().equals("header")) {
			return command_header(argv);
		}
		if (command.toLowerCase().equals("info")) {
			return command_info(argv);
		}
		if (command.toLowerCase().equals("ls")) {
			return command_ls(argv);
		} else {
			r = super.doCommand(command, argv);
		}

		return r;
	}


	/**
	 * A null omitList counts as empty. ls is always added to the set passed to the parent, so only
	 * this class's ls line appears, and that line is still printed unless the caller omitted it.
	 */
	protected String command_help(Collection omitList) {
		StringBuffer sb = new StringBuffer();
		HashSet hs = new HashSet();
		if (omitList == null) {
			omitList = new HashSet();
		}
		hs.addAll(omitList);
		hs.add("ls");
		sb.append(super.command_help(hs));
		sb.append("  browsing:\n");
		if (!omitList.contains("header")) {
			sb.append("\theader file             - display header info on an RCS file\n");
		}
		if (!omitList.contains("info")) {
			sb.append("\tinfo file [rev]         - display detailed revision info on an RCS file\n");
		}
		if (!omitList.contains("ls")) {
			sb.append("\tls [-R] [directory]     - list files\n");
		}
		return sb.toString();
	}


	/**
	 * Output goes straight to standard output, and only usage and load errors come back as the
	 * result. Exactly two arguments select one revision to dump; any other count above zero lists
	 * a summary of every revision.
	 */
	private String command_info(String[] argv) {
		if (argv.length < 1) {
			return MESG_USAGE + "info file" + ControlInformation.EXT_RCS + " [version]";
		}
		String version = null;
		if (argv.length == 2) {
			version = argv[1];
		}
		String path = FileHelper.getNewPath(cwd, argv[0]);
		RcsObject rcs = null;
		try {
			rcs = new RcsObject(path);
		} catch (ParserException e) {
			return path + ": " + ERROR_INVALID_RCS + "\n  " + e.getMessage();
		} catch (FileNotFoundException e) {
			return path + ": " + ERROR_NO_FILE;
		}
		if (version == null) {
			Iterator i = rcs.getRevisions().iterator();
			while (i.hasNext()) {
				System.out.println(((Revision) i.next()).toSummaryString());
			}
		} else {
			if (!rcs.dump(version)) {
				System.out.println(path + " " + version + ": " + ERROR_NO_VERSION);
			}
		}
		return STRING_OK;
	}

	/**
	 * Resolves the path and handles parse errors the same way info does, then dumps the file's
	 * header block.
	 */
	private String command_header(String[] argv) {
		if (argv.length < 1) {
			return MESG_USAGE + "header file" + ControlInformation.EXT_RCS;
		}
		String path = FileHelper.getNewPath(cwd, argv[0]);
		RcsObject rcs = null;
		try {
			rcs = new RcsObject(path);
		} catch (ParserException e) {
			return path + ": " + ERROR_INVALID_RCS + "\n  " + e.getMessage();
		} catch (FileNotFoundException e) {
			return path + ": " + ERROR_NO_FILE;
		}
		rcs.getHeader().dump();
		return STRING_OK;
	}

	/**
	 * A first argument starting with -R turns on recursion and any other first argument is the
	 * target, while a second argument always becomes the target. Without -R the traversal stops at
	 * depth 1, so "ls sub" lists cwd/sub/ one level deep.
	 */
	private String command_ls(String[] argv) {
		boolean recurse = false;
		File f = file;
		String destPath = null;
		if (argv.length > 0) {
			if (argv[0].startsWith("-R")) {
				recurse = true;
			} else {
				destPath = argv[0];
			}
		}
		if (argv.length > 1) {
			destPath = argv[1];
		}
		String newPath = cwd + File.separatorChar;
		if (destPath != null) {
			newPath = FileHelper.getNewPath(newPath, destPath)
		    		    + File.separatorChar;
			f = new File(newPath);
		}
		FileTreeTraverser t = new RcsTreeLs();
		if (recurse) {
			t.traverse(f);
		} else {
			t.traverse(f, 1);
		}
		return STRING_OK;
	}



	
    public static void main(String args[]) throws IOException {

		String path = PATH_CWD;
		if (args.length > 0) {
			// Accepts at most one argument that does not start with a dash; anything else prints
			// usage and exits with status 2.
			if (args[0].charAt(0) != '-' && args.length <= 1) {
				path = args[0];
			} else {
				System.err.println("  Usage: net.soltanix.rcs.BaseBrowser [path]"); 
				System.exit(2);
			}
		}
		
		File f = new File(path);
		if (!f.isDirectory()) {
			System.err.println(path + ": " + ERROR_NO_DIRECTORY);
			System.exit(1);
		}
		BaseBrowser browser = new BaseBrowser(path);
		CommandLine commandline = new CommandLine(browser);
		// Links the browser and the command line both ways before the prompt loop starts.
		browser.setCommandLine(commandline);
		commandline.setPromptString(browser.command_pwd() + PROMPT);
		commandline.start();
    }
    

    /**
     * Traverser that prints the relative path of each file with the RCS extension, followed by one
     * summary line per revision, and ignores all other files.
     */
    class RcsTreeLs extends FileTreeTraverser {
    	private static final int PRINT_STYLE_LS = 1;
    	private int printStyle;
    	
    	public RcsTreeLs() {
    		super();
    		printStyle = PRINT_STYLE_LS;
    	}
    	
    	protected void beginFile(File f) {
    		if (!f.getName().endsWith(ControlInformation.EXT_RCS)) {
    			return;
    		}
	    	switch (printStyle) {
    			case PRINT_STYLE_LS:
	    		    System.out.println(getRelativePath(f));
	    		    beginHeader(f);
	    		    break;
	    	}
    	}

    	protected void endFile(File f) {
    		if (!f.getName().endsWith(ControlInformation.EXT_RCS)) {
    			return;
    		}
    		endHeader(f);
	    	switch (printStyle) {
    			case PRINT_STYLE_LS:
	    		    break;
	    	}
    	}

    	/**
    	 * Parse and missing-file errors are printed rather than thrown, so one bad file does not
    	 * stop the listing.
    	 */
    	protected void beginHeader(File f) {
            try {
    		        RcsObject rcs = new RcsObject(f.getPath());
    			    Iterator i = rcs.getRevisions().iterator();
    			    while (i.hasNext()) {
    				    System.out.println(((Revision) i.next()).toSummaryString());
    			    }
                } catch (ParserException e) {
					System.out.println(ERROR_INVALID_RCS + ": " + f.getName());
                } catch (FileNotFoundException e) {
					System.out.println(ERROR_NO_FILE + ": " + f.getName());
                }
    	}
    	
    	protected void endHeader(File f) {
    	}
    	
    }


}
