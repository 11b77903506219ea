package com.quatelin.mdcclient.ui.components.containers.panes;

import android.util.Log;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.peripherals.qrcodereader.QRScanViewHandler;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.LargeComboBox;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.quatelin.mdcclient.ui.components.buttons.SizeableFontButton;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.CounterAnswer;
import com.quatelin.mdcclient.ui.components.dialogs.BasicLWUITDialog;
import com.quatelin.mdcclient.ui.components.dialogs.PaymentEntryDialog;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.quatelin.mdcclient.ui.components.labels.SmallLabel;
import com.quatelin.mdcclient.ui.components.textareas.MediumTextField;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.FlowLayout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.table.TableLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** MultiFarePaneV3 allows an agent to collect multiple payments (of varying types) as well as record the rider quantities.
 *
 *
 */
public class MultiFarePaneV3 extends LeftButtonPane implements DataChangedListener
{
    /** This entity simply defines each line item via MultiFarePane.*/
    public static class PaymentItem
    {
        /**
         * Type and description must be non-null. The amount is cents, or a count for count types,
         * which the pane converts by the type's rate.
         */
        public PaymentItem(PaymentTypeListItem type, String desc, int amount, int swipeCode)
        {
            if(type == null || desc == null)
                throw new IllegalArgumentException();
            m_Type = type;
            m_Description = desc;
            m_Amount = amount;
            m_SwipeCode = swipeCode;
        }


        public PaymentTypeListItem getType()
        {
            return m_Type;
        }


        public String getDescription()
        {
            return m_Description;
        }


        public int getAmount()
        {
            return m_Amount;
        }


        public void setType(PaymentTypeListItem type)
        {
            m_Type = type;
        }


        public void setDescription(String description)
        {
            m_Description = description;
        }


        public void setAmount(int amount)
        {
            m_Amount = amount;
        }


        /**
         * Accepts null, and getSwipeCodes writes a null slot for it.
         */
        public void setSwipeCode(Integer swipeCode)
        {
            m_SwipeCode = swipeCode;
        }


        PaymentTypeListItem m_Type;
        String m_Description;
        int m_Amount;
        Integer m_SwipeCode;

    } // public static class PaymentItem


    /** Receives the payment items entered in the payment entry dialog; null only requests a refresh.*/
    public interface PaymentHandler
    {
        void handleMessage(PaymentItem item);
    }


    /**
     * showLWUITPaymentEntryDialog enforces this limit, and the arrays written to the unit of work
     * hold three slots.
     */
    public static final int LINE_ITEM_MAX_THRESHOLD = 3;
    public static final int FIELD_SIZE = 27;
    public static final int MAX_LAYOUT_COLUMNS = 100;
    /** SwipeCodes defines the result codes of a card swipe.*/
    public static final class SwipeCodes
    {
        /**
         * Failure codes are negative and success codes are positive.
         */
        public static final int FAIL_BAD_DATA = -2;
        public static final int FAIL_CONNECT_READER = -1;
        public static final int FAIL_REGEX = -3;
        public static final int FAIL_UNKNOWN = -9;
        public static final int SUCCESS_MANUAL = 1;
        public static final int SUCCESS_MANUAL_AFTER_SWIPE = 2;
        public static final int SUCCESS_SWIPE = 3;
    }


    //======= INSTANCE fields =======
    /** the configured payment types.*/
    private PaymentTypeListItem[] m_PaymentTypeItems;
    /** this List is the List of payment items*/
    private List<PaymentItem> m_PaymentEntries;
    /** label for the number of remaining balance.*/
    protected MediumLabel m_RemainingLabel = new MediumLabel("");
    /** label for the total expected fare.*/
    protected MediumLabel m_TotalExpectedLabel = new MediumLabel("");
    /** Container for fare text box.*/
    private Container m_fareContainer = new Container();
    /** text field for editing the expected fare.*/
    private MediumTextField m_fareTextField = new MediumTextField("Fare is: ", "", 10, 6);
    /** the unit of work being paid for.*/
    private ManifestUnitOfWorkDO m_MUW;
    /** the address.*/
    private AddressDO m_EndPt;
    /** whether the end point is a pickup.*/
    private boolean m_isPickupEndPoint;
    /** the main anchor point used to get data.*/
    private MainAnchorPoint m_anchor;
    /** the dialog for payment entry.*/
    private PaymentEntryDialog m_PaymentEntryDialog;
    /** the names of the payment types.*/
    private String[] m_PaymentTypes;
    /** The combo box for the paytypes.*/
    private LargeComboBox[] m_PaymentTypeCombo;
    /** the text fields for each entry in paytype combo box.*/
    private MediumTextField[] m_PaymentField;
    /** Currency Format to handle the proper number format.*/
    private NumberFormat m_CurrencyFormat = NumberFormat.getCurrencyInstance();
    /** notifyCanceled variable.*/
    private boolean m_notifyCanceled;
    /** the MUW selected in the manifest when the pane was created.*/
    private ManifestUnitOfWorkDO m_notifyMUW;


    /** The constructor builds the pane.*/
    public MultiFarePaneV3(AddressDO endPt, ManifestUnitOfWorkDO muw)
    {
        super(false);
        m_MUW = muw;
        m_EndPt = endPt;
        m_PaymentEntries = new ArrayList<PaymentItem>(10);
        m_isPickupEndPoint = m_EndPt.isPickup();
        // Every edit of the expected-fare field calls dataChanged, which stores it and rebuilds
        // the central container.
        m_fareTextField.addDataChangeListener(this);

        m_anchor = MainAnchorPoint.getAnchor();

        setCentralContainer(new MultiFarePaneV3CentralContainer());
        setLeftContainer(new MultiFarePaneV3LeftContainer());
        // The notify state is taken from the unit selected in the manifest table, not from the muw
        // argument.
        setNotifyMUW(ManifestTable.getInstance().getSelectedMUW());
		// The canceled flag is set only when the return code is non-zero and the payment status is
		// 1. It is never cleared afterwards.
		if (getNotifyMUW().getReturnCode() != 0)
        {
          if(getNotifyMUW().getPaymentStatus() == 1)
          {
            setNotifyCanceled(true);
          }

        }

    }// public MultiFarePaneV3(AddressDO endPt, ManifestUnitOfWorkDO muw)


    public DisplayContainer onDismiss()
    {
        return null;
    }


    /**
     * Stores the edited fare as cents, so "12.50" becomes "1250",
     * then rebuilds the central container.
     */
    public void dataChanged(int type, int index)
    {
      m_MUW.setPaymentAmount(StringHelpers.convertFareToCents(m_fareTextField.getText()));
      getCentralContainer().build();
      getCentralContainer().revalidate();

    }


    /**
     * Slots stay 0 while the combo array is missing; it is created only when editing the expected
     * fare is enabled. build() fills only index 0, so slots 1 and 2 are logged and stay 0.
     */
    public int[] getSelectedFundingSourcesV2()
    {
        int[] selectedFundingSources = new int[3];
        for (int i= 0;i<3;i++)
        {
          if (m_PaymentTypeCombo == null)
          {
            if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
              RMLogger.getInstance().log(this, "payment type combo is NULL. incorrect screen.", 256L);
          }else if ((m_PaymentTypeCombo != null) && (m_PaymentTypeCombo[i] != null))
            selectedFundingSources[i] = m_PaymentTypeCombo[i].getSelectedIndex();
          else
          {
            if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
            RMLogger.getInstance().log(this, "paymentTypeCombo: " + i + " is null.", 256L);
          }
        }
        return selectedFundingSources;
    }// public int[] getSelectedFundingSourcesV2()


    /** converts the first three payment fields to cents.*/
    public String[] getCollectedFareV2()
    {
        String[] collectedFare = new String[3];

        for(int i = 0; i < 3; i++)
            collectedFare[i] = StringHelpers.convertFareToCents(m_PaymentField[i].getText());
        return collectedFare;
    }// public String[] getCollectedFareV2()


    /**
     * Parses the type's attribute amount as a conversion rate. Null, "*" or any other unparseable
     * text is logged and yields 0, which callers treat as no conversion.
     */
    public long getAttrValueAsLong(PaymentTypeListItem item)
    {
      long conversionRate = 0;
      try
      {
          // convert the conversion rate from a string to a long
          conversionRate = Long.valueOf(item.getAttrAmount());
      }
      catch(NumberFormatException e)
      {
          RMLogger.getInstance().log(this,
                                     "while calculating remaining balance, the conversion rate was improperly formed and could not be parsed", 8L);
      }
      catch(Exception e)
      {
          RMLogger.getInstance().log(this,
                                     "while calculating remaining balance, something bad happened", 8L);
          e.printStackTrace();
      }

      return conversionRate;

    }


    public void actionPerformed(ActionEvent evt)
    {
        if(evt.getSource().equals(getLeftContainer().getButton0()))
        {
            RMLogger.getInstance().u(this, "Processing multipart fund select command.");
            int[] selectedFundingSources = null;

            Integer.toString(1);
            String[] collectedFare;
            Integer expectedTotal = 0;
            Integer total = 0;

            // If the fare cannot be parsed, expectedTotal stays 0, so neither the
            // at-least-one-payment check nor the full-fare check can block.
            try{
              expectedTotal = new Integer(getPaymentAmount());
            }catch(Exception e)
            {
              //eat the numberformatexception here, and just push on.
            }

            // With demand notification on, an entry is required only if notification was not
            // canceled, or if payment is required by config and this unit's payment status is not
            // 1. With notification off, any positive expected fare requires an entry.
            if(m_anchor.getConfigData().isNotifyRMDPDemandEnabled()
               && (!isNotifyCanceled() || (m_anchor.getConfigData().isPaymentReqEnabled()
                                           && m_MUW.getPaymentStatus() != 1)))
            {
                if(getEntryTypes().size() <= 0 && expectedTotal.intValue() > 0)
                {
                    UIController.getInstance().showException("Error", "Cannot proceed until at least one payment entry has been entered.");
                    return;
                }
            }
            else if(!m_anchor.getConfigData().isNotifyRMDPDemandEnabled()
                    && getEntryTypes().size() <= 0 && expectedTotal.intValue() > 0)
            {
                UIController.getInstance().showException("Error", "Cannot proceed until at least one payment entry has been entered.");
                return;

            }


            collectedFare = getCollectedFair();

            // Sums the collected cents. A slot that fails to parse counts as 0.
            for(String fareString : collectedFare)
            {
                Integer fare = 0;
                try{
                  fare = new Integer(fareString);
                }catch (Exception e)
                {
                  //nothing
                }
                total += fare;

            }

            List<PaymentTypeListItem> zeroTypes = new ArrayList<PaymentTypeListItem>();

            for(PaymentTypeListItem item : MainAnchorPoint.getAnchor().getConfigData().getPaymentTypeList())
                if(item.isFreeType())
                    zeroTypes.add(item);
            // Blocks Done until the collected total reaches the expected total. Cents are shown as
            // dollars in the default locale, so 1250 formats as $12.50.
            if (m_MUW.isExpectedFareRequired())
            {
                int remaining = getRemainingBalance();

                if(total < expectedTotal)
                {
                    UIController.getInstance().showException("Error", "Cannot proceed until the entire expected fare of " + m_CurrencyFormat.format(expectedTotal / 100f) + " has been paid.\nYou still need to collect " + m_CurrencyFormat.format(remaining / 100f) + ".");
                    return;
                }

            }

            // This test uses only the base fare string, not rider surcharges, together with the
            // total collected. When both are zero, the recorded funding source depends on how many
            // free types are configured.
            if((m_MUW.getPaymentAmount().equals("") || (new Integer(m_MUW.getPaymentAmount())).intValue() == 0) && total.intValue() == 0)
            {
                // With exactly one free type and no entry carrying flag 128, that type is recorded
                // alone with "0" in the first fare slot. Integer.MAX_VALUE marks the unused slots,
                // as in getSelectedFundingSources.
                if(zeroTypes.size() == 1 && !exists(128))
                {// adjust either the total of the zeros to be equal to what is required or do a single zero amount.
                    collectedFare[0] = "0";
                    selectedFundingSources = new int[3];
                    selectedFundingSources[0] = zeroTypes.get(0).getTypeId();
                    selectedFundingSources[1] = Integer.MAX_VALUE;
                    selectedFundingSources[2] = Integer.MAX_VALUE;
                    m_MUW.setPaymentTypeIDs(selectedFundingSources);
                }
                else if(zeroTypes.size() > 1)
                {
                    Set<PaymentTypeListItem> typesEntered = getEntryTypes();
                    boolean freeTypeEntered = false;

                    for(PaymentTypeListItem type : typesEntered)
                        if(type.isFreeType())
                        {
                            freeTypeEntered = true;
                            break;
                        }

                    if(!freeTypeEntered)
                    {
                        UIController.getInstance().showException("Error", "You must enter at least one \'zero fare\' payment.");
                        return;
                    }
                    m_MUW.setPaymentTypeIDs(getSelectedFundingSources());
                }
                else if (zeroTypes.size() < 1)
                {
                    selectedFundingSources = getSelectedFundingSources();
                    if(selectedFundingSources == null)
                    {
                        UIController.getInstance().showException("Error", "You must enter at least one payment.");

                        return;
                     }

                     m_MUW.setPaymentTypeIDs(selectedFundingSources);

                 }
            }// if(m_MUW.getPaymentAmount() == 0 && total.intValue() == 0)
            else
            {
                m_MUW.setPaymentTypeIDs(getSelectedFundingSources());
            }

            // With entries, the amounts, account numbers and swipe codes are each built from the
            // entry list in list order.
            if(getEntryTypes().size() > 0)
            {
              RMLogger.getInstance().f(this,"setting the payment information based off what was entered in Multifare");
              m_MUW.setAmountedColl(collectedFare);
              m_MUW.setAccountNumbers(getAccountNumbers());
              m_MUW.setSwipeCodes(getSwipeCodes());
              m_MUW.setEventKind(2);

            }
            else
            {
                String[] fares = {"0"};
                m_MUW.setAmountedColl(fares);

                String[] account = {"1"};
                m_MUW.setAccountNumbers(account);
                m_MUW.setSwipeCodes(account);


              int RMPayType[] = m_anchor.getConfigData().getRMPayID();

              // A first value of 99 is taken to mean RMPay is not configured, as the log below
              // says, and type 0 is written instead.
              if(RMPayType[0] != 99)
              {
                m_MUW.setPaymentTypeIDs(RMPayType);
              }
              else
              {

                RMLogger.getInstance().w(this, "RMPay pay type is not availabe in RMGate configurations; setting paytype to 0.");
                int[] fakeType = {0};

                m_MUW.setPaymentTypeIDs(fakeType);
              }

            }// else collect no money.

            getMUW().setEventKind(2);
            // Status 2 is the value the deferral checks in both build methods compare against
            // (below 2), so from here on this pane no longer offers deferral.
            m_MUW.getAddressOneDO().setStatus(2);

            if(m_EndPt.isPickup())
            {// collecting fare at pickup
                // When editing the expected fare is enabled, the departure prompts are skipped
                // even if some are configured.
                if(m_MUW.getPickUpDepartPromptsString().equals("") || MainAnchorPoint.getAnchor().getConfigData().isEditExpectedFareEnabled())
                {// there are no pickup departure prompts to display, immediately go to departure pane
                    UIController.getInstance().show(new DeparturePane(m_MUW, m_EndPt));
                }// if(m_MUW.getPickUpDepartPromptsString().equals(""))
                else
                {// display the prompts
                    // show the prompts for the pickup departure
                    UIController.getInstance().show(new PromptPane(m_MUW, m_MUW.getPickUpDepartPromptsString(), m_EndPt));
                }// else

            }// if
            else
            {// collecting fare at drop off
                if(m_MUW.getDropOffDepartPromptsString().equals("") || MainAnchorPoint.getAnchor().getConfigData().isEditExpectedFareEnabled())
                {// there are no dropoff departure prompts to display, immediately go to departure pane
                    UIController.getInstance().show(new DeparturePane(m_MUW, m_EndPt));
                }// if(m_MUW.getDropOffDepartPromptsString().equals(""))
                else
                {// display the prompts
                    // show the prompts for the dropoff departure
                    UIController.getInstance().show(new PromptPane(m_MUW, m_MUW.getDropOffDepartPromptsString(), m_EndPt));
                }// else
            }// else

            // QR camera views are removed on every button path. The Riders cancel handler and
            // build() reselect the camera when no view exists.
            if(QRScanViewHandler.getInstance().isQRMode()&& QRScanViewHandler.getInstance().isCreated())
            {// remove the qr mode camera view
            QRScanViewHandler.getInstance().removeViews();
            }


        }//done
        else if(evt.getSource().equals(getLeftContainer().getButton1()))
        {// defer fare

            // At pickup, Defer acts only when the end point's status is 1. Otherwise nothing
            // changes except removing the QR views.
            if(m_EndPt.isPickup())
            {// collecting fare at pickup
                if(m_EndPt.getStatus() == 1)
                {
                    // Setting address one to status 2 greys out Defer on the next left-container
                    // build.
                    m_MUW.setPaymentDeferredToDropoff(true);
                    m_MUW.getAddressOneDO().setStatus(2);

                    if(m_MUW.getPickUpDepartPromptsString().equals("") || MainAnchorPoint.getAnchor().getConfigData().isEditExpectedFareEnabled())
                    {// there are no pickup departure prompts to display, immediately go to departure pane
                        UIController.getInstance().show(new DeparturePane(m_MUW, m_EndPt));
                    }// if(m_MUW.getPickUpDepartPromptsString().equals(""))
                    else
                    {// display the prompts
                        // show the prompts for the pickup departure
                        UIController.getInstance().show(new PromptPane(m_MUW, m_MUW.getPickUpDepartPromptsString(), m_EndPt));

                    }// else

                }// if(m_EndPt.getStatus() == 1)

            }// if()
            else
            {// collecting fare at drop off
                // At drop off, Defer leaves for the departure pane without writing any payment
                // data.
                UIController.getInstance().show(new DeparturePane(m_MUW, m_EndPt));
            }// else

            if(QRScanViewHandler.getInstance().isQRMode()&& QRScanViewHandler.getInstance().isCreated())
            {// remove the qr mode camera view
                QRScanViewHandler.getInstance().removeViews();
            }
        }//done
        else if(evt.getSource().equals(getLeftContainer().getButton2()))
        {// add payment
            if(QRScanViewHandler.getInstance().isQRMode()&& QRScanViewHandler.getInstance().isCreated())
            {// remove the qr mode camera view
                QRScanViewHandler.getInstance().removeViews();
            }// if


            // With demand notification on and none of the masked return-code bits set, the payment
            // is requested through notifyDemandRmpay instead of the local dialog.
            if(MainAnchorPoint.getAnchor().getConfigData().isNotifyRMDPDemandEnabled() &&
             (m_MUW.getReturnCode() & 0x13a7a) == 0)
            {
             MainAnchorPoint.getAnchor().notifyDemandRmpay(33);
            }// if
            else
            {
              showPaymentEntryDialog();
            }

        }// else if
        else if(evt.getSource().equals(getLeftContainer().getButton3()))
        {// adjust riders.
            if(QRScanViewHandler.getInstance().isQRMode()&& QRScanViewHandler.getInstance().isCreated()) {
          // remove the qr mode camera view
                QRScanViewHandler.getInstance().removeViews();
            }// if
            showFareInfoDialog();

        } // else if
        else if(evt.getSource().equals(getLeftContainer().getButton4()))
        {
            // cancel the addition of paytypes
            if(QRScanViewHandler.getInstance().isQRMode()&& QRScanViewHandler.getInstance().isCreated())
            {// remove the qr mode camera view
                QRScanViewHandler.getInstance().removeViews();
            }

            UIController.getInstance().show(ManifestPane.getInstance());

        }//done
    }// public void actionPerformed(ActionEvent evt)


    public String getTitle()
    {
        return null;
    }


    public boolean isEndPointPickUp()
    {
        return m_isPickupEndPoint;
    }


    public AddressDO getAddressDO()
    {
        return m_EndPt;
    }


    /**
     * Same parse as getAttrValueAsLong. Text outside int range also fails here and yields 0.
     */
    public int getAttrValueAsInt(PaymentTypeListItem item)
    {
		int conversionRate = 0;
		try
        {
            // convert the conversion rate from a string to an int
            conversionRate = Integer.valueOf(item.getAttrAmount());
        }
	    catch(NumberFormatException e)
	    {
	        RMLogger.getInstance().log(this, "while calculating remaining balance, the conversion rate was improperly formed and could not be parsed", 8L);
	    }
	    catch(Exception e)
	    {
	        RMLogger.getInstance().log(this, "while calculating remaining balance, something bad happened", 8L);
            e.printStackTrace();
	    }

		return conversionRate;
	}// public int getAttrValueAsInt(PaymentTypeListItem item)


    /** This method calculates the balance remaining as the given type.
     * @param conversionRate The conversion rate of the payment type considered for computing the remaining balance.
     * @return The balance remaining.
     */
    public int getRemainingBalanceAs(int conversionRate)
    {
        if (conversionRate <= 0)
            return 0;

        int remaining = getRemainingBalance();
        return (remaining / conversionRate);

    }// public int getRemainingBalanceAs(int conversionRate)


    /**
     * Gives the remaining balance in cents: the expected amount with the current rider counts,
     * minus every entry. A count-type entry is worth its amount times its configured rate, so 3 at
     * rate 150 subtracts 450. Other entries subtract their amount as is. A negative result means
     * overpaid. An unparseable base fare returns 0.
     */
    public int getRemainingBalance()
    {
        int remaining = 0;
        // get the total fare expected
        try
        {
            remaining = getPaymentAmount();// remaining is the amount expected/required
        }
        catch(NumberFormatException e)
        {
            return remaining;
        }// catch(NumberFormatException e)

        // determine if entries exist and how relevant attributes are calculated

        if(m_PaymentEntries != null && !m_PaymentEntries.isEmpty())
        {// loop through each of the entries and calculate the remaining amount
            for(PaymentItem item : m_PaymentEntries)
                if(item.m_Type.isCount())
                {
                    // get the conversion rate
                    long conversionRate = getAttrValueAsLong(item.m_Type);

                    // A count entry whose rate is zero, negative or unparseable subtracts nothing.
                    if(conversionRate > 0)
                    {
                        // calculate the value of the payment entry
                        int convertedAmount = (int)(Float.valueOf(item.m_Amount) * Float.valueOf(conversionRate));
                        // subtract the value of the entry
                        remaining -= convertedAmount;
                    }// if()
                }
                else
                {
                    remaining -= item.m_Amount;
                }
        }// if

        return remaining;

    }// public int getRemainingBalance()


    /**
     * This is the same sum, but with the Final counts that the Riders dialog shows as originally
     * booked. build() compares the two results to choose "Revised:" over "Expected:".
     */
    private int getExpectedPaymentAmount()
    {
        int fare = 0;

        try
        {// calculate the ridership adjustment
            fare = Integer.valueOf(m_MUW.getPaymentAmount());
            fare += Integer.valueOf(m_MUW.getGuestAmount()) * (m_MUW.getNumGuestsFinal());
            fare += Integer.valueOf(m_MUW.getAttendantAmount()) * (m_MUW.getNumAttendantsFinal());
            fare += Integer.valueOf(m_MUW.getAnimalAmount()) * (m_MUW.getNumAnimalsFinal());

        }// try
        catch(NumberFormatException e)
        {
            return fare;
        } // catch

        return fare;
    }// public int getExpectedPaymentAmount()


    /**
     * Gives the expected amount in cents with the rider counts now on the unit of work: base fare
     * plus each surcharge times its count. For example, 300 plus 2 guests at 100 gives 500. An
     * unparseable base fare throws NumberFormatException to the caller. An unparseable surcharge
     * stops the sum there and keeps the surcharges already added.
     */
    public int getPaymentAmount()
    {
        int fare = Integer.valueOf(m_MUW.getPaymentAmount());

        try
        {// calculate the ridership adjustment
            fare += Integer.valueOf(m_MUW.getGuestAmount()) * (m_MUW.getNumGuests());
            fare += Integer.valueOf(m_MUW.getAttendantAmount()) * (m_MUW.getNumAttendants());
            fare += Integer.valueOf(m_MUW.getAnimalAmount()) * (m_MUW.getNumSvcAnimals());

        }// try
        catch(NumberFormatException e)
        {
            return fare;
        } // catch

        return fare;
    }// public int getPaymentAmount()


    /** Gives getPaymentAmount(), or 0 when the base fare cannot be parsed. */
    private int getPaymentAmountOrZero()
    {
        try
        {
            return getPaymentAmount();
        }
        catch(NumberFormatException e)
        {
            return 0;
        }
    }


    /** This method obtains the set of payment types entered.
     * @return The payment types of the entries.
     */
    private Set<PaymentTypeListItem> getEntryTypes()
    {
        Set<PaymentTypeListItem> types = new HashSet<PaymentTypeListItem>();

        // loop through the payment entries
        for(PaymentItem item : m_PaymentEntries)
            if(!types.contains(item))
            {
                // add the new type
                types.add(item.m_Type);

                for(PaymentItem itemEntry : m_PaymentEntries)
                {
                    if(itemEntry.m_Type.getTypeId() == item.m_Type.getTypeId())
                    {// check to see if the new object is the same as the previous.

                        break;

                    }// break
                }// for
            }// if(!types.contains(item))

        return types;

    }// private Set<PaymentTypeListItem> getEntryTypes()


    /**
     * Returns up to three type ids in entry order, with Integer.MAX_VALUE in unused slots. It
     * returns null when there are no entries, and the Done handler reports that as a missing
     * payment.
     */
    private int[] getSelectedFundingSources()
    {
        List<Integer> uniqueTypes = new ArrayList<Integer>();
        int returnArray[] = null;

        for(PaymentItem entry : m_PaymentEntries)
            if(uniqueTypes.isEmpty())
            {// load the first type
                uniqueTypes.add(entry.m_Type.getTypeId());
            }// if
            else
            {// the list is not empty, look for the type among the ones already entered
                boolean breakRequired = false;

                for(Integer uniqueType : uniqueTypes)
                    if(uniqueType == entry.m_Type.getTypeId())
                    {// the entry exists, do nothing
                        breakRequired = true;
                        break;
                    }// if

                { // add the type of the entry, one per payment line
                    uniqueTypes.add(entry.m_Type.getTypeId());

                }// if
            }// else

        // convert the List to an array
        if(!uniqueTypes.isEmpty())
        {
            returnArray = new int[3];
            for(int i = 0; (i < returnArray.length) && (i < 3); i++)
                try
                {
                    if(i < uniqueTypes.size())
                        returnArray[i] = uniqueTypes.get(i).intValue();
                    else
                        returnArray[i] = Integer.MAX_VALUE;// set null fare entry to null
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

        }// if

        return returnArray;

    }// private int[] getSelectedFundingSources()



    /**
     * Builds the collected amounts, at least three, as cent strings, taken from the entries in list order. A
     * count type is multiplied by its rate, so 2 at rate 150 gives "300". An unparseable rate
     * gives "0".
     */
    private String[] getCollectedFair()
    {
        String[] amountCollected = new String[Math.max(3, m_PaymentEntries.size())];
        int index = 0;
        for(PaymentItem item : m_PaymentEntries)
            if(item.m_Type.isCount())
            {// the payment item should be converted so that the payment item collects.
                int conversionRate = 0;
                try
                {
                    // convert the conversion rate from a string to an int
                    conversionRate = Integer.valueOf(item.m_Type.getAttrAmount());
                }
                catch(NumberFormatException e)
                {
                    RMLogger.getInstance().log(this, "while calculating remaining balance, the conversion rate was improperly formed and could not be parsed", 8L);
                }
                catch(Exception e)
                {
                    RMLogger.getInstance().log(this, "while calculating remaining balance, something bad happened", 8L);
                    e.printStackTrace();
                }

                // the conversion rate should be valid
                if(conversionRate >= 0)
                {// convert to an int

                    amountCollected[index] = "" + (item.m_Amount * conversionRate);
                    // add to the array
                    index++;
                }// if()

            }// if
            else
            {// convert the int to a String
                amountCollected[index] = "" + item.m_Amount;
                index++;
            }

        // Unused slots are padded with "0", so the caller always gets at least three parseable strings.
        while(index < amountCollected.length)
        {
            amountCollected[index] = "0";
            index++;
        }

        return amountCollected;

    }// private String[] getCollectedFair()


    /**
     * Writes one swipe code per entry in list order. Slots without an entry stay null, unlike the
     * fare and account arrays, which are padded with "0" and "".
     */
    private String[] getSwipeCodes()
    {
        String[] swipeCodes = new String[Math.max(3, m_PaymentEntries.size())];
        int index = 0;
        for(PaymentItem item : m_PaymentEntries)
        {
            if(item.m_SwipeCode != null)
                swipeCodes[index] = item.m_SwipeCode.toString();
            else
                swipeCodes[index] = null;
            index++;

        }// for

        return swipeCodes;

    }// private String[] getSwipeCodes()


    /**
     * Entries whose type needs an account number contribute their description as the account. All
     * others, and unused slots, get "".
     */
    private String[] getAccountNumbers()
    {
        String[] accountNumbers = new String[Math.max(3, m_PaymentEntries.size())];
        int index = 0;
        for(PaymentItem item : m_PaymentEntries)
        {
            if(item.m_Type.isAccountNumberRequired())
            {// the account number is required
                accountNumbers[index] = item.m_Description;

            }// if
            else
            {// the account number is not required, add a blank
                accountNumbers[index] = "";
            }
            index++;
        }

        while(index < accountNumbers.length)
        {
            accountNumbers[index] = "";
            index++;
        }

        return accountNumbers;


    }// private String[] getAccountNumbers()


    /** creates an empty container of the given preferred width used as an indent.*/
    private Container createIndentationContainer(int size)
    {
        Container retVal = new Container();
        retVal.setPreferredW(size);

        return retVal;

    }// private Container createIndentationContainer()


    /** creates an indentation container of the default width.*/
    private Container createIndentationContainer()
    {
        return createIndentationContainer(50);

    }// private Container createIndentationContainer()


    /**
     * Keeps the types in first-seen order, de-duplicated by type id. The type object of the first
     * entry with each id is the one kept.
     */
    private List<PaymentTypeListItem> getUniquePaytypeIDs()
    {
        // define a List that can all of the paytypes in the manner entered
        List<Integer> uniqueTypes = new ArrayList<Integer>(20);
        List<PaymentTypeListItem> types = new ArrayList<PaymentTypeListItem>(20);
        for(PaymentItem item : m_PaymentEntries)
        {
            if(!types.isEmpty())
            {// the list is not empty, check the item against the list
                boolean gtfo = false;

                for(Integer type : uniqueTypes)
                    if(type == item.m_Type.getTypeId())
                        gtfo = true;
                if(gtfo)
                    continue;

                uniqueTypes.add(item.m_Type.getTypeId());
                types.add(item.m_Type);

            }// if()
            else
            {
                uniqueTypes.add(item.m_Type.getTypeId());// add the unique entry, this is of interest in the beginning
                types.add(item.m_Type);
            }// else
        }// for

        return types;

    }// private List<PaymentTypeListItem> getUniquePaytypeIDs()


    /** builds one table per payment type entered, listing its entries with their amounts and actions.
     */
    private Container addContents()
    {
        // create the container
        Container retVal = new Container(new BoxLayout(BoxLayout.Y_AXIS));

        // nothing to list without entries
        if(m_PaymentEntries.isEmpty())
            return retVal;

        List<PaymentTypeListItem> types = getUniquePaytypeIDs();
        List<Container> payTableList = new ArrayList<Container>(20);

        // add the payment table container(s)
        for (PaymentTypeListItem paymentType : types) {
            // The row count is three header rows plus one per entry of this type, so two entries
            // give 5 rows. Every table has 100 columns.
            int numRows = 3;

            // loop through the entries and determine how many rows of entries exist
            if(m_PaymentEntries != null && !m_PaymentEntries.isEmpty())
                for(PaymentItem item : m_PaymentEntries)
                    if(item.m_Type.getTypeId() == paymentType.getTypeId())
                        numRows++;

            // create the layout dependent upon the number of rows
            TableLayout layout = new TableLayout(numRows, 100);


            Container payTypeTable = new Container(layout);
            MediumLabel payHeader = new MediumLabel(paymentType.getTypeString(), 2);
            payHeader.getStyle().setPadding(0, 0, 10, 0);
            payHeader.getStyle().setMargin(0, 0, 0, 0);

            // The header's preferred width is read before any rows exist, and each row is padded
            // out to it below.
            int hackWidth = payHeader.getPreferredW();

            try
            {
                TableLayout.Constraint c = UsefulTools.createEndRowConstraint(layout, 0, 100);
                payTypeTable.addComponent(c, payHeader);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            payTypeTable.addComponent(createIndentationContainer());

            // verify the account number is requried.
            if(paymentType.isAccountNumberRequired())
            {
            	SmallLabel accountHeader = new SmallLabel(paymentType.getAttrIDFieldDescriptor());
                accountHeader.getStyle().setMargin(0, 0, 0, 0);
                accountHeader.getStyle().setPadding(0, 0, 0, 0);
                accountHeader.getStyle().setFgColor(0xFF000000);

                payTypeTable.addComponent(accountHeader);
            }

            SmallLabel amountHeader = new SmallLabel("Amount");
            amountHeader.getStyle().setMargin(0, 0, 0, 0);
            amountHeader.getStyle().setPadding(0, 0, 0, 0);
            amountHeader.getStyle().setFgColor(0xFF000000);

            payTypeTable.addComponent(amountHeader);

            boolean hasActions = false;
            SmallLabel actions = new SmallLabel("");
            actions.getStyle().setMargin(0, 0, 0, 0);
            actions.getStyle().setPadding(0, 0, 0, 0);
            actions.getStyle().setFgColor(0xFF000000);

            payTypeTable.addComponent(actions);

            payTypeTable.addComponent(UsefulTools.createEndRowConstraint(layout, layout.getNextColumn(), 100), new Container());

            for(PaymentItem item : m_PaymentEntries)
                if(item.m_Type.getTypeId() == paymentType.getTypeId())
                {
                    // Each listener captures its own row's item. PaymentItem defines no equals, so
                    // remove takes out exactly this object.
                    ActionListener deleteActionListener = new ActionListener()
                    {
                        public void actionPerformed(ActionEvent evt)
                        {
                            PaymentItem p = item;
                            MediumButton okButton = new MediumButton("OK");
                            MediumButton cancelButton = new MediumButton("Cancel");

                            Dialog warningDialog = new Dialog();
                            warningDialog.setLayout(new BorderLayout());
                            warningDialog.addComponent(BorderLayout.NORTH, new MediumLabel("Warning"));
                            warningDialog.addComponent(BorderLayout.CENTER, new SmallLabel("Are you sure you want to remove the selected item?"));
                            Container m_Footer = new Container(new FlowLayout(4));
                            m_Footer.addComponent(okButton);
                            m_Footer.addComponent(cancelButton);
                            warningDialog.addComponent(BorderLayout.SOUTH, m_Footer);


                            okButton.addActionListener(new ActionListener()
                            {
                                public void actionPerformed(ActionEvent evt)
                                {

                                    // Both containers are rebuilt because the left buttons depend
                                    // on whether any entries remain.
                                    m_PaymentEntries.remove(p);
                                    warningDialog.dispose();
                                    getCentralContainer().build();
                                    getLeftContainer().build();
                                    repaint();

                                }// actionPerformed(ActionEvent evt)

                            });// addActionListener(new ActionListener()

                            cancelButton.addActionListener(new ActionListener()
                            {
                                public void actionPerformed(ActionEvent evt)
                                {
                                    warningDialog.dispose();

                                }// actionPerformed(ActionEvent evt)

                            });// addActionListener(new ActionListener()

                            warningDialog.showPacked(BorderLayout.CENTER, false);

                        }//
                    };

                    payTypeTable.addComponent(createIndentationContainer());
                    // check the payment type and display the account numbers as necessary

                    if(item.m_Type.isFreeType())
                    {// a free fare is always shown as zero
                        MediumLabel amountLabel = new MediumLabel("", 43);
                        try
                        {
                            amountLabel.setText(m_CurrencyFormat.format(new Double(0)));
                        }// try
                        catch(Exception e)
                        {
                            UIController.getInstance().showException("Error", "A number formatting problem occurred.  Please check logs and report this error.");
                            if((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0)
                                RMLogger.getInstance().log(this, UsefulTools.getThrowableStackTrace(e), 4096L);
                        }// catch
                        amountLabel.getStyle().setPadding(0,0,0,40);
                        payTypeTable.addComponent(amountLabel);

                    }// if
                    else if(item.m_Type.isMultiPass() && (!item.m_Type.isInsufficientFundsType()))
                    {//

                        MediumLabel account = new MediumLabel(item.m_Description, 43);
                        if(item.m_Type.isAccountNumberRequired())
                        {
                            account.getStyle().setPadding(2,2,2,40);
                            payTypeTable.addComponent(account);
                        }

                        MediumLabel amountLabel = new MediumLabel("", 43);
                        String amount = item.m_Type.getAttrAmount();
                        if(amount != null)
                        {
                            // With "*" as the attribute amount, count types show amount/100 times
                            // the rate, so 2 at rate 150 shows $3.00. Any other attribute shows
                            // the amount as cents. A null attribute leaves the label empty.
                            if(amount.equals("*"))
                            {
                                if(item.m_Type.isCount())
                                {
                                    amountLabel.setText(m_CurrencyFormat.format(Float.valueOf(item.m_Amount)/100 * Float.valueOf(getAttrValueAsLong(item.m_Type))));

                                }// if
                                else
                                    amountLabel.setText(m_CurrencyFormat.format(Float.valueOf(item.m_Amount)/100));
                            }
                            else
                            {// format the amount in dollars
                                try
                                {
                                    amountLabel.setText(m_CurrencyFormat.format(Float.valueOf(item.m_Amount)/100));
                                }// try
                                catch(Exception e)
                                {
                                   amountLabel.setText(m_CurrencyFormat.format(new Double(0)));
                                }// catch
                            }
                        }

                        amountLabel.getStyle().setPadding(2,2,2,40);
                        payTypeTable.addComponent(amountLabel);

                    }// else if
                    else if(item.m_Type.getTypeId() == paymentType.getTypeId())
                    {// create the amount and the descript/uid combo

                        MediumLabel amount = new MediumLabel("", 43);
                        MediumLabel account = new MediumLabel(item.m_Description, 43);


                        // Plain types use the same conversion: count types multiply by the rate,
                        // all others show the cents as dollars.
                        if(item.m_Type.isCount())
                            amount.setText(m_CurrencyFormat.format(Float.valueOf(item.m_Amount)/100 * getAttrValueAsLong(item.m_Type)));
                        else
                            amount.setText(m_CurrencyFormat.format(Float.valueOf(item.m_Amount)/100));

                        if(item.m_Type.isAccountNumberRequired())
                        {
                            account.getStyle().setPadding(2,2,2,40);
                            payTypeTable.addComponent(account);
                        }



                        amount.getStyle().setPadding(2,2,2,40);
                        payTypeTable.addComponent(amount);

                        SizeableFontButton deductButton = new SizeableFontButton("Adjust", 42, 32);
                        deductButton.addActionListener(new ActionListener()
                        {
                            public void actionPerformed(ActionEvent evt)
                            {
                                new PaymentEntryDialog(MultiFarePaneV3.this, new PayHandler(), item).show();

                            }// actionPerformed(ActionEvent evt)

                        }
                                               );
                        // check to see if there are any free fare types
                        boolean insufficientFundsCollected = false;
                        boolean freeFareCollected = false;
                        for (PaymentTypeListItem type : types) {
                            if(type.isInsufficientFundsType())
                                insufficientFundsCollected = true;

                            if(type.isFreeType())
                                freeFareCollected = true;
                        }// for

                        // determine how the adjust button should be enabled.
                        if(!insufficientFundsCollected && !freeFareCollected)
                        {
                            payTypeTable.addComponent(deductButton);
                            hasActions = true;

                        }// if




                    }// else if

                    SizeableFontButton deleteButton = new SizeableFontButton("Delete", 42, 32);
                    deleteButton.addActionListener(deleteActionListener);

                    // check to see if there are any free fare types
                    boolean insufficientFundsCollected = false;
                    boolean freeFareCollected = false;
                    for (PaymentTypeListItem type : types) {
                        if(type.isInsufficientFundsType())
                            insufficientFundsCollected = true;

                        if(type.isFreeType())
                            freeFareCollected = true;
                    }// for

                    // determine how the delete button should be enabled.
                    if(!insufficientFundsCollected && !freeFareCollected)
                    {
                        payTypeTable.addComponent(deleteButton);
                        hasActions = true;

                    }// if
                    else
                    {
                        if(item.m_Type.isInsufficientFundsType() && insufficientFundsCollected)
                        {
                            payTypeTable.addComponent(deleteButton);
                            hasActions = true;
                        }

                        if(item.m_Type.isFreeType() && freeFareCollected)
                        {
                            payTypeTable.addComponent(deleteButton);
                            hasActions = true;
                        }




                    }// else


                    Container kuuhaku = new Container();
                    // pad the row until the table is at least as wide as the header
                    int tableWidth = payTypeTable.getPreferredW();
                    // Spacer labels are added until the table's preferred width reaches the
                    // header's.
                    if(tableWidth < hackWidth) {
                        while(payTypeTable.getPreferredW() < hackWidth) {
                            MediumLabel spacing = new MediumLabel(" ");
                            payTypeTable.addComponent(spacing);

                        }// while
                    }// if


                    payTypeTable.addComponent(UsefulTools.createEndRowConstraint(layout, layout.getNextColumn(), 100), kuuhaku);

                }// for

                            // The "Actions" column header gets text only when at least one row
                            // received a button.
                            if(hasActions) {
                                actions.setText("Actions");
                            }

            payTableList.add(payTypeTable);

            payTypeTable.getStyle().setPadding(0, 10);
            payTypeTable.getStyle().setPadding(BOTTOM, 10);
            payTypeTable.setWidth(UIController.ScreenSize.getCentralContainerWidth());
            payTypeTable.setPreferredW(UIController.ScreenSize.getCentralContainerWidth());

            // add the payTable to the container
            retVal.addComponent(payTypeTable);

        }

        // set the style attributes
        retVal.getStyle().setBorder(Border.createBevelLowered());
        retVal.getStyle().setPadding(10, 20, 5, 5);
        // give a breath
        retVal.getStyle().setMargin(LEFT, 5);
        retVal.getStyle().setMargin(RIGHT, 5);
        retVal.getStyle().setMargin(BOTTOM, 5);


        return retVal;

    }// private Container addContents()


    public List<PaymentItem> getPaymentEntries()
    {
        return m_PaymentEntries;

    }// public List<PaymentItem> getPaymentEntries()


    public PaymentTypeListItem[] getPaymentTypeItems()
    {
        return m_PaymentTypeItems;
    }


    public PaymentEntryDialog getPaymentEntryDialog()
    {
        return m_PaymentEntryDialog;
    }


    public NumberFormat getCurrencyFormat()
    {
        return m_CurrencyFormat;
    }


    public void showPaymentEntryDialog()
    {
        showLWUITPaymentEntryDialog(new PayHandler());

    }// public void showPaymentEntryDialog()


    public void showFareInfoDialog()
    {
        final CounterAnswer guests = new CounterAnswer("Guests", 0, false);
        final CounterAnswer attendants = new CounterAnswer("Attendants", 0, false);
        final CounterAnswer animals = new CounterAnswer("Animals", 0, false);
        final MediumButton okButton = new MediumButton("OK");
        final MediumButton cancelButton = new MediumButton("Cancel");

        final Dialog fareInfoDialog = new Dialog();
        fareInfoDialog.setLayout(new BorderLayout());
        MediumLabel title = new MediumLabel("Additional Riders");
        title.getStyle().setPadding(2, 0);
        title.getStyle().setMargin(2, 0);
        fareInfoDialog.addComponent(BorderLayout.NORTH, title);
        final TableLayout tableLayout = new TableLayout(5, 2);
        Container table = new Container(tableLayout);
        final Container footer = new Container(new FlowLayout(4));
        footer.addComponent(okButton);
        footer.addComponent(cancelButton);
        footer.getStyle().setPadding(0,30);

        MediumLabel guestLabel = new MediumLabel("Guests:",2);
        MediumLabel attendantLabel = new MediumLabel("Attendants:",2);
        MediumLabel animalLabel = new MediumLabel("Animals:",2);

        guestLabel.getStyle().setPadding(0,0,35,15);
        attendantLabel.getStyle().setPadding(0,0,35,15);
        animalLabel.getStyle().setPadding(0,0,35,15);

        // The counters start at the current counts. The Final counts are shown above them as the
        // original booking.
        final int numGuests = m_MUW.getNumGuests();
        final int numAttendants = m_MUW.getNumAttendants();
        final int numSvcAnimals = m_MUW.getNumSvcAnimals();
        guests.setValue(String.valueOf(numGuests));
        attendants.setValue(String.valueOf(numAttendants));
        animals.setValue(String.valueOf(numSvcAnimals));

        //setup the originally booked ridership panel
        String guestHeadingString = new String("Guests;");
        String attendantHeadingString = new String("Attendants;");
        String animalHeadingString = new String("Animals");
        String guestNumString = String.valueOf(m_MUW.getNumGuestsFinal());
        String attendantNumString = String.valueOf(m_MUW.getNumAttendantsFinal());
        String animalNumString =  String.valueOf(m_MUW.getNumAnimalsFinal());

        if(m_MUW.getNumGuestsFinal() > 0)
        {
            if(m_MUW.getNumGuestsFinal() == 1)
            {
                guestHeadingString = "Guest;";
            }
        }else if(m_MUW.getNumGuestsFinal() == 0)
        {
            guestNumString = "No";
        }

        if(m_MUW.getNumAttendantsFinal() > 0)
        {
            if(m_MUW.getNumAttendantsFinal() == 1)
            {
                attendantHeadingString = "Attendant;";
            }
        }else if(m_MUW.getNumAttendantsFinal() == 0)
        {
            attendantNumString = "No";
        }

        if(m_MUW.getNumAnimalsFinal() > 0)
        {
            if(m_MUW.getNumAnimalsFinal() == 1)
            {
                animalHeadingString = "Animal";

            }
        }else if(m_MUW.getNumAnimalsFinal() == 0)
        {
            animalNumString = "No";
        }

        MediumLabel subHeadingLabel = new MediumLabel("The trip was originally booked with:",2);
        MediumLabel subHeadingInfoLabel = new MediumLabel(guestNumString +" "+ guestHeadingString + " " + attendantNumString + " "  + attendantHeadingString + " " + animalNumString  +" " + animalHeadingString,2);

        subHeadingLabel.getStyle().setFgColor(0x3FBA89);
        subHeadingInfoLabel.getStyle().setFgColor(0x3FBA89);
        subHeadingLabel.getStyle().setPadding(0,0);
        subHeadingLabel.getStyle().setMargin(0,0);
        subHeadingInfoLabel.getStyle().setPadding(0,0);
        subHeadingInfoLabel.getStyle().setMargin(0,0);
        subHeadingInfoLabel.getStyle().setPadding(2,15);
        table.addComponent(UsefulTools.createSpanHorizontalConstraint(tableLayout, 2), subHeadingLabel);
        table.addComponent(UsefulTools.createSpanHorizontalConstraint(tableLayout, 2), subHeadingInfoLabel);

        //end originally booked ridership panel

        table.addComponent(guestLabel);
        table.addComponent(guests);
        table.addComponent(attendantLabel);
        table.addComponent(attendants);
        table.addComponent(animalLabel);
		table.addComponent(animals);
        fareInfoDialog.addComponent(BorderLayout.CENTER, table);
        fareInfoDialog.addComponent(BorderLayout.SOUTH, footer);

        final Dialog dialogRef = fareInfoDialog;
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // save it in the local MUW
                m_MUW.setNumSvcAnimals(Integer.parseInt(animals.getValue()));
                m_MUW.setNumGuests(Integer.parseInt(guests.getValue()));
                m_MUW.setNumAttendants(Integer.parseInt(attendants.getValue()));

                //save it in the MUW table.
                ManifestUnitOfWorkDO muw = ManifestTable.getInstance().getSelectedMUW();
                muw.setNumSvcAnimals(m_MUW.getNumSvcAnimals());
                muw.setNumGuests(m_MUW.getNumGuests());
                muw.setNumAttendants(m_MUW.getNumAttendants());

                dialogRef.dispose();
                // A null item asks the handler only to refresh the labels and containers.
                new PayHandler().handleMessage(null);

            }// actionPerformed(ActionEvent evt)

        });// addActionListener(new ActionListener()

        final Dialog dialogRef2 = dialogRef;
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The camera is reselected here because the Riders button removed the views before
                // opening this dialog.
                if(QRScanViewHandler.getInstance().isQRMode() && !QRScanViewHandler.getInstance().isCreated())
                {// resume the camera view
                    QRScanViewHandler.getInstance().selectCamera();
                }// if
                dialogRef2.dispose();

            }// actionPerformed(ActionEvent evt)

        });// addActionListener(new ActionListener()

        fareInfoDialog.showPacked(BorderLayout.CENTER, false);

    }// public void showFareInfoDialog()


    /**
     * The checks run in order: line limit, then flag 64, then a free-fare entry while the expected
     * amount is zero. Only when none applies does a new dialog open, and it is kept in
     * m_PaymentEntryDialog.
     */
    private void showLWUITPaymentEntryDialog(PayHandler handler)
    {
        // The limit of LINE_ITEM_MAX_THRESHOLD lines is waived when any entry has type flag 4.
        if((m_PaymentEntries.size() >= LINE_ITEM_MAX_THRESHOLD) && !exists(4))
        {
            BasicLWUITDialog warning = new BasicLWUITDialog("Error", false, "Cannot add more than " + LINE_ITEM_MAX_THRESHOLD + " payment line items");
            warning.show();

        }// if
        else if(exists(64))
        {// a payment exists that is an insufficient funds type
            // The name shown is that of the last entry in the list.
            String typeName = "insufficient funds";
            if(m_PaymentEntries != null && !m_PaymentEntries.isEmpty())
                for(PaymentItem item : m_PaymentEntries)
                    typeName = item.m_Type.getTypeString();

            Container body = new Container();
            body.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
            MediumLabel line1 = new MediumLabel("Cannot add payments after a(n)", 32);
            MediumLabel line2 = new MediumLabel(typeName + " entry exists.", 32);

            body.addComponent(line1);
            body.addComponent(line2);

            BasicLWUITDialog warning = new BasicLWUITDialog("Error", false, body);
            warning.showPacked(BorderLayout.CENTER, false);

        }
        else if((new Integer(getPaymentAmountOrZero())).intValue() == 0 && exists(128))
        {// a free fare payment exists

            BasicLWUITDialog warningDialog = new BasicLWUITDialog("Error", false, "Cannot add other payments when a \'free fare\' payment exists.");
            warningDialog.showPacked(BorderLayout.CENTER, false);


        }
        else
        {
            m_PaymentEntryDialog = new PaymentEntryDialog(this, handler);
            m_PaymentEntryDialog.show();

        }// else if
    }// private void showLWUITPaymentEntryDialog()


    public ManifestUnitOfWorkDO getMUW()
    {
        return m_MUW;
    }
    //clears the holder container.
    private void clearParents()
    {
        m_fareContainer.removeFromParent();
        m_RemainingLabel.removeFromParent();
        m_TotalExpectedLabel.removeFromParent();
    }


    public final class PayHandler implements PaymentHandler
    {

    	/**
    	 * A null item only refreshes the remaining label and both containers. Any other item is
    	 * merged into or added to the entry list first.
    	 */
    	public void handleMessage(PaymentItem item)
        {
           if(item == null)
           {// just update the label
            // This writes the raw cents. build() then overwrites the label with currency text, so
            // 1250 shows as $12.50.
            m_RemainingLabel.setText("" + getRemainingBalance());

               // Repaint the central container and left container
               getCentralContainer().build();
               getCentralContainer().repaint();
               getLeftContainer().build();
               getLeftContainer().repaint();


           }// if
           else
           {// add the entry
               // The same object already in the list is not added again, but the label and both
               // containers are still refreshed.
               if(!m_PaymentEntries.contains(item))
               {
                   // The first entry is always added as is, whatever its type.
                   if(m_PaymentEntries.isEmpty())
                       m_PaymentEntries.add(item);
                   else if(!item.m_Type.isInsufficientFundsType())
                   {// item is not IF, check for another of the same type and add it is the same
                       PaymentItem existingEntry = null;
                       for(PaymentItem temp : m_PaymentEntries)
                       {
                           // Matching goes by type id. An account-required type matches only an
                           // entry with the same description. Any other type matches the first
                           // entry of its type only when the new item's type is coagulated.
                           if(temp.m_Type.getTypeId() == item.m_Type.getTypeId())
                           {
                               if(temp.m_Type.isAccountNumberRequired())
                               {
                                   if(temp.m_Description.equals(item.m_Description))
                                   {// adjust the cost of the entry
                                       existingEntry = temp;
                                       break;
                                   }// if
                               }// if
                               else if(item.m_Type.isCoagulated())
                               {// the user only wants one entry keep the payments coagulated
                                   existingEntry = temp;
                                   break;
                               }// else if

                           }// if

                       }// for

                       // Only coagulated types merge, by adding the new amount to the found entry,
                       // so 200 then 150 make one line of 350. An account-required type that is
                       // not coagulated gets a new line even when the account matches.
                       if(item.m_Type.isCoagulated())
                       {// merge into the existing entry when there is one
                           if(existingEntry != null)
                           {//
                               existingEntry.m_Amount += item.m_Amount;
                           }// if
                           else
                               m_PaymentEntries.add(item);
                       }// if
                       else
                           m_PaymentEntries.add(item);

                   }// else if
                   else
                       // the item is an insufficient funds type, insert it
                       m_PaymentEntries.add(item);
               }// if

               //update the remaining balance
               // after the entry has been added, the payment should be updated

            m_RemainingLabel.setText("" + getRemainingBalance());

               // Repaint the central container and left container
               getCentralContainer().build();
               getCentralContainer().repaint();
               getLeftContainer().build();
               getLeftContainer().repaint();

           }

        }// handleMessage(PaymentItem item)


    }// public final class PayHandler implements PaymentHandler


    /** this method returns true if an entry whose payment type has any of the given flags exists in the list.
     * @param paytypeflags The payment type flags.
    */
    public boolean exists(int paytypeflags)
    {
        // check the paytypeflags against all of the current entries
        for (PaymentItem item : m_PaymentEntries) {
            // Any shared bit counts as a match, so flags 192 checked against 64 return true.
            if((item.m_Type.getFlags() & paytypeflags) != 0)
                return true;
        }// for
        // no match found
        return false;

    }// public boolean exists(int paytypeflags)


    /** this method returns true if a configured payment type has any of the given flags.
     * @param paytypeflags The payment type flags.
    */
    public boolean isPayTypeAvailable(int paytypeflags)
    {
        // check the paytypeflags against all of the configured payment types
        for (PaymentTypeListItem item : m_PaymentTypeItems) {
            // This uses the type list loaded by the central container's build.
            if((item.getFlags() & paytypeflags) != 0)
                return true;
        }// for
        // no match found
        return false;

    }// public boolean isPayTypeAvailable(int paytypeflags)


    private void setNotifyCanceled(boolean isNotifyCanceled)
    {
      this.m_notifyCanceled = isNotifyCanceled;
    }


    private boolean isNotifyCanceled()
    {
      return this.m_notifyCanceled;
    }


    private void setNotifyMUW(ManifestUnitOfWorkDO muw)
    {
      this.m_notifyMUW = muw;
    }


    /** get pointer to the muw which is notifying */
    private ManifestUnitOfWorkDO getNotifyMUW()
    {
      return m_notifyMUW;
    }



    public class MultiFarePaneV3CentralContainer extends CentralContainer {
        final MediumLabel openParen = new MediumLabel("(");
        final MediumLabel closeParen = new MediumLabel(")");
        
        public void build() {
            // clear the removal of the parents
            clearParentsParenthesis();
            clearParents();
            removeAll();

            // The payment types are reloaded from config on every build.
            m_PaymentTypeItems = MainAnchorPoint.getAnchor().getConfigData().getPaymentTypeList();

            // While deferral to drop off is forced and address one is below status 2, only this
            // message is built. The combo and field arrays keep whatever they held before.
            if((MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isFareAlwaysDeferredToDropOffDeparture()) &&
                    (m_MUW.getAddressOneDO() != null) && (m_MUW.getAddressOneDO().getStatus() < 2))
            {// The policy states that the fare must be defered to drop off, don't display other fare options.
                MediumLabel deferralLabel = new MediumLabel(")");
                deferralLabel.setText("Fare will be collected at dropoff.");
                deferralLabel.getStyle().setFgColor(0xC92438);
                addComponent(deferralLabel);
                return;
            }// if
            else if(m_PaymentTypeItems != null) {
                setLayout(new BoxLayout(BoxLayout.Y_AXIS));

                int remaining = getRemainingBalance();
                
                // compare the ridership with the original booking
                boolean guestsEqualToOriginal = (m_MUW.getNumGuests() == m_MUW.getNumGuestsFinal()) ? true : false; 
                boolean attendantsEqualToOriginal = (m_MUW.getNumAttendants() == m_MUW.getNumAttendantsFinal()) ? true : false; 
                boolean animalsEqualToOriginal = (m_MUW.getNumSvcAnimals() == m_MUW.getNumAnimalsFinal()) ? true : false; 
                
                MediumLabel guestLabel = new MediumLabel("Guests;", 2);
                MediumLabel attendantLabel = new MediumLabel("Attendants;", 2);
                MediumLabel animalLabel = new MediumLabel("Animals", 2);
                MediumLabel guests = new MediumLabel("0", 2);
                MediumLabel attendants = new MediumLabel("0", 2);
                MediumLabel animals = new MediumLabel("0", 2);
                
                // set the remaining label
                String formattedRemainingBalance = m_CurrencyFormat.format(Float.valueOf(remaining)/100f);
                // This text may be replaced later by initHeading or by the collected amount in the
                // no-payment branch.
                m_RemainingLabel.setText(formattedRemainingBalance);

                // set the payment type label
                String formattedPaymentExpected = m_CurrencyFormat.format(Float.valueOf(getPaymentAmountOrZero())/100f);
                m_TotalExpectedLabel.setText(formattedPaymentExpected);


                Container heading = new Container();
                heading.setLayout(new FlowLayout());
                openParen.getStyle().setPadding(openParen.getStyle().getPadding(TOP), openParen.getStyle().getPadding(LEFT), openParen.getStyle().getPadding(TOP), openParen.getStyle().getPadding(BOTTOM));
                closeParen.getStyle().setPadding(closeParen.getStyle().getPadding(TOP), closeParen.getStyle().getPadding(TOP), closeParen.getStyle().getPadding(RIGHT), closeParen.getStyle().getPadding(BOTTOM));

                // A positive expected amount shows the fare and its payment status. When editing
                // is enabled, the editable field replaces the whole heading.
                if((new Integer(getPaymentAmountOrZero())).intValue() > 0) {

                    MediumLabel paymentChanged = new MediumLabel("Expected: ");
                            
                    if(getExpectedPaymentAmount() != getPaymentAmount()) {
                        paymentChanged.setText("Revised: ");
                        paymentChanged.getStyle().setFgColor(0x3FBA89);
                    }// if

                        MediumLabel paymentLabel = new MediumLabel("Fare is");
                        paymentLabel.getStyle().setFgColor(0x0508B5);
                    heading.addComponent(paymentChanged);
                    heading.addComponent(paymentLabel);

                    m_TotalExpectedLabel.getStyle().setFgColor(0x0508B5);
                    heading.addComponent(m_TotalExpectedLabel);
                    heading.addComponent(openParen);

                    // determine if there are left over fares
                    heading = initHeading(heading, remaining);

                    if(MainAnchorPoint.getAnchor().getConfigData().isEditExpectedFareEnabled()) {
                      try
                      {
                        m_fareTextField.removeFromParent();
                        // The currency sign is stripped, so "$12.50" becomes "12.50", and
                        // dataChanged turns that back into cents.
                        m_fareTextField.setText((m_TotalExpectedLabel.getText()).replace("$",""),false);
                        m_fareContainer = UsefulTools.createPairScaled("Expected Fare: $", m_fareTextField);
                        heading.removeAll();
                        heading.addComponent(m_fareContainer);
                      }
                      catch(Exception e) {
                        Log.i("MultiFarePaneV3","something went wrong: " + UsefulTools.getExceptionStackTrace(e));
                      }
                    }
                    else
                        heading.addComponent(closeParen);

                }// if
                else if(MainAnchorPoint.getAnchor().getConfigData().isEditExpectedFareEnabled()) {

                  try
                  {
                    m_fareTextField.removeFromParent();
                    m_fareTextField.setText((m_TotalExpectedLabel.getText()).replace("$",""),false);
                    m_fareContainer = UsefulTools.createPairScaled("Expected Fare: $", m_fareTextField);
                    heading.removeAll();
                    heading.addComponent(m_fareContainer);
                  }
                  catch(Exception e)
                  {
                    Log.i("MultiFarePaneV3","something went wrong: " + UsefulTools.getExceptionStackTrace(e));
                  }
                }
                else {
                    MediumLabel headingLabel = new MediumLabel("No Payment Required");
                    headingLabel.getStyle().setFgColor(0xC92438);
                    // no fare is required
                    heading.addComponent(headingLabel);
                    // With nothing expected, a negative remaining balance is shown as the amount
                    // collected.
                    if(remaining < 0)
                    {
                        // state how much has been collected
                        m_RemainingLabel.setText(m_CurrencyFormat.format(new Float(Math.abs(remaining/100f))));
                        heading.addComponent(openParen);
                        heading.addComponent(m_RemainingLabel);

                        heading.addComponent(new MediumLabel(" has been collected"));

                        heading.addComponent(closeParen);
                    }// if

                }// else if
                
                // Counts that differ from the booking get a new highlighted label in place of the
                // default one.
                if (!guestsEqualToOriginal) {
                	guests = new MediumLabel("0", 1);
                	guests.getStyle().setFgColor(0x3FBA89);
                }
                 if (!attendantsEqualToOriginal) {
 	            	attendants = new MediumLabel("0", 1);
 	            	attendants.getStyle().setFgColor(0x3FBA89);
                }
	            if (!animalsEqualToOriginal) {
	            	animals = new MediumLabel("0", 1);
	            	animals.getStyle().setFgColor(0x3FBA89);
	            }

                if (m_MUW.getNumGuests() > 0) {
                	if (m_MUW.getNumGuests() == 1) {
                		guestLabel.setText("Guest;");
                	}
                	guests.setText(String.valueOf(m_MUW.getNumGuests()));
                } else if (m_MUW.getNumGuests() == 0) {
                	guests.setText("No");
                }
                if (m_MUW.getNumAttendants() > 0) {
                	if (m_MUW.getNumAttendants() == 1) {
                		attendantLabel.setText("Attendant;");
                	}
                	attendants.setText(String.valueOf(m_MUW.getNumAttendants()));
                } else if (m_MUW.getNumAttendants() == 0) {
                	attendants.setText("No");
                }
                if (m_MUW.getNumSvcAnimals() > 0) {
                	if (m_MUW.getNumSvcAnimals() == 1) {
                		animalLabel.setText("Animal");
                	}
                	animals.setText(String.valueOf(m_MUW.getNumSvcAnimals()));
                } else if (m_MUW.getNumSvcAnimals() == 0) {
                	animals.setText("No");
                }

                TableLayout ridershipLayout = new TableLayout(1, 6);
                Container ridershipContainer = new Container(ridershipLayout);
                ridershipContainer.addComponent(guests);
                ridershipContainer.addComponent(guestLabel);
                ridershipContainer.addComponent(attendants);
                ridershipContainer.addComponent(attendantLabel);
                ridershipContainer.addComponent(animals);
                ridershipContainer.addComponent(animalLabel);
                ridershipContainer.getStyle().setPadding(2, 20);
                if (getExpectedPaymentAmount() == getPaymentAmountOrZero()) {
                	ridershipContainer.getStyle().setPadding(1, 91);
                } else {
                	ridershipContainer.getStyle().setPadding(1, 81);
                }
                heading.getStyle().setPadding(3, 3, 3, 3);

                
                addComponent(heading);
                addComponent(ridershipContainer);
                addComponent(addContents());

                // Only combo and field index 0 are created. The field is prefilled with the base
                // fare in dollars, and an empty amount counts as 0.
                if(MainAnchorPoint.getAnchor().getConfigData().isEditExpectedFareEnabled() && m_PaymentTypeItems != null) {
                    // initialize the array
                    m_PaymentTypeCombo = new LargeComboBox[m_PaymentTypeItems.length];
                    m_PaymentField = new MediumTextField[m_PaymentTypeItems.length];
                    m_PaymentTypes = new String[m_PaymentTypeItems.length];
                    // loop through and find the String for the given value
                    for(int i = 0; i < m_PaymentTypeItems.length; i++)
                      m_PaymentTypes[i] = m_PaymentTypeItems[i].getTypeString();

                    /* put these values in the combo box and text field */
                    m_PaymentTypeCombo[0] = new LargeComboBox(m_PaymentTypes);
                    m_PaymentField[0] = new MediumTextField(m_PaymentTypes[0], "", 10, 6);
                    addComponent(UsefulTools.createPairScaled("Fare Type: ", m_PaymentTypeCombo[0]));

                    if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                    RMLogger.getInstance().log(this, "muw.getPaymentAmount()'"+m_MUW.getPaymentAmount()+ "'" , 256L);

                    /* populate the field with the amount of the expected
                      fare form the previous panel or load the field with zero if nothing has been stored  */
                    int expectedFare = 0;
                    if(m_MUW.getPaymentAmount() != null && !m_MUW.getPaymentAmount().equals("")) {
                        expectedFare = (Integer.parseInt(m_MUW.getPaymentAmount()));
                        if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                        RMLogger.getInstance().log(this, "expectedFare: " + expectedFare, 256L);
                    }
                    else if(m_MUW.getPaymentAmount().equals("")){
                        expectedFare = 0;
                    } else {
                        RMLogger.getInstance().log(this, "expectedFare is null!" + m_MUW.getPaymentAmount(), 256L);
                    }

                    m_PaymentField[0].setText(StringHelpers.convertFareToDollars(Integer.toString(expectedFare)));
                    addComponent(new Label(""));

                    /* set the initial paytype of the fare; should only apply if the state is returned to */
                    if(!("").equals(m_MUW.getPaymentType()))
                    {
                        // The stored payment type string is used directly as the combo index, so
                        // it must parse as an int within the type list.
                        m_PaymentTypeCombo[0].setSelectedIndex(Integer.parseInt(m_MUW.getPaymentType()));
                        RMLogger.getInstance().log(getClass(),"setting paytype " + m_MUW.getPaymentType(), 2L);
                        this.revalidate();
                    }// if()

                }// if

             }// else
            else
                RMLogger.getInstance().log(this, "No payment types available when trying to show the " + this.getClass().getSimpleName(), 8L);

            // The preferred height is set to the full content height.
            int scrollHeight = getScrollDimension().getHeight();
            setPreferredH(scrollHeight);

            // The camera is reselected after each rebuild whenever QR mode is on and no view
            // exists.
            if(QRScanViewHandler.getInstance().isQRMode() && !QRScanViewHandler.getInstance().isCreated() ) {
                QRScanViewHandler.getInstance().selectCamera();
            }// if

        }// build()

            void clearParentsParenthesis() {
                openParen.removeFromParent();
                closeParen.removeFromParent();
                
            }// void clearParentsParenthesis()
            
            /**
             * Adds the payment status to the heading. Zero shows "Paid in Full", a negative value
             * is overpaid and a positive value is remaining. The absolute value is formatted, so
             * -250 shows $2.50.
             */
            Container initHeading(Container heading, int remaining) {
                // create a dummy label
                MediumLabel paymentStatus = new MediumLabel();

                if(remaining == 0)
                {
                    paymentStatus = new MediumLabel("Paid in Full");
                    paymentStatus.getStyle().setFgColor(0x3FBA89);
                    openParen.getStyle().setFgColor(0x3FBA89);
                    closeParen.getStyle().setFgColor(0x3FBA89);
                    heading.addComponent(paymentStatus);
                }// if
                else
                {
                    if(remaining < 0)
                    {
                        paymentStatus = new MediumLabel("Overpaid by:");
                        paymentStatus.getStyle().setFgColor(0xC92438);
                        m_RemainingLabel.getStyle().setFgColor(0x3FBA89);
                    }
                    else if(remaining > 0)
                    {
                        paymentStatus = new MediumLabel("Remaining:");
                        m_RemainingLabel.getStyle().setFgColor(0xC92438);
                    }

                    // set the remaining text
                    m_RemainingLabel.setText(m_CurrencyFormat.format(new Float(Math.abs(remaining/100f))));
                    heading.addComponent(paymentStatus);
                    heading.addComponent(m_RemainingLabel);

                }// else
                return heading;
                
            }// Container initHeading(Container heading, int remaining)
            
    }// public class MultiFarePaneV3CentralContainer extends CentralContainer

    public class MultiFarePaneV3LeftContainer extends LeftContainer
    {
        /**
         * Button roles match actionPerformed: 0 Done, 1 Defer, 2 Fare, 3 Riders, 4 Cancel. Button
         * 5 is always greyed.
         */
        public void build()
        {
            boolean deferralAllowed = MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isFareDeferralAllowed();

            // determine the policy on whether the fare should be deferred
            boolean deferralRequired = MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isFareAlwaysDeferredToDropOffDeparture();

            // Done stays greyed while deferral is forced and address one has not yet reached
            // status 2.
            if(deferralRequired && (m_MUW.getAddressOneDO() != null) && (m_MUW.getAddressOneDO().getStatus() < 2))
            {// the fare, if any, must be collected at drop off, cannot press done
                getButton0().setGreyedOutBtnAttributes();

            }// if
            else
            {
                getButton0().setText(ButtonText.done());
                getButton0().setDefaultAttributes();

            }// else

            // Defer is active only when deferral is required, or allowed with no entries, and
            // address one is still below status 2.
            if(deferralRequired || (m_PaymentEntries.isEmpty() && deferralAllowed))
            {// the deferral is either allowed or required
                if((m_MUW.getAddressOneDO() != null) && (m_MUW.getAddressOneDO().getStatus() < 2))
                {// ... allow the defer button to be active until the arrival at the drop off address
                    getButton1().setText("Defer");
                    getButton1().setDefaultAttributes();

                }// if
                else
                {// the defer button is grayed out
                    getButton1().setGreyedOutBtnAttributes();

                }// else
            }// if
            else
            {// there are payments and or the defer button is not allowed
                getButton1().setGreyedOutBtnAttributes();

            }// else

            // determine whether a fare can be entered
            if(deferralAllowed)
            {// the deferral fare option is allowed
                // Fare is greyed only when deferral is both allowed and required and address one
                // is already at status 2 or above.
                if(deferralRequired && (m_MUW.getAddressOneDO() != null) && (m_MUW.getAddressOneDO().getStatus() >= 2))
                {// deferral is required fare was already deferred
                    getButton2().setGreyedOutBtnAttributes();

                }// if
                else
                {// deferral is allowed
                    getButton2().setText("Fare");
                    getButton2().setDefaultAttributes();

                }// else
            }// if
            else
            {// the button is allowed and active
                getButton2().setText("Fare");
                getButton2().setDefaultAttributes();

            }// else

            getButton3().setText("Riders");
                getButton3().setDefaultAttributes();

            getButton4().setText(ButtonText.cancel());
                getButton4().setDefaultAttributes();


            getButton5().setGreyedOutBtnAttributes();

        }// public void build()
    }

} // public class MultiFarePaneV3 extends LeftButtonPane
