package com.quatelin.mdcclient.permanentstorage.device;

import static com.quatelin.mdcclient.AppHarness.startAtLogin;
import static com.quatelin.mdcclient.AppHarness.startServer;
import static com.quatelin.mdcclient.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.DriverActionMessage;
import com.quatelin.mdcclient.protocol.messages.LoginRequestMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.DeviceInfo;
import com.quatelin.mdcclient.protocol.sections.DriverActionInfo;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.LoginRequestInfo;

import dispatchserver.DispatchServer;
import dispatchserver.Frame;

import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** What the app keeps in its encrypted storage files and gets back from them. */
@RunWith(AppTestRunner.class)
public class StorageTest
{
	/** The queue as pauseApp(true) stores it is sent again by the next start (loadUnsentMessages), log off last. */
	@Test
	public void unsentQueueIsSentAgainAtTheNextStart() throws Exception
	{
		DispatchServer server = startServer();
		startAtLogin(server, "0");
		MainAnchorPoint anchor = MainAnchorPoint.getAnchor();
		BlockingQueue<AbstractMessage> queue = new LinkedBlockingQueue<AbstractMessage>();
		queue.add(new LoginRequestMessage(new HeaderInfo("MDC1", MessageFormatter.LOGOFFMSG, MessageFormatter.getNextMessageTag(), true),
				new EventTimeInfo(new Date(), "120.5"), new LoginRequestInfo("1001", "1234", "", ""), anchor.getConfigData(), new DeviceInfo(),
				GPSManager.getLatestGPS()));
		queue.add(new DriverActionMessage(new HeaderInfo("MDC1", 6, MessageFormatter.getNextMessageTag(), true), new EventTimeInfo(new Date(), "120.5"),
				new DriverActionInfo(3, 1, "77"), GPSManager.getLatestGPS()));
		for (AbstractMessage m : queue)
		{
			m.formatMessage(); // as enqueueOutboundMsg does
		}
		assertTrue(new StoreForwardHelper(anchor).store(queue));
		server.clearReceived();
		anchor.getOutboundMsgMgr().loadUnsentMessages();
		server.awaitFrame(DispatchServer.LOGOFF, 15000);
		List<Frame> received = server.getReceived();
		assertEquals(DispatchServer.DRIVER_ACTION, received.get(0).code);
		assertEquals(AbstractMessage.getInfo(queue.toArray(new AbstractMessage[2])[1].formatMessage()), received.get(0).info);
		assertEquals(AbstractMessage.getInfo(queue.peek().formatMessage()), received.get(1).info);
		assertNull(new StoreForwardHelper(anchor).read());
	}

	/** A list from the server is stored as received, accents included, and read back whole. */
	@Test
	public void storedListKeepsItsText() throws Exception
	{
		DispatchServer server = startServer();
		startAtLogin(server, "0");
		server.pushFrame("MDC1", DispatchServer.LIST, "0\u00060\u0007Cliente no est\u00e1 listo");
		waitFor("the stored list", 15000, () -> new ListMessageHelper(MainAnchorPoint.getAnchor(), 16).read() != null);
		MainAnchorPoint.getAnchor().getConfigData().setCannedMessageList(new String[0]);
		MainAnchorPoint.getAnchor().getConfigData().updateConfigListMessagesFromFile();
		assertEquals("Cliente no est\u00e1 listo", MainAnchorPoint.getAnchor().getConfigData().getCannedMessageList()[0].getValue());
	}
}
