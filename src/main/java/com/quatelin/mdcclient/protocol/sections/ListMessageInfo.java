package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.framework.listitem.KeyTextListItem;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.lib.utils.CRC32;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

import java.io.UnsupportedEncodingException;

/**
 * A server list as the login request reports it. The list's CRC is CRC-32 of its entries, each in
 * the form the server sent it ({@code toProtocolString()}), joined by FSP, encoded in
 * MainAnchorPoint's charset (ISO-8859-1). The server compares it with the CRC of its own list to
 * decide whether to send the list again. List types: 0 canned messages, 1 no-show reasons,
 * 2 payment types, 3 break types, 4 prompts, 5 out-of-order reasons.
 */
public class ListMessageInfo extends BaseInfo
{
	private final int m_ListType;
	private final Object[] m_Items;

	public ListMessageInfo(int listType, Object[] items)
	{
		m_ListType = listType;
		m_Items = (items == null) ? new Object[0] : items;
	}

	public int getListType()
	{
		return m_ListType;
	}

	/**
	 * @return the entries joined by FSP, each as the server sent it.
	 */
	@Override
	public String formatProtocolSection()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_Items.length; i++)
		{
			if (i > 0)
			{
				sb.append(MessageFormatter.FSP_InfoSecFieldSep);
			}
			sb.append(entryOf(m_Items[i]));
		}
		return sb.toString();
	}

	private static String entryOf(Object item)
	{
		if (item == null)
		{
			return "";
		}
		if (item instanceof KeyTextListItem)
		{
			return ((KeyTextListItem) item).toProtocolString();
		}
		if (item instanceof PaymentTypeListItem)
		{
			return ((PaymentTypeListItem) item).toProtocolString();
		}
		if (item instanceof PromptsListItem)
		{
			return ((PromptsListItem) item).toProtocolString();
		}
		return item.toString();
	}

	/**
	 * @return CRC-32 of {@link #formatProtocolSection()} (the low 32 bits; print as unsigned hex).
	 */
	public int getCRCValue()
	{
		byte[] bytes;
		try
		{
			bytes = formatProtocolSection().getBytes(MainAnchorPoint.getCharset());
		}
		catch (UnsupportedEncodingException e)
		{
			bytes = formatProtocolSection().getBytes();
		}
		return (int) CRC32.calculateCRC32(bytes);
	}
}
