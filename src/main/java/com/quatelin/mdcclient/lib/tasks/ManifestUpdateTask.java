/*
 * Keeps a "Updating Manifest" progress task running while the manifest record store keeps
 * changing, and lets it end once the changes settle. The task registers itself as a change
 * listener with MUW_RecordManager. Each onMUWStoreChanged records the change time and puts the
 * manifest size in the dialog title. When the previous change came within 3 s and the manifest or
 * what's-next pane is showing, it starts execute on a new thread. execute spins until 5 s pass
 * with no further change; onFinished then sends demand notifications, starts GPS recording,
 * selects the first manifest row and runs any due targets. recreateInstance creates the single
 * static instance that the static status methods read.
 */
package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.interfaces.MUWChangeListener;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.panes.ManifestPane;
import com.quatelin.mdcclient.ui.components.containers.panes.WhatsNextPane;
import com.sun.lwuit.impl.android.LWUITActivity;

import java.util.Date;
import java.util.Vector;

public class ManifestUpdateTask extends AndroidTaskImpl implements MUWChangeListener {
    public static final long SHOW_DIALOG_THRESHOLD = 3000L;
    public static final long DISMISS_DIALOG_THRESHOLD = 5000L;
    private static ManifestUpdateTask SELF;
    private static boolean m_DoesInstanceExist = false;
    /**
     * Volatile so that the spinning loop in execute sees each new time that onMUWStoreChanged
     * writes from another thread.
     */
    private volatile Date m_LastRecordChangeTime = new Date();
    
    /**
     * Set by onMUWStoreChanged before the thread starts and cleared by execute, so a burst of
     * changes starts at most one run at a time.
     */
    private volatile boolean m_isRunning = false;
    private boolean isFinished = false;
    
    public ManifestUpdateTask() {
        super("Updating Manifest",true);
        MUW_RecordManager.getInstance().registerChangeListener(this);      
    }
   
    /**
     * Only the first call creates the instance, since the flag is not cleared here; isUpdating and
     * isFinished dereference SELF and need this call first.
     */
    public static void recreateInstance() {
        if (!m_DoesInstanceExist) {
            SELF = new ManifestUpdateTask();
            m_DoesInstanceExist = true;
        }
    }
    
    public static boolean isUpdating() {
        return SELF.m_isRunning;
    }
    
    public static boolean isFinished() {
        return SELF.isFinished;
    }
    
    
    /**
     * For example, with the last change at t=0 and execute starting at 1000 ms, delta climbs until
     * it reaches 5000 ms; each new change resets it to near 0.
     */
    public void execute() throws Exception {
        m_isRunning = true;        
        long lEventUpdateThreshold = m_LastRecordChangeTime.getTime();
        long delta = new Date().getTime() - lEventUpdateThreshold;
        while(delta < ManifestUpdateTask.DISMISS_DIALOG_THRESHOLD) {
            lEventUpdateThreshold = m_LastRecordChangeTime.getTime();
            delta = new Date().getTime() - lEventUpdateThreshold; 
            Thread.yield();
        }
        m_isRunning = false;
    }
    
   
    public synchronized void onMUWStoreChanged(Vector<AddressDO> active, Vector<AddressDO> history) {
        Date now = new Date();
        // delta is measured against the previous change before that time is overwritten; changes
        // 2000 ms apart give 2000, below the 3000 ms threshold, so a run may start.
        long delta = now.getTime() - m_LastRecordChangeTime.getTime();
        m_LastRecordChangeTime = now;
        int currentSize = active.size();
        // When the visible manifest is restricted, the title shows the configured maximum of
        // visible items instead of the active count.
        if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isVisibleManifestRestricted()){
            currentSize = MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().getMaxNumManifestItemsVisible();
        }
        final String sizeString = String.valueOf(currentSize);
        // The dialog title is changed on the UI thread, because the change callback may arrive on
        // another thread.
        LWUITActivity.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                m_ProgressDialog.setTitle(m_Title + " - Manifest Size: " + sizeString);
            }
        });
        /*
         *  if delta is <= our threshold and the GUI is Manifest or WhatsNext then we have work to do
         */
        if(delta <= ManifestUpdateTask.SHOW_DIALOG_THRESHOLD && !m_isRunning) {
            // marked running at once: changes that follow before execute() starts must not start
            // a second run (two dismisses of one dialog would spin the UI thread for good)
            if(UIController.getInstance().getCurrentDisplay() instanceof ManifestPane) {
                m_isRunning = true;
                new Thread(this).start(); 
            }
            if(UIController.getInstance().getCurrentDisplay() instanceof WhatsNextPane) {
                m_isRunning = true;
                new Thread(this).start();
            }
        }
    }
    
    public void onFinished() {
        super.onFinished();
    	isFinished = true;
        // With HHV enabled, 513 (512 | 1) is sent before GPS starts; the final notification at the
        // end sends the same value regardless of HHV.
        if (MainAnchorPoint.getAnchor().getConfigData().isHHVEnabled()) {
            int iDataType = 512;
                iDataType = iDataType | 1;
            MainAnchorPoint.getAnchor().notifyDemandRmpay(iDataType);
        }
    	
        try {
        	GPSManager.getInstance(MainAnchorPoint.getAnchor()).startGPSRecorder();
        }
        catch (Exception ex) {
            if ((RMLogger.getInstance().getLogFlags() & 4) != 0) {
                RMLogger.getInstance().log(this,
                    "Caught Exception trying to start GPS recorder:\n" + UsefulTools.getExceptionStackTrace(ex),
                    4);
            }
        }
        
        // ensure the first record in the manifest is selected
        try {
            // Any failure while selecting the row is only logged, so the target sync and the final
            // notification still run.
            ManifestTable.ManifestList ml = (ManifestTable.ManifestList)ManifestTable.getInstance().getManifestList();
            synchronized(ml) {
	            if (ml != null && ml.size() >= 1) {
	                ml.setSelectedIndex(0);
	            }
            }
        }
        catch (Exception ex) {
            if ((RMLogger.getInstance().getLogFlags() & 8) != 0) {
                RMLogger.getInstance().log(this,
                    "Error setting selected index of manifest list at 0:\n" + UsefulTools.getExceptionStackTrace(ex),
                    8);
            }
        }
        
        /*
         * Sync outstanding targets and run one if due
         */
        MainAnchorPoint.getAnchor().getTargetMgr().syncTargetsAndRun();
        
        /*
         * Lastly notify that the manifest update has completed
         */
        int iDataType = 0;
            iDataType = iDataType | 1;
            iDataType = iDataType | 512;
        MainAnchorPoint.getAnchor().notifyDemandRmpay(iDataType);
    }
}
