/*
 * Shows a read-only list of application, platform, app version, code version and revision labels,
 * with a single cancel button on the left. Pressing that button stores a new ConfigPane as the
 * next screen and dismisses; onDismiss hands that screen back.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

public class SystemInfoPane
    extends LeftButtonPane
    implements ActionListener
{

    /**
     * Null until button4 is pressed, so a dismissal before then returns no next screen.
     */
    private DisplayContainer m_NextScreen;


    // ******************************************************************************
    // Constructor
    // ******************************************************************************

    public SystemInfoPane()
    {
        super(true);
        m_NextScreen = null;


        setCentralContainer(new SystemInfoCentralContainer());
        setLeftContainer(new SystemInfoLeftContainer());
    }




    // ******************************************************************************
    // Action Listener
    // ******************************************************************************

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Only button4 is handled; other sources are ignored.
        if (evt.getSource().equals(getLeftContainer().getButton4())) {
            m_NextScreen = new ConfigPane();
            dismiss();
        }
    }


    // ******************************************************************************
    // Key Listener
    // ******************************************************************************

    @Override
    public void keyPressed(int keycode) {
        // The superclass handles the key first; key code 27 then also triggers backPressed.
        super.keyPressed(keycode);

        if (keycode == 27) {
            backPressed();
        }
    }




    // ******************************************************************************
    // Generation / Management
    // ******************************************************************************

    @Override
    public DisplayContainer onDismiss() {
        // Not cleared, so a repeat dismissal returns the same ConfigPane instance.
        return m_NextScreen;
    }

    @Override
    public String getTitle() {
        return "SysInfo";
    }




    // ******************************************************************************
    // Tier (II)
    // ******************************************************************************

    public class SystemInfoCentralContainer
        extends CentralContainer
    {
        @Override
        public void build() {
            // Clearing first makes each rebuild replace the labels; each label fills a text
            // template from LabelsText with a fixed value or one read from ConfigData.
            removeAll();

            setLayout(new BoxLayout(BoxLayout.Y_AXIS));
            setScrollableY(true);

            // -- Add items to list.
            addComponent(new MediumLabel(String.format(LabelsText.application(), "RMMobile"), 1));
            addComponent(new MediumLabel(String.format(LabelsText.platform(), "Android"), 1));
            addComponent(new MediumLabel(String.format(LabelsText.appVer(), ConfigData.getAppVersionNum()), 1));
            addComponent(new MediumLabel(String.format(LabelsText.codeVer(), ConfigData.getCodeVersion()), 1));
            addComponent(new MediumLabel(String.format(LabelsText.revisionNum(), ConfigData.getRevisionNum()), 1));
        }
    }

    public class SystemInfoLeftContainer
        extends LeftContainer
    {
        @Override
        public void build() {
            // Goes through the outer pane's left container, resets it and shows only button4,
            // labelled cancel, whose press opens ConfigPane.
            SystemInfoPane.this.getLeftContainer().resetButtons();
            SystemInfoPane.this.getLeftContainer().setButton4Text(ButtonText.cancel());
            SystemInfoPane.this.getLeftContainer().getButton4().setDefaultAttributes();
        }
    }

}
