package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.TransparentTextArea;
import com.sun.lwuit.Font;
import com.sun.lwuit.events.ActionEvent;

import java.io.File;

/**
 * The safety notice shown after the splash. Button 0 goes on: to Login when the device
 * configuration is complete (starting the connectivity checks Login shows), otherwise to the
 * configuration. Button 4 opens the configuration. The configuration is behind the admin password
 * when a password file exists.
 */
public class DisclaimerPane extends LeftButtonPane
{
	private DisplayContainer m_NextScreen;

	public DisclaimerPane()
	{
		super(true);
		setCentralContainer(new DisclaimerCentralContainer());
		setLeftContainer(new DisclaimerLeftContainer());
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource().equals(getLeftContainer().getButton0()))
		{
			m_NextScreen = ConfigPane.loginPaneIfConfigured();
			if (m_NextScreen != null)
			{
				dismiss();
			}
			else
			{
				RMLogger.getInstance().i(this, "Configuration incomplete, going to the configuration.");
				openConfiguration();
			}
		}
		else if (evt.getSource().equals(getLeftContainer().getButton4()))
		{
			openConfiguration();
		}
	}

	/** ConfigPane, through the admin password dialog when a password file exists. */
	private void openConfiguration()
	{
		if (new File(MainAnchorPoint.getExternalSerialPSW()).exists())
		{
			UIController.getInstance().showPasswordDialog();
		}
		else
		{
			m_NextScreen = new ConfigPane();
			dismiss();
		}
	}

	public DisplayContainer onDismiss()
	{
		DisplayContainer next = m_NextScreen;
		m_NextScreen = null;
		return next;
	}

	public String getTitle()
	{
		return "Disclaimer";
	}

	public class DisclaimerCentralContainer extends CentralContainer
	{
		public void build()
		{
			removeAll();
			TransparentTextArea text = new TransparentTextArea(LabelsText.disclaimer());
			Font font = Font.createSystemFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
			text.getUnselectedStyle().setFont(font);
			text.getSelectedStyle().setFont(font);
			addComponent(text);
		}
	}

	public class DisclaimerLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
			setButton0Text(ButtonText.next());
			getButton0().setDefaultAttributes();
			setButton4Text(ButtonText.config());
			getButton4().setDefaultAttributes();
		}
	}
}
