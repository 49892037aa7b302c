/*
 * Displays an int pixel array, one int per pixel in rows of x, through an animated
 * MemoryImageSource, optionally passed through an ImageFilter, and stretches the result to fill
 * the canvas. Callers push array changes through the source returned by getSource and use
 * repaintScanline to redraw the band of the canvas that covers one row.
 */
package net.soltanix.dpg;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;

/**
 * A simple widget for graphic data represented as arrays of
 * integers representing 32-bit full-alpha colour.
 */


public class ScanlineCanvas extends Canvas {

    private static String _rcsid = "$Id: ScanlineCanvas.java,v 1.7 1998/04/17 05:03:40 devuser Exp $";

    int[] pixeldata = null;

    private Graphics g = null;
    private MemoryImageSource source;
    private ImageProducer p;
    private Image image;

    private int x;
    private int y;
    
    public void reset(int x, int y, int[] pixeldata, ImageFilter filter) 
    {
        source = new MemoryImageSource(x, y, pixeldata, 0, x);
        source.setAnimated(true);

        if(filter!=null) {
            image = createImage(new FilteredImageSource(source, filter));
        }
        else
            image = createImage(source);
    }

    public MemoryImageSource getSource()
    {
        return(source);
    }
    
    /**
     * Overridden to paint straight away without the default background clear, so redraws do not
     * flash.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g) 
    {
        Dimension d = getSize();
        g.drawImage(image, 0, 0, d.width, d.height, null);
    }

    public void repaintScanline(int n)
    {
        Dimension d = getSize();
        int x = d.width;
        int y = d.height;
        // Maps row n to canvas pixels: with a height of 500 and 200 rows, row 10 starts at 25 and
        // is 500/200+1 = 3 tall; the +1 covers the truncated division.
        repaint(0, (n * y)/this.y, x, (y/this.y) + 1);
    }
        

    public ScanlineCanvas(int x, int y, int[] pixeldata, ImageFilter filter,
                          MouseListener listener)
    { 
        super();
        this.pixeldata = pixeldata;
        this.x = x;
        this.y = y;

        reset(x, y, pixeldata, filter);
        addMouseListener(listener);
    }
}
