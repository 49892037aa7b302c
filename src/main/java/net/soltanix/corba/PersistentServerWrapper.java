/*
 * Starts a CORBA server process from a configuration file: main reads the naming-service host,
 * port, config file and optional server name from the command line, initializes the ORB and
 * resolves the naming service. It then binds one servant per configuration line before blocking in
 * PersistentProcessServer.run. The ORB and naming reference are static fields that main sets
 * before bindService runs, since bindService reads both. Missing options exit with status 2;
 * failing to reach the naming service, open or read the file, or create a class exits with status
 * 1.
 */
package net.soltanix.corba;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextOperations;

public class PersistentServerWrapper extends PersistentProcessServer {
    private static String _rcsId =
	"$Id: PersistentServerWrapper.java,v 1.1 1999/10/28 04:33:59 devuser Exp $";
    /**
     * Only checked for presence; the ORB reads the same -ORBInitialHost and -ORBInitialPort
     * options itself when ORB.init receives args.
     */
    private static String host = null;
    private static String port = null;
    private static ORB orb;
    private static org.omg.CORBA.Object nameRef;
    private static String ERROR_CLASS = "illegal or class not found";
    private static String ERROR_NAME = "can't resolve reference to name service";
    private static String ERROR_FIND = "can't find file";
    private static String ERROR_READ = "error reading file";
    private static String PKG = "net.soltanix.corba";
    /**
     * Hides the inherited NAME; it is also the default serverName that prefixes every log line.
     */
    private static String NAME = "PersistentServerWrapper";
    private static String serverName = NAME;
    public static void main(String[] args) throws org.omg.CORBA.ORBPackage.InvalidName,
    org.omg.CosNaming.NamingContextPackage.NotFound,
    org.omg.CosNaming.NamingContextPackage.CannotProceed,
    org.omg.CosNaming.NamingContextPackage.InvalidName { 
	String configFilename = null;
	// parse command line
	for (int i = 0; i < args.length; i++) {
		// Options match case-insensitively and take the following argument as their value; an
		// option given last with no value is ignored, and a repeated option keeps its last value.
		if (args[i].toLowerCase().equals("-orbinitialport") && args.length > i+1) {
			// next argument is the port number
			port = args[i+1];
		}
		if (args[i].toLowerCase().equals("-orbinitialhost") && args.length > i+1) {
			// next argument is the host
			host = args[i+1];
		}
		if (args[i].toLowerCase().equals("-configfile") &&  args.length > i+1) {
			// name of file which contains servant configuration information
			configFilename = args[i+1];
		}
		if (args[i].toLowerCase().equals("-name") && args.length > i+1) {
			// name of servant
			serverName = args[i+1];
		}
	}
	// ensure we have parameters we need to proceed
	if (host == null || port == null || configFilename == null) {
		StringBuffer usage = new StringBuffer();
		usage.append("Usage: " + PKG + "." + NAME );
		usage.append(" [-ORBParameter -ORBValue] -configfile filename ");
		usage.append("[-name serverName]\n");
		usage.append("  at a minimum, the following must be specified..\n");
		usage.append("    -ORBInitialHost hostName\n");
		usage.append("    -ORBInitialPort portNumber\n");
		usage.append("    -configfile     fileName\n\n");
		usage.append("  Where fileName is the name of a file containing ");
		usage.append("server configuration\n");
		usage.append("    i.e. " + PKG + "." + NAME );
		usage.append(" -ORBInitialHost host -ORBInitialPort 58922 ");
		usage.append("-configfile myServerConfiguration.service\n");
		System.err.println(usage);
		System.exit(2);
	}
	// initialize connection to ORB 
	System.err.print(serverName + ": initializing ORB.. ");
	// The full argument list, including -configfile and -name, is passed to the ORB.
	orb = ORB.init(args, null);
	System.err.println("ok");
	// get reference to root naming context
	System.err.print(serverName + ": getting root naming context '" + 
		NameService.NAME + "'.. ");
	try {
	  // Only COMM_FAILURE is caught here; an unknown initial reference raises InvalidName, which
	  // main declares and lets escape.
	  nameRef = orb.resolve_initial_references(NameService.NAME);
	} catch (org.omg.CORBA.COMM_FAILURE ince) {
	  System.err.println(ERROR_NAME);
	  System.exit(1);
	}
	System.err.println("ok");
	// open configuration file
	BufferedReader configReader = null;
	try {
	  configReader =
	      new BufferedReader(new InputStreamReader(new FileInputStream(configFilename)));
	} catch (java.io.FileNotFoundException fnfe) {
	  System.err.println(serverName + ": " + ERROR_FIND + " '" +
	      configFilename + "'");
	  System.exit(1);
	}
	// read configuration information from file
	String configline = null;
	// readLine returns null at end of file, which both skips the body and ends the loop.
	do {
	  try {
	    configline = configReader.readLine();
	  } catch (IOException ioe) {
	    System.err.println(serverName + ": " + ERROR_READ + " '" +
		configFilename + "'");
	    System.exit(1);
	  }
	  // Lines that are blank or start with "#" are skipped. Other lines need at least three
	  // whitespace-separated tokens (name, servant class, logic class), or nextToken throws
	  // NoSuchElementException. Any tokens beyond the third are ignored.
	  if (configline != null && !configline.startsWith("#") &&
	      configline.trim().length() > 0) {
	    StringTokenizer configtok = new StringTokenizer(configline);
	    bindService(configtok.nextToken(),
		        configtok.nextToken(),
			configtok.nextToken());
	  }
	} while (configline != null);
	try {
	  configReader.close();
	} catch (IOException ioe) {
	}
        // Blocks the main thread so the process stays up to serve the bound servants.
        PersistentProcessServer.run(serverName);
    }
    /**
     * Creates the logic object and then the servant, each through its class's no-argument
     * constructor, gives the logic to the servant, registers the servant with the ORB and binds it
     * under name in the root naming context. The servant class must implement ServantCapable, or
     * the cast fails inside the try and the process exits; it must also be a CORBA object for the
     * casts at connect and rebind. It returns true whenever it returns, and main ignores the
     * result.
     */
    private static boolean bindService(String name,
					String servantClassName,
					String serverLogicClassName)
    throws
    org.omg.CosNaming.NamingContextPackage.InvalidName,
    org.omg.CosNaming.NamingContextPackage.NotFound,
    org.omg.CosNaming.NamingContextPackage.CannotProceed
    {
      Object serverLogic = null;
      System.err.print(serverName + ": fetching/creating this server's logic.. ");
      try {
	serverLogic = Class.forName(serverLogicClassName).newInstance();
      } catch (Exception e) {
	System.err.println(ERROR_CLASS + ": '" + serverLogicClassName + "'");
	System.exit(1);
      }
      System.err.println("ok");
      // instantiate servant and set logic for servant
      ServantCapable newServant = null;
      System.err.print(serverName + ": fetching/creating this server's servant.. ");
      try {
	newServant = (ServantCapable)(Class.forName(servantClassName).newInstance());
      } catch (Exception e) {
	e.printStackTrace();
	System.err.println(ERROR_CLASS + ": '" + servantClassName + "'");
	System.exit(1);
      }
      System.err.println("ok");
      newServant.setServerLogic(serverLogic);
      // publish servant 
      System.err.print(serverName + ": registering '" + name + "' with ORB.. ");
      orb.connect((org.omg.CORBA.Object)newServant);
      System.err.println("ok");
      System.err.print(serverName + ": creating name component for '" + name + "'" +
	  ".. ");
      // The kind field is empty, so the binding is identified by name alone.
      NameComponent comp = new NameComponent(name,"");
      System.err.println("ok");
      // create and bind name service component to this symbolic name
      System.err.print(serverName + ": narrowing to naming context.. ");
      NameComponent[] compcomp = { comp };
      // nameRef was resolved once in main and is narrowed again on each call.
      NamingContextOperations nco = NamingContextHelper.narrow(nameRef);
      System.err.println("ok");
      System.err.print(serverName + ": binding '" + name + "' in name server.. ");
      // rebind replaces any existing binding of the same name, so if two configuration lines share
      // a name the later servant wins.
      nco.rebind(compcomp, (org.omg.CORBA.Object)newServant);
      System.err.println("ok");
      return true;
    }
}
