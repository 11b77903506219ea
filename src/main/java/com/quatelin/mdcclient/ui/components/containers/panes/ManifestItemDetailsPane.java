/*
 * Shows the details of the unit of work and endpoint selected in the ManifestTable singleton, with
 * a left column of Next, Prev, Jump and Back buttons. The central container writes the text into
 * the shared m_DetailTxt, and the left container decides which buttons are live by briefly
 * selecting the neighbouring stop to inspect its endpoint, then restoring the selection.
 * actionPerformed changes the table's selection and rebuilds and revalidates both containers, so
 * each build must read only the current selection. The pane title can be replaced by an endpoint's
 * extra title, but setTitle is only pushed once getTitle has been called at least once.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.plaf.Border;

/**
 * This Pane will Display the details of the selected unit of work.
 * Buttons to move to the next or previous unit of work are provided on this screen.
 */
public class ManifestItemDetailsPane extends LeftButtonPane {

    /**
     * Starts as the generic details title; build() overwrites it with an endpoint's extra title,
     * and that value remains for later units that have no extra title.
     */
    private String m_Title = StringsText.manifestDetails();
    /**
     * Becomes true on the first getTitle() call; before that build() only changes m_Title,
     * afterwards it also calls setTitle so the visible title follows the endpoint.
     */
    private boolean m_TitleSet = false;

    /**
     * text area showing the details of the selected endpoint
     */
    private TextArea m_DetailTxt;

    public ManifestItemDetailsPane() {
        super(false);

        // The left container is installed before the central one, whose constructor creates the
        // m_DetailTxt field it fills.
        setLeftContainer( new ManifestItemDetailsPaneLeftContainer() );
        setCentralContainer( new ManifestItemDetailsPaneCentralContainer() );
    }

    public class ManifestItemDetailsPaneCentralContainer extends CentralContainer {

        public ManifestItemDetailsPaneCentralContainer() {
            // The one text area instance is created here and reused by every later build().
            m_DetailTxt = new TextArea(250,250,TextArea.ANY);
        }

        public void build() {
            // Detaching the area first lets each rebuild after Next, Prev or Jump add the same
            // instance again with addComponent at the end of build().
            m_DetailTxt.removeFromParent();
            m_DetailTxt.setEditable(false);
            // All three styles get an empty border, so no frame appears whether the read-only text
            // is focused or not.
            m_DetailTxt.getStyle().setBorder(Border.createEmpty());
            m_DetailTxt.getSelectedStyle().setBorder(Border.createEmpty());
            m_DetailTxt.getUnselectedStyle().setBorder(Border.createEmpty());
            // Both values come from the table's current selection, which actionPerformed moves
            // before calling build().
            ManifestUnitOfWorkDO muw = ManifestTable.getInstance().getSelectedMUW();
            AddressDO endpoint = ManifestTable.getInstance().getSelectedEndPt();

            if ((muw != null) && (endpoint != null)) {
                // No-detail units show the endpoint's extra title and extra detail instead of the
                // unit's detail string. For example, title "A" and detail "B" give "A\n\nB", a
                // detail alone gives "\n\nB", a title alone "A", and neither clears the text.
                if (muw.isNoDetail()) {
                    String detail = "";
                    // With neither an extra title nor extra detail, detail stays empty and setText
                    // clears the area.
                    if ((endpoint.getExtraTitle().length() > 0) || (endpoint.getExtraDetail().length() > 0)) {
                        if (endpoint.getExtraTitle().length() > 0) {
                            m_Title = endpoint.getExtraTitle();
                            // The title bar is only changed once the pane has already reported its
                            // title through getTitle().
                            if (m_TitleSet) {
                                setTitle(endpoint.getExtraTitle());
                            }
                            detail += endpoint.getExtraTitle();
                        }
                        if (endpoint.getExtraDetail().length() > 0) {

                            if ( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
                                RMLogger.getInstance().log(this, "Extra Title: " + endpoint.getExtraTitle() + "\nExtra detail: " + endpoint.getExtraDetail(), 256L);
                            }

                            detail += "\n\n" + endpoint.getExtraDetail();
                        }
                    }
                    m_DetailTxt.setText(detail);
                } else {
                    // Units with detail let the unit format its own text for the selected
                    // endpoint.
                    m_DetailTxt.setText(muw.getDetailString(endpoint));
                }
            } else {
                // Without both a unit and an endpoint the area is blanked rather than left showing
                // the previous stop.
                m_DetailTxt.setText("");
            }
            addComponent(m_DetailTxt);
            

            if ( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
                RMLogger.getInstance().log(this, "m_centralContainer created", 256L);
            }
        }
    }

    public class ManifestItemDetailsPaneLeftContainer extends LeftContainer {

        public void build() {
            // Clearing the buttons first keeps states from the previous stop from carrying over to
            // this one.
            resetButtons();
            int saveSelectedIndex;
            int index;
            AddressDO selectedEndPoint;
            
            //if the manifest is restricted, enable the buttons only if the neighbouring stop
            //in that direction qualifies.
            if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isVisibleManifestRestricted()) {
                // Restricted mode peeks at the next stop: it selects that row so getSelectedEndPt
                // returns its endpoint, then puts the saved index back before anything else reads
                // the selection.
                saveSelectedIndex = ManifestTable.getInstance().getManifestList().getSelectedIndex();
                //get the next index
                index = saveSelectedIndex + 1;
                if (index < ManifestTable.getInstance().getManifestList().size()) {
                    //get its end point
                    ManifestTable.getInstance().getManifestList().setSelectedIndex(index);
                    selectedEndPoint = ManifestTable.getInstance().getSelectedEndPt();
                    //reset the index
                    ManifestTable.getInstance().getManifestList().setSelectedIndex(saveSelectedIndex);
                    //do we have to enable or disable the next button
                    if (selectedEndPoint != null && ((selectedEndPoint.getStatus() == 2 || selectedEndPoint.getStatus() == 3) || selectedEndPoint.getVisibilityState() == 1)) {
                        //enable the next button
                        getButton2().setText(ButtonText.next());
                        getButton2().setDefaultAttributes();
                    } else {
                        //disable the button
                        getButton2().setGreyedOutBtnAttributes();
                    }
                } else {
                    //disable the button, as there are no more items on the list
                    getButton2().setGreyedOutBtnAttributes();
                }
            } else {
                //enable the button
                getButton2().setText(ButtonText.next());
                getButton2().setDefaultAttributes();
            }

            if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isVisibleManifestRestricted()) {
                saveSelectedIndex = ManifestTable.getInstance().getManifestList().getSelectedIndex();
                //get the previous index
                index = saveSelectedIndex - 1;
                // Both bounds are checked, so with the first row selected index is -1 and Prev is
                // greyed out without touching the list.
                if (index >= 0 && index < ManifestTable.getInstance().getManifestList().size()) {
                    //get its end point
                    ManifestTable.getInstance().getManifestList().setSelectedIndex(index);
                    selectedEndPoint = ManifestTable.getInstance().getSelectedEndPt();
                    //reset the index
                    ManifestTable.getInstance().getManifestList().setSelectedIndex(saveSelectedIndex);
                    //do we have to enable or disable the button
                    if (selectedEndPoint != null && ((selectedEndPoint.getStatus() == 2 || selectedEndPoint.getStatus() == 3) || selectedEndPoint.getVisibilityState() == 1)) {
                        //enable the previous button
                        getButton3().setText(ButtonText.prev());
                        getButton3().setDefaultAttributes();
                    } else {
                        //disable the button
                        getButton3().setGreyedOutBtnAttributes();
                    }
                } else {
                    //disable the button
                    getButton3().setGreyedOutBtnAttributes();
                }
            } else {
                //enable the button
                getButton3().setText(ButtonText.prev());
                getButton3().setDefaultAttributes();
            }

            // Jump is normally hidden when isMUWNoPart1 holds; in restricted mode that test is
            // replaced by !isAllVisible, so a fully visible unit shows Jump even without part 1.
            ManifestUnitOfWorkDO muw = ManifestTable.getInstance().getSelectedMUW();
            boolean hideJumpButton = muw.isMUWNoPart1();
            if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isVisibleManifestRestricted()) {
                hideJumpButton = !muw.isAllVisible();
            }
            if (hideJumpButton) {
                getButton4().setGreyedOutBtnAttributes();
            } else {
                getButton4().setText(ButtonText.jump());
                getButton4().setDefaultAttributes();
            }
            // Back is always enabled and leads to onDismiss.
            getButton5().setText(ButtonText.back());
            getButton5().setDefaultAttributes();
        }
    }

    /**
     * Next and Prev check only the list bounds before moving the selection, then rebuild and
     * revalidate both containers from the new row.
     */
    public void actionPerformed(ActionEvent evt) {
        int index;
        if (evt.getSource().equals(getLeftContainer().getButton2())) {  // next
            index = ManifestTable.getInstance().getManifestList().getSelectedIndex();

            index++;
            if (index < ManifestTable.getInstance().getManifestList().size()) {
                ManifestTable.getInstance().getManifestList().setSelectedIndex(index);
                getCentralContainer().build();
                getCentralContainer().revalidate();
                getLeftContainer().build();
                getLeftContainer().revalidate();
            }
        } else if (evt.getSource().equals(getLeftContainer().getButton3())) {  //previous
            index = ManifestTable.getInstance().getManifestList().getSelectedIndex();

            index--;
            if (index >= 0) {
                ManifestTable.getInstance().getManifestList().setSelectedIndex(index);
                getCentralContainer().build();
                getCentralContainer().revalidate();
                getLeftContainer().build();
                getLeftContainer().revalidate();
            }
        } else if (evt.getSource().equals(getLeftContainer().getButton4())) { // Jump
            // The rebuild that follows reads the table's selection and selected unit afresh, so
            // the screen reflects whatever state getSecondLeg leaves.
            ManifestTable.getInstance().getSecondLeg();
            getCentralContainer().build();
            getCentralContainer().revalidate();
            getLeftContainer().build();
            getLeftContainer().revalidate();
        } else if (evt.getSource().equals(getLeftContainer().getButton5())) { // Back
            dismiss();
        }
    }

    /**
     * The pane shown after this one is the What's Next pane when that tab is current, otherwise
     * the manifest pane.
     */
    public DisplayContainer onDismiss() {

        if (TabScreen.getInstance().isCurrentTabWhatsNext()) {
                return WhatsNextPane.getInstance();
        } else {
            return ManifestPane.getInstance();
        }        
    }

    /**
     * Reading the title has a side effect: it arms m_TitleSet so later builds push endpoint titles
     * with setTitle.
     */
    public String getTitle() {
        m_TitleSet = true;
        return m_Title;
    }
}
