package net.soltanix.rcs;

import java.util.Collection;
import java.util.Date;

/** encapsulates a subset of data related to a named
* revision, combining its LogEntry and Modification.
*/
public class Revision
implements Comparable, Versioned
{
	public static final String _rcsId =
		"$Id: Revision.java,v 1.14 1999/08/07 01:13:55 devuser Exp $";
	
	private LogEntry logEntry;
	private Modification modification;
	
	
	/** get string version of this revision section.
	* @return revision string
	*/
	public String getVersion()
	{
		// Version, changes, comments and counts come from the Modification; author, date, state
		// and links come from the LogEntry.
		return( modification.getVersion() );
	}
	
	/** get changes to previous version.
	* for the head version, this returns the entire source as +lines.
	*/
	public String getChanges()
	{
		return( modification.getChanges() );
	}
	
	/** get change comments.
	*/
	public String getComments()
	{
		return( modification.getComments() );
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
		return( modification.getAddedCount() );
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
		return( modification.getRemovedCount() );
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
		return( modification.getLineCount() );
	}
	
	/** set the value of lines added/modified.
	* @param count how many new lines there are
	*/
	protected void setAddedCount( int count )
	{
		// This writes through to the shared Modification, so the change is visible to any other
		// holder of it.
		modification.setAddedCount( count );
	}
	
	/** set the value of lines removed.
	* @param count how many lines were removed
	*/
	protected void setRemovedCount( int count )
	{
		modification.setRemovedCount( count );
	}
	
	/** get the revision author.
	*/
	public String getAuthor()
	{
		return( logEntry.getAuthor() );
	}
	
	/** get the revision commit date.
	* @return date of checkin (java.util.Date)
	*/
	public Date getDate()
	{
		return( logEntry.getDate() );
	}
	
	/** get the revision state.
	* @return revision state
	*/
	public String getState()
	{
		return( logEntry.getState() );
	}
	
	/** get the next revision.
	* @return next revision (null if there is none)
	*/
	public String getNextVersion()
	{
		return( logEntry.getNextVersion() );
	}
	
	/** get branches from this Revision.
	* @return List of String objects branching from this revision.
	* The list is empty if none.
	*/
	public Collection getBranches()
	{
		return( logEntry.getBranches() );
	}
	
	/** comparison only checks for version.
	* @param o object to compare to this
	* @return the result of comparing this version with the other version
	*/
	public int compareTo( Object o )
	{
		// Comparison uses only the version, so two Revisions with equal versions compare as 0 even
		// if their other data differs.
		return( RevisionMap.versionCompareTo( getVersion(),
			((Versioned) o).getVersion() ) );
	}
	
	/** return a one-line description of this Revision.
	*/
	public String toSummaryString()
	{
		return( DataFormatter.toSummaryString( this ) );
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer( "Revision[" );
		sb.append( logEntry + " " + modification );
		sb.append( ']' );
		return( sb.toString() );
	}
	
	/** for debugging purposes.
	*/
	public void dump()
	{
		
		System.err.println( "Revision "+getVersion()+": "+"+"+getAddedCount()+
			" -"+getRemovedCount() );
		System.err.println( "  author: "+getAuthor() );
		System.err.println( "  date: "+getDate() );
		System.err.println( "  comment: "+getComments() );
	}
	
	public Revision( LogEntry le, Modification mod )
	{
		logEntry = le;
		modification = mod;
	}
	
} // Revision
