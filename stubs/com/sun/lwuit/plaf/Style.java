// Stand-in for the LWUIT toolkit (com.sun.lwuit): a component style as a plain value object.
package com.sun.lwuit.plaf;

import com.sun.lwuit.Component;
import com.sun.lwuit.Font;
import com.sun.lwuit.Image;

/**
 * Colours, transparency, font, border, alignment, padding and margin. Padding and margin are
 * indexed by Component.TOP, BOTTOM, LEFT and RIGHT. The "override" flags of the LWUIT setters
 * are accepted and ignored, since there is no theme to override.
 */
public class Style
{
	private int m_FgColor = 0x000000;
	private int m_BgColor = 0xFFFFFF;
	private int m_BgTransparency = 0xFF;
	private Font m_Font = Font.getDefaultFont();
	private Border m_Border;
	private Image m_BgImage;
	private int m_Alignment = Component.LEFT;
	private final int[] m_Padding = new int[4];
	private final int[] m_Margin = new int[4];

	public Style()
	{
	}

	public Style(Style style)
	{
		m_FgColor = style.m_FgColor;
		m_BgColor = style.m_BgColor;
		m_BgTransparency = style.m_BgTransparency;
		m_Font = style.m_Font;
		m_Border = style.m_Border;
		m_BgImage = style.m_BgImage;
		m_Alignment = style.m_Alignment;
		System.arraycopy(style.m_Padding, 0, m_Padding, 0, 4);
		System.arraycopy(style.m_Margin, 0, m_Margin, 0, 4);
	}

	public int getFgColor() { return m_FgColor; }
	/**
	 * Only the field changes here, as in every setter below; LWUIT's Style also records the
	 * attribute as modified and notifies its style listeners, which this stub does not have.
	 */
	public void setFgColor(int color) { m_FgColor = color; }
	public void setFgColor(int color, boolean override) { m_FgColor = color; }

	public int getBgColor() { return m_BgColor; }
	public void setBgColor(int color) { m_BgColor = color; }
	public void setBgColor(int color, boolean override) { m_BgColor = color; }

	public byte getBgTransparency() { return (byte) m_BgTransparency; }
	public void setBgTransparency(int transparency) { m_BgTransparency = transparency & 0xFF; }
	public void setBgTransparency(int transparency, boolean override) { setBgTransparency(transparency); }

	public Font getFont() { return m_Font; }
	public void setFont(Font font) { m_Font = font; }
	public void setFont(Font font, boolean override) { m_Font = font; }

	public Border getBorder() { return m_Border; }
	public void setBorder(Border border) { m_Border = border; }
	public void setBorder(Border border, boolean override) { m_Border = border; }

	public Image getBgImage() { return m_BgImage; }
	public void setBgImage(Image image) { m_BgImage = image; }
	public void setBgImage(Image image, boolean override) { m_BgImage = image; }

	public int getAlignment() { return m_Alignment; }
	public void setAlignment(int align) { m_Alignment = align; }
	public void setAlignment(int align, boolean override) { m_Alignment = align; }

	public void setPadding(int top, int bottom, int left, int right)
	{
		set(m_Padding, top, bottom, left, right);
	}

	public void setPadding(int orientation, int gap)
	{
		m_Padding[orientation] = gap;
	}

	public void setPadding(int orientation, int gap, boolean override)
	{
		m_Padding[orientation] = gap;
	}

	public int getPadding(int orientation)
	{
		return m_Padding[orientation];
	}

	public void setMargin(int top, int bottom, int left, int right)
	{
		set(m_Margin, top, bottom, left, right);
	}

	public void setMargin(int orientation, int gap)
	{
		m_Margin[orientation] = gap;
	}

	public void setMargin(int orientation, int gap, boolean override)
	{
		m_Margin[orientation] = gap;
	}

	public int getMargin(int orientation)
	{
		return m_Margin[orientation];
	}

	private static void set(int[] values, int top, int bottom, int left, int right)
	{
		values[Component.TOP] = top;
		values[Component.BOTTOM] = bottom;
		values[Component.LEFT] = left;
		values[Component.RIGHT] = right;
	}
}
