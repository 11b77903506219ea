package com.quatelin.mdcclient.permanentstorage.device;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.LogonResponseMessage;

/**
 * The last successful logon response (rmconfig.lor), kept for fallback login and for GPS
 * reporting before login. One entry holding the whole frame.
 */
public class LogonResponseStoreHelper extends SDCardHelper
{
	public static final int TYPE = 4;
	/** Suffix the inbound handler appends to the frame; it is not part of the response. */
	public static final String DUMMY_SUFFIX = "\u0006dummy";

	public LogonResponseStoreHelper(MainAnchorPoint anchorPt)
	{
		super(anchorPt, MainAnchorPoint.getExternalLogonResponse(), MainAnchorPoint.getSerializedFileNameLogonResponse(),
				TYPE, '\0', -1);
	}

	/**
	 * Stores a logon response frame, replacing the previous one.
	 *
	 * @return true when written
	 */
	public static boolean setPreviousResponse(String response)
	{
		String frame = response;
		if (frame != null && frame.endsWith(DUMMY_SUFFIX))
			frame = frame.substring(0, frame.length() - DUMMY_SUFFIX.length());
		if (frame == null || frame.length() == 0)
			return false;
		return new LogonResponseStoreHelper(MainAnchorPoint.getAnchor()).write(frame);
	}

	/** @return the stored logon response, or null when there is none or it cannot be parsed */
	public static LogonResponseMessage getPreviousResponse()
	{
		String[] data = new LogonResponseStoreHelper(MainAnchorPoint.getAnchor()).read();
		if (data == null || data.length == 0 || data[0] == null || data[0].length() == 0)
			return null;
		try
		{
			return new LogonResponseMessage(data[0], MainAnchorPoint.getAnchor());
		}
		catch (Exception e)
		{
			RMLogger.getInstance().w(LogonResponseStoreHelper.class, "Stored logon response unusable: " + UsefulTools.getExceptionStackTrace(e));
			return null;
		}
	}
}
