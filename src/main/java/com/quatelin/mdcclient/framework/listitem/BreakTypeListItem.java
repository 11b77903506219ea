package com.quatelin.mdcclient.framework.listitem;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;

/**
 * A kind of break the driver can request (list type 3); its key is the break request's type.
 */
public class BreakTypeListItem extends KeyTextListItem
{
	public BreakTypeListItem(MainAnchorPoint anchor, String entry)
	{
		super(entry);
	}
}
