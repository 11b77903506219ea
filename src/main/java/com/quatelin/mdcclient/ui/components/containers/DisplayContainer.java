package com.quatelin.mdcclient.ui.components.containers;

import com.quatelin.mdcclient.lib.interfaces.Buildable;
import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.Layout;

/**
 * Base of every screen the UIController can show. A screen builds its content, shows itself and,
 * when dismissed, names the screen that follows it.
 */
public abstract class DisplayContainer extends Container implements Buildable
{
	protected DisplayContainer(Layout layout)
	{
		super(layout);
	}

	/**
	 * (Re)creates the content of this screen.
	 */
	public abstract void build();

	/**
	 * Puts this screen on the display.
	 */
	public abstract void show();

	/**
	 * Called when the screen is dismissed.
	 * @return the screen to show next, or null to leave the display as it is
	 */
	public abstract DisplayContainer onDismiss();

	/**
	 * @return the title shown for this screen, or null for none
	 */
	public abstract String getTitle();
}
