package net.soltanix.rcs;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* reader for a single RCS modification section.
*
* <p> It reads lines from a BufferedReader and converts them into
* the appropriate Elements.
*
* <p> access is provided only for <em>keys</em> corresponding to known data.
*
* @see Element
* @see ControlInformation
* @see LogEntry
* @see History
*
* <br><B>Limitations/assumptions:</B>
* <ul>
* <li> treats "text" specially, always.  either fix this or ensure
* field not accidentally supplied
* </ul>
*/
public class Modification extends
ControlInformation implements Comparable, Versioned
{
	// delimiter used to bracket element values
	protected static char DELIMITER = '@';
	
	/**
	 * Key names are shared with the element keys read from the file, so they must match the RCS
	 * field names exactly.
	 */
	protected static final String VERSION = "version";  // Revision number
	protected static final String LOG = "log";	// Change comments
	protected static final String TEXT = "text";	// Patch data
	
	/**
	 * Only these three keys are accepted by isKeyAllowed; any other key in this section is not
	 * part of the Modification.
	 */
	private static Collection keys = ControlInformation.makeKeyCollection(
		new String[] { VERSION, LOG, TEXT });
	
	public static final String _rcsId =
		"$Id: Modification.java,v 1.13 1999/08/07 01:13:55 devuser Exp $";

	private int added = 0;
	private int removed = 0;
	
	private String version;   // Version number
	private String text;	  // Changes
	private String log;	      // Comments

	private boolean isHeadRevision = false;
	
	/** get string version of this revision section.
	* @return revision string
	*/
	public String getVersion()
	{
		return( version );
	}
	
	/** get changes to previous version.
	* for the head version, this returns the entire source as +lines.
	*/
	public String getChanges()
	{
		return( text );
	}
	
	/** get change comments.
	*/
	public String getComments()
	{
		return( DataConverter.getUndelimitedString( log ));
	}
	
	/** get the number of lines added or modified since
	* the previous revision.
	*
	* @return number of added lines
	* @see #getLineCount
	* @see #getRemovedCount
	*/
	public int getAddedCount()
	{
		return( added );
	}
	
	/** get the number of lines removed since the
	* previous revision.
	*
	* @return number of removed lines
	* @see #getLineCount
	* @see #getAddedCount
	*/
	public int getRemovedCount()
	{
		return( removed );
	}
	
	/** get the number of lines in the file at this revision.
	* you can also add+del the values returned by getAddedCount()
	* and getRemovedCount().
	*
	* @return number of lines in this Revision
	* @see #getRemovedCount
	* @see #getAddedCount
	*/
	public int getLineCount()
	{
		// The result is added minus removed, not their sum.
		return( added - removed );
	}
	
	/** set the number of lines added or modified since
	* the previous revision.
	*/
	protected void setAddedCount( int added )
	{
		this.added = added;
	}

	/** set the number of lines removed since the
	* previous revision.
	*/
	protected void setRemovedCount( int removed )
	{
		this.removed = removed;
	}

	/**
	* Parses this section of the RCS file.  Only call once.
	*
	* <p>Makes sure all required fields are set. Optional fields may be
	* filled in as well.
	*
	*/
	public boolean parse()
	throws ParserException
	{
		try
		{
			// special, since "version" is not in standard form
			Element elt = getFirstElement( VERSION );
			// The version element is stored in the map before super.parse(), so it is already
			// present when the remaining fields are read.
			map.put( elt.getKey(), elt );
			version = (String) elt.getValue();
		} catch (IOException ioe) {
			throw new ParserException( ioe.getMessage() );
		}
		// This reads the remaining elements, so log and text are only available after this call.
		super.parse();
		log = (String) getElement( LOG ).getValue();
		text = (String) getElement( TEXT ).getValue();
		
		// The map is cleared once the values are copied into fields; the getters then rely only on
		// version, log and text.
		clear();
		
		return( false );
	}
	
	/**
	 * Reads the next element. This is specialized because of the
	 * delimiter character.
	 * Assumes all elements are similar to the "log"
	 * element, where the key is followed immediately by the value.
	 */
	protected Element parseNextElement()
	throws IOException, ParserException
	{
		Element elt = new Element();
		// The key occupies its own line, and the value starts with the opening delimiter on the
		// next line.
		String key = reader.readLine();
		elt.setKey( key );
		reader.read(); // throw away the opening delimiter
		
		StringBuffer val = new StringBuffer();
		boolean gotEnd = false;
		
		char last = 0, last2 = 0, c = 0;
		
		do
		{
			// The last two characters are kept so a doubled delimiter ("@@") is recognised as an
			// escaped character rather than the end of the value.
			last2 = last; last = c;
			c = (char) reader.read();
			
			// a single delimiter not followed by another one ends the value
			if ( c != DELIMITER && last == DELIMITER
				&& last2 != DELIMITER )
			{
				gotEnd = true;
			}
			if ( !gotEnd )
				val.append( c );
			// the second '@' of an escaped pair can't start a closing delimiter
			if ( c == DELIMITER && last == DELIMITER )
				c = 0;
		} while ( !gotEnd && reader.ready() );
		if ( !gotEnd )
			System.err.print( "![M]" );
		// The closing delimiter was appended before the end was detected. For "@abc@\n", val is
		// "abc@" here and becomes "abc".
		int sz = val.length();
		val.deleteCharAt( sz - 1 );
		
		// For a CRLF line end, the read stopped at '\r', so the rest of the line is consumed to
		// leave the reader at the next key.
		if ( c == '\r' )// part of true CRLF file?
		{
			reader.readLine(); // read to end (e.g. newline)
		}
		
		// Only the text field carries diff or full-source lines, so only it updates the added and
		// removed counts.
		if ( key.equals( TEXT ) )
		{
			countLines( val.toString() );
		}
		
		elt.setValue( val.toString() );
		
		return( elt );
	}
	
	/** count lines added/deleted.
	* @param val the string value of the 'text' field
	* @exception ParserException if the delta section is invalid
	*/
	private void countLines( String val )
	throws ParserException, IOException
	{
		// assumes text is either a delta or a diff depending on
		// if this is the HEAD section
		char[] chars = new char[val.length()];
		val.getChars( 0, val.length(), chars, 0 );
		CharArrayReader buffer = new CharArrayReader( chars );
		BufferedReader in = new BufferedReader( buffer );
		String line = null;
		
		// The head revision stores the whole file, so every line counts as added. Other revisions
		// store an RCS diff.
		if ( isHeadRevision )
		{
			while ( in.readLine() != null )
			{
				added++;
			}
		} else { // not head revision, assume diff format
			while( (line = in.readLine()) != null )
			{
				// Only "a" and "d" command lines change the counts. The content lines that follow
				// an "a" are skipped below, so they are never read as commands.
				if ( line.startsWith( "a" ) || line.startsWith( "d" ))
				{
					// add/delete
					int delta = parseDelta( line );
					
					if ( delta > 0 )
					{
						this.added += delta;
						// skip this many additions/adjustments
						for ( int i = 0; i < delta; i++ )
						{
							// An add command is followed by exactly delta lines of new text.
							in.readLine();
						}
					} else
						this.removed -= delta;
				}
			}
		}
		
	} // countLines(String)
	
	/** parse the add/delete string. only returns the number
	* of lines
	*/
	private static int parseDelta( String delta )
	throws ParserException
	{
		int ret = 0;
		String rest = null;
		
		StringTokenizer st = new StringTokenizer( delta );
		// The first token is the command plus its line number, e.g. "a12". The second token is the
		// line count, e.g. "3".
		rest = st.nextToken(); // skip the command and line number
		// grab line count
		rest = st.nextToken();
		int thiscount = Integer.parseInt( rest );
		
		// For example, "a12 3" returns 3 and "d5 2" returns -2. Any other prefix throws.
		if ( delta.startsWith( "a" ) )
		{
			ret += thiscount;
		} else if ( delta.startsWith( "d" ) ) {
			ret -= thiscount;
		} else {
			throw new ParserException( "invalid log delta '"
				+ delta + "'");
		}
		return( ret );
	}
	
	/** this is needed for proper revision sorting/version compares.
	* compares on version string.
	*/
	public int compareTo( Object o )
	{
		// Ordering is by revision number via versionCompareTo, so any Versioned object can be
		// compared, not only Modifications.
		return( RevisionMap.versionCompareTo( getVersion(),
			((Versioned) o).getVersion() ));
	}
	
	/**
	 * Check whether the supplied key is part of the Modification
	 * data structure.
	 */
	protected boolean isKeyAllowed( String key )
	{
		return ( keys.contains( key ));
	}
	
	/** get the valid keys.
	* @see #isKeyAllowed
	*/
	protected Collection getAllowedKeys()
	{
		return( keys );
	}
	
	public void dump()
	{
		System.err.print( "version: "+version );
		System.err.println( "+"+added+" -"+removed );
		System.err.println( "comments: "+getComments() );
	}
	public String toString()
	{
		StringBuffer sb = new StringBuffer( "Modification[" );
		sb.append( version+": +" );
		sb.append( added );
		sb.append( " -" );
		sb.append( removed );
		sb.append( ": " );
		sb.append( getComments() );
		sb.append( ']' );
		return( sb.toString() );
	}
	
	/** test method.
	* @exception FileNotFoundException if the test argument isn't a file
	* @exception ParserException if an RCS file format error happens
	*/
	public static void main( String args[] ) throws
	ParserException, FileNotFoundException
	{
		// dumb usage: test command-line RCS file parsing
		if ( args.length < 1 )
		{
			System.err.println( "Usage: rcs.Modification file" );
			System.exit( 2 );
		}
		String infile = args[0];
		
		FileReader istream = new FileReader( infile );
		BufferedReader reader = new BufferedReader( istream );
		
		Header header = new Header( reader );
		System.err.print( "skipping header.. " );
		header.parse();
		System.err.println( "ok." );
		
		LogEntry entry = null;
		System.err.print( "skipping log entries.. " );
		do {
			entry = new LogEntry( reader );
		} while (!entry.parse() );
		System.err.println( "ok." );
		
		// grab the first revision
		String rev = entry.getVersion();
		
		// skip the 'desc' block
		System.err.print( "skipping 'desc' block.. " );
		History.parseDescriptionBlock( reader );
		System.err.println( "ok." );
		
		Modification mod = null;
		Vector modList = new Vector();
		boolean first = true;
		do {
			// Only the first section after the description block is treated as the head revision,
			// whose text is the full source.
			mod = new Modification( reader, (first) );
			
			mod.parse();
			first = false;
			modList.addElement( mod );
			mod.dump();
		} while (!mod.getVersion().equals( rev ) );
		
	} // main()
	
	public Modification( BufferedReader rdr, boolean head )
	{
		super( rdr );
		// This flag decides in countLines whether the text is counted as the full file or as a
		// diff.
		isHeadRevision = head;
	}
	
} // Modification
