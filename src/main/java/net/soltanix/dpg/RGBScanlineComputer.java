/*
 * Packs each pixel as opaque ARGB, with red from the offset along the real axis, green from the
 * fixed imaginary part and blue from the point's magnitude over the square root of 2, each scaled
 * by 255 and truncated to int.
 */
package net.soltanix.dpg;

import java.io.Serializable;

import net.soltanix.math.ComplexNumber;

/**
 * Compute a scanline of a graphic.
 */

public class RGBScanlineComputer extends ComplexScanlineComputer implements Serializable {

    static final String _rcsid =
        "$Id: RGBScanlineComputer.java,v 1.2 1998/03/29 09:27:17 devuser Exp $";

    protected void computePixels()
    {
        ComplexNumber start = scanline.startPoint;
        ComplexNumber end   = scanline.endPoint;
        int points          = scanline.pixelCount;
        pixels = new int[points];
        
        for(int i=0;i<points;i++) {
            ComplexNumber c = new ComplexNumber(
                    (i * (end.r-start.r))/points+start.r, start.i);
                
            int a = 255; 
            // With start.r 0, end.r 1 and 4 pixels, pixel 2 gets (int)(255*2*1/4) = 127.
            int r = (int)((255 * i * (end.r-start.r))/points);
            int g = (int)(255 * start.i);
            int b = (int)((255 * c.getMagnitude())/Math.sqrt(2));

            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }   
    }
}
