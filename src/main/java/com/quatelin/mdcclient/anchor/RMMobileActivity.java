/*
 * Hosts the main screen activity and wires its services together: crash reporting, keep-screen-on,
 * audio and result receivers, the vehicle odometer feed, activity-result dispatch and Eddystone
 * beacon scanning. Odometer events from the WVA connector update the anchor, the GPS manager and
 * any registered WVA listeners. Beacon scanning needs scanForBeacons to connect the Google API
 * client first; onConnected then starts subscribe, which runs a 20 second cycle that re-subscribes
 * and reports the strongest beacon as enter and exit messages through the outbound message
 * manager. Activity results go to the payment handler for two fixed request codes and to per-code
 * listener lists for all others.
 */
package com.quatelin.mdcclient.anchor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.digi.wva.async.EventFactory;
import com.digi.wva.async.VehicleDataEvent;
import com.digi.wva.async.VehicleDataListener;
import com.digi.wva.async.VehicleDataResponse;
import com.digi.wva.async.WvaCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.BleSignal;
import com.google.android.gms.nearby.messages.EddystoneUid;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.MessagesOptions;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeOptions;
import com.quatelin.mdcclient.R;
import com.quatelin.mdcclient.avm.WVAConnector;
import com.quatelin.mdcclient.avm.WVAListener;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.interfaces.AndroidResultReceiver;
import com.quatelin.mdcclient.lib.objects.Beacons;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.orientation.ScreenOrientation;
import com.quatelin.mdcclient.lib.utils.NetReceiver;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.media.AudioVolumeWatchdog;
import com.quatelin.mdcclient.peripherals.alc.ALCController;
import com.quatelin.mdcclient.protocol.messages.BeaconMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.BeaconInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.receiver.Receiver;
import com.quatelin.mdcclient.receiver.ResponseReceiver;
import com.quatelin.mdcclient.rmpay.ListenRMPay;
import com.quatelin.mdcclient.ui.UIController;
import com.sun.lwuit.impl.android.LWUITActivity;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default activity that is launched when the application starts up
 */
public class RMMobileActivity extends LWUITActivity implements Receiver, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * SIGNATURE_REQUEST_CODE and SCAN_REQUEST_CODE share the value 0, so onActivityResult hands
	 * results for both to the same listener list under key 0.
	 */
	public final static int SIGNATURE_REQUEST_CODE = 0;
	public final static int SCAN_REQUEST_CODE = 0;
	public final static int RMPAY_DEMAND_REQUEST_CODE = 98;
	public final static int RMPAY_FIXED_REQUEST_CODE = 99;
	/**
	 * Static so that the static Toast helper can reach it; it is set in onCreate, so Toast needs
	 * onCreate to have run first.
	 */
	private static Context context;
	/**
	 * Shared by every instance of the activity, which is why onCreate compares against it before
	 * chaining the previous handler.
	 */
	private static MyUncaughtExceptionHandler m_UncaughtExceptionHandler = new MyUncaughtExceptionHandler();

	private Handler m_Handler;
	private AudioVolumeWatchdog m_Watchdog;
	private ResponseReceiver m_ResponseReceiver;
	private ManifestUnitOfWorkDO MUWObjectTemp;
	private GoogleApiClient mGoogleApiClient;
	MediaPlayer m_AlertBeep;
	WVAConnector m_wvaConnector;
	NetReceiver netReceiver;
	/**
	 * Maps a request code to the receivers that want its result; a key is dropped once its list
	 * becomes empty.
	 */
	Map<Integer, ArrayList<AndroidResultReceiver>> listeners = new HashMap<Integer, ArrayList<AndroidResultReceiver>>();

	private boolean mSubscribed = false;
	private MessageListener mMessageListener;
	/**
	 * Beacon id reported in the previous scan cycle, used as the beacon on exit messages; it
	 * starts empty.
	 */
	private String lastClosestBeacon = "";

	List<WVAListener> m_wvaListeners = new ArrayList<WVAListener>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this; //hold application context in the activity for now

		Fabric.with(this, new Crashlytics());

		//this will catch all uncaught exceptions and properly close RMLogger so that the log buffer can be flushed
		Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		// When the activity is created again the default handler is already this static one;
		// chaining it to itself would make uncaughtException call itself without end.
		if (previousHandler != m_UncaughtExceptionHandler)
			m_UncaughtExceptionHandler.m_PreviousHandler = previousHandler;
		Thread.setDefaultUncaughtExceptionHandler(m_UncaughtExceptionHandler);

		//ensure that the screen does not turn off
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//display main.xml layout
		this.setContentView(R.layout.main);

		// The receiver survives only as long as this instance; the check keeps an existing one if
		// onCreate runs again on it.
		if (m_ResponseReceiver == null)
			m_ResponseReceiver = new ResponseReceiver(new Handler());

		//handler bound to the main looper
		m_Handler = new Handler(Looper.getMainLooper());

		//create an audio stream control obj to watch the volume settings
		m_Watchdog = AudioVolumeWatchdog.create(this, m_Handler);

		// The player is released in onDestroy, so playBeep must not be called after that.
		m_AlertBeep = MediaPlayer.create(
				currentActivity.getApplicationContext(), R.raw.beep_alert);

		verifyStoragePermissions(this);

		// Only builds the client; scanning does not begin until scanForBeacons calls connect.
		buildGoogleApiClient();
	}

	public void startNetConnectionReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		netReceiver = new NetReceiver();

		registerReceiver(netReceiver, filter);

	}

	public void stopWifiReceiver()
	{
		unregisterReceiver(netReceiver);
	}

	public void setupWVA() //todo make it so that you can set up more than one listener for odometer data. this currently replaces it
	{
		// A new connector is built on first call or whenever the anchor flags the WVA as new; the
		// flag is cleared first so the next call reuses this connector.
		if (m_wvaConnector == null || MainAnchorPoint.getAnchor().isWVANew())
		{
			MainAnchorPoint.getAnchor().setWVANew(false);
			m_wvaConnector = new WVAConnector();
			m_wvaConnector.getWVA().isWVA(new WvaCallback<Boolean>()
			{
				@Override
				public void onResponse(Throwable error, Boolean success) {
					if (error != null) {
						error.printStackTrace();
					} else if (success) {
						RMLogger.getInstance().f(this, "WVA connection successful!");
						Toast("WVA connection successful!");
						// Clearing the dead flag lets the data listener below act on events again.
						m_wvaConnector.setDead(false);
					} else {
						RMLogger.getInstance().f(this, "WVA connection pending (disconnected)");
						Toast("WVA isn't working");
					}
				}
			});

			m_wvaConnector.subscribeToOdometer();

			m_wvaConnector.getWVA().setVehicleDataListener(
					"TotalDistance",
					new VehicleDataListener() {
						@Override
						public void onEvent(VehicleDataEvent event) {
							VehicleDataResponse response = event.getResponse();

							// Events are ignored while the connector is marked dead, which stopWVA
							// sets. Subscription events update the anchor, the WVA listeners and
							// the GPS manager; alarm events only update the anchor.
							if (event.getType() == EventFactory.Type.SUBSCRIPTION && !m_wvaConnector.isWVAdead()) {
								Log.i("WVA Tutorial",
										"EngineSpeed value: "
												+ String.valueOf(response
												.getValue()));
								RMLogger.getInstance().f(
										this,
										String.format("Odometer = %.3f at %s",
												response.getValue(), response
														.getTime().toString()));
								MainAnchorPoint.getAnchor().setOdometer(response.getValue());

								onOdometerChange();

								GPSManager.getInstance().updateCurrentOdometer(response.getValue());
							} else if (event.getType() == EventFactory.Type.ALARM && !m_wvaConnector.isWVAdead()) {
								Log.i("WVA Tutorial", "EngineSpeed alarm value: " + String.valueOf(response.getValue()));
								RMLogger.getInstance().f(
										this,
										String.format("Odometer alarm = %.3f at %s", response.getValue(), response.getTime().toString()));
								MainAnchorPoint.getAnchor().setOdometer(response.getValue());
							} else {
								//#debug error
								RMLogger.getInstance().e(RMMobileActivity.class, "Error getting value from subscription: " + String.valueOf(event.getType()));
							}
							//#mdebug warn
							if (MainAnchorPoint.getAnchor().getConfigData().isTestingMode() && !m_wvaConnector.isWVAdead())
								Toast(Double.toString(response.getValue()));
							//#enddebug
						}
					});
		}
	}

	/**
	 * Calls the listeners in the order they were registered, on the thread that delivered the
	 * odometer event.
	 */
	public void onOdometerChange()
	{
		if(!m_wvaListeners.isEmpty())
		for(WVAListener wvaL : m_wvaListeners)
		{
			wvaL.onOdometerChange();
		}
	}

	/**
	 * There is no removal and no duplicate check, so a listener added twice is notified twice.
	 */
	public void registerWVAListener(WVAListener wvaListener)
	{
		m_wvaListeners.add(wvaListener);
	}

	public void playBeep()
	{
		m_AlertBeep.start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (m_AlertBeep != null)
			m_AlertBeep.release();

		// The data listener is removed only when the configuration has WVA enabled, which is when
		// a connector is expected to exist.
		if (MainAnchorPoint.getAnchor().getConfigData().isWVAEnabled())
			m_wvaConnector.removeDataListener();

		// Unregister observers
		this.getContentResolver().unregisterContentObserver(m_Watchdog);

		stopWifiReceiver();
	}

	public void stopWVA()
	{
		// Marking the connector dead makes any event still delivered a no-op in the listener set
		// up in setupWVA.
		m_wvaConnector.removeDataListener();
		m_wvaConnector.setDead(true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ALCController.getInstance().start();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ALCController.getInstance().stop();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// This is an NFC tech-discovered launch. The tag's IsoDep channel is opened and closed here, and a
		// failure only shows a toast.
		if(this.getIntent() != null && this.getIntent().getAction() != null &&
				this.getIntent().getAction().equals("android.nfc.action.TECH_DISCOVERED"))
		{
			Tag tag =(Tag) this.getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
			IsoDep dep = IsoDep.get(tag);
			try
			{
				dep.connect();
				dep.close();
			}
			catch(IOException ex)
			{
				Toast.makeText(this, "NFC Error; Please try again...", Toast.LENGTH_LONG).show();
			}
		}

		ScreenOrientation.getInstance().setOrientation();
	}

	@Override
	public String getFullApplicationPath() {
		return "com.quatelin.mdcclient.anchor.RMMobile";
	}

	/**
	 * Duplicates are kept: adding the same receiver twice makes it receive each result twice.
	 */
	public void registerResultListener(AndroidResultReceiver arr, int intent)
	{
		if(listeners.get(intent) != null)
		{
			listeners.get(intent).add(arr);
		}

		else
		{
			ArrayList<AndroidResultReceiver> al = new ArrayList<AndroidResultReceiver>();
			al.add(arr);
			listeners.put(intent, al);
		}
	}

	/**
	 * ArrayList.remove drops only the first matching entry; a code with no list is ignored.
	 */
	public void deregisterResultListener(AndroidResultReceiver arr, int intent)
	{
		if(listeners.get(intent) != null)
		{
			listeners.get(intent).remove(arr);

			if(listeners.get(intent).isEmpty())
				listeners.remove(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
			RMLogger.getInstance().log(this,
					"Inside onActivityResult " + requestCode + " " + resultCode,
					0x100L);
		}

		//this may bite us in the future. can you have 2 receivers on 1 request? so far it hasn't been an issue, but beware.
		if (requestCode == RMMobileActivity.RMPAY_DEMAND_REQUEST_CODE) {
			// A result code of 0 is the platform's cancel code and is taken as failure; any other
			// code goes to the payment handler, with false marking the demand request and true the
			// fixed one.
			if (resultCode != 0)
				ListenRMPay.activityResult(data, false);
			else {
				if (data != null) {
					// The failure text is read from the "Failure Message" extra; if it is absent
					// the toast and log get null.
					String failureMessage = data.getStringExtra("Failure Message");
					Toast.makeText(this, failureMessage, Toast.LENGTH_LONG).show();
					RMLogger.getInstance().e(this, failureMessage);
				}
			}
		} else if (requestCode == RMMobileActivity.RMPAY_FIXED_REQUEST_CODE) {
			if (resultCode != 0)
				ListenRMPay.activityResult(data, true);
			else {
				if (data != null) {
					String failureMessage = data.getStringExtra("Failure Message");
					Toast.makeText(this, failureMessage, Toast.LENGTH_LONG).show();
					RMLogger.getInstance().e(this, failureMessage);
				}
			}
		}
		else//this should handle all results. use requestcode to know which intent this is for.
		{
			// Every receiver registered for the code gets the same result, in registration order.
			ArrayList<AndroidResultReceiver> listenersByRequestCode = listeners.get(requestCode);

			// no listener registered for this request code
			if (listenersByRequestCode == null)
				return;

			for(AndroidResultReceiver arr : listenersByRequestCode)
			{
				arr.receive(requestCode, resultCode, data);
			}
		}
	}

	//display only when in testing mode
	public static void Toast(String str)
	{
		// Shows nothing outside testing mode; relies on the static context set in onCreate.
		if(MainAnchorPoint.getAnchor().getConfigData().isTestingMode())
			Toast.makeText(
                    context,
                    str,
                    Toast.LENGTH_LONG).show();
	}

	public ResponseReceiver getResponseReceiver()
	{
		if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
			RMLogger.getInstance().log(this, "",
					0x100L);
		}
		// Points the shared receiver back at this activity on every call; onReceiveResult here is
		// empty, so results routed to it are dropped.
		m_ResponseReceiver.setReceiver(this);
		return m_ResponseReceiver;
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle data) {

	}

	/**
	 * Writes the receiver into a Parcel, rewinds it and reads it back through the CREATOR, so the
	 * returned object is a plain ResultReceiver built from the parceled data rather than the
	 * caller's subclass instance.
	 */
	public static ResultReceiver getReceiver(ResultReceiver resultReceiver) {
		if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
			RMLogger.getInstance().log(RMMobileActivity.class, "getting receiver from RMMobileActivity to send as extra to RMPay",
					0x100L);
		}
		Parcel pad = Parcel.obtain();
		resultReceiver.writeToParcel(pad, 0);
		pad.setDataPosition(0);
		ResultReceiver readyForSending;
		readyForSending = ResultReceiver.CREATOR.createFromParcel(pad);
		// The parcel came from Parcel.obtain and is handed back to the pool once the copy is
		// built.
		pad.recycle();

		return readyForSending;

	}

	public void makeToast(String string) {
		//display only when in testing mode
		if (MainAnchorPoint.getAnchor().getConfigData().isTestingMode())
		    Toast.makeText(
			    context,
			    string,
			    Toast.LENGTH_LONG).show();
	}

	/**
	 * Reports the connector's flag, so setupWVA must have created the connector before this is
	 * called.
	 */
	public boolean isWVAdead()
	{
		return m_wvaConnector.isWVAdead();
	}

	public static class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
	{
		/**
		 * Set by onCreate to the handler that was installed before this one, so both still see
		 * each exception.
		 */
		private Thread.UncaughtExceptionHandler m_PreviousHandler;

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// generate a heap dump for OutOfMemoryError, log everything else
			if(ex.getClass().equals(OutOfMemoryError.class))
			{
				try
				{
					Calendar now = Calendar.getInstance();
					// The name sorts by time: year, month, day, hour, minute, second; the month
					// gets 1 added because Calendar counts months from 0.
					String hprofdump = String.format(Locale.US, "%04d-%02d-%02d_%02d-%02d-%02d_dump.hprof",
							now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)
							, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
					// if external storage is not mounted, then we store the dump
					// in the default application files area
					String logDir;
					if (Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						System.out.println("log files are stored in the external storage");
						logDir = MainAnchorPoint.getExternalLogDir();

						if (!new File(logDir).exists()) {
							System.out.println("creating directory as it doesn't exist");
							// mkdir creates only the last directory level, so the parent of the
							// log directory must already exist.
							new File(logDir).mkdir();
						}
					} else {
						System.out.println("log files are stored in the local files directory");

						logDir = RMMobile.getInstance().getAndroidActivity().getApplicationContext().getFilesDir() + "";
					}

					// If writing the dump fails the IOException is only printed, and the previous
					// handler is still called below.
					Debug.dumpHprofData(logDir + "/" + hprofdump);
				}
				catch(IOException ioex)
				{
					ioex.printStackTrace();
				}
			}
			else
			{
				String stackStr = UsefulTools.getThrowableStackTrace(ex);
				RMLogger.getInstance().log(this,
						"uncaught exception: \n" + stackStr, 8L);

				Log.e("Bad News Bro", stackStr);
			}

			// Passing the exception on keeps the earlier handler's behaviour, such as crash
			// reporting, after this one has logged it.
			if (m_PreviousHandler != null)
				m_PreviousHandler.uncaughtException(thread, ex);
		}
	}

	private synchronized void buildGoogleApiClient()
	{
		if (mGoogleApiClient == null)
		{
			// Built once and guarded by synchronized; only the connection callbacks of this
			// activity are attached here.
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addApi(Nearby.MESSAGES_API, new MessagesOptions.Builder()
							.setPermissions(2)
							.build())
					.addConnectionCallbacks(this)
					.build();

		}
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		Log.i("CONNECTED", "GOOGLE API CONNECTED");
		// Starts the scan with the object saved by scanForBeacons, which is why that method stores
		// it before connecting.
		subscribe(MUWObjectTemp);
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}

	/**
	 * Connect to Google API Client to start scanning for beacons
	 */
	public void scanForBeacons(ManifestUnitOfWorkDO MUWObject)
	{
		// Must be stored before connect, because onConnected reads it when the connection arrives.
		MUWObjectTemp = MUWObject;
		mGoogleApiClient.connect();
	}

	/**
	 * Scan for beacons around bus. Every 20 seconds, will grab the closest beacon based on RSSI Value
	 */
	public void subscribe(ManifestUnitOfWorkDO MUWObject) {
		// Every call builds a new beacon list and timer; if the client is not connected nothing is
		// started and the 20 second cycle ends.
		MUWObjectTemp = MUWObject;

		if(mGoogleApiClient.isConnected())
		{
			final MessageFilter FILTER_EDDYSTONE = new MessageFilter.Builder()
					.includeEddystoneUids("526f7574656d61746368", null)
					.build();

			SubscribeOptions options = new SubscribeOptions.Builder()
					.setStrategy(Strategy.BLE_ONLY)
					.setFilter(FILTER_EDDYSTONE)
					.build();

			final ArrayList<Beacons> mBeaconsList = new ArrayList<>();

			// Removes the listener of the previous cycle so only one subscription is active at a
			// time.
			if (mMessageListener != null)
				Nearby.Messages.unsubscribe(mGoogleApiClient, mMessageListener);

			Nearby.Messages.subscribe(mGoogleApiClient, mMessageListener = new MessageListener() {
				@Override
				public void onFound(Message message) {
					byte[] messageArray = message.getContent();
					boolean status = false;

					// The beacon id is the upper-case hex of the message content, so equal
					// contents always give equal ids.
					Beacons beacon = new Beacons(getBeaconUID(messageArray));

					for(Beacons mBeacon : mBeaconsList)
					{
						if(mBeacon.getBeaconId().equals(getBeaconUID(messageArray)))
						{
							status = true;
						}
					}

					// A beacon already in this cycle's list is not added again, keeping one entry
					// per id.
					if(!status)
						mBeaconsList.add(beacon);

				}

				@Override
				public void onLost(Message message) {
				}

				private final char[] hexArray = "0123456789ABCDEF".toCharArray();
				// Each byte becomes two hex digits; masking with 0xFF makes a negative byte such
				// as -1 give 255 and so "FF" instead of a negative index.
				public String getBeaconUID(byte[] b)
				{
					char[] hexChars = new char[b.length * 2];
					for (int j = 0; j < b.length; j++) {
						int v = b[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}
					return new String(hexChars);
				}

				/**
				 * Records each beacon's signal strength as it changes.
				 */
				@Override
				public void onBleSignalChanged(Message message, BleSignal bleSignal) {
					byte[] messageArray = message.getContent();
					String beaconUID = getBeaconUID(messageArray);
					EddystoneUid eid;

					try
					{
						eid = EddystoneUid.from(message);

						// Signals are kept only for beacons already found in this cycle; a signal
						// for an id not in the list is dropped.
						for(Beacons beacon : mBeaconsList)
							if(beacon.getBeaconId().equals(beaconUID))
								beacon.addToSignalList(bleSignal.getRssi());

						Log.i("EDDYSTONE", new String(message.getContent()) + " signal " + bleSignal.getRssi() + " eid: " + eid.getInstance());
					}
					catch(Exception e)
					{
						// EddystoneUid.from failing only changes the log text; the signal is still
						// recorded the same way as above.
						Log.i("EDDYSTONE", new String(message.getContent()) + " signal " + bleSignal.getRssi() + " eid: none ");

						for(Beacons beacon : mBeaconsList)
							if(beacon.getBeaconId().equals(beaconUID))
								beacon.addToSignalList(bleSignal.getRssi());
					}
				}

			}, options);

			// Fires once after 20 seconds; the one-second ticks do nothing.
			new CountDownTimer(20000, 1000)
			{
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {

					// Re-subscribing first starts the next cycle with a fresh list, while this
					// timer still holds the old list and evaluates it below.
					subscribe(MUWObjectTemp);
					if(mGoogleApiClient.isConnected())
					{
						if(!mBeaconsList.isEmpty())
							getClosestBeacon(mBeaconsList);

						else
						{
							if (UIController.getInstance().getInfoPane() != null)
							{
								UIController.getInstance().getInfoPane().setBeaconLabelText("No Beacons Found. Scanning Again...");
							}
						}
					}
					else
					{
						if (UIController.getInstance().getInfoPane() != null)
						{
							UIController.getInstance().getInfoPane().setBeaconLabelText("Not Scanning For Beacons");
						}
					}
				}

				private void getClosestBeacon(ArrayList<Beacons> beaconList)
				{
					int sum = 0, average = 0;
					// Starting at -200 means a beacon is chosen by average only if its average
					// signal is above -200.
					int smallestDifference = -200;
					String closestBeacon = "";

					for (Beacons beacon : beaconList) {
						sum = 0;

						for (int i = 0; i < beacon.getBeaconSignals().size(); i++) {
							sum += (int) beacon.getBeaconSignals().get(i);
						}

						// A beacon with no samples becomes the closest only if none is chosen yet. A later
						// beacon with an average above the best so far still replaces it.
						if(beacon.getBeaconSignals().size() == 0)
							closestBeacon = closestBeacon.equals("") ? beacon.getBeaconId() : closestBeacon;
						else
						{
							// The average is an integer division that truncates toward zero; for
							// samples -61 and -62 the sum is -123 and the average is -61, which
							// beats an average of -65, so the higher value wins.
							average = sum / beacon.getBeaconSignals().size();

							if(average > smallestDifference)
							{
								smallestDifference = average;
								closestBeacon = beacon.getBeaconId();
							}
						}

						Log.i("BEACON LIST", "BEACON: " + beacon.getBeaconId() + "\n\t" + beacon.getBeaconSignals().toString() + " - Average: " + average);
					}

					if (!closestBeacon.equals(""))
					{
						// The second part after splitting on underscores is read as JSON; for
						// "x_{\"DailyTimeTableID\":7}" the id becomes 7.
						String[] MUWAdditionalInfo = MUWObjectTemp.getAdditionalInfo().split("_");
						JSONObject jsonObject;

						int dailyTimeTableID = 0;

						// If that part is missing, is not valid JSON or lacks the key, the id stays 0.
						try {
							jsonObject = new JSONObject(MUWAdditionalInfo[1]);
							dailyTimeTableID = jsonObject.getInt("DailyTimeTableID");
						} catch (JSONException | ArrayIndexOutOfBoundsException e) {
							// keep the default id of 0
						}

						// When the closest beacon changes, an exit message is sent for every stop
						// in the active list, carrying the previous beacon, and each stop is
						// removed from that list.
						if(!closestBeacon.equals(lastClosestBeacon))
						{
							HashMap<String, String> hasActiveBeacon = MUW_RecordManager.getInstance().getActiveBeaconList();

							for (Map.Entry<String, String> entry : hasActiveBeacon.entrySet())
							{
								String stopID = entry.getKey();

								BeaconMessage beaconMessage;
								HeaderInfo headerInfo = new HeaderInfo(MainAnchorPoint.getAnchor().getConfigData().getDeviceID(), 15, MessageFormatter.getNextMessageTag(), false, false);
								BeaconInfo beaconInfo = new BeaconInfo(lastClosestBeacon, stopID,  "39");	// 39 = Beacon exit
								beaconMessage = new BeaconMessage(MainAnchorPoint.getAnchor(), headerInfo, beaconInfo);
								MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(beaconMessage);

								MUW_RecordManager.getInstance().deleteFromActiveBeaconList(stopID);
							}
						}

						// Updated before the enter message so the next cycle compares against this
						// beacon.
						lastClosestBeacon = closestBeacon;

						BeaconMessage beaconMessage;

						HeaderInfo headerInfo = new HeaderInfo(MainAnchorPoint.getAnchor().getConfigData().getDeviceID(), 15, MessageFormatter.getNextMessageTag(), false, false);
						BeaconInfo beaconInfo = new BeaconInfo(closestBeacon, Integer.toString(dailyTimeTableID), "38");	// 38 = Beacon enter
						beaconMessage = new BeaconMessage(MainAnchorPoint.getAnchor(), headerInfo, beaconInfo);

						if (UIController.getInstance().getInfoPane() != null)
						{
							UIController.getInstance().getInfoPane().setBeaconLabelText("Closest Beacon: " + closestBeacon + " - Scanning Again...");
						}

						// The active list is keyed by the timetable id as a string with the beacon
						// id as value; a later beacon change sends an exit for each key.
						MUW_RecordManager.getInstance().addToActiveBeaconList(Integer.toString(dailyTimeTableID), closestBeacon);

						MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(beaconMessage);
					}
					else
					{
						if (UIController.getInstance().getInfoPane() != null)
						{
							UIController.getInstance().getInfoPane().setBeaconLabelText("No Beacon Found");
						}
					}

					// Clears the list this timer captured; the next cycle already uses the list
					// made by the subscribe call above.
					mBeaconsList.clear();
				}
			}.start();
		}
	}


	/**
	 * After disconnecting, the pending timer's subscribe call finds the client not connected, so
	 * the cycle stops and the label shows that scanning is off.
	 */
	public void unsubscribe() {
		if(mGoogleApiClient.isConnected())
		{
			Nearby.Messages.unsubscribe(mGoogleApiClient, new MessageListener() {});

			mGoogleApiClient.disconnect();
		}
	}
}
