// Stand-in for the LWUIT toolkit (com.sun.lwuit): an image that keeps its source and size, never drawn.
package com.sun.lwuit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Width and height come from a PNG header (other formats give 0 x 0); a wrapped android Bitmap
 * gives its own size. Scaling returns a new image with the new size and the same source.
 */
public class Image
{
	private final Object m_Native;
	private final String m_Path;
	private final int m_Width;
	private final int m_Height;

	private Image(Object nativeImage, String path, int width, int height)
	{
		m_Native = nativeImage;
		m_Path = path;
		m_Width = width;
		m_Height = height;
	}

	/** Reads a classpath resource such as "/dot_red.png". */
	public static Image createImage(String path) throws IOException
	{
		InputStream in = Image.class.getResourceAsStream(path);
		if (in == null)
		{
			throw new IOException("Image resource not found: " + path);
		}
		try
		{
			int[] size = readSize(in);
			return new Image(null, path, size[0], size[1]);
		}
		finally
		{
			in.close();
		}
	}

	public static Image createImage(InputStream stream) throws IOException
	{
		int[] size = readSize(stream);
		return new Image(null, null, size[0], size[1]);
	}

	public static Image createImage(byte[] bytes, int offset, int len)
	{
		try
		{
			int[] size = readSize(new ByteArrayInputStream(bytes, offset, len));
			return new Image(null, null, size[0], size[1]);
		}
		catch (IOException e)
		{
			return new Image(null, null, 0, 0);
		}
	}

	/** A blank mutable image of that size. */
	public static Image createImage(int width, int height)
	{
		return new Image(null, null, width, height);
	}

	/** Wraps a platform image (an android Bitmap gives its size; anything else is 0 x 0). */
	public static Image createImage(Object nativeImage)
	{
		if (nativeImage instanceof android.graphics.Bitmap)
		{
			android.graphics.Bitmap b = (android.graphics.Bitmap) nativeImage;
			return new Image(b, null, b.getWidth(), b.getHeight());
		}
		return new Image(nativeImage, null, 0, 0);
	}

	/** PNG: 8-byte signature, IHDR length and type, then width and height as big-endian ints. */
	private static int[] readSize(InputStream in) throws IOException
	{
		byte[] h = new byte[24];
		int n = 0;
		while (n < h.length)
		{
			int r = in.read(h, n, h.length - n);
			if (r < 0)
			{
				break;
			}
			n += r;
		}
		if (n < 24 || (h[0] & 0xFF) != 0x89 || h[1] != 'P' || h[2] != 'N' || h[3] != 'G')
		{
			return new int[] { 0, 0 };
		}
		return new int[] { readInt(h, 16), readInt(h, 20) };
	}

	private static int readInt(byte[] b, int o)
	{
		return ((b[o] & 0xFF) << 24) | ((b[o + 1] & 0xFF) << 16) | ((b[o + 2] & 0xFF) << 8) | (b[o + 3] & 0xFF);
	}

	public int getWidth() { return m_Width; }
	public int getHeight() { return m_Height; }

	/** The wrapped platform image, or null for images read from resources. */
	public Object getImage() { return m_Native; }

	/** The classpath path the image was read from, or null. */
	public String getImageName() { return m_Path; }

	public Image scaled(int width, int height)
	{
		return new Image(m_Native, m_Path, width, height);
	}

	public Image scaledWidth(int width)
	{
		int h = (m_Width > 0) ? m_Height * width / m_Width : m_Height;
		return scaled(width, h);
	}

	public Image scaledHeight(int height)
	{
		int w = (m_Height > 0) ? m_Width * height / m_Height : m_Width;
		return scaled(w, height);
	}
}
