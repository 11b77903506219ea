package com.quatelin.mdcclient.lib.interfaces;

import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.DispatchResponseMessage;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;

/**
 * Acts on the server's answer to a request sent with MainAnchorPoint.sendRequest (a no-show or
 * break request). The RequestTask waiting for the answer calls it once, when the matching
 * DispatchResponse arrives (matched by MUW key or request ID, see MessageContext).
 */
public interface ResponseHandler
{
	/**
	 * @param request the message that was sent
	 * @param response the server's answer
	 * @param eventTimeInfo the event time given to sendRequest
	 */
	void handleResponse(AbstractMessage request, DispatchResponseMessage response, EventTimeInfo eventTimeInfo);
}
