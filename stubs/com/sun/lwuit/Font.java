// Stand-in for the LWUIT toolkit (com.sun.lwuit): a system font measured by plain arithmetic.
package com.sun.lwuit;

/**
 * Heights: SIZE_SMALL 16, SIZE_MEDIUM 20, SIZE_LARGE 26 pixels; the "Scaled" variant scales that
 * by display height / 320. A character is 55% of the height wide (60% when bold).
 */
public class Font
{
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	private static Font s_DefaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM, 20);

	private final int m_Face;
	private final int m_Style;
	private final int m_Size;
	private final int m_Height;

	private Font(int face, int style, int size, int height)
	{
		m_Face = face;
		m_Style = style;
		m_Size = size;
		m_Height = height;
	}

	public static Font createSystemFont(int face, int style, int size)
	{
		return new Font(face, style, size, heightOf(size));
	}

	/** A system font whose height is scaled to the display height (320 pixels = 1:1). */
	public static Font createSystemFontScaled(int face, int style, int size)
	{
		int h = heightOf(size) * Display.getInstance().getDisplayHeight() / 320;
		return new Font(face, style, size, Math.max(1, h));
	}

	/** A system font of the given SIZE_ constant, or of that many pixels for any other value. */
	public static Font createSystemFontSize(int face, int style, int size)
	{
		boolean constant = size == SIZE_SMALL || size == SIZE_MEDIUM || size == SIZE_LARGE;
		return new Font(face, style, size, constant ? heightOf(size) : size);
	}

	private static int heightOf(int size)
	{
		return (size == SIZE_SMALL) ? 16 : (size == SIZE_LARGE) ? 26 : 20;
	}

	public static Font getDefaultFont()
	{
		return s_DefaultFont;
	}

	public static void setDefaultFont(Font font)
	{
		if (font != null)
		{
			s_DefaultFont = font;
		}
	}

	public int getFace() { return m_Face; }
	public int getStyle() { return m_Style; }
	public int getSize() { return m_Size; }
	public int getHeight() { return m_Height; }

	public int charWidth(char ch)
	{
		return m_Height * ((m_Style & STYLE_BOLD) != 0 ? 60 : 55) / 100;
	}

	public int charsWidth(char[] ch, int offset, int length)
	{
		return length * charWidth(' ');
	}

	public int substringWidth(String str, int offset, int len)
	{
		return len * charWidth(' ');
	}

	public int stringWidth(String str)
	{
		return (str == null) ? 0 : str.length() * charWidth(' ');
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Font))
		{
			return false;
		}
		Font f = (Font) o;
		return f.m_Face == m_Face && f.m_Style == m_Style && f.m_Size == m_Size && f.m_Height == m_Height;
	}

	public int hashCode()
	{
		return ((m_Face * 31 + m_Style) * 31 + m_Size) * 31 + m_Height;
	}
}
