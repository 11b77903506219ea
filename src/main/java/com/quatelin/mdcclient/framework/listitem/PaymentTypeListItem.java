package com.quatelin.mdcclient.framework.listitem;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;

/**
 * A payment type (list type 2).
 * <p>
 * Entry layout: {@code key SSP name SSP flags SSP typeID SSP amount SSP idFieldDescriptor}.
 * <ul>
 * <li>key: decimal; ConfigData looks types up by position, so entries are numbered 0, 1, 2 ...;</li>
 * <li>name: {@code type[;subtype]}, e.g. "Cash", "Coupon;Senior", "RMPay" (the pay app's type
 * contains "RMPay");</li>
 * <li>flags (hex): 0x1 counted (amount is a rate per unit), 0x2 account number required,
 * 0x4 multi-pass (no limit of 3 payment lines), 0x8 coagulated (lines of this type are merged),
 * 0x40 insufficient funds, 0x80 free fare;</li>
 * <li>typeID: decimal funding type sent with a fare (empty = key);</li>
 * <li>amount: rate in cents for counted types, or "*" for any amount;</li>
 * <li>idFieldDescriptor: label of the account number field.</li>
 * </ul>
 */
public class PaymentTypeListItem
{
	public static final int FLAG_COUNT = 0x1;
	public static final int FLAG_ACCOUNT_NUMBER_REQUIRED = 0x2;
	public static final int FLAG_MULTI_PASS = 0x4;
	public static final int FLAG_COAGULATED = 0x8;
	public static final int FLAG_INSUFFICIENT_FUNDS = 0x40;
	public static final int FLAG_FREE = 0x80;

	private final String m_Raw;
	private final int m_Key;
	private final String m_Value;
	private final int m_Flags;
	private final int m_TypeId;
	private final String m_AttrAmount;
	private final String m_AttrIDFieldDescriptor;

	/**
	 * @throws IllegalArgumentException (unchecked, as ConfigInfo calls it bare) when key, flags or typeID are not numbers
	 */
	public PaymentTypeListItem(MainAnchorPoint anchor, String entry)
	{
		m_Raw = (entry == null) ? "" : entry;
		String[] f = BaseInfo.split(m_Raw, MessageFormatter.SSP_InfoSubSecSep);
		try
		{
			m_Key = Integer.parseInt(f[0].trim());
			String flags = BaseInfo.field(f, 2).trim();
			m_Flags = (flags.length() == 0) ? 0 : Integer.parseInt(flags, 16);
			String typeId = BaseInfo.field(f, 3).trim();
			m_TypeId = (typeId.length() == 0) ? m_Key : Integer.parseInt(typeId);
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("Payment type entry with a bad number: '" + m_Raw + "'");
		}
		m_Value = BaseInfo.field(f, 1);
		m_AttrAmount = BaseInfo.field(f, 4).trim();
		m_AttrIDFieldDescriptor = BaseInfo.field(f, 5);
	}

	public int getKey()
	{
		return m_Key;
	}

	/** @return the full name, {@code type[;subtype]}. */
	public String getValue()
	{
		return m_Value;
	}

	/** @return the type part of the name (before ';'). */
	public String getTypeString()
	{
		int semi = m_Value.indexOf(';');
		return (semi >= 0) ? m_Value.substring(0, semi) : m_Value;
	}

	/** @return the subtype part of the name (after ';'), "" when none. */
	public String getSubtypeString()
	{
		int semi = m_Value.indexOf(';');
		return (semi >= 0) ? m_Value.substring(semi + 1) : "";
	}

	public int getTypeId()
	{
		return m_TypeId;
	}

	public int getFlags()
	{
		return m_Flags;
	}

	/** @return the rate in cents of a counted type, or "*". */
	public String getAttrAmount()
	{
		return m_AttrAmount;
	}

	public String getAttrIDFieldDescriptor()
	{
		return m_AttrIDFieldDescriptor;
	}

	public boolean isCount()
	{
		return (m_Flags & FLAG_COUNT) != 0;
	}

	public boolean isAccountNumberRequired()
	{
		return (m_Flags & FLAG_ACCOUNT_NUMBER_REQUIRED) != 0;
	}

	public boolean isMultiPass()
	{
		return (m_Flags & FLAG_MULTI_PASS) != 0;
	}

	public boolean isCoagulated()
	{
		return (m_Flags & FLAG_COAGULATED) != 0;
	}

	public boolean isInsufficientFundsType()
	{
		return (m_Flags & FLAG_INSUFFICIENT_FUNDS) != 0;
	}

	public boolean isFreeType()
	{
		return (m_Flags & FLAG_FREE) != 0;
	}

	/**
	 * @return the entry as the server sent it.
	 */
	public String toProtocolString()
	{
		return m_Raw;
	}

	@Override
	public String toString()
	{
		return m_Value;
	}
}
