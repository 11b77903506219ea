package com.quatelin.mdcclient.lib.interfaces;

/**
 * Marks a class that takes results from other apps on the device (e.g. the pay app). The results
 * arrive through static entry points, so there are no instance methods.
 */
public interface ListenOthers
{
}
