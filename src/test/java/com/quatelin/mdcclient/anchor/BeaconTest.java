package com.quatelin.mdcclient.anchor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.nearby.messages.Messages;
import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;
import dispatchserver.ServerData;

import java.time.Duration;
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

	@Test
	public void nearABeaconStopReportsTheClosestBeaconAndItsExit() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		server.getData().getDriver("1001").set("deltaDistance", "0");
		// the day's manifest: one fixed-route stop (no pickup, one button) whose timetable entry is 77
		Map<String, String> stop = new HashMap<String, String>();
		stop.put("kind", "4");
		stop.put("id", "501");
		stop.put("behavior", "24");
		stop.put("doName", "Main St & 5th");
		stop.put("doSort", "10");
		stop.put("doLat", Double.toString(STOP_LAT));
		stop.put("doLon", Double.toString(STOP_LON));
		stop.put("doRadius", "50");
		stop.put("additionalInfo", "S501_{\"DailyTimeTableID\":77}");
		List<String[]> manifest = server.getData().getManifest("1001");
		manifest.clear();
		manifest.add(ServerData.toMUW(stop, "1001", "test"));
		AppHarness.startAtLogin(server, "0");
		AppHarness.login("1001", "1234", "1000");
		server.pushTarget("MDC1", 2, "S501-DO", Double.toString(STOP_LAT), Double.toString(STOP_LON), "50", 0, "1<F>C<F><F><F>");
		AppHarness.gpsFix(STOP_LAT, STOP_LON, 0);
		server.awaitFrame(DispatchServer.PERIPHERAL_STATUS, 15000);
		// stopped at the stop: the scan starts
		AppHarness.gpsFix(STOP_LAT, STOP_LON, 0);
		AppHarness.showTab("Info");
		AppHarness.waitFor("the scan", 15000, () -> AppHarness.texts().contains("Scanning For Beacons"));
		Messages.reportBeacon(NAMESPACE, "0000000000b2", -80);
		Messages.reportBeacon(NAMESPACE, "0000000000a1", -60);
		Messages.reportBeacon(NAMESPACE, "0000000000a1", -64);
		AppHarness.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		Frame enter = server.awaitFrame(DispatchServer.FALLBACK_OR_BEACON, 15000);
		assertEquals("526F7574656D617463680000000000A1|77|38", String.join("|", enter.fields(0)));
		AppHarness.gpsFix(STOP_LAT + 0.01, STOP_LON, 20);
		List<Frame> beacons = server.awaitFrames(DispatchServer.FALLBACK_OR_BEACON, 2, 15000);
		assertEquals("526F7574656D617463680000000000A1|77|39", String.join("|", beacons.get(1).fields(0)));
	}
}
