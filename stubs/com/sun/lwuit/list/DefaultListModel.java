// Stand-in for the LWUIT toolkit (com.sun.lwuit): a list model over a Vector.
package com.sun.lwuit.list;

import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.events.SelectionListener;

import java.util.Vector;

/**
 * Built from a Vector it uses that Vector itself (as LWUIT does). The selection starts at 0.
 * add/remove fire DataChangedListener ADDED/REMOVED with the index; setSelectedIndex fires the
 * selection listeners (old, new).
 */
public class DefaultListModel implements ListModel
{
	private final Vector m_Items;
	private int m_SelectedIndex;
	private final Vector<DataChangedListener> m_DataListeners = new Vector<DataChangedListener>();
	private final Vector<SelectionListener> m_SelectionListeners = new Vector<SelectionListener>();

	public DefaultListModel()
	{
		this(new Vector());
	}

	public DefaultListModel(Vector items)
	{
		m_Items = (items == null) ? new Vector() : items;
	}

	public DefaultListModel(Object[] items)
	{
		m_Items = new Vector();
		if (items != null)
		{
			for (Object o : items)
			{
				m_Items.addElement(o);
			}
		}
	}

	public Object getItemAt(int index)
	{
		return (index >= 0 && index < m_Items.size()) ? m_Items.elementAt(index) : null;
	}

	public int getSize()
	{
		return m_Items.size();
	}

	public int getSelectedIndex()
	{
		return m_SelectedIndex;
	}

	public void setSelectedIndex(int index)
	{
		int old = m_SelectedIndex;
		m_SelectedIndex = index;
		Object[] listeners = m_SelectionListeners.toArray();
		for (Object l : listeners)
		{
			((SelectionListener) l).selectionChanged(old, index);
		}
	}

	public void addItem(Object item)
	{
		m_Items.addElement(item);
		fireDataChanged(DataChangedListener.ADDED, m_Items.size() - 1);
	}

	public void addItemAtIndex(Object item, int index)
	{
		m_Items.insertElementAt(item, index);
		fireDataChanged(DataChangedListener.ADDED, index);
	}

	public void setItem(int index, Object item)
	{
		m_Items.setElementAt(item, index);
		fireDataChanged(DataChangedListener.CHANGED, index);
	}

	/** Removes the item; a selection after it (or past the end) moves back by one. */
	public void removeItem(int index)
	{
		if (index < 0 || index >= m_Items.size())
		{
			return;
		}
		m_Items.removeElementAt(index);
		if (m_SelectedIndex > index || m_SelectedIndex >= m_Items.size())
		{
			m_SelectedIndex = Math.max(0, m_SelectedIndex - 1);
		}
		fireDataChanged(DataChangedListener.REMOVED, index);
	}

	public void removeAll()
	{
		while (m_Items.size() > 0)
		{
			removeItem(m_Items.size() - 1);
		}
	}

	private void fireDataChanged(int type, int index)
	{
		Object[] listeners = m_DataListeners.toArray();
		for (Object l : listeners)
		{
			((DataChangedListener) l).dataChanged(type, index);
		}
	}

	public void addDataChangedListener(DataChangedListener l)
	{
		if (l != null && !m_DataListeners.contains(l))
		{
			m_DataListeners.addElement(l);
		}
	}

	public void removeDataChangedListener(DataChangedListener l)
	{
		m_DataListeners.removeElement(l);
	}

	public void addSelectionListener(SelectionListener l)
	{
		if (l != null && !m_SelectionListeners.contains(l))
		{
			m_SelectionListeners.addElement(l);
		}
	}

	public void removeSelectionListener(SelectionListener l)
	{
		m_SelectionListeners.removeElement(l);
	}

	public Vector<SelectionListener> getSelectionListeners()
	{
		return new Vector<SelectionListener>(m_SelectionListeners);
	}
}
