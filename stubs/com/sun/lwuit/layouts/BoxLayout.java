// Stand-in for the LWUIT toolkit (com.sun.lwuit): children in one row or one column.
package com.sun.lwuit.layouts;

import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;

public class BoxLayout extends Layout
{
	public static final int X_AXIS = 1;
	public static final int Y_AXIS = 2;

	private final int m_Axis;

	public BoxLayout(int axis)
	{
		m_Axis = axis;
	}

	public int getAxis()
	{
		return m_Axis;
	}

	public Dimension getPreferredSize(Container parent)
	{
		return stack(parent, m_Axis == Y_AXIS);
	}
}
