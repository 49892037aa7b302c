/*
 * Stand-in: an example servant for net.soltanix.corba.PersistentServerWrapper, whose real
 * servants are not part of this project. A CORBA object that implements ServantCapable and
 * answers one operation, getName, with its name and the class of the logic the wrapper gave it.
 * example.service beside this file names it, with java.util.Date as its logic.
 */
package standin.corba;

import net.soltanix.corba.ServantCapable;

import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public class ExampleServant extends ObjectImpl implements ServantCapable, InvokeHandler {
    private static String[] IDS = { "IDL:standin/corba/ExampleServant:1.0" };
    private Object serverLogic;

    public void setServerLogic(Object serverLogic) {
	this.serverLogic = serverLogic;
    }

    public String getName() {
	return "ExampleServant(" + serverLogic.getClass().getName() + ")";
    }

    public String[] _ids() {
	return IDS;
    }

    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in,
				ResponseHandler handler) {
	if (!method.equals("getName")) {
	    throw new org.omg.CORBA.BAD_OPERATION(method);
	}
	OutputStream out = handler.createReply();
	out.write_string(getName());
	return out;
    }
}
