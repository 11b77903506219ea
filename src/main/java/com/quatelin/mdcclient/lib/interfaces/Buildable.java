package com.quatelin.mdcclient.lib.interfaces;

/** A screen part that (re)creates its components in build(). */
public interface Buildable
{
	void build();
}
