// Stand-in for the LWUIT toolkit (com.sun.lwuit): a list over a ListModel; selection lives in the model.
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.SelectionListener;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.list.DefaultListModel;
import com.sun.lwuit.list.ListCellRenderer;
import com.sun.lwuit.list.ListModel;
import com.sun.lwuit.plaf.Style;

import java.util.Vector;

/**
 * Selection listeners are added to the model (so a new model does not carry them over).
 * Action listeners hear a "fire" on the list: keyReleased with Display.GAME_FIRE, or
 * fireActionEvent from a subclass. There is no default renderer: the one set is kept.
 */
public class List extends Component
{
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;

	private ListModel m_Model;
	private ListCellRenderer m_Renderer;
	private int m_Orientation = VERTICAL;
	private boolean m_IgnoreFocusComponentWhenUnfocused;
	private final Vector<ActionListener> m_ActionListeners = new Vector<ActionListener>();

	public List()
	{
		this(new DefaultListModel());
	}

	public List(Vector items)
	{
		this(new DefaultListModel(items));
	}

	public List(Object[] items)
	{
		this(new DefaultListModel(items));
	}

	public List(ListModel model)
	{
		setUIID("List");
		m_Model = model;
	}

	public ListModel getModel()
	{
		return m_Model;
	}

	public void setModel(ListModel model)
	{
		if (model != null)
		{
			m_Model = model;
		}
	}

	public int size()
	{
		return m_Model.getSize();
	}

	public int getSelectedIndex()
	{
		return m_Model.getSelectedIndex();
	}

	public void setSelectedIndex(int index)
	{
		setSelectedIndex(index, true);
	}

	/** Selects index through the model (its selection listeners hear it); scroll is moot here. */
	public void setSelectedIndex(int index, boolean scrollToSelection)
	{
		if (index < 0)
		{
			throw new IllegalArgumentException("Selection index is negative:" + index);
		}
		m_Model.setSelectedIndex(index);
	}

	/** The selected item, or null when the selection is outside the model. */
	public Object getSelectedItem()
	{
		int i = m_Model.getSelectedIndex();
		return (i >= 0 && i < m_Model.getSize()) ? m_Model.getItemAt(i) : null;
	}

	/** Selects the first item equal to item; does nothing when the model lacks it. */
	public void setSelectedItem(Object item)
	{
		int i = indexOf(item);
		if (i >= 0)
		{
			setSelectedIndex(i);
		}
	}

	/** True when the model holds an item equal to item (never for null). */
	public boolean contains(Object item)
	{
		return indexOf(item) >= 0;
	}

	private int indexOf(Object item)
	{
		if (item == null)
		{
			return -1;
		}
		int size = m_Model.getSize();
		for (int i = 0; i < size; i++)
		{
			if (item.equals(m_Model.getItemAt(i)))
			{
				return i;
			}
		}
		return -1;
	}

	public void addItem(Object item)
	{
		m_Model.addItem(item);
	}

	public ListCellRenderer getRenderer() { return m_Renderer; }
	public void setRenderer(ListCellRenderer renderer) { m_Renderer = renderer; }
	public int getOrientation() { return m_Orientation; }
	public void setOrientation(int orientation) { m_Orientation = orientation; }
	public boolean isIgnoreFocusComponentWhenUnfocused() { return m_IgnoreFocusComponentWhenUnfocused; }
	public void setIgnoreFocusComponentWhenUnfocused(boolean ignore) { m_IgnoreFocusComponentWhenUnfocused = ignore; }

	public void addSelectionListener(SelectionListener l)
	{
		m_Model.addSelectionListener(l);
	}

	public void removeSelectionListener(SelectionListener l)
	{
		m_Model.removeSelectionListener(l);
	}

	public void addActionListener(ActionListener l)
	{
		if (l != null && !m_ActionListeners.contains(l))
		{
			m_ActionListeners.addElement(l);
		}
	}

	public void removeActionListener(ActionListener l)
	{
		m_ActionListeners.removeElement(l);
	}

	/** The action listeners hear ActionEvent(this) (the selected item was chosen). */
	protected void fireActionEvent()
	{
		ActionEvent ev = new ActionEvent(this);
		Object[] listeners = m_ActionListeners.toArray();
		for (Object l : listeners)
		{
			if (ev.isConsumed())
			{
				break;
			}
			((ActionListener) l).actionPerformed(ev);
		}
	}

	/** A released fire key chooses the selected item when the list is enabled. */
	public void keyReleased(int keyCode)
	{
		if (isEnabled() && Display.getInstance().getGameAction(keyCode) == Display.GAME_FIRE)
		{
			fireActionEvent();
		}
	}

	protected Dimension calcPreferredSize()
	{
		Dimension d = super.calcPreferredSize();
		Style s = getStyle();
		Font f = (s.getFont() == null) ? Font.getDefaultFont() : s.getFont();
		int n = m_Model.getSize();
		int widest = 0;
		for (int i = 0; i < n; i++)
		{
			Object o = m_Model.getItemAt(i);
			widest = Math.max(widest, f.stringWidth(String.valueOf(o)));
		}
		boolean vertical = m_Orientation == VERTICAL;
		d.setWidth(d.getWidth() + (vertical ? widest : widest * n));
		d.setHeight(d.getHeight() + (vertical ? n : 1) * f.getHeight());
		return d;
	}
}
