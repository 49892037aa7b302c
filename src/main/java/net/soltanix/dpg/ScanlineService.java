/*
 * A remote service that computes the scanlines of one pattern. The constructor loads the pattern's
 * computer class and binds the service in the given registry. A client sets image parameters,
 * calls computeScanline for each row index, then checks isValid and reads getPixels for that
 * index. Each call gets a new computer, stored by row in a table shared across calls, and every
 * computer uses the same parameter set.
 */
package net.soltanix.dpg;

import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

/**
 * Computes scanlines of one pattern for remote clients; bound as pattern + "ScanlineService".
 * Each row gets its own computer, the pattern + "ScanlineComputer" class of this package.
 */
public class ScanlineService extends UnicastRemoteObject implements ScanlineTransport {

  public ScanlineService(String pattern, Registry registry) throws Exception {
    super();
    // For pattern "X" this loads net.soltanix.dpg.XScanlineComputer, and if that class can't be
    // found the constructor throws before anything is bound.
    computerClass = Class.forName(getClass().getPackage().getName() + "." +
                                  pattern + "ScanlineComputer");
    // rebind replaces any service already bound under this name.
    registry.rebind(pattern + "ScanlineService", this);
    System.err.println("bound " + pattern + "ScanlineService");
  }

  public void setImageParameter(String key, Object value) {
    parameters.put(key, value);
  }

  public ImageParameterSet getImageParameters() {
    return parameters;
  }

  public void computeScanline(ComplexScanline lorez, int i) throws RemoteException {
    ComplexScanlineComputer computer;
    try {
      // The class needs a public no-argument constructor; any failure to create an instance
      // reaches the client as a RemoteException.
      computer = (ComplexScanlineComputer) computerClass.newInstance();
    }
    catch(Exception e) {
      throw new RemoteException("can't create " + computerClass.getName(), e);
    }
    computer.init(lorez, parameters);
    // The computer is stored before compute runs, so isValid can see it while it works, and a
    // second call for the same row replaces the first computer.
    computers.put(new Integer(i), computer);
    computer.compute();
  }

  public boolean isValid(int i) {
    ScanlineComputer computer = (ScanlineComputer) computers.get(new Integer(i));
    // A row that was never computed answers false instead of throwing.
    return computer != null && computer.isValid();
  }

  public int[] getPixels(int i) {
    // Call this only after computeScanline for row i, because the table entry is cast and used
    // without a check.
    return ((ScanlineComputer) computers.get(new Integer(i))).getPixels();
  }

  // fields

  private Class computerClass;
  private ImageParameterSet parameters = new ImageParameterSet();
  private Hashtable computers = new Hashtable();
  private static String _rcsid = "$Id$";

} // ScanlineService
