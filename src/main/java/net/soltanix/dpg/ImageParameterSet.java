/*
 * String-keyed store of rendering settings, created with an iteration limit of 256, a threshold of
 * 4.0 and a bit depth of 8; FILTER has no default, so get returns null for it until it is set.
 */
package net.soltanix.dpg;

import java.io.Serializable;
import java.util.Hashtable;

public
class ImageParameterSet implements Serializable {

    public static final String FILTER    = "color_filter";
    public static final String ITERATIONS = "iteration_limit";
    public static final String THRESHOLD = "compute_threshold";
    public static final String DEPTH     = "pixel_bit_depth";

    private Hashtable parameters;

    /**
     * Hashtable rejects a null key or value with NullPointerException.
     */
    public void put(String key, Object value)
    {
        parameters.put(key, value);
    }

    public Object get(String key)
    {
        return(parameters.get(key));
    }

    public ImageParameterSet()
    {
        parameters = new Hashtable();
            
        put(ITERATIONS, new Integer(256));
        put(THRESHOLD, new Float(4.0F));
        put(DEPTH, new Integer(8));
    }

    private static String _rcsid = "$Id: ImageParameterSet.java,v 1.2 1998/03/30 04:52:46 devuser Exp $";
}
