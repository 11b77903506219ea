// Stand-in for the LWUIT toolkit (com.sun.lwuit): listener for button, command and list actions.
package com.sun.lwuit.events;

public interface ActionListener
{
	void actionPerformed(ActionEvent evt);
}
