package com.quatelin.mdcclient.ui;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.ui.screens.WhatsNextVIMA;

import dispatchserver.DispatchServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The lock screen while driving, with fixes from an external NMEA GPS. */
@RunWith(AppTestRunner.class)
public class LockScreenTest
{
	/** The RMC sentence the GPS repeats (null: silent). */
	private volatile String m_Sentence;

	/** A recommended minimum (RMC) sentence at 33.7N 84.4W moving at the given knots. */
	private static String rmc(double knots)
	{
		String body = String.format("GPRMC,120000.00,A,3342.0000,N,08424.0000,W,%.1f,90.0,010125,,,A", knots);
		int sum = 0;
		for (char c : body.toCharArray())
		{
			sum ^= c;
		}
		return String.format("$%s*%02X\r\n", body, sum);
	}

	/** An NMEA GPS on 127.0.0.1 sending the current sentence three times a second; its port. */
	private int startNmeaGps() throws Exception
	{
		final ServerSocket gps = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			try (Socket s = gps.accept(); OutputStream out = s.getOutputStream())
			{
				while (true)
				{
					String sentence = m_Sentence;
					if (sentence != null)
					{
						out.write(sentence.getBytes(StandardCharsets.US_ASCII));
						out.flush();
					}
					Thread.sleep(300);
				}
			}
			catch (Exception e)
			{
				// the app went away
			}
		}, "NMEA GPS");
		t.setDaemon(true);
		t.start();
		return gps.getLocalPort();
	}

	private static void waitForLock(boolean locked)
	{
		AppHarness.waitFor(locked ? "the lock screen" : "the tab screen", 15000, () -> (AppHarness.current() instanceof WhatsNextVIMA) == locked);
	}

	@Test
	public void locksAboveTheSpeedThresholdAndLiftsOnSlowingOrLosingTheFix() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		// device property 0x400: external NMEA GPS at the configured address; lock speed 10 mph
		AppHarness.startAtLogin(server, "400", "", "127.0.0.1", Integer.toString(startNmeaGps()));
		AppHarness.login("1001", "1234", "1000");
		m_Sentence = rmc(26.0);
		waitForLock(true);
		m_Sentence = rmc(3.0);
		waitForLock(false);
		m_Sentence = rmc(26.0);
		waitForLock(true);
		m_Sentence = null;
		waitForLock(false);
	}
}
