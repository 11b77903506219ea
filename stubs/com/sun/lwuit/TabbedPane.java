// Stand-in for the LWUIT toolkit (com.sun.lwuit): titled tabs of components, one selected.
package com.sun.lwuit;

import com.sun.lwuit.events.SelectionListener;

import java.util.Vector;

/**
 * Each tab's component is a child of the pane (its parent is the pane), so addTab detaches it
 * from an old parent first, and a component removed from the pane (removeFromParent included)
 * takes its tab with it. The first tab added becomes selected (-1 when there are no tabs).
 * setSelectedIndex always tells the tabs listeners (old, new).
 */
public class TabbedPane extends Container
{
	private final Vector<String> m_Titles = new Vector<String>();
	private final Vector<Image> m_Icons = new Vector<Image>();
	private final Vector<SelectionListener> m_TabsListeners = new Vector<SelectionListener>();
	private int m_Placement;
	private int m_SelectedIndex = -1;

	public TabbedPane()
	{
		this(TOP);
	}

	public TabbedPane(int tabPlacement)
	{
		super();
		setUIID("TabbedPane");
		m_Placement = tabPlacement;
	}

	public int getTabPlacement() { return m_Placement; }
	public void setTabPlacement(int tabPlacement) { m_Placement = tabPlacement; }

	public void addTab(String title, Component content)
	{
		insertTab(title, null, content, getTabCount());
	}

	public void addTab(String title, Image icon, Component content)
	{
		insertTab(title, icon, content, getTabCount());
	}

	public void insertTab(String title, Image icon, Component component, int index)
	{
		if (component.getParent() != null)
		{
			component.removeFromParent();
		}
		index = Math.max(0, Math.min(index, getTabCount()));
		super.insert(index, null, component);
		m_Titles.insertElementAt(title, index);
		m_Icons.insertElementAt(icon, index);
		if (m_SelectedIndex < 0)
		{
			m_SelectedIndex = 0;
		}
		else if (index <= m_SelectedIndex && getTabCount() > 1)
		{
			m_SelectedIndex++;
		}
	}

	/** A component added with addComponent becomes a tab with an empty title. */
	void insert(int index, Object constraints, Component cmp)
	{
		insertTab("", null, cmp, (index < 0) ? getTabCount() : index);
	}

	public void removeTabAt(int index)
	{
		removeComponent(getTabComponentAt(index));
	}

	/** Removing a tab's component removes the tab; the selection stays on a remaining tab. */
	public void removeComponent(Component cmp)
	{
		int index = getComponentIndex(cmp);
		if (index < 0)
		{
			return;
		}
		m_Titles.removeElementAt(index);
		m_Icons.removeElementAt(index);
		super.removeComponent(cmp);
		int count = getTabCount();
		if (count == 0)
		{
			m_SelectedIndex = -1;
		}
		else if (index < m_SelectedIndex || m_SelectedIndex >= count)
		{
			m_SelectedIndex--;
		}
	}

	public int getTabCount()
	{
		return m_Titles.size();
	}

	public String getTabTitle(int index)
	{
		return m_Titles.elementAt(index);
	}

	public Image getTabIcon(int index)
	{
		return m_Icons.elementAt(index);
	}

	public void setTabTitle(String title, Image icon, int index)
	{
		m_Titles.setElementAt(title, index);
		m_Icons.setElementAt(icon, index);
	}

	public Component getTabComponentAt(int index)
	{
		return getComponentAt(index);
	}

	public int indexOfComponent(Component cmp)
	{
		return getComponentIndex(cmp);
	}

	public int getSelectedIndex()
	{
		return m_SelectedIndex;
	}

	/** The selected tab's component, or null when there are no tabs. */
	public Component getSelectedComponent()
	{
		return (m_SelectedIndex < 0) ? null : getComponentAt(m_SelectedIndex);
	}

	/** Selects a tab and tells the tabs listeners (old, new), even when it was already selected. */
	public void setSelectedIndex(int index)
	{
		if (index < 0 || index >= getTabCount())
		{
			throw new IndexOutOfBoundsException("Index: " + index + " Tab Count: " + getTabCount());
		}
		int old = m_SelectedIndex;
		m_SelectedIndex = index;
		Object[] listeners = m_TabsListeners.toArray();
		for (Object l : listeners)
		{
			((SelectionListener) l).selectionChanged(old, index);
		}
	}

	public void addTabsListener(SelectionListener listener)
	{
		if (listener != null && !m_TabsListeners.contains(listener))
		{
			m_TabsListeners.addElement(listener);
		}
	}

	public void removeTabsListener(SelectionListener listener)
	{
		m_TabsListeners.removeElement(listener);
	}
}
