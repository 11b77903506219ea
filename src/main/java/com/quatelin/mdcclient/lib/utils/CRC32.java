package com.quatelin.mdcclient.lib.utils;

/**
 * CRC-32 (IEEE 802.3, the zip/PNG polynomial) of list contents, sent to the server so it can tell
 * whether the device's lists are current.
 */
public class CRC32
{
	/** @return the CRC-32 of the bytes, 0..0xFFFFFFFF */
	public static long calculateCRC32(byte[] data)
	{
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		if (data != null)
			crc.update(data, 0, data.length);
		return crc.getValue();
	}
}
