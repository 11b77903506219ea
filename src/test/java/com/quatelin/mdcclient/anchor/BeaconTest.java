package com.quatelin.mdcclient.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.nearby.messages.Messages;
import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;
import dispatchserver.ServerData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Beacons at a fixed-route stop: the app scans near the stop and reports the closest beacon. */
@RunWith(AppTestRunner.class)
public class BeaconTest
{
	private static final String NAMESPACE = "526f7574656d61746368";
	private static final double STOP_LAT = 33.7000, STOP_LON = -84.4000;

	/** The beacon messages (code 15) received: "beacon|stop|status". */
	private static List<String> beacons(DispatchServer server)
	{
		List<String> got = new ArrayList<String>();
		for (Frame f : server.getReceived(DispatchServer.FALLBACK_OR_BEACON))
		{
			got.add(String.join("|", f.fields(0)));
		}
		return got;
	}

	@Test
	public void nearABeaconStopReportsTheClosestBeaconAndItsExit() throws Exception
	{
		DispatchServer server = standAtBeaconStop("S501_{\"DailyTimeTableID\":77}");
		assertEquals("526F7574656D617463680000000000A1|77|38", beacons(server).get(0));
		AppHarness.gpsFix(STOP_LAT + 0.01, STOP_LON, 20);
		AppHarness.waitFor("the beacon's exit", 15000, () -> beacons(server).contains("526F7574656D617463680000000000A1|77|39"));
	}

	/** A stop whose additional info has no timetable part reports timetable 0. */
	@Test
	public void aStopWithoutTimetableReportsTimetableZero() throws Exception
	{
		assertEquals("526F7574656D617463680000000000A1|0|38", beacons(standAtBeaconStop("S501")).get(0));
	}

	/** Logs in to a manifest of one fixed-route stop with this additional info, stands at it and waits for its closest beacon. */
	private static DispatchServer standAtBeaconStop(String additionalInfo) throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		server.getData().getDriver("1001").set("deltaDistance", "0");
		// the day's manifest: one fixed-route stop (no pickup, one button)
		Map<String, String> stop = new HashMap<String, String>();
		stop.put("kind", "4");
		stop.put("id", "501");
		stop.put("behavior", "24");
		stop.put("doName", "Main St & 5th");
		stop.put("doSort", "10");
		stop.put("doLat", Double.toString(STOP_LAT));
		stop.put("doLon", Double.toString(STOP_LON));
		stop.put("doRadius", "50");
		stop.put("additionalInfo", additionalInfo);
		List<String[]> manifest = server.getData().getManifest("1001");
		manifest.clear();
		manifest.add(ServerData.toMUW(stop, "1001", "test"));
		AppHarness.startAtLogin(server, "0");
		AppHarness.login("1001", "1234", "1000");
		server.pushTarget("MDC1", 2, "S501-DO", Double.toString(STOP_LAT), Double.toString(STOP_LON), "50", 0, "1<F>C<F><F><F>");
		AppHarness.waitFor("the stop's target", 15000, () -> MainAnchorPoint.getAnchor().getTargetMgr().targetsSize() == 1);
		AppHarness.gpsFix(STOP_LAT, STOP_LON, 0);
		assertNotNull(server.awaitFrame(DispatchServer.PERIPHERAL_STATUS, 15000));
		// still stopped at the stop: the scan starts; the beacons around are seen while it runs
		AppHarness.gpsFix(STOP_LAT, STOP_LON, 0);
		AppHarness.waitFor("the closest beacon", 30000, () -> {
			Messages.reportBeacon(NAMESPACE, "0000000000b2", -80);
			Messages.reportBeacon(NAMESPACE, "0000000000a1", -60);
			AppHarness.settle();
			// the scan picks the closest beacon every 20 seconds
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
			return !beacons(server).isEmpty();
		});
		return server;
	}
}
