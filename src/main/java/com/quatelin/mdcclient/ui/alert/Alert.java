package com.quatelin.mdcclient.ui.alert;

/**
 * A message for the driver, shown by the AlertController as an OK dialog.
 */
public class Alert
{
	private final String m_Heading;
	private final String m_Body;

	public Alert(String heading, String body)
	{
		m_Heading = heading;
		m_Body = body;
	}

	public String getHeading()
	{
		return m_Heading;
	}

	public String getBody()
	{
		return m_Body;
	}
}
