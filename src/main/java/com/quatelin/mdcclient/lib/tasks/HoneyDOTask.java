package com.quatelin.mdcclient.lib.tasks;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;
import com.quatelin.mdcclient.protocol.sections.HoneyDoSection;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.panes.LoginPane;

/**
 * Carries out a server's honey-do request that acts on the driver's session:
 * <ul>
 * <li>5 sign-off: the driver is logged off remotely (the login screen then says so);</li>
 * <li>6 sign-in: the driver is logged in remotely; specifics {@code userID SSP PIN SSP vehicle}
 * (vehicle may be left out).</li>
 * </ul>
 */
public class HoneyDOTask extends Task
{
	private final int m_Request;
	private final String m_Specifics;

	public HoneyDOTask(int request, String specifics)
	{
		m_Request = request;
		m_Specifics = (specifics == null) ? "" : specifics;
	}

	@Override
	public void execute() throws Exception
	{
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		switch (m_Request)
		{
		case HoneyDoSection.HDR_SIGNOFF:
			if (!anchor.isDriverLoggedIn())
			{
				RMLogger.getInstance().i(this, "Remote sign-off ignored; no driver is logged in.");
				return;
			}
			anchor.setRemoteLogout(true);
			new Thread(new LogOffTask(), "LogOffTask (remote)").start();
			break;
		case HoneyDoSection.HDR_SIGNIN:
			if (anchor.isDriverLoggedIn())
			{
				RMLogger.getInstance().i(this, "Remote sign-in ignored; a driver is already logged in.");
				return;
			}
			String[] f = BaseInfo.split(m_Specifics, MessageFormatter.SSP_InfoSubSecSep);
			if (BaseInfo.field(f, 0).length() == 0)
			{
				throw new IllegalArgumentException("Remote sign-in without a user ID: '" + m_Specifics + "'");
			}
			DisplayContainer current = UIController.getInstance().getCurrentDisplay();
			LoginPane pane;
			if (current instanceof LoginPane)
			{
				pane = (LoginPane) current;
			}
			else
			{
				pane = new LoginPane();
				UIController.getInstance().show(pane);
			}
			pane.login(BaseInfo.field(f, 0).trim(), BaseInfo.field(f, 1).trim(), BaseInfo.field(f, 2).trim());
			break;
		default:
			RMLogger.getInstance().w(this, "Honey-do request " + m_Request + " is not a session request.");
			break;
		}
	}
}
