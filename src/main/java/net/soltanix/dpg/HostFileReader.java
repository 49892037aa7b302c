/*
 * Reads a text file into a Vector of non-empty lines, skipping any line that starts with '#', and
 * can copy such a Vector into a String array. fileName is public and read on each getHosts call,
 * so it can be changed between calls.
 */
package net.soltanix.dpg;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public
class HostFileReader {

    public String fileName = null;

    Vector getHosts()
        throws FileNotFoundException, IOException
    {
        Vector hosts = new Vector();
        BufferedReader reader =
            new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName)));
        String host; 
        do {
            host = reader.readLine();
            // A '#' after leading spaces does not count, so such a line is kept whole.
            if(host != null && !host.startsWith("#")
               && host.length() > 0 )
            {
                hosts.addElement(host);
            }
        } while (host != null);
        reader.close();
        return(hosts);
    }

    public static String[] createHostArray(Vector hosts)
    {
        String[] hostArray = new String[hosts.size()];
        for(int i=0;i<hosts.size();i++) {
            hostArray[i] = (String)hosts.elementAt(i);
        }
        return(hostArray);
    }   
        

    public HostFileReader(String file)
    {
        fileName = file;
    }                                        

    private static String _rcsid = "$Id: HostFileReader.java,v 1.2 1998/03/13 01:01:06 devuser Exp $";
}
