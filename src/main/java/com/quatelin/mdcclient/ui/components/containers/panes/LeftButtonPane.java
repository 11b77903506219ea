package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;

/**
 * A pane with a column of six buttons on the left (LeftContainer) beside its main area
 * (CentralContainer). The buttons' events go to this pane's actionPerformed unless another
 * listener is set with setActionListener.
 */
public abstract class LeftButtonPane extends Pane implements ActionListener
{
	private LeftContainer m_LeftContainer;
	private CentralContainer m_CentralContainer;
	private ActionListener m_ActionListener = this;

	/** Passes button events to whichever listener is current at the time of the press. */
	private final ActionListener m_ButtonForwarder = new ActionListener()
	{
		public void actionPerformed(ActionEvent evt)
		{
			if(m_ActionListener != null)
			{
				m_ActionListener.actionPerformed(evt);
			}
		}
	};

	public LeftButtonPane(boolean fullScreen)
	{
		super(fullScreen);
		// A column of blank buttons until the subclass sets its own, so its constructor may
		// already reach getLeftContainer().
		setLeftContainer(new BlankLeftContainer());
	}

	public LeftContainer getLeftContainer()
	{
		return m_LeftContainer;
	}

	public void setLeftContainer(LeftContainer leftContainer)
	{
		if(m_LeftContainer != null && m_LeftContainer != leftContainer)
		{
			m_LeftContainer.setActionListener(null);
		}
		m_LeftContainer = leftContainer;
		if(leftContainer != null)
		{
			leftContainer.setActionListener(m_ButtonForwarder);
		}
	}

	public CentralContainer getCentralContainer()
	{
		return m_CentralContainer;
	}

	public void setCentralContainer(CentralContainer centralContainer)
	{
		m_CentralContainer = centralContainer;
	}

	/**
	 * Sends the left buttons' events to the given listener instead of this pane.
	 */
	public void setActionListener(ActionListener listener)
	{
		m_ActionListener = listener;
	}

	/**
	 * Lays out the left column (WEST) and the main area (CENTER) and builds both. Each container is
	 * cleared first (buttons blanked, central children removed), so a build that only adds or only
	 * sets some buttons starts from an empty state.
	 */
	public void build()
	{
		removeAll();
		LeftContainer left = getLeftContainer();
		if(left != null)
		{
			left.setPreferredW(UIController.ScreenSize.getLeftContainerWidth());
			left.resetButtons();
			left.build();
			addComponent(BorderLayout.WEST, left);
		}
		CentralContainer central = getCentralContainer();
		if(central != null)
		{
			central.initialize();
			central.removeAll();
			central.build();
			addComponent(BorderLayout.CENTER, central);
		}
	}

	/**
	 * The column used until a subclass sets its own: every button blank.
	 */
	private static class BlankLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
		}
	}
}
