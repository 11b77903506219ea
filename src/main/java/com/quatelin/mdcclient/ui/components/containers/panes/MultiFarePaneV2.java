/*
 * Shows a payment screen that splits a trip's fare over three rows, each a payment type combo
 * beside an amount field. The constructor stores the unit of work and end point, then installs a
 * left button bar and a central container that builds the rows from the configured payment type
 * list. When Select is pressed, the chosen type indices and the entered amounts, converted back to
 * cents, are written into the unit of work. The handler then picks a prompt or departure screen,
 * which onDismiss returns after dismiss. Defer skips the payment data and opens the next screen
 * directly through UIController.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.LargeComboBox;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.textareas.MediumTextField;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

public class MultiFarePaneV2 extends LeftButtonPane
{


    /**
     * One combo per row, sized to the larger of the payment type count and three, but only the
     * first three slots are ever filled by build.
     */
    private LargeComboBox  m_PaymentTypeCombo[];
    private MediumTextField m_PaymentField[];
    private PaymentTypeListItem[] m_PaymentTypeItems;
    private String[] m_PaymentTypes;
    /**
     * Rebuilt from scratch on every getSelectedFundingSources call, so it only reflects the combos
     * at that moment.
     */
    private int[] m_selectedFundingSources;
    /**
     * Amount strings per row after conversion to cents, also rebuilt on each getCollectedFair
     * call.
     */
    private String[] m_collectedFair;
    private boolean m_isPickupEndPoint;

    private ManifestUnitOfWorkDO m_MUW;
    private AddressDO m_EndPt;
    /**
     * Set only by the Select branch of actionPerformed and returned by onDismiss; stays null if
     * Select never ran.
     */
    private DisplayContainer m_NextScreen;

    public MultiFarePaneV2(ManifestUnitOfWorkDO muw, AddressDO endPt)
    {
        super(false);
        m_MUW = muw;
        m_EndPt = endPt;
        // Computed once here, so a null end point yields false rather than failing.
        m_isPickupEndPoint = (endPt != null) && endPt.isPickup();

        setLeftContainer(new MultiFarePaneV2LeftContainer());
        setCentralContainer(new MultiFarePaneV2CentralContainer());
    }

    public class MultiFarePaneV2LeftContainer extends LeftContainer
    {

        public MultiFarePaneV2LeftContainer()
        {
            super();
        }

        @Override
        public void build()
        {
            setButton0Text(ButtonText.select());
            getButton0().setDefaultAttributes();
            // The defer button only gets text and default attributes when the logon response
            // allows fare deferral.
            if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isFareDeferralAllowed())
            {
               setButton1Text(ButtonText.defer());
               getButton1().setDefaultAttributes();
            }

            setButton4Text(ButtonText.back());
            getButton4().setDefaultAttributes();
        }
    }

    public class MultiFarePaneV2CentralContainer extends CentralContainer
    {
        public MultiFarePaneV2CentralContainer()
        {
            super();
        }
        @Override
        public void build()
        {
            // The 0x100 mask is the same flag value as the 256 level passed to log, so the message
            // is built only when that flag is on.
            if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
            {
                RMLogger.getInstance().log(this, "m_centralContainer created", 256L);
            }

            setLayout(new BoxLayout(BoxLayout.Y_AXIS));


            m_PaymentTypeItems = MainAnchorPoint.getAnchor().getConfigData().getPaymentTypeList();

            if(m_PaymentTypeItems != null)
            {
                // With five configured types the arrays hold five slots, and with two types they
                // still hold three, so rows 0 to 2 can always be stored.
                m_PaymentTypeCombo = new LargeComboBox[Math.max(m_PaymentTypeItems.length, 3)];
                m_PaymentField = new MediumTextField[Math.max(m_PaymentTypeItems.length, 3)];
                m_PaymentTypes = new String[m_PaymentTypeItems.length];

                for(int a = 0; a < m_PaymentTypeItems.length; a++)
                {
                    m_PaymentTypes[a] = m_PaymentTypeItems[a].getTypeString();
                }

                // Always builds exactly three rows, so the row arrays hold at least three even when
                // fewer payment types are configured; a row past the list has an unnamed field.
                for(int a = 0; a < 3; a++)
                {
                    // Every combo lists all type strings in config order, so a combo's selected
                    // index is also an index into m_PaymentTypeItems.
                    m_PaymentTypeCombo[a] = new LargeComboBox(m_PaymentTypes);
                    m_PaymentField[a] = new MediumTextField((a < m_PaymentTypes.length) ? m_PaymentTypes[a] : "", "", 10, 6);
                    // Stays zero for rows 1 and 2, so those fields start at zero converted to
                    // dollars; only row 0 gets the unit of work's amount.
                    int expectedFare = 0;

                    addComponent(createPair(m_PaymentTypeCombo[a], m_PaymentField[a]));

                    if(a == 0)  //If this is the first one, set the expected fare.
                    {
                        if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                        {
                            RMLogger.getInstance().log(this, "muw.getPaymentAmount()'" +  m_MUW.getPaymentAmount()  +"'", 256L);
                        }

                        if((m_MUW.getPaymentAmount() != null) && (!m_MUW.getPaymentAmount().equals("")))
                        {

                            // The amount must be an integer string such as "1250"; a non-numeric
                            // value makes parseInt throw NumberFormatException out of build.
                            expectedFare = Integer.parseInt(m_MUW.getPaymentAmount());

                            if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                            {
                                RMLogger.getInstance().log(this, "expectedFare: " + expectedFare, 256L);
                            }
                        }
                        else
                        {
                            // Empty and null amounts both end as zero, but only a null amount is
                            // logged, and that log call ignores the flag check.
                            if("".equals(m_MUW.getPaymentAmount()))
                            {
                                    expectedFare = 0;
                            }
                            else
                            {
                                RMLogger.getInstance().log(this, "expectedFare is null!" + m_MUW.getPaymentAmount(), 256L);
                                expectedFare = 0;
                            }

                        }

                    }
                    m_PaymentField[a].setText(StringHelpers.convertFareToDollars(Integer.toString(expectedFare)));
                    addComponent(new Label(""));
                }

                // Preselects row 0's combo whose type string equals the funding source; the loop
                // does not break, so with duplicate type strings the last match wins.
                if((m_MUW.getFundingSource() != null) && (m_MUW.getFundingSource().length() > 0))
                {
                    for(int ctr = 0; ctr < m_PaymentTypes.length; ctr++)
                        {
                            if(m_MUW.getFundingSource().equals(m_PaymentTypes[ctr]))
                            {
                               m_PaymentTypeCombo[0].setSelectedIndex(ctr);
                               this.revalidate();
                            }
                     }

                }

            }
        }
    }

    /**
     * BorderLayout gives the combo the remaining width in the center and keeps the field at its
     * own width on the east side.
     */
    public Container createPair(Component w, Component e)
    {
        Container pair = new Container(new BorderLayout());
        pair.addComponent(BorderLayout.CENTER, w);
        pair.addComponent(BorderLayout.EAST, e);
        return pair;
    }

    public ManifestUnitOfWorkDO getMUWDO()
    {
        return m_MUW;
    }

    public AddressDO getAddressDO()
    {
        return m_EndPt;
    }

    /**
     * Returns exactly three indices; when a combo is missing, its slot keeps the array's default
     * of 0, the same value as the first payment type.
     */
    public int[] getSelectedFundingSources()
    {
        m_selectedFundingSources = new int[3];

        for(int a = 0; a < 3; a++)
        {
            if(m_PaymentTypeCombo == null)
            {
                if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                {
                    RMLogger.getInstance().log(this, "payment type combo is NULL. incorrect screen.", 256L);
                }
            }
            else if( m_PaymentTypeCombo[a] != null)
            {
                m_selectedFundingSources[a] = m_PaymentTypeCombo[a].getSelectedIndex();
            }
            else
            {
                if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                {
                    RMLogger.getInstance().log(this, "paymentTypeCombo: " + a + " is null.", 256L);
                }
            }
        }

        return m_selectedFundingSources;
    }

    /**
     * Turns each row's dollar text back into cents with the inverse of the conversion used when
     * the fields were filled.
     */
    public String[] getCollectedFair()
    {
        m_collectedFair = new String[3];

        for(int a = 0; a < 3; a++)
        {
            m_collectedFair[a] = StringHelpers.convertFareToCents(m_PaymentField[a].getText());
        }
        return m_collectedFair;
    }

    public boolean isEndPointPickUp()
    {
        return m_isPickupEndPoint;
    }


    @Override
    public void actionPerformed(ActionEvent evt)
    {

        if (evt.getSource().equals(getLeftContainer().getButton0()))//Select
        {
            if((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0)
            {
                RMLogger.getInstance().log(this, "Processing multipart fund select command.", 4096L);
            }

            Integer.toString(1);

                // Both values are written before the next screen is built, so the prompt or
                // departure screen receives the unit of work with payment data already set.
                getMUWDO().setPaymentTypeIDs(getSelectedFundingSources());
                getMUWDO().setAmountedColl(getCollectedFair());

                String muwPrompts;

                // Pickup end points use the pickup depart prompts and every other end point uses
                // the dropoff depart prompts.
                if (m_EndPt.isPickup() == true)
                {
                    muwPrompts = getMUWDO().getPickUpDepartPromptsString();
                }
                else
                {
                    muwPrompts = getMUWDO().getDropOffDepartPromptsString();
                }



                if ((muwPrompts != null) && (muwPrompts.length() > 0))
                {
                    if((RMLogger.getInstance().getLogFlags() & 2L) != 0)
                    {
                        RMLogger.getInstance().log(this, "Fare prompts are about to be displayed from paymentListSelectPressed.", 2L);
                    }

                    // Both branches set event kind 2, but only the prompt branch also moves
                    // address one to status 2 before building PromptPane.
                    getMUWDO().setEventKind(2);
                    getMUWDO().getAddressOneDO().setStatus(2);
                     m_NextScreen = new PromptPane(m_MUW, muwPrompts, m_EndPt);
                }
                else
                {
                    if((RMLogger.getInstance().getLogFlags() & 2L) != 0)
                    {
                        RMLogger.getInstance().log(this, "Fare prompts will not be displayed from paymentListSelectPressed.", 2L);
                    }

                    getMUWDO().setEventKind(2);

                   m_NextScreen = new DeparturePane(getMUWDO(), getAddressDO());
                }

                // Dismissing makes onDismiss hand back the m_NextScreen chosen above.
                dismiss();

        }
        else if (evt.getSource().equals(getLeftContainer().getButton1()))//Defer
        {
            if((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0)
            {
                RMLogger.getInstance().log(this, "Processing defer command for multifare v1.", 4096L);
            }

           // At a pickup, deferral marks payment as deferred to dropoff, then branches on the end
           // point's status. Status 2 shows the arrive prompts or the departure screen. Status 1
           // first sets address one to status 2, then shows the depart prompts or departure. Any
           // other status shows nothing. Away from a pickup, departure opens without marking
           // anything deferred. Unlike Select, this path navigates with UIController.show and
           // leaves m_NextScreen untouched.
           if (m_EndPt.isPickup() == true)
           {
              m_MUW.setPaymentDeferredToDropoff(true);
              if (m_EndPt.getStatus() == 2)
              {
                  if (!m_MUW.getPickUpArrivePromptsString().equals(""))
                  {
                    UIController.getInstance().show(new PromptPane(m_MUW, m_MUW.getPickUpArrivePromptsString(), m_EndPt));
                  }
                  else
                  {
                    UIController.getInstance().show(new DeparturePane(m_MUW, m_EndPt));
                  }
              }
              else
                  if (m_EndPt.getStatus() == 1)
                  {
                      m_MUW.getAddressOneDO().setStatus(2);
                      if (!m_MUW.getPickUpDepartPromptsString().equals(""))
                      {
                        UIController.getInstance().show(new PromptPane(m_MUW, m_MUW.getPickUpDepartPromptsString(), m_EndPt));
                      }
                      else
                      {
                        UIController.getInstance().show(new DeparturePane(m_MUW, m_EndPt));
                      }
                  }
          }
          else
          {
              UIController.getInstance().show(new DeparturePane(m_MUW, m_EndPt));
          }

        }
    }

    @Override
    public String getTitle()
    {
        // A null title tells the framework this pane supplies no title text.
        return null;
    }

    @Override
    public DisplayContainer onDismiss()
    {
        return m_NextScreen;

    }

}
