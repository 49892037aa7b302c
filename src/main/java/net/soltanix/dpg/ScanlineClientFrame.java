/*
 * Opens a window showing an xx-by-yy image of a region of the complex plane, with its rows
 * computed by remote RMI services. main parses the pattern, the size and the block size. The
 * constructor picks a bounding box and colour filter for the pattern, builds the canvas, looks up
 * one ScanlineService per host in the host file, and calls cycle. cycle clears the per-row
 * submitted flags and starts a ScanlineDrawThread, which copies finished rows into the shared
 * pixeldata array; render then hands each row to a service in turn. mouseReleased turns the last
 * press and release into a new bounding box and runs another cycle.
 */
package net.soltanix.dpg;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageFilter;
import java.rmi.Naming;
import java.util.Enumeration;
import java.util.Vector;

import net.soltanix.image.IndexToTrueColorFilter;
import net.soltanix.math.ComplexNumber;

/**
 * a client which performs remote image computation with scanlines
 */
public class ScanlineClientFrame extends Frame implements MouseListener {
  private static String hostFileName = "hosts.txt";
  private static String _rcsid = "$Id: ScanlineClientFrame.java,v 1.3 1998/03/30 04:52:47 devuser Exp $";
  protected Point pressed, released;
  ScanlineTransport[] services;
  protected ScanlineCanvas canvas;
  /**
   * One flag per image row, set by render once the row is sent and read by the draw thread to know
   * which rows to poll. It is allocated in the constructor only after services are found, so cycle
   * must not run before that.
   */
  private boolean submitted[];
  /**
   * Image width and height in pixels. pixeldata holds xx*yy values in row-major order, with row r
   * at indices r*xx to r*xx+xx-1, and is shared with the canvas and the draw thread.
   */
  private int xx, yy, pixeldata[] = null;
  Label info;

  /**
   * Lower-left and upper-right corners of the region shown; r runs along the width and i down the
   * rows.
   */
  ComplexNumber ll, ur;

  /**
   * Places the canvas in the centre and the info label below it. pack and show run before any
   * service is looked up, so the window appears while hosts are still being tried.
   */
  private void init(int[] pixels, ImageFilter filter) {
    setLayout(new BorderLayout());
    Container panel = new Panel();
    panel.setLayout(new BorderLayout());
    add("Center", panel);

    canvas = new ScanlineCanvas(xx, yy, pixels, filter, this);
    canvas.setSize(new Dimension(xx, yy));
    panel.add("Center", canvas);
    info = new Label();
    panel.add("South", info);
    pack();
    show();
  }

  /**
   * Flags are cleared before the draw thread starts, so it treats every row as pending. Each call
   * starts a new draw thread that shares the same pixeldata.
   */
  private synchronized void cycle(int bs) {
    for (int i = 0; i < yy; i++) {
      submitted[i] = false;
    }
    /* start a thread to update the image progressively
       and loop as scanlines are submitted for processing */
    (new ScanlineDrawThread(services, pixeldata, submitted, canvas, xx, yy))
        .start();
    render(bs, services);
  }

  private void render(int bs, ScanlineTransport[] services) {
    System.out.print("rendering...");
    try {
      long start = System.currentTimeMillis();

      // show the current bounding box
      info.setText(ll + ": " + ur);

      ComplexScanline[] scanlines = new ComplexScanline[yy];

      // grab bs scanlines per service; rinse and repeat
      int nsv = services.length;
      // The constructor ends the program when no service answered, so this is never zero.
      int chunkSize = bs * nsv;

      /* submit a chunk of scanlines to the available services
         for parallel computation */
      for (int i = 0; i < yy; i += chunkSize) {
        // j still walks rows 0, 1, 2 and so on in order; the chunk only groups bs*nsv rows. j %
        // services.length spreads consecutive rows over services, so with 3 services rows 0, 3 and
        // 6 go to service 0. The draw thread uses the same modulo to know which service to poll.
        for (int j = i; j < i + chunkSize; j++) { // dole
          if (j < yy) {
            // Both ends share the row's imaginary part, which runs linearly from ll.i toward ur.i.
            // With the Mandelbrot box and yy=300, row 150 gets 3*150/300 - 1.5 = 0.
            ComplexNumber ll_ = new ComplexNumber(ll.r, (ur.i - ll.i) * j
                / yy + ll.i);
            ComplexNumber ur_ = new ComplexNumber(ur.r, (ur.i - ll.i) * j
                / yy + ll.i);
            scanlines[j] = new ComplexScanline(ll_, ur_, xx);
            services[j % services.length].computeScanline(scanlines[j], j);
            // Marked only after computeScanline returns, so the draw thread never polls a row that
            // was not accepted.
            submitted[j] = true;
            System.out.print(".");
          }
        }
      }
      long finish = System.currentTimeMillis();
      // The difference is in milliseconds.
      System.out.println(".." + (finish - start) + "ms");
    }
    catch (Exception e) {
      // Any failure stops the submission loop, and rows after the failing one keep submitted
      // false.
      e.printStackTrace(System.err);
    }
  }

  /**
   * Maps the press and release pixels onto the plane by scaling the current extent over the canvas
   * size. With the Mandelbrot box on a 300x300 canvas, a press at (100,150) gives ll = (100*3/300
   * - 2, 150*3/300 - 1.5) = (-1, 0). The press becomes the new ll and the release the new ur. The
   * rerender uses a block size of 5, not the one given on the command line.
   */
  private synchronized void updateBoundingBox(Point pressed, Point released) {
    ComplexNumber ext = new ComplexNumber(ur.r - ll.r, ur.i - ll.i);
    Dimension sz = canvas.getSize();
    int xx = sz.width, yy = sz.height;

    ComplexNumber ll_ = new ComplexNumber(pressed.x * ext.r / xx + ll.r,
        pressed.y * ext.i / yy + ll.i);
    ComplexNumber ur_ = new ComplexNumber(released.x * ext.r / xx + ll.r,
        released.y * ext.i / yy + ll.i);
    // ll and ur are replaced only after both new corners are computed, because ur_ is built from
    // the old ll.
    ll = ll_;
    ur = ur_;

    cycle(5);
  }

  public void mouseClicked(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {
    pressed = e.getPoint();
  }

  public void mouseReleased(MouseEvent e) {
    released = e.getPoint();
    updateBoundingBox(pressed, released);
  }

  /**
   * Any failure reading the host file ends the program with status 1.
   */
  private static Vector getHosts() {
    Vector hosts = null;
    HostFileReader hR = new HostFileReader(hostFileName);
    try {
      hosts = hR.getHosts();
    }
    catch (Exception e) {
      System.err.println("couldn't read '" + hR.fileName + "'");
      System.err.println(e);
      System.exit(1);
    }
    return hosts;
  }

  private static ScanlineTransport[] getRemoteServices(String pattern, Vector hosts) {
    Vector services = new Vector();
    String service = pattern + "ScanlineService";
    System.out.println("building host table...");
    for (int i = 0; i < hosts.size(); i++) {
      String host = (String) hosts.elementAt(i);
      String url = "rmi://" + host + "/" + service;
      System.out.println("  trying: " + url + "...");
      boolean ok = true;
      try {
        services.addElement((ScanlineTransport) Naming.lookup(url));
      }
      catch (Exception e) {
        System.err.println("    " + e);
        // A host that fails is removed from the caller's vector, and i is stepped back so the host
        // that shifts into slot i is tried next. The vector ends up listing only the hosts that
        // answered.
        hosts.removeElementAt(i--);
        ok = false;
      }
      if(ok) {
        System.err.println("    ok!");
      }
    }
    // convert to an array
    int si = 0;
    ScanlineTransport[] s = new ScanlineTransport[services.size()];
    for (Enumeration e = services.elements(); e.hasMoreElements();) {
      s[si++] = (ScanlineTransport) e.nextElement();
    }
    System.out.println("using " + s.length + " host(s)");
    return s;
  }

  /**
   * Needs a pattern, a width and a height; the block size is optional and defaults to 5. Fewer
   * than three arguments print the usage with the pattern list and exit with status 2, and a
   * non-numeric size throws NumberFormatException.
   */
  public static void main(String[] args) {
    int bs = 5; // block size
    if (args.length < 3) {
      System.err.println("  Usage: ScanlineClient pattern x y [block-size]");
      System.err.println("    where pattern is one of");
      String[] patterns = ScanlineServiceControl.patterns;
      for (int i = 0; i < patterns.length; i++) {
        System.err.print("    '" + patterns[i] + "'"
            + (i == patterns.length - 1 ? "\n" : ",\n"));
      }
      System.exit(2);
    }
    String pattern = args[0];
    int x = Integer.parseInt(args[1]);
    int y = Integer.parseInt(args[2]);
    if (args.length > 3) {
      bs = Integer.parseInt(args[3]);
    }
    System.out.println("block-size is " + bs);

    new ScanlineClientFrame(pattern, x, y, bs);
  }

  /**
     * Creates an instance of ScanlineClientFrame
   */
    public ScanlineClientFrame(String pattern, int x, int y, int bs) {
    super("Scanline Client - " + pattern);
    xx = x;
    yy = y;
    pixeldata = new int[xx * yy];
    // Only the top byte is set, to 0xff, and the colour bytes are zero, so rows not yet rendered
    // show black.
    int black = 0xff << 24;
    for (int i = 0; i < xx * yy; i++) {
      pixeldata[i] = black;
    }

    // The default box is the unit square from 0 to 1 on both axes; the Mandelbrot pattern replaces
    // it below.
    ll = new ComplexNumber(0f, 0f);
    ur = new ComplexNumber(1f, 1f);

    IndexToTrueColorFilter filter = null;

    // look for Mandelbrot and use that bounding box;
    // the filter converts index values to true colour
    if(pattern.equals("Mandelbrot")) {
      ll = new ComplexNumber(-2.0f, -1.5f);
      ur = new ComplexNumber( 1.0f,  1.5f);
      filter = new IndexToTrueColorFilter();
    }

    if(pattern.equals("Noop"));
    else if(pattern.equals("Random"));
    else if(pattern.equals("RGB"));
    // RGB8 data also goes through the index filter
    if(pattern.equals("RGB8")) {
      filter = new IndexToTrueColorFilter();
    }

    init(pixeldata, filter);

    // get services from registry
    services = getRemoteServices(pattern, getHosts());
    if (services.length == 0) {
      System.err.println("no host answered for " + pattern);
      System.exit(1);
    }
    // Allocated only after the lookup succeeds and before cycle, which writes into it.
    submitted = new boolean[y];
    cycle(bs);
  }

} // ScanlineClientFrame
