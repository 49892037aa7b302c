package net.soltanix.demo;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class FireflyCanvas extends Canvas {

    private static String _rcsid = "$Id: FireflyCanvas.java,v 1.2 1998/04/09 02:03:45 devuser Exp $";

    private Vector  swarm = null;
    private boolean swarming = false;

    /**
     * Grows or shrinks the swarm to number flies; flies that already exist keep their old latency
     * and speed limits.
     */
    public void init(int number, int latency, int maxHV, int maxVV)
    {
        if(swarm == null) {
            swarm = new Vector();
        }
        
        int currentFlies = swarm.size();

        if(currentFlies < number) {
            for(int i=currentFlies;i<number;i++) {
                swarm.addElement(
                    new Firefly(i, "fire-" + Integer.toString(i),
                                this, latency, maxHV, maxVV));
            }

        } else if(number < currentFlies) {
        
            // Removes flies from the end of the list, so the lower-numbered flies and their seeds
            // stay.
            for(int i=currentFlies-1;i>=number;i--) {
                Firefly ff = (Firefly)swarm.elementAt(i);
                ff.forceStop();
                swarm.removeElement(ff);
            }

        }
    }

    /**
     * Only passes the current size on to the flies; the flies do their own drawing from their
     * threads.
     */
    public void paint(Graphics g) {

        Dimension dim = size();
        Enumeration elements = swarm.elements();
        while(elements.hasMoreElements()) {
            ((Firefly)elements.nextElement()).setBounds(dim.width, dim.height);
        }
    }

    public void start()
    {
        Enumeration elements = swarm.elements();
        while(elements.hasMoreElements()) {
            Firefly ff = (Firefly)elements.nextElement();
            // A thread can be started only once, so flies that have run are resumed instead of
            // being started again; flies added since the last start are started.
            if(ff.getState() == Thread.State.NEW) {
                ff.init();
                ff.start();
            } else
                ff.forceResume();
        }
        swarming = true;
    }           

    public void suspend()
    {
        Enumeration elements = swarm.elements();
        while(elements.hasMoreElements()) {
            ((Firefly)elements.nextElement()).forceSuspend();
        }
    }
                                    
    /**
     * A stopped fly's thread ends, so a later start only sets its state and cannot bring the
     * thread back.
     */
    public void stop()
    {
        Enumeration elements = swarm.elements();
        while(elements.hasMoreElements()) {
            ((Firefly)elements.nextElement()).forceStop();
        }
    }           
}
