package com.quatelin.mdcclient.lib.objects;

/**
 * One row of a settings screen: a label, a description, and either one bit of a settings word
 * (on/off) or two bits with three choices (first bit, second bit, neither).
 */
public class SettingData
{
	private final int m_Type;
	private final String m_Label;
	private final String m_Description;
	private final long[] m_Bits;
	private final String[] m_Choices;

	/**
	 * @param type the row's kind, as the settings screen reads it (the device-property rows use 6)
	 * @param bit the mask of the on/off setting
	 */
	public SettingData(int type, String label, String description, long bit)
	{
		this(type, label, description, new long[] { bit }, null);
	}

	/**
	 * @param bits the masks of the first and second choice
	 * @param choices the texts of the first, second and "neither" choice
	 */
	public SettingData(int type, String label, String description, long[] bits, String[] choices)
	{
		m_Type = type;
		m_Label = label;
		m_Description = description;
		m_Bits = bits;
		m_Choices = choices;
	}

	public int getType()
	{
		return m_Type;
	}

	public String getLabel()
	{
		return m_Label;
	}

	public String getDescription()
	{
		return m_Description;
	}

	/** @return the three choice texts, or null for an on/off row */
	public String[] getChoices()
	{
		return m_Choices;
	}

	public boolean isThreeAnswers()
	{
		return m_Bits.length > 1;
	}

	/** @return the mask of the row: the bit, or both bits of a three-choice row */
	public long getBit()
	{
		long mask = 0;
		for (long b : m_Bits)
			mask |= b;
		return mask;
	}

	public long getFirstBitProperty()
	{
		return m_Bits[0];
	}

	/** @return the second choice's mask, 0 for an on/off row */
	public long getSecondBitProperty()
	{
		return m_Bits.length > 1 ? m_Bits[1] : 0L;
	}
}
