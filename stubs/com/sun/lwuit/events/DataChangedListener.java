// Stand-in for the LWUIT toolkit (com.sun.lwuit): told of text and list-model changes.
package com.sun.lwuit.events;

public interface DataChangedListener
{
	int CHANGED = 0;
	int ADDED = 1;
	int REMOVED = 2;

	/** @param type CHANGED, ADDED or REMOVED; @param index the item index, -1 for a text change */
	void dataChanged(int type, int index);
}
