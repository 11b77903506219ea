/*
 * Tests messages between dispatch and the driver. The server pushes mail and pop-ups with
 * pushDispatch, and the driver's replies and canned messages come back as DRIVER_RESPONSE and
 * CANNED frames. Each test keeps its server in m_Server, and stopServer stops it after the test.
 * Pushed messages arrive asynchronously, so the tests wait for the text to appear before they look
 * at the mailbox.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Messages with dispatch: mail and pop-ups from the server, replies and canned messages from the driver. */
@RunWith(AppTestRunner.class)
public class MessagesTest
{
	private DispatchServer m_Server;

	@After
	public void stopServer()
	{
		if (m_Server != null)
		{
			m_Server.stop();
		}
	}

	@Test
	public void dispatchMailReachesMailboxAndPopupShowsAsAlert() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		// The two flags pick mailbox or pop-up: true,false files the message in the mailbox, and
		// false,true shows it as an alert titled Dispatch Message that is not counted among the
		// two mails.
		m_Server.pushDispatch("MDC1", true, false, "Pick up Mr. Lee at 10:15");
		m_Server.pushDispatch("MDC1", true, false, "Can you take an extra trip?");
		m_Server.pushDispatch("MDC1", false, true, "Road closed on Elm Street");
		AppHarness.waitFor("the pop-up", 15000, () -> AppHarness.texts().contains("Road closed on Elm Street"));
		assertTrue(AppHarness.texts().contains("Dispatch Message"));
		AppHarness.tap("OK");

		AppHarness.showTab("Messages");
		AppHarness.tap("Mailbox");
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Pick up Mr. Lee at 10:15"));
		// The mail on screen counts as read, so 1 of the 2 is still unread, and moving to the
		// second leaves 0.
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Mailbox 1/2 (1 unread)"));
		AppHarness.tap("Next");
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Can you take an extra trip?"));
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Mailbox 2/2 (0 unread)"));
		AppHarness.tap("Prev");
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Pick up Mr. Lee at 10:15"));

		// Yes answers the mail on screen; the DRIVER_RESPONSE carries 1 in fields (1,0) and (1,1).
		AppHarness.tap("Yes");
		Frame reply = m_Server.awaitFrame(DispatchServer.DRIVER_RESPONSE, 15000);
		assertNotNull("no driver response", reply);
		assertEquals("1", reply.field(1, 0).trim());
		assertEquals("1", reply.field(1, 1).trim());
	}
	@Test
	public void choosingCannedMessageSendsIt() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		AppHarness.showTab("Messages");
		// Tapping the canned text selects it, and Send sends it as a CANNED frame with that text
		// in field (1,0).
		AppHarness.tap("Vehicle problem, please call");
		AppHarness.tap("Send");
		Frame sent = m_Server.awaitFrame(DispatchServer.CANNED, 15000);
		assertNotNull("no canned message", sent);
		assertEquals("Vehicle problem, please call", sent.field(1, 0));
	}
	@Test
	public void mailboxTabOfItsOwnShowsMailAsItComes() throws Exception
	{
		m_Server = AppHarness.startServer();
		// without Home (512) the mailbox has a tab of its own
		m_Server.getData().getDriver("1001").set("enabledTabs", "511");
		AppHarness.startAtLogin(m_Server, "10000");
		AppHarness.login("1001", "1234", "100");
		AppHarness.showTab("Mailbox");
		// The mailbox starts empty, as 0/0.
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Mailbox 0/0 (0 unread)"));
		m_Server.pushDispatch("MDC1", true, false, "Call the office");
		// the mail shows first as unread; having been on screen it is marked read, and shown again
		AppHarness.waitFor("the mail, read", 15000, () -> AppHarness.texts().contains("Call the office")
			&& AppHarness.texts().contains("Mailbox 1/1 (0 unread)"));
	}
}
