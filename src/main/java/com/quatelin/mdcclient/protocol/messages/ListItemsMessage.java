package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.device.ListMessageHelper;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;

import java.util.ArrayList;

/**
 * A server list, code 0x20. INFO: {@code [0] listType FSP entry FSP entry ... [FSP]}.
 * listType (decimal): 0 canned messages, 1 no-show reasons, 2 payment types, 3 break types,
 * 4 prompts, 5 out-of-order reasons. Each entry is one list item, its sub-fields separated by SSP
 * (layouts in the framework.listitem classes, e.g. {@code key SSP text}); empty entries are
 * skipped. A list received from the server is stored whole (ListMessageHelper, one message per
 * list type) and rebuilt from there at the next start.
 */
public class ListItemsMessage extends AbstractMessage
{
	/** Storage types of lists 0..5 in the list message file. */
	private static final int[] STORAGE_TYPES = { 16, 32, 64, 128, 256, 131072 };

	public int iListType = -1;
	public String[] sRawMsgArray = new String[0];

	/**
	 * @param frame the list frame
	 * @param persist true for a list received from the server (stored for later starts), false
	 *            for one loaded from storage
	 * @throws WirelessClientException when the frame holds no valid list
	 */
	public ListItemsMessage(String frame, MainAnchorPoint anchor, boolean persist) throws WirelessClientException
	{
		String[] sections = parseInbound(frame);
		String[] fields = BaseInfo.split(sections[0], MessageFormatter.FSP_InfoSecFieldSep);
		try
		{
			iListType = Integer.parseInt(fields[0].trim());
		}
		catch (NumberFormatException e)
		{
			throw new WirelessClientException("List message has no valid list type: '" + fields[0] + "'");
		}
		if (iListType < 0 || iListType >= STORAGE_TYPES.length)
		{
			throw new WirelessClientException("Unknown list type " + iListType);
		}
		ArrayList<String> entries = new ArrayList<String>();
		for (int i = 1; i < fields.length; i++)
		{
			if (fields[i].length() > 0)
			{
				entries.add(fields[i]);
			}
		}
		sRawMsgArray = entries.toArray(new String[entries.size()]);
		init();

		if (persist)
		{
			try
			{
				new ListMessageHelper(anchor, STORAGE_TYPES[iListType]).write(m_OriginalFormattedMsg);
			}
			catch (Exception e)
			{
				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0)
				{
					RMLogger.getInstance().log(this, "Could not store list type " + iListType + ": " + UsefulTools.getExceptionStackTrace(e), 4L);
				}
			}
		}
	}

	@Override
	protected void init()
	{
	}

	/**
	 * @return the list's entries as the server sent them.
	 */
	public String[] getListAsStringArray()
	{
		return sRawMsgArray;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
