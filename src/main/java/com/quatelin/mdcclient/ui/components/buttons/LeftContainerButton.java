package com.quatelin.mdcclient.ui.components.buttons;

import com.sun.lwuit.Button;
import com.sun.lwuit.Font;
import com.sun.lwuit.plaf.Style;

/**
 * A button of the left column. Its look tells its state: default (usable), greyed out (shown but
 * unusable), extra (highlighted, e.g. a running countdown) or blank (no text, unusable).
 */
public class LeftContainerButton extends Button
{
	private static final int FG_DEFAULT = 0xFFFFFF;
	private static final int BG_DEFAULT = 0x1F4E79;
	private static final int FG_GREY = 0x9A9A9A;
	private static final int BG_GREY = 0x4A4A4A;
	private static final int FG_EXTRA = 0x000000;
	private static final int BG_EXTRA = 0xFFB000;
	private static final int BG_BLANK = 0x2B2B2B;

	public LeftContainerButton()
	{
		super("");
		Font font = Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		getUnselectedStyle().setFont(font);
		getSelectedStyle().setFont(font);
		setBlankAttributes();
	}

	/** Usable, normal colours. */
	public void setDefaultAttributes()
	{
		setEnabled(true);
		setColors(FG_DEFAULT, BG_DEFAULT);
	}

	/** Shown with its text but greyed and unusable. */
	public void setGreyedOutBtnAttributes()
	{
		setEnabled(false);
		setColors(FG_GREY, BG_GREY);
	}

	/** Usable and highlighted, e.g. while it shows the no-show countdown. */
	public void setExtraButtonAttributes()
	{
		setEnabled(true);
		setColors(FG_EXTRA, BG_EXTRA);
	}

	/** No text and unusable: the state of a button its pane does not use. */
	public void setBlankAttributes()
	{
		setText("");
		setEnabled(false);
		setColors(BG_BLANK, BG_BLANK);
	}

	private void setColors(int fg, int bg)
	{
		Style[] styles = { getUnselectedStyle(), getSelectedStyle() };
		for(Style style : styles)
		{
			style.setFgColor(fg);
			style.setBgColor(bg);
			style.setBgTransparency(255);
		}
		repaint();
	}
}
