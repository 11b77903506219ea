package com.quatelin.mdcclient.permanentstorage.mailmessages;

import com.quatelin.mdcclient.lib.utils.AppClock;

/**
 * A message from dispatch as kept in the mailbox (MailListModel): its text, when it arrived
 * (application clock) and whether the driver has read it. toString() is the text, which is what a
 * plain list renderer shows.
 */
public abstract class AbstractMailMessageDO
{
	private final String m_MessageText;
	private final long m_ReceivedTime;
	private volatile boolean m_Unread = true;

	protected AbstractMailMessageDO(String messageText)
	{
		m_MessageText = messageText == null ? "" : messageText;
		m_ReceivedTime = AppClock.getCurrentMiliseconds();
	}

	public String getMessageText()
	{
		return m_MessageText;
	}

	/** @return arrival time in epoch milliseconds */
	public long getReceivedTime()
	{
		return m_ReceivedTime;
	}

	public boolean isUnread()
	{
		return m_Unread;
	}

	public void markAsRead()
	{
		m_Unread = false;
	}

	@Override
	public String toString()
	{
		return m_MessageText;
	}
}
