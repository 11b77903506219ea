// Stand-in for the LWUIT toolkit (com.sun.lwuit): base of the layouts; keeps constraints, places nothing.
package com.sun.lwuit.layouts;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;

import java.util.Hashtable;

/** Keeps each component's constraint as given; preferred sizes are plain sums of the children's. */
public abstract class Layout
{
	private final Hashtable<Component, Object> m_Constraints = new Hashtable<Component, Object>();

	/** Records the constraint of comp (a null constraint records nothing). */
	public void addLayoutComponent(Object value, Component comp, Container c)
	{
		if (value != null)
		{
			m_Constraints.put(comp, value);
		}
	}

	public void removeLayoutComponent(Component comp)
	{
		m_Constraints.remove(comp);
	}

	/** The constraint comp was added with, or null. */
	public Object getComponentConstraint(Component comp)
	{
		return m_Constraints.get(comp);
	}

	/** The component recorded with this constraint, or null. */
	protected Component getComponentWith(Object constraint)
	{
		for (java.util.Map.Entry<Component, Object> e : m_Constraints.entrySet())
		{
			if (e.getValue().equals(constraint))
			{
				return e.getKey();
			}
		}
		return null;
	}

	/** Nothing is drawn, so no positions are computed. */
	public void layoutContainer(Container parent)
	{
	}

	public abstract Dimension getPreferredSize(Container parent);

	/** Sum of the children's preferred sizes along one axis, largest across the other. */
	static Dimension stack(Container parent, boolean vertical)
	{
		int along = 0;
		int across = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponentAt(i);
			along += vertical ? c.getPreferredH() : c.getPreferredW();
			across = Math.max(across, vertical ? c.getPreferredW() : c.getPreferredH());
		}
		return vertical ? new Dimension(across, along) : new Dimension(along, across);
	}
}
