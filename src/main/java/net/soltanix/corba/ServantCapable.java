/*
 * Contract for servant classes that the wrapper instantiates and hands their server logic.
 */
package net.soltanix.corba;

public interface ServantCapable {
    public void setServerLogic(Object serverLogic);
    public String getName();
}
