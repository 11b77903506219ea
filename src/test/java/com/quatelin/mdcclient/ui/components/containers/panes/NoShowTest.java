package com.quatelin.mdcclient.ui.components.containers.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.ui.ManifestHistoryTable;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.sun.lwuit.Button;
import com.sun.lwuit.Display;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** No-shows: sent at once, or asked of dispatch as a request that its answer decides. */
@RunWith(AppTestRunner.class)
public class NoShowTest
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

	private String event(int index, int count) throws InterruptedException
	{
		List<Frame> got = m_Server.awaitFrames(DispatchServer.MANIFEST_ACTION, count, 15000);
		assertEquals(count, got.size());
		return Frame.readable(got.get(index).sections()[2]);
	}

	private static boolean inManifest(String stop)
	{
		return AppHarness.rows(ManifestTable.getInstance().getManifestList()).stream().anyMatch(r -> r.contains(stop));
	}

	@Test
	public void noShowWithAReasonIsSentAndTheTripLeavesTheManifest() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1003", "4321", 4);
		StopActionsTest.taps("Arrive", "Arrive", "NoShow", "Client refused the ride", "Send");
		assertEquals("0<F>301<F>3<F>1<F><F><F><F><F><F>0<F><F><F><F><F>", event(1, 2));
		AppHarness.waitFor("the trip gone", 15000, () -> !inManifest("Quinn residence") && !inManifest("Gwinnett Medical"));
		assertEquals(2, AppHarness.rows(ManifestHistoryTable.getInstance().getManifestList()).size());
	}

	@Test
	public void noShowRequestWithItsPromptAnswerIsAppliedWhenDispatchApproves() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1001", "1234", 6);
		StopActionsTest.selectStop("Senior Center");
		StopActionsTest.taps("Arrive", "Arrive");
		// after an action the manifest shows its first row again
		AppHarness.waitFor("the arrival", 15000, () -> m_Server.getReceived(DispatchServer.MANIFEST_ACTION).size() == 1);
		StopActionsTest.selectStop("Senior Center");
		StopActionsTest.taps("NoShow", "Wrong address", "Send", "No", "Done", "Send");
		String request = event(1, 2);
		assertTrue(request, request.startsWith("0<F>103<F>3<F>2<F>") && request.contains("<F>1<S>1<F>"));
		AppHarness.waitFor("the approved trip gone", 15000, () -> !inManifest("Senior Center") && !inManifest("Adeyemi home"));
		assertEquals(1, m_Server.getSent(DispatchServer.DISPATCH_RESPONSE).size());
	}

	@Test
	public void noShowWaitsForTheCountdownAndARequestCanBeCancelledOrDenied() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1002", "5678", 14);
		StopActionsTest.taps("Arrive", "Arrive", "Yes", "Done", "Send");
		// the minimum wait counts down on the No Show button, which does nothing meanwhile
		AppHarness.waitFor("the countdown", 15000, () -> AppHarness.texts().stream().anyMatch(t -> t.matches("0:[01]\\d")));
		// its text changes every second: the button is found by the pattern, not by one text
		Button countdown = (Button) AppHarness.components(AppHarness.current()).stream()
			.filter(c -> c instanceof Button && String.valueOf(((Button) c).getText()).matches("0:[01]\\d")).findFirst().get();
		Display.getInstance().callSerially(() -> {
			countdown.pressed();
			countdown.released();
		});
		AppHarness.settle();
		assertFalse(AppHarness.texts().contains("Client not at pickup"));
		// then the no-show goes to dispatch as a request, which the driver cancels
		AppHarness.waitFor("No Show", 30000, () -> AppHarness.texts().contains("NoShow"));
		StopActionsTest.taps("NoShow", "Send", "Yes", "Done", "Send");
		// (a finger is slower than the request's delivery: the link is free again)
		AppHarness.waitFor("the request delivered", 15000,
			() -> m_Server.getReceived(DispatchServer.MANIFEST_ACTION).size() == 2 && !MainAnchorPoint.getAnchor().m_MsgCntxt.isOwned());
		AppHarness.tap("Cancel");
		assertTrue(event(2, 3), event(2, 3).startsWith("0<F>201<F>5<F>0<F>"));
		// asked again, dispatch denies it (3 s later): the stop stays
		StopActionsTest.taps("NoShow", "Send", "Yes", "Done", "Send");
		AppHarness.waitFor("the denial", 15000, () -> m_Server.getSent(DispatchServer.DISPATCH_RESPONSE).size() == 1);
		assertTrue(m_Server.getSent(DispatchServer.DISPATCH_RESPONSE).get(0).info.contains("denied"));
		AppHarness.showTab("Messages");
		AppHarness.tap("Mailbox");
		AppHarness.waitFor("the denial in the mailbox", 15000, () -> AppHarness.texts().stream().anyMatch(t -> t.contains("denied by dispatch")));
		assertTrue(inManifest("Marsh residence"));
		assertEquals(0, AppHarness.rows(ManifestHistoryTable.getInstance().getManifestList()).size());
	}
}
