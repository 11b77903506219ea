/*
 * Repeats TimeSync.perform until one call returns without throwing, then, when the task finishes,
 * asks the user through a dialog whether to leave fallback mode. Confirming calls exitApplication
 * on the main anchor.
 */
package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.ui.components.dialogs.BasicLWUITDialog;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

public class FallbackConnectionCheckTask extends Task
{
    @Override
    public void execute() throws Exception
    {
        // retry the time sync until the server answers
        while( true )
        {
            try
            {
                // A new TimeSync is created for each attempt. There is no delay or attempt limit,
                // so failures are retried back to back until one call succeeds.
                TimeSync tsr = new TimeSync();
                tsr.perform();
                break;
            }
            catch( Exception e )
            {
                // 0x100 and 256L are the same bit, so this message is logged only when that flag
                // is enabled.
                if( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0 )
                {
                    RMLogger.getInstance().log( this, "failed to get TSR in fallback mode.  retrying...", 256L);
                }
            }
        }

    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onFinished()
    {
        BasicLWUITDialog dialog = new BasicLWUITDialog("Connection Detected", true,"Connectivity has been detected.  Would you like to exit fallback mode and login to resume normal operation?");
        dialog.getOKButton().addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                MainAnchorPoint.getAnchor().exitApplication();
            }

        });
        dialog.showPacked("Center", false);
    }
}
