/*
 * Integer form of a scanline, holding start and end points and a pixel count exactly as passed,
 * with no checks on order or sign; the fields are protected, so classes in this package can read
 * them directly.
 */
package net.soltanix.dpg;

import java.io.Serializable;

/**
 * Contains the information for one on-screen scanline of a rasterized 
 * graphic.
 */

public class Scanline implements Serializable {

    protected int startPoint;
    protected int endPoint;
    
    protected int pixelCount;

    public Scanline(int startPoint, 
                    int endPoint, 
                    int pixelCount)
    {
        this.startPoint = startPoint;
        this.endPoint   = endPoint;
        this.pixelCount = pixelCount;
    }            


    private static String _rcsid = "$Id: Scanline.java,v 1.2 1998/03/13 01:01:08 devuser Exp $";
}
