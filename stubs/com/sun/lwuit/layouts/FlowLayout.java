// Stand-in for the LWUIT toolkit (com.sun.lwuit): children in a row, wrapping (never drawn).
package com.sun.lwuit.layouts;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;

public class FlowLayout extends Layout
{
	private int m_Orientation = Component.LEFT;
	private int m_ValignByRow = Component.TOP;

	public FlowLayout()
	{
	}

	/** @param orientation Component.LEFT, CENTER or RIGHT */
	public FlowLayout(int orientation)
	{
		m_Orientation = orientation;
	}

	public int getAlign() { return m_Orientation; }
	public void setAlign(int orientation) { m_Orientation = orientation; }
	public int getValign() { return m_ValignByRow; }
	public void setValign(int valign) { m_ValignByRow = valign; }

	public Dimension getPreferredSize(Container parent)
	{
		return stack(parent, false);
	}
}
