package com.quatelin.mdcclient.lib.tasks.requests;

import com.quatelin.mdcclient.protocol.messages.DispatchResponseMessage;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatch responses waiting for the request task that asked for them. A response's context is
 * its request ID (response type 0, break requests) or its MUW key (type 1, no-show requests).
 * Safe to iterate while other threads add or remove.
 */
public class ResponseList<T extends DispatchResponseMessage> implements Iterable<T>
{
	private final CopyOnWriteArrayList<T> m_Responses = new CopyOnWriteArrayList<T>();

	public void add(T response)
	{
		if (response != null)
		{
			m_Responses.add(response);
		}
	}

	/**
	 * Removes every response whose context (request ID for type 0, MUW key for type 1) equals the
	 * given one.
	 */
	public void removeByContext(String context)
	{
		if (context == null)
		{
			return;
		}
		for (T response : m_Responses)
		{
			if (context.equals(contextOf(response)))
			{
				m_Responses.remove(response);
			}
		}
	}

	/**
	 * @return the response's context: request ID (type 0) or MUW key (type 1); null for others.
	 */
	public static String contextOf(DispatchResponseMessage response)
	{
		DispatchResponseMessage.DispatchResponseDO dO = response.getDispRespMsgDO();
		switch (dO.getResponseType())
		{
		case DispatchResponseMessage.RESPONSE_TYPE_REQUEST_ID:
			return dO.getRequestID();
		case DispatchResponseMessage.RESPONSE_TYPE_MUW_KEY:
			return dO.getMUWKeyString();
		default:
			return null;
		}
	}

	public int size()
	{
		return m_Responses.size();
	}

	@Override
	public Iterator<T> iterator()
	{
		return m_Responses.iterator();
	}
}
