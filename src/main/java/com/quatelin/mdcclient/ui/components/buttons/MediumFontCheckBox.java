package com.quatelin.mdcclient.ui.components.buttons;

import com.quatelin.mdcclient.ui.components.labels.FontBits;
import com.sun.lwuit.CheckBox;
import com.sun.lwuit.Font;

/**
 * Check box in the medium font; the int is a FontBits description (e.g. 1 bold).
 */
public class MediumFontCheckBox extends CheckBox
{
	public MediumFontCheckBox(String text, int fontBits)
	{
		super(text);
		Font font = FontBits.toFont(fontBits, Font.SIZE_MEDIUM);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
	}
}
