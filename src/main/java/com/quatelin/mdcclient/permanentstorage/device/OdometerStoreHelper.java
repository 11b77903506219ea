package com.quatelin.mdcclient.permanentstorage.device;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;

/**
 * The last odometer reading (state file rmconfig.sta, type 8), suggested at the next login;
 * read() returns it as the only element.
 */
public class OdometerStoreHelper extends SDCardHelper
{
	public static final int TYPE = 8;

	public OdometerStoreHelper(MainAnchorPoint anchorPt)
	{
		super(anchorPt, MainAnchorPoint.getExternalSerial(), MainAnchorPoint.getSerializedFileName(), TYPE, '\u0006', 1);
	}
}
