/*
 * Maps the integer cracker state codes 0 to 4 to human-readable descriptions, held in one static
 * map that is filled once at class load.
 */
package net.soltanix.security;

import java.util.HashMap;
import java.util.Map;

/**
* describes some convenient API's for maintaining
* a cracker's state.
*/
public class CrackerState implements CrackerStates
{
	
	private static HashMap descriptions = new HashMap();
	
	private static String _rcsId = "$Id$";
	
	static
	{
		descriptions.put( new Integer( 4), "state machine is broken!" );
		descriptions.put( new Integer( 0), "cracker is created but not started" );
		descriptions.put( new Integer( 1), "cracker is started" );
		descriptions.put( new Integer( 2), "cracker is stopped" );
		descriptions.put( new Integer( 3), "cracker is paused" );
	}
	
	public static String getDescription( int state )
	{
		// Returns null for any code without an entry.
		return( (String) descriptions.get( new Integer( state )));
	}
	
	public static Map getDescriptions()
	{
		// Hands back the shared static map itself, so changes made by a caller are seen by every
		// later lookup.
		return( descriptions );
	}
	
}
