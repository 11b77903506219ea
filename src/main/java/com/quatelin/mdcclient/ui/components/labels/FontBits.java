package com.quatelin.mdcclient.ui.components.labels;

import com.sun.lwuit.Font;

/**
 * Font description packed in one int with LWUIT's Font constants: style bits (STYLE_BOLD 1,
 * STYLE_ITALIC 2, STYLE_UNDERLINED 4), size bits (SIZE_SMALL 8, SIZE_LARGE 16; neither = the
 * widget's own size) and face bits (FACE_MONOSPACE 32, FACE_PROPORTIONAL 64; neither = system).
 */
public final class FontBits
{
	private FontBits()
	{
	}

	public static Font toFont(int bits, int defaultSize)
	{
		int style = bits & (Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED);
		int size = bits & (Font.SIZE_SMALL | Font.SIZE_LARGE);
		int face = bits & (Font.FACE_MONOSPACE | Font.FACE_PROPORTIONAL);
		return Font.createSystemFont(face == 0 ? Font.FACE_SYSTEM : face, style, size == 0 ? defaultSize : size);
	}
}
