// Stand-in for the LWUIT toolkit (com.sun.lwuit): a plain width/height pair.
package com.sun.lwuit.geom;

public class Dimension
{
	private int m_Width;
	private int m_Height;

	public Dimension()
	{
	}

	public Dimension(int width, int height)
	{
		m_Width = width;
		m_Height = height;
	}

	public int getWidth() { return m_Width; }
	public int getHeight() { return m_Height; }
	public void setWidth(int width) { m_Width = width; }
	public void setHeight(int height) { m_Height = height; }

	public String toString()
	{
		return "width = " + m_Width + " height = " + m_Height;
	}
}
