/*
 * Remote interface through which the client submits scanlines and fetches the results. Rows are
 * keyed by their index i: computeScanline sends row i, isValid(i) reports when it is ready, and
 * getPixels(i) returns its values. Every call can throw RemoteException.
 */
package net.soltanix.dpg;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;

public interface ScanlineTransport extends Remote {

  public void setImageParameter(String key, Object value)
      throws RemoteException, ServerNotActiveException;

  public ImageParameterSet getImageParameters()
      throws RemoteException, ServerNotActiveException;

  public void computeScanline(ComplexScanline lorez, int i)
      throws RemoteException, ServerNotActiveException;

  public boolean isValid(int i)
      throws RemoteException, ServerNotActiveException;

  public int[] getPixels(int i)
      throws RemoteException, ServerNotActiveException;

} // ScanlineTransport
