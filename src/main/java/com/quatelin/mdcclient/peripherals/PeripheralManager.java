package com.quatelin.mdcclient.peripherals;

import android.content.Context;
import android.content.Intent;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.CommandDO;
import com.quatelin.mdcclient.lib.objects.TargetDO;
import com.quatelin.mdcclient.protocol.messages.TargetMessage;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.sun.lwuit.impl.android.LWUITActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs the commands of geofence targets on the vehicle's peripherals. The device has no
 * peripheral bus of its own: each command is handed to the peripheral layer as the broadcast
 * ACTION_PERIPHERAL_COMMAND (extras: target, command number, command text, position).
 * <p>
 * A command that must wait (for success, or for all its retries to fail) leads a group: the
 * commands after it with the same trigger are run after it, in order, instead of on their own,
 * each only when the wait rule of the one before lets it.
 * The groups outlive this object, since the anchor hands out a new manager on every call.
 */
public class PeripheralManager
{
	public static final String ACTION_PERIPHERAL_COMMAND = "com.quatelin.mdcclient.action.PERIPHERAL_COMMAND";

	// group leader -> the commands that follow it
	private static final Map<CommandDO, CommandDO[]> s_Groups = new WeakHashMap<CommandDO, CommandDO[]>();

	private final MainAnchorPoint m_Anchor;

	public PeripheralManager(MainAnchorPoint anchor)
	{
		m_Anchor = anchor;
	}

	/**
	 * Groups the lead command with the commands after it that fire on the same trigger (entry or
	 * exit); those are marked as part of the group.
	 *
	 * @return the group, leader first
	 */
	public CommandDO[] groupCommandsTogether(TargetDO target, CommandDO leader, CommandDO[] commands, int leaderIndex)
	{
		ArrayList<CommandDO> group = new ArrayList<CommandDO>();
		group.add(leader);
		for (int i = leaderIndex + 1; commands != null && i < commands.length; i++)
		{
			CommandDO cmd = commands[i];
			if ((leader.doCommandOnEntry() && cmd.doCommandOnEntry()) || (leader.doCommandOnExit() && cmd.doCommandOnExit()))
			{
				cmd.setMarkedAsPartOfGroup(true);
				group.add(cmd);
			}
		}
		CommandDO[] result = group.toArray(new CommandDO[group.size()]);
		synchronized (s_Groups)
		{
			s_Groups.put(leader, result);
		}
		RMLogger.getInstance().ta(this, "Grouped " + result.length + " commands of target " + (target == null ? "?" : target.getName()));
		return result;
	}

	/**
	 * Runs the command, and when it leads a group, the rest of the group after it, one by one as
	 * long as each command's wait rule lets the next one go: after success for "wait for success",
	 * after failure for "wait until all retries fail" (the next command is the fallback).
	 */
	public void executeCmdAssociatedWithTarget(CommandDO command)
	{
		CommandDO[] group;
		synchronized (s_Groups)
		{
			group = s_Groups.get(command);
		}
		boolean ok = execute(command, command.getTargetName());
		for (int i = 1; group != null && i < group.length && proceedAfter(group[i - 1], ok); i++)
		{
			group[i].setGPSInfo(command.getGPSInfo());
			ok = execute(group[i], command.getTargetName());
		}
	}

	private static boolean proceedAfter(CommandDO command, boolean succeeded)
	{
		if (command.dontProceedToNextCmdUntilSuccesfulResponse())
		{
			return succeeded;
		}
		if (command.dontProceedToNextCmdUntilAllRetryFail())
		{
			return !succeeded;
		}
		return true;
	}

	/**
	 * Executes the commands of a target message with the "execute" action now, in order.
	 */
	public void executeNowCommand(TargetMessage message)
	{
		TargetDO target = message.getTargetDO();
		if (target == null || target.getCommands() == null)
		{
			RMLogger.getInstance().ta(this, "Execute request without commands.");
			return;
		}
		for (CommandDO command : target.getCommands())
		{
			execute(command, target.getName());
		}
	}

	/**
	 * @return true when the command was handed to the peripheral layer
	 */
	private boolean execute(CommandDO command, String targetName)
	{
		Context context = LWUITActivity.currentActivity != null ? LWUITActivity.currentActivity.getApplicationContext() : null;
		if (context == null)
		{
			RMLogger.getInstance().e(this, "No context to run " + command.zString());
			return false;
		}
		Intent intent = new Intent(ACTION_PERIPHERAL_COMMAND);
		intent.putExtra("target", targetName);
		intent.putExtra("commandNumber", command.getCmdNum());
		intent.putExtra("command", command.getCmdString());
		intent.putExtra("device", m_Anchor.getConfigData().getDeviceID());
		GPSInfo gps = command.getGPSInfo();
		if (gps != null)
		{
			intent.putExtra("latitude", gps.getLatitude());
			intent.putExtra("longitude", gps.getLongitude());
		}
		try
		{
			context.sendBroadcast(intent);
			RMLogger.getInstance().ta(this, "Command sent to the peripherals: " + command.zString());
			return true;
		}
		catch (RuntimeException e)
		{
			RMLogger.getInstance().e(this, "Command " + command.zString() + " failed: " + e);
			return false;
		}
	}
}
