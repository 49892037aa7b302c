/*
 * Computes escape-time counts for points spread evenly between the scanline's complex end points,
 * iterating z = z*z + c from zero. init must run before computePixels because it loads the
 * iteration limit and threshold.
 */
package net.soltanix.dpg;

import java.io.Serializable;

import net.soltanix.math.ComplexNumber;

public class MandelbrotScanlineComputer extends ComplexScanlineComputer implements Serializable {

    /**
     * Static, so each init call resets these for every instance in the JVM.
     */
    private static int   iterationLimit;
    private static float threshold;
    
    static final String _rcsid = 
        "$Id: MandelbrotScanlineComputer.java,v 1.5 1998/03/30 04:52:47 devuser Exp $";
             

    public MandelbrotScanlineComputer() {
    }

    public void init(ComplexScanline scanline, ImageParameterSet parameters)
    {
        super.init(scanline, parameters);
        
        iterationLimit =
            ((Integer)parameters.get(ImageParameterSet.ITERATIONS)).intValue();

        threshold = 
            ((Float) parameters.get(ImageParameterSet.THRESHOLD)).floatValue();
    }

    protected void computePixels()
    {
        ComplexNumber start = scanline.startPoint;
        ComplexNumber end   = scanline.endPoint;
        int points          = scanline.pixelCount;
        pixels = new int[points];

        for(int i=0;i<points;i++) {
            float r = ((end.r - start.r) * i) / points + start.r;
            float q = ((end.i - start.i) * i) / points + start.i;

            ComplexNumber c = new ComplexNumber(r, q);
            pixels[i] = getBailout(c);
        } 
    }


    private int getBailout(ComplexNumber c)
         {

        int steps = 0;
        ComplexNumber z = new ComplexNumber(0F, 0F);
        ComplexNumber temp = new ComplexNumber(0F, 0F);
        float magnitude;

        // The magnitude tested is that of z before this step's update, and steps++ compares before
        // incrementing. With a positive threshold an escaping point therefore returns at least 2,
        // and a point that never reaches the threshold returns iterationLimit+1, which is 257 with
        // the default limit.
        do {
            temp.r = ((z.r * z.r) - (z.i * z.i)) + c.r;
            temp.i = (z.r * z.i + z.r * z.i) + c.i;
            magnitude = z.getMagnitude();
            z.set(temp);
        } while (steps++ < iterationLimit && magnitude < threshold);

        return (steps);
    }

}
