/*
 * Starts one maximum-priority thread that spins forever shifting a long, which keeps a processor
 * busy until the process is killed.
 */
package net.soltanix.misc;

public class TestComputeThread extends Thread {

    long x;
    
    public TestComputeThread() {
    	x = 0;
        setPriority(Thread.MAX_PRIORITY);
    }
    
    public void run() {
        while (true) {
            x <<= 1;
        }
    }

    public static void main(String[] argv) {
        new TestComputeThread().start();
    }

}
