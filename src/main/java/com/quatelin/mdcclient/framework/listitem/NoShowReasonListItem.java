package com.quatelin.mdcclient.framework.listitem;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;

/**
 * A no-show reason (list type 1); its key goes into the no-show event's context.
 */
public class NoShowReasonListItem extends KeyTextListItem
{
	public NoShowReasonListItem(MainAnchorPoint anchor, String entry)
	{
		super(entry);
	}
}
