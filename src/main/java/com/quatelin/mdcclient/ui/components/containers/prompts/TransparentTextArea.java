package com.quatelin.mdcclient.ui.components.containers.prompts;

import com.sun.lwuit.TextArea;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;

/**
 * Read-only text that takes the background of its container: no border, no fill, and as many
 * lines as the text needs.
 */
public class TransparentTextArea extends TextArea
{
	public TransparentTextArea(String text)
	{
		super(text != null ? text : "");
		setEditable(false);
		setFocusable(false);
		setGrowByContent(true);
		Style[] styles = { getUnselectedStyle(), getSelectedStyle() };
		for (Style style : styles)
		{
			style.setBorder(Border.createEmpty());
			style.setBgTransparency(0);
		}
	}
}
