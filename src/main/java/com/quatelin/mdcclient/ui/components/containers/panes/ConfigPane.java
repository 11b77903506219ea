package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.dialogs.ServerSettingsDialog;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.sun.lwuit.Font;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.layouts.BorderLayout;

/**
 * The device configuration menu (reached from Login or the Disclaimer, behind the admin password
 * when there is one): button 0 the server settings dialog, button 1 the device properties
 * (DeviceSettingsPane), button 2 the system information (SystemInfoPane), button 4 back to Login
 * (once the settings are complete).
 * The main area shows the connection settings now in force.
 */
public class ConfigPane extends LeftButtonPane
{
	private DisplayContainer m_NextScreen;

	public ConfigPane()
	{
		super(true);
		setCentralContainer(new ConfigCentralContainer());
		setLeftContainer(new ConfigLeftContainer());
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource().equals(getLeftContainer().getButton0()))
		{
			RMLogger.getInstance().u(this, "Server settings pressed");
			// The summary is refreshed when the dialog closes, saved or not.
			new ServerSettingsDialog()
			{
				public void dispose()
				{
					super.dispose();
					getCentralContainer().build();
					getCentralContainer().revalidate();
				}
			}.showPacked(BorderLayout.CENTER, false);
		}
		else if (evt.getSource().equals(getLeftContainer().getButton1()))
		{
			m_NextScreen = new DeviceSettingsPane();
			dismiss();
		}
		else if (evt.getSource().equals(getLeftContainer().getButton2()))
		{
			m_NextScreen = new SystemInfoPane();
			dismiss();
		}
		else if (evt.getSource().equals(getLeftContainer().getButton4()))
		{
			m_NextScreen = loginPaneIfConfigured();
			if (m_NextScreen != null)
			{
				dismiss();
			}
		}
	}

	/**
	 * Login needs complete settings, and shows the connectivity of the settings in force.
	 * @return a LoginPane, the connectivity checks started; null, after a warning, when the
	 *         settings are incomplete
	 */
	static LoginPane loginPaneIfConfigured()
	{
		if (!MainAnchorPoint.getAnchor().getConfigData().isConfigurationComplete())
		{
			UIController.getInstance().showOKDialog(AlertsText.warning(), StringsText.completeSettings());
			return null;
		}
		MainAnchorPoint.getAnchor().startTimeSyncAndConnectivityChecks();
		return new LoginPane();
	}

	public DisplayContainer onDismiss()
	{
		DisplayContainer next = m_NextScreen;
		m_NextScreen = null;
		return next;
	}

	public String getTitle()
	{
		return "Config";
	}

	public class ConfigCentralContainer extends CentralContainer
	{
		public void build()
		{
			removeAll();
			ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
			addComponent(new MediumLabel(LabelsText.deviceID() + ": " + nz(config.getDeviceID()), Font.STYLE_BOLD));
			addComponent(new MediumLabel(LabelsText.ip() + ": " + nz(config.getServerIP())));
			addComponent(new MediumLabel(LabelsText.port() + ": " + nz(config.getServerPort())));
			if (!config.isConfigurationComplete())
			{
				MediumLabel warning = new MediumLabel(StringsText.completeSettings());
				warning.getStyle().setFgColor(0xFF0000);
				addComponent(warning);
			}
		}

		private String nz(String s)
		{
			return (s == null) ? "" : s;
		}
	}

	public class ConfigLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
			setButton0Text("Server");
			getButton0().setDefaultAttributes();
			setButton1Text("Device");
			getButton1().setDefaultAttributes();
			setButton2Text("SysInfo");
			getButton2().setDefaultAttributes();
			setButton4Text(ButtonText.login());
			getButton4().setDefaultAttributes();
		}
	}
}
