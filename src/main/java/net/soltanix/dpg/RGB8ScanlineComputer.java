/*
 * Turns each pixel's position into three floats for IndexColor.map: the distance travelled along
 * the real axis from start, the fixed imaginary part, and the interpolated point's magnitude over
 * the square root of 2.
 */
package net.soltanix.dpg;

import java.io.Serializable;

import net.soltanix.image.IndexColor;
import net.soltanix.math.ComplexNumber;

/**
 * Compute a scanline of a graphic.
 */

public class RGB8ScanlineComputer extends ComplexScanlineComputer implements Serializable {

    static final String _rcsid =
        "$Id: RGB8ScanlineComputer.java,v 1.1 1998/03/29 09:27:17 devuser Exp $";

    protected void computePixels()
    {
        ComplexNumber start = scanline.startPoint;
        ComplexNumber end   = scanline.endPoint;
        int points          = scanline.pixelCount;
        pixels = new int[points];
        
        for(int i=0;i<points;i++) {
            ComplexNumber c = new ComplexNumber(
                    (i * (end.r-start.r))/points+start.r, 
                    start.i);      
            // Only the offset from start.r, so the first pixel gets 0 here whatever start.r is.
            float r = (i * (end.r-start.r))/points;
            float g = start.i;
            float b = c.getMagnitude()/(float)Math.sqrt(2);

            pixels[i] = IndexColor.map(r, g, b);
        }   
    }
}
