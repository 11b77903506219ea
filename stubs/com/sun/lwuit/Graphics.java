// Stand-in for the LWUIT toolkit (com.sun.lwuit): the surface a component paints on; it draws nothing.
package com.sun.lwuit;

public class Graphics
{
	public void setColor(int RGB)
	{
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
	}
}
