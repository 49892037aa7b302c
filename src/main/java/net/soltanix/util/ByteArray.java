/*
 * Static helpers for writing bytes as lowercase hex text, rotating int bits and copying byte
 * arrays, with a main that prints sample results to standard error. toString(byte[]) formats each
 * byte with toString(byte), which splits it into high and low nibbles for nibbleToDigit.
 */
package net.soltanix.util;

import java.io.StringWriter;

public class ByteArray {
    static final String _rcsid="$Id$";

    public static char nibbleToDigit(byte b) {
        // Masking keeps only the low four bits, so 11 maps to 'b' and 3 maps to '3'.
        char c = (char)(b & 0xF);

        if (c > 9)
            return (char) ((c - 10) + 'a');
        else
            return (char) (c + '0');
    }
    
    public static String toString(byte[] ba) {
        StringWriter w = new StringWriter();
        int len = ba.length;

        if (len > 0) {
            for (int i = 0; i < len; i++) {
                w.write(toString(ba[i]));
                // The space goes only between bytes, so {1,2,3} gives "01 02 03" and an empty
                // array gives "".
                if (i != (len -1))
                    w.write(" ");
            }
        }

        return w.toString();
    }

    public static String toString(byte b) {
        StringBuffer s = new StringBuffer();
        // The shift sign-extends negative bytes, but nibbleToDigit masks the result, so 0x80 gives
        // "80".
        s.append(nibbleToDigit((byte) (b >> 4)));
        s.append(nibbleToDigit(b));
        return s.toString();
    }

    public static int rotateLeft(int in, int k) {
        // Bits shifted out on the left come back on the right, so rotateLeft(0x80000001, 1) gives
        // 0x00000003.
        return (in<<k) | (in>>>(32-k));
    }

    public static void copy(byte[] a, byte[] b) {
        // assume equal lengths
        int alen = a.length;
        // Copies a.length elements, so any extra elements of a longer b keep their values.
        for (int i = 0; i < alen; i++) {
            b[i] = a[i];
        }
    }


    public static void main(String[] args) {
        byte[] basic = new byte[]{1,2,3};
        System.err.println(ByteArray.toString(basic));

        byte[] test = "this is a test".getBytes();
        System.err.println(ByteArray.toString(test));

        byte[] bytes = new byte[5];
        bytes[0] = (byte) 0x7f;
        bytes[1] = (byte) 0x80;
        bytes[2] = (byte) 0xff;
        bytes[3] = (byte) '1';
        bytes[4] = (byte) 0x00;

        System.err.println(ByteArray.toString(bytes));

        byte[] source = new byte[]{1,2,3,4};
        byte[] dest = new byte[source.length];
        ByteArray.copy(source, dest);

        System.err.println("source = " + ByteArray.toString(source) +
                           ", target = " + ByteArray.toString(dest));

        
    }

};
