package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.protocol.sections.GPSInfo;

/**
 * One command of a geofence target (see TargetDO for the message layout): what to run, and
 * whether to notify the server, on entry into and exit from the target.
 */
public class CommandDO
{
	private static final int FLAG_CMD_ON_ENTRY				= 0x01;
	private static final int FLAG_CMD_ON_EXIT				= 0x02;
	private static final int FLAG_NOTIFY_ON_ENTRY			= 0x04;
	private static final int FLAG_NOTIFY_ON_EXIT				= 0x08;
	private static final int FLAG_WAIT_FOR_SUCCESS			= 0x10;
	private static final int FLAG_WAIT_FOR_ALL_RETRIES_FAIL	= 0x20;

	private final String	m_TargetName;
	private final int		m_CmdNum;
	private final int		m_Flags;
	private final String	m_EntryAngle;
	private final String	m_ExitAngle;
	private final String	m_CmdString;
	private boolean			m_PartOfGroup;
	private GPSInfo			m_GPSInfo;

	public CommandDO(String targetName, int cmdNum, int flags, String entryAngle, String exitAngle, String cmdString)
	{
		m_TargetName = targetName;
		m_CmdNum = cmdNum;
		m_Flags = flags;
		m_EntryAngle = entryAngle == null ? "" : entryAngle;
		m_ExitAngle = exitAngle == null ? "" : exitAngle;
		m_CmdString = cmdString == null ? "" : cmdString;
	}

	public String getTargetName() { return m_TargetName; }
	public int getCmdNum() { return m_CmdNum; }
	public int getFlags() { return m_Flags; }
	/** Degrees as text; empty when any heading is accepted. */
	public String getEntryAngle() { return m_EntryAngle; }
	public String getExitAngle() { return m_ExitAngle; }
	public String getCmdString() { return m_CmdString; }

	public boolean doCommandOnEntry() { return (m_Flags & FLAG_CMD_ON_ENTRY) != 0; }
	public boolean doCommandOnExit() { return (m_Flags & FLAG_CMD_ON_EXIT) != 0; }
	public boolean doNotifyServerOnEntry() { return (m_Flags & FLAG_NOTIFY_ON_ENTRY) != 0; }
	public boolean doNotifyServerOnExit() { return (m_Flags & FLAG_NOTIFY_ON_EXIT) != 0; }
	public boolean dontProceedToNextCmdUntilSuccesfulResponse() { return (m_Flags & FLAG_WAIT_FOR_SUCCESS) != 0; }
	public boolean dontProceedToNextCmdUntilAllRetryFail() { return (m_Flags & FLAG_WAIT_FOR_ALL_RETRIES_FAIL) != 0; }

	/** True once PeripheralManager has put this command in a group led by an earlier command. */
	public synchronized boolean isMarkedAsPartOfGroup() { return m_PartOfGroup; }
	public synchronized void setMarkedAsPartOfGroup(boolean partOfGroup) { m_PartOfGroup = partOfGroup; }

	/** The fix at which the command was triggered. */
	public synchronized void setGPSInfo(GPSInfo gpsInfo) { m_GPSInfo = gpsInfo; }
	public synchronized GPSInfo getGPSInfo() { return m_GPSInfo; }

	/** Short form for log lines. */
	public String zString()
	{
		return "Cmd #" + m_CmdNum + " of " + m_TargetName + ": " + m_CmdString;
	}

	@Override
	public String toString()
	{
		return zString() + " flags: " + Integer.toHexString(m_Flags) + " entry angle: " + m_EntryAngle
				+ " exit angle: " + m_ExitAngle + (m_PartOfGroup ? " (grouped)" : "");
	}
}
