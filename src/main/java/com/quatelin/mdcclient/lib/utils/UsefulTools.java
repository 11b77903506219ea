package com.quatelin.mdcclient.lib.utils;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Font;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.table.TableLayout;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small helpers: stack traces as text, padded hex, a checked cast, and LWUIT label/field pairs
 * and TableLayout constraints.
 */
public class UsefulTools
{
	/** @return the exception's stack trace as text, causes included */
	public static String getExceptionStackTrace(Throwable e)
	{
		return getThrowableStackTrace(e);
	}

	/** @return the throwable's stack trace as text, causes included; "null" for null */
	public static String getThrowableStackTrace(Throwable t)
	{
		if (t == null)
			return "null";
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/** @return the value as 8 upper-case hex digits, e.g. 0x800 gives "00000800" */
	public static String convertIntToPaddedHexString(int value)
	{
		return String.format("%08X", value);
	}

	/** @return the value as 16 upper-case hex digits, e.g. 0x10000 gives "0000000000010000" */
	public static String convertLongToPaddedHexString(long value)
	{
		return String.format("%016X", value);
	}

	/** @return o cast to the type, or null when o is null or not of that type */
	public static <T> T as(Class<T> type, Object o)
	{
		return type.isInstance(o) ? type.cast(o) : null;
	}

	/** A row with the label text stretching on the left and the field at its preferred width on the right. */
	public static Container createPair(String label, Component field)
	{
		Container pair = new Container(new BorderLayout());
		pair.addComponent(BorderLayout.CENTER, new Label(label));
		pair.addComponent(BorderLayout.EAST, field);
		return pair;
	}

	/**
	 * A row with the label on the left in the bold system font scaled to the display, and the
	 * field taking the rest of the width.
	 */
	public static Container createPairScaled(String label, Component field)
	{
		Label l = new Label(label);
		Font font = Font.createSystemFontScaled(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		l.getUnselectedStyle().setFont(font, false);
		l.getSelectedStyle().setFont(font, false);
		Container pair = new Container(new BorderLayout());
		pair.addComponent(BorderLayout.WEST, l);
		pair.addComponent(BorderLayout.CENTER, field);
		return pair;
	}

	/**
	 * @param column the column the component starts in
	 * @param columns the number of columns of the layout
	 * @return a constraint spanning from column to the end of the row
	 */
	public static TableLayout.Constraint createEndRowConstraint(TableLayout layout, int column, int columns)
	{
		TableLayout.Constraint c = layout.createConstraint();
		c.setHorizontalSpan(Math.max(1, columns - column));
		return c;
	}

	/** @return a constraint spanning the given number of columns */
	public static TableLayout.Constraint createSpanHorizontalConstraint(TableLayout layout, int span)
	{
		TableLayout.Constraint c = layout.createConstraint();
		c.setHorizontalSpan(span);
		return c;
	}
}
