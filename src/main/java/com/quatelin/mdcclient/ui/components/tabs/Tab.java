package com.quatelin.mdcclient.ui.components.tabs;

import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.panes.Pane;
import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.BorderLayout;

/**
 * Content of one tab of the TabScreen: holds the pane currently shown in that tab.
 */
public class Tab extends Container
{
	private DisplayContainer m_Container;

	public Tab()
	{
		super(new BorderLayout());
		setScrollableY(false);
	}

	/**
	 * Makes the pane the content of this tab (taking it from any earlier parent) and builds it.
	 */
	public synchronized void build(Pane pane)
	{
		removeAll();
		if(pane.getParent() != null)
		{
			pane.removeFromParent();
		}
		m_Container = pane;
		pane.build();
		addComponent(BorderLayout.CENTER, pane);
		revalidate();
	}

	/**
	 * @return the pane shown in this tab, or null before the first build
	 */
	public DisplayContainer getContainer()
	{
		return m_Container;
	}
}
