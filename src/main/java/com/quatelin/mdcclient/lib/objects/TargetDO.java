package com.quatelin.mdcclient.lib.objects;

import java.util.ArrayList;

/**
 * A geofence target sent by the server in the peripheral control message (code 0xE0), with the
 * commands to run when the vehicle enters or leaves it.
 * <p>
 * Built from the message's INFO text (after SOX, without EOM). Sections are separated by 0x04,
 * fields by 0x06; a missing trailing field reads as empty.
 * <pre>
 * section 0, the target:
 *   0 action      decimal: 1 execute now (default when empty), 2 register, 3 execute named,
 *                 4 remove, 5 remove all (targets named "G..." or "R..." are kept)
 *   1 name        trip stop targets are named "S&lt;stop id&gt;-...", run/garage targets "R..."/"G..."
 *   2 latitude    decimal degrees
 *   3 longitude   decimal degrees
 *   4 radius      yards; empty = the target is never analyzed
 *   5 fire count  decimal; empty or 0 = every real entry fires, n = only the n-th detection fires
 * sections 1..n, one command each:
 *   0 command number   decimal, echoed in the peripheral status message
 *   1 flags            hex: 1 run on entry, 2 run on exit, 4 notify server on entry,
 *                      8 notify server on exit, 10 hold the next command until this one succeeds,
 *                      20 hold the next command until all retries of this one fail
 *   2 entry angle      degrees; empty = any heading
 *   3 exit angle       degrees; empty = any heading
 *   4 command text     handed to the peripheral layer
 * </pre>
 * Example, with | for 0x06 and ^ for 0x04: register "S1042-A" at 40.1/-75.2, 50 yards, notifying
 * the server on entry and on exit: {@code 2|S1042-A|40.1|-75.2|50|0^1|C|||}.
 */
public class TargetDO
{
	/** Event reported in the peripheral status message when a target is entered. */
	public static final int PCTL_ACTION_EVENT__ENTERED_TARGET	= 6;
	/** Event reported in the peripheral status message when a target is left. */
	public static final int PCTL_ACTION_EVENT__EXITED_TARGET	= 7;

	private static final int STATUS_ENTERED			= 1;
	private static final int STATUS_FIRED			= 2;
	private static final int STATUS_REALLY_ENTERED	= 4;

	private final String	m_Action;
	private final String	m_Name;
	private final String	m_Latitude;
	private final String	m_Longitude;
	private final String	m_Radius;
	private final int		m_NumFire;
	private final CommandDO[] m_Commands;

	private int		m_StatusFlags;
	private int		m_NumDetected;
	private double	m_DistFromDriver = Double.MAX_VALUE;
	private int		m_MUWKey;
	private int		m_MUWID;

	/**
	 * @param info the INFO part of the 0xE0 message, laid out as described above
	 */
	public TargetDO(String info)
	{
		String[] sections = (info == null ? "" : info).split("\u0004", -1);
		String[] target = sections[0].split("\u0006", -1);
		m_Action = field(target, 0);
		m_Name = field(target, 1);
		m_Latitude = field(target, 2);
		m_Longitude = field(target, 3);
		m_Radius = field(target, 4);
		m_NumFire = parseInt(field(target, 5), 10);

		ArrayList<CommandDO> commands = new ArrayList<CommandDO>();
		for (int i = 1; i < sections.length; i++)
		{
			String[] cmd = sections[i].split("\u0006", -1);
			if (field(cmd, 0).length() == 0 && field(cmd, 4).length() == 0)
			{
				continue;	// empty section, e.g. a trailing separator
			}
			commands.add(new CommandDO(m_Name, parseInt(field(cmd, 0), 10), parseInt(field(cmd, 1), 16),
					field(cmd, 2), field(cmd, 3), field(cmd, 4)));
		}
		m_Commands = commands.isEmpty() ? null : commands.toArray(new CommandDO[commands.size()]);
	}

	private static String field(String[] fields, int idx)
	{
		return idx < fields.length ? fields[idx].trim() : "";
	}

	private static int parseInt(String s, int radix)
	{
		try
		{
			return s.length() == 0 ? 0 : Integer.parseInt(s, radix);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** The action field as sent; empty means execute. */
	public String getAction() { return m_Action; }
	public String getName() { return m_Name; }
	/** Radius in yards as sent; may be empty. */
	public String getRadius() { return m_Radius; }
	public String getLAT() { return m_Latitude; }
	public String getLON() { return m_Longitude; }
	/** The commands in message order, or null when the target has none. */
	public CommandDO[] getCommands() { return m_Commands; }

	public synchronized double getDistFromDriver() { return m_DistFromDriver; }
	public synchronized void setDistFromDriver(double yards) { m_DistFromDriver = yards; }

	public synchronized boolean isEntered() { return (m_StatusFlags & STATUS_ENTERED) != 0; }
	public synchronized boolean isReallyEntered() { return (m_StatusFlags & STATUS_REALLY_ENTERED) != 0; }
	public synchronized boolean isAlreadyFired() { return (m_StatusFlags & STATUS_FIRED) != 0; }
	public synchronized void setTargetFired() { m_StatusFlags |= STATUS_FIRED; }
	/** ORs in 1 (entered) or 4 (really entered). */
	public synchronized void setStatusFlags(int flags) { m_StatusFlags |= flags; }
	/** Clears entered, really entered and fired; the detection count stays. */
	public synchronized void clearStatus() { m_StatusFlags = 0; }

	public int getNumFire() { return m_NumFire; }
	public synchronized int getNumDected() { return m_NumDetected; }
	public synchronized void incrementDectionCount() { m_NumDetected++; }

	public int getMUWKey() { return m_MUWKey; }
	public void setMUWKey(int key) { m_MUWKey = key; }
	public void setMUWID(int id) { m_MUWID = id; }

	@Override
	public String toString()
	{
		return "Target " + m_Name + " action: " + m_Action + " at " + m_Latitude + "/" + m_Longitude + " radius: " + m_Radius
				+ " yd, fire count: " + m_NumFire + ", commands: " + (m_Commands == null ? 0 : m_Commands.length)
				+ ", status: " + m_StatusFlags + ", detected: " + m_NumDetected + ", MUW: " + m_MUWID + "/" + m_MUWKey;
	}
}
