package net.soltanix.rcs;

/**
 * Anything that belongs to one RCS revision number.
 */
public
interface Versioned {
   /**
    * A dotted number such as "1.2", as ordered by RevisionMap.versionCompareTo.
    */
   public
   String getVersion();
}
