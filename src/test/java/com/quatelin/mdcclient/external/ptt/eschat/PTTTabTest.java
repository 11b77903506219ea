package com.quatelin.mdcclient.external.ptt.eschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milalia.eptt.core.PttCore;
import com.milalia.eptt.server.PttServer;
import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.ui.components.buttons.PTTButton;
import com.quatelin.mdcclient.ui.components.containers.panes.PTTPane;
import com.sun.lwuit.Button;
import com.sun.lwuit.Display;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The PTT tab after login (driver 1005) against the PTT server stand-in. */
@RunWith(AppTestRunner.class)
public class PTTTabTest
{
	/** Device properties with PTT allowed. */
	static final String PTT_ALLOWED = "200000000";
	/**
	 * Both servers are set by openPTTTab and stopped in tearDown, which does no null check. So
	 * every test must call openPTTTab before anything else can throw.
	 */
	private DispatchServer m_Dispatch;
	private PttServer m_Ptt;

	/** Logs driver 1005 in on a device with a PTT code and opens the PTT tab once PTT is activated. */
	private void openPTTTab(String deviceProperties) throws Exception
	{
		m_Dispatch = AppHarness.startServer();
		// Port 0 lets the PttServer take a free port. The property holding that port must be set
		// before the app starts, so the core connects to this server.
		m_Ptt = new PttServer("127.0.0.1", 0);
		m_Ptt.start();
		System.setProperty(PttCore.SERVER_PROPERTY, "127.0.0.1:" + m_Ptt.getPort());
		AppHarness.startAtLogin(m_Dispatch, deviceProperties);
		// This configures the device with the PTT activation code PTT-1005 and the given
		// properties. "0", as in the last test, leaves PTT not allowed.
		AppHarness.configure(m_Dispatch, deviceProperties, "PTT-1005");
		AppHarness.login("1005", "2468", "100");
		AppHarness.showTab("PTT");
		AppHarness.waitFor("PTT ready", 15000, () -> AppHarness.texts().contains("PTT ready"));
	}

	@After
	public void tearDown()
	{
		System.clearProperty(PttCore.SERVER_PROPERTY);
		m_Ptt.stop();
		m_Dispatch.stop();
	}

	@Test
	public void holdingPTTTakesTheFloorAndLettingGoReleasesIt() throws Exception
	{
		openPTTTab(PTT_ALLOWED);
		final Button ptt = AppHarness.button(PTTButton.TEXT_IDLE);
		// pressed is called on the LWUIT event thread through callSerially rather than through
		// tap, so the button stays held until released is called below.
		Display.getInstance().callSerially(() -> ptt.pressed());
		// The floor is asked for first; the talking text and the voice follow only after that.
		assertTrue(m_Ptt.waitFor("FloorRequest", 15000));
		AppHarness.waitFor("the floor", 15000, () -> AppHarness.texts().contains(PTTButton.TEXT_TALKING));
		assertTrue(m_Ptt.waitFor("VOICE", 15000));
		Display.getInstance().callSerially(() -> ptt.released());
		// Letting go must release the floor before the button returns to idle.
		assertTrue(m_Ptt.waitFor("FloorRelease", 15000));
		AppHarness.waitFor("the floor idle", 15000, () -> AppHarness.texts().contains(PTTButton.TEXT_IDLE));
		assertTrue(m_Ptt.waitFor("FloorIdleAck", 15000));
		// Ending the call sends Bye with code 24 to the PTT server.
		AppHarness.tap(PTTPane.TEXT_END_CALL);
		assertTrue(m_Ptt.waitFor("Bye(24)", 15000));
		AppHarness.waitFor("the call's end", 15000, () -> AppHarness.texts().contains("No call"));
	}

	@Test
	public void aCallFromDispatchReachesTheDriver() throws Exception
	{
		openPTTTab(PTT_ALLOWED);
		m_Ptt.call();
		// the call (on the main thread) and its broadcast status (on the core's thread) show separately
		AppHarness.waitFor("the call", 15000, () -> AppHarness.texts().contains("Call: Dispatch") && AppHarness.texts().contains("Dispatch broadcast"));
		assertTrue(ESChatBridge.getInstance().getInCall());
		// The app reports the established call to dispatch as a canned message with "Call
		// Established" in section 1, field 0.
		Frame established = m_Dispatch.awaitFrame(DispatchServer.CANNED, 15000);
		assertNotNull(established);
		assertEquals("Call Established", established.field(1, 0));
		m_Ptt.endCall();
		AppHarness.waitFor("the call's end", 15000, () -> AppHarness.texts().contains("Call ended by dispatch.") && AppHarness.texts().contains("No call"));
	}

	@Test
	public void talkRequestGoesToDispatchAndItsApprovalOffersPTT() throws Exception
	{
		openPTTTab(PTT_ALLOWED);
		// Request to Talk goes out as a canned message. The approval comes back later as a
		// dispatch text naming the contact vid and the user.
		AppHarness.tap(PTTPane.TEXT_RTT);
		Frame request = m_Dispatch.awaitFrame(DispatchServer.CANNED, 15000);
		assertNotNull(request);
		assertEquals("Request to Talk", request.field(1, 0));
		AppHarness.showTab("Home");
		m_Dispatch.pushDispatch("MDC1", false, false, "Talk Request Approved vid=D7; user=Maria");
		AppHarness.waitFor("the approval", 15000, () -> AppHarness.texts().contains("Maria is calling..."));
		AppHarness.tap("PTT");
		AppHarness.waitFor("the PTT tab", 15000, () -> AppHarness.texts().contains(PTTButton.TEXT_IDLE));
		// The vid from the approval text, D7, becomes the most recent contact.
		assertEquals("D7", ESChatBridge.getInstance().getMostRecentContact());
	}

	@Test
	public void aCallThatCannotBeSetUpIsReportedToDispatch() throws Exception
	{
		openPTTTab(PTT_ALLOWED);
		// Stopping the PTT server after the tab is ready leaves the press unanswered, so the call
		// runs out of tries and fails.
		m_Ptt.stop();
		final Button ptt = AppHarness.button(PTTButton.TEXT_IDLE);
		Display.getInstance().callSerially(() -> ptt.pressed());
		// Ringing goes unanswered: after its tries the call ends as failed.
		AppHarness.waitFor("the call failed", 30000, () -> !m_Dispatch.getReceived(DispatchServer.CANNED).isEmpty());
		Frame failed = m_Dispatch.getReceived(DispatchServer.CANNED).get(0);
		// The first canned message dispatch receives is the failure report, and the button is back
		// to idle.
		assertEquals("Call Failed", failed.field(1, 0));
		assertTrue(AppHarness.texts().contains(PTTButton.TEXT_IDLE));
	}

	@Test
	public void aCallIsRefusedWhenPTTIsNotAllowed() throws Exception
	{
		openPTTTab("0");
		m_Ptt.call();
		// With device properties "0", an incoming call is cancelled (Cancel 22) and the driver
		// sees it refused.
		assertTrue(m_Ptt.waitFor("Cancel(22)", 15000));
		AppHarness.waitFor("the refusal", 15000, () -> AppHarness.texts().contains("Call not accepted."));
		// Only the registration was answered with Ok.
		assertEquals(1, m_Ptt.getLog().stream().filter(l -> l.contains("Ok(26)")).count());
	}
}
