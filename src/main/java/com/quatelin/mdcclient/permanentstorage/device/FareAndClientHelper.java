package com.quatelin.mdcclient.permanentstorage.device;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;

/**
 * The fare and rider counters of the shift (state file rmconfig.sta, type 1024): per payment
 * type its actual and expected fare in cents, then the client, guest and attendant counts, all
 * separated by FIELD_SEPARATOR: a0, e0, a1, e1, ..., clients, guests, attendants.
 */
public class FareAndClientHelper extends SDCardHelper
{
	public static final int TYPE = 1024;
	public static final char FIELD_SEPARATOR = '\u0006';

	/** @param numPayTypes the number of payment types, which fixes the number of fields */
	public FareAndClientHelper(MainAnchorPoint anchorPt, int numPayTypes)
	{
		super(anchorPt, MainAnchorPoint.getExternalSerial(), MainAnchorPoint.getSerializedFileName(), TYPE,
				FIELD_SEPARATOR, numPayTypes * 2 + 3);
	}
}
