package com.quatelin.mdcclient.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.sun.lwuit.impl.android.LWUITActivity;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The end of a driver's session: log off back to Login, or Exit. */
@RunWith(AppTestRunner.class)
public class SessionTest
{
	/** As the device's home screen app the app logs off instead of exiting; the next driver can log in. */
	@Test
	public void logOffReturnsToLoginForTheNextLogin() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		AppHarness.startAtLogin(server, "0");
		AppHarness.becomeHome();
		AppHarness.login("1001", "1234", "100");
		AppHarness.showTab("Info");
		AppHarness.tap("Exit");
		Frame logoff = server.awaitFrame(DispatchServer.LOGOFF, 15000);
		assertEquals("1001", logoff.field(1, 0));
		AppHarness.waitFor("the login screen", 20000, () -> AppHarness.texts().contains("ONLINE"));
		assertNull(server.getDriverOf("MDC1"));
		assertTrue(AppHarness.button("Login").isEnabled());
		AppHarness.login("1003", "4321", "100");
		assertEquals("1003", server.getDriverOf("MDC1"));
		server.stop();
	}

	/** Driver 1002's logon response names inspections: pre-inspection at login, post-inspection at Exit. */
	@Test
	public void exitAsksThePostInspectionFirst() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		AppHarness.startAtLogin(server, "0");
		AppHarness.type(AppHarness.field("ID"), "1002");
		AppHarness.type(AppHarness.field("PIN"), "5678");
		AppHarness.type(AppHarness.field("Odometer"), "100");
		AppHarness.tap("Login");
		AppHarness.waitFor("the pre-inspection", 15000, () -> AppHarness.texts().contains("Tires and lights checked?"));
		AppHarness.tap("Yes");
		AppHarness.waitFor("the second prompt", 15000, () -> AppHarness.texts().contains("Fuel level (eighths)"));
		AppHarness.tap("+");
		AppHarness.tap("Send");
		AppHarness.waitFor("the tabs", 15000, () -> AppHarness.texts().contains("Arrive"));
		AppHarness.showTab("Info");
		AppHarness.tap("Exit");
		AppHarness.waitFor("the post-inspection", 15000, () -> AppHarness.texts().contains("Post-Inspection"));
		assertTrue(server.getReceived(DispatchServer.LOGOFF).isEmpty());
		assertTrue(AppHarness.texts().contains("Tires and lights checked?"));
		AppHarness.tap("Yes");
		AppHarness.tap("End");
		assertEquals("1002", server.awaitFrame(DispatchServer.LOGOFF, 15000).field(1, 0));
		AppHarness.waitFor("the app to finish", 15000, () -> LWUITActivity.currentActivity.isFinishing());
		server.stop();
	}
}
