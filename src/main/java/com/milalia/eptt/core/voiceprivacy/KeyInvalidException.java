package com.milalia.eptt.core.voiceprivacy;

/**
 * The session has no usable voice privacy key.
 */
public class KeyInvalidException extends Exception
{
	public KeyInvalidException(String message)
	{
		super(message);
	}
}
