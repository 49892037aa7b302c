/*
 * Keeps a server process alive: run logs the server name to stderr and then parks the calling
 * thread in wait on a private lock that nothing notifies, returning only after an interrupt or a
 * spurious wakeup.
 */
package net.soltanix.corba;

public abstract class PersistentProcessServer {
    private static String _rcsId =
	"$Id: PersistentProcessServer.java,v 1.1 1999/10/28 04:33:59 devuser Exp $";
    public static String NAME = "PersistentProcessServer";
    public static void run() {
	run(NAME);
    }
    public static void run(String serverName) {
	System.err.println(serverName + ": servicing requests from clients..");
	// Block indefinitely so the server process keeps running
	Object dummyObject = new Object();
	synchronized (dummyObject) {
	  try {
	    dummyObject.wait();
	  } catch (InterruptedException ie) {
	    ie.printStackTrace();
	  }
	}
    }
    public static void main(String args[]) throws Exception {
    }
}
