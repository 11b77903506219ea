// Stand-in for the LWUIT toolkit (com.sun.lwuit): a single-line text field.
package com.sun.lwuit;

public class TextField extends TextArea
{
	public TextField()
	{
		this("", 20);
	}

	public TextField(int columns)
	{
		this("", columns);
	}

	public TextField(String text)
	{
		this(text, 20);
	}

	public TextField(String text, int columns)
	{
		super(text, 1, columns, ANY);
		setUIID("TextField");
		setSingleLineTextArea(true);
	}
}
