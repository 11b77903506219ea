package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.lib.utils.StringHelpers;

import java.util.Locale;

/**
 * The rider of a manifest unit of work: name, mobility, assistance and phone (MUW fields 12-16).
 */
public class CustomerDO
{
	private String m_LastName;
	private String m_FirstName;
	private String m_Mobility;
	private String m_Assistance;
	private String m_Phone;

	public CustomerDO(String lastName, String firstName, String mobility, String assistance, String phone)
	{
		m_LastName = lastName == null ? "" : lastName;
		m_FirstName = firstName == null ? "" : firstName;
		m_Mobility = mobility == null ? "" : mobility;
		m_Assistance = assistance == null ? "" : assistance;
		m_Phone = phone == null ? "" : phone;
	}

	public CustomerDO(CustomerDO customer)
	{
		this(customer.m_LastName, customer.m_FirstName, customer.m_Mobility, customer.m_Assistance, customer.m_Phone);
	}

	/**
	 * True when the update carries a field value that differs from the stored one, by the same rule
	 * as MUW_RecordManager.isMeaningfulFieldValueChange.
	 */
	public boolean isMeaningfulUpdate(CustomerDO update)
	{
		if (update == null)
		{
			return false;
		}
		return MUW_RecordManager.isMeaningfulFieldValueChange(m_LastName, update.m_LastName)
				|| MUW_RecordManager.isMeaningfulFieldValueChange(m_FirstName, update.m_FirstName)
				|| MUW_RecordManager.isMeaningfulFieldValueChange(m_Mobility, update.m_Mobility)
				|| MUW_RecordManager.isMeaningfulFieldValueChange(m_Assistance, update.m_Assistance)
				|| MUW_RecordManager.isMeaningfulFieldValueChange(m_Phone, update.m_Phone);
	}

	/**
	 * Takes every non-empty field of the update; a single blank clears the field.
	 */
	public void doUpdateOfFieldsWhichAreProvided(CustomerDO update)
	{
		if (update == null)
		{
			return;
		}
		if (update.m_LastName.length() != 0) m_LastName = StringHelpers.strButConvertBlankToEmpty(update.m_LastName);
		if (update.m_FirstName.length() != 0) m_FirstName = StringHelpers.strButConvertBlankToEmpty(update.m_FirstName);
		if (update.m_Mobility.length() != 0) m_Mobility = StringHelpers.strButConvertBlankToEmpty(update.m_Mobility);
		if (update.m_Assistance.length() != 0) m_Assistance = StringHelpers.strButConvertBlankToEmpty(update.m_Assistance);
		if (update.m_Phone.length() != 0) m_Phone = StringHelpers.strButConvertBlankToEmpty(update.m_Phone);
	}

	/**
	 * "First Last"; a rider without names gives a single blank.
	 */
	public String getName()
	{
		return m_FirstName + " " + m_LastName;
	}

	/**
	 * Ten digits print as "(555) 123-4567" and seven as "123-4567"; anything else is returned as
	 * sent.
	 */
	public String getFormattedPhoneNum()
	{
		String digits = m_Phone.replaceAll("[^0-9]", "");
		if (digits.length() == 11 && digits.charAt(0) == '1')
		{
			digits = digits.substring(1);
		}
		if (digits.length() == 10)
		{
			return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
		}
		if (digits.length() == 7)
		{
			return digits.substring(0, 3) + "-" + digits.substring(3);
		}
		return m_Phone;
	}

	public String getAssistance()
	{
		return m_Assistance;
	}

	public String getMobility()
	{
		return m_Mobility;
	}

	/**
	 * True when the assistance or mobility text asks for an attendant (mentions "attendant" or
	 * the abbreviation "PCA", personal care attendant).
	 */
	public boolean isReqAttendant()
	{
		String text = (" " + m_Assistance + " " + m_Mobility + " ").toUpperCase(Locale.US);
		return text.contains("ATTENDANT") || text.matches(".*[^A-Z]PCA[^A-Z].*");
	}

	/**
	 * The five fields in message order (last, first, mobility, assistance, phone) joined by 0x06.
	 */
	public String getProtocolString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(m_LastName).append('\u0006');
		sb.append(m_FirstName).append('\u0006');
		sb.append(m_Mobility).append('\u0006');
		sb.append(m_Assistance).append('\u0006');
		sb.append(m_Phone);
		return sb.toString();
	}

	@Override
	public String toString()
	{
		return "LastName: " + m_LastName + " FirstName: " + m_FirstName + " Mobility: " + m_Mobility
				+ " Assistance: " + m_Assistance + " Phone: " + m_Phone;
	}
}
