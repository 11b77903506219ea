package com.quatelin.mdcclient.ui.components;

import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Font;

/**
 * Drop-down choice in the large font (payment types).
 */
public class LargeComboBox extends ComboBox
{
	public LargeComboBox(String[] items)
	{
		super(items);
		Font font = Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
	}
}
