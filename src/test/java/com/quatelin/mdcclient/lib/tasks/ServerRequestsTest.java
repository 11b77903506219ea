package com.quatelin.mdcclient.lib.tasks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.lib.utils.AppClock;

import dispatchserver.DispatchServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** What the app asks the server for besides logging in: its time (0x400/0x500); the admin password (0x700/0x800) is in ConfigPaneTest. */
@RunWith(AppTestRunner.class)
public class ServerRequestsTest
{
	private static final long OFFSET = (3 * 60 + 7) * 60000L;

	private static String serverTime()
	{
		return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + OFFSET));
	}

	@Test
	public void timeSyncSetsTheAppClock() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		server.setClockOffset(OFFSET);
		AppHarness.startAtLogin(server, "0");
		assertNotNull(server.awaitFrame(DispatchServer.TIMESYNC_REQUEST, 15000));
		String before = serverTime();
		List<String> shown = AppHarness.texts();
		String after = serverTime();
		// the Login screen's clock shows the server's time
		assertTrue(shown + " shows neither " + before + " nor " + after, shown.contains(before) || shown.contains(after));
		assertTrue(Math.abs(AppClock.getCurrentMiliseconds() - System.currentTimeMillis() - OFFSET) < 30000);
		server.stop();
	}
}
