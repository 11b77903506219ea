/*
 * Walks the app's settings guards from a fresh start: an entry refused for lacking a server
 * address, then the admin password fetched from the server and checked before the settings open.
 * Both tests act only through AppHarness taps and typing, and read the results from visible texts,
 * the stored configuration and the frames the server receives.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import static com.quatelin.mdcclient.AppHarness.current;
import static com.quatelin.mdcclient.AppHarness.field;
import static com.quatelin.mdcclient.AppHarness.fields;
import static com.quatelin.mdcclient.AppHarness.start;
import static com.quatelin.mdcclient.AppHarness.startAtLogin;
import static com.quatelin.mdcclient.AppHarness.startServer;
import static com.quatelin.mdcclient.AppHarness.tap;
import static com.quatelin.mdcclient.AppHarness.texts;
import static com.quatelin.mdcclient.AppHarness.type;
import static com.quatelin.mdcclient.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.permanentstorage.device.ConfigStoreHelper;
import com.quatelin.mdcclient.ui.components.dialogs.AdminPasswordDialog;

import dispatchserver.DispatchServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The way into the device settings, and what they refuse. */
@RunWith(AppTestRunner.class)
public class ConfigPaneTest
{
	private static final String INCOMPLETE = "Device settings are incomplete. Complete them before logging in.";

	@Test
	public void incompleteEntryIsRefused()
	{
		start();
		waitFor("the disclaimer", 15000, () -> texts().contains("Disclaimer"));
		tap("Next");
		// With no saved settings, Next on the disclaimer is refused with the incomplete message
		// instead of moving on.
		assertTrue(texts().contains(INCOMPLETE));
		tap("OK");
		tap("Server");
		type(field("Device ID"), "MDC1");
		type(field("Port"), "7001");
		type(field("TTL"), "2");
		type(field("Retry"), "3");
		tap("Save");
		// No server address: the dialog stays, says why, and neither takes nor stores the entry.
		assertTrue(texts().contains("Server Settings") && texts().contains(INCOMPLETE));
		// Both the stored file and the live config must stay empty, so a refused save leaves no
		// partial entry behind.
		assertNull(new ConfigStoreHelper(MainAnchorPoint.getAnchor()).read());
		assertNull(MainAnchorPoint.getAnchor().getConfigData().getDeviceID());
		tap("Cancel");
		tap("Login");
		// Login is refused the same way, and OK returns to the screen that offers Config.
		assertTrue(texts().contains(INCOMPLETE));
		tap("OK");
		assertTrue(texts().contains("Config"));
	}

	@Test
	public void adminPasswordGuardsTheSettings() throws Exception
	{
		DispatchServer server = startServer();
		// Started at login against the test server, which the first Config tap below must reach
		// for the password.
		startAtLogin(server, "0");
		type(field("ID"), "1001");
		type(field("PIN"), "1234");
		type(field("Odometer"), "100");
		// No password file yet: Config fetches it from the server, and Login is built again.
		tap("Config");
		assertNotNull(server.awaitFrame(DispatchServer.PASSWORD_REQUEST, 15000));
		waitFor("the password notice", 15000, () -> texts().contains("The admin password has been received."));
		tap("OK");
		// what the driver typed is kept
		assertEquals("1001 1234 100", field("ID").getText() + " " + field("PIN").getText() + " " + field("Odometer").getText());
		tap("Config");
		assertTrue(current() instanceof AdminPasswordDialog);
		// A wrong entry keeps the dialog open with its message, and the right one typed into the
		// same field then opens the settings.
		type(fields().get(0), "wrong");
		tap("OK");
		assertTrue(texts().contains("Incorrect password."));
		type(fields().get(0), "Settings-2468");
		tap("OK");
		waitFor("the settings", 15000, () -> texts().contains("Device ID: MDC1"));
		server.stop();
	}
}
