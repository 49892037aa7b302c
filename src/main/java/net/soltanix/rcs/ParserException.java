package net.soltanix.rcs;

/**
 * Thrown when an RCS file doesn't have the expected layout.
 */
public
class ParserException extends Exception {
   public static final
   String _rcsId = "$Id$"; 

   //====  CONSTRUCTORS

   public
   ParserException(String message) {
      // The message is all this exception carries; it has no cause.
      super(message);
   }
}
