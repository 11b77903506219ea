package com.quatelin.mdcclient.avm;

import static org.junit.Assert.assertEquals;

import com.digi.wva.WVA;
import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;
import dispatchserver.ServerData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The odometer from the vehicle bus adapter (WVA) in the login and departure odometer fields. */
@RunWith(AppTestRunner.class)
public class WvaOdometerTest
{
	@Test
	public void loginAndDepartureOdometerFollowTheVehicle() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		server.getData().getDriver("1003").set("setupFlags", "8000300");
		server.getData().getDriver("1003").set("stopRadius", "0");
		// trip 301 asks for the odometer on departure (behaviour 8)
		List<String[]> manifest = server.getData().getManifest("1003");
		manifest.get(0)[ServerData.muwIndex("behavior")] = "8";
		// device property 0x40000000000: odometer from the WVA at the configured address
		AppHarness.startAtLogin(server, "40000000000", "127.0.0.1", "", "");
		WVA.feedVehicleData("TotalDistance", 1234.6);
		// The reading 1234.6 shows as 1234: the fraction is dropped, not rounded up to 1235.
		AppHarness.waitFor("the login odometer", 15000, () -> "1234".equals(AppHarness.field("Odometer").getText()));
		AppHarness.type(AppHarness.field("ID"), "1003");
		AppHarness.type(AppHarness.field("PIN"), "4321");
		AppHarness.tap("Login");
		// The login frame carries in section 0, field 1 the odometer the field showed, not a value
		// typed by hand.
		assertEquals("1234", server.awaitFrame(DispatchServer.LOGIN, 15000).field(0, 1));
		AppHarness.waitFor("the tab screen", 15000, () -> AppHarness.texts().contains("Arrive"));
		AppHarness.tap("Arrive");
		AppHarness.waitFor("the action screen", 15000, () -> AppHarness.texts().contains("Back"));
		AppHarness.tap("Arrive");
		AppHarness.waitFor("Depart", 15000, () -> AppHarness.texts().contains("Depart"));
		// A new reading is fed after arrival, so the departure field must show 1240 from 1240.3
		// and not the login's 1234.
		WVA.feedVehicleData("TotalDistance", 1240.3);
		AppHarness.settle();
		AppHarness.tap("Depart");
		AppHarness.waitFor("the action screen", 15000, () -> AppHarness.texts().contains("Back"));
		AppHarness.tap("Depart");
		AppHarness.waitFor("the fare screen", 15000, () -> AppHarness.texts().contains("Select"));
		AppHarness.tap("Select");
		AppHarness.waitFor("the departure screen", 15000, () -> AppHarness.texts().contains("Send"));
		// 1240 is the reading in whole miles.
		assertEquals("1240", AppHarness.field("Odometer (mi)").getText());
		AppHarness.tap("Send");
		List<Frame> actions = server.awaitFrames(DispatchServer.MANIFEST_ACTION, 2, 15000);
		// Two manifest action frames are awaited, one for Arrive and one for Depart; the second
		// carries the departure odometer of 1240.
		assertEquals("1240", actions.get(1).field(0, 1));
	}
}
