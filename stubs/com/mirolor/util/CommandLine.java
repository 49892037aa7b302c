/*
 * Stand-in for com.mirolor.util.CommandLine, outside code that can't be had here: a small
 * prompt-and-read loop over standard input, written from its callers in net.soltanix.
 */
package com.mirolor.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class CommandLine {
    private CommandLineable commandLineable;
    private volatile String prompt = "> ";

    public CommandLine(CommandLineable commandLineable) {
	this.commandLineable = commandLineable;
    }

    /**
     * May be called while start() runs; the new prompt shows from the next line on.
     */
    public void setPromptString(String prompt) {
	this.prompt = prompt;
    }

    /**
     * Reads standard input a line at a time until it ends, passing each line's first word and
     * the rest to doCommand and printing what comes back.
     */
    public void start() {
	BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
	String line;
	try {
	    while (true) {
		System.out.print(prompt);
		System.out.flush();
		if ((line = reader.readLine()) == null) {
		    break;
		}
		StringTokenizer words = new StringTokenizer(line);
		String command = words.hasMoreTokens() ? words.nextToken() : "";
		String[] arguments = new String[words.countTokens()];
		for (int i = 0; i < arguments.length; i++) {
		    arguments[i] = words.nextToken();
		}
		String answer;
		try {
		    answer = commandLineable.doCommand(command, arguments);
		} catch (RuntimeException e) {
		    answer = e.toString();
		}
		if (answer != null && answer.length() > 0) {
		    System.out.println(answer);
		}
	    }
	} catch (IOException e) {
	    System.err.println(e);
	}
	System.out.println();
    }
}
