package net.soltanix.security;

/**
* marks a class that keeps a cracker's state; the states are described by CrackerState.
*/
public interface CrackerStates
{
}
