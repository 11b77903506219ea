package com.quatelin.mdcclient.anchor;

import static com.quatelin.mdcclient.AppHarness.field;
import static com.quatelin.mdcclient.AppHarness.login;
import static com.quatelin.mdcclient.AppHarness.start;
import static com.quatelin.mdcclient.AppHarness.tap;
import static com.quatelin.mdcclient.AppHarness.texts;
import static com.quatelin.mdcclient.AppHarness.type;
import static com.quatelin.mdcclient.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.permanentstorage.device.ListMessageHelper;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A device configured on the settings screens, restarted. A restart is a new process: each phase
 * runs as a test of its own in a fresh Robolectric sandbox (AppTestRunner gives every test method
 * one: a new class loader, so the app's singletons and statics start afresh), one after the other,
 * run from this plain test outside any sandbox. Robolectric gives every sandbox a new external
 * storage folder, so both phases point Environment's external storage at one folder: the device's
 * storage, which outlives the process. The dispatch server stand-in runs here, across both phases.
 * A restart inside one sandbox would keep the app's statics (anchor, settings, display), and
 * copying the rmconfig folder between phases would need more code than sharing the folder.
 */
public class RestartTest
{
	@Test
	public void settingsAndListsSurviveRestartAndLeadToLogin() throws Exception
	{
		DispatchServer server = new DispatchServer("127.0.0.1", 0, new File("stubs/dispatchserver/data"));
		server.start();
		try
		{
			System.setProperty("restart.storage", Files.createTempDirectory("device").toString());
			System.setProperty("restart.port", String.valueOf(server.getPort()));
			phase("configureOnScreensAndLogIn");
			phase("restartShowsLoginAndLogsIn");
			// The second login reports the CRCs of the lists the app stored from the first one.
			List<Frame> logins = server.getReceived(DispatchServer.LOGIN);
			String[] config = logins.get(logins.size() - 1).fields(2);
			for (int type = 0; type < 5; type++)
			{
				CRC32 crc = new CRC32();
				crc.update(String.join(String.valueOf(Frame.FSP), server.getData().getList(type)).getBytes(Frame.CHARSET));
				assertEquals("CRC of list " + type, Long.toHexString(crc.getValue()).toUpperCase(), config[type + 3]);
			}
		}
		finally
		{
			server.stop();
		}
	}

	private static void phase(String name)
	{
		Result r = new JUnitCore().run(Request.method(Phases.class, name));
		if (!r.wasSuccessful())
		{
			fail(name + ": " + r.getFailures().get(0).getTrace());
		}
	}

	/** The two runs of the app; only RestartTest runs them, in order. */
	@RunWith(AppTestRunner.class)
	public static class Phases
	{
		@Test
		public void configureOnScreensAndLogIn()
		{
			ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("restart.storage")));
			start();
			waitFor("the disclaimer", 15000, () -> texts().contains("Disclaimer"));
			tap("Config");
			tap("Server");
			String[][] entries = { { "Device ID", "MDC1" }, { "IP", "127.0.0.1" }, { "Port", System.getProperty("restart.port") }, { "TTL", "2" },
					{ "Retry", "3" }, { "Stop Radius", "40" }, { "PTT Activation Code", "PTT-7" }, { "WVA IP", "10.0.0.9" },
					{ "NMEA IP", "10.0.0.8" }, { "NMEA Port", "5000" } };
			for (String[] entry : entries)
			{
				type(field(entry[0]), entry[1]);
			}
			tap("Save");
			tap("Device");
			tap("Device Test");
			tap("Save");
			tap("Login");
			waitFor("the login screen, online", 15000, () -> texts().contains("Please login"));
			login("1001", "1234", "100");
			// The lists come after the logon response; the last one is out-of-order reasons.
			waitFor("the stored lists", 15000, () -> new ListMessageHelper(MainAnchorPoint.getAnchor(), 131072).read() != null);
		}

		@Test
		public void restartShowsLoginAndLogsIn()
		{
			ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("restart.storage")));
			start();
			// Login with no tap: the stored settings are complete and have device test (0x10000) on.
			waitFor("the login screen, online", 15000, () -> texts().contains("Please login"));
			ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
			assertEquals("MDC1 127.0.0.1 " + System.getProperty("restart.port") + " 2 3 90000 40 PTT-7 10.0.0.9 10.0.0.8 5000",
					String.join(" ", config.getDeviceID(), config.getServerIP(), config.getServerPort(), config.getTTLString(),
							config.getRetryLimitString(), Long.toHexString(config.getDeviceProperties()),
							String.valueOf(config.getFleetStopRadius()), config.getESChatActivation(), config.getWVAIP(),
							config.getNmeaIP(), config.getNmeaPort()));
			login("1001", "1234", "100");
		}
	}
}
