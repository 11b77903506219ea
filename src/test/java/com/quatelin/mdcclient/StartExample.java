package com.quatelin.mdcclient;

import static com.quatelin.mdcclient.AppHarness.current;
import static com.quatelin.mdcclient.AppHarness.tap;
import static com.quatelin.mdcclient.AppHarness.texts;
import static com.quatelin.mdcclient.AppHarness.waitFor;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.permanentstorage.device.ConfigStoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The app's start, as the README shows it: the host's part only. AppHarness.start builds
 * RMMobileActivity as the launcher does (with the beep registered with Robolectric's media shadow
 * and a home screen app); then the LWUIT event thread settles and the current form's title and
 * texts are printed. With -Dserver.port=N (and -Dserver.host, default 127.0.0.1) the device
 * settings (unit MDC1, that server) are written through ConfigStoreHelper, as the settings screens
 * store them, and Next on the Disclaimer leads to Login for the dispatch server stand-in running there.
 */
@RunWith(AppTestRunner.class)
public class StartExample
{
	@Test
	public void start()
	{
		AppHarness.start();
		waitFor("the first screen", 15000, () -> texts().contains("Disclaimer"));
		String port = System.getProperty("server.port");
		if (port != null)
		{
			new ConfigStoreHelper(MainAnchorPoint.getAnchor()).write("MDC1", System.getProperty("server.host", "127.0.0.1"), port, "2", "3",
					"0", "0", "0", "", "", "", "");
			MainAnchorPoint.getAnchor().getConfigData().setAppConfigurationData();
			tap("Next");
			waitFor("the connectivity checks", 15000, () -> texts().contains("Login") && !texts().contains("Please wait..."));
		}
		System.out.println("Screen: " + current().getTitle());
		for (String text : texts().subList(1, texts().size()))
		{
			System.out.println("  " + text);
		}
	}
}
