package com.quatelin.mdcclient.protocol.sections;

import java.util.ArrayList;

/**
 * Base of every INFO section of a protocol frame. A section's fields are separated by FSP (0x06),
 * sub-fields by SSP (0x07); sections of one frame are separated by XSP (0x04).
 */
public abstract class BaseInfo
{
	/**
	 * @return the section text as it goes into a frame's INFO part.
	 */
	public abstract String formatProtocolSection();

	/**
	 * Splits on one separator and keeps empty fields, so field positions never shift. Never returns
	 * null: null or "" give one empty field.
	 */
	public static String[] split(String text, char sep)
	{
		ArrayList<String> parts = new ArrayList<String>();
		if (text == null)
		{
			text = "";
		}
		int start = 0;
		int pos;
		while ((pos = text.indexOf(sep, start)) >= 0)
		{
			parts.add(text.substring(start, pos));
			start = pos + 1;
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * @return field i, or "" when the section has fewer fields.
	 */
	public static String field(String[] fields, int i)
	{
		return (fields != null && i >= 0 && i < fields.length && fields[i] != null) ? fields[i] : "";
	}

	/**
	 * @return the value, or "" for null (keeps "null" out of frames).
	 */
	protected static String str(Object value)
	{
		return (value == null) ? "" : value.toString();
	}
}
