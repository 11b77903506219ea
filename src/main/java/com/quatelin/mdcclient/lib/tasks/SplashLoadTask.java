/*
 * Runs the app's startup: it shows the splash pane, loads configuration properties, creates the
 * mail, alert and record-manager singletons, loads list messages, and starts the communication
 * listener, the loading of unsent outbound messages, pre-login GPS reporting and the network
 * receiver, in that order. onFinished then picks the first screen: the login pane directly when a
 * dev-debug bit is set and configuration is complete, and the disclaimer otherwise.
 */
package com.quatelin.mdcclient.lib.tasks;

import android.os.Looper;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.MailListModel;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.alert.AlertController;
import com.quatelin.mdcclient.ui.components.containers.panes.DisclaimerPane;
import com.quatelin.mdcclient.ui.components.containers.panes.LoginPane;
import com.quatelin.mdcclient.ui.components.containers.panes.SplashPane;

public class SplashLoadTask extends Task {

    public void onPreExecute() {

    }

    public void execute() throws Exception {
        MainAnchorPoint.getAnchor().initializeDebugChannels();
        UIController.getInstance().show(new SplashPane());
        
        // Properties are loaded before any singleton is created or any thread is started.
        String[] sz = MainAnchorPoint.getAnchor().getConfigData().retrieveAppConfigurationData();
        MainAnchorPoint.getAnchor().getConfigData().loadProperties(sz);
        RMLogger lgr = RMLogger.getInstance();

        // Logs whether execute is on Android's main looper thread, which shows which thread showed
        // the splash pane above.
        Boolean isMain = (Looper.getMainLooper().getThread() == Thread.currentThread());
        lgr.f(this, "This thread is the mainThread: " + isMain);

        lgr.cf(this, "obtained properties");

        lgr.cf(this, "calling SplashLoadTask.execute");

        lgr.cf(this, "creating mail list model instance");
        // The getInstance calls are made only to create these instances now rather than on first
        // use.
        MailListModel.getInstance();

        lgr.cf(this, "creating alert controller instance");
        AlertController.getInstance();

        lgr.cf(this, "creating muw record manager instance");
        MUW_RecordManager.getInstance();

        lgr.cf(this, "configuring list messages");
        MainAnchorPoint.getAnchor().getConfigData().updateConfigListMessagesFromFile();

        lgr.cf(this, "starting communication listener thread");
        MainAnchorPoint.getAnchor().startCommunicationListener();
        
        lgr.cf(this, "starting outbound message manager thread");
        MainAnchorPoint.getAnchor().getOutboundMsgMgr().loadUnsentMessages();
        
        lgr.cf(this, "starting gps pre login report thread");
        MainAnchorPoint.getAnchor().startPreLoginGPSReportThread();
        
        lgr.cf(this, "ending SplashLoadTask.execute");
        
        MainAnchorPoint.getAnchor().startNetConnectionReceiver();
 
    }

    public void onFinished() {
        super.onFinished();
        RMLogger lgr = RMLogger.getInstance();
        lgr.cf(this, "calling SplashLoadTask.finish");
        
        // Bit 65536 of the device properties is the dev-debug setting named in the logs. With it
        // set, time sync and connectivity checks start here, and a completed configuration skips
        // the disclaimer. Without it the disclaimer is always shown and those checks are not
        // started here.
        if ((MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties() & 65536) == 65536) {
        	MainAnchorPoint.getAnchor().startTimeSyncAndConnectivityChecks();
        	lgr.f(this, "Dev debug setting is on, no need to display disclaimer+Splash screen - straight to login screen");
            if (MainAnchorPoint.getAnchor().getConfigData().isConfigurationComplete()) {
                lgr.cf(this, "calling UIController.getInstance.show(LoginPane");
                UIController.getInstance().show(new LoginPane());
                lgr.cf(this, "ending UIController.getInstance.show(LoginPane");
            } else {
                lgr.cf(this, "calling UIController.getInstance.show(DisclaimerPane");
                UIController.getInstance().show(new DisclaimerPane());
                lgr.cf(this, "ending UIController.getInstance.show(DisclaimerPane");
            }
        }

        else {
        	lgr.f(this, "Dev debug setting is not on, normal startup!");
            lgr.cf(this, "calling UIController.getInstance.show(DisclaimerPane");
            UIController.getInstance().show(new DisclaimerPane());
            lgr.cf(this, "ending UIController.getInstance.show(DisclaimerPane");
        }
        lgr.cf(this, "ending SplashLoadTask.finish");
    }
}
