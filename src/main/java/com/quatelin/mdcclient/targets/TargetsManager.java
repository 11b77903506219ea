/*
 * Keeps named targets in a map and gives them to a TargetsGPSAnalyzer thread, together with a
 * bounded queue of GPS fixes. enqueueGPSInfo keeps the queue short by discarding old fixes, makes
 * sure an analyzer exists and wakes it. dequeueUnanalyzedGPS blocks until a fix arrives. Each add
 * or remove passes the targets to the analyzer again with setActiveTargets. syncTargetsAndRun
 * links targets to active manifest stops by target ID prefix and records the last fixed-route stop
 * name on its run.
 */
package com.quatelin.mdcclient.targets;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.Run;
import com.quatelin.mdcclient.lib.objects.TargetDO;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TargetsManager 
{

	// All targets, keyed by target name
	private HashMap<String,TargetDO> m_Targets;
	
	private MainAnchorPoint m_AnchorPt;
	private TargetsGPSAnalyzer m_TargetsGPSAnalyzer;
	
	private BlockingQueue<GPSInfo> m_GPSInfoQueue ; // GPSInfos waiting for target analysis
	/**
	 * Queue capacity. enqueueGPSInfo clears the queue on reaching 10, so that method never fills
	 * it to this bound.
	 */
	private final int NUM_GPSINFO_SAVED = 20;
	/**
	 * True once startTargetsGPSAnalyzerThread has created an analyzer; stopTargetsGPSAnyzerThread
	 * clears it so the next start builds a new one.
	 */
	private boolean m_AnalyzerStarted;
	
    private RMLogger m_RMLogger;	
	
	public TargetsManager(MainAnchorPoint oAnchorPt)
	{
		m_AnchorPt = oAnchorPt;
		
		m_Targets = new HashMap<String,TargetDO>();
		
		m_GPSInfoQueue = new LinkedBlockingQueue<GPSInfo>(NUM_GPSINFO_SAVED) ;
		m_AnalyzerStarted = false; 
		
		m_RMLogger = RMLogger.getInstance();
		// Created here: addTarget, removeTarget and syncTargetsAndRun use it before the first fix.
		try { startTargetsGPSAnalyzerThread(); } catch (Exception e) { m_RMLogger.e(this, "Analyzer not started: " + e); }
	}
	/**
	 * sIgnored is the map key; an existing key is replaced.
	 */
	public void addTarget(String sIgnored, TargetDO oTarget) 
	{		
		if((m_RMLogger.getLogFlags() & 2L) != 0)
		{
			m_RMLogger.log(this, "Adding target: " + oTarget.toString(), 2L);
		}
		
		// Display commands associated with this Target, if any
		if((m_RMLogger.getLogFlags() & 0x100L) != 0)
		{
			if( oTarget.getCommands() != null && oTarget.getCommands().length > 0)
			{			
				m_RMLogger.log(this, "Total # commands assoc. with target: " + oTarget.getName() + " are: " + oTarget.getCommands().length, 256L) ;				
				for(int i=0; i<oTarget.getCommands().length; i++)
				{
					m_RMLogger.log(this, "Command " + i + " with target: " + oTarget.getName() + " is " + oTarget.getCommands()[i].toString(), 256L) ;
				}			
			}
			else
			{
				m_RMLogger.log(this, "There are no commands assoc. with " + oTarget.getName(), 2L);
			}							
		}
		

		// Stored under the caller's key, not oTarget.getName(). removeAllButRunGarageTargets
		// re-adds entries under getName, so a target stored under another key changes key there.
		m_Targets.put(sIgnored, oTarget) ;
		
		// Display the size of the Targets after adding this new Target
		if((m_RMLogger.getLogFlags() & 0x100L) != 0)
		{
			m_RMLogger.log(this, "Making number of total targets: " + m_Targets.size(), 256L) ;
		}

		m_TargetsGPSAnalyzer.setActiveTargets(m_Targets) ;

	}
	
	public void removeTarget(String sIgnored) 
	{		
		if((m_RMLogger.getLogFlags() & 2L) != 0)
		{
			m_RMLogger.log(this, "Removing target: " + sIgnored, 2L);
		}		
		m_Targets.remove(sIgnored) ;
		
		// Display the size of the Targets after removing a Target
		if((m_RMLogger.getLogFlags() & 0x100L) != 0)
		{
			m_RMLogger.log(this, "Making number of total targets: " + m_Targets.size(), 256L) ;
		}		
		m_TargetsGPSAnalyzer.setActiveTargets(m_Targets) ;
	}
	
	public void removeAllTargets()
	{
		if((m_RMLogger.getLogFlags() & 2L) != 0)
		{
			m_RMLogger.log(this, "Clearing all targets.", 2L);
		}			
		// Only remove the targets not associated with a run or garage
		removeAllButRunGarageTargets() ;		
	}

	/**
	 * Keeps only entries whose key starts with an upper-case "G" or "R", empties the map and
	 * re-adds them through addTarget, which logs again and calls setActiveTargets once for each
	 * kept target. For example, keys G1, R7 and T3 leave G1 and R7.
	 */
	private void removeAllButRunGarageTargets()
	{
		ArrayList<TargetDO> notDeletedTargets = new ArrayList<TargetDO>();
		for (Map.Entry<String,TargetDO> entry : m_Targets.entrySet()) 
		{
			System.out.println(entry.getKey()+ "/" + entry.getValue());
			String ID = entry.getKey() ;
			if(ID.startsWith("G") || ID.startsWith("R") )
			{
				notDeletedTargets.add(entry.getValue()) ;
			}
		}
		if( (m_RMLogger.getLogFlags() & 2L) != 0)
		{
			m_RMLogger.log(this, "There are " + notDeletedTargets.size() + " that are not removed from with the 'clearAll' command.", 2L) ;		
		}
		m_Targets.clear();
		
		// Now add back these entries
		int size = notDeletedTargets.size() ;
		for(TargetDO oTarget : notDeletedTargets)
		{
			addTarget(oTarget.getName(), oTarget) ;
		}
	
		if(notDeletedTargets.size() > 0) // only when the number > 0, this make sense to print out the following line
		{
			if( (m_RMLogger.getLogFlags() & 2L) != 0)
			{
				m_RMLogger.log(this, "After clearing all trip targets, there are " + m_Targets.size() + " left.", 2L) ;		
			}
		}
		
		// Covers the case where nothing was kept, since addTarget then never ran.
		m_TargetsGPSAnalyzer.setActiveTargets(m_Targets) ;
	}
	
	public TargetDO getTarget(String ID)
	{
		if( (m_RMLogger.getLogFlags() & 0x100L) != 0)
		{
			m_RMLogger.log(this, "Getting target: " + m_Targets.get(ID), 256L);
		}		
		return m_Targets.get(ID) ;
	}
	
	public int targetsSize()
	{
		return m_Targets.size() ;
	}
	
	public synchronized void enqueueGPSInfo(GPSInfo oGPSInfo)
	{
		if(oGPSInfo == null )
		{
			if((m_RMLogger.getLogFlags() & 0x8000L) != 0)
			{
				m_RMLogger.log(this, "oGPSInfo is null; shouldn't enqueue for Targets analyzing.", 32768L);
			}
			
			return ;
		}
		
		if((m_RMLogger.getLogFlags() & 0x8000000L) != 0)
		{
			m_RMLogger.log(this, "GPSInfo queued for target analysis: " + oGPSInfo.toString() + " at time: " + getFormattedTime(System.currentTimeMillis()) + " current queue size: " + m_GPSInfoQueue.size(), 134217728L);
		}			
		
		m_GPSInfoQueue.add(oGPSInfo) ;
		
		// Limit the queue size; older GPS hits are dropped
		if(m_GPSInfoQueue.size() >= 10) 
		{			
			if((m_RMLogger.getLogFlags() & 0x800000000L) != 0)
			{
				String topOutputFileName = RMLogger.captureTOPoutput() ;
				m_RMLogger.log(this, "CPU - memory usage when rmwagent slow down is detected is recorded in: " + topOutputFileName, 34359738368L) ;				
			}				
			
			m_GPSInfoQueue.clear();
			
			if((m_RMLogger.getLogFlags() & 4L) != 0)
			{
				m_RMLogger.log(this, "GPSInfoQueue size got >= 10; clearing it because these GPS hits are too old to be analyzed- the size now is: " + m_GPSInfoQueue.size(), 4L);
			}
			
			// Keep the newest fix so it still gets analyzed
			m_GPSInfoQueue.add(oGPSInfo) ;
		}	
		
		// Make sure the analyzer thread exists to dequeue this GPSInfo
		try
		{
			// Rebuilds the analyzer only when the field is null; the flag is reset first so that
			// startTargetsGPSAnalyzerThread really creates one.
			if(m_TargetsGPSAnalyzer == null)			
			{
				if((m_RMLogger.getLogFlags() & 0x100L) != 0)
				{
					m_RMLogger.log(this, "m_AnalyzerStarted == null; starting the thread.", 256L);
				}				
				m_AnalyzerStarted = false ;
				this.startTargetsGPSAnalyzerThread() ;	
			}
		}
		catch(Exception localException)
		{
			if( (m_RMLogger.getLogFlags() & 4L) != 0) 
			{
				m_RMLogger.log(this, "Exception occured in enqueuing GPSInfo", 1024L) ;
			}	
		}		
		// Notify the thread
		synchronized(m_TargetsGPSAnalyzer)
		{
			// notifyAll needs the analyzer's monitor, which the synchronized block provides; it
			// wakes threads waiting on that object.
			m_TargetsGPSAnalyzer.notifyAll() ;
		}
	}
	
	/**
	 * When the flag is already true it just returns the current analyzer, so repeated calls start
	 * only one thread.
	 */
	public TargetsGPSAnalyzer startTargetsGPSAnalyzerThread() throws Exception
	{
		// Create and start the analyzer if it has not been started
		if(m_AnalyzerStarted == false)
		{
			m_TargetsGPSAnalyzer = new TargetsGPSAnalyzer(m_AnchorPt, this) ;
			m_TargetsGPSAnalyzer.start() ;
			m_AnalyzerStarted = true ;
		}

		return m_TargetsGPSAnalyzer ;
	}
	
	/**
	 * The field keeps the terminated object. Because the flag is cleared, the next
	 * startTargetsGPSAnalyzerThread replaces it, but enqueueGPSInfo alone does not, since it
	 * restarts only when the field is null.
	 */
	public void stopTargetsGPSAnyzerThread() throws Exception
	{
		if(m_TargetsGPSAnalyzer != null)
		{
			m_TargetsGPSAnalyzer.terminate();
		}
		
		m_AnalyzerStarted = false ;
	}
	
	public boolean isGPSQueueEmpty()
	{
		return m_GPSInfoQueue.isEmpty() ;
	}
	
	public int getGPSInfoQueueSize()
	{
		return m_GPSInfoQueue.size() ;
	}
	
	/**
	 * Blocks in take until a fix is queued; on interrupt it logs and returns null, so callers must
	 * handle null.
	 */
	public synchronized GPSInfo dequeueUnanalyzedGPS()
	{
		GPSInfo oRet = null ;
		
		try
		{
			oRet = m_GPSInfoQueue.take() ;
		}
		catch(InterruptedException interruptedexception)
		{
			if( (m_RMLogger.getLogFlags() & 4L) != 0)
			{
				m_RMLogger.log(this, "InterruptedException occured in dequeuing from unanalyzed GPS queue: " + interruptedexception.toString(), 1024L) ;
			}
		}	
		
		return oRet ;
	}		
	
	
	public void clearUnanalyzedGPSQueue()
	{
		m_GPSInfoQueue.clear() ;
	}
	private String getFormattedTime(long timeInMilliSec)
	{
		Date date = new Date(timeInMilliSec);
		DateFormat formatter ;
		// Produces output such as 14:03:07:125, with the milliseconds after a colon.
		formatter = new SimpleDateFormat("HH:mm:ss:SSS");
		return formatter.format(date);
	}

	/**
	 * Returns the field itself, so changes made through it do not call setActiveTargets.
	 */
	public HashMap<String,TargetDO> getAllTargets()
	{
		return m_Targets;
	}

	/**
	 * For each target, walks every active end point in order and copies the MUW id and key from
	 * each stop whose target ID equals the part of the target name before the first "-". For
	 * example, target "12-A" matches stop target ID "12". When several stops match, the last one
	 * in order wins. lastMuw ends as the last fixed-route stop in that order.
	 */
	public void syncTargetsAndRun()
	{
		// Filled in the same order as the targets, so every slot is set before it goes to
		// setActiveTargets.
		TargetDO [] targetList = new TargetDO[m_Targets.size()];
		ManifestUnitOfWorkDO muw;
		m_RMLogger.f(this, "Syncing targets with Manifest...");
		TargetDO targets [] = m_Targets.values().toArray(new TargetDO[m_Targets.size()]);

		int i = 0;
		ManifestUnitOfWorkDO lastMuw = null;
		if(targets.length > 0){
			for(TargetDO oTarget:targets){
				// Fetched again for each target, so the work grows as targets times end points.
				Vector<Object> activePoints = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();
				for (Object point: activePoints){
					muw = MUW_RecordManager.getInstance().getMUW(((AddressDO)point).getMUWkey());
					if (muw == null) continue;

					if(muw.isFixedRouteStopOrTrip()){
						lastMuw = muw;
					}

					String targetID [] = oTarget.getName().split("-");

					// A null getTargetID() only makes equals return false; it does not throw.
					if (targetID[0].equals(muw.getTargetID())) {
						m_RMLogger.f(this, "Found a match for target ID: " + oTarget.getName() + " and muw: " + muw.getAddressTwoDO().getCommonName());
						oTarget.setMUWID(muw.getId());
						oTarget.setMUWKey(muw.getMUWKey());
					}
				}
				targetList[i] = oTarget;
				i++;
			}
		} else {
			// With no targets the points are still walked, so the run's last stop name still gets
			// updated.
			Vector<Object> activePoints = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();
			for(Object point:activePoints){
				muw = MUW_RecordManager.getInstance().getMUW(((AddressDO) point).getMUWkey());
				if (muw == null) continue;

				if(muw.isFixedRouteStopOrTrip()){
					lastMuw = muw;
				}
			}
		}

		m_TargetsGPSAnalyzer.setActiveTargets(targetList);

		if(lastMuw != null) {
			Run lastRun = MUW_RecordManager.getInstance().getListOfRuns().get(lastMuw.getRunId());
			RMLogger.getInstance().f(this, "the last stop is: " + lastMuw.getAddressTwoDO().getCommonName() + " and the run id is: " + lastMuw.getRunId());
			if(lastRun != null) {
				lastRun.setLastStopName(lastMuw.getAddressTwoDO().getCommonName());
			}
			String routeName = lastMuw.getAddressTwoDO().getRouteName();
		}
	}
}
