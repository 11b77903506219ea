// Stand-in for the LWUIT toolkit (com.sun.lwuit): a drop-down choice; a List with one item shown.
package com.sun.lwuit;

import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.list.ListModel;

import java.util.Vector;

/** Holds a model and its selected index (see List); no popup is shown. */
public class ComboBox extends List
{
	public ComboBox()
	{
		super();
		setUIID("ComboBox");
	}

	public ComboBox(Vector items)
	{
		super(items);
		setUIID("ComboBox");
	}

	public ComboBox(Object[] items)
	{
		super(items);
		setUIID("ComboBox");
	}

	public ComboBox(ListModel model)
	{
		super(model);
		setUIID("ComboBox");
	}

	/** Shows one row: the widest item's width and one line. */
	protected Dimension calcPreferredSize()
	{
		Dimension d = super.calcPreferredSize();
		Font f = (getStyle().getFont() == null) ? Font.getDefaultFont() : getStyle().getFont();
		int rows = (getOrientation() == VERTICAL) ? size() : 1;
		d.setHeight(d.getHeight() + (1 - rows) * f.getHeight());
		return d;
	}
}
