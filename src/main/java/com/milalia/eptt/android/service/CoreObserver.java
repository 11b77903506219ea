package com.milalia.eptt.android.service;

import android.content.Context;

import com.milalia.eptt.core.common.Participant;

/**
 * Callbacks from the PTT core about the session, the current call and its floor. They arrive on
 * the core's thread.
 */
public interface CoreObserver
{
	/** @param state a SessionState value */
	void sessionStateChange(int state);

	/**
	 * A call was set up (mobile-originated) or offered (incoming).
	 * @param participants the parties, this device first
	 */
	void callStart(int callType, String title, boolean mobileOriginated, Participant[] participants);

	/** @param state a CallState value */
	void callStateChange(int state);

	/** @param reason a CallEndReason value */
	void callEnded(int reason);

	/** @param participant index in callStart's participants of the party given the floor */
	void floorGrant(int participant);

	void floorIdle();

	void floorRevoke();

	void floorTaken(Participant participant, boolean overridePossible);

	/**
	 * An observer that ignores every callback it does not override, for observers that need only
	 * some of them.
	 */
	abstract class ControlAdapter implements CoreObserver
	{
		protected final Context context;

		public ControlAdapter(Context context)
		{
			this.context = context;
		}

		public void sessionStateChange(int state)
		{
		}

		public void callStart(int callType, String title, boolean mobileOriginated, Participant[] participants)
		{
		}

		public void callStateChange(int state)
		{
		}

		public void callEnded(int reason)
		{
		}

		public void floorGrant(int participant)
		{
		}

		public void floorIdle()
		{
		}

		public void floorRevoke()
		{
		}

		public void floorTaken(Participant participant, boolean overridePossible)
		{
		}
	}
}
