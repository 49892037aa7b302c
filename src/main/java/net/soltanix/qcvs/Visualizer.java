package net.soltanix.qcvs;

import com.mirolor.util.CommandLine;

import java.io.File;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;

import net.soltanix.console.FileBrowserConsole;

public
class Visualizer extends Browser {
   private static 
   String _rcsId = "$Id: Visualizer.java,v 1.5 1999/08/07 01:13:55 devuser Exp $"; 
   private 
   VisualizerClientFrame vcf = null;

   //====  OVERRIDDEN BaseFileConsole METHODS

   // MT - param asserts

   public
   String doCommand(String command, String[] args) {
      // Command names match case-insensitively; anything but "view" falls through to the Browser's
      // commands.
      if (command.toLowerCase().equals("view")) {
         return command_view(args);
      }
      return super.doCommand(command, args);
   }

   //====  MUTATOR METHODS

   public
   String command_view(String[] args) {
      // The option is required; with no argument only the usage text comes back.
      if (args.length < 1) {
         return MESG_USAGE + "view on|off";
      }

      String option = args[0];  // on | off | 1 | 0  

      // turn on

      if (option.equalsIgnoreCase("on") || option.equals("1")) {
         // The frame is built once, from the repository and directory current at first use; later
         // "on" calls only show it again.
         if (vcf == null) {
            vcf = new VisualizerClientFrame(interrogator.getRepository()
                                           ,new File(cwd));
            vcf.pack();
         }
         vcf.setVisible(true);
         return "view on";
      }

      // turn off

      if (option.equalsIgnoreCase("off") || option.equals("0")) {
         // "off" before any "on" is allowed and just reports "view off".
         if (vcf != null) {
            vcf.setVisible(false);
         }
         return "view off";
      }

      // Option values other than on, off, 1 or 0 change nothing.
      return "Illegal view: " + args[0];
   }

   //==== UTILITY and HELPER METHODS

   protected
   String command_help(Collection newCmds) {
      StringBuffer sb = new StringBuffer();  // construct result string

      // compose new list - add new commands to new list

      AbstractCollection newExclude = new HashSet();  // create new set of excluded commands
      // A null list is treated as empty, so "view" is always listed.
      if (newCmds == null) {
         newCmds = new HashSet();   // create new set of new commands
      }
      // Commands named in newCmds are passed up as excluded, so the super's help leaves them out.
      newExclude.addAll(newCmds);   // add new commands to excluded set

      sb.append(super.command_help(newExclude));  // get super commands

      sb.append("  visualization:\n");
      if ( ! newCmds.contains("view")) {
         sb.append("\tview on|off             - toggle graphics on or off\n");
      }
      return sb.toString();
   }

   //====  STARTUP METHODS

   public static
   void main(String[] args) {
      String usage = 
         "  Usage: net.soltanix.qcvs.Visualizer [path]";

      String cwd = FileBrowserConsole.PATH_CWD;

      // scan options: a single non-option argument is the start directory

      if (args.length > 0) {
         // Exactly one argument that doesn't start with '-' is accepted; options or more arguments
         // end with exit code 2.
         if (args[0].charAt(0) != '-' && args.length <= 1) {
            cwd = args[0];
         } else {
            System.err.println(usage);
            System.exit(2);
         }
      }

      // if not a dir, report error

      if ( ! new File(cwd).isDirectory()) {
         System.err.println(cwd + ": " + ERROR_NO_DIRECTORY);
         System.exit(1);
      }

      Visualizer visualizer = new Visualizer(cwd);  // create a Browser console
      CommandLine cmdLine = new CommandLine(visualizer);
      // The console needs its command line set before the prompt is built and input starts.
      visualizer.setCommandLine(cmdLine);  // give instance its command line

      cmdLine.setPromptString(visualizer.command_pwd() + PROMPT);
      cmdLine.start();
   }

   //====  CONSTRUCTORS

   public
   Visualizer(String cwd) {
      super(cwd);
   }
}
