package com.quatelin.mdcclient.targets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.peripherals.PeripheralManager;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Server targets (geofences, code 0xE0): registered, removed, entered and left. */
@RunWith(AppTestRunner.class)
public class TargetsTest
{
	/** Places a few miles apart, away from driver 1001's stops. */
	private static final double A_LAT = 33.7000, A_LON = -84.4000, B_LAT = 33.7300, B_LON = -84.4000, C_LAT = 33.7600, C_LON = -84.4000;

	/** Registers a target of 50 yards whose command 1 notifies the server on entry. */
	private static void register(DispatchServer server, String name, double lat, double lon)
	{
		server.pushTarget("MDC1", 2, name, Double.toString(lat), Double.toString(lon), "50", 0, "1<F>4<F><F><F>");
	}

	/** "name event" of each peripheral status (code 11) received, waiting for count of them. */
	private static List<String> peristats(DispatchServer server, int count) throws Exception
	{
		List<String> got = new ArrayList<String>();
		for (Frame f : server.awaitFrames(DispatchServer.PERIPHERAL_STATUS, count, 15000))
		{
			got.add(f.field(1, 0) + " " + f.field(1, 1));
		}
		return got;
	}

	/** The commands handed to the peripheral layer so far. */
	private static List<String> commandsRun()
	{
		List<String> run = new ArrayList<String>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
		{
			if (PeripheralManager.ACTION_PERIPHERAL_COMMAND.equals(i.getAction()))
			{
				run.add(i.getStringExtra("command"));
			}
		}
		return run;
	}

	@Test
	public void enteringAndLeavingATargetRunsItsCommandsAndNotifiesTheServer() throws Exception
	{
		DispatchServer server = AppHarness.startLoggedIn("1001", "1234");
		// command 1 runs and notifies on entry, command 2 on exit; the target belongs to no stop
		server.pushTarget("MDC1", 2, "G7", Double.toString(A_LAT), Double.toString(A_LON), "50", 0, "1<F>5<F><F><F>gate open",
				"2<F>A<F><F><F>gate close");
		AppHarness.waitFor("the target", 15000, () -> MainAnchorPoint.getAnchor().getTargetMgr().targetsSize() == 1);
		AppHarness.gpsFix(A_LAT, A_LON, 5);
		assertEquals(List.of("G7 6"), peristats(server, 1));
		AppHarness.gpsFix(B_LAT, B_LON, 25);
		assertEquals(List.of("G7 6", "G7 7"), peristats(server, 2));
		AppHarness.waitFor("the exit command", 15000, () -> commandsRun().size() == 2);
		assertEquals(List.of("gate open", "gate close"), commandsRun());
	}

	@Test
	public void removeAllKeepsGarageAndRunTargetsAndRemoveDropsOne() throws Exception
	{
		DispatchServer server = AppHarness.startLoggedIn("1001", "1234");
		// registered before the first fix
		register(server, "S12-PU", A_LAT, A_LON);
		register(server, "G2", A_LAT, A_LON);
		register(server, "R3", B_LAT, B_LON);
		register(server, "R4", C_LAT, C_LON);
		server.pushTarget("MDC1", 4, "R3", "", "", "", 0);
		server.pushTarget("MDC1", 5, "", "", "", "", 0);
		AppHarness.waitFor("the targets kept", 15000, () -> MainAnchorPoint.getAnchor().getTargetMgr().targetsSize() == 2);
		AppHarness.gpsFix(B_LAT, B_LON, 5);
		AppHarness.gpsFix(C_LAT, C_LON, 5);
		AppHarness.gpsFix(A_LAT, A_LON, 5);
		assertEquals(List.of("R4 6", "G2 6"), peristats(server, 2));
	}

	@Test
	public void fixesKeepFlowingWhileManyTargetsNotify() throws Exception
	{
		DispatchServer server = AppHarness.startLoggedIn("1001", "1234");
		for (int i = 0; i < 20; i++)
		{
			register(server, "G" + i, A_LAT, A_LON);
		}
		register(server, "R0", C_LAT, C_LON);
		AppHarness.waitFor("the targets", 15000, () -> MainAnchorPoint.getAnchor().getTargetMgr().targetsSize() == 21);
		// the next fixes come while the entries into twenty targets are being reported
		AppHarness.gpsFix(A_LAT, A_LON, 5);
		AppHarness.gpsFix(B_LAT, B_LON, 5);
		AppHarness.gpsFix(C_LAT, C_LON, 5);
		assertEquals("R0 6", peristats(server, 21).get(20));
	}
}
