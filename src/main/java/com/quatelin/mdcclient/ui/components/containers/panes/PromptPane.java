/*
 * Shows a sequence of prompt pages from a PromptHierarchy, with side buttons to go forward, go
 * back, repeat a page's answers, skip a page or cancel. When the last page is finished, the
 * collected answers go to completePromptEntry. m_CurrentPageIndex is the shared state:
 * actionPerformed, displayNextPage and displayPrevPage move it, and the two inner containers read
 * it on every build to pick the page and the button labels. The pane type (MUW_PROMPTS, 1 and 2
 * for pre- and post-inspection per getTitle, other values custom) decides what finishing does:
 * queue an answer message, start a log-off, or open a follow-on screen that is kept in
 * m_NextScreen and returned by onDismiss.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.objects.prompts.PromptBook;
import com.quatelin.mdcclient.lib.objects.prompts.PromptTools;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.tasks.LogOffTask;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.messages.SAPRESMessage;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.PromptAnswerDataInfo;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.PromptContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.PromptHierarchy;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.AbstractAnswer;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.ButtonAnswer;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.PickPayAnswer;
import com.sun.lwuit.events.ActionEvent;

import java.util.Date;
import java.util.List;

public class PromptPane
    extends LeftButtonPane
    implements PromptPaneInterface
{

    /**
     * Type for prompts tied to a manifest unit of work; types 1 and 2 are used as bare literals
     * throughout the class.
     */
    public static final int MUW_PROMPTS = 0;

    /**
     * Zero-based index of the page on screen, read by both inner containers on each build, so
     * every change is followed by rebuilding them.
     */
    private int m_CurrentPageIndex;
    /**
     * Screen picked by completePromptEntry, or null after the cancel button; onDismiss returns it
     * and then clears it.
     */
    private DisplayContainer m_NextScreen;
    private PromptHierarchy  m_Hierarchy;

    /**
     * Selects what completion does, the title and which side buttons appear.
     */
    private int m_PromptPaneType;

    /**
     * Unit of work and end point are set only by the private constructor and read only for
     * MUW_PROMPTS completion.
     */
    private ManifestUnitOfWorkDO m_MUW;
    private AddressDO            m_EndPoint;



    // ******************************************************************************
    // Constructor
    // ******************************************************************************

    private PromptPane(
        ManifestUnitOfWorkDO muwDO
        , PromptBook m_PromptBook
        , AddressDO endPoint
    )
    {
        super(false);
        m_CurrentPageIndex = 0;
        m_PromptPaneType = MUW_PROMPTS;

        this.m_MUW = muwDO;
        this.m_EndPoint = endPoint;

        // The hierarchy is created before setupButtonActions, which walks its prompts.
        m_Hierarchy = new PromptHierarchy(m_PromptBook, UIController.ScreenSize.getCentralContainerWidth());
        // Links answers to this pane before the containers are attached.
        setupButtonActions();

        setLeftContainer(new PromptPaneLeftContainer());
        setCentralContainer(new PromptPaneCentralContainer());
    }


    /**
     * Used for inspection or custom prompt sets: m_MUW and m_EndPoint stay null, so a MUW_PROMPTS
     * pane has to come from the string constructor instead.
     */
    public PromptPane(
        PromptBook m_PromptBook
        , int promptpane_Type
    )
    {
        super(true);
        m_CurrentPageIndex = 0;
        m_Hierarchy = new PromptHierarchy(m_PromptBook, UIController.ScreenSize.getCentralContainerWidth());

        m_PromptPaneType = promptpane_Type;

        setupButtonActions();

        setLeftContainer(new PromptPaneLeftContainer());
        setCentralContainer(new PromptPaneCentralContainer());
    }


    public PromptPane(
        ManifestUnitOfWorkDO muwDO
        , String promptsString
        , AddressDO endPoint
    )
    {
        // Parses the prompt string into a PromptBook and always yields a MUW_PROMPTS pane.
        this(muwDO, new PromptBook(promptsString), endPoint);
    }


    /**
     * Gives every ButtonAnswer and PickPayAnswer in the hierarchy a reference to this pane,
     * leaving other answer kinds alone; it has to run again whenever m_Hierarchy is replaced, as
     * reset does.
     */
    public void setupButtonActions() {
        ButtonAnswer tmpAnswer;
        PickPayAnswer tmpPickPayAnswer;

        for(PromptContainer promptContainer : m_Hierarchy.getAllPrompts()) {
            if(promptContainer.getAnswer() instanceof ButtonAnswer) {
                tmpAnswer = (ButtonAnswer)promptContainer.getAnswer();
                tmpAnswer.setPane(this);
            }

            if(promptContainer.getAnswer() instanceof PickPayAnswer) {
                tmpPickPayAnswer = (PickPayAnswer)promptContainer.getAnswer();
                tmpPickPayAnswer.setPane(this);
            }
        }
    }



    // ******************************************************************************
    // Methods
    // ******************************************************************************

    @Override
    public int getPromptPaneType() {
        return this.m_PromptPaneType;
    }

    /**
     * Left empty on purpose: nothing is saved from this pane.
     */
    public void save() {
        // We don't do any saving here.
    }


    /**
     * Returns m_NextScreen as is; onDismiss reads it before clearing the field.
     */
    private DisplayContainer determineNextScreen() {
        return m_NextScreen;
    }



    // Called by external objects to move to the next prompt page.
    @Override
    public void displayNextPage() {
        // Increments first and undoes the step when it passes the end, so a request on the last
        // page only logs. E.g. 3 pages at index 2: becomes 3, 3 >= 3, logged, back to 2.
        m_CurrentPageIndex++;
        if (m_CurrentPageIndex >= m_Hierarchy.size()) {
            // no next page, log and restore the index
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {
                RMLogger.getInstance().log(this, "No next page to display. (page requested: " + m_CurrentPageIndex + " / prompt pages: " + m_Hierarchy.size() + " - index out of bounds)", 256L);
            }
            m_CurrentPageIndex--;
        } else {
            // The central container shows the new page and the left one recomputes its labels for
            // it.
            getCentralContainer().build();
            getCentralContainer().revalidate();

            getLeftContainer().build();
            getLeftContainer().revalidate();
        }
    }

    // Called by external objects to move to the previous prompt page.
    @Override
    public void displayPrevPage() {
        // Mirror of displayNextPage: at index 0 it becomes -1, is logged and is restored to 0.
        m_CurrentPageIndex--;
        if (m_CurrentPageIndex < 0) {
            // no previous page, log and restore the index
            if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {
                RMLogger.getInstance().log(this, "No prev page to display. (page requested: " + m_CurrentPageIndex + "1 / prompt pages: " + m_Hierarchy.size() + " - index out of bounds)", 256L);
            }
            m_CurrentPageIndex++;
        } else {
            getCentralContainer().build();
            getCentralContainer().revalidate();

            getLeftContainer().build();
            getLeftContainer().revalidate();
        }
    }

    @Override
    public PromptHierarchy getPromptHierarchy() {
        return m_Hierarchy;
    }


    @Override
    public void reset()
    {

        // Only types 1 and 2 reload their list from the config data; for any other type the index
        // goes back to 0, but the containers are not rebuilt here.
        int promptType;
        PromptBook promptBook = null;

        promptType = m_PromptPaneType;
        switch(promptType) {
            case 1 :
                promptBook = new PromptBook(MainAnchorPoint.getAnchor().getConfigData().getPreInspectionList());
                break;
            case 2 :
                promptBook = new PromptBook(MainAnchorPoint.getAnchor().getConfigData().getPostInspectionList());
                break;
            default:
        }
        // Reset before the rebuild so both containers show the first page of the new hierarchy.
        m_CurrentPageIndex = 0;
        if(promptBook != null) {
            // Order matters: build the fresh hierarchy, link its answers to this pane, then
            // rebuild the containers that read its pages.
            m_Hierarchy = new PromptHierarchy(promptBook, UIController.ScreenSize.getCentralContainerWidth());
            m_Hierarchy.build();

            setupButtonActions();

            getLeftContainer().build();
            getCentralContainer().build();
        }

        // Runs for every type, including those that got no new book.
        this.revalidate();
        this.repaint();
    }

    @Override
    public void refresh() {
        revalidate();
        repaint();
    }


    /**
     * Reports the finished answers according to the pane type and returns the next screen, or
     * null. MUW_PROMPTS stores the answers on the unit of work and opens a fare or departure pane;
     * types 1 and 2 enqueue an answer message, and type 2 also starts a log-off. Each type then
     * queues a signature message; for other types the status is -1 and the screen null.
     */
    public DisplayContainer completePromptEntry(PromptsListItem promptItems[]) {
        int muwStatus = -1;
        ManifestUnitOfWorkDO tmpMUW = null;
        DisplayContainer screenToShow = null;

        switch (m_PromptPaneType) {
            case PromptPane.MUW_PROMPTS:
                // Status from the two addresses: address one at 1 gives 3 and at 3 gives 4;
                // otherwise address two at 0 gives 5, at 1 gives 6, and anything else gives 7.
                // E.g. address one at 2 and address two at 1 gives 6.
                if (m_MUW.getAddressOneDO().getStatus() == 1) {
                    muwStatus = 3;
                } else if (m_MUW.getAddressOneDO().getStatus() == 3) {
                    muwStatus = 4;
                } else if(m_MUW.getAddressTwoDO().getStatus() == 0) {
                    muwStatus = 5;
                } else if(m_MUW.getAddressTwoDO().getStatus() == 1) {
                    muwStatus = 6;
                } else {
                    muwStatus = 7;
                }

                m_MUW.setCompletedPromptListItems(promptItems);
                tmpMUW = m_MUW;
                // The config flag picks the editable fare screen over the departure pane.
                if (MainAnchorPoint.getAnchor().getConfigData().isEditExpectedFareEnabled()) {
                    screenToShow = new MultiFarePaneV3(m_EndPoint, m_MUW);
                } else {
                    screenToShow = new DeparturePane(m_MUW, m_EndPoint, this);
                }
                break;
            case 1:
                muwStatus = 1;
                screenToShow = null;
                // The header takes the device ID and a fresh tag from MessageFormatter; the
                // message bundles the current time, the last odometer reading, status 1 with the
                // answers, and the latest GPS fix.
                HeaderInfo hiPreInspectionSAPRES = new HeaderInfo(MainAnchorPoint.getAnchor().getConfigData().getDeviceID(), 12, MessageFormatter.getNextMessageTag(), true);
                SAPRESMessage preInspectionSAPRESMsg = new SAPRESMessage(hiPreInspectionSAPRES,
                        new EventTimeInfo(new Date(), MainAnchorPoint.getAnchor().getLastOdometerString()),
                        new PromptAnswerDataInfo(
                                muwStatus
                                , promptItems),
                        GPSManager.getLatestGPS());
                // A failed enqueue is logged and printed but not rethrown, so the method still
                // returns and the signature message below is still queued.
                try {
                    MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(preInspectionSAPRESMsg, false);
                } catch (WirelessClientException wcEx) {
                    RMLogger.getInstance().log(this, "Unable to send message. \n" + UsefulTools.getExceptionStackTrace(wcEx), 8L);
                    wcEx.printStackTrace();
                }
                break;

            case 2:
                // This prompt pane sends SAPRES for respective prompt and sends a 'LOGOFF' message
                muwStatus = 2;
                // Same message layout as the pre-inspection case, with status 2.
                HeaderInfo headerPostInspectionSAPRES = new HeaderInfo(MainAnchorPoint.getAnchor().getConfigData().getDeviceID(), 12, MessageFormatter.getNextMessageTag(), true);
                SAPRESMessage postInspectionSAPRESMsg = new SAPRESMessage(headerPostInspectionSAPRES,
                        new EventTimeInfo(new Date(), MainAnchorPoint.getAnchor().getLastOdometerString()),
                        new PromptAnswerDataInfo(
                                muwStatus
                                , promptItems),
                        GPSManager.getLatestGPS());
                try {
                    MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(postInspectionSAPRESMsg, false);
                } catch (WirelessClientException wcEx) {
                    RMLogger.getInstance().log(this, "Unable to send message. \n" + UsefulTools.getExceptionStackTrace(wcEx), 8L);
                    wcEx.printStackTrace();
                }

                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {
                    RMLogger.getInstance().log(this, "Sending post inspection result.", 256L);
                }

                // Send Log Off Message to Server
                Thread startLogOff = new Thread(new LogOffTask());
                // LogOffTask runs on its own thread, so this UI handler returns without waiting
                // for the log-off.
                startLogOff.start();
                break;
            default:
                break;
        }
        // Reached for every type after the switch; tmpMUW is null unless this is a MUW_PROMPTS
        // pane.
        MainAnchorPoint.getAnchor().getOutboundMsgMgr().queueSignatureMessage(m_Hierarchy.getAllPrompts(), muwStatus, tmpMUW);
        return screenToShow;
    }



    // ******************************************************************************
    // Action Listener
    // ******************************************************************************

    @Override
    public void actionPerformed(ActionEvent evt) {

        // send/next button
        if (evt.getSource().equals(getLeftContainer().getButton0())) {
            // Send/next: the index is incremented first. When it reaches the page count, the
            // answers from all pages are gathered and passed to completePromptEntry, then the pane
            // is dismissed. E.g. 2 pages at index 1: 2 >= 2 completes.
            RMLogger.getInstance().f(this, "Prompt button - Send Pressed.");


            // next page/inc page index:
            m_CurrentPageIndex++;

            if (m_CurrentPageIndex >= m_Hierarchy.size()) {

                PromptsListItem[] promptItems = PromptTools.getCompletedPromptsListItems(m_Hierarchy.getAllPrompts());

                // A null result is only logged; the pane stays open.
                if (promptItems != null) {
                    m_NextScreen = completePromptEntry(promptItems);
                    dismiss();
                } else {
                    RMLogger.getInstance().f(this, "Items in prompt pane are empty, not cool");
                }
            } else {
                // Still inside the page range, so only the containers are rebuilt for the new
                // page.
                RMLogger.getInstance().f(this, "Rebuilding Prompt Screen...");
                getLeftContainer().build();
                getLeftContainer().revalidate();
                getCentralContainer().build();
                getCentralContainer().revalidate();
            }
        }

        // cancel button
        else if (evt.getSource().equals(getLeftContainer().getButton1())) {
            // On page 0 of a pane that is not an inspection, this leaves for the What's Next or
            // Manifest screen, picked by the current tab; otherwise it steps back one page.
            if(
                    (m_CurrentPageIndex == 0)
                            && ((m_PromptPaneType != 1) && (m_PromptPaneType != 2))
            )
            {
                // Return to the main screen.
                if(TabScreen.getInstance().isCurrentTabWhatsNext()) {
                    UIController.getInstance().show(WhatsNextPane.getInstance());
                } else {
                    UIController.getInstance().show(ManifestPane.getInstance());
                }
            } else {
                m_CurrentPageIndex--;

                getLeftContainer().build();
                getLeftContainer().revalidate();

                getCentralContainer().build();
                getCentralContainer().revalidate();
            }
        }

        // loop button
        else if (evt.getSource().equals(getLeftContainer().getButton2())) {
            // loop all page prompts
            for (PromptContainer container : m_Hierarchy.getPage(m_CurrentPageIndex).getAllPrompts()) {
                // Starts another round of answers on every prompt of the page; the left container
                // then shows the higher count on the again button.
                container.initNewAnswer();
            }

            getLeftContainer().build();
            getLeftContainer().revalidate();

            getCentralContainer().build();
            getCentralContainer().revalidate();
        }

        // optional button
        else if (evt.getSource().equals(getLeftContainer().getButton3())) {
            // mark the latest answer of every page prompt as skipped
            for (PromptContainer container : m_Hierarchy.getPage(m_CurrentPageIndex).getAllPrompts()) {
                List<AbstractAnswer> allAnswers = container.getAnswers();
                // The value \b is written into the latest answer of each prompt to mark it as
                // skipped before moving on.
                allAnswers.get(allAnswers.size() - 1).setValue("\b");
            }

            // next page/inc page index:
            m_CurrentPageIndex++;
            // From here on the completion step is the same as for the send button.
            if (m_CurrentPageIndex >= m_Hierarchy.size()) {
                // done with prompts pages, send message and build next screen

                PromptsListItem[] promptItems = PromptTools.getCompletedPromptsListItems(m_Hierarchy.getAllPrompts());

                if (promptItems != null) {
                    m_NextScreen = completePromptEntry(promptItems);
                    dismiss();
                } else {
                    RMLogger.getInstance().f(this, "Items in prompt pane are empty, not cool");
                }
            } else {
                getLeftContainer().build();
                getLeftContainer().revalidate();

                getCentralContainer().build();
                getCentralContainer().revalidate();
            }
        }

        // Cancel Button
        else if (evt.getSource().equals(getLeftContainer().getButton4())) {
            // A null next screen makes onDismiss call UIController.show() with no argument.
            m_NextScreen = null;
            dismiss();
        }


        // back button
        else if (evt.getSource().equals(getLeftContainer().getButton5())) {
            // Same behaviour as the cancel button above: leave on page 0 of a pane that is not an
            // inspection, otherwise step back.
            if(
                    (m_CurrentPageIndex == 0)
                            && ((m_PromptPaneType != 1) && (m_PromptPaneType != 2))
            )
            {
                // Return to the main screen.
                if(TabScreen.getInstance().isCurrentTabWhatsNext()) {
                    UIController.getInstance().show(WhatsNextPane.getInstance());
                } else {
                    UIController.getInstance().show(ManifestPane.getInstance());
                }
            } else {
                m_CurrentPageIndex--;

                getLeftContainer().build();
                getLeftContainer().revalidate();

                getCentralContainer().build();
                getCentralContainer().revalidate();
            }
        }
    }

    @Override
    public DisplayContainer onDismiss() {
        // Returns the stored screen and clears the field so that a later dismissal does not reuse
        // it; when none is stored, it asks UIController to show the default screen itself.
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {
            RMLogger.getInstance().log(this, "Dismissing prompt screen.", 256L);
        }

        DisplayContainer retVal = determineNextScreen();
        if(m_NextScreen == null) {
            UIController.getInstance().show();
        }
        m_NextScreen = null;
        return retVal;
    }




    // ******************************************************************************
    // Tier (II)
    // ******************************************************************************

    public class PromptPaneCentralContainer
        extends CentralContainer
    {
        /**
         * Builds the hierarchy so that its pages exist before build() reads them; reset builds
         * replacement hierarchies on its own.
         */
        @Override
        protected void init() {
            if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0L) {
                RMLogger.getInstance().log(this, "Beginning initialize of PromptPaneCentralContainer...", 4096L);
            }

            PromptPane.this.m_Hierarchy.build();

            if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0L) {
                RMLogger.getInstance().log(this, "Finished initialize of PromptPaneCentralContainer.", 4096L);
            }
        }

        @Override
        public void build() {
            if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0L) {
                RMLogger.getInstance().log(this, "Beginning building of PromptPaneCentralContainer...", 4096L);
            }
            // Clearing first means each build replaces the page shown instead of stacking it.
            removeAll();

            setPreferredW(UIController.ScreenSize.getCentralContainerWidth());
            setScrollableY(true);

            // Any exception while fetching or adding the page is logged and swallowed, so the
            // container stays empty.
            try{
                addComponent(PromptPane.this.m_Hierarchy.getPage(PromptPane.this.m_CurrentPageIndex).getContainer());
            } catch (Exception e) {
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {
                    RMLogger.getInstance().log(this, "could not print prompt page to screen: \n" + UsefulTools.getExceptionStackTrace(e), 256L);
                }
            }

            if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0L) {
                RMLogger.getInstance().log(this, "Finished building of PromptPaneCentralContainer.", 4096L);
            }
        }
    }

    private class PromptPaneLeftContainer
        extends LeftContainer
    {
        /**
         * Types 3, 4 and 5 return before resetButtons, keeping whatever buttons were already set.
         * Button0 reads next before the last page; on the last page it reads end for type 2, send
         * for type 1 and done for the rest. E.g. 3 pages at index 2 on type 1 gives send.
         */
        @Override
        public void build() {
            if(
                    (m_PromptPaneType == 3)
                    || (m_PromptPaneType == 4)
                    || (m_PromptPaneType == 5)
            )
            {
                return;
            } else {
                resetButtons();
            }


            // check if current page is last
            if (m_CurrentPageIndex < (m_Hierarchy.size() - 1)) {
                setButton0Text(ButtonText.next());
            } else {
                if (
                        (m_PromptPaneType == 2)
                                && (m_CurrentPageIndex == (m_Hierarchy.size() - 1))
                )
                {
                    // If we are a post inspection, once we are at the last page, display 'end' button text
                    setButton0Text(ButtonText.end());
                } else if(
                        (m_PromptPaneType == 1)
                                && (m_CurrentPageIndex == (m_Hierarchy.size() - 1))
                )
                {
                    setButton0Text(ButtonText.send());
                } else {
                    setButton0Text(ButtonText.done());
                }
            }
            getButton0().setDefaultAttributes();

            // Past the first page, back goes on button5; on the first page only panes that are not
            // inspections get cancel on button1.
            if (m_CurrentPageIndex > 0) {
                setButton5Text(ButtonText.back());
                getButton5().setDefaultAttributes();
            } else {
                // Inspections on their first page get no cancel button
                if ((m_PromptPaneType == 1) || (m_PromptPaneType == 2)) {
                    // Do nothing for buttonPane
                } else {
                    setButton1Text(ButtonText.cancel());
                    getButton1().setDefaultAttributes();
                }
            }

            // The answer count comes from the first prompt and stands for the whole page; e.g. a
            // prompt with 3 answers shows the again label followed by (3).
            if (m_Hierarchy.getPage(m_CurrentPageIndex).isLoopingAllowed()) {
                // get number of answers per prompt
                PromptContainer arbitraryPrompt = m_Hierarchy.getPage(m_CurrentPageIndex).getAllPrompts().get(0);
                int totalAnswers = arbitraryPrompt.getAnswers().size();

                // set button text
                setButton2Text(ButtonText.again() + " (" + totalAnswers + ")");
                getButton2().setDefaultAttributes();
            }

            // Skip appears only on pages that allow optional answers.
            if (m_Hierarchy.getPage(m_CurrentPageIndex).isOptionalAllowed()) {
                setButton3Text(ButtonText.skip());
                getButton3().setDefaultAttributes();
            }

            // Post-inspection alone gets button4, which dismisses with no next screen.
            if(
                    (m_PromptPaneType == 2)
            )
            {
                setButton4Text(ButtonText.cancel());
                getButton4().setDefaultAttributes();
            }
        }
    }




    @Override
    public String getTitle() {
        // Type 0 maps to Prompts, 1 and 2 to the inspection titles, and any other value to Custom
        // Prompts.
        String title = "";
        switch(m_PromptPaneType)
        {
            case MUW_PROMPTS:
                title = "Prompts";
                break;
            case 1:
                title = "Pre-Inspection";
                break;
            case 2:
                title = "Post-Inspection";
                break;
            default:
                title = "Custom Prompts";
                break;
        }
        return title;
    }
}
