/*
 * Checks what one run of the app leaves on the device for the next run. AppHarness.runProcesses is
 * given the nested Runs class and two of its method names, and runs them one after the other. In
 * the first pair, the server is stopped before Exit, so the log off must go out at the next start.
 * In the second pair, the log off is at odometer 1000, and the next login tries 900 and then 950.
 */
package com.quatelin.mdcclient.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.sun.lwuit.impl.android.LWUITActivity;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * What one run of the app leaves for the next: unsent messages (store and forward) and the
 * odometer of the last log off. Each run is a process of its own; they share the device.
 */
public class NextStartTest
{
	@Test
	public void unsentLogoffIsSentAtTheNextStart() throws Exception
	{
		// The order matters: startAndForward passes only if exitWhileTheServerIsDown has left its
		// unsent log off in the device's store.
		AppHarness.runProcesses(Runs.class, "exitWhileTheServerIsDown", "startAndForward");
	}

	@Test
	public void odometerBelowTheLastOneMustBeEnteredTwice() throws Exception
	{
		AppHarness.runProcesses(Runs.class, "exitAt1000", "loginAt900ThenAt950");
	}

	@RunWith(AppTestRunner.class)
	public static class Runs
	{
		/**
		 * Leaves the app through Exit on the Info tab and waits up to 30 seconds until the
		 * activity is finishing; pauseFinishing is called only after that.
		 */
		private static void exit()
		{
			AppHarness.showTab("Info");
			AppHarness.tap("Exit");
			AppHarness.waitFor("the app to finish", 30000, () -> LWUITActivity.currentActivity.isFinishing());
			AppHarness.pauseFinishing();
		}

		@Test
		public void exitWhileTheServerIsDown() throws Exception
		{
			DispatchServer server = AppHarness.processServer();
			AppHarness.startAtLogin(server, "0");
			AppHarness.login("1001", "1234", "100");
			// The server is stopped before Exit, so the log off cannot be delivered and must be
			// kept in the external store file checked below.
			server.stop();
			exit();
			assertTrue(new File(MainAnchorPoint.getExternalSerialSFQ()).exists());
		}

		@Test
		public void startAndForward() throws Exception
		{
			DispatchServer server = AppHarness.processServer();
			AppHarness.start();
			// There is no login in this run: the stored log off must go out by itself after start,
			// with driver 1001 in field 0 of section 1.
			Frame logoff = server.awaitFrame(DispatchServer.LOGOFF, 15000);
			assertNotNull("the stored log off was not sent", logoff);
			assertEquals("1001", logoff.field(1, 0));
			server.stop();
		}

		@Test
		public void exitAt1000() throws Exception
		{
			DispatchServer server = AppHarness.processServer();
			AppHarness.startAtLogin(server, "0");
			// driver 1003's logon response asks for the odometer check (threshold 50)
			AppHarness.login("1003", "4321", "1000");
			exit();
			// The log off at 1000 must reach the server, because that reading is what the next run
			// compares its odometer against.
			assertNotNull(server.awaitFrame(DispatchServer.LOGOFF, 15000));
			server.stop();
		}

		@Test
		public void loginAt900ThenAt950() throws Exception
		{
			DispatchServer server = AppHarness.processServer();
			AppHarness.start();
			AppHarness.waitFor("the disclaimer", 15000, () -> AppHarness.texts().contains("Disclaimer"));
			AppHarness.tap("Next");
			AppHarness.waitFor("the login screen", 15000, () -> AppHarness.texts().contains("Please login"));
			AppHarness.type(AppHarness.field("ID"), "1003");
			AppHarness.type(AppHarness.field("PIN"), "4321");
			AppHarness.type(AppHarness.field("Odometer"), "900");
			AppHarness.tap("Login");
			// 900 is below the last reading of 1000, so the app asks for the odometer a second
			// time instead of sending the login.
			AppHarness.waitFor("the second entry", 15000, () -> AppHarness.texts().stream().anyMatch(t -> t.contains("enter the odometer again")));
			AppHarness.type(AppHarness.fields().get(0), "950");
			AppHarness.tap("OK");
			// 950 does not match the first entry of 900, so the login is refused and no login
			// frame reaches the server.
			AppHarness.waitFor("the refusal", 15000, () -> AppHarness.texts().contains("Re-enter odometer as values don't match. "));
			assertTrue(server.getReceived(DispatchServer.LOGIN).isEmpty());
			server.stop();
		}
	}
}
