/*
 * Bundles two complex end points with a pixel count in protected fields; the computers that
 * interpolate place pixel i at i/pixelCount of the way from startPoint, so endPoint itself is
 * never sampled.
 */
package net.soltanix.dpg;

import java.io.Serializable;

import net.soltanix.math.ComplexNumber;

/**
 * Contains the information for one on-screen scanline of a rasterized 
 * graphic.
 */

public class ComplexScanline implements Serializable {

    protected ComplexNumber startPoint;
    protected ComplexNumber endPoint;
    
    protected int pixelCount;

    public ComplexScanline(ComplexNumber startPoint, 
                    ComplexNumber endPoint, 
                    int pixelCount)
    {
        this.startPoint = startPoint;
        this.endPoint   = endPoint;
        this.pixelCount = pixelCount;
    }            


    private static String _rcsid = "$Id: ComplexScanline.java,v 1.2 1998/03/13 01:01:06 devuser Exp $";
}
