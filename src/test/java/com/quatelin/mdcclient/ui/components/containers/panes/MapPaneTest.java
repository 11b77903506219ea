/*
 * Tests the Map tab's actions for the stop selected on the Manifest tab: copying its address and
 * coordinates to the Android clipboard, and starting navigation as a view Intent. Stops are
 * selected on the Manifest tab, so selectStop switches there first and each test switches back to
 * Map. clipboard settles the UI, then returns the first item of the primary clip, or null when
 * nothing has been copied. The navigation Intent is taken from Robolectric's shadow of the current
 * LWUIT activity.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.sun.lwuit.impl.android.LWUITActivity;

import dispatchserver.DispatchServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The Map tab: navigation to the selected stop and copying its address and coordinates. */
@RunWith(AppTestRunner.class)
public class MapPaneTest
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

	/** Selects the stop with this name on the Manifest tab, as a finger on the list would. */
	private static void selectStop(String name)
	{
		AppHarness.showTab("Manifest");
		StopActionsTest.selectStop(name);
	}

	private static String clipboard()
	{
		AppHarness.settle();
		ClipboardManager cm = (ClipboardManager) LWUITActivity.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// getPrimaryClip is null until something has been copied; otherwise its first item's text
		// is returned as a String.
		return cm.getPrimaryClip() == null ? null : String.valueOf(cm.getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void navigateAndCopyTheSelectedStop() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		selectStop("Pruett home");
		AppHarness.showTab("Map");
		AppHarness.tap("Copy Addr");
		assertEquals("42 Oak Avenue, Atlanta, 30307", clipboard());
		AppHarness.tap("Copy GPS");
		// Coordinates are copied as a parenthesized pair with six decimals.
		assertEquals("(33.765100, -84.340200)", clipboard());

		// no position yet: the driver is asked, and the start falls back to the stop before
		AppHarness.tap("Navigate");
		AppHarness.waitFor("the question", 15000, () -> AppHarness.button("Yes") != null);
		AppHarness.tap("Yes");
		Intent view = shadowOf(LWUITActivity.currentActivity).getNextStartedActivity();
		assertNotNull("no navigation", view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Both saddr and daddr are latitude,longitude pairs with six decimals.
		assertEquals("http://maps.google.com/maps?saddr=33.910300,-84.354900&daddr=33.765100,-84.340200", view.getDataString());
	}
	@Test
	public void copyGpsOfStopWithoutCoordinatesCopiesNoOtherStops() throws Exception
	{
		m_Server = AppHarness.startLoggedIn("1001", "1234");
		// Trip 104 is added with an address but no coordinates.
		Map<String, String> trip = new LinkedHashMap<String, String>();
		trip.put("kind", "0");
		trip.put("id", "104");
		trip.put("puTime", "0700");
		trip.put("puName", "Library");
		trip.put("puLine1", "5 Main Street");
		trip.put("puCity", "Decatur");
		trip.put("puZip", "30030");
		trip.put("doTime", "0730");
		trip.put("doName", "Library return");
		m_Server.addMUW("MDC1", trip);
		// Pruett home, which has coordinates, is shown on Map before Library, so the empty clip
		// shows that none of its coordinates carry over.
		selectStop("Pruett home");
		AppHarness.showTab("Map");
		selectStop("Library");
		AppHarness.showTab("Map");
		AppHarness.tap("Copy GPS");
		assertEquals("", clipboard());
	}
}
