/*
 * Expands each 3:3:2 indexed colour byte into an opaque ARGB pixel, with each field in the top
 * bits of its channel; for example 0xff gives 0xffe0e0c0.
 */
package net.soltanix.image;

import java.awt.image.RGBImageFilter;

public class IndexToTrueColorFilter extends RGBImageFilter {
    private static String _rcsid = "$Id: IndexToTrueColorFilter.java,v 1.2 1998/03/30 05:09:38 devuser Exp $";

    public int filterRGB(int x, int y, int index) {
        return  0xff000000 |
            ((index & 0xe0) << 16) |
            ((index & 0x1c) << 11) |
            ((index & 0x3) << 6);
    }


    public IndexToTrueColorFilter() {
        canFilterIndexColorModel = true;
    }

}
