package com.quatelin.mdcclient.framework.extensions.msginterceptor;

import com.quatelin.mdcclient.protocol.messages.AbstractMessage;

/**
 * A hook that may look at, replace or swallow a message on its way in or out. The inbound
 * handler and outbound sender accept one but do not use it in this client.
 */
public abstract class AbstractMessageInterceptor
{
	/**
	 * @return the message to pass on (the same one, or a replacement), or null to drop it
	 */
	public abstract AbstractMessage intercept(AbstractMessage msg);
}
