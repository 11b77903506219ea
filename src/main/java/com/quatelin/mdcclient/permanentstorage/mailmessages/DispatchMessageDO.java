package com.quatelin.mdcclient.permanentstorage.mailmessages;

/**
 * A dispatch message (server code 0x30) as parsed by DispatchMessage.
 * <ul>
 * <li>messageInstanceID: the server's ID of this message; a driver response (code 8) names it</li>
 * <li>messageText: the text for the driver (special texts drive PTT and alarms, see
 * InboundMessageHandler)</li>
 * <li>mailItem: keep it in the mailbox</li>
 * <li>popup: show it at once as an alert (used when it is not a mail item)</li>
 * </ul>
 */
public class DispatchMessageDO extends AbstractMailMessageDO
{
	private final String m_MessageInstanceID;
	private final boolean m_MailItem;
	private final boolean m_Popup;

	public DispatchMessageDO(String messageInstanceID, String messageText, boolean mailItem, boolean popup)
	{
		super(messageText);
		m_MessageInstanceID = messageInstanceID == null ? "" : messageInstanceID;
		m_MailItem = mailItem;
		m_Popup = popup;
	}

	public String getMessageInstanceID()
	{
		return m_MessageInstanceID;
	}

	public boolean isMailItem()
	{
		return m_MailItem;
	}

	public boolean isPopup()
	{
		return m_Popup;
	}
}
