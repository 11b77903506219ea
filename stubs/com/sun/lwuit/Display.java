// Stand-in for the LWUIT toolkit (com.sun.lwuit): the display singleton and its event-dispatch thread.
package com.sun.lwuit;

import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One daemon event-dispatch thread (EDT) runs a FIFO queue of Runnables; an exception thrown
 * by one is printed and the thread goes on. The current form is the last form shown or dialog
 * opened; disposing a dialog brings back what was current before it. The display is a fixed
 * 800 x 480 landscape screen.
 *
 * Tests: init with a new MIDlet (a new activity) disposes open dialogs and clears the current
 * form while keeping the thread; callSeriallyAndWait with an empty Runnable waits until all
 * work queued before it has run.
 */
public class Display
{
	public static final int GAME_UP = 1;
	public static final int GAME_LEFT = 2;
	public static final int GAME_RIGHT = 5;
	public static final int GAME_DOWN = 6;
	public static final int GAME_FIRE = 8;

	private static final Display INSTANCE = new Display();

	private final LinkedBlockingQueue<Runnable> m_Queue = new LinkedBlockingQueue<Runnable>();
	private final Vector<Dialog> m_OpenDialogs = new Vector<Dialog>();
	private Thread m_EDT;
	private Object m_Midlet;
	private Form m_Current;

	private Display()
	{
	}

	public static Display getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Starts the event thread once. A different MIDlet than the last one given starts over:
	 * open dialogs are disposed and there is no current form until one is shown.
	 */
	public static void init(Object midlet)
	{
		INSTANCE.initImpl(midlet);
	}

	private void initImpl(Object midlet)
	{
		boolean reset;
		synchronized (this)
		{
			reset = m_Midlet != null && m_Midlet != midlet;
			m_Midlet = midlet;
		}
		if (reset)
		{
			Object[] dialogs = m_OpenDialogs.toArray();
			for (Object d : dialogs)
			{
				((Dialog) d).dispose();
			}
			synchronized (this)
			{
				m_Current = null;
			}
		}
		startEdt();
	}

	private synchronized void startEdt()
	{
		if (m_EDT != null)
		{
			return;
		}
		m_EDT = new Thread(new Runnable()
		{
			public void run()
			{
				while (true)
				{
					try
					{
						runSafely(m_Queue.take());
					}
					catch (InterruptedException e)
					{
						// The EDT lives as long as the JVM; an interrupt is ignored.
					}
				}
			}
		}, "EDT");
		m_EDT.setDaemon(true);
		m_EDT.start();
	}

	private static void runSafely(Runnable r)
	{
		try
		{
			r.run();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	/** True on the event-dispatch thread. */
	public boolean isEdt()
	{
		return Thread.currentThread() == m_EDT;
	}

	/** Queues r to run on the event thread after the work already queued. */
	public void callSerially(Runnable r)
	{
		startEdt();
		m_Queue.add(r);
	}

	/** Queues r and waits until it has run; runs it directly when called on the event thread. */
	public void callSeriallyAndWait(final Runnable r)
	{
		if (isEdt())
		{
			r.run();
			return;
		}
		final boolean[] done = new boolean[1];
		callSerially(new Runnable()
		{
			public void run()
			{
				try
				{
					r.run();
				}
				finally
				{
					synchronized (done)
					{
						done[0] = true;
						done.notifyAll();
					}
				}
			}
		});
		synchronized (done)
		{
			while (!done[0])
			{
				try
				{
					done.wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/**
	 * Runs r off the event thread and blocks until it is done; on the event thread the queue
	 * keeps being served meanwhile. Off the event thread r simply runs.
	 */
	public void invokeAndBlock(final Runnable r)
	{
		if (!isEdt())
		{
			r.run();
			return;
		}
		final boolean[] done = new boolean[1];
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					runSafely(r);
				}
				finally
				{
					synchronized (done)
					{
						done[0] = true;
					}
				}
			}
		}, "invokeAndBlock");
		t.setDaemon(true);
		t.start();
		pumpUntil(new Condition()
		{
			public boolean isMet()
			{
				synchronized (done)
				{
					return done[0];
				}
			}
		});
	}

	/** A condition the event thread waits for while it serves the queue. */
	interface Condition
	{
		boolean isMet();
	}

	/** On the event thread: runs queued work until the condition holds. */
	void pumpUntil(Condition condition)
	{
		while (!condition.isMet())
		{
			try
			{
				Runnable r = m_Queue.poll(20, TimeUnit.MILLISECONDS);
				if (r != null)
				{
					runSafely(r);
				}
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** The current form: the last form shown, or the top open dialog. Null before any show. */
	public synchronized Form getCurrent()
	{
		return m_Current;
	}

	synchronized void setCurrent(Form form)
	{
		m_Current = form;
	}

	/** Makes an opening dialog current and returns the form it covers. */
	synchronized Form dialogOpened(Dialog dialog)
	{
		Form previous = m_Current;
		m_OpenDialogs.addElement(dialog);
		m_Current = dialog;
		return previous;
	}

	/**
	 * A disposed dialog leaves the open list. If it is current, the form it covered comes back
	 * (skipping dialogs disposed meanwhile); if something else was shown since, that stays.
	 */
	synchronized void dialogClosed(Dialog dialog)
	{
		m_OpenDialogs.removeElement(dialog);
		if (m_Current == dialog)
		{
			Form f = dialog.getPreviousForm();
			while (f instanceof Dialog && !m_OpenDialogs.contains(f))
			{
				f = ((Dialog) f).getPreviousForm();
			}
			m_Current = f;
		}
	}

	/** The dialogs open now, oldest first. */
	public synchronized Dialog[] getOpenDialogs()
	{
		Dialog[] d = new Dialog[m_OpenDialogs.size()];
		m_OpenDialogs.copyInto(d);
		return d;
	}

	public int getDisplayWidth()
	{
		return 800;
	}

	public int getDisplayHeight()
	{
		return 480;
	}

	/** The game action of a key code: the GAME_ constants map to themselves, other keys to 0. */
	public int getGameAction(int keyCode)
	{
		switch (keyCode)
		{
			case GAME_UP:
			case GAME_DOWN:
			case GAME_LEFT:
			case GAME_RIGHT:
			case GAME_FIRE:
				return keyCode;
			default:
				return 0;
		}
	}
}
