// Stand-in for the LWUIT toolkit (com.sun.lwuit): told of list and tab selection changes.
package com.sun.lwuit.events;

public interface SelectionListener
{
	void selectionChanged(int oldSelected, int newSelected);
}
