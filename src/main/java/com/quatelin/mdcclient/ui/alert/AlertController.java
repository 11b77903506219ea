package com.quatelin.mdcclient.ui.alert;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.dialogs.BasicLWUITDialog;
import com.sun.lwuit.Display;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;

import java.util.LinkedList;

/**
 * Queue of alerts for the driver. Alerts are shown one at a time, oldest first, as OK dialogs on
 * the LWUIT event thread; OK on one shows the next. While the screen is locked alerts only queue
 * up; UIController calls displayAlerts after each show and after unlocking.
 */
public class AlertController
{
	private static AlertController m_Instance = null;

	private final LinkedList<Alert> m_Queue = new LinkedList<Alert>();

	/** The alert dialog on screen, or null. Used on the event thread only. */
	private BasicLWUITDialog m_Showing = null;

	private AlertController()
	{
	}

	public static synchronized AlertController getInstance()
	{
		if(m_Instance == null)
		{
			m_Instance = new AlertController();
		}
		return m_Instance;
	}

	public void addToTail(String heading, String body)
	{
		addToTail(new Alert(heading, body));
	}

	/**
	 * Queues the alert and, unless the screen is locked, starts showing the queue.
	 */
	public void addToTail(Alert alert)
	{
		synchronized(m_Queue)
		{
			m_Queue.addLast(alert);
		}
		RMLogger.getInstance().i(this, "alert queued: " + alert.getHeading());
		if(!UIController.getInstance().getLockController().isLocked())
		{
			displayAlerts();
		}
	}

	/**
	 * Shows the queued alerts one after another (on the event thread; returns at once). An alert
	 * dialog that a newer form has covered is brought back on top first.
	 */
	public void displayAlerts()
	{
		Display.getInstance().callSerially(new Runnable()
		{
			public void run()
			{
				showNext();
			}
		});
	}

	private void showNext()
	{
		if(m_Showing != null && !m_Showing.isDisposed())
		{
			if(Display.getInstance().getCurrent() != m_Showing)
			{
				m_Showing.dispose();
				m_Showing.showPacked(BorderLayout.CENTER, false);
			}
			return;
		}
		Alert alert;
		synchronized(m_Queue)
		{
			alert = m_Queue.poll();
		}
		if(alert == null)
		{
			m_Showing = null;
			return;
		}
		final BasicLWUITDialog dialog = new BasicLWUITDialog(alert.getHeading(), false, alert.getBody());
		dialog.setOKActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if(m_Showing == dialog)
				{
					m_Showing = null;
				}
				showNext();
			}
		});
		m_Showing = dialog;
		dialog.showPacked(BorderLayout.CENTER, false);
	}
}
