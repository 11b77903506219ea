package com.quatelin.mdcclient.framework.listitem;

/**
 * A reason for performing a stop out of order (list type 5).
 */
public class OutOfOrderReasonListItem extends KeyTextListItem
{
	public OutOfOrderReasonListItem(String entry)
	{
		super(entry);
	}
}
