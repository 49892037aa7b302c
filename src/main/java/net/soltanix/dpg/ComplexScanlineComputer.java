/*
 * Base for computers working on a ComplexScanline: init stores the scanline and parameter set for
 * computePixels to read and sets the inherited valid flag to false.
 */
package net.soltanix.dpg;

import java.io.Serializable;

public abstract class ComplexScanlineComputer extends ScanlineComputer implements Serializable {

    protected ComplexScanline scanline;
    protected ImageParameterSet parameters;

    public ComplexScanlineComputer() {
    }

    public void init(ComplexScanline scanline, ImageParameterSet parameters)
    {
        this.scanline = scanline;
        this.parameters = parameters;
        valid = false;
    }
    private static String _rcsid = "$Id: ComplexScanlineComputer.java,v 1.4 1998/03/29 09:27:16 devuser Exp $";
}
