// Stand-in for the LWUIT toolkit (com.sun.lwuit): five regions (north, south, east, west, center).
package com.sun.lwuit.layouts;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;

/**
 * As in LWUIT, a component needs one of the region names as constraint, and adding a second
 * component to a region removes the first one from the container.
 */
public class BorderLayout extends Layout
{
	public static final String CENTER = "Center";
	public static final String NORTH = "North";
	public static final String SOUTH = "South";
	public static final String WEST = "West";
	public static final String EAST = "East";

	public void addLayoutComponent(Object value, Component comp, Container c)
	{
		if (!(CENTER.equals(value) || NORTH.equals(value) || SOUTH.equals(value)
				|| WEST.equals(value) || EAST.equals(value)))
		{
			throw new IllegalArgumentException("Cannot add component to BorderLayout Container without a region constraint: " + value);
		}
		Component previous = getComponentWith(value);
		if (previous != null && previous != comp)
		{
			if (previous.getParent() == c)
			{
				c.removeComponent(previous);
			}
			removeLayoutComponent(previous);
		}
		super.addLayoutComponent(value, comp, c);
	}

	public Component getCenter() { return getComponentWith(CENTER); }
	public Component getNorth() { return getComponentWith(NORTH); }
	public Component getSouth() { return getComponentWith(SOUTH); }
	public Component getWest() { return getComponentWith(WEST); }
	public Component getEast() { return getComponentWith(EAST); }

	public Dimension getPreferredSize(Container parent)
	{
		Component n = getNorth(), s = getSouth(), w = getWest(), e = getEast(), c = getCenter();
		int middleW = w(w) + w(c) + w(e);
		int middleH = Math.max(h(c), Math.max(h(w), h(e)));
		return new Dimension(Math.max(middleW, Math.max(w(n), w(s))), h(n) + middleH + h(s));
	}

	private static int w(Component c)
	{
		return (c == null) ? 0 : c.getPreferredW();
	}

	private static int h(Component c)
	{
		return (c == null) ? 0 : c.getPreferredH();
	}
}
