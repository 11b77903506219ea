/*
 * Builds a type combo from the pane's payment types and keeps one set of amount and account
 * fields. showFieldsFor clears and re-adds those fields whenever the type changes. m_ToAdjust
 * chooses between add and adjust mode. It sets the title, the first selection and whether enter()
 * builds a new PaymentItem or changes the given one in place. The dialog closes only when enter()
 * accepts the entry and the handler takes it without throwing.
 */
package com.quatelin.mdcclient.ui.components.dialogs;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.ui.components.LargeComboBox;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.quatelin.mdcclient.ui.components.containers.panes.MultiFarePaneV3;
import com.quatelin.mdcclient.ui.components.containers.panes.MultiFarePaneV3.PaymentHandler;
import com.quatelin.mdcclient.ui.components.containers.panes.MultiFarePaneV3.PaymentItem;
import com.quatelin.mdcclient.ui.components.containers.panes.MultiFarePaneV3.SwipeCodes;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.quatelin.mdcclient.ui.components.textareas.MediumTextField;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.SelectionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

import java.math.BigDecimal;

/**
 * Entry of one payment line of the multi-fare (v3) screen: payment type, amount (dollars, or a
 * count for count types) and, where the type asks for one, an account number entered by hand.
 * The amount starts at the balance still due in that type. OK hands a new PaymentItem (or the
 * adjusted one) to the pane's payment handler and closes; Cancel closes.
 */
public class PaymentEntryDialog extends Dialog
{
	/** Swipe code of a line with no account number. */
	private static final int NO_SWIPE = 0;

	private final MultiFarePaneV3 m_Pane;
	private final PaymentHandler m_Handler;
	/**
	 * Null in add mode, otherwise the line that OK changes in place.
	 */
	private final PaymentItem m_ToAdjust;
	/**
	 * Never null: it is empty when the pane has no types. Its indexes line up with the combo's
	 * names.
	 */
	private final PaymentTypeListItem[] m_Types;
	private final LargeComboBox m_TypeCombo;
	private final MediumTextField m_Amount = new MediumTextField("Amount", "", 10, 6);
	private final MediumTextField m_Account = new MediumTextField("Account", "", 20, 9);
	private final SmallLabel m_AmountLabel = new SmallLabel("", 1);
	private final SmallLabel m_AccountLabel = new SmallLabel("", 1);
	private final SmallLabel m_Message = new SmallLabel("", 1, 0xFFFF0000);
	/**
	 * Rebuilt by showFieldsFor. The amount and account fields are reused on every rebuild, not
	 * recreated.
	 */
	private final Container m_Fields = new Container(new BoxLayout(BoxLayout.Y_AXIS));

	public PaymentEntryDialog(MultiFarePaneV3 pane, PaymentHandler handler)
	{
		this(pane, handler, null);
	}

	public PaymentEntryDialog(MultiFarePaneV3 pane, PaymentHandler handler, PaymentItem toAdjust)
	{
		super(toAdjust == null ? "Add Payment" : "Adjust Payment");
		m_Pane = pane;
		m_Handler = handler;
		m_ToAdjust = toAdjust;
		m_Types = pane.getPaymentTypeItems() != null ? pane.getPaymentTypeItems() : new PaymentTypeListItem[0];
		String[] names = new String[m_Types.length];
		int selected = 0;
		// If more than one type has the adjusted line's ID, the last one wins. With no match, or
		// in add mode, index 0 stays selected.
		for(int i = 0; i < m_Types.length; i++)
		{
			names[i] = m_Types[i].getTypeString();
			if(toAdjust != null && toAdjust.getType().getTypeId() == m_Types[i].getTypeId())
			{
				selected = i;
			}
		}
		m_TypeCombo = new LargeComboBox(names);
		// An empty combo has no index 0 to select.
		if(m_Types.length > 0)
		{
			m_TypeCombo.setSelectedIndex(selected);
		}
		m_TypeCombo.addSelectionListener(new SelectionListener()
		{
			public void selectionChanged(int oldSelected, int newSelected)
			{
				// Passing null refills the fields from the balance. Switching type while adjusting
				// therefore drops the line's old amount and account.
				showFieldsFor(getSelectedType(), null);
			}
		});

		setLayout(new BorderLayout());
		Container body = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		body.addComponent(m_TypeCombo);
		// The sign picks the label and the magnitude is shown. For example, -250 shows "Overpaid:
		// " followed by 2.5 in the pane's currency format.
		int remaining = pane.getRemainingBalanceAs(1);
		body.addComponent(new SmallLabel((remaining >= 0 ? "Remaining: " : "Overpaid: ")
				+ pane.getCurrencyFormat().format(Math.abs(remaining) / 100.0), 1));
		body.addComponent(m_Fields);
		body.addComponent(m_Message);
		addComponent(BorderLayout.CENTER, body);
		// toAdjust is passed only here, so an adjusted line opens with its own amount and account.
		showFieldsFor(getSelectedType(), toAdjust);

		MediumButton ok = new MediumButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if(enter())
				{
					dispose();
				}
			}
		});
		BasicLWUITDialog.addButtonsAndCancel(this, ok);
	}

	private PaymentTypeListItem getSelectedType()
	{
		int index = m_TypeCombo.getSelectedIndex();
		// A negative or out-of-range index gives null, which the callers treat as no type.
		return (index >= 0 && index < m_Types.length) ? m_Types[index] : null;
	}

	/**
	 * Lays out the amount (and account) fields for the type, filled from the line being adjusted
	 * or else with the balance due in that type.
	 */
	private void showFieldsFor(PaymentTypeListItem type, PaymentItem from)
	{
		// Emptying first stops the fields from being added twice. Any earlier error message is
		// cleared on each rebuild.
		m_Fields.removeAll();
		m_Message.setText("");
		if(type == null)
		{
			return;
		}
		m_AmountLabel.setText(type.isCount() ? "Count" : "Amount ($)");
		m_Fields.addComponent(m_AmountLabel);
		m_Fields.addComponent(m_Amount);
		// Free types lock the amount at 0.
		m_Amount.setEnabled(!type.isFreeType());
		if(type.isFreeType())
		{
			m_Amount.setText("0");
		}
		else if(from != null)
		{
			// Count amounts are shown as they are stored. Other amounts are converted by
			// convertFareToDollars.
			m_Amount.setText(type.isCount() ? String.valueOf(from.getAmount()) : StringHelpers.convertFareToDollars(String.valueOf(from.getAmount())));
		}
		else if(type.isCount())
		{
			// The remaining balance is expressed in the type's attribute units. It is clamped at
			// 0, so an overpaid pane proposes 0.
			m_Amount.setText(String.valueOf(Math.max(0, m_Pane.getRemainingBalanceAs(m_Pane.getAttrValueAsInt(type)))));
		}
		else
		{
			m_Amount.setText(StringHelpers.convertFareToDollars(String.valueOf(Math.max(0, m_Pane.getRemainingBalanceAs(1)))));
		}
		if(type.isAccountNumberRequired())
		{
			m_AccountLabel.setText(type.getAttrIDFieldDescriptor());
			m_Fields.addComponent(m_AccountLabel);
			m_Fields.addComponent(m_Account);
			// enter() stores the account text as the line's description, so that is what is read
			// back here.
			m_Account.setText(from != null ? from.getDescription() : "");
		}
		// Lays out the changed children again.
		m_Fields.revalidate();
	}

	/**
	 * Checks the entry and hands it to the pane.
	 * @return true when the entry was taken
	 */
	private boolean enter()
	{
		PaymentTypeListItem type = getSelectedType();
		if(type == null)
		{
			m_Message.setText("No payment types are configured.");
			return false;
		}
		// Only one such line can be added. In add mode, pane.exists(64) blocks a second one.
		// Adjusting an existing line skips this check.
		if(type.isInsufficientFundsType() && m_ToAdjust == null && m_Pane.exists(64))
		{
			m_Message.setText("An insufficient funds entry already exists.");
			return false;
		}
		int amount;
		try
		{
			// Dollar signs and commas are stripped, so "$1,234.50" becomes "1234.50".
			String text = m_Amount.getText().replace("$", "").replace(",", "").trim();
			if(type.isCount())
			{
				amount = Integer.parseInt(text);
			}
			else
			{
				// The BigDecimal is discarded. It only makes text that is not a decimal number
				// throw before convertFareToCents runs.
				new BigDecimal(text);
				amount = Integer.parseInt(StringHelpers.convertFareToCents(text));
			}
		}
		catch(Exception e)
		{
			m_Message.setText(type.isCount() ? "Enter a whole number." : "Enter an amount such as 2.50.");
			return false;
		}
		// Zero is accepted, which is the value free types carry.
		if(amount < 0)
		{
			m_Message.setText("The amount cannot be negative.");
			return false;
		}
		// Without an account, the type's name is the description and the swipe code is NO_SWIPE.
		String description = type.getTypeString();
		int swipeCode = NO_SWIPE;
		if(type.isAccountNumberRequired())
		{
			description = m_Account.getText().trim();
			if(description.length() == 0)
			{
				m_Message.setText(type.getAttrIDFieldDescriptor() + "?");
				return false;
			}
			// A typed account is marked as entered by hand.
			swipeCode = SwipeCodes.SUCCESS_MANUAL;
		}
		try
		{
			if(m_ToAdjust == null)
			{
				m_Handler.handleMessage(new PaymentItem(type, description, amount, swipeCode));
			}
			else
			{
				// Kept before the line is overwritten, so the swipe code can be compared below.
				String previousDescription = m_ToAdjust.getDescription();
				m_ToAdjust.setType(type);
				m_ToAdjust.setDescription(description);
				m_ToAdjust.setAmount(amount);
				// An unchanged account keeps the code it was taken with (e.g. a swipe).
				if(!description.equals(previousDescription))
				{
					m_ToAdjust.setSwipeCode(swipeCode);
				}
				// The handler gets the same object it already holds, now changed.
				m_Handler.handleMessage(m_ToAdjust);
			}
		}
		catch(Exception e)
		{
			// The dialog stays open. In adjust mode the line's type, description and amount were
			// already changed before the handler failed.
			m_Message.setText("The payment could not be entered.");
			RMLogger.getInstance().e(this, UsefulTools.getExceptionStackTrace(e));
			return false;
		}
		return true;
	}
}
