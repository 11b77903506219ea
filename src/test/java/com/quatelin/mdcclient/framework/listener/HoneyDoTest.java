/*
 * Pushes server commands to unit MDC1 from a simulated dispatch server and checks how the app
 * responds. A 0xB0 wait frame delays a following dispatch message. HoneyDo requests 2 and 3 set
 * the debug bits, 5 signs the driver off and 6 signs a driver in. Each test polls UI texts, config
 * values or the server's received frames with time limits.
 */
package com.quatelin.mdcclient.framework.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.components.containers.panes.LoginPaneTest;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The server's commands to the unit (HoneyDo, 0x70 and 0xB0). */
@RunWith(AppTestRunner.class)
public class HoneyDoTest
{
	@Test
	public void waitHoldsBackTheNextMessages() throws Exception
	{
		DispatchServer server = AppHarness.startLoggedIn("1001", "1234");
		// Taken before the wait frame is pushed, so every elapsed time below counts from the start
		// of the 3000 ms wait or earlier.
		long start = System.currentTimeMillis();
		server.pushFrame("MDC1", 0xB0, Frame.fields(1, 3000));
		server.pushDispatch("MDC1", false, true, "Please call dispatch");
		// This is half the wait, so if the app honours it the message is not yet shown at 1500 ms.
		Thread.sleep(1500);
		AppHarness.settle();
		boolean shown = AppHarness.texts().contains("Please call dispatch");
		// a look that a loaded machine delays past the wait proves nothing
		if (System.currentTimeMillis() - start < 3000)
		{
			assertFalse(shown);
		}
		AppHarness.waitFor("the dispatch message", 15000, () -> AppHarness.texts().contains("Please call dispatch"));
		// The message may only appear once 3000 ms have passed since start.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		server.stop();
	}

	/** Request 2 sets the debug-to-file bits, 3 the debug-echo bits; both become the debug bits. */
	@Test
	public void debugBitsForFileAndEcho() throws Exception
	{
		DispatchServer server = AppHarness.startLoggedIn("1001", "1234");
		final ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
		server.pushHoneyDo("MDC1", 2, "FF");
		AppHarness.waitFor("the debug bits", 15000, () -> config.getDebugBits() == 0xFF);
		server.pushHoneyDo("MDC1", 3, "1F");
		AppHarness.waitFor("the echo bits", 15000, () -> config.getDbgEchoBits() == 0x1F);
		// Request 3 replaces the earlier 0xFF rather than adding to it, so the debug bits now read
		// 0x1F.
		assertEquals(0x1F, config.getDebugBits());
		server.stop();
	}

	@Test
	public void remoteSignOffThenSignIn() throws Exception
	{
		DispatchServer server = AppHarness.startLoggedIn("1001", "1234");
		server.pushHoneyDo("MDC1", 5, "");
		// Field 1, sub-field 0 of the LOGOFF frame carries the signed-off driver, 1001.
		assertEquals("1001", server.awaitFrame(DispatchServer.LOGOFF, 15000).field(1, 0));
		AppHarness.waitFor("the notice", 15000, () -> AppHarness.texts().contains("You have been remotely logged out."));
		AppHarness.tap("OK");
		AppHarness.waitFor("the login screen", 15000, () -> AppHarness.texts().contains("ONLINE"));
		// Drops the frames of the first login, so the LOGIN awaited next is the remote sign-in's.
		server.clearReceived();
		// Driver 1003 and PIN 4321 go in two sub-fields of the request.
		server.pushHoneyDo("MDC1", 6, "1003<S>4321");
		assertEquals("1003", server.awaitFrame(DispatchServer.LOGIN, 15000).field(1, 0));
		AppHarness.waitFor("the tab screen", 15000, () -> AppHarness.components(AppHarness.current()).stream().anyMatch(c -> c instanceof TabScreen));
		assertEquals("1003", server.getDriverOf("MDC1"));
		server.stop();
	}

	/** The remote sign-in skips the vehicle check; a refused one leaves it on for the driver's own login. */
	@Test
	public void refusedRemoteSignInLeavesTheVehicleCheck() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		AppHarness.startAtLogin(server, "100000");	// the device is assigned to a vehicle
		// PIN 9999 is not the 1234 used elsewhere for driver 1001, so this sign-in is refused.
		server.pushHoneyDo("MDC1", 6, "1001<S>9999");
		AppHarness.waitFor("the bad PIN message", 15000, () -> AppHarness.texts().contains("User PIN not found. Please try again."));
		AppHarness.tap("OK");
		server.clearReceived();
		LoginPaneTest.enter("1001", "1234", "100");
		AppHarness.tap("Login");
		AppHarness.waitFor("the vehicle asked for", 15000, () -> AppHarness.texts().contains("Enter the vehicle name."));
		// The vehicle prompt comes before any LOGIN frame, so the server has received none.
		assertTrue(server.getReceived(DispatchServer.LOGIN).isEmpty());
		server.stop();
	}
}
