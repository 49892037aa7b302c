/*
 * Stand-in for the web browser that hosted applets, which this JDK no longer has: it takes an
 * applet's class and name=value parameters, serves them through an AppletStub, puts the applet
 * in a Frame, calls init(), shows the frame, calls start(), and stop() when the window closes.
 * The parameters width and height size the frame, as the applet tag did (400 x 300 without).
 * Start: java -cp CP standin.applet.AppletHost net.soltanix.applet.FireflyApplet population=30
 */
package standin.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Hashtable;

public class AppletHost implements AppletStub {
    private Hashtable parameters = new Hashtable();
    private boolean active = false;

    public static Frame start(String[] args) throws Exception {
	final AppletHost host = new AppletHost();
	for (int i = 1; i < args.length; i++) {
	    int eq = args[i].indexOf('=');
	    if (eq > 0) {
		host.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
	    }
	}
	final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
	applet.setStub(host);
	final Frame frame = new Frame(args[0]);
	frame.add("Center", applet);
	frame.setSize(Integer.parseInt(host.getParameter("width", "400")),
		      Integer.parseInt(host.getParameter("height", "300")));
	frame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		host.active = false;
		applet.stop();
		frame.dispose();
	    }
	});
	applet.init();
	frame.setVisible(true);
	applet.start();
	host.active = true;
	return frame;
    }

    public static void main(String[] args) throws Exception {
	if (args.length < 1) {
	    System.err.println("  Usage: standin.applet.AppletHost appletClass [name=value ..]");
	    System.exit(2);
	}
	start(args);
    }

    private String getParameter(String name, String otherwise) {
	String value = getParameter(name);
	return value == null ? otherwise : value;
    }

    public String getParameter(String name) {
	return (String) parameters.get(name);
    }

    public boolean isActive() {
	return active;
    }

    /**
     * A browser gives its applets a document base, code base and context; here all three are null.
     */
    public URL getDocumentBase() {
	return null;
    }

    public URL getCodeBase() {
	return null;
    }

    public AppletContext getAppletContext() {
	return null;
    }

    public void appletResize(int width, int height) {
    }
}
