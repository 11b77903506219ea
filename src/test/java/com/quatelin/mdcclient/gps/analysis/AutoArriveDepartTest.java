package com.quatelin.mdcclient.gps.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.sun.lwuit.Display;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Automatic arrival and departure at a stop's radius, and the target check on Arrive. */
@RunWith(AppTestRunner.class)
public class AutoArriveDepartTest
{
	/** Trip 301's pickup (radius 40 yards) in driver 1003's manifest. */
	private static final double PU_LAT = 33.9562, PU_LON = -83.9880;

	private static DispatchServer login(String setupFlags, String stopRadius) throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		server.getData().getDriver("1003").set("setupFlags", setupFlags);
		server.getData().getDriver("1003").set("stopRadius", stopRadius);
		AppHarness.startAtLogin(server, "0");
		AppHarness.login("1003", "4321", "1000");
		AppHarness.waitFor("the first stop", 15000, () -> AppHarness.texts().contains("Arrive"));
		return server;
	}

	/** The n-th manifest action (code 4), for trip 301, waiting for it. */
	private static Frame action(DispatchServer server, int n) throws Exception
	{
		List<Frame> actions = server.awaitFrames(DispatchServer.MANIFEST_ACTION, n, 15000);
		assertEquals(n, actions.size());
		Frame f = actions.get(n - 1);
		assertEquals("301", f.field(2, 1));
		return f;
	}

	@Test
	public void arrivesInsideAStopsRadiusAndDepartsOnLeavingIt() throws Exception
	{
		// auto-arrive and target check on, fleet stop radius 60 yards
		DispatchServer server = login("8000303", "60");
		AppHarness.gpsFix(PU_LAT, PU_LON, 0);
		Frame arrive = action(server, 1);
		assertEquals("1", arrive.field(2, 2));
		assertEquals(arrive.field(3, 5), arrive.field(1, 0));
		AppHarness.waitFor("Depart", 15000, () -> AppHarness.texts().contains("Depart"));
		AppHarness.tap("Depart");
		AppHarness.waitFor("the departure screen", 15000, () -> AppHarness.texts().contains("Back"));
		AppHarness.tap("Depart");
		AppHarness.waitFor("the fare screen", 15000, () -> AppHarness.texts().contains("Select"));
		AppHarness.tap("Select");
		AppHarness.waitFor("the departure screen", 15000, () -> AppHarness.texts().contains("Send"));
		AppHarness.tap("Send");
		assertEquals("2", action(server, 2).field(2, 2));
		AppHarness.gpsFix(PU_LAT + 0.01, PU_LON, 25);
		assertEquals("6", action(server, 3).field(2, 2));
	}

	/**
	 * Selects another row and then the first stop again, as a finger on the list does (its
	 * buttons are rebuilt); then whether Arrive is usable, null while it is not shown.
	 */
	private static Boolean arriveEnabledAfterReselect()
	{
		Display.getInstance().callSeriallyAndWait(() -> ManifestTable.getInstance().getManifestList().setSelectedIndex(1));
		Display.getInstance().callSeriallyAndWait(() -> ManifestTable.getInstance().getManifestList().setSelectedIndex(0));
		AppHarness.settle();
		try
		{
			return AppHarness.button("Arrive").isEnabled();
		}
		catch (AssertionError notShown)
		{
			return null;
		}
	}

	@Test
	public void targetCheckGreysArriveOutsideTheRadius() throws Exception
	{
		// target check on; no auto-arrive, no fleet stop radius
		login("8000302", "0");
		AppHarness.gpsFix(PU_LAT + 0.01, PU_LON, 0);
		AppHarness.waitFor("Arrive greyed", 15000, () -> Boolean.FALSE.equals(arriveEnabledAfterReselect()));
		AppHarness.gpsFix(PU_LAT, PU_LON, 0);
		AppHarness.waitFor("Arrive usable", 15000, () -> Boolean.TRUE.equals(arriveEnabledAfterReselect()));
	}

	@Test
	public void fleetStopRadiusAloneRecordsTheArrivalForTheDriversArrive() throws Exception
	{
		// no auto-arrive flag: the analyzer runs for the fleet stop radius and only records the time
		DispatchServer server = login("8000300", "60");
		AppHarness.gpsFix(PU_LAT, PU_LON, 0);
		AppHarness.waitFor("the arrival recorded", 15000, () -> MUW_RecordManager.getInstance().getMUW(3010).getAddressOneDO().getAutoArriveEvent() != null);
		assertTrue(server.getReceived(DispatchServer.MANIFEST_ACTION).isEmpty());
		AppHarness.tap("Arrive");
		AppHarness.waitFor("the action screen", 15000, () -> AppHarness.texts().contains("Back"));
		AppHarness.tap("Arrive");
		Frame arrive = action(server, 1);
		assertEquals("1", arrive.field(2, 2));
		assertEquals(arrive.field(3, 5), arrive.field(1, 0));
	}
}
