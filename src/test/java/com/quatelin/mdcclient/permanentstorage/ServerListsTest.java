package com.quatelin.mdcclient.permanentstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The server's lists (0x20): they replace the app's lists, are kept in rmconfig.dld and their CRCs go out with the next login. */
@RunWith(AppTestRunner.class)
public class ServerListsTest
{
	@Test
	public void listReplacesTheOldOneAndItsCrcGoesWithTheNextLogin() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		AppHarness.startAtLogin(server, "0");
		AppHarness.becomeHome();
		AppHarness.login("1001", "1234", "100");
		AppHarness.showTab("Messages");
		AppHarness.waitFor("the server's canned messages", 15000, () -> AppHarness.texts().contains("Running late"));
		server.pushFrame("MDC1", DispatchServer.LIST, Frame.unescape("0<F>0<S>Call dispatch<F>1<S>On my way"));
		AppHarness.waitFor("the new canned messages", 15000, () -> AppHarness.texts().contains("On my way"));
		assertFalse(AppHarness.texts().contains("Running late"));
		assertTrue(new File(MainAnchorPoint.getExternalSerialDLD()).exists());
		AppHarness.showTab("Info");
		AppHarness.tap("Exit");
		AppHarness.waitFor("the login screen", 20000, () -> AppHarness.texts().contains("ONLINE"));
		server.clearReceived();
		AppHarness.login("1001", "1234", "100");
		Frame login = server.awaitFrame(DispatchServer.LOGIN, 15000);
		CRC32 crc = new CRC32();
		crc.update("0\u0007Call dispatch\u00061\u0007On my way".getBytes(StandardCharsets.ISO_8859_1));
		// Config section: appVersion, protocol, device style, then the CRCs of lists 0 to 4
		assertEquals(Long.toHexString(crc.getValue()).toUpperCase(), login.field(2, 3));
		List<String> noShow = server.getData().getList(1);
		crc.reset();
		crc.update(String.join("\u0006", noShow).getBytes(StandardCharsets.ISO_8859_1));
		assertEquals(Long.toHexString(crc.getValue()).toUpperCase(), login.field(2, 4));
		server.stop();
	}
}
