package com.quatelin.mdcclient.ui.components.dialogs;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.quatelin.mdcclient.ui.components.textareas.MediumTextField;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.FlowLayout;

/**
 * Login's odometer check against the odometer saved at the last log off: an entry outside the
 * allowed range has to be typed a second time in this prompt.
 */
public class OdometerPrompt
{
	private final Dialog m_Dialog = new Dialog("Odometer");
	private final MediumTextField m_Field = new MediumTextField("Odometer", "", 10, 8);

	public OdometerPrompt()
	{
		m_Dialog.setLayout(new BorderLayout());
		Container body = BasicLWUITDialog.createBody("The odometer is far from the last one saved ("
				+ MainAnchorPoint.getAnchor().getOdometer() + "). Please enter the odometer again:");
		body.addComponent(m_Field);
		m_Dialog.addComponent(BorderLayout.CENTER, body);
		MediumButton ok = new MediumButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				m_Dialog.dispose();
			}
		});
		Container buttons = new Container(new FlowLayout(Component.CENTER));
		buttons.addComponent(ok);
		m_Dialog.addComponent(BorderLayout.SOUTH, buttons);
	}

	/**
	 * True when the entry is no lower than the saved odometer and at most threshold above it
	 * (threshold 0 or less: any higher value). With no saved odometer every number passes; text
	 * that is not a number fails.
	 */
	public boolean isOdometerWithinThreshold(String odometer, int threshold)
	{
		double entered;
		double saved;
		try
		{
			entered = Double.parseDouble(odometer);
		}
		catch(Exception e)
		{
			return false;
		}
		try
		{
			saved = Double.parseDouble(MainAnchorPoint.getAnchor().getOdometer());
		}
		catch(Exception e)
		{
			return true;
		}
		if(saved < 0)
		{
			return true;
		}
		return entered >= saved && (threshold <= 0 || entered - saved <= threshold);
	}

	/**
	 * Asks for the odometer again and waits until the driver confirms.
	 * @return the text entered
	 */
	public String showPrompt()
	{
		m_Field.setText("");
		m_Dialog.showPacked(BorderLayout.CENTER, true);
		return m_Field.getText();
	}

	/** Closes the prompt if it is still open. */
	public void closePrompt()
	{
		m_Dialog.dispose();
	}
}
