/*
 * Starts a CORBA name server in a child JVM on a free port and runs PersistentServerWrapper.main
 * in a daemon thread with a config file. It waits until the name "Example" resolves, then calls
 * getName on the object it finds through the ORB's dynamic request interface. Both waits retry
 * every 100 ms and rethrow after about 100 failures.
 */
package net.soltanix.corba;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

public class PersistentServerWrapperTest {
	static void inBackground(final Runnable r) {
		Thread t = new Thread(r);
		// A daemon thread lets the test JVM exit even though main keeps serving.
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void bindsTheConfiguredServantInTheNameService() throws Exception {
		ServerSocket free = new ServerSocket(0);
		final String port = Integer.toString(free.getLocalPort());
		free.close();
		// the name server runs as its own process, as it is started by hand
		Process nameServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", "target/classes:target/lib/*", "com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer",
				"-ORBInitialPort", port).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		String[] orbArgs = { "-ORBInitialHost", "127.0.0.1", "-ORBInitialPort", port };
		ORB orb = ORB.init(orbArgs, null);
		NamingContext names = null;
		// COMM_FAILURE is expected until the child process is listening, so it is retried.
		for (int tries = 0; names == null; tries++) {
			try {
				names = NamingContextHelper.narrow(orb.resolve_initial_references(NameService.NAME));
			} catch (org.omg.CORBA.COMM_FAILURE e) {
				if (tries > 100) throw e;
				Thread.sleep(100);
			}
		}
		inBackground(() -> {
			try {
				PersistentServerWrapper.main(new String[] { "-ORBInitialHost", "127.0.0.1", "-ORBInitialPort", port,
						"-configfile", "stubs/standin/corba/example.service" });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		NameComponent[] name = { new NameComponent("Example", "") };
		org.omg.CORBA.Object found = null;
		// NotFound is expected until the wrapper's thread has bound its servant.
		for (int tries = 0; found == null; tries++) {
			try {
				found = names.resolve(name);
			} catch (org.omg.CosNaming.NamingContextPackage.NotFound e) {
				if (tries > 100) throw e;
				Thread.sleep(100);
			}
		}
		// the servant answers through the ORB with the logic the config gave it
		ObjectImpl servant = (ObjectImpl) found;
		// The true argument asks for a reply, and the reply's first value is read as a string.
		assertEquals("ExampleServant(java.util.Date)", servant._invoke(servant._request("getName", true)).read_string());
		orb.shutdown(false);
		// The child JVM is destroyed so it doesn't outlive the test.
		nameServer.destroy();
	}
}
