/*
 * Drives the emergency screen and the emergency state it shares with the rest of the app. The
 * static enterEmergencyMode flips a class-wide flag, parks the normal GPS interval in ConfigData
 * before switching to the emergency one, restores it on leaving, and restarts position reports.
 * Each pane remembers the display shown when it was created so Cancel/End can return there.
 * actionPerformed stores the next screen before dismiss(), and onDismiss hands it over once. A
 * queued alert sets m_AlertSent, which both inner containers read when rebuilt.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.protocol.messages.DriverCannedMessage;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.TransparentTextArea;
import com.quatelin.mdcclient.ui.components.labels.LargeLabel;
import com.sun.lwuit.events.ActionEvent;

/**
 * Emergency screen, opened from the Info tab with emergency mode on: the position is reported every
 * EMERGENCY_GPS_INTERVAL seconds. Button 0 sends the emergency alert to dispatch (a driver text,
 * code 7); button 4 (Cancel, End once sent) leaves emergency mode and goes back.
 */
public class EmergencyPane extends LeftButtonPane
{
	/** The text of the alert sent to dispatch. */
	private static final String EMERGENCY_TEXT = "EMERGENCY";

	/**
	 * One flag for every pane instance. It is read and written only under the class lock in
	 * enterEmergencyMode.
	 */
	private static boolean s_InEmergencyMode = false;

	/**
	 * Cancel/End returns here unless it is null or this pane itself, in which case the Info pane
	 * is used instead.
	 */
	private final DisplayContainer m_PreviousScreen;
	private DisplayContainer m_NextScreen;
	/**
	 * Becomes true only once the outbound queue accepts the alert and never goes back to false on
	 * this pane.
	 */
	private boolean m_AlertSent = false;

	public EmergencyPane()
	{
		super(false);
		// Taken at construction time, before this pane becomes the display, so it still names the
		// screen the driver came from.
		m_PreviousScreen = UIController.getInstance().getCurrentDisplay();
		setCentralContainer(new EmergencyCentralContainer());
		setLeftContainer(new EmergencyLeftContainer());
	}

	/**
	 * Turns emergency mode on (position reports every EMERGENCY_GPS_INTERVAL seconds) or off (the
	 * interval from before). The reports are restarted at the new interval while the driver is
	 * logged in.
	 */
	public static synchronized void enterEmergencyMode(boolean emergency)
	{
		// Without this early return, a second call with true would save the emergency interval as
		// the normal one and lose the real value.
		if (emergency == s_InEmergencyMode)
		{
			return;
		}
		s_InEmergencyMode = emergency;
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		ConfigData config = anchor.getConfigData();
		if (emergency)
		{
			// The normal interval must be saved before setGPSInterval overwrites it, because
			// leaving emergency mode restores from this field.
			config.m_NonEmergencyGPSInterval = config.getGPSInterval();
			config.setGPSInterval(ConfigData.EMERGENCY_GPS_INTERVAL);
		}
		else
		{
			config.setGPSInterval(config.m_NonEmergencyGPSInterval);
		}
		RMLogger.getInstance().f(EmergencyPane.class, "Emergency mode " + (emergency ? "on" : "off") + ", GPS interval " + config.getGPSInterval() + " s");
		// With no driver logged in, or with an interval of zero or less, the report thread is left
		// alone. A failed restart is only logged and the mode change stands.
		if (anchor.isDriverLoggedIn() && config.getGPSInterval() > 0)
		{
			try
			{
				GPSManager.getInstance().startGPSReportThread(config.getGPSInterval());
			}
			catch (Exception e)
			{
				RMLogger.getInstance().e(EmergencyPane.class, "GPS reports not restarted: " + UsefulTools.getExceptionStackTrace(e));
			}
		}
	}

	private void sendAlert()
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		DriverCannedMessage message = DriverCannedMessage.toDispatch(EMERGENCY_TEXT);
		// If the queue refuses the message, m_AlertSent stays false and Send stays enabled, so the
		// driver can press it again.
		if (anchor.getOutboundMsgMgr().enqueueOutboundMsg(message))
		{
			m_AlertSent = true;
			RMLogger.getInstance().f(this, "Emergency alert queued.");
		}
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource().equals(getLeftContainer().getButton0()))
		{
			sendAlert();
			// Both columns are rebuilt so the greyed Send, the End label and the removed question
			// appear at once.
			getLeftContainer().build();
			getLeftContainer().revalidate();
			getCentralContainer().build();
			getCentralContainer().revalidate();
		}
		else if (evt.getSource().equals(getLeftContainer().getButton4()))
		{
			// Emergency mode is left before the screen changes. m_NextScreen must be set before
			// dismiss(), because onDismiss reads it.
			enterEmergencyMode(false);
			m_NextScreen = (m_PreviousScreen != null && m_PreviousScreen != this) ? m_PreviousScreen : TabScreen.getInstance().getInfoPane();
			dismiss();
		}
	}

	public DisplayContainer onDismiss()
	{
		// Clearing the field means a later dismissal without a new choice returns null.
		DisplayContainer next = m_NextScreen;
		m_NextScreen = null;
		return next;
	}

	public String getTitle()
	{
		return LabelsText.emergencyMode();
	}

	public class EmergencyCentralContainer extends CentralContainer
	{
		public void build()
		{
			removeAll();
			LargeLabel heading = new LargeLabel();
			heading.setText(LabelsText.emergencyMode());
			// The heading is drawn in red (RGB 0xFF0000).
			heading.getStyle().setFgColor(0xFF0000);
			addComponent(heading);
			if (!m_AlertSent)
			{
				addComponent(new TransparentTextArea(LabelsText.emergencyQuestion()));
			}
		}
	}

	public class EmergencyLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
			setButton0Text(ButtonText.send());
			if (m_AlertSent)
			{
				getButton0().setGreyedOutBtnAttributes();
			}
			else
			{
				getButton0().setDefaultAttributes();
			}
			// Before sending, this button cancels; afterwards it ends the emergency. Both paths
			// run the same handler code.
			setButton4Text(m_AlertSent ? ButtonText.end() : ButtonText.cancel());
			getButton4().setDefaultAttributes();
		}
	}
}
