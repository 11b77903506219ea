/*
 * Checks prompt books wherever the app raises them: a depart prompt inside a manifest action, a
 * signature pad, pre- and post-inspections around login and Exit, and a custom tab whose answers
 * the server can push. Logins reuse StopActionsTest.loginToManifest and its tap helpers. Answers
 * are read from the SAPRES frames the DispatchServer receives; in readable form, sections are
 * joined by <F> and each prompt and its answer by <S>.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.sun.lwuit.Component;
import com.sun.lwuit.Display;
import com.sun.lwuit.impl.android.LWUITActivity;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Prompts: with stop actions, signatures, inspections, the custom tabs and answers the server pushes. */
@RunWith(AppTestRunner.class)
public class PromptPaneTest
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

	/**
	 * Waits up to 15 seconds for count SAPRES frames and fails unless exactly that many arrived.
	 * It then returns the readable section 1 of the frame at index; for example, answers(1, 2)
	 * reads the post-inspection sent after the login pre-inspection.
	 */
	private String answers(int index, int count) throws InterruptedException
	{
		List<Frame> got = m_Server.awaitFrames(DispatchServer.SAPRES, count, 15000);
		assertEquals(count, got.size());
		return Frame.readable(got.get(index).sections()[1]);
	}

	@Test
	public void departPromptAnswersAreSentWithTheDeparture() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1001", "1234", 6);
		StopActionsTest.taps("Arrive", "Arrive", "Yes", "Done", "Send", "Depart", "Depart", "Cash", "Select");
		AppHarness.waitFor("the depart prompt", 15000, () -> AppHarness.texts().contains("Number of bags"));
		StopActionsTest.taps("+", "+", "Done", "Send");
		List<Frame> actions = m_Server.awaitFrames(DispatchServer.MANIFEST_ACTION, 2, 15000);
		String depart = Frame.readable(actions.get(1).sections()[2]);
		// Of the two ManifestAction frames, the second is the departure, with payType 0 after Cash
		// and the answer 2 left by two taps of "+".
		assertTrue(depart, depart.startsWith("0<F>101<F>2<F><F>0<F>") && depart.contains("<F>2<S>2<F>"));
	}

	/** Native graphics: the legacy shadow "compresses" a bitmap to all its pixels, hundreds of frames. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void performWithASignatureSendsItAsABinaryFrame() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1002", "5678", 14);
		StopActionsTest.selectStop("Main St and 5th");
		StopActionsTest.taps("Perform");
		AppHarness.waitFor("the signature pad", 15000, () -> AppHarness.texts().contains("Client signature"));
		final Component pad = AppHarness.components(AppHarness.current()).stream()
			.filter(c -> c.getClass().getSimpleName().equals("SignaturePad")).findFirst().get();
		// callSeriallyAndWait runs the stroke on the LWUIT event thread and returns only once it
		// is done, so Done is tapped after the pad holds a drawing.
		Display.getInstance().callSeriallyAndWait(() -> {
			pad.pointerPressed(5, 5);
			pad.pointerDragged(40, 30);
			pad.pointerReleased(80, 10);
		});
		StopActionsTest.taps("Done", "Send");
		Frame perform = m_Server.awaitFrames(DispatchServer.MANIFEST_ACTION, 1, 15000).get(0);
		assertTrue(Frame.readable(perform.sections()[2]), Frame.readable(perform.sections()[2]).startsWith("4<F>207<F>2<F>"));
		Frame signature = m_Server.awaitFrame(DispatchServer.SIGNATURE, 15000);
		assertTrue(signature != null && (signature.flags & Frame.FLAG_BINARY) != 0);
		// The frame's info must exceed section 0 by over 100 characters, so a signature payload of
		// some size must follow that section.
		assertTrue(signature.info.length() > signature.sections()[0].length() + 100);
		AppHarness.waitFor("the stop performed", 15000, () -> StopActionsTest.manifest().stream().noneMatch(r -> r.contains("Main St and 5th")));
	}

	/** Driver 1002's logon response names inspections: pre-inspection at login, post-inspection at Exit, before the log off. */
	@Test
	public void inspectionsAtLoginAndExitAreSent() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1002", "5678", 14);
		// Yes at the login pre-inspection travels as 4<S>0, and prompt 5 is sent at 0.
		assertEquals("1<F><F>4<S>0<F>5<S>0", answers(0, 1));
		AppHarness.showTab("Home");
		StopActionsTest.taps("Exit");
		AppHarness.waitFor("the post-inspection", 15000, () -> AppHarness.texts().contains("Post-Inspection")
			&& AppHarness.texts().contains("Tires and lights checked?"));
		// No LOGOFF frame is sent while the post-inspection is open; the log off waits for its
		// answers.
		assertTrue(m_Server.getReceived(DispatchServer.LOGOFF).isEmpty());
		StopActionsTest.taps("No", "End");
		// No on the post-inspection gives 4<S>1; the leading field is 2 here, where the
		// pre-inspection's was 1.
		assertEquals("2<F><F>4<S>1", answers(1, 2));
		assertEquals("1002", m_Server.awaitFrame(DispatchServer.LOGOFF, 15000).field(1, 0));
		AppHarness.waitFor("the app to finish", 15000, () -> LWUITActivity.currentActivity.isFinishing());
	}

	@Test
	public void theCustomTabSendsItsAnswersAndShowsThoseTheServerPushes() throws Exception
	{
		m_Server = StopActionsTest.loginToManifest("1001", "1234", 6);
		AppHarness.showTab("Vehicle Check");
		AppHarness.waitFor("the tab's prompts", 15000, () -> AppHarness.texts().contains("Tires and lights checked?"));
		// The server pushes answers 1 and 5 for prompt book 3 while the tab is open, and the 5
		// shows as the fuel count after Next.
		m_Server.pushPromptAnswers("MDC1", 3, null, "1", "5");
		StopActionsTest.taps("Next");
		AppHarness.waitFor("the pushed count", 15000, () -> AppHarness.texts().contains("Fuel level (eighths)") && AppHarness.texts().contains("5"));
		StopActionsTest.taps("+", "Send");
		// The pushed 5 plus one "+" is sent as 5<S>6, beside the pushed 4<S>1, under the book
		// number 3.
		assertEquals("3<F><F>4<S>1<F>5<S>6", answers(0, 1));
	}
}
