/*
 * Prompts for the admin password and opens the settings pane only when it matches the one on file.
 * The stored password is read again on every OK press, so nothing is kept in memory between
 * attempts. A wrong entry keeps the dialog open. Refresh closes the dialog and starts PasswordTask
 * on its own thread, so the driver has to open the dialog again to retry.
 */
package com.quatelin.mdcclient.ui.components.dialogs;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.lib.tasks.PasswordTask;
import com.quatelin.mdcclient.permanentstorage.device.ConfigStoreHelper;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.quatelin.mdcclient.ui.components.containers.panes.ConfigPane;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.quatelin.mdcclient.ui.components.textareas.MediumTextField;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * Guards the device settings: the admin password entered must equal the one stored in the
 * password file (MainAnchorPoint.getExternalSerialPSW(), written from the server's password
 * response). OK with the right password opens ConfigPane; "Refresh" fetches the password file
 * again (PasswordTask); Cancel closes.
 */
public class AdminPasswordDialog extends Dialog
{
	private final MediumTextField m_Password = new MediumTextField("Password", "", 20, 0);
	/**
	 * Stays empty until an entry is rejected.
	 */
	private final SmallLabel m_Message = new SmallLabel("", 1, 0xFFFF0000);

	public AdminPasswordDialog()
	{
		super(LabelsText.password());
		setLayout(new BorderLayout());
		// The PASSWORD constraint masks the characters as they are typed.
		m_Password.setConstraint(TextArea.PASSWORD);
		Container body = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		body.addComponent(m_Password);
		body.addComponent(m_Message);
		addComponent(BorderLayout.CENTER, body);

		MediumButton ok = new MediumButton("OK");
		MediumButton refresh = new MediumButton("Refresh");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if(isPasswordCorrect(m_Password.getText()))
				{
					dispose();
					UIController.getInstance().show(new ConfigPane());
				}
				else
				{
					// The field is emptied so that the whole password has to be typed again.
					m_Password.setText("");
					m_Message.setText("Incorrect password.");
				}
			}
		});
		refresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The dialog closes first, and the task runs on a new thread, so this handler
				// returns at once.
				dispose();
				new Thread(new PasswordTask(true)).start();
			}
		});
		// Cancel goes after OK and Refresh in the same row.
		BasicLWUITDialog.addButtonsAndCancel(this, ok, refresh);
	}

	/**
	 * @return true when the password file holds a password equal to the entry
	 */
	private static boolean isPasswordCorrect(String entered)
	{
		// Only the first element of what the store reads is used as the password.
		String[] stored = new ConfigStoreHelper(MainAnchorPoint.getAnchor(), MainAnchorPoint.getExternalSerialPSW(),
				MainAnchorPoint.getSerializedFileNamePSW()).read();
		// A missing, empty or blank stored password rejects every entry, including an empty one.
		if(stored == null || stored.length == 0 || stored[0] == null || stored[0].length() == 0)
		{
			RMLogger.getInstance().w(AdminPasswordDialog.class, "No admin password stored.");
			return false;
		}
		// The comparison is exact and case-sensitive, and the entry is not trimmed, so a trailing
		// space makes it fail.
		return stored[0].equals(entered);
	}
}
