// Stand-in for the PTT service's client core (session, call control and floor control, a service
// that can't be had). It activates with the activation code, reaches the PTT server whose
// "host:port" the system property eptt.server names (no default), registers on the call data path
// (DataPath: Ok -> Ack), then reports the session active (8). Calls and the floor run over the same
// data path: a call from the device is Ringing -> RingingAck, Ok (answered) -> Ack; a call offered by
// the server is Ringing -> RingingAck and our Ok -> Ack; the floor is FloorRequest -> FloorGrant or
// FloorDeny, FloorRelease -> FloorIdle; a call ends with Bye -> ByeAck (Cancel -> CancelAck while
// being set up). DataPath's events become the observers' callbacks.
package com.milalia.eptt.core;

import com.milalia.eptt.android.service.CoreObserver;
import com.milalia.eptt.core.call.DataEndpoint;
import com.milalia.eptt.core.common.CallEndReason;
import com.milalia.eptt.core.common.CallState;
import com.milalia.eptt.core.common.LocationInfo;
import com.milalia.eptt.core.common.Participant;
import com.milalia.eptt.core.common.SessionState;
import com.milalia.eptt.core.datapath.DataPath;
import com.milalia.eptt.core.event.EventQueue;
import com.milalia.eptt.core.platform.Debug;
import com.milalia.eptt.core.platform.Network;
import com.milalia.eptt.core.platform.Network.Packet;
import com.milalia.eptt.core.platform.Voice;
import com.milalia.eptt.core.platform.VoicePrivacy;

import java.net.InetAddress;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class PttCore implements DataPath.DataPathListener
{
	public static final String SERVER_PROPERTY = "eptt.server";
	public static final int CALL_TYPE_PRIVATE = 1;
	public static final int CALL_TYPE_BROADCAST = 2;
	/** Floor states of this device. */
	public static final int FLOOR_IDLE = 0, FLOOR_REQUESTED = 1, FLOOR_GRANTED = 2, FLOOR_TAKEN = 3, FLOOR_RELEASING = 4;

	private static final int SESSION_ID = 1;
	/** Seconds a signal waits for its answer, and how often it is sent in all. */
	private static final int ANSWER_TRIES = 4;
	private static final int SETUP_SECONDS = 15;

	private final EventQueue m_Queue = new EventQueue("PttCore");
	private final Network m_Network = new Network();
	private final VoicePrivacy m_Privacy = new VoicePrivacy();
	private final Voice m_Voice;
	private final DataPath m_DataPath;
	private final Vector<CoreObserver> m_Observers = new Vector<CoreObserver>();
	private final Timer m_Timer = new Timer("PttCoreTimer", true);

	private volatile int m_SessionState = SessionState.IDLE;
	private volatile int m_CallState = CallState.IDLE;
	private volatile int m_Floor = FLOOR_IDLE;
	private volatile String m_Talker;
	private boolean m_MobileOriginated;
	private volatile boolean m_WantFloor;
	private Participant[] m_Participants = new Participant[0];
	private int m_Seq = 0;
	private int m_TalkSecondsLeft = 0;
	private int m_SetupSecondsLeft = 0;
	private LocationInfo m_Location;

	/** The answer being waited for: its type, the seq, the packet to resend (or null) and tries left. */
	private int m_AwaitType = 0;
	private int m_AwaitSeq = 0;
	private Packet m_AwaitPacket;
	private int m_AwaitTries = 0;

	public PttCore(Voice voice)
	{
		m_Voice = voice;
		m_DataPath = new DataPath(SESSION_ID, m_Queue, m_Network, voice, m_Privacy);
		m_DataPath.setCallback(this);
		m_Timer.schedule(new TimerTask()
		{
			public void run()
			{
				post(new Runnable()
				{
					public void run()
					{
						tick();
					}
				});
			}
		}, 1000, 1000);
	}

	private void post(final Runnable r)
	{
		m_Queue.post(new EventQueue.Event()
		{
			public void execute()
			{
				r.run();
			}
		});
	}

	public void registerObserver(CoreObserver observer)
	{
		m_Observers.add(observer);
	}

	public boolean isActive()
	{
		return m_SessionState == SessionState.ACTIVE;
	}

	public boolean isInCall()
	{
		return m_CallState != CallState.IDLE;
	}

	public int getFloorState()
	{
		return m_Floor;
	}

	/** True while push to talk is held (the floor is asked for as soon as possible). */
	public boolean isFloorWanted()
	{
		return m_WantFloor;
	}

	public String getTalker()
	{
		return m_Talker;
	}

	/** The position sent with floor acknowledgements; null for none. */
	public void setLocation(LocationInfo location)
	{
		m_Location = location;
	}

	private CoreObserver[] observers()
	{
		return m_Observers.toArray(new CoreObserver[0]);
	}

	private void session(int state)
	{
		m_SessionState = state;
		for (CoreObserver o : observers())
		{
			o.sessionStateChange(state);
		}
	}

	private void callState(int state)
	{
		m_CallState = state;
		for (CoreObserver o : observers())
		{
			o.callStateChange(state);
		}
	}

	private int nextSeq()
	{
		m_Seq = (m_Seq + 1) & 0xFF;
		return m_Seq;
	}

	private void await(int type, int seq, Packet resend)
	{
		if (m_AwaitPacket != null)
		{
			m_Network.freePacket(m_AwaitPacket);
		}
		m_AwaitType = type;
		m_AwaitSeq = seq;
		m_AwaitPacket = resend;
		m_AwaitTries = ANSWER_TRIES;
	}

	/** @return whether the answer was the one awaited (the wait then ends) */
	private boolean answered(int type, int seq)
	{
		if (m_AwaitType != type || m_AwaitSeq != seq)
		{
			return false;
		}
		if (m_AwaitPacket != null)
		{
			m_Network.freePacket(m_AwaitPacket);
		}
		m_AwaitPacket = null;
		m_AwaitType = 0;
		return true;
	}

	/** Activates the session with the code; the observers learn the result. */
	public void activate(final String code)
	{
		post(new Runnable()
		{
			public void run()
			{
				if (m_SessionState == SessionState.ACTIVE || m_SessionState == SessionState.ACTIVATING)
				{
					return;
				}
				DataEndpoint server = serverEndpoint();
				if (code == null || code.trim().length() == 0 || server == null)
				{
					Debug.debug2(1, "CORE: cannot activate, code=", code, server == null ? ", no server set in " + SERVER_PROPERTY : "");
					session(SessionState.ACTIVATION_FAILED);
					return;
				}
				session(SessionState.ACTIVATING);
				int callId = 1 + new Random().nextInt(255);
				if (!m_DataPath.start(server, callId, false))
				{
					session(SessionState.ACTIVATION_FAILED);
					return;
				}
				int seq = nextSeq();
				await(7, seq, m_DataPath.sendOk(seq));
			}
		});
	}

	/** @return the server from the eptt.server property ("host:port"), null when unset or bad */
	private static DataEndpoint serverEndpoint()
	{
		String value = System.getProperty(SERVER_PROPERTY);
		int colon = (value == null) ? -1 : value.lastIndexOf(':');
		if (colon <= 0)
		{
			return null;
		}
		try
		{
			byte[] address = InetAddress.getByName(value.substring(0, colon)).getAddress();
			return new DataEndpoint(address.length == 16 ? DataEndpoint.ADDRESS_IPV6 : DataEndpoint.ADDRESS_IPV4, address,
					Integer.parseInt(value.substring(colon + 1).trim()));
		}
		catch (Exception e)
		{
			Debug.exception(e);
			return null;
		}
	}

	/**
	 * Calls the contact (through the server); with wantFloor the floor is requested as soon as the
	 * call is up.
	 */
	public void startCall(final String contact, final boolean wantFloor)
	{
		post(new Runnable()
		{
			public void run()
			{
				if (m_SessionState != SessionState.ACTIVE || m_CallState != CallState.IDLE)
				{
					Debug.debug2(2, "CORE: no call to ", contact, m_CallState != CallState.IDLE ? ": already in a call" : ": session not active");
					return;
				}
				m_MobileOriginated = true;
				m_WantFloor = wantFloor;
				m_Participants = new Participant[] { new Participant(0, "Me", Participant.State.JOINED),
						new Participant(1, contact, Participant.State.INVITED) };
				m_CallState = CallState.DIALING;
				for (CoreObserver o : observers())
				{
					o.callStart(CALL_TYPE_PRIVATE, contact, true, m_Participants);
				}
				callState(CallState.DIALING);
				int seq = nextSeq();
				if (m_DataPath.sendRinging(seq))
				{
					m_SetupSecondsLeft = SETUP_SECONDS;
					await(29, seq, null);
				}
				else
				{
					finishCall(CallEndReason.FAILED);
				}
			}
		});
	}

	/** Ends the current call from this side. */
	public void endCall()
	{
		post(new Runnable()
		{
			public void run()
			{
				if (m_CallState == CallState.IDLE)
				{
					return;
				}
				int seq = nextSeq();
				if (m_CallState == CallState.ESTABLISHED)
				{
					await(25, seq, m_DataPath.sendBye(seq, CallEndReason.LOCAL));
				}
				else
				{
					await(23, seq, m_DataPath.sendCancel(seq, CallEndReason.LOCAL));
				}
				finishCall(CallEndReason.LOCAL);
			}
		});
	}

	/** Push to talk pressed: records at once and asks for the floor (sent once the call is up). */
	public void requestFloor()
	{
		post(new Runnable()
		{
			public void run()
			{
				m_WantFloor = true;
				if (m_CallState == CallState.ESTABLISHED && (m_Floor == FLOOR_IDLE || m_Floor == FLOOR_TAKEN))
				{
					askForFloor();
				}
			}
		});
	}

	private void askForFloor()
	{
		if (m_DataPath.getState() == 5)
		{
			m_DataPath.stopPlaying();
		}
		m_DataPath.startRecording();
		m_Voice.startRecording(SESSION_ID);
		m_Floor = FLOOR_REQUESTED;
		m_DataPath.sendFloorRequest(nextSeq());
	}

	/** Push to talk released: what was recorded goes out, then the floor is released. */
	public void releaseFloor()
	{
		post(new Runnable()
		{
			public void run()
			{
				m_WantFloor = false;
				letGo();
			}
		});
	}

	private void letGo()
	{
		m_Voice.stopRecording(SESSION_ID);
		if (m_Floor == FLOOR_REQUESTED)
		{
			// Not granted yet: nothing is sent; a grant arriving later is released at once.
			m_DataPath.stopRecording();
			m_Floor = FLOOR_IDLE;
			listen();
		}
		else if (m_Floor == FLOOR_GRANTED && m_DataPath.getState() == 0)
		{
			// The recorder already stopped (e.g. no microphone): release now.
			onStopped();
		}
		// Otherwise recordComplete drains the queue and onStopped sends the release.
	}

	private void listen()
	{
		if (m_CallState == CallState.ESTABLISHED && m_DataPath.getState() == 0)
		{
			m_DataPath.startPlaying();
		}
	}

	private void established()
	{
		m_SetupSecondsLeft = 0;
		for (Participant p : m_Participants)
		{
			p.state = Participant.State.JOINED;
		}
		callState(CallState.ESTABLISHED);
		listen();
		if (m_WantFloor)
		{
			askForFloor();
		}
	}

	/** Stops talking and listening and reports the end (state 0, then callEnded). */
	private void finishCall(int reason)
	{
		if (m_CallState == CallState.IDLE)
		{
			return;
		}
		m_Voice.stopRecording(SESSION_ID);
		if (m_DataPath.getState() == 5)
		{
			m_DataPath.stopPlaying();
		}
		else
		{
			m_DataPath.stopRecording();
		}
		m_Floor = FLOOR_IDLE;
		m_Talker = null;
		m_WantFloor = false;
		m_TalkSecondsLeft = 0;
		m_SetupSecondsLeft = 0;
		for (Participant p : m_Participants)
		{
			p.state = Participant.State.LEFT;
		}
		callState(CallState.IDLE);
		for (CoreObserver o : observers())
		{
			o.callEnded(reason);
		}
	}

	/** Once a second: resends an unanswered signal, ends an unanswered setup, limits talk time. */
	private void tick()
	{
		if (m_AwaitType != 0 && --m_AwaitTries <= 0)
		{
			int type = m_AwaitType;
			answered(type, m_AwaitSeq);
			if (type == 7 && m_SessionState == SessionState.ACTIVATING)
			{
				session(SessionState.ACTIVATION_FAILED);
			}
			else if (type == 29)
			{
				cancelSetup(CallEndReason.FAILED);
			}
		}
		else if (m_AwaitType != 0)
		{
			if (m_AwaitPacket != null)
			{
				m_DataPath.resendPacket(m_AwaitPacket);
			}
			else if (m_AwaitType == 29)
			{
				m_DataPath.sendRinging(m_AwaitSeq);
			}
		}
		if (m_SetupSecondsLeft > 0 && --m_SetupSecondsLeft == 0 && m_CallState != CallState.ESTABLISHED)
		{
			cancelSetup(CallEndReason.NO_ANSWER);
		}
		if (m_TalkSecondsLeft > 0 && --m_TalkSecondsLeft == 0 && m_Floor == FLOOR_GRANTED)
		{
			Debug.debug0(8, "CORE: talk time used up");
			letGo();
		}
	}

	private void cancelSetup(int reason)
	{
		if (m_CallState == CallState.IDLE)
		{
			return;
		}
		int seq = nextSeq();
		await(23, seq, m_DataPath.sendCancel(seq, reason));
		finishCall(reason);
	}

	// DataPath events (on the queue thread)

	public void onAck(int seq)
	{
		if (answered(7, seq))
		{
			if (m_SessionState == SessionState.ACTIVATING)
			{
				session(SessionState.ACTIVE);
			}
			else if (m_CallState == CallState.OFFERED)
			{
				established();
			}
		}
	}

	public void onActivity()
	{
		Debug.debug0(16, "CORE: voice activity");
	}

	public void onBye(int seq, boolean flag, int reason)
	{
		m_DataPath.sendByeAck(seq);
		finishCall(reason != 0 ? reason : CallEndReason.REMOTE);
	}

	public void onByeAck(int seq)
	{
		answered(25, seq);
	}

	public void onCancel(int seq, int reason)
	{
		m_DataPath.sendCancelAck(seq);
		if (m_CallState != CallState.ESTABLISHED)
		{
			finishCall(reason != 0 ? reason : CallEndReason.REMOTE);
		}
	}

	public void onCancelAck(int seq)
	{
		answered(23, seq);
	}

	public void onDataReceived()
	{
		Debug.debug0(16, "CORE: voice data");
	}

	public void onDroppedFrames(int count)
	{
		if (count > 0)
		{
			Debug.debug2(2, "CORE: ", Integer.toString(count), " voice frames lost");
		}
	}

	public void onError(int code)
	{
		Debug.debug2(1, "CORE: data path error ", Integer.toString(code), "");
		if (code == 0 || code == 1)
		{
			finishCall(CallEndReason.LOST);
		}
		else if (code == 3)
		{
			finishCall(CallEndReason.FAILED);
		}
	}

	public void onFloorDeny(int seq)
	{
		m_DataPath.sendFloorDenyAck(seq);
		m_Voice.stopRecording(SESSION_ID);
		m_DataPath.stopRecording();
		m_Floor = (m_Talker != null) ? FLOOR_TAKEN : FLOOR_IDLE;
		listen();
		for (CoreObserver o : observers())
		{
			o.floorRevoke();
		}
	}

	public void onFloorGrant(int seq, int grantValue)
	{
		m_DataPath.sendFloorGrantAck(seq, m_Location);
		if (!m_WantFloor || m_Floor != FLOOR_REQUESTED)
		{
			// Released before the grant came: give the floor back.
			m_DataPath.sendFloorRelease(nextSeq());
			m_Floor = FLOOR_RELEASING;
			return;
		}
		m_Floor = FLOOR_GRANTED;
		m_Talker = null;
		m_TalkSecondsLeft = grantValue;
		m_DataPath.startSending();
		for (CoreObserver o : observers())
		{
			o.floorGrant(0);
		}
	}

	public void onFloorIdle(int seq)
	{
		m_DataPath.sendFloorIdleAck(seq, m_Location);
		m_Talker = null;
		if (m_Floor == FLOOR_REQUESTED)
		{
			// Our own request is still pending.
			return;
		}
		m_Floor = FLOOR_IDLE;
		listen();
		for (CoreObserver o : observers())
		{
			o.floorIdle();
		}
	}

	public void onFloorRevoke(int seq)
	{
		m_DataPath.sendFloorRevokeAck(seq);
		m_Voice.stopRecording(SESSION_ID);
		m_DataPath.stopRecording();
		m_Floor = FLOOR_IDLE;
		m_WantFloor = false;
		listen();
		for (CoreObserver o : observers())
		{
			o.floorRevoke();
		}
	}

	public void onFloorTaken(int talkerId, int heard, int group, boolean hasDataConn)
	{
		m_DataPath.sendFloorTakenAck(talkerId);
		floorTakenBy(talkerId, "Unit " + talkerId);
	}

	public void onFloorTakenNamed(int seq, int talkerId, int similarTalkgroupCount, String talkerName, int group, boolean hasDataConn)
	{
		m_DataPath.sendFloorTakenAck(seq);
		floorTakenBy(talkerId, talkerName);
	}

	private void floorTakenBy(int talkerId, String name)
	{
		m_Talker = name;
		if (m_Floor == FLOOR_REQUESTED)
		{
			return;
		}
		m_Floor = FLOOR_TAKEN;
		listen();
		Participant talker = null;
		for (Participant p : m_Participants)
		{
			if (name.equals(p.name))
			{
				talker = p;
			}
		}
		if (talker == null)
		{
			talker = new Participant(talkerId, name, Participant.State.JOINED);
		}
		for (CoreObserver o : observers())
		{
			o.floorTaken(talker, false);
		}
	}

	public void onLocation(int origin, int locationSeq, LocationInfo locationInfo)
	{
		Debug.debug2(8, "CORE: location of the talker: ", locationInfo, "");
	}

	public void onNotify(int seq, int secureState, int[] keyPad)
	{
		m_DataPath.sendNotifyAck(seq);
	}

	public void onOk(int seq)
	{
		m_DataPath.sendAck(seq);
		if (m_MobileOriginated && (m_CallState == CallState.DIALING || m_CallState == CallState.ALERTING))
		{
			answered(29, m_AwaitSeq);
			established();
		}
	}

	public void onRinging(final int seq)
	{
		m_DataPath.sendRingingAck(seq);
		if (m_SessionState != SessionState.ACTIVE)
		{
			return;
		}
		if (m_CallState != CallState.IDLE)
		{
			m_DataPath.sendCancel(seq, CallEndReason.BUSY);
			return;
		}
		m_MobileOriginated = false;
		m_WantFloor = false;
		m_Participants = new Participant[] { new Participant(0, "Me", Participant.State.JOINED),
				new Participant(1, "Dispatch", Participant.State.JOINED) };
		m_CallState = CallState.OFFERED;
		for (CoreObserver o : observers())
		{
			o.callStart(CALL_TYPE_BROADCAST, "Dispatch", false, m_Participants);
		}
		callState(CallState.OFFERED);
		// Answered after what the observers posted meanwhile (a refusal ends the call first).
		post(new Runnable()
		{
			public void run()
			{
				if (m_CallState == CallState.OFFERED)
				{
					await(7, seq, m_DataPath.sendOk(seq));
				}
			}
		});
	}

	public void onRingingAck(int seq)
	{
		if (m_AwaitType == 29 && m_AwaitSeq == seq && m_CallState == CallState.DIALING)
		{
			// The dispatcher is being alerted; the answer (Ok) ends the wait.
			m_AwaitType = 0;
			callState(CallState.ALERTING);
		}
	}

	public void onSent()
	{
		Debug.debug0(16, "CORE: voice frame sent");
	}

	public void onStopped()
	{
		if (m_Floor == FLOOR_GRANTED)
		{
			m_DataPath.sendFloorRelease(nextSeq());
			m_Floor = FLOOR_RELEASING;
		}
	}

	/** Ends the session: the data path closes and no more events are run. */
	public void shutdown()
	{
		m_Timer.cancel();
		post(new Runnable()
		{
			public void run()
			{
				finishCall(CallEndReason.LOCAL);
				m_DataPath.stop();
				session(SessionState.IDLE);
				m_Queue.stop();
			}
		});
	}
}
