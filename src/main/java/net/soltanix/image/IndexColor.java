package net.soltanix.image;

public class IndexColor {
    private static String _rcsid = "$Id: IndexColor.java,v 1.2 1998/03/30 05:09:38 devuser Exp $";

// convert a float RGB triplet to 1 byte as 3:3:2 indexed color (red x green x blue)
// todo: scale values to -1.0f:1.0f

    static public int map(float r, float g, float b) {
        // Inputs are expected in [0,1); 1.0 gives 8, masked to 0. Example: r=0.5,g=0.5,b=0.5 gives
        // 4<<5|4<<2|2 = 146.
        return ((int)(8 * r) & 0x7) << 5 |
            ((int)(8 * g) & 0x7) << 2 |
            (int)(4 * b) & 0x3;
    }



}
