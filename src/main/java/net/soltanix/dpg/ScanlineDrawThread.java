/*
 * Background poller that copies finished scanlines from the remote services into a shared pixel
 * array and repaints them row by row. It sweeps all rows again and again, without sleeping, until
 * each row has been drawn once.
 */
package net.soltanix.dpg;

public class ScanlineDrawThread extends Thread {

  public void run() {
    while(remaining>0) {
    for (int i=0; i<y; i++) {
      // Uses the same row-to-service mapping as render, so each row is polled on the service it
      // was sent to.
      int n = (i) % servers.length;
      if (submitted[i]) {
        if(!done[i]) {
          try {
            if (servers[n].isValid(i)) {
              int[] j = servers[n].getPixels(i);
              int k = 0;
              // Copies x values into row i of the row-major array.
              for (int p = i * x; p < i * x + x; p++) {
                pixeldata[p] = j[k++];
              }
              canvas.getSource().newPixels(0, i, x, 1);
              canvas.repaintScanline(i);
              done[i]=true;
              --remaining;
            }
          }
          catch (Exception e) {
            // A row whose poll throws is left not done and is retried on the next sweep.
            e.printStackTrace(System.err);
          }
        }
      }
    }
    }
  }

  public ScanlineDrawThread(ScanlineTransport[] s, int[] p, 
                            boolean[] b, ScanlineCanvas c, 
                            int xx, int yy) {
    servers = s;
    pixeldata = p;
    submitted = b;
    canvas = c;
    remaining=y=yy;
    x=xx;
    done = new boolean[yy];
    for(int i=0; i<yy; i++) {
      done[i]=false;
    }
  }

  private static String _rcsid = "$Id: ScanlineDrawThread.java,v 1.5 1998/03/29 09:27:18 devuser Exp $";
  ScanlineTransport[] servers;
  int[] pixeldata;
  boolean[] submitted;
  ScanlineCanvas canvas;
  boolean[] done;
  int remaining,x,y;
} // ScanlineDrawThread
