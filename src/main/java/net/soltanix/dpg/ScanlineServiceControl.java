/*
 * Starts one ScanlineService per pattern name against a registry chosen through
 * Service.userSelectRegistry. The patterns array is also what the client prints as the valid
 * choices.
 */
package net.soltanix.dpg;

import java.rmi.registry.Registry;
import java.util.Vector;

import net.soltanix.rmi.Service;

public class ScanlineServiceControl {

  public static void main(String args[]) {
    Registry registry = Service.userSelectRegistry();
    new ScanlineServiceControl(registry);
  }

  static String[] patterns = {
                                      "Noop",
                                      "RGB",
                                      "RGB8",
                                      "Random",
                                      "Mandelbrot",
  };

  public ScanlineServiceControl(Registry registry) {
    for(int i=0; i<patterns.length; i++) {
      String pattern = patterns[i];
      ScanlineService service = null;
      try {
        // Any failure creating a service ends the program with status 1.
        service = new ScanlineService(pattern, registry);
      }
      catch(Exception e) {
        e.printStackTrace(System.err);
        System.exit(1);
      }
      // Keeps a reference to each created service for the life of this object.
      services.addElement(service);
    }

  }

  // fields

  private Vector services = new Vector();
  private static String _rcsid = "$Id: ScanlineServiceControl.java,v 1.4 1998/04/17 05:03:40 devuser Exp $";

} // ScanlineServiceControl
