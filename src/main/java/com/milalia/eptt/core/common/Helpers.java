package com.milalia.eptt.core.common;

/**
 * Small formatting helpers for the core's logs.
 */
public final class Helpers
{
	private Helpers()
	{
	}

	/** @return the bytes as unseparated lower-case hex, "null" for null */
	public static String toHexString(byte[] data)
	{
		return (data == null) ? "null" : toHexString(data, 0, data.length);
	}

	/** @return data[off..off+len) as unseparated lower-case hex, clipped to the array */
	public static String toHexString(byte[] data, int off, int len)
	{
		if (data == null)
		{
			return "null";
		}
		StringBuffer sb = new StringBuffer();
		int end = Math.min(data.length, off + len);
		for (int i = Math.max(0, off); i < end; i++)
		{
			sb.append(Character.forDigit((data[i] >> 4) & 15, 16)).append(Character.forDigit(data[i] & 15, 16));
		}
		return sb.toString();
	}
}
