package com.quatelin.mdcclient.framework.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.sun.lwuit.impl.android.LWUITActivity;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Store and forward: what the app could not send is saved when it finishes and sent at its next
 * start (two processes of the app, one after the other).
 */
public class StoreAndForwardTest
{
	@Test
	public void unsentLogoffIsSentAtTheNextStart() throws Exception
	{
		AppHarness.runProcesses(Runs.class, "exitWhileTheServerIsDown", "nextStart");
	}

	@RunWith(AppTestRunner.class)
	public static class Runs
	{
		@Test
		public void exitWhileTheServerIsDown() throws Exception
		{
			DispatchServer server = AppHarness.processServer();
			AppHarness.startAtLogin(server, "0");
			AppHarness.login("1001", "1234", "100");
			server.stop();
			AppHarness.showTab("Info");
			AppHarness.tap("Exit");
			AppHarness.waitFor("the app to finish", 30000, () -> LWUITActivity.currentActivity.isFinishing());
			AppHarness.pauseFinishing();
			assertTrue(new File(MainAnchorPoint.getExternalSerialSFQ()).exists());
		}

		@Test
		public void nextStart() throws Exception
		{
			DispatchServer server = AppHarness.processServer();
			AppHarness.start();
			Frame logoff = server.awaitFrame(DispatchServer.LOGOFF, 15000);
			assertNotNull("the stored log off was not sent", logoff);
			assertEquals("1001", logoff.field(1, 0));
			server.stop();
		}
	}
}
