/*
 * Drives the logged-in app through AppHarness against a DispatchServer to check how panes hand
 * control to one another. The cases are a left button swapping a tab's pane, a blank button doing
 * nothing, and a prompt book that refuses to send until its prompts are answered. Each test starts
 * its own server into m_Server, and stopServer stops it after the test.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.sun.lwuit.Button;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Display;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The pane framework through the program's own panes: left buttons, screen-to-screen flow, prompt books (see also PromptPaneTest). */
@RunWith(AppTestRunner.class)
public class PaneFrameworkTest
{
	private DispatchServer m_Server;

	@After
	public void stopServer()
	{
		// m_Server stays null when a test fails before the server starts, and this check keeps the
		// cleanup from throwing.
		if (m_Server != null)
		{
			m_Server.stop();
		}
	}

	@Test
	public void leftButtonReachesItsPaneAndDismissShowsTheScreenOnDismissReturns() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		AppHarness.showTab("Messages");
		assertTrue(TabScreen.getCurrentTab().getContainer() instanceof CannedMessageListPane);
		AppHarness.tap("Mailbox");
		assertTrue(UIController.getInstance().getCurrentDisplay() instanceof MailBoxPane);
		// The pane shown is the very object held by the current tab, so the Mailbox button
		// replaced the tab's container rather than opening a separate screen.
		assertSame(UIController.getInstance().getCurrentDisplay(), TabScreen.getCurrentTab().getContainer());
		AppHarness.tap("Send Msg");
		assertTrue(UIController.getInstance().getCurrentDisplay() instanceof CannedMessageListPane);
		assertTrue(AppHarness.screen(), AppHarness.texts().contains("Running late"));

		// a blank button (Driver Swap is off for this driver) passes nothing on
		AppHarness.showTab("Info");
		Button blank = TabScreen.getInstance().getInfoPane().getLeftContainer().getButton1();
		assertEquals("", blank.getText());
		// The press and release run on the LWUIT event thread through callSerially, and settle
		// waits for that work before the dialog check.
		Display.getInstance().callSerially(() -> {
			blank.pressed();
			blank.released();
		});
		AppHarness.settle();
		assertFalse(AppHarness.screen(), AppHarness.current() instanceof Dialog);
	}

	@Test
	public void unansweredPromptIsNotSent() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		AppHarness.showTab("Vehicle Check");
		AppHarness.waitFor("the prompts", 15000, () -> AppHarness.texts().contains("Tires and lights checked?"));
		AppHarness.tap("Next");
		// Send with an unanswered prompt must raise the invalidPrompts warning instead of sending.
		AppHarness.tap("Send");
		AppHarness.waitFor("the warning", 15000, () -> AppHarness.texts().contains(StringsText.invalidPrompts()));
		AppHarness.tap("OK");
		// Back returns to the unanswered first prompt.
		AppHarness.tap("Back");
		// a choice answered pages on to the next prompt
		AppHarness.tap("No");
		AppHarness.waitFor("the next prompt", 15000, () -> AppHarness.texts().contains("Fuel level (eighths)"));
		AppHarness.tap("Send");
		Frame answers = m_Server.awaitFrame(DispatchServer.SAPRES, 15000);
		assertNotNull("no answers", answers);
		// Exactly one SAPRES frame arrives, so the refused Send sent nothing.
		assertEquals(1, m_Server.getReceived(DispatchServer.SAPRES).size());
		// Field 2 of section 1 pairs prompt 4 with answer 1, which is the No tapped above.
		assertEquals("4" + Frame.SSP + "1", answers.field(1, 2));
	}
}
