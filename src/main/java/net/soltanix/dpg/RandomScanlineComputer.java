/*
 * Ignores the scanline's end points and colours each pixel independently with Math.random, so two
 * calls give different results; the alpha byte is set to 0xFF after the low 24 bits are drawn.
 */
package net.soltanix.dpg;

import java.io.Serializable;

/**
 * Fills a scanline with random opaque colours.
 */

public class RandomScanlineComputer extends ComplexScanlineComputer implements Serializable {

    static final String _rcsid =
        "$Id: RandomScanlineComputer.java,v 1.1 1998/03/28 08:31:41 devuser Exp $";

    protected void computePixels()
    {
        int points          = scanline.pixelCount;
        pixels = new int[points];
        
        for(int i=0;i<points;i++) {
            pixels[i] =
                ((int)(Math.random() * 0x00FFFFFF)) | 0xFF000000;
        }   
    }
}
