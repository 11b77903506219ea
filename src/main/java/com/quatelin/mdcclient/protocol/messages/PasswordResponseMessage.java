package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.permanentstorage.device.ConfigStoreHelper;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;

/**
 * The admin password for the device settings, code 0x800, the answer to a password request
 * (0x700). INFO: {@code [0] password}. {@link #writeToFile()} stores it, encrypted like the other
 * settings, in the password file (MainAnchorPoint.getExternalSerialPSW()).
 */
public class PasswordResponseMessage extends AbstractMessage
{
	private final String m_Password;

	public PasswordResponseMessage(String frame)
	{
		m_Password = BaseInfo.field(BaseInfo.split(parseInbound(frame)[0], MessageFormatter.FSP_InfoSecFieldSep), 0);
		init();
	}

	@Override
	protected void init()
	{
	}

	public String getPassword()
	{
		return m_Password;
	}

	/**
	 * Writes the password file; an empty password is not written.
	 * @return true when the file was written
	 */
	public boolean writeToFile()
	{
		if (m_Password.length() == 0)
		{
			if ((RMLogger.getInstance().getLogFlags() & 4L) != 0)
			{
				RMLogger.getInstance().log(this, "Password response carried no password; password file not written.", 4L);
			}
			return false;
		}
		boolean written = new ConfigStoreHelper(MainAnchorPoint.getAnchor(), MainAnchorPoint.getExternalSerialPSW(),
			MainAnchorPoint.getSerializedFileNamePSW()).write(m_Password);
		if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
		{
			RMLogger.getInstance().log(this, "Password file written: " + written, 256L);
		}
		return written;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
