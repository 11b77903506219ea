package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.sun.lwuit.layouts.BorderLayout;

/**
 * A screen shown either on its own (full screen, titled on the root form) or inside the current
 * tab. Dismissing a pane shows the screen its onDismiss returns.
 */
public abstract class Pane extends DisplayContainer
{
	private final boolean m_IsFullScreen;
	private String m_Title;

	public Pane(boolean fullScreen)
	{
		super(new BorderLayout());
		m_IsFullScreen = fullScreen;
	}

	public boolean isFullScreen()
	{
		return m_IsFullScreen;
	}

	public String getTitle()
	{
		return m_Title;
	}

	/**
	 * Changes the title; a full-screen pane on display also retitles the root form.
	 */
	public void setTitle(String title)
	{
		m_Title = title;
		if(m_IsFullScreen && UIController.getInstance().getCurrentDisplay() == this)
		{
			UIController.getInstance().getRootForm().setTitle(title);
		}
	}

	/**
	 * Hands this pane to the UIController, which shows the screen onDismiss returns.
	 */
	public void dismiss()
	{
		UIController.getInstance().setDismissed(this);
	}

	public void show()
	{
		UIController.getInstance().show(this);
	}

	/**
	 * The back key leaves the pane as dismiss does. Tab panes override this to stay.
	 */
	public void backPressed()
	{
		dismiss();
	}
}
