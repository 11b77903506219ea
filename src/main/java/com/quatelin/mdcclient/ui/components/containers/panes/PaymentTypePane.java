/*
 * Lets the driver pick a payment type for a unit of work, or defer payment at a pickup, before
 * moving on to depart prompts or the departure screen. The central container builds one radio
 * button per configured payment type, in list order, into m_BtnGroup, preselecting the type
 * already stored on the unit of work. Select and Cancel both end in dismiss(), and onDismiss asks
 * determineNextScreen for the following screen. Cancel presets m_NextScreen to the manifest, while
 * Select leaves it null so that the selection is read and saved. Defer shows its next screen
 * directly and does not dismiss.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.MediumRadioButton;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.sun.lwuit.ButtonGroup;
import com.sun.lwuit.Font;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.plaf.Style;

/**
 * This class lets the user pick a payment type before departing.
 */
public class PaymentTypePane extends LeftButtonPane {
	/**
	 * Created in the central container's build(); its button indexes match the payment type list
	 * indexes.
	 */
	private ButtonGroup		m_BtnGroup;	// pointer to group obj w/radio
												// buttons
	private MediumRadioButton	m_selectedButton;	// whatever was
														// previously
														// selected
	private DisplayContainer	m_NextScreen	= null;

	private ManifestUnitOfWorkDO	m_MUW;
	private AddressDO			m_Endpoint;

	public PaymentTypePane(AddressDO eP, ManifestUnitOfWorkDO muw) {
		super(false);
		m_MUW=muw;
		m_Endpoint = eP;
		setLeftContainer(new PaymentTypeLeftContainer());
		setCentralContainer(new PaymentTypeCentralContainer());
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource().equals(getLeftContainer().getButton0())) {
			dismiss();
		}
		// At a pickup with status 1, Defer marks payment deferred to drop-off, sets address one to
		// status 2, and shows the pickup depart prompts if there are any, otherwise the departure
		// screen. A pickup in any other status does nothing, and a non-pickup goes straight to the
		// departure screen.
		if (evt.getSource().equals(getLeftContainer().getButton1())) {
			if (m_Endpoint.isPickup())
				if (m_Endpoint.getStatus() == 1) {
					m_MUW.setPaymentDeferredToDropoff(true);
					m_MUW.getAddressOneDO().setStatus(2);
					if (!m_MUW.getPickUpDepartPromptsString().equals(""))
						UIController.getInstance().show(
								new PromptPane(m_MUW,
										m_MUW.getPickUpDepartPromptsString(),
										m_Endpoint));
					else
						UIController.getInstance().show(
								new DeparturePane(m_MUW, m_Endpoint));
				}
				else {
					// don't do anything
				}
			else
				UIController.getInstance().show(
						new DeparturePane(m_MUW, m_Endpoint));
		}

		// Cancel sets the next screen before dismissing so that determineNextScreen returns it
		// unchanged.
		if (evt.getSource().equals(getLeftContainer().getButton4())) {
			m_NextScreen = ManifestPane.getInstance();
			dismiss();
		}
	}

	/**
	 * Returns m_NextScreen when Cancel set it. Otherwise it reads the selected payment type, saves
	 * its key and event kind 2 on the unit of work, and returns a PromptPane when the matching
	 * depart prompts string is non-empty, else a DeparturePane. A missing list or an out-of-range
	 * index falls back to the manifest.
	 */
	private DisplayContainer determineNextScreen() {

		if (m_NextScreen != null)
			return m_NextScreen;
		PaymentTypeListItem[] paymentTypes = null;
		if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0) {
			RMLogger.getInstance().log(this, "Processing select command.",
					4096L);
		}
		paymentTypes = MainAnchorPoint.getAnchor().getConfigData()
				.getPaymentTypeList();
		if (paymentTypes == null) {
			String errMsg = "Error while processing payment-type - PaymentTypeItems is null; configData has not been initialized.";
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
				RMLogger.getInstance().log(this, errMsg, 8L);

			return ManifestPane.getInstance();
		}

		PaymentTypeListItem paymentType = null;
		try {
			// With four types and the third button selected, index 2 picks paymentTypes[2], since
			// build() added the buttons in list order.
			paymentType = paymentTypes[m_BtnGroup.getSelectedIndex()];
			if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
				RMLogger.getInstance().log(
						this,
						"SelectedIndex=" + m_BtnGroup.getSelectedIndex()
								+ ", PaymentType: " + paymentType.toString(),
						256L);
		} catch (ArrayIndexOutOfBoundsException e) {
			String errMsg = "Error while processing payment-type - SelectedIndex="
					+ m_BtnGroup.getSelectedIndex()
					+ ", but array has "
					+ paymentTypes.length + " elements.";
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
				RMLogger.getInstance().log(this, errMsg, 8L);

			UIController
					.getInstance()
					.showException(
							"Payment Type List Error",
							"Something went terribly wrong with payment type storage.  Please report to support.");
			return (ManifestPane.getInstance());
		}

		// The key is stored as a string, so 3 becomes "3"; makeDisabledButton parses this same
		// string later to restore the selection.
		String paymentTypeKey = Integer.toString(paymentType.getKey());

		// promptForGstAttAnimals is called only when the endpoint is a pickup.
		if (m_Endpoint.isPickup())
			m_MUW.promptForGstAttAnimals();

		String departPromptsString = null;
		// Pickups use the pickup depart prompts, and every other endpoint uses the drop-off ones.
		if (m_Endpoint.isPickup())
			departPromptsString = m_MUW.getPickUpDepartPromptsString();
		else
			departPromptsString = m_MUW.getDropOffDepartPromptsString();

		m_MUW.setEventKind(2);
		m_MUW.setPaymentType(paymentTypeKey);
		
		// Both null and empty mean there are no prompts to show.
		if (departPromptsString != null && departPromptsString.length() > 0)
		{
			if ((RMLogger.getInstance().getLogFlags() & 2L) != 0)
				RMLogger.getInstance().log(this,
						"Fare prompts are about to be displayed from determineNextScreen.",
						2L);
			// Address one is moved to status 2 only when prompts are shown; the DeparturePane path
			// leaves it as it is here.
			m_MUW.getAddressOneDO().setStatus(2);
			return new PromptPane(m_MUW,
					departPromptsString, m_Endpoint);
		}
		else
		{
			if ((RMLogger.getInstance().getLogFlags() & 2L) != 0)
				RMLogger.getInstance().log(this,
						"prompts will not be displayed from determineNextScreen.",
						2L);
		}
			
		return new DeparturePane(m_MUW, m_Endpoint,
				paymentTypeKey);
	}

	@Override
	public DisplayContainer onDismiss() {
		DisplayContainer retVal=determineNextScreen();
		m_NextScreen=null;
		return retVal;
	}

	@Override
	public String getTitle() {
		return "PaymentType";
	}

	public class PaymentTypeCentralContainer extends CentralContainer {
		@Override
		public void build() {
			// Clearing first lets build() run again without duplicating the buttons.
			removeAll();
			if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
				RMLogger.getInstance().log(this, "m_centralContainer created",
						256L);
			// With no payment type list the container stays empty and m_BtnGroup is not created.
			if (MainAnchorPoint.getAnchor().getConfigData().getPaymentTypeList() != null) {
				m_BtnGroup = new ButtonGroup();
				this.getStyle().setPadding(5, 5, 5, 5);
				this.getSelectedStyle().setPadding(5, 5, 5, 5);
				this.getUnselectedStyle().setPadding(5, 5, 5, 5);
				for (int i = 0; i < MainAnchorPoint.getAnchor().getConfigData()
						.getPaymentTypeList().length; i++) {
					MediumRadioButton radioButton = makeDisabledButton(
							MainAnchorPoint.getAnchor().getConfigData()
									.getPaymentTypeList()[i].getValue(),
							MainAnchorPoint.getAnchor().getConfigData()
									.getPaymentTypeList()[i].getKey());
					m_BtnGroup.add(radioButton);
					addComponent(radioButton);
				}
				// Widens every button to the widest preferred width so the list lines up; widths
				// of 80, 120 and 95 all become 120.
				int maxwidth = 0, tempwidth = 0;
				for (int i = 0; i < m_BtnGroup.getButtonCount(); i++) {
					tempwidth = m_BtnGroup.getRadioButton(i).getPreferredW();
					if (tempwidth > maxwidth)
						maxwidth = tempwidth;
				}
				for (int i = 0; i < m_BtnGroup.getButtonCount(); i++) {
					m_BtnGroup.getRadioButton(i).setPreferredW(maxwidth);
				}
				// Restores the unit of work's existing payment type when one matched; otherwise
				// the first type is preselected.
				if (m_selectedButton != null) {
					m_BtnGroup.setSelected(m_selectedButton);
				} else {
					if (m_BtnGroup.getButtonCount() > 0) {
						m_BtnGroup.setSelected(0);
					}
				}
			}
		}

		/**
		 * Marks this button for restoring when the unit of work's payment type, parsed as an
		 * integer, equals key. An empty payment type matches nothing, and a non-empty one must be
		 * numeric for Integer.parseInt to succeed. When fare alteration is restricted, the button
		 * is disabled and unfocusable, so the preselected type is shown but cannot be changed.
		 */
		private MediumRadioButton makeDisabledButton(String value, int key) {
			MediumRadioButton radioBtn = new MediumRadioButton(value);
			if (m_MUW.getPaymentType().length() > 0
					&& Integer.parseInt(m_MUW.getPaymentType()) == key)
				m_selectedButton = radioBtn;
			if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse()
					.isFareAlterationRestricted()) {
				radioBtn.setEnabled(false);
				radioBtn.setFocusable(false);
			}
			// set the styles to default style.
			Style style = radioBtn.getSelectedStyle();
			style.setFont(Font.createSystemFontScaled(
					0,
					0, 0), false);
			radioBtn.setUnselectedStyle(style);
			radioBtn.setSelectedStyle(style);
			radioBtn.setPressedStyle(style);
			radioBtn.setDisabledStyle(style);
			radioBtn.getStyle().setMargin(2, 2, 2, 2);
			radioBtn.getUnselectedStyle().setMargin(2, 2, 2, 2);
			radioBtn.getSelectedStyle().setMargin(2, 2, 2, 2);
			radioBtn.getDisabledStyle().setMargin(2, 2, 2, 2);
			radioBtn.setTickerEnabled(false);
			return radioBtn;
		}

		private MediumRadioButton makeButton(String value, int key) {
			MediumRadioButton radioBtn = new MediumRadioButton(value);
			if (m_MUW.getPaymentType().length() > 0
					&& Integer.parseInt(m_MUW.getPaymentType()) == key)
				m_selectedButton = radioBtn;
			return radioBtn;

		}
	}

	/**
	 * Select is button0 and Cancel is button4; the Defer label on button1 is set only when fare
	 * deferral is allowed and the endpoint is a pickup.
	 */
	public class PaymentTypeLeftContainer extends LeftContainer {
		@Override
		public void build() {
			setButton0Text(ButtonText.select());
			getButton0().setDefaultAttributes();
			// only offer deferral if fare deferral is permitted AND this is
			// a pickup
			if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse()
					.isFareDeferralAllowed()
					&& m_Endpoint.isPickup()) {
				setButton1Text(ButtonText.defer());
				getButton1().setDefaultAttributes();
			}
			setButton4Text(ButtonText.cancel());
			getButton4().setDefaultAttributes();
		}

	}
}
