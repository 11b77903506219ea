package com.quatelin.mdcclient.ui.components.labels;

import com.sun.lwuit.Font;
import com.sun.lwuit.Label;

/**
 * Label in the small font. The optional ints are a FontBits description and a text colour.
 */
public class SmallLabel extends Label
{
	public SmallLabel(String text)
	{
		this(text, Font.STYLE_PLAIN);
	}

	public SmallLabel(String text, int fontBits)
	{
		super(text);
		Font font = FontBits.toFont(fontBits, Font.SIZE_SMALL);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
	}

	public SmallLabel(String text, int fontBits, int argb)
	{
		this(text, fontBits);
		getUnselectedStyle().setFgColor(argb);
		getSelectedStyle().setFgColor(argb);
	}
}
