package com.quatelin.mdcclient.ui.components.buttons;

import com.quatelin.mdcclient.ui.components.labels.FontBits;
import com.sun.lwuit.Button;
import com.sun.lwuit.Font;

/**
 * Button whose font is given as a FontBits description, with a fixed preferred height in pixels.
 */
public class SizeableFontButton extends Button
{
	public SizeableFontButton(String text, int fontBits, int height)
	{
		super(text);
		Font font = FontBits.toFont(fontBits, Font.SIZE_MEDIUM);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
		setPreferredH(height);
	}
}
