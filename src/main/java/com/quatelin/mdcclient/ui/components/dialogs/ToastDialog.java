package com.quatelin.mdcclient.ui.components.dialogs;

import com.sun.lwuit.Dialog;
import com.sun.lwuit.layouts.BorderLayout;

/**
 * A short notice without buttons that closes itself the given number of milliseconds after it
 * is shown.
 */
public class ToastDialog extends Dialog
{
	public ToastDialog(String heading, String body, long milliseconds)
	{
		super(heading != null ? heading : "");
		setLayout(new BorderLayout());
		addComponent(BorderLayout.CENTER, BasicLWUITDialog.createBody(body));
		setTimeout(milliseconds);
	}
}
