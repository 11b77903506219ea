package com.quatelin.mdcclient.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.ui.components.containers.panes.LoginPaneTest;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The end of a driver's session: log off back to Login (Exit after a post-inspection: PromptPaneTest). */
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
		// home (512), custom tab 1 (2), messages (32) and info (128): the next driver's tabs, not the last one's
		server.getData().getDriver("1003").set("enabledTabs", "674");
		server.getData().getDriver("1003").set("tab1Prompts", "4,5");
		server.getData().getDriver("1003").set("tab1Extra", "Pre-Trip");
		AppHarness.login("1003", "4321", "100");
		assertEquals("1003", server.getDriverOf("MDC1"));
		assertEquals(List.of("Home", "Pre-Trip", "Messages", "Info"), LoginPaneTest.tabTitles());
		server.stop();
	}
}
