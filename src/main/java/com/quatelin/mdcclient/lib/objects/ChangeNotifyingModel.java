package com.quatelin.mdcclient.lib.objects;

import com.sun.lwuit.Display;
import com.sun.lwuit.events.DataChangedListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the models the screens follow: each listener is kept once and is told of a change
 * (DataChangedListener.CHANGED, index -1) on the LWUIT event thread.
 */
public abstract class ChangeNotifyingModel
{
	private final CopyOnWriteArrayList<DataChangedListener> m_Listeners = new CopyOnWriteArrayList<DataChangedListener>();

	public void addDataChangedListener(DataChangedListener l)
	{
		m_Listeners.addIfAbsent(l);
	}

	/** Tells the listeners of a change, later, on the LWUIT event thread. */
	protected void fireChanged()
	{
		Display.getInstance().callSerially(new Runnable()
		{
			public void run()
			{
				for (DataChangedListener l : m_Listeners)
					l.dataChanged(DataChangedListener.CHANGED, -1);
			}
		});
	}
}
