package com.quatelin.mdcclient.ui.screens;

/**
 * Thrown when a tab is asked for that the configuration did not enable.
 */
public class TabNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	public TabNotFoundException()
	{
		super("Tab not found");
	}
}
