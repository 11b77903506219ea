package com.quatelin.mdcclient.ui.components.labels;

import com.sun.lwuit.Font;
import com.sun.lwuit.Label;

/**
 * Label in the medium font. The optional int is a FontBits description (e.g. 1 bold).
 */
public class MediumLabel extends Label
{
	public MediumLabel()
	{
		this("");
	}

	public MediumLabel(String text)
	{
		this(text, Font.STYLE_PLAIN);
	}

	public MediumLabel(String text, int fontBits)
	{
		super(text);
		Font font = FontBits.toFont(fontBits, Font.SIZE_MEDIUM);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
	}
}
