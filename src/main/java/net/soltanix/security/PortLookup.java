/*
 * Builds a table from port/protocol strings to service names, read either from a local
 * services-style file or over the network from the IANA port list, and prints one answer per
 * query. The command-line entry point parses arguments into a query list and an optional file
 * name, then loads the table and answers each query in order. The table is rebuilt by each
 * readServices call, so doQuery gives results only after a load has run.
 */
package net.soltanix.security;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* looks up port/protocol pairs in a services file or the IANA port list.
*/
public class PortLookup
{
	private static String IANA_PORT_URL = "http://www.isi.edu/in-notes/iana/assignments/port-numbers";
	
	Vector queries;
	Hashtable services;
	private String fileName = null;
	
	private String _rcsid = "$Id: PortLookup.java,v 1.7 1999/08/07 01:13:55 devuser Exp $";
	
	/**
	 * The key must match the second column exactly, e.g. "23/tcp"; anything absent yields
	 * "[unknown]".
	 */
	public String doQuery( String service )
	{
		String response = (String) services.get( service );
		if ( response == null )
			response = "[unknown]";
		return( response );
	}
	
	public void readServices( String filename )
	throws FileNotFoundException,  IOException
	{
		services = new Hashtable();
		BufferedReader ifp = null;
		// A null file name means the network list is read instead of a local file.
		if ( filename == null )
		{
			URL ifurl = new URL( IANA_PORT_URL );
			System.err.print( "reading "+IANA_PORT_URL+".. " );
			ifp = new BufferedReader( new InputStreamReader( ifurl.openStream() ));
			// skip the preamble up to the first dashed line
			String buf;
			while ( (buf = ifp.readLine()) != null )
			{
				// The preamble ends at the first line longer than five characters that begins with
				// five dashes; the data records follow it.
				if ( buf.length() > 5 && buf.substring( 0, 5 ).equals( "-----"))
					break;
			}
		} else {
			System.err.print( "reading "+filename+".. " );
			ifp = new BufferedReader( new InputStreamReader( new FileInputStream( filename ) ));
		}
		String buf;
		while ( (buf = ifp.readLine()) != null )
		{
			if ( buf.startsWith( "#" ))
				continue;    // discard comments
			if ( buf.length() == 0 )
				continue;    // discard empty records
			StringTokenizer st = new StringTokenizer( buf, " \t" );
			String name = "",  portproto = "",  alias = "";
			if ( st.hasMoreTokens() )
				name = st.nextToken();
			if ( st.hasMoreTokens() )
				portproto = st.nextToken();
			// Clearing the delimiter set returns the rest of the line as one token, its leading
			// separator included.
			if ( st.hasMoreTokens() )
				alias = st.nextToken( "" ); // rest of this
			// A line with a name but no second field is rejected, which stops the whole load.
			if ( portproto.equals( "" ))
			{
				throw new IOException( "error: invalid services file format near '"
					+name+"'");
			}
			// could parse, but just save pre-formatted
			services.put( portproto, name + "\t\t" + alias );
		}
		ifp.close();
		System.err.println( "done" );
	}
	
	private static void dumpUsage()
	{
		System.err.println( "\tUsage: PortLookup port/protocol [-f | --file file]" );
		System.err.println( "\t\tif a local file is not specified, default is \n\t\t"
			+IANA_PORT_URL );
		System.err.println( "\n\tIf you have a slow (or no!) network connection, this might take a\n\twhile. Use -f instead." );
		System.err.println( "\n\ti.e. java net.soltanix.security.PortLookup 7/udp 23/tcp -f /etc/services" );
		// Exits with status 2, so no code after a call to this method runs.
		System.exit( 2);
	}
	
	private void parseArgs( String args[] )
	{
		if ( args.length < 1 )
		{
			dumpUsage();
		}
		queries = new Vector();
		// parse and sort the arguments
		for ( int idx = 0; idx < args.length; idx++ )
		{
			String arg = args[idx];
			if ( arg.substring( 0, 1 ).equals( "-" ))
			{
				if ( arg.equals( "-f" ) || arg.equals( "--file" ))
				{
					if ( idx < args.length - 1 )
					{
						// A repeated -f keeps the last file name; -f as the final argument falls
						// through to the error.
						fileName = args[++idx]; // next c-l arg is filename
						continue;
					}
				}
				// else, didn't find the arg's we wanted, so
				System.err.println( "error: invalid command-line argument" );
				dumpUsage();
			} else {
				queries.addElement( arg );
			}
		}
		if ( queries.size() == 0 )
		{
			System.err.println( "error: missing port/protocol argument" );
			dumpUsage();
		}
	}
	
	public void processQueries()
	{
		try
		{
			// A failed read of either source ends the program with status 1 before any query is
			// answered.
			readServices( fileName );
		} catch (Exception x) {
			System.err.println( "couldn't read '" + fileName + "'" );
			System.err.println( x );
			System.exit( 1 );
		}
		// process queries
		Enumeration qs = queries.elements();
		while ( qs.hasMoreElements() )
		{
			String service = (String) qs.nextElement();
			System.out.println( "  "+service+":\t\t"+doQuery( service ));
		}
	}
	
	public static void main( String args[] )
	{
		PortLookup lookup = new PortLookup();
		// Must run first, since it sets the query list and file name that processQueries uses.
		lookup.parseArgs( args );
		lookup.processQueries();
	}
	
}
