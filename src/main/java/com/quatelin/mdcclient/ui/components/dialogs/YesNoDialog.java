package com.quatelin.mdcclient.ui.components.dialogs;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Display;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.FlowLayout;

import java.lang.reflect.Method;

/**
 * A question with Yes and No. It shows itself: the constructor queues the show on the LWUIT event
 * thread, so the actions its creator sets right after construction are in place when the driver
 * answers. Each answer closes the dialog and then invokes its action, a method called by
 * reflection on a target with arguments; no method means the answer only closes the dialog.
 */
public class YesNoDialog extends Dialog
{
	private final MainAnchorPoint m_Anchor;
	private Object m_YesTarget, m_NoTarget;
	private Object[] m_YesArgs, m_NoArgs;
	private Method m_YesMethod, m_NoMethod;

	/**
	 * @param modal whether the (queued) show blocks the event thread until answered
	 */
	public YesNoDialog(MainAnchorPoint anchor, String title, String body, final boolean modal)
	{
		super(title != null ? title : "");
		m_Anchor = anchor;
		setLayout(new BorderLayout());
		addComponent(BorderLayout.CENTER, BasicLWUITDialog.createBody(body));

		MediumButton yes = new MediumButton("Yes");
		MediumButton no = new MediumButton("No");
		yes.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
				invoke(m_YesTarget, m_YesArgs, m_YesMethod);
			}
		});
		no.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
				invoke(m_NoTarget, m_NoArgs, m_NoMethod);
			}
		});
		Container buttons = new Container(new FlowLayout(Component.CENTER));
		buttons.addComponent(yes);
		buttons.addComponent(no);
		addComponent(BorderLayout.SOUTH, buttons);

		Display.getInstance().callSerially(new Runnable()
		{
			public void run()
			{
				showPacked(BorderLayout.CENTER, modal);
			}
		});
	}

	public synchronized void setYesAction(Object target, Object[] args, Method method)
	{
		m_YesTarget = target;
		m_YesArgs = args;
		m_YesMethod = method;
	}

	public synchronized void setNoAction(Object target, Object[] args, Method method)
	{
		m_NoTarget = target;
		m_NoArgs = args;
		m_NoMethod = method;
	}

	private void invoke(Object target, Object[] args, Method method)
	{
		if(method == null)
		{
			return;
		}
		try
		{
			method.setAccessible(true);
			method.invoke(target, args != null ? args : new Object[0]);
		}
		catch(Exception e)
		{
			RMLogger.getInstance().e(this, "Answer action " + method.getName() + " failed for device "
					+ m_Anchor.getConfigData().getDeviceID() + ": " + UsefulTools.getExceptionStackTrace(e));
		}
	}
}
