/*
 * Checks that settings typed on the configuration screens, and the lists received at login,
 * outlive the process. AppHarness.runProcesses runs the two Runs methods in order, each in its own
 * process on the same device storage. The first run fills the Server screen, turns device test on,
 * logs in and waits until the lists are stored. The second run starts with no taps and expects
 * Login at once. It then reads every setting back from ConfigData and compares the list CRCs in
 * its login frame with the server's own lists.
 */
package com.quatelin.mdcclient.anchor;

import static com.quatelin.mdcclient.AppHarness.field;
import static com.quatelin.mdcclient.AppHarness.login;
import static com.quatelin.mdcclient.AppHarness.processServer;
import static com.quatelin.mdcclient.AppHarness.start;
import static com.quatelin.mdcclient.AppHarness.tap;
import static com.quatelin.mdcclient.AppHarness.texts;
import static com.quatelin.mdcclient.AppHarness.type;
import static com.quatelin.mdcclient.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.permanentstorage.device.ListMessageHelper;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A device configured on the settings screens, restarted: two runs of the app, each a process of
 * its own (AppHarness.runProcesses), sharing the device's storage.
 */
public class RestartTest
{
	@Test
	public void settingsAndListsSurviveRestartAndLeadToLogin() throws Exception
	{
		AppHarness.runProcesses(Runs.class, "configureOnScreensAndLogIn", "restartShowsLoginAndLogsIn");
	}

	@RunWith(AppTestRunner.class)
	public static class Runs
	{
		@Test
		public void configureOnScreensAndLogIn() throws Exception
		{
			DispatchServer server = processServer();
			start();
			waitFor("the disclaimer", 15000, () -> texts().contains("Disclaimer"));
			tap("Config");
			tap("Server");
			// These are label and value pairs typed into the Server screen's fields. Each value is
			// read back in the second run, so changing one here means changing the expected string
			// there too.
			String[][] entries = { { "Device ID", "MDC1" }, { "IP", "127.0.0.1" }, { "Port", String.valueOf(server.getPort()) }, { "TTL", "2" },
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
			server.stop();
		}

		@Test
		public void restartShowsLoginAndLogsIn() throws Exception
		{
			DispatchServer server = processServer();
			start();
			// Login with no tap: the stored settings are complete and have device test (0x10000) on.
			waitFor("the login screen, online", 15000, () -> texts().contains("Please login"));
			ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
			// The stored port must equal this run's server port. For the check to pass,
			// processServer must give both processes the same port.
			assertEquals("MDC1 127.0.0.1 " + server.getPort() + " 2 3 90000 40 PTT-7 10.0.0.9 10.0.0.8 5000",
					String.join(" ", config.getDeviceID(), config.getServerIP(), config.getServerPort(), config.getTTLString(),
							config.getRetryLimitString(), Long.toHexString(config.getDeviceProperties()),
							String.valueOf(config.getFleetStopRadius()), config.getESChatActivation(), config.getWVAIP(),
							config.getNmeaIP(), config.getNmeaPort()));
			login("1001", "1234", "100");
			// The login reports the CRCs of the lists the app stored in the first run.
			String[] sent = server.awaitFrame(DispatchServer.LOGIN, 15000).fields(2);
			// The login carries the CRC of list type t at field t + 3 of section 2, so list types
			// 0 to 4 are found at fields 3 to 7.
			for (int type = 0; type < 5; type++)
			{
				CRC32 crc = new CRC32();
				// Each list's CRC32 is taken over its entries joined with the FSP separator and
				// encoded in the frame charset, then compared as upper-case hex.
				crc.update(String.join(String.valueOf(Frame.FSP), server.getData().getList(type)).getBytes(Frame.CHARSET));
				assertEquals("CRC of list " + type, Long.toHexString(crc.getValue()).toUpperCase(), sent[type + 3]);
			}
			server.stop();
		}
	}
}
