package net.soltanix.rcs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

/**
* a RCS file abstraction.
*
* <p> access is provided only for <em>keys</em> corresponding to known data.
*
* @see Element
* @see ControlInformation
* @see Header
* @see History
*
* <br><B>Limitations/assumptions:</B>
* <ul>
*	<li> doesn't handle compressed RCS files
* </ul>
*/
public class RcsObject implements Comparable
{
	private static String _rcsId =
		"$Id: RcsObject.java,v 1.14 1999/08/07 01:13:55 devuser Exp $";
	
	private String fileName;
	private Header header;
	private History history;
	
	/** get the absolute path name this object represents.
	* @return absolute filename RcsObject is attached to
	*/
	public String getName()
	{
		// The path is resolved each call, so equality, hashing and ordering all use the absolute
		// path rather than the name as given.
		File file = new File( fileName );
		
		return( file.getAbsolutePath() );
	}
	
	/** get the Header info structure.
	* @see Header
	*/
	public Header getHeader()
	{
		return( header );
	}
	
	/** return a Revision corresponding to the origin
	* of this RCS file.
	*
	* @return the first revision
	*/
	public Revision getFirstRevision()
	{
		return( history.getFirstRevision() );
	}
	
	/** return a Revision corresponding to the head
	* of this RCS file.
	*
	* @return the head revision
	*/
	public Revision getHeadRevision()
	{
		// Head is looked up by the version named in the header, so it requires that the history
		// contains that version.
		return( history.get( header.getHead() ) );
	}
	
	/** return a Revision corresponding to a specific
	* revision.
	*
	* @param version a valid revision
	* @return the revision, lines modified, etc.
	*/
	public Revision getRevision( String version )
	{
		return( history.get( version ) );
	}
	
	/**
	 * returns a Collection of all the Revision available
	 * for this RCS file. this will be a representation of the
	 * history section of the file.
	 */
	public Collection getRevisions()
	{
		return( history.values() );
	}
	
	/** sort by file name.
	*/
	public int compareTo( Object o )
	{
		// Sorting uses the same absolute path as equals, so the ordering is consistent with
		// equality.
		return (this.getName().compareTo( ((RcsObject)o).getName() ));
	}
	
	/** equal if both objects refer to the same absolute file name.
	*/
	public boolean equals( Object o )
	{
		// Equality and hashCode both depend only on the absolute path, which keeps them consistent
		// for hash-based collections.
		return( o instanceof RcsObject && getName().equals( ((RcsObject) o).getName() ) );
	}
	
	/** returns a hash code for this Object.
	*/
	public int hashCode()
	{
		return getName().hashCode();
	}
	
	private void init()
	throws FileNotFoundException, ParserException
	{
		// read & parse the actual file
		InputStreamReader istream = new FileReader( fileName );
		BufferedReader reader = new BufferedReader( istream );
		try
		{
		// The header and the history share one reader. The header must be parsed first because the
		// history section follows it in the file.
		header = new Header( reader );
		header.parse();
		
		history = new History( reader );
		history.parse();
		
		} finally {
		try
		{
			// A close failure is ignored: the sections are parsed into memory, or have failed.
			istream.close();
			reader.close();
		} catch (IOException ioe) {}
		}
	}
	
	/** return a one-line description of this RcsObject.
	*/
	public String toSummaryString()
	{
		return( DataFormatter.toSummaryString( this ) );
	}
	/**
	Returns a String representation of this object, made of
	its header and history.
	*/
	public String toString()
	{
		StringBuffer sb = new StringBuffer( "RcsObject[" );
		sb.append( header );
		sb.append( ' ' );
		sb.append( history );
		sb.append( ']' );
		return( sb.toString() );
	}
	
	/** dump the entire RCS file to stderr.
	*
	* <br>For debugging only.
	*/
	public void dump()
	{
		header.dump();
		history.dump();
	}
	
	/**
	* dump a single RCS revision to stderr.
	*
	* @param revision the revision to dump
	* @return true if revision was dumped (false if not found)
	* <br>For debugging only.
	*/
	public boolean dump( String revision )
	{
		return ( history.dump( revision ) );
	}
	
	/** basic test method.
	*/
	private static void main( String[] args )
	{
		// dumb usage: test command-line RCS file parsing
		if ( args.length < 1 )
		{
			System.err.println( "Usage: RcsObject file" );
			System.exit( 2 );
		}
		String infile = args[0];
		
		RcsObject rcs = null;
		try
		{
			rcs = new RcsObject( infile );
		} catch (FileNotFoundException fnfe) {
			System.err.println( "invalid filename '"
				+ infile
				+ "'" );
			System.exit( 1 );
		} catch (ParserException pe) {
			pe.printStackTrace();
			System.exit( 1 );
		}
		
		System.err.println( rcs );
		System.err.println( "name: "+rcs.getName() );
		rcs.dump();
	}
	
	/**
	 * constructor to load values from an RCS file.
	 * for file open or load errors, an exception is thrown.
	 *
	 * @exception FileNotFoundException if the file could not be opened
	 * @exception ParserException if the RCS file was not parsable
	 */
	public RcsObject( String filename )
	throws FileNotFoundException, ParserException
	{
		fileName = filename;
		// Parsing happens in the constructor, so a constructed object always has its header and
		// history loaded.
		init();
	}
	
} // RcsObject
