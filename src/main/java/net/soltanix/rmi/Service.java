package net.soltanix.rmi;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Finds the RMI registry that services bind in.
 */
public class Service {

  /**
   * The registry on this host's standard port; one is created in this process when none
   * answers there. Returns null when neither can be had.
   */
  public static Registry userSelectRegistry() {
    Registry registry;
    try {
      registry = LocateRegistry.getRegistry(Registry.REGISTRY_PORT);
      // getRegistry makes no call, so list() is what fails when nothing answers on the port.
      registry.list();
      System.err.println("using the registry on port " + Registry.REGISTRY_PORT);
    }
    catch(RemoteException e) {
      try {
        // A registry created here lasts only as long as this process.
        registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        System.err.println("created a registry on port " + Registry.REGISTRY_PORT);
      }
      catch(RemoteException e2) {
        e2.printStackTrace(System.err);
        // This happens, for example, when the port is held by something that isn't a registry.
        registry = null;
      }
    }
    return registry;
  }

  private static String _rcsid = "$Id$";
}
