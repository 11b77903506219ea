// Stand-in for the LWUIT toolkit (com.sun.lwuit): a dialog form, modal (blocking) or modeless.
package com.sun.lwuit;

/**
 * Showing makes the dialog the display's current form. A modal show blocks its caller until
 * dispose(): off the event thread the caller waits (the dialog is made current through the
 * queue); on the event thread the queue keeps being served meanwhile, so taps on the dialog's
 * buttons get processed. It returns the Command that closed the dialog, or null. A command
 * fired on the dialog (e.g. by a Button built from a Command) disposes it when auto-dispose is
 * on (the default). dispose() brings back the form that was current before. With a timeout,
 * the dialog disposes itself that many ms after it is shown.
 */
public class Dialog extends Form
{
	private final Object m_Lock = new Object();
	private int m_ShowCount;
	private boolean m_Showing;
	private boolean m_Open;
	private boolean m_Modal;
	private boolean m_AutoDispose = true;
	private long m_Timeout;
	private String m_Position;
	private Command m_LastCommand;
	private Form m_PreviousForm;

	public Dialog()
	{
		this("");
	}

	public Dialog(String title)
	{
		super(title);
		setUIID("Dialog");
	}

	/** Modal show; returns when the dialog is disposed. */
	public void show()
	{
		showImpl(true);
	}

	/** Modal show; returns the command that closed the dialog, or null. */
	public Command showDialog()
	{
		return showImpl(true);
	}

	/** Shows the dialog packed at a BorderLayout position; blocks when modal. */
	public Command showPacked(String position, boolean modal)
	{
		m_Position = position;
		return showImpl(modal);
	}

	/** Shows the dialog with the given insets; blocks when modal. */
	public Command show(int top, int bottom, int left, int right, boolean includeTitle, boolean modal)
	{
		return showImpl(modal);
	}

	/** Shows the dialog without blocking the caller. */
	public void showModeless()
	{
		showImpl(false);
	}

	private Command showImpl(boolean modal)
	{
		final Display display = Display.getInstance();
		final int showId;
		synchronized (m_Lock)
		{
			if (m_Showing)
			{
				return null;
			}
			m_Showing = true;
			m_Modal = modal;
			m_LastCommand = null;
			showId = ++m_ShowCount;
		}
		if (display.isEdt())
		{
			open(showId);
			if (modal)
			{
				display.pumpUntil(new Display.Condition()
				{
					public boolean isMet()
					{
						return !isShowing(showId);
					}
				});
			}
		}
		else
		{
			display.callSerially(new Runnable()
			{
				public void run()
				{
					open(showId);
				}
			});
			if (modal)
			{
				synchronized (m_Lock)
				{
					while (m_Showing && m_ShowCount == showId)
					{
						try
						{
							m_Lock.wait();
						}
						catch (InterruptedException e)
						{
							Thread.currentThread().interrupt();
							break;
						}
					}
				}
			}
		}
		synchronized (m_Lock)
		{
			return modal ? m_LastCommand : null;
		}
	}

	private boolean isShowing(int showId)
	{
		synchronized (m_Lock)
		{
			return m_Showing && m_ShowCount == showId;
		}
	}

	/** On the event thread: makes the dialog current unless it was disposed before that. */
	private void open(final int showId)
	{
		long timeout;
		synchronized (m_Lock)
		{
			if (!m_Showing || m_ShowCount != showId || m_Open)
			{
				return;
			}
			m_Open = true;
			timeout = m_Timeout;
			m_PreviousForm = Display.getInstance().dialogOpened(this);
		}
		if (timeout > 0)
		{
			startTimer(showId, timeout);
		}
	}

	private void startTimer(final int showId, final long timeout)
	{
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(timeout);
				}
				catch (InterruptedException e)
				{
					return;
				}
				Display.getInstance().callSerially(new Runnable()
				{
					public void run()
					{
						if (isShowing(showId))
						{
							dispose();
						}
					}
				});
			}
		}, "DialogTimeout");
		t.setDaemon(true);
		t.start();
	}

	/** Closes the dialog, brings back the form it covered and releases a blocked modal caller. */
	public void dispose()
	{
		boolean wasOpen;
		synchronized (m_Lock)
		{
			if (!m_Showing)
			{
				return;
			}
			wasOpen = m_Open;
			m_Showing = false;
			m_Open = false;
			m_Lock.notifyAll();
		}
		if (wasOpen)
		{
			Display.getInstance().dialogClosed(this);
		}
	}

	/** True when the dialog is not showing (never shown, or disposed). */
	public boolean isDisposed()
	{
		synchronized (m_Lock)
		{
			return !m_Showing;
		}
	}

	/** True while shown as a modal dialog. */
	public boolean isModal()
	{
		synchronized (m_Lock)
		{
			return m_Showing && m_Modal;
		}
	}

	/** Disposes the dialog ms milliseconds after it is shown (0 = never); if shown now, from now. */
	public void setTimeout(long ms)
	{
		int showId = 0;
		synchronized (m_Lock)
		{
			m_Timeout = ms;
			if (m_Open)
			{
				showId = m_ShowCount;
			}
		}
		if (showId != 0 && ms > 0)
		{
			startTimer(showId, ms);
		}
	}

	public boolean isAutoDispose() { return m_AutoDispose; }
	public void setAutoDispose(boolean autoDispose) { m_AutoDispose = autoDispose; }

	/** The BorderLayout position given to showPacked, or null. */
	public String getDialogPosition() { return m_Position; }

	/** The command that closed (or last fired on) the dialog. */
	public Command getLastCommandPressed()
	{
		synchronized (m_Lock)
		{
			return m_LastCommand;
		}
	}

	Form getPreviousForm()
	{
		return m_PreviousForm;
	}

	/** Records the command and closes the dialog when auto-dispose is on. */
	protected void actionCommand(Command cmd)
	{
		synchronized (m_Lock)
		{
			m_LastCommand = cmd;
		}
		if (m_AutoDispose)
		{
			dispose();
		}
	}
}
