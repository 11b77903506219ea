package com.quatelin.mdcclient.gps.process;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.GPSEventListener;
import com.quatelin.mdcclient.gps.analysis.AutoArriveDepartAnalyzer;
import com.quatelin.mdcclient.gps.device.GPS;
import com.quatelin.mdcclient.gps.device.OnNmeaMessageTcpListener;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.utils.MathFunctions;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.permanentstorage.device.LogonResponseStoreHelper;
import com.quatelin.mdcclient.protocol.messages.InboundStatusMessage;
import com.quatelin.mdcclient.protocol.messages.LogonResponseMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.sun.lwuit.impl.android.LWUITActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The vehicle position and everything fed from it.
 * <p>
 * Fixes come from the device GPS (LocationManager, on the anchor's GPS listener thread) or, when
 * the device properties ask for an external NMEA GPS (0x400), from NmeaTcpClient; an inspector
 * on the anchor's GPS inspector thread falls back to the device GPS when the NMEA source stays
 * silent, and restarts a silent source. Each fix becomes the latest GPSInfo, goes to the target
 * analysis (TargetsManager.enqueueGPSInfo), to the GPS recorder when recording is on, and to the
 * GPSEventListeners (lock screen, auto arrive/depart, target checks).
 * <p>
 * A report thread sends the latest fix to the server in status messages (code 2) at the configured
 * interval: while a driver is logged in, and before login when the stored logon response allows.
 * <p>
 * Odometer bookkeeping: the login odometer, the odometer last entered on the departure screen (the
 * floor for the next entry), and the current odometer, which the vehicle adapter (WVA) sets or
 * which is estimated as the crow flies from where it was last known.
 */
public class GPSManager implements LocationListener, OnNmeaMessageTcpListener
{
	private static final double MPS_TO_MPH = 2.23694;
	private static final double METERS_PER_MILE = 1609.344;
	private static final double METERS_PER_KM = 1000.0;
	/** How long a vehicle adapter odometer value is taken as current, before estimating again. */
	private static final long VEHICLE_ODOMETER_VALID_MS = 5 * 60 * 1000;

	private static GPSManager s_Instance;
	private static volatile GPSInfo s_LatestGPS;

	private final GPS			m_GPS;
	private final Object		m_FixLock = new Object();
	private Location			m_PreviousFix;
	private volatile GPSInfo	m_LastAVL;

	private boolean				m_InternalRunning;
	private boolean				m_ExternalConfigured;
	private volatile long		m_LastFixMillis;
	private volatile long		m_LastNmeaFixMillis;
	private long				m_StartedMillis;
	private Handler				m_Inspector;

	private Timer				m_ReportTimer;
	private boolean				m_ReportBeforeLogin;

	private AutoArriveDepartAnalyzer m_AutoArriveDepartAnalyzer;
	private final Map<Integer, TargetCheckAnalyzer> m_TargetCheckAnalyzers = new HashMap<Integer, TargetCheckAnalyzer>();

	private File				m_RecordFile;

	// odometer, in the driver's units (miles, or km with metric units)
	private double				m_LoginOdometer;
	private double				m_LastDepartureScrOdometer;
	private double				m_CurrentOdometer;
	private double[]			m_OdometerPlace;		// {lat, lon} where m_CurrentOdometer was right
	private boolean				m_OdometerPlacePending = true;	// take the next fix as that place
	private long				m_VehicleOdometerMillis;

	private GPSManager()
	{
		Context context = LWUITActivity.currentActivity != null ? LWUITActivity.currentActivity.getApplicationContext() : null;
		m_GPS = context != null ? new GPS(context) : null;
		if (MainAnchorPoint.isInitialized())
		{
			m_CurrentOdometer = MainAnchorPoint.getAnchor().getLastOdometer();
			m_LoginOdometer = m_CurrentOdometer;
			m_LastDepartureScrOdometer = m_CurrentOdometer;
		}
	}

	public static synchronized GPSManager getInstance()
	{
		if (s_Instance == null)
		{
			s_Instance = new GPSManager();
		}
		return s_Instance;
	}

	public static GPSManager getInstance(MainAnchorPoint anchor)
	{
		return getInstance();
	}

	/**
	 * @return the latest fix, or null before the first one
	 */
	public static GPSInfo getLatestGPS()
	{
		return s_LatestGPS;
	}

	public static GPSInfo getLatestGPS(MainAnchorPoint anchor)
	{
		return s_LatestGPS;
	}

	/**
	 * @return the fix last reported to the server (automatic vehicle location), else the latest fix
	 */
	public GPSInfo getLastAVL()
	{
		return m_LastAVL != null ? m_LastAVL : s_LatestGPS;
	}

	/**
	 * @return the device GPS, or null when there is no activity to reach it from
	 */
	public GPS getGPS()
	{
		return m_GPS;
	}

	/**
	 * GPS cannot be switched on by an app: when it is off, the system location settings are opened
	 * for the driver.
	 */
	public void enableSystemGPSSetting()
	{
		if (m_GPS == null || m_GPS.isGPSEnabled() || LWUITActivity.currentActivity == null)
		{
			return;
		}
		RMLogger.getInstance().g(this, "GPS is switched off; opening the location settings.");
		Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LWUITActivity.currentActivity.startActivity(settings);
	}

	// ------------------------------------------------------------------ GPS sources

	/**
	 * Starts the fix sources: the external NMEA GPS when configured (the device GPS then only as
	 * fallback), else the device GPS; plus the inspector.
	 *
	 * @throws WirelessClientException when no source could be started
	 */
	public synchronized void startGPSThread() throws WirelessClientException
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		ConfigData config = anchor.getConfigData();
		m_ExternalConfigured = (config.getDeviceProperties() & ConfigData.DEV_PRP_EXT_NMEA_GPS) != 0;
		m_StartedMillis = System.currentTimeMillis();
		stopInternal();		// restarted below with the current minimum time and distance
		boolean started = false;
		if (m_ExternalConfigured)
		{
			if (!anchor.isNmeaListenerThreadAlive())
			{
				anchor.startNmeaListenerThread(this);
			}
			started = anchor.isNmeaListenerThreadAlive();
		}
		if (!started)
		{
			started = startInternal();
		}
		startInspector(anchor);
		if (!started)
		{
			throw new WirelessClientException("No GPS source could be started (device GPS missing or not permitted"
					+ (m_ExternalConfigured ? ", external NMEA not running)" : ")"));
		}
	}

	/**
	 * Stops both fix sources and the inspector; the report thread goes on with the last fix. Not
	 * synchronized as a whole: stopping the NMEA client waits for its thread, which may be
	 * delivering a fix.
	 */
	public void stopGPSThread()
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		synchronized (this)
		{
			stopInternal();
			if (m_Inspector != null)
			{
				m_Inspector.removeCallbacksAndMessages(null);
				m_Inspector = null;
			}
		}
		anchor.quitGPSInspectorThread();
		anchor.quitGPSListenerThread();
		anchor.quitNmeaListenerThread();
		RMLogger.getInstance().g(this, "GPS stopped.");
	}

	private boolean startInternal()
	{
		if (m_InternalRunning)
		{
			return true;
		}
		if (m_GPS == null)
		{
			return false;
		}
		ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
		long minTimeMs = Math.max(1000L, config.getMinTime() * 1000L);
		Looper looper = MainAnchorPoint.getAnchor().startGPSListenerThread();
		m_InternalRunning = m_GPS.startLocationUpdates(this, minTimeMs, Math.max(0, config.getDistanceInterval()), looper);
		RMLogger.getInstance().g(this, "Device GPS " + (m_InternalRunning ? "started" : "could not start") + ", min time " + minTimeMs + " ms");
		Location last = m_GPS.getLastKnownLocation();
		if (m_InternalRunning && s_LatestGPS == null && last != null && System.currentTimeMillis() - last.getTime() < MainAnchorPoint.GPS_STILL_RUNNING_DELAY)
		{
			processFix(last);	// a recent fix is good enough until the first new one
		}
		return m_InternalRunning;
	}

	private void stopInternal()
	{
		if (m_InternalRunning && m_GPS != null)
		{
			m_GPS.stopLocationUpdates(this);
		}
		m_InternalRunning = false;
	}

	private void startInspector(MainAnchorPoint anchor)
	{
		if (m_Inspector != null)
		{
			m_Inspector.removeCallbacksAndMessages(null);
		}
		m_Inspector = new Handler(anchor.startGPSInspectorThread());
		m_Inspector.postDelayed(m_InspectTask, m_ExternalConfigured ? MainAnchorPoint.GPS_EXT_NMEA_STARTUP : MainAnchorPoint.GPS_STILL_RUNNING_DELAY);
	}

	/**
	 * Falls back to the device GPS when the external NMEA GPS has been silent too long (after the
	 * start-up allowance), restarts a dead NMEA client, and re-registers a silent device GPS.
	 */
	private final Runnable m_InspectTask = new Runnable()
	{
		@Override
		public void run()
		{
			synchronized (GPSManager.this)
			{
				MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
				long now = System.currentTimeMillis();
				if (m_ExternalConfigured)
				{
					long lastNmea = m_LastNmeaFixMillis > 0 ? m_LastNmeaFixMillis : m_StartedMillis;
					long allowed = m_LastNmeaFixMillis > 0 ? MainAnchorPoint.GPS_FALLBACK_FROM_EXT_NMEA : MainAnchorPoint.GPS_EXT_NMEA_STARTUP;
					if (now - lastNmea >= allowed && !m_InternalRunning)
					{
						RMLogger.getInstance().logDebugToast(GPSManager.this, "No external NMEA fix; falling back to the device GPS", 256L);
						startInternal();
					}
					if (!anchor.isNmeaListenerThreadAlive())
					{
						anchor.startNmeaListenerThread(GPSManager.this);
					}
				}
				else if (m_InternalRunning && now - Math.max(m_LastFixMillis, m_StartedMillis) >= MainAnchorPoint.GPS_STILL_RUNNING_DELAY)
				{
					RMLogger.getInstance().logDebugToast(GPSManager.this, "No GPS fix for a while; restarting the device GPS", 256L);
					stopInternal();
					startInternal();
				}
				if (m_Inspector != null)
				{
					m_Inspector.postDelayed(this, MainAnchorPoint.GPS_STILL_RUNNING_DELAY);
				}
			}
		}
	};

	@Override
	public void onLocationChanged(Location location)
	{
		// with a working external GPS the device GPS only stands by
		if (m_ExternalConfigured && System.currentTimeMillis() - m_LastNmeaFixMillis < MainAnchorPoint.GPS_STILL_RUNNING_DELAY)
		{
			return;
		}
		processFix(location);
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		RMLogger.getInstance().g(this, "Location provider enabled: " + provider);
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		RMLogger.getInstance().g(this, "Location provider disabled: " + provider);
	}

	@Override
	public void onNmeaFix(Location fix)
	{
		m_LastNmeaFixMillis = System.currentTimeMillis();
		processFix(fix);
		synchronized (this)
		{
			if (m_InternalRunning)
			{
				RMLogger.getInstance().g(this, "External NMEA GPS is back; device GPS stopped.");
				stopInternal();
			}
		}
	}

	@Override
	public void onNmeaConnectionChanged(boolean connected)
	{
		RMLogger.getInstance().g(this, "External NMEA GPS " + (connected ? "connected" : "disconnected"));
	}

	/**
	 * Makes the fix the latest GPSInfo and hands it on.
	 */
	private void processFix(Location location)
	{
		if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0))
		{
			return;
		}
		GPSInfo info;
		synchronized (m_FixLock)
		{
			long speedMph;
			if (location.hasSpeed())
			{
				speedMph = Math.round(location.getSpeed() * MPS_TO_MPH);
			}
			else if (m_PreviousFix != null && location.getTime() > m_PreviousFix.getTime())
			{
				double meters = MathFunctions.getDistanceInMeters(m_PreviousFix.getLatitude(), m_PreviousFix.getLongitude(),
						location.getLatitude(), location.getLongitude());
				speedMph = Math.round(meters / ((location.getTime() - m_PreviousFix.getTime()) / 1000.0) * MPS_TO_MPH);
			}
			else
			{
				speedMph = 0;
			}
			String course = location.hasBearing() ? Integer.toString(Math.round(location.getBearing()) % 360) : "";
			long time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
			info = new GPSInfo(String.format(Locale.US, "%.6f", location.getLatitude()), String.format(Locale.US, "%.6f", location.getLongitude()),
					Long.toString(speedMph), course, null, time);
			m_PreviousFix = new Location(location);
			s_LatestGPS = info;
			m_LastFixMillis = System.currentTimeMillis();
		}
		RMLogger.getInstance().g(this, "New fix: " + info);
		synchronized (this)
		{
			if (m_OdometerPlacePending)
			{
				m_OdometerPlace = new double[] { location.getLatitude(), location.getLongitude() };
				m_OdometerPlacePending = false;
			}
		}
		record(info);
		if (MainAnchorPoint.isInitialized())
		{
			MainAnchorPoint.getAnchor().getTargetMgr().enqueueGPSInfo(info);
		}
		GPSEventDispatcher.getInstance().dispatchGPSEvent(new GPSEvent(info));
	}

	// ------------------------------------------------------------------ status reports

	/**
	 * (Re)starts the status reports to the server every intervalSec seconds. Before login they are
	 * sent only when the stored logon response allows GPS reporting before login.
	 */
	public synchronized void startGPSReportThread(long intervalSec) throws WirelessClientException
	{
		if (intervalSec <= 0)
		{
			throw new WirelessClientException("GPS report interval must be positive, not " + intervalSec);
		}
		if (m_ReportTimer != null)
		{
			m_ReportTimer.cancel();
		}
		LogonResponseMessage previous = LogonResponseStoreHelper.getPreviousResponse();
		m_ReportBeforeLogin = previous != null && previous.getLogonResponseInfo() != null
				&& previous.getLogonResponseInfo().isGPSReportingAllowedBeforeLogin();
		m_ReportTimer = new Timer("GPSReportThread", true);
		m_ReportTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				sendStatusReport();
			}
		}, intervalSec * 1000L, intervalSec * 1000L);
		RMLogger.getInstance().g(this, "GPS reports every " + intervalSec + " s" + (m_ReportBeforeLogin ? ", also before login" : ""));
	}

	private void sendStatusReport()
	{
		try
		{
			MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
			GPSInfo gps = s_LatestGPS;
			String deviceId = anchor.getConfigData().getDeviceID();
			if (gps == null || deviceId == null || deviceId.length() == 0 || !(anchor.isDriverLoggedIn() || m_ReportBeforeLogin))
			{
				return;
			}
			InboundStatusMessage status = new InboundStatusMessage(
					new HeaderInfo(deviceId, MessageFormatter.INBOUNDSTATUSMSG, MessageFormatter.getNextMessageTag(), true),
					MainAnchorPoint.getCurrentEventTimeInfo(), gps);
			if (anchor.getOutboundMsgMgr().enqueueOutboundMsg(status))
			{
				m_LastAVL = gps;
			}
		}
		catch (Exception e)
		{
			RMLogger.getInstance().e(this, "GPS status report failed: " + UsefulTools.getExceptionStackTrace(e));
		}
	}

	// ------------------------------------------------------------------ analyzers

	/**
	 * Starts watching the fixes for automatic arrival at and departure from stops.
	 */
	public synchronized void startAutoArriveDepartAnalyzer()
	{
		if (m_AutoArriveDepartAnalyzer == null)
		{
			m_AutoArriveDepartAnalyzer = new AutoArriveDepartAnalyzer();
			GPSEventDispatcher.getInstance().addGPSEventListener(m_AutoArriveDepartAnalyzer);
			RMLogger.getInstance().g(this, "Auto arrive/depart analyzer started.");
		}
	}

	/**
	 * Starts following the fixes for the target check (arrive only within a stop's radius) of this
	 * MUW; checks of MUWs no longer stored are dropped.
	 */
	public synchronized void startGPSTargetCheckAnalyzer(ManifestUnitOfWorkDO muw)
	{
		for (Iterator<Map.Entry<Integer, TargetCheckAnalyzer>> it = m_TargetCheckAnalyzers.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry<Integer, TargetCheckAnalyzer> entry = it.next();
			if (MUW_RecordManager.getInstance().getMUW(entry.getKey()) == null)
			{
				GPSEventDispatcher.getInstance().removeGPSEventListener(entry.getValue());
				it.remove();
			}
		}
		if (muw != null && !m_TargetCheckAnalyzers.containsKey(muw.getMUWKey()))
		{
			TargetCheckAnalyzer analyzer = new TargetCheckAnalyzer();
			m_TargetCheckAnalyzers.put(muw.getMUWKey(), analyzer);
			GPSEventDispatcher.getInstance().addGPSEventListener(analyzer);
		}
	}

	/**
	 * @return the target check of this MUW, or null when none was started
	 */
	public synchronized TargetCheckAnalyzer getTargetCheckAnalyzer(ManifestUnitOfWorkDO muw)
	{
		return muw == null ? null : m_TargetCheckAnalyzers.get(muw.getMUWKey());
	}

	/**
	 * Follows the fixes for one MUW's target check; it starts with the latest fix known.
	 */
	public static class TargetCheckAnalyzer implements GPSEventListener
	{
		private volatile GPSEvent m_LastGPSEvent;

		TargetCheckAnalyzer()
		{
			GPSInfo latest = s_LatestGPS;
			m_LastGPSEvent = latest != null ? new GPSEvent(latest) : null;
		}

		@Override
		public void handleGPSEvent(GPSEvent e)
		{
			m_LastGPSEvent = e;
		}

		/**
		 * @return the last fix seen, or null before any
		 */
		public GPSEvent getLastGPSEvent()
		{
			return m_LastGPSEvent;
		}
	}

	// ------------------------------------------------------------------ GPS recorder

	/**
	 * When GPS recording is on in the device properties, every fix from now on is appended to a
	 * daily file in the GPS log folder.
	 */
	public synchronized void startGPSRecorder()
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		if (!anchor.isGPSRecordingEnabled())
		{
			m_RecordFile = null;
			return;
		}
		File folder = new File(MainAnchorPoint.getExternalGPSLogDir());
		if (!folder.exists() && !folder.mkdirs())
		{
			RMLogger.getInstance().e(this, "GPS log folder " + folder + " cannot be created");
			return;
		}
		m_RecordFile = new File(folder, "gps-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".txt");
		RMLogger.getInstance().g(this, "Recording GPS fixes to " + m_RecordFile);
	}

	private synchronized void record(GPSInfo info)
	{
		if (m_RecordFile == null)
		{
			return;
		}
		try (FileWriter writer = new FileWriter(m_RecordFile, true))
		{
			writer.write(info.getGPSPositionTime() + "," + info.getLatitude() + "," + info.getLongitude() + "," + info.getSpeed() + ","
					+ info.getCourseMadeGood() + "\n");
		}
		catch (IOException e)
		{
			RMLogger.getInstance().e(this, "GPS recording stopped: " + e.getMessage());
			m_RecordFile = null;
		}
	}

	// ------------------------------------------------------------------ odometer

	/**
	 * The odometer entered at login; it is also the floor for the first departure entry.
	 */
	public synchronized void setLoginOdometer(double odometer)
	{
		m_LoginOdometer = odometer;
		m_LastDepartureScrOdometer = odometer;
		setCurrentOdometer(odometer);
	}

	/**
	 * The odometer the driver entered on the departure screen.
	 */
	public synchronized void setDepartureScrOdometer(double odometer)
	{
		m_LastDepartureScrOdometer = odometer;
		setCurrentOdometer(odometer);
	}

	public synchronized double getLastDepartureScrOdometer()
	{
		return m_LastDepartureScrOdometer;
	}

	/**
	 * An odometer value read from the vehicle (WVA).
	 */
	public synchronized void updateCurrentOdometer(double odometer)
	{
		setCurrentOdometer(odometer);
		m_VehicleOdometerMillis = System.currentTimeMillis();
	}

	private void setCurrentOdometer(double odometer)
	{
		m_CurrentOdometer = odometer;
		GPSInfo here = s_LatestGPS;
		m_OdometerPlace = here != null ? toPlace(here.getLatitude(), here.getLongitude()) : null;
		m_OdometerPlacePending = m_OdometerPlace == null;
	}

	/**
	 * The current odometer as the departure screen shows it: whole units when the odometer is
	 * truncated, else two decimals.
	 */
	public synchronized String getCurrentOdometerStr()
	{
		if (MainAnchorPoint.getAnchor().truncateOdometer())
		{
			return Long.toString((long) Math.floor(m_CurrentOdometer));
		}
		return Double.toString(MathFunctions.RoundDecimal(m_CurrentOdometer, 2));
	}

	/**
	 * Estimates the odometer on arrival at a stop: the current odometer plus the straight-line
	 * distance from where it was last known to here (the latest fix, else the stop), in miles or
	 * km; the estimate becomes the current and the anchor's odometer. A recent vehicle odometer is
	 * taken as it is.
	 */
	public synchronized void estimateAsTheCrowFliesOdometer(AddressDO address)
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		if (System.currentTimeMillis() - m_VehicleOdometerMillis > VEHICLE_ODOMETER_VALID_MS)
		{
			GPSInfo gps = s_LatestGPS;
			double[] here = gps != null ? toPlace(gps.getLatitude(), gps.getLongitude())
					: (address != null ? toPlace(address.getLatitude(), address.getLongitude()) : null);
			if (here == null)
			{
				return;
			}
			if (m_OdometerPlace != null)
			{
				double meters = MathFunctions.getDistanceInMeters(m_OdometerPlace[0], m_OdometerPlace[1], here[0], here[1]);
				m_CurrentOdometer += meters / (anchor.getConfigData().isMetric() ? METERS_PER_KM : METERS_PER_MILE);
			}
			m_OdometerPlace = here;
			m_OdometerPlacePending = false;
		}
		RMLogger.getInstance().g(this, "Odometer estimate at " + (address == null ? "stop" : address.zString()) + ": " + m_CurrentOdometer
				+ " (login " + m_LoginOdometer + ")");
		anchor.setOdometer(m_CurrentOdometer);
	}

	private static double[] toPlace(String lat, String lon)
	{
		try
		{
			return new double[] { Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()) };
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}
}
