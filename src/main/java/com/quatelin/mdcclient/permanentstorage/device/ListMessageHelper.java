package com.quatelin.mdcclient.permanentstorage.device;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;

/**
 * The server's lists (rmconfig.dld): one entry per list, holding the raw list message as
 * received; read() returns it whole. Storage types of list types 0..5 (canned messages, no-show
 * reasons, payment types, break types, prompts, out-of-order reasons): 16, 32, 64, 128, 256,
 * 131072.
 */
public class ListMessageHelper extends SDCardHelper
{
	public ListMessageHelper(MainAnchorPoint anchorPt, int type)
	{
		this(anchorPt, MainAnchorPoint.getExternalSerialDLD(), MainAnchorPoint.getSerializedFileNameDLD(), type);
	}

	public ListMessageHelper(MainAnchorPoint anchorPt, String filePath, String fileName, int type)
	{
		super(anchorPt, filePath, fileName, type, '\0', -1);
	}
}
