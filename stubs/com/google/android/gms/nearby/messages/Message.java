// Stand-in for Google Play services Nearby (com.google.android.gms.nearby.messages): a message
// found nearby, such as the ID a BLE beacon broadcasts.
package com.google.android.gms.nearby.messages;

public class Message
{
	/**
	 * Type of a message that carries an Eddystone UID: 10 bytes of namespace, then 6 of instance.
	 */
	public static final String MESSAGE_TYPE_EDDYSTONE_UID = "__eddystone_uid";

	private final byte[] m_content;
	private final String m_type;

	public Message(byte[] content, String type)
	{
		m_content = content.clone();
		m_type = type;
	}

	public byte[] getContent()
	{
		return m_content.clone();
	}

	public String getType()
	{
		return m_type;
	}
}
