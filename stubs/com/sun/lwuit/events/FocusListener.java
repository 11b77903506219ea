// Stand-in for the LWUIT toolkit (com.sun.lwuit): told when a component gains or loses focus.
package com.sun.lwuit.events;

import com.sun.lwuit.Component;

public interface FocusListener
{
	void focusGained(Component cmp);

	void focusLost(Component cmp);
}
