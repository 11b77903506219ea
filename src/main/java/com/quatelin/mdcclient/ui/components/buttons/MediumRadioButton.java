package com.quatelin.mdcclient.ui.components.buttons;

import com.sun.lwuit.Font;
import com.sun.lwuit.RadioButton;

/**
 * Radio button in the medium font (reason and payment type lists).
 */
public class MediumRadioButton extends RadioButton
{
	public MediumRadioButton(String text)
	{
		super(text);
		Font font = Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
	}
}
