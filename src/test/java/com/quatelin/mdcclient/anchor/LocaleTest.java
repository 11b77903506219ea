package com.quatelin.mdcclient.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;

import dispatchserver.DispatchServer;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The en_US / es_US switch. Nothing in the program offers it to the driver (setLocale is called
 * only with en_US, by the anchor's constructor and by loadSettings, which nothing calls), so this
 * switches the anchor's locale directly and looks at the texts of the screens built after it.
 */
@RunWith(AppTestRunner.class)
public class LocaleTest
{
	@Test
	public void switchingToSpanishAndBackChangesTheTexts() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		try
		{
			AppHarness.start();
			AppHarness.waitFor("the disclaimer", 15000, () -> AppHarness.texts().contains("Disclaimer"));
			AppHarness.configure(server, "10000");
			MainAnchorPoint.getAnchor().setLocale(new Locale("es", "US"));
			AppHarness.tap("Next");
			AppHarness.waitFor("the login screen", 15000, () -> AppHarness.texts().contains("Entrar"));
			assertEquals("Descanso", ButtonText.onBreak());
			assertEquals("\u00bfCancelar las paradas restantes de este viaje?", StringsText.cancelTripStops());
			// compared with literals by the manifest panes, so the same in every language
			assertEquals("Cancel", ButtonText.cancel());
			assertEquals("NoShow", ButtonText.noShow());

			MainAnchorPoint.getAnchor().setLocale(new Locale("en", "US"));
			assertEquals("Break", ButtonText.onBreak());
			assertTrue(StringsText.cancelTripStops().startsWith("Cancel the remaining stops"));
		}
		finally
		{
			server.stop();
		}
	}
}
