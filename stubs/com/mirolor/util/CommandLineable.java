/*
 * Stand-in for com.mirolor.util.CommandLineable, outside code that can't be had here: the
 * interface a console hands to CommandLine, written from its callers in net.soltanix.
 */
package com.mirolor.util;

public interface CommandLineable {
    /**
     * Answers one typed line: its first word and the words after it. The answer is printed
     * unless it is empty.
     */
    public String doCommand(String command, String[] arguments);
}
