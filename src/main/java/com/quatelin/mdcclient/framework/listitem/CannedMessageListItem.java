package com.quatelin.mdcclient.framework.listitem;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;

/**
 * A canned message the driver can send (list type 0).
 */
public class CannedMessageListItem extends KeyTextListItem
{
	public CannedMessageListItem(MainAnchorPoint anchor, String entry)
	{
		super(entry);
	}
}
