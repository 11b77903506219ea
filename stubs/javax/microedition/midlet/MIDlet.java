// Stand-in for the MIDP MIDlet API (javax.microedition.midlet), in the Android-port form this project uses.
package javax.microedition.midlet;

import android.app.Activity;

import com.sun.lwuit.impl.android.LWUITActivity;

/**
 * The hosting LWUITActivity creates the MIDlet (so the MIDlet belongs to the activity current
 * at construction), hands it the activity with setAndroidActivity, and calls startApp,
 * pauseApp(isFinishing) and refreshDisplay(landscape) over its lifecycle. notifyDestroyed
 * finishes that activity.
 */
public abstract class MIDlet
{
	private final Activity m_Activity;

	protected MIDlet()
	{
		m_Activity = LWUITActivity.currentActivity;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	/** @param isFinishing true when the activity is finishing, not just going to the background */
	protected abstract void pauseApp(boolean isFinishing);

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** Hook: the device turned (true = landscape). */
	protected void refreshDisplay(boolean isHorizontal)
	{
	}

	/** Hook: the hosting activity, given right after the MIDlet is created. */
	protected void setAndroidActivity(Activity activity)
	{
	}

	/** The MIDlet has ended: its activity finishes (on the UI thread). */
	public final void notifyDestroyed()
	{
		final Activity activity = m_Activity;
		if (activity != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					activity.finish();
				}
			});
		}
	}
}
