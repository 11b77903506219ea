package com.quatelin.mdcclient.ui.components.labels;

import com.sun.lwuit.Font;
import com.sun.lwuit.Label;

/**
 * Label in the large bold font (e.g. the schedule adherence banner).
 */
public class LargeLabel extends Label
{
	public LargeLabel()
	{
		super("");
		Font font = Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
	}
}
