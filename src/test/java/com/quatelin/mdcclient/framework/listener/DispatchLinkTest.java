package com.quatelin.mdcclient.framework.listener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.protocol.sections.LogonResponseInfo;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.SignatureAnswer;
import com.sun.lwuit.Component;
import com.sun.lwuit.Display;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The link to the dispatch server, from the program's start: frames out, ACKs, responses and lists in. */
@RunWith(AppTestRunner.class)
public class DispatchLinkTest
{
	/**
	 * This stays null until a test starts the server, which is why stopServer checks it.
	 */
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
	public void loginRequestGoesOutInOneFrameAndItsLogonResponseIsTaken() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		Frame login = m_Server.awaitFrame(DispatchServer.LOGIN, 15000);
		String raw = new String(login.raw, Frame.CHARSET);
		// The header lies between SOM at index 0 and the first SOX, and its fields are split by
		// HSP. The limit of -1 keeps empty trailing fields, so the five fields can be compared
		// exactly.
		String[] header = raw.substring(1, raw.indexOf(Frame.SOX)).split(String.valueOf(Frame.HSP), -1);
		assertEquals(Frame.SOM, raw.charAt(0));
		assertEquals(Frame.EOM, raw.charAt(raw.length() - 1));
		// The first header field must equal the frame's whole length in bytes: a 120-byte frame
		// would start with 120. The tag comes next, then the device ID MDC1.
		assertArrayEquals(new String[] { String.valueOf(login.raw.length), String.valueOf(login.tag), "MDC1", "1", "0" }, header);
		assertEquals(5, login.sections().length);
		// Section 1 holds the ID and PIN followed by two empty fields. In section 2, field 1
		// carries "1" and "22" joined by SSP. In section 0, field 1 carries the odometer of 100.
		assertArrayEquals(new String[] { "1001", "1234", "", "" }, login.fields(1));
		assertEquals("1" + Frame.SSP + "22", login.field(2, 1));
		assertEquals("100", login.field(0, 1));
		LogonResponseInfo response = MainAnchorPoint.getAnchor().getConfigData().getLogonResponse();
		assertEquals(0, response.GetStatus());
		assertTrue(response.isNoshowRequest());
		assertEquals("4,5", MainAnchorPoint.getAnchor().getTab1PromptsToAsk());
		// Once the logon response has been taken, the message context must no longer be owned.
		assertFalse(MainAnchorPoint.getAnchor().m_MsgCntxt.isOwned());
	}

	@Test
	public void listsAndManifestArriveInConfigDataAndTheManifest() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		final ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
		// Every value below is read only after both the out-of-order reasons and trip 103 are
		// present, so the whole login exchange has been stored.
		AppHarness.waitFor("the lists and the manifest", 15000, () -> config.getOutOfOrderReasonList() != null
			&& MUW_RecordManager.getInstance().getMUW(103, 0) != null);
		assertEquals("Vehicle problem, please call", config.getCannedMessageList()[1].getValue());
		assertEquals("Client cancelled at the door", config.getNoShowReasonList()[3].getValue());
		assertEquals("Pass number", config.getPaymentTypeListItems(2).getAttrIDFieldDescriptor());
		assertEquals("Fuel stop", config.getBreakTypeListItems(2).getValue());
		assertEquals(2, config.getConfigPrompt(3).getFlags());
		assertEquals("Traffic", config.getOutOfOrderReasonListItems(1).getValue());
		// Trip 101 holds both addresses, its comments and its pick-up depart prompts "2", all
		// taken from the manifest sent at login.
		ManifestUnitOfWorkDO trip = MUW_RecordManager.getInstance().getMUW(101, 0);
		assertEquals("Ring the bell twice", trip.getComments());
		assertEquals("Hollis residence", trip.getAddressOneDO().getCommonName());
		assertEquals("Northside Clinic", trip.getAddressTwoDO().getCommonName());
		assertEquals("2", trip.getPickUpDepartPromptsString());
		AppHarness.showTab("Messages");
		AppHarness.waitFor("the canned messages", 15000, () -> AppHarness.texts().contains("Returning to base"));
	}

	@Test
	public void messageWithoutAckIsResentAfterTtl() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		AppHarness.showTab("Messages");
		AppHarness.waitFor("the canned messages", 15000, () -> AppHarness.texts().contains("Running late"));
		// One ACK is withheld, so the app must send the same canned message again, with the
		// duplicate flag and the same tag.
		m_Server.withholdNextAcks(1);
		AppHarness.tap("Send");
		List<Frame> sent = awaitAll(DispatchServer.CANNED, 2);
		assertEquals(2, sent.size());
		assertTrue(sent.get(1).duplicate);
		assertEquals(sent.get(0).tag, sent.get(1).tag);
		// The two frames must be at least 1500 ms apart, so the resend comes only after the wait
		// for the ACK has run out.
		assertTrue(sent.get(1).time - sent.get(0).time >= 1500);
		// The context is released only when the resent message is acknowledged.
		AppHarness.waitFor("the context released", 15000, () -> !MainAnchorPoint.getAnchor().m_MsgCntxt.isOwned());
	}

	/** An ACK that echoes another tag (a late or stray ACK) leaves the message in flight waiting. */
	@Test
	public void strayAckDoesNotCompleteTheMessageInFlight() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		int loginTag = m_Server.awaitFrame(DispatchServer.LOGIN, 15000).tag;
		AppHarness.showTab("Messages");
		AppHarness.waitFor("the canned messages", 15000, () -> AppHarness.texts().contains("Running late"));
		// The canned message itself is lost, and then an ACK echoing the login's tag is pushed.
		// Only a resend of the canned message can satisfy the wait below.
		m_Server.loseNextFrames(1);
		AppHarness.tap("Send");
		awaitAll(DispatchServer.CANNED, 1);
		m_Server.pushFrame("MDC1", DispatchServer.ACK, String.valueOf(loginTag));
		assertNotNull("the lost message was never resent", m_Server.awaitFrame(DispatchServer.CANNED, 15000));
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void signatureOverTwoKilobytesGoesOutInPiecesTheServerJoins() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1006", "2468");
		AppHarness.showTab("Home");
		AppHarness.waitFor("the pick-up", 15000, () -> AppHarness.texts().contains("Vance home"));
		// These taps lead from the pick-up to the signature pad. Each tap first waits for its
		// button, because the screen changes between taps.
		for (String step : new String[] { "Arrive", "Arrive", "Depart", "Depart", "Select" })
		{
			AppHarness.waitFor(step, 15000, () -> AppHarness.texts().contains(step));
			AppHarness.tap(step);
		}
		AppHarness.waitFor("the signature pad", 15000, () -> signature() != null);
		final Component pad = signature().getComponentAt(0);
		// Six strokes are drawn on the event thread, each with 20 drags, and y stays within 20 to
		// 79 through (i * 37 + stroke * 11) % 60. For example, stroke 1, drag 2 goes to (56, 45).
		// The drawing must give a PNG over 2048 bytes.
		Display.getInstance().callSeriallyAndWait(() -> {
			for (int stroke = 0; stroke < 6; stroke++)
			{
				pad.pointerPressed(10 + stroke * 40, 20);
				for (int i = 0; i < 20; i++)
				{
					pad.pointerDragged(10 + stroke * 40 + i * 3, 20 + (i * 37 + stroke * 11) % 60);
				}
				pad.pointerReleased(70 + stroke * 40, 70);
			}
		});
		AppHarness.tap("Done");
		AppHarness.waitFor("the departure", 15000, () -> AppHarness.texts().contains("Send"));
		AppHarness.tap("Send");
		Frame signature = m_Server.awaitFrame(DispatchServer.SIGNATURE, 30000);
		assertNotNull("no joined signature", signature);
		assertTrue(signature.joined);
		// The joined frame must be longer than 2048 bytes, while each piece the server received
		// stays within 2048.
		assertTrue(signature.raw.length > 2048);
		for (Frame piece : m_Server.getReceived(DispatchServer.SPLIT_PIECE))
		{
			assertTrue("piece of " + piece.raw.length + " bytes", piece.raw.length <= 2048);
		}
		// In section 0, field 3 is 501. Field 4 is the length of the image text, which follows the
		// first XSP in info and must start with the PNG signature.
		String[] meta = Frame.split(signature.sections()[0], Frame.FSP);
		assertEquals("501", meta[3]);
		String image = signature.info.substring(signature.info.indexOf(Frame.XSP) + 1);
		assertEquals(meta[4], String.valueOf(image.length()));
		assertTrue(image.startsWith("\u0089PNG"));
	}

	/**
	 * Returns the first SignatureAnswer on the current form, or null while the pad is not yet
	 * shown.
	 */
	private SignatureAnswer signature()
	{
		return (SignatureAnswer) AppHarness.components(AppHarness.current()).stream().filter(c -> c instanceof SignatureAnswer).findFirst()
			.orElse(null);
	}

	/** Every frame with this code received so far once count have come (lost and duplicates included). */
	private List<Frame> awaitAll(int code, int count) throws InterruptedException
	{
		// Polls every 50 ms and gives up after 15 seconds, returning what has come so far. A
		// caller that needs count frames must check the size itself.
		long end = System.currentTimeMillis() + 15000;
		List<Frame> got;
		while ((got = m_Server.getReceived().stream().filter(f -> f.code == code).collect(Collectors.toList())).size() < count
			&& System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
		}
		return got;
	}
}
