/*
 * Animates one firefly on a shared AWT canvas from its own thread: each frame randomly nudges the
 * velocity, moves and bounces the position off the canvas edges, and draws a small rectangle
 * coloured by speed. It then waits and paints over the previous position in the background colour.
 * The owner must call init, which reads the canvas size and builds the colour table that move
 * indexes into, before start. The volatile state field is the only control channel: the force
 * methods set it and the run loop checks it once per frame, so a change takes effect after the
 * current frame.
 */
package net.soltanix.demo;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Random;

public
class Firefly extends Thread {

    /**
     * Largest change to each velocity component per frame; with 1 the change is -1, 0 or +1.
     */
    private static int differential = 1;
    private static int xs = 3;
    private static int ys = 3;
    
    protected static final int STOPPED = 1;
    protected static final int SUSPENDED = 2;
    protected static final int STARTED = 3;

    private Canvas canvas;
    private Random random;
  
    private int xVel = 0;
    private int yVel = 0;
    
    private int xPos;
    private int yPos;
    private int xPrev;
    private int yPrev;
    
    private int width;
    private int height;
    
    private Color bg;
    
    private int maxVV;
    private int maxHV;
    
    private int latency;
    
    private Color[] colors;
    private Color color;
    
    private volatile int state = STOPPED;
    
    /**
     * State is set before the thread starts so that run's first check sees STARTED rather than the
     * initial STOPPED, which would end the thread at once.
     */
    public void start()
    {
        state = STARTED;
        super.start();
    }
    
    public void init()
    {
        Dimension dim = canvas.size();
        width = dim.width;
        height = dim.height;
        xPos = width/2;
        yPos = height/2;
        bg = canvas.getBackground();
        
        // One colour per possible speed sum |xVel|+|yVel|, which ranges 0..maxHV+maxVV; with both
        // maxima 2 there are 5 levels, from (0,255,0) at rest to (204,51,0) at full speed.
        int levels = maxHV + maxVV + 1;

        colors = new Color[levels];
        for(int w=0;w<levels;w++) {
            colors[w] = new Color(
                w * 255/levels , 255 - w * 255/levels  , 0);
        }
    }
    
    public void run() 
    {
        
        Graphics g = canvas.getGraphics();
        if(g == null) {
            System.err.println("Firefly can't run with uninitialized graphics context");
                return;
        }

        while(true) {

            switch(state) {

            default:
                System.err.println("help. this firefly is confused");
                return;

            case SUSPENDED:

                try {
                    sleep(100);
                }
                catch(InterruptedException e){
                }
                break;


            case STOPPED:
                return;
            
            case STARTED:
                
                move();

                g.setColor(color);
                g.fillRect(xPos, yPos, xs, ys);

                try {
                    sleep(latency);
                }
                catch(InterruptedException e){
                }
                Thread.yield();
                g.setColor(bg);
                g.fillRect(xPrev, yPrev, xs, ys);
                
                // The rectangle just drawn stays visible until the next frame erases it; the first
                // frame erases at (0,0) because the previous position starts at zero.
                xPrev = xPos;
                yPrev = yPos;
            }            
        }
    }

    public void forceSuspend()
    {
        state = SUSPENDED;
    }
    
    public void forceResume()
    {
        state = STARTED;
    }


    public void forceStop()
    {
        state = STOPPED;
    }

    public void move()
    {
        xVel = step(xVel, differential, -maxHV, maxHV);
        yVel = step(yVel, differential, -maxVV, maxVV);
        
        color = colors[Math.abs(xVel) + Math.abs(yVel)];

        xPos += xVel;
        yPos += yVel;
        
        if((xPos > (width - xs) && xVel > 0)
           || (xPos < xs && xVel < 0))
            xVel = - xVel;
        
        if((yPos > (height - ys) && yVel > 0) 
           || (yPos < ys && yVel < 0))
            yVel = - yVel;
    }

    public void setBounds(int w, int h) {
        width = w;
        height = h;
    }
    
    /**
     * Adds a random offset from -step to step, taken as a remainder modulo 2*step+1 and then
     * shifted, and clamps the sum to ±max.
     */
    private int step(int position, int step, int min, int max) {
        int delta  = position
            + ((Math.abs(random.nextInt()) % ((step * 2) + 1)) - step);
        if(delta > max) delta = max;
        if(delta < -max) delta = -max;
        return(delta);
    }

  
    Firefly(int seed, String name, Canvas canvas, int latency,
            int maxHV, int maxVV
            ) 
    {
        super(name);

        this.latency = latency;

        this.maxHV = maxHV;
        this.maxVV = maxVV;
        
        this.canvas = canvas;
        random = new Random(seed);
    }
    
    private String _rcsid = "$Id: Firefly.java,v 1.4 1998/05/06 19:47:16 devuser Exp $";
}
