// Stand-in for Google Play services Nearby (com.google.android.gms.nearby.messages): the ID an
// Eddystone-UID beacon broadcasts.
package com.google.android.gms.nearby.messages;

public class EddystoneUid
{
	/** Length of an Eddystone UID in bytes: a 10-byte namespace followed by a 6-byte instance. */
	public static final int LENGTH = 16;
	public static final int NAMESPACE_LENGTH = 10;

	private final String m_hex;

	/**
	 * @param hexId the 16-byte ID (namespace plus instance) as hex
	 */
	public EddystoneUid(String hexId)
	{
		if (hexId == null || !hexId.matches("[0-9a-fA-F]{" + (2 * LENGTH) + "}"))
			throw new IllegalArgumentException("Not a 16-byte hex ID: " + hexId);
		m_hex = hexId.toLowerCase(java.util.Locale.US);
	}

	/**
	 * Reads the ID from a message of type Message.MESSAGE_TYPE_EDDYSTONE_UID.
	 */
	public static EddystoneUid from(Message message)
	{
		byte[] content = message.getContent();
		if (!Message.MESSAGE_TYPE_EDDYSTONE_UID.equals(message.getType()) || content.length != LENGTH)
			throw new IllegalArgumentException("Not an Eddystone UID message: " + message.getType());
		StringBuilder hex = new StringBuilder();
		for (byte b : content)
			hex.append(String.format("%02x", b & 0xFF));
		return new EddystoneUid(hex.toString());
	}

	/**
	 * The whole 16-byte ID, as lower-case hex.
	 */
	public String getHex()
	{
		return m_hex;
	}

	/**
	 * The instance (last 6 bytes), as lower-case hex.
	 */
	public String getInstance()
	{
		return m_hex.substring(2 * NAMESPACE_LENGTH);
	}
}
