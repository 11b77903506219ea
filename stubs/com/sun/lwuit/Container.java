// Stand-in for the LWUIT toolkit (com.sun.lwuit): a component holding child components.
package com.sun.lwuit;

import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.FlowLayout;
import com.sun.lwuit.layouts.Layout;
import com.sun.lwuit.plaf.Style;

import java.util.Vector;

/**
 * Children in order with their parent link; the layout keeps each child's constraint. Adding a
 * component that has a parent first detaches it from that parent (through its removeComponent).
 */
public class Container extends Component
{
	private final Vector<Component> m_Components = new Vector<Component>();
	private Layout m_Layout;
	private boolean m_ScrollableX;
	private boolean m_ScrollableY;

	public Container()
	{
		this(new FlowLayout());
	}

	public Container(Layout layout)
	{
		setUIID("Container");
		m_Layout = layout;
		setFocusable(false);
	}

	public Layout getLayout()
	{
		return m_Layout;
	}

	/** Replaces the layout; constraints given to the old layout are not carried over (as in LWUIT). */
	public void setLayout(Layout layout)
	{
		m_Layout = layout;
	}

	public void addComponent(Component cmp)
	{
		insert(-1, null, cmp);
	}

	public void addComponent(Object constraints, Component cmp)
	{
		insert(-1, constraints, cmp);
	}

	public void addComponent(int index, Component cmp)
	{
		insert(index, null, cmp);
	}

	public void addComponent(int index, Object constraints, Component cmp)
	{
		insert(index, constraints, cmp);
	}

	/** Puts next where current is (same index and constraint); current is detached. */
	public void replace(Component current, Component next)
	{
		int index = m_Components.indexOf(current);
		if (index < 0)
		{
			throw new IllegalArgumentException("Component to replace is not in this container");
		}
		Object constraint = m_Layout.getComponentConstraint(current);
		removeComponent(current);
		insert(index, constraint, next);
	}

	/** Index -1 appends. Works on this container's own children even where a subclass delegates. */
	void insert(int index, Object constraints, Component cmp)
	{
		if (cmp == null)
		{
			throw new IllegalArgumentException("Component is null");
		}
		for (Component c = this; c != null; c = c.getParent())
		{
			if (c == cmp)
			{
				throw new IllegalArgumentException("A component cannot be added to itself or its child");
			}
		}
		if (cmp.getParent() != null)
		{
			cmp.removeFromParent();
		}
		m_Layout.addLayoutComponent(constraints, cmp, this);
		if (index < 0 || index > m_Components.size())
		{
			index = m_Components.size();
		}
		m_Components.insertElementAt(cmp, index);
		cmp.setParent(this);
	}

	public void removeComponent(Component cmp)
	{
		if (m_Components.removeElement(cmp))
		{
			m_Layout.removeLayoutComponent(cmp);
			Form form = getComponentForm();
			if (form != null)
			{
				form.componentRemoved(cmp);
			}
			cmp.setParent(null);
		}
	}

	/** Removes every child through removeComponent. */
	public void removeAll()
	{
		Object[] children = m_Components.toArray();
		for (Object c : children)
		{
			removeComponent((Component) c);
		}
	}

	public int getComponentCount()
	{
		return m_Components.size();
	}

	public Component getComponentAt(int index)
	{
		return m_Components.elementAt(index);
	}

	public int getComponentIndex(Component cmp)
	{
		return m_Components.indexOf(cmp);
	}

	/** True when cmp is this container or lies anywhere below it. */
	public boolean contains(Component cmp)
	{
		for (Component c = cmp; c != null; c = c.getParent())
		{
			if (c == this)
			{
				return true;
			}
		}
		return false;
	}

	/** Lays the children out again (no positions are computed here). */
	public void revalidate()
	{
		layoutContainer();
	}

	public void layoutContainer()
	{
		m_Layout.layoutContainer(this);
	}

	public boolean isScrollableX() { return m_ScrollableX; }
	public boolean isScrollableY() { return m_ScrollableY; }
	public void setScrollableX(boolean scrollableX) { m_ScrollableX = scrollableX; }
	public void setScrollableY(boolean scrollableY) { m_ScrollableY = scrollableY; }

	public void setScrollable(boolean scrollable)
	{
		setScrollableX(scrollable);
		setScrollableY(scrollable);
	}

	public boolean isScrollable()
	{
		return isScrollableX() || isScrollableY();
	}

	/** Nothing scrolls here, so every child is already visible. */
	public void scrollComponentToVisible(Component c)
	{
	}

	protected Dimension calcPreferredSize()
	{
		Dimension d = m_Layout.getPreferredSize(this);
		Style s = getStyle();
		d.setWidth(d.getWidth() + s.getPadding(LEFT) + s.getPadding(RIGHT));
		d.setHeight(d.getHeight() + s.getPadding(TOP) + s.getPadding(BOTTOM));
		return d;
	}
}
