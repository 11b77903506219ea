// Stand-in for the LWUIT toolkit (com.sun.lwuit): a border kept as plain values, never drawn.
package com.sun.lwuit.plaf;

public class Border
{
	public static final int TYPE_EMPTY = 0;
	public static final int TYPE_LINE = 1;
	public static final int TYPE_ROUNDED = 2;
	public static final int TYPE_BEVEL_RAISED = 3;
	public static final int TYPE_BEVEL_LOWERED = 4;
	public static final int TYPE_ETCHED_RAISED = 5;
	public static final int TYPE_ETCHED_LOWERED = 6;

	private static final Border EMPTY = new Border(TYPE_EMPTY, 0, 0, 0, 0);

	private final int m_Type;
	private final int m_Thickness;
	private final int m_Color;
	private final int m_ArcWidth;
	private final int m_ArcHeight;

	private Border(int type, int thickness, int color, int arcWidth, int arcHeight)
	{
		m_Type = type;
		m_Thickness = thickness;
		m_Color = color;
		m_ArcWidth = arcWidth;
		m_ArcHeight = arcHeight;
	}

	public static Border getEmpty() { return EMPTY; }
	public static Border createEmpty() { return new Border(TYPE_EMPTY, 0, 0, 0, 0); }
	public static Border createLineBorder(int thickness) { return new Border(TYPE_LINE, thickness, 0, 0, 0); }
	public static Border createLineBorder(int thickness, int color) { return new Border(TYPE_LINE, thickness, color, 0, 0); }
	public static Border createRoundBorder(int arcW, int arcH) { return new Border(TYPE_ROUNDED, 1, 0, arcW, arcH); }
	public static Border createRoundBorder(int arcW, int arcH, int color) { return new Border(TYPE_ROUNDED, 1, color, arcW, arcH); }
	public static Border createBevelRaised() { return new Border(TYPE_BEVEL_RAISED, 2, 0, 0, 0); }
	public static Border createBevelLowered() { return new Border(TYPE_BEVEL_LOWERED, 2, 0, 0, 0); }
	public static Border createEtchedRaised() { return new Border(TYPE_ETCHED_RAISED, 2, 0, 0, 0); }
	public static Border createEtchedLowered() { return new Border(TYPE_ETCHED_LOWERED, 2, 0, 0, 0); }

	public int getType() { return m_Type; }
	public int getThickness() { return m_Thickness; }
	public int getColor() { return m_Color; }
	public int getArcWidth() { return m_ArcWidth; }
	public int getArcHeight() { return m_ArcHeight; }

	public boolean isEmptyBorder()
	{
		return m_Type == TYPE_EMPTY;
	}
}
