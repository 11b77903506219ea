package com.quatelin.mdcclient.ui.components.containers;

import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * The main (right hand) area of a LeftButtonPane. Children stack vertically unless a subclass
 * sets another layout.
 */
public abstract class CentralContainer extends Container
{
	private boolean m_Initialized = false;

	public CentralContainer()
	{
		super(new BoxLayout(BoxLayout.Y_AXIS));
	}

	/**
	 * Fills this container with its content.
	 */
	public abstract void build();

	/**
	 * One-time preparation, run by {@link #initialize()} before the first build.
	 */
	protected void init()
	{
	}

	/**
	 * Runs {@link #init()} the first time it is called and does nothing afterwards. The owning
	 * pane calls it before every build of this container.
	 */
	public final synchronized void initialize()
	{
		if(!m_Initialized)
		{
			m_Initialized = true;
			init();
		}
	}
}
