package com.quatelin.mdcclient.lib.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

/**
 * String utilities for the protocol fields, the stored settings and fare amounts.
 */
public class StringHelpers
{
	/**
	 * Splits on one delimiter character. Every token is kept, empty ones included, and the
	 * delimiters are not: "a\u0006\u0006b\u0006" gives {"a", "", "b", ""}, "" gives {""} and null
	 * gives an empty array. StoreForwardHelper relies on this: each stored frame ends with '\0',
	 * so the frame comes back whole and the last token is empty.
	 *
	 * @param trim true to trim white space around each token
	 */
	public static String[] split(String str, char delimiter, boolean trim)
	{
		if (str == null)
			return new String[0];
		ArrayList<String> tokens = new ArrayList<String>();
		int start = 0;
		int pos;
		while ((pos = str.indexOf(delimiter, start)) >= 0)
		{
			tokens.add(trim ? str.substring(start, pos).trim() : str.substring(start, pos));
			start = pos + 1;
		}
		tokens.add(trim ? str.substring(start).trim() : str.substring(start));
		return tokens.toArray(new String[tokens.size()]);
	}

	/**
	 * Parses an unsigned 32-bit hex value such as "100" or "0xF0".
	 *
	 * @throws NumberFormatException when the text is not hex or exceeds 32 bits
	 */
	public static int parseHexStringAsInt(String hex) throws NumberFormatException
	{
		if (hex == null)
			throw new NumberFormatException("null");
		String s = hex.trim();
		if (s.startsWith("0x") || s.startsWith("0X"))
			s = s.substring(2);
		long value = Long.parseLong(s, 16);
		if (value < 0 || value > 0xFFFFFFFFL)
			throw new NumberFormatException("Hex value out of range: " + hex);
		return (int) value;
	}

	/** Splits a comma separated list, e.g. "30, 55, 70", into its trimmed non-empty items. */
	public static Vector<String> stringToVector(String list)
	{
		Vector<String> v = new Vector<String>();
		for (String item : split(list, ',', true))
		{
			if (item.length() > 0)
				v.add(item);
		}
		return v;
	}

	/** The server sends a single blank to clear a field: " " becomes "", anything else is kept. */
	public static String strButConvertBlankToEmpty(String value)
	{
		return " ".equals(value) ? "" : value;
	}

	/**
	 * True when newValue is a real change of oldValue: an empty new value means "not sent", and a
	 * blank (clear) of an already empty value changes nothing.
	 */
	public static boolean isMeaningfulFieldValueChange(String oldValue, String newValue)
	{
		if (newValue == null || newValue.length() == 0 || newValue.equals(oldValue))
			return false;
		return (oldValue != null && oldValue.length() != 0) || !newValue.equals(" ");
	}

	/**
	 * Converts a dollar amount as typed ("2.5", "$2.50", "1,002.25") to whole cents ("250").
	 * Empty or unreadable text gives "0"; fractions of a cent are rounded half up.
	 */
	public static String convertFareToCents(String dollars)
	{
		if (dollars == null)
			return "0";
		String s = dollars.replace("$", "").replace(",", "").trim();
		if (s.length() == 0)
			return "0";
		try
		{
			return new BigDecimal(s).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
		}
		catch (NumberFormatException e)
		{
			return "0";
		}
	}

	/**
	 * Converts whole cents ("250") to dollars with two decimals ("2.50"). Empty text gives "" and
	 * text that is not a number is returned unchanged.
	 */
	public static String convertFareToDollars(String cents)
	{
		if (cents == null || cents.trim().length() == 0)
			return "";
		try
		{
			return new BigDecimal(cents.trim()).movePointLeft(2).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
		}
		catch (NumberFormatException e)
		{
			return cents;
		}
	}

	/**
	 * Returns the integers found in a string of keys, whatever separates them: "3\u00074\u00075"
	 * and "3,4,5" both give {"3", "4", "5"}. Null or a string without digits gives an empty array.
	 */
	public static String[] splitInteger(String keys)
	{
		ArrayList<String> ints = new ArrayList<String>();
		if (keys != null)
		{
			int i = 0;
			while (i < keys.length())
			{
				if (Character.isDigit(keys.charAt(i)))
				{
					int start = i;
					while (i < keys.length() && Character.isDigit(keys.charAt(i)))
						i++;
					ints.add(keys.substring(start, i));
				}
				else
				{
					i++;
				}
			}
		}
		return ints.toArray(new String[ints.size()]);
	}
}
