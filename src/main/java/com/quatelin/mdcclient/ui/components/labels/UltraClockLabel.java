package com.quatelin.mdcclient.ui.components.labels;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.sun.lwuit.Component;
import com.sun.lwuit.Font;
import com.sun.lwuit.Label;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Large centred clock label in the given colour. It starts with the application time (AppClock); whoever keeps
 * it (ClockManager, the status bar) updates it with setTime or setText.
 */
public class UltraClockLabel extends Label
{
	public UltraClockLabel(int argb)
	{
		super("");
		Font font = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		getUnselectedStyle().setFont(font);
		getUnselectedStyle().setFgColor(argb);
		getUnselectedStyle().setAlignment(Component.CENTER);
		getSelectedStyle().setFont(font);
		getSelectedStyle().setFgColor(argb);
		setFocusable(false);
		setTime(AppClock.getCurrentMiliseconds());
	}

	/**
	 * Shows the given time as hours and minutes, 24-hour or 12-hour as the device properties say.
	 */
	public void setTime(long millis)
	{
		String pattern = MainAnchorPoint.getAnchor().is24HourDisplay() ? "HH:mm" : "h:mm a";
		setText(new SimpleDateFormat(pattern).format(new Date(millis)));
	}
}
