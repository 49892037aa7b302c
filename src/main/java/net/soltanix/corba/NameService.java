/*
 * Holds the initial-reference name used to resolve the CORBA naming service.
 */
package net.soltanix.corba;

public class NameService {
    private static String _rcsId =
	"$Id: NameService.java,v 1.1 1999/10/28 04:33:59 devuser Exp $";
    public static String NAME = "NameService"; // for ORB
}
