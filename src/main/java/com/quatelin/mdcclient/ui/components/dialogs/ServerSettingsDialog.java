/*
 * Fills ten fields from the live ConfigData and shows null values as empty text. save() parses the
 * numbers and applies seven values to that same ConfigData object. It then asks
 * isConfigurationComplete(), and if that fails it puts those seven back and the dialog stays open.
 * If the check passes, the stop radius, PTT code and WVA address are applied and the whole config
 * is written through ConfigStoreHelper. The dialog closes only when that write succeeds. On a
 * failed write the new values stay in memory.
 */
package com.quatelin.mdcclient.ui.components.dialogs;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.permanentstorage.device.ConfigStoreHelper;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.quatelin.mdcclient.ui.components.textareas.MediumTextField;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

/**
 * Edits the connection settings: device ID, server address and port, ACK TTL, retry limit, fleet
 * stop radius, PTT activation code, WVA address, NMEA address and port. Save takes them only when
 * the numbers parse and ConfigData.isConfigurationComplete() holds with them (otherwise the old
 * values stay and the dialog says why), then writes all 12 settings fields to the config file.
 */
public class ServerSettingsDialog extends Dialog
{
	/**
	 * Only Port, TTL, Retry, Stop radius and NMEA port are parsed as numbers. The other fields are
	 * stored as trimmed text.
	 */
	private final MediumTextField m_DeviceID, m_ServerIP, m_Port, m_TTL, m_Retry, m_Radius, m_ESChat, m_WVAIP, m_NmeaIP, m_NmeaPort;
	private final SmallLabel m_Message = new SmallLabel("", 1, 0xFFFF0000);

	public ServerSettingsDialog()
	{
		super("Server Settings");
		ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
		m_DeviceID = new MediumTextField("Device ID", nz(config.getDeviceID()), 15, 9);
		m_ServerIP = new MediumTextField("Server IP", nz(config.getServerIP()), 15, 9);
		m_Port = new MediumTextField("Port", nz(config.getServerPort()), 6, 2);
		m_TTL = new MediumTextField("TTL", config.getTTLString(), 6, 2);
		m_Retry = new MediumTextField("Retry", config.getRetryLimitString(), 6, 2);
		m_Radius = new MediumTextField("Stop radius", String.valueOf(config.getFleetStopRadius()), 6, 2);
		m_ESChat = new MediumTextField("PTT code", nz(config.getESChatActivation()), 15, 9);
		m_WVAIP = new MediumTextField("WVA IP", nz(config.getWVAIP()), 15, 9);
		m_NmeaIP = new MediumTextField("NMEA IP", nz(config.getNmeaIP()), 15, 9);
		m_NmeaPort = new MediumTextField("NMEA port", nz(config.getNmeaPort()), 6, 2);

		setLayout(new BorderLayout());
		Container body = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		// Scrolls when the ten rows and the message do not fit.
		body.setScrollableY(true);
		body.addComponent(UsefulTools.createPairScaled(LabelsText.deviceID(), m_DeviceID));
		body.addComponent(UsefulTools.createPairScaled(LabelsText.ip(), m_ServerIP));
		body.addComponent(UsefulTools.createPairScaled(LabelsText.port(), m_Port));
		body.addComponent(UsefulTools.createPairScaled(LabelsText.ttl(), m_TTL));
		body.addComponent(UsefulTools.createPairScaled(LabelsText.retry(), m_Retry));
		body.addComponent(UsefulTools.createPairScaled(LabelsText.stopRadius(), m_Radius));
		body.addComponent(UsefulTools.createPairScaled(LabelsText.pttActivationCode(), m_ESChat));
		body.addComponent(UsefulTools.createPairScaled(LabelsText.wvaIP(), m_WVAIP));
		body.addComponent(UsefulTools.createPairScaled(LabelsText.nmeaIP(), m_NmeaIP));
		body.addComponent(UsefulTools.createPairScaled(LabelsText.nmeaPort(), m_NmeaPort));
		body.addComponent(m_Message);
		addComponent(BorderLayout.CENTER, body);

		MediumButton save = new MediumButton("Save");
		save.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if(save())
				{
					dispose();
				}
			}
		});
		BasicLWUITDialog.addButtonsAndCancel(this, save);
	}

	/**
	 * @return true when the entry was complete and has been taken and written
	 */
	private boolean save()
	{
		int port, ttl, retry, radius;
		try
		{
			// The first field that fails stops the parsing. Empty fields count as 0.
			port = parse(m_Port);
			ttl = parse(m_TTL);
			retry = parse(m_Retry);
			radius = parse(m_Radius);
			// The NMEA port is parsed only to check it. Its trimmed text is what gets stored.
			if(m_NmeaPort.getText().trim().length() > 0)
			{
				parse(m_NmeaPort);
			}
		}
		catch(NumberFormatException e)
		{
			m_Message.setText("Port, TTL, retry, stop radius and NMEA port must be whole numbers.");
			return false;
		}
		ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
		// Snapshot of every value changed before the completeness check, so that a rejected save
		// leaves the config as it was.
		String[] old = { config.getDeviceID(), config.getServerIP(), config.getServerPort(), config.getNmeaIP(), config.getNmeaPort() };
		int oldTTL = config.getTTL();
		int oldRetry = config.getRetryLimit();
		config.setDeviceID(m_DeviceID.getText().trim());
		config.setServerIP(m_ServerIP.getText().trim());
		// A port of 0 or less is stored as empty text. Leading zeros are dropped, so "0080" is
		// stored as "80".
		config.setServerPort(port > 0 ? String.valueOf(port) : "");
		config.setTTL(ttl);
		config.setRetryLimit(retry);
		config.setNmeaIP(m_NmeaIP.getText().trim());
		config.setNmeaPort(m_NmeaPort.getText().trim());
		// The check runs against the live object, which is why the values are set first and put
		// back on failure.
		if(!config.isConfigurationComplete())
		{
			config.setDeviceID(old[0]);
			config.setServerIP(old[1]);
			config.setServerPort(old[2]);
			config.setNmeaIP(old[3]);
			config.setNmeaPort(old[4]);
			config.setTTL(oldTTL);
			config.setRetryLimit(oldRetry);
			m_Message.setText(StringsText.completeSettings());
			return false;
		}
		// Set only after the check passes, so a rejected save never touches these three.
		config.setFleetStopRadius(radius);
		config.setESChatActivation(m_ESChat.getText().trim());
		config.setWVAIP(m_WVAIP.getText().trim());
		// The whole config object is written, not just the fields of this dialog.
		boolean written = new ConfigStoreHelper(MainAnchorPoint.getAnchor()).writeSettings(config);
		if(!written)
		{
			RMLogger.getInstance().e(this, "Server settings could not be written to the config file.");
			m_Message.setText("The settings could not be saved.");
		}
		return written;
	}

	private static String nz(String value)
	{
		return value != null ? value : "";
	}

	/** The field as a whole number; an empty field counts as 0. */
	private static int parse(MediumTextField field) throws NumberFormatException
	{
		String text = field.getText().trim();
		// Text with non-digits, or outside the int range (such as "3000000000"), throws
		// NumberFormatException. save() turns that into its message.
		return text.length() == 0 ? 0 : Integer.parseInt(text);
	}
}
