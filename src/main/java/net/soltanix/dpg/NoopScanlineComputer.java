/*
 * Reads only pixelCount from the scanline, so any end points give the same result, and builds a
 * fresh array on each call; a count of zero gives an empty array.
 */
package net.soltanix.dpg;

import java.io.Serializable;

/**
 * Fills a scanline with opaque black.
 */

public class NoopScanlineComputer extends ComplexScanlineComputer implements Serializable {

    static final String _rcsid =
        "$Id: NoopScanlineComputer.java,v 1.1 1998/03/30 04:44:40 devuser Exp $";

    protected void computePixels()
    {
        int points = scanline.pixelCount;
        pixels = new int[points];

        for(int i=0;i<points;i++) {
            pixels[i] = 0xFF000000;
        }
    }       
}
