/*
 * Abstract base that fills a pixel array for one scanline on its own background thread. init binds
 * the scanline and clears valid. compute or start launches run, which calls the subclass's
 * computePixels and then sets valid, so callers poll isValid before reading getPixels.
 */
package net.soltanix.dpg;

import java.io.Serializable;

/**
 * Encapsulates a scanline's "to pixels" caching scheme behind a generic
 * object.
 */
public abstract class ScanlineComputer implements Serializable, Runnable
{
    //----------------------------------------------------------------------

    public void init(Scanline scanline)
    {
        this.scanline = scanline;
        valid = false;
    }

    //----------------------------------------------------------------------

    public void compute()
    {
        start();
    }

    //----------------------------------------------------------------------
  
    public void start()
    {
        // A thread is launched only while computeThread is null, and init does not reset it.
        // Reusing an instance therefore needs stop first, or the second compute does nothing.
        if (computeThread == null)
        {
            computeThread = new Thread(this, "ScanlineComputer");
            computeThread.start();
        }
    }

    //----------------------------------------------------------------------

    public void run() {
        computePixels();
        // valid is volatile and written after computePixels returns, so a reader that sees true
        // also sees the pixels written before it.
        valid = true;
    }

    //----------------------------------------------------------------------

    protected abstract void computePixels();

    //----------------------------------------------------------------------

    public void stop()
    {
        // Only drops the reference: a running thread is not interrupted and still sets valid when
        // it finishes.
        computeThread = null;
    }

    //----------------------------------------------------------------------
    
    public int[] getPixels()
    {
        return pixels;
    }


    //----------------------------------------------------------------------
  
    public boolean isValid()
    {
        return valid;
    }


    //----------------------------------------------------------------------

    protected Scanline scanline; // encapsulates the domain
    protected int[] pixels; // caches the domain
    protected volatile boolean valid = false;
    protected Thread computeThread = null;
    static final String _rcsid = "$Id: ScanlineComputer.java,v 1.4 1998/03/29 09:27:18 devuser Exp $" ;
} // ScanlineComputer
