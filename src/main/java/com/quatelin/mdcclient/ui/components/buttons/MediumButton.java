package com.quatelin.mdcclient.ui.components.buttons;

import com.sun.lwuit.Button;
import com.sun.lwuit.Font;

/**
 * Button in the medium bold font (dialog OK/Cancel and the like).
 */
public class MediumButton extends Button
{
	public MediumButton(String text)
	{
		super(text);
		Font font = Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
	}
}
