/*
 * Builds the main tabbed screen as a lazily created singleton: a status bar on top and a
 * TabbedPane whose tabs are chosen from the enabled-tab flags and custom-tab prompt data held by
 * MainAnchorPoint. setupTabs adds the enabled tabs in a fixed order and records each one's
 * position in a public index field, or -1 when it is absent, and the index getters turn -1 into
 * TabNotFoundException. resetAllTabs rebuilds the pane from the current config, and build must run
 * afterwards to place that new pane on screen. On every tab change, selectionChanged refreshes
 * whichever pane the newly selected tab holds. Some panes are cached in fields or singletons and
 * reused across resets, while the others are created anew on each reset.
 */
package com.quatelin.mdcclient.ui;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.external.ptt.eschat.ESChatBridge;
import com.quatelin.mdcclient.lib.interfaces.Buildable;
import com.quatelin.mdcclient.lib.objects.ClockManager;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.prompts.PromptBook;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.peripherals.qrcodereader.QRScanViewHandler;
import com.quatelin.mdcclient.ui.components.containers.StatusBarContainer;
import com.quatelin.mdcclient.ui.components.containers.panes.CannedMessageListPane;
import com.quatelin.mdcclient.ui.components.containers.panes.InfoPane;
import com.quatelin.mdcclient.ui.components.containers.panes.LeftButtonPane;
import com.quatelin.mdcclient.ui.components.containers.panes.MailBoxPane;
import com.quatelin.mdcclient.ui.components.containers.panes.ManifestHistoryPane;
import com.quatelin.mdcclient.ui.components.containers.panes.ManifestPane;
import com.quatelin.mdcclient.ui.components.containers.panes.MapPane;
import com.quatelin.mdcclient.ui.components.containers.panes.PTTPane;
import com.quatelin.mdcclient.ui.components.containers.panes.PromptPaneNoLeftContainer;
import com.quatelin.mdcclient.ui.components.containers.panes.WhatsNextPane;
import com.quatelin.mdcclient.ui.components.tabs.Tab;
import com.quatelin.mdcclient.ui.screens.TabNotFoundException;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Font;
import com.sun.lwuit.List;
import com.sun.lwuit.TabbedPane;
import com.sun.lwuit.events.SelectionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.plaf.Style;

/**
 * This provides a Screen that acts as a container for all of the possible
 * tabs that get rendered depending on the configuration.
 */
public class TabScreen extends Container implements Buildable, SelectionListener {

    public static final int ARBITRARY_TAB_HEIGHT = 70;

    /**
     * Positions of each tab inside m_TabbedPnl, rewritten by setupTabs on every reset; -1 means
     * the tab is absent. Two fields may share a value: the manifest and Home indices when no
     * manifest tab exists, and the send-message and mailbox indices when both live in the merged
     * Messages tab.
     */
    public int TAB_MANIFEST_INDEX, TAB_NEXT_STOP, TAB_PTT_INDEX, TAB_SEND_MESSAGES_INDEX = -1, TAB_MAILBOX_INDEX, TAB_HISTORY_INDEX, TAB_INFO_INDEX, TAB_MAP_INDEX;
    /**
     * Positions of the three prompt-driven custom tabs, or -1 when a tab is disabled or has no
     * prompts configured.
     */
    public int TAB_CUSTOM_1, TAB_CUSTOM_2, TAB_CUSTOM_3;

    private static TabScreen m_Instance = null;
    /**
     * Replaced by a new pane on each resetAllTabs, so references held elsewhere to an older pane
     * go stale after a reset.
     */
    private TabbedPane m_TabbedPnl;
    private StatusBarContainer m_StatusBarContainer;
    private PTTPane m_PTTPane;
    private InfoPane m_InfoPane;
    private CannedMessageListTab m_CannedMessageListTab;
    private CannedMessageListPane m_CannedMessageListPane;

    /**
     * True once the "not activated" dialog has been shown for the current visit to the PTT tab; it
     * is cleared when any other tab is selected.
     */
    private boolean m_OnPTTTab;

    /**
     * Holds the last answer computed by isCurrentTabWhatsNext; it keeps its old value when Home is
     * disabled, because that path returns early.
     */
    public boolean current_tab;

    /**
     * createTabbedPanel must run before resetAllTabs, because resetAllTabs starts by removing the
     * listener from m_TabbedPnl and would fail on a null pane. resetAllTabs then replaces this
     * first pane with one filled from the config.
     */
    private TabScreen() {

        setLayout(new BorderLayout());
        setScrollableY(false);

        createTabbedPanel();

        resetAllTabs();
    }


    /**
     * Each index getter follows this pattern, so callers get an exception rather than -1 when a
     * tab is not configured. Catching it is how callers test whether a tab exists.
     */
    public final int getManifestTabIndex() throws TabNotFoundException {
        if (TAB_MANIFEST_INDEX < 0)
            throw new TabNotFoundException();

        return TAB_MANIFEST_INDEX;
    }

    public final int getNextStopTabIndex() throws TabNotFoundException {
        if (TAB_NEXT_STOP < 0)
            throw new TabNotFoundException();

        return TAB_NEXT_STOP;
    }

    public final int getCustomTab1Index() throws TabNotFoundException{
        if(TAB_CUSTOM_1 < 0)
            throw new TabNotFoundException();

        return TAB_CUSTOM_1;
    }

    public final int getCustomTab2Index() throws TabNotFoundException{
        if(TAB_CUSTOM_2 < 0)
            throw new TabNotFoundException();

        return TAB_CUSTOM_2;
    }

    public final int getCustomTab3Index() throws TabNotFoundException{
        if(TAB_CUSTOM_3 < 0)
            throw new TabNotFoundException();

        return TAB_CUSTOM_3;
    }

    public final int getPTTTabIndex() throws TabNotFoundException {
        if (TAB_PTT_INDEX < 0)
            throw new TabNotFoundException();

        return TAB_PTT_INDEX;
    }

    public final int getSendMessagesTabIndex()
            throws TabNotFoundException {
        if (TAB_SEND_MESSAGES_INDEX < 0)
            throw new TabNotFoundException();

        return TAB_SEND_MESSAGES_INDEX;
    }

    public final int getMailboxTabIndex() throws TabNotFoundException {
        if (TAB_MAILBOX_INDEX < 0)
            throw new TabNotFoundException();

        return TAB_MAILBOX_INDEX;
    }

    public final int getHistoryTabIndex() throws TabNotFoundException {
        if (TAB_HISTORY_INDEX < 0)
            throw new TabNotFoundException();

        return TAB_HISTORY_INDEX;
    }

    public final int getInfoTabIndex() throws TabNotFoundException {
        if (TAB_INFO_INDEX < 0)
            throw new TabNotFoundException();

        return TAB_INFO_INDEX;
    }

    public final int getMapTabIndex()
            throws TabNotFoundException {
        if (TAB_MAP_INDEX < 0)
            throw new TabNotFoundException();

        return TAB_MAP_INDEX;
    }

    /**
     * The first call builds all tabs from MainAnchorPoint's config data, so that config must be
     * loaded before anything asks for the instance. Synchronized: the list handler's thread and
     * the event thread both ask for it first at login, and must not build two.
     */
    public static synchronized TabScreen getInstance() {
        if (null == m_Instance) {
            m_Instance = new TabScreen();
        }
        return m_Instance;
    }

    /**
     * Set up the TabbedPanel and its rendering properties
     */
    private void createTabbedPanel() {
        // Tabs are drawn along the top edge of the pane.
        m_TabbedPnl = new TabbedPane(Component.TOP);
        Font fnt = Font.createSystemFontScaled(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // The same bold font goes on the base, unselected and selected styles, so a tab label
        // keeps one size whether or not it is selected.
        m_TabbedPnl.getStyle().setFont(fnt, false);
        m_TabbedPnl.getUnselectedStyle().setFont(fnt, false);
        m_TabbedPnl.getSelectedStyle().setFont(fnt, false);

        // Without this registration, selectionChanged would never run for this pane.
        m_TabbedPnl.addTabsListener(this);
    }

    /**
     * Reset all tabs so that they get set by our configuration.
     */
    public void resetAllTabs() {
        // The listener is detached from the old pane, so it stops calling selectionChanged once
        // that pane is replaced.
        m_TabbedPnl.removeTabsListener(this);
        // The Messages tab is one cached instance reused across resets, so it is taken off the old
        // pane here before setupTabs adds it to the new one.
        if (m_CannedMessageListTab != null)
            m_CannedMessageListTab.removeFromParent();
        createTabbedPanel();
        setupTabs();
    }

    /**
     * Set up all the tabs
     */
    private void setupTabs() {
        // The counter increases only when a tab is actually added, so each index equals that tab's
        // position in the pane. For example, with the manifest off, Home on and PTT on, Home gets
        // 0 and PTT gets 1.
        int tabIndex = 0;

        MainAnchorPoint anchorPoint = MainAnchorPoint.getAnchor();

        if (anchorPoint.getConfigData().getEnabledTabs().isManifestTabEnabled()) {
            m_TabbedPnl.addTab(StringsText.manifest(), new ManifestTab());
            TAB_MANIFEST_INDEX = tabIndex++;
        } else {
            TAB_MANIFEST_INDEX = -1;
        }

        // Example: with the manifest off and Home on, tabIndex is still 0, so both
        // TAB_MANIFEST_INDEX and TAB_NEXT_STOP end up as 0, and callers looking for the manifest
        // land on Home.
        if (anchorPoint.getConfigData().getEnabledTabs().isWhatsNextTabEnabled()) {
            //without a manifest tab, the first tab stands in as the manifest tab
            if (TAB_MANIFEST_INDEX == -1)
                TAB_MANIFEST_INDEX = 0;

            m_TabbedPnl.addTab("Home", new NextStopTab());
            TAB_NEXT_STOP = tabIndex++;
        } else {
            TAB_NEXT_STOP = -1;
        }

        // A custom tab appears only when it is enabled and its prompt string is non-null and
        // non-empty. Its label comes from the first extra-info entry when that entry exists and is
        // non-empty; otherwise a fixed "CONTROL 1" label is used.
        if(anchorPoint.getConfigData().getEnabledTabs().isCustomTab1Enabled() && (anchorPoint.getTab1PromptsToAsk() != null && !anchorPoint.getTab1PromptsToAsk().equals(""))){
            if(anchorPoint.getTab1ExtraInfo() != null && anchorPoint.getTab1ExtraInfo().length >= 1 && !anchorPoint.getTab1ExtraInfo()[0].equals(""))
                m_TabbedPnl.addTab(anchorPoint.getTab1ExtraInfo()[0], new Tab1());
            else
                m_TabbedPnl.addTab("CONTROL 1", new Tab1());

            TAB_CUSTOM_1 = tabIndex++;
        }else{
            TAB_CUSTOM_1 = -1;
        }

        if(anchorPoint.getConfigData().getEnabledTabs().isCustomTab2Enabled() && (anchorPoint.getTab2PromptsToAsk() != null && !anchorPoint.getTab2PromptsToAsk().equals(""))){
            if(anchorPoint.getTab2ExtraInfo() != null && anchorPoint.getTab2ExtraInfo().length >= 1 && !anchorPoint.getTab2ExtraInfo()[0].equals(""))
                m_TabbedPnl.addTab(anchorPoint.getTab2ExtraInfo()[0], new Tab2());
            else
                m_TabbedPnl.addTab("CONTROL 2", new Tab2());
            TAB_CUSTOM_2 = tabIndex++;
        }else{
            TAB_CUSTOM_2 = -1;
        }
        
        if(anchorPoint.getConfigData().getEnabledTabs().isCustomTab3Enabled() && (anchorPoint.getTab3PromptsToAsk() != null && !anchorPoint.getTab3PromptsToAsk().equals(""))){
            if(anchorPoint.getTab3ExtraInfo() != null && anchorPoint.getTab3ExtraInfo().length >= 1 && !anchorPoint.getTab3ExtraInfo()[0].equals(""))
                m_TabbedPnl.addTab(anchorPoint.getTab3ExtraInfo()[0], new Tab3());
            else
                m_TabbedPnl.addTab("CONTROL 3", new Tab3());
            TAB_CUSTOM_3 = tabIndex++;
        }else{
            TAB_CUSTOM_3 = -1;
        }

        if (anchorPoint.getConfigData().getEnabledTabs().isPTTTabEnabled()) {
            m_TabbedPnl.addTab(StringsText.ptt(), new PTTTab());
            TAB_PTT_INDEX = tabIndex++;
        } else {
            TAB_PTT_INDEX = -1;
        }

        // Example with Home on, the manifest and custom tabs off, PTT on and send on: Home takes
        // 0, PTT takes 1 and Messages takes 2, so both TAB_SEND_MESSAGES_INDEX and
        // TAB_MAILBOX_INDEX become 2. The mailbox branch below sets TAB_MAILBOX_INDEX last, so it
        // becomes -1 if the mailbox is disabled.
        if (anchorPoint.getConfigData().getEnabledTabs().isSendMessageTabEnabled()) {
            //with the Home tab enabled, sending messages and the mailbox share one "Messages" tab
            if (anchorPoint.getConfigData().getEnabledTabs().isWhatsNextTabEnabled()) {
                m_TabbedPnl.addTab("Messages", getCannedMessageListTab());

                TAB_MAILBOX_INDEX = tabIndex++;
                TAB_SEND_MESSAGES_INDEX = TAB_MAILBOX_INDEX;
            } else {
                m_TabbedPnl.addTab(StringsText.sendMsg(), getCannedMessageListTab());

                TAB_SEND_MESSAGES_INDEX = tabIndex++;
            }
        } else {
            TAB_SEND_MESSAGES_INDEX = -1;
        }

        // With Home on, no separate mailbox tab is built. The merged Messages tab is added here
        // only if the send-message branch did not add it already, and the mailbox index then
        // points at it.
        if (anchorPoint.getConfigData().getEnabledTabs().isMailboxTabEnabled()) {

            //with the Home tab enabled, sending messages and the mailbox share one "Messages" tab
            if (anchorPoint.getConfigData().getEnabledTabs().isWhatsNextTabEnabled()) {

                RMLogger.getInstance().log(this, "Mailbox tab disabled due to NextStop being enabled.", 256L);

                if (TAB_SEND_MESSAGES_INDEX == -1) {
                    m_TabbedPnl.addTab("Messages", getCannedMessageListTab());
                    TAB_SEND_MESSAGES_INDEX = tabIndex++;
                }

                TAB_MAILBOX_INDEX = TAB_SEND_MESSAGES_INDEX;

            } else {
                m_TabbedPnl.addTab(StringsText.mailbox(), new MailboxTab());

                TAB_MAILBOX_INDEX = tabIndex++;
            }
        } else {
            TAB_MAILBOX_INDEX = -1;
        }

        // History also needs a logon response that exists and allows history to be kept. Before
        // logon the response is null, so the tab is left out.
        if (anchorPoint.getConfigData().getEnabledTabs().isHistoryTabEnabled() && anchorPoint.getConfigData().getLogonResponse() != null && anchorPoint.getConfigData().getLogonResponse().isMaintainHistoryEnabled()) {
            m_TabbedPnl.addTab(StringsText.history(), new HistoryTab());
            TAB_HISTORY_INDEX = tabIndex++;
        } else {

            // The flag checked here is the same value as the log level passed, 0x1000 being 4096,
            // so this message is written only when that logging category is on.
            if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0L) {
                RMLogger.getInstance().log(this, "history screen has been disabled, skipping build", 4096L);
            }

            TAB_HISTORY_INDEX = -1;
        }

        if (anchorPoint.getConfigData().getEnabledTabs().isInfoTabEnabled()) {
            m_TabbedPnl.addTab(StringsText.info(), new InfoTab());
            TAB_INFO_INDEX = tabIndex++;
        } else {
            TAB_INFO_INDEX = -1;
        }
        
        // A map tab needs both the tab flag and the anchor's own map switch; either one alone
        // hides it.
        if (anchorPoint.getConfigData().getEnabledTabs().isMapTabEnabled() && !anchorPoint.isMapScreenDisabled()) {
            m_TabbedPnl.addTab(StringsText.map(), new MapTab());
            TAB_MAP_INDEX = tabIndex++;
        } else {

            if ((RMLogger.getInstance().getLogFlags() & 0x1000L) != 0L) {
                RMLogger.getInstance().log(this, "map screen has been disabled, skipping build", 4096L);
            }

            TAB_MAP_INDEX = -1;
        }
    }

    /**
     * Greys out a tab component by disabling it and giving it the same color value for both text
     * and background. Only the component's current style is changed.
     */
    public void setDisabledTabStyle(Component tabComponent) {
        tabComponent.setEnabled(false);
        Style disabledStyle = tabComponent.getStyle();
        disabledStyle.setFgColor(0xFF888888);
        disabledStyle.setBgColor(0xFF888888);
    }

    /**
     * Built once and kept across resets. Its constructor builds on getCannedMessageListPane, so
     * that pane is shared too.
     */
    public CannedMessageListTab getCannedMessageListTab() {
        if (m_CannedMessageListTab == null) {
            m_CannedMessageListTab = new CannedMessageListTab();
        }
        return m_CannedMessageListTab;
    }

    public CannedMessageListPane getCannedMessageListPane() {
        if (m_CannedMessageListPane == null) {
            m_CannedMessageListPane = new CannedMessageListPane();
        }
        return m_CannedMessageListPane;
    }

    /**
     * Cached so the Info tab reuses one InfoPane across resets.
     */
    public InfoPane getInfoPane() {
        if (m_InfoPane == null) {
            m_InfoPane = new InfoPane();
        }
        return m_InfoPane;
    }

    /**
     * Cached so the PTT tab reuses one pane across resets. selectionChanged reads m_PTTPane
     * directly, and that field is set because PTTTab builds through this getter.
     */
    public PTTPane getPTTPane() {
        if(m_PTTPane == null) {
            m_PTTPane = new PTTPane();
        }
        return m_PTTPane;
    }

    /**
     * Public accessor for the TabbedPanel on this Screen
     * @return the TabbedPanel
     */
    public static TabbedPane getTabbedPane() {
        // Going through getInstance means this call creates the whole screen on first use.
        return TabScreen.getInstance().m_TabbedPnl;
    }

    /**
     * Get the Tab currently in view onscreen
     * @return the selected Tab
     * @throws com.quatelin.mdcclient.ui.screens.TabNotFoundException
     */
    public static Tab getCurrentTab()
            throws TabNotFoundException {
        try {
            // Any NullPointerException during the lookup, such as a null pane or a null selected
            // component, is logged and rethrown as TabNotFoundException.
            return getTab(getInstance().m_TabbedPnl.getSelectedIndex());
        } catch (NullPointerException npe) {

            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0L) {
                String stkTrace = UsefulTools.getExceptionStackTrace(npe);
                RMLogger.getInstance().log(TabScreen.class, "Tab not found: " + stkTrace, 8L);
            }

            throw new TabNotFoundException();
        }
    }

    public boolean isCurrentTabWhatsNext() {
        // Returns false at once when Home is not configured. Otherwise it compares the selected
        // index with the Home index; any failure, including TabNotFoundException, counts as not
        // being on Home.
        if (MainAnchorPoint.getAnchor().getConfigData().getEnabledTabs().isWhatsNextTabEnabled()) {
            try {
                this.current_tab = (getTabbedPane().getSelectedIndex() == getNextStopTabIndex());
                return current_tab;
            } catch (Exception e) {
                //don't care
                current_tab = false;

                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L)
                    RMLogger.getInstance().log(this, "Not currently in WhatsNextTab during Perform/Arrive/Depart: " + UsefulTools.getExceptionStackTrace(e), 256L);
            }
            return current_tab;
        }

        return false;
    }

    /**
     * Get a tab screen by a specific tabIndex
     * @param tabIndex
     * @return the Tab at that index
     * @throws com.quatelin.mdcclient.ui.screens.TabNotFoundException
     */
    public static Tab getTab(int tabIndex)
            throws TabNotFoundException {
        try {
            // Every component that setupTabs adds is a Tab subclass, so the cast holds for the
            // tabs built here.
            return (Tab) getInstance().m_TabbedPnl.getTabComponentAt(tabIndex);
        } catch (NullPointerException npe) {

            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0L) {
                String stkTrace = UsefulTools.getExceptionStackTrace(npe);
                RMLogger.getInstance().log(TabScreen.class, "Tab not found: " + stkTrace, 8L);
            }

            throw new TabNotFoundException();
        }
    }

    /**
     * Switch to a specific tab by index
     * @param tabIndex    Index to switch to
     */
    public void switchTab(int tabIndex)
            throws TabNotFoundException {
        // Callers usually pass an index from the getters above, which throw before this runs when
        // the tab is not configured.
        m_TabbedPnl.setSelectedIndex(tabIndex);
    }

    @Override
    public void build() {
        // The overridden removeAll also detaches this screen from its parent, so the caller has to
        // add the screen back after build. Building again is also how a pane replaced by
        // resetAllTabs gets onto the screen, because only m_TabbedPnl as it is now gets added.
        removeAll();
        // The status bar is rebuilt before it is placed, so its contents reflect current state
        // each time the screen is built.
        getStatusBarContainer().build();
        addComponent(BorderLayout.NORTH, getStatusBarContainer());
        addComponent(BorderLayout.CENTER, m_TabbedPnl);
    }

    public StatusBarContainer getStatusBarContainer() {
        if (m_StatusBarContainer == null) {
            m_StatusBarContainer = new StatusBarContainer();
        }
        return m_StatusBarContainer;
    }

    @Override
    public void selectionChanged(int parm1, int parm2) {
        // LWUIT passes the old and the new selected index. QR scan views are removed only when the
        // selection actually moved, not when the same tab is chosen again.
        if (QRScanViewHandler.getInstance().isCreated() && parm1 != parm2)
            QRScanViewHandler.getInstance().removeViews();

        UIController.getInstance().notifyTabChanged();

        try {
            // Each refresh below sits in its own try block and looks up the current tab again, so
            // a lookup failure in one check does not skip the later ones. Here the manifest list
            // is rebuilt from the ordered active end points and given focus.
            if (getCurrentTab().getContainer() instanceof ManifestPane) {
                ManifestTable.getInstance().setList(new List(MUW_RecordManager.getInstance().getOrderedActiveEndPoints()));
                ManifestTable.getInstance().getManifestList().setFocus(true);
                ManifestTable.getInstance().getManifestList().requestFocus();
            }
        } catch (TabNotFoundException tnfe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0L) {
                RMLogger.getInstance().log(this, tnfe.getClass().getSimpleName() + " could not refresh manifest tab.  it is disabled.\n" + UsefulTools.getExceptionStackTrace(tnfe),
                        8L);
            }
        }

        try {
            if (getCurrentTab().getContainer() instanceof ManifestHistoryPane) {
                ManifestHistoryTable.getInstance().getManifestList().setFocus(true);
                ManifestHistoryTable.getInstance().getManifestList().requestFocus();
            }
        } catch (TabNotFoundException tnfe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0L) {
                RMLogger.getInstance().log(this, tnfe.getClass().getSimpleName() + " could not refresh history tab.  it is disabled.\n" + UsefulTools.getExceptionStackTrace(tnfe),
                        8L);
            }
        }

        /*
        This is if the current tab is the map tab
        */
        try {
            // The map pane is handled as a LeftButtonPane, and both its left and central
            // containers are rebuilt and revalidated so they show current data when the tab is
            // opened.
            if (getCurrentTab().getContainer() instanceof MapPane) {

                LeftButtonPane mapPane = (LeftButtonPane) getCurrentTab().getContainer();
                mapPane.getLeftContainer().build();
                mapPane.getLeftContainer().revalidate();

                mapPane.getCentralContainer().build();
                mapPane.getCentralContainer().revalidate();
            }
        } catch (TabNotFoundException tnfe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0L) {
                RMLogger.getInstance().log(this, tnfe.getClass().getSimpleName() + " could not refresh map tab.  it is disabled.\n" + UsefulTools.getExceptionStackTrace(tnfe),
                        8L);
            }
        }

        try {
            // Unlike the other checks, a failure here is logged through the error call with no
            // log-flag test, so it is always recorded.
            if (getCurrentTab().getContainer() instanceof InfoPane) {
                InfoPane infoPane = (InfoPane) getCurrentTab().getContainer();
                infoPane.checkSwapAndRebuild();
            }
        } catch (TabNotFoundException tnfe) {
        	RMLogger.getInstance().e(this, tnfe.getClass().getSimpleName() + " could not refresh map tab.  it is disabled.\n" + UsefulTools.getExceptionStackTrace(tnfe));
        }


        /*
         * m_OnPTTTab records whether we were already on the PTT tab, so the
         * "not activated" dialog is only shown once per visit.
         */
        try {
            // The dialog and the disabling of both talk buttons happen once per visit while PTT is
            // not activated. Because the flag resets on leaving, coming back shows the dialog
            // again.
            if (getCurrentTab().getContainer() instanceof PTTPane) {
                if (!ESChatBridge.getInstance().isActivated() && !m_OnPTTTab) {
                    UIController.getInstance().showOKDialog("PTT", "PTT is not activated.");
                    m_OnPTTTab = true;
                    m_PTTPane.disablePRTTButton();
                    m_PTTPane.disableRTTButton();
                }
            } else {
                m_OnPTTTab = false;
            }
        } catch (TabNotFoundException tnfe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0L) {
                RMLogger.getInstance().log(this, tnfe.getClass().getSimpleName() + " could not refresh ptt tab.  it is disabled.\n" + UsefulTools.getExceptionStackTrace(tnfe),
                        8L);
            }
        }

        try {
            // Any pane with a left button area has its clock registered with ClockManager whenever
            // its tab is selected.
            if (getCurrentTab().getContainer() instanceof LeftButtonPane) {
                ClockManager.registerLeftPanelClock((((LeftButtonPane) getCurrentTab().getContainer()).getLeftContainer()).getClock());
            }
        } catch (TabNotFoundException tnfe) {
            if ((RMLogger.getInstance().getLogFlags() & 8L) != 0L) {
                RMLogger.getInstance().log(this, tnfe.getClass().getSimpleName() + " could not register clock with current tab.  it is disabled.\n" + UsefulTools.getExceptionStackTrace(tnfe),
                        8L);
            }
        }

        //This is necessary to help force the repaint
        UIController.getInstance().theAndroidJediMindTrick();
    }

    @Override
    public void removeAll() {
        // Detaching from the parent before clearing the children means any call to removeAll,
        // including the one in build, takes this screen off the display as well.
        removeFromParent();
        super.removeAll();
    }

    /**
     * This defines the tab implementation for the MergedView, which is
     * the combination of the SendMessage and MailBox tabs.
     */
    public class CannedMessageListTab extends Tab {

        /**
         * Uses the shared canned-message pane, so the merged Messages tab shows the same pane
         * instance after every reset.
         */
        private CannedMessageListTab() {
            build(getCannedMessageListPane());
        }
    }

    /**
     * This defines the tab implementation for the mailbox.
     */
    public class MailboxTab extends Tab {

        /**
         * A new mailbox pane is created each time the tabs are reset.
         */
        private MailboxTab() {
            build(new MailBoxPane());
        }
    }

    public class HistoryTab extends Tab {
        private HistoryTab() {
            // A new history pane is created each time the tabs are reset.
            build(new ManifestHistoryPane());
        }
    }

    public class ManifestTab extends Tab {
        public ManifestTab() {
            // Wraps the ManifestPane singleton, so each reset puts the same pane into a new tab.
            build(ManifestPane.getInstance());
        }
    }

    public class NextStopTab extends Tab {
        public NextStopTab() {
            // Wraps the WhatsNextPane singleton, so Home shows the same pane across resets.
            build(WhatsNextPane.getInstance());
        }
    }
    
    public class Tab1 extends Tab {
        public Tab1() {
        	// Builds a prompt pane from the anchor's tab 1 prompt string, which setupTabs has
        	// already checked to be non-empty. Each custom tab passes its own fixed number to the
        	// pane.
        	this.build(new PromptPaneNoLeftContainer(new PromptBook(MainAnchorPoint.getAnchor().getTab1PromptsToAsk()), 3));
        }
    }
    
    public class Tab2 extends Tab {
        public Tab2() {
        	// Same as Tab1, but using the tab 2 prompt string.
        	this.build(new PromptPaneNoLeftContainer(new PromptBook(MainAnchorPoint.getAnchor().getTab2PromptsToAsk()), 4));
        }
    }
    
    public class Tab3 extends Tab {
        private Tab3() {
        	// Same as Tab1, but using the tab 3 prompt string.
        	this.build(new PromptPaneNoLeftContainer(new PromptBook(MainAnchorPoint.getAnchor().getTab3PromptsToAsk()), 5));
        }
    }

    public class PTTTab extends Tab {
        /**
         * Builds on the cached PTT pane, which selectionChanged uses to disable its buttons.
         */
        private PTTTab() { build(getPTTPane()); }
    }

    public class InfoTab extends Tab {
        private InfoTab() {
            // Builds on the cached InfoPane, which selectionChanged rebuilds through
            // checkSwapAndRebuild when this tab is selected.
            build(getInfoPane());
        }
    }

    public class MapTab extends Tab {
         private MapTab() {
             // A new MapPane is created on each reset; selectionChanged rebuilds its containers
             // whenever the tab is selected.
             build(new MapPane());
         }
    }
}
