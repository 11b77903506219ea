/*
 * Lets the driver choose an out-of-order reason from the configured list, then either opens a
 * departure screen or queues a depart message right away. The central container builds one radio
 * button per configured reason, in list order, into the shared m_ButtonGroup. Because of that
 * order, the selected button index is also an index into that same list when Send is pressed.
 * actionPerformed decides the next screen and stores it in m_NextScreen before calling dismiss(),
 * and onDismiss returns that screen once and then clears it. The chosen reason key is written onto
 * the unit of work on both the departure-screen path and the direct-send path.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.OutOfOrderReasonListItem;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.MediumRadioButton;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.sun.lwuit.ButtonGroup;
import com.sun.lwuit.events.ActionEvent;

import java.util.Date;

/**
 * This class is where the user can pick a reason for going out of order. Upon
 * pressing on the select button, either a departure pane is shown or a depart
 * message is queued for sending.
 */

public class OutOfOrderReasonPane extends LeftButtonPane {
	/**
	 * Filled by the central container's build() and null until then; outOfOrderSelectPressed
	 * treats a null group as uninitialized configuration.
	 */
	private ButtonGroup		m_ButtonGroup;	// pointer to group obj w/radio buttons
	/**
	 * Screen chosen in actionPerformed and returned once by onDismiss; it can be null when the
	 * reason lookup fails.
	 */
	private DisplayContainer	m_NextScreen;	
	private AddressDO			m_EndPoint;
	private ManifestUnitOfWorkDO	m_MUW;
	
	/**
	 * Both arguments are kept for the Send path: muw receives the chosen reason and event kind,
	 * and endpoint supplies the departure target and any auto-arrive event.
	 */
	public OutOfOrderReasonPane(ManifestUnitOfWorkDO muw, AddressDO endpoint)
	{
		super(false);
		m_EndPoint = endpoint;
		m_MUW=muw;
		setCentralContainer(new OutOfOrderReasonCentralContainer());
		setLeftContainer(new OutOfOrderReasonLeftContainer());
	}

	/**
	 * Turns the current radio selection into the next screen. A missing reason list, a missing
	 * button group or an empty device ID shows a system-failure alert and falls back to the
	 * manifest. A selection outside the list shows an alert and returns null. Otherwise the reason
	 * key is stored on m_MUW, and the method either returns a DeparturePane for odometer entry or
	 * queues the depart message here and returns the manifest.
	 */
	private DisplayContainer outOfOrderSelectPressed()
	{
		// obtain the user choice.
		if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0) {
			RMLogger.getInstance().log(this, "Processing select command.",
					4096L);
		}
		OutOfOrderReasonListItem[] outOfOrderReasonItems = MainAnchorPoint
				.getAnchor().getConfigData().getOutOfOrderReasonList();
		if (outOfOrderReasonItems == null) {
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0) {
				RMLogger
						.getInstance()
						.log(
								this,
								"Error while processing OutOfOrder - OutOfOrderReasonItems is null; configData has not been initialized.",
								8L);
			}
			UIController.getInstance().showException(
					AlertsText.sysFail(),
					StringsText.configUninitializedOutOfOrderReasons());

			// Returning the manifest here rather than null keeps the dismissal landing on a real
			// screen.
			return ManifestPane.getInstance();
		}

		if (m_ButtonGroup != null) {
			String deviceID = MainAnchorPoint.getAnchor().getConfigData()
					.getDeviceID();
			// The device ID goes into the outbound message header below, yet it is checked before
			// the branch, so an empty ID also blocks the odometer path.
			if (deviceID == null || deviceID.length() < 1) {
				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0) {
					RMLogger
							.getInstance()
							.log(
									this,
									"Error while processing OutOfOrder - deviceId is null; configData has not been initialized.",
									8L);
				}
				UIController.getInstance().showException(AlertsText.sysFail(),
						StringsText.configUninitializedOutOfOrder());
				return ManifestPane.getInstance();
			}

			OutOfOrderReasonListItem outOfOrderReason = null;
			try {
				// This works because addAppropriateReasons added the buttons in list order; with
				// three reasons and the second button selected, index 1 picks
				// outOfOrderReasonItems[1].
				outOfOrderReason = outOfOrderReasonItems[m_ButtonGroup
						.getSelectedIndex()];
				if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
					RMLogger.getInstance().log(
							this,
							"SelectedIndex="
									+ m_ButtonGroup.getSelectedIndex()
									+ ", OutOfOrderReason: "
									+ outOfOrderReason.toString(),
							256L);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				if ((RMLogger.getInstance().getLogFlags() & 4L) != 0) {
					RMLogger.getInstance().log(
							this,
							"Error while processing OutOfOrder - SelectedIndex="
									+ m_ButtonGroup.getSelectedIndex()
									+ ", but array has "
									+ outOfOrderReasonItems.length
									+ " elements.", 4L);
				}
				UIController.getInstance().showException(
						AlertsText.sysFail(),
						String.format(
								StringsText.selectedIndexOutOfOrderError(),
								Integer.valueOf(m_ButtonGroup
										.getSelectedIndex()), ""
										+ outOfOrderReasonItems.length));
				// This null becomes m_NextScreen and is what onDismiss hands back.
				return null;
			}

			// The numeric key is carried as a string, so a key of 7 becomes "7"; that same string
			// goes onto the unit of work and into the next screen or event.
			String outOfOrderReasonKey = Integer.toString(outOfOrderReason
					.getKey());
			m_MUW.m_OutOfOrderReason=outOfOrderReasonKey;
			if (m_MUW.promptForOdometer()) {
				if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
					RMLogger.getInstance().log(this,
							"Configured for PromptForOdometer.", 256L);
				}
							
				// Kind 2 matches the event kind given to ManifestUnitOfWorkEvent on the
				// direct-send path below.
				m_MUW.setEventKind(2);
				
				// Nothing is queued on this path; the departure screen receives the unit of work,
				// endpoint and reason key.
				return new DeparturePane(
						m_MUW,
						m_EndPoint,
						outOfOrderReasonKey);
			} else {
				if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
					RMLogger.getInstance().log(this,
							"NOT configured for PromptForOdometer.", 256L);
				}
				
				// don't prompt -- let's just send the message to depart.
				ManifestUnitOfWorkEvent oMUWEventInfo = new ManifestUnitOfWorkEvent(
						m_MUW.m_MUWkind,
						m_MUW.getId(),
						2,
						outOfOrderReasonKey, "", "",
						"",
						"",
						"");

				oMUWEventInfo.setPertainsToSecondManifestLine(false);

				// pick up arrive info
				EventTimeInfo autoArriveEvent = null;
				// Any exception while reading the logon or auto-arrive settings is logged and
				// treated as having no auto-arrive event.
				try {
					if (MainAnchorPoint.getAnchor().getConfigData()
							.getLogonResponse().isAutoArriveEnabled()
							|| MainAnchorPoint.getAnchor()
									.isFleetAutoArriveDepartEnabled()) {
						autoArriveEvent = m_EndPoint
								.getAutoArriveEvent();
					}
				} catch (Exception e) {
					if ((RMLogger.getInstance().getLogFlags() & 0x200L) != 0) {
						RMLogger.getInstance().log(
								this,
								"Auto arrive was never set for muw: "
										+ m_MUW.toString() + "\n"
										+ UsefulTools.getExceptionStackTrace(e),
								512L);
					}
					autoArriveEvent = null;
				}

				// The message always gets an arrive section, using an empty EventTimeInfo when
				// auto-arrive is off or unavailable.
				if (autoArriveEvent == null) {
					autoArriveEvent = new EventTimeInfo();
				}

				EventTimeInfo oEventTimeInfo;
				// The app clock is used only once time is synchronized with the server; before
				// that the device clock is used.
				if (MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer()) {
					oEventTimeInfo = new EventTimeInfo(new Date(
							AppClock.getCurrentMiliseconds()), "0");
				} else {
					oEventTimeInfo = new EventTimeInfo(new Date(), "0");
				}

				// The header carries the device ID checked above and a fresh tag from
				// MessageFormatter.
				ManifestActionMessage oManifestActionMsg = new ManifestActionMessage(
						new HeaderInfo(deviceID,
								4,
								MessageFormatter.getNextMessageTag(),
								true
						), oEventTimeInfo, autoArriveEvent, oMUWEventInfo,
						GPSManager.getLatestGPS());

				if ((RMLogger.getInstance().getLogFlags() & 0x800L) != 0) {
					RMLogger.getInstance().log(this,
							"Queuing out of order message to send.",
							2048L);
				}
				// If queuing throws, the unit of work is passed to MUW_RecordManager instead, and
				// the method still returns the manifest.
				try {
					MainAnchorPoint.getAnchor().getOutboundMsgMgr()
							.enqueueOutboundMsg(oManifestActionMsg, false);
				} catch (Exception e) {
					if ((RMLogger.getInstance().getLogFlags() & 8L) != 0) {
						RMLogger.getInstance().log(
								this,
								"caught exception while enqueueing outbound message!"
										+ UsefulTools
												.getExceptionStackTrace(e),
								8L);
					}
					MUW_RecordManager.getInstance().addMUW(m_MUW);
				}
			}
		} else {
			// Reached when Send is handled before the central container has built m_ButtonGroup;
			// it shows the same configuration alert as a missing reason list.
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0) {
				RMLogger
						.getInstance()
						.log(
								this,
								"Error while processing OutOfOrder - OutOfOrderReasonItems is null; configData has not been initialized.",
								8L);
			}
			UIController.getInstance().showException(AlertsText.sysFail(),
					StringsText.configUninitializedOutOfOrderReasons());
			return ManifestPane.getInstance();

		}
		// End of the direct-send path, after the message is queued or the unit of work is
		// recorded.
		return ManifestPane.getInstance();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource().equals(getLeftContainer().getButton0())) {
			m_NextScreen = outOfOrderSelectPressed();
		}

		else {
			if (TabScreen.getInstance().isCurrentTabWhatsNext())
				m_NextScreen = WhatsNextPane.getInstance();
			else
				m_NextScreen = ManifestPane.getInstance();
		}

		// m_NextScreen must be set before dismiss() so that onDismiss has a screen to return.
		dismiss();
	}

	@Override
	public DisplayContainer onDismiss() {
		DisplayContainer retVal = m_NextScreen;
		m_NextScreen = null;
		return retVal;
	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * Builds the reason list as radio buttons and is where the outer pane's m_ButtonGroup gets
	 * created.
	 */
	public class OutOfOrderReasonCentralContainer extends CentralContainer {
		@Override
		public void build() {

			if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
				RMLogger.getInstance().log(this, "m_centralContainer created",
						256L);
			}
			// A new group on each build drops any selection from a previous build.
			m_ButtonGroup = new ButtonGroup();
			if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
				RMLogger.getInstance().log(this,
						"about to add appt reasons", 256L);
			}
			addAppropriateReasons();
			if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
				RMLogger.getInstance().log(this,
						"appt reasons added", 256L);
			}
		}

		/**
		 * When the reason list is null nothing is added, and the group stays empty.
		 */
		private void addAppropriateReasons() {
			OutOfOrderReasonListItem[] outOfOrderReasonItems = MainAnchorPoint
					.getAnchor().getConfigData().getOutOfOrderReasonList();
			if (outOfOrderReasonItems != null) {
				for (int i = 0; i < outOfOrderReasonItems.length; i++) {
					MediumRadioButton radioBtn = new MediumRadioButton(
							outOfOrderReasonItems[i].getValue());
					m_ButtonGroup.add(radioBtn);
					addComponent(radioBtn);
				}
				// Preselects the first reason so Send has a selection without the driver touching
				// the list.
				if (m_ButtonGroup.getButtonCount() > 0) {
					m_ButtonGroup.setSelected(0);
				}
			}
		}
	}

	/**
	 * Send is button0 and Back is button4; actionPerformed tells Send apart from Back by button0.
	 */
	public class OutOfOrderReasonLeftContainer extends LeftContainer {
		@Override
		public void build() {
			resetButtons();
			setButton0Text(ButtonText.send());
			getButton0().setDefaultAttributes();
			setButton4Text(ButtonText.back());
			getButton4().setDefaultAttributes();
		}
	}
}
