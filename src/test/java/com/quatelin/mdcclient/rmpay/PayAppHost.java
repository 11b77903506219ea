package com.quatelin.mdcclient.rmpay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.sun.lwuit.Display;

import dispatchserver.DispatchServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The pay app's part in a run: installed on the device, it is started by the app for a result,
 * which the test then gives back as the pay app would.
 */
final class PayAppHost
{
	/** Device properties: pay on demand; HHV (with demand); fixed route. */
	static final String DEMAND = "10000000000", HHV = "110000000000", FIXED = "20000000000";

	private PayAppHost()
	{
	}

	/** Installs the pay app, then starts the app with these device properties and logs the driver in. */
	static DispatchServer loginWithPayApp(String deviceProperties, String driver, String pin) throws Exception
	{
		return loginWithPayApp(AppHarness.startServer(), deviceProperties, driver, pin);
	}

	/** As loginWithPayApp, with a server already started (and its data set up). */
	static DispatchServer loginWithPayApp(DispatchServer server, String deviceProperties, String driver, String pin) throws Exception
	{
		PackageInfo payApp = new PackageInfo();
		payApp.packageName = "com.quatelin.payment";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(payApp);
		AppHarness.startAtLogin(server, deviceProperties);
		AppHarness.login(driver, pin, "100");
		AppHarness.showTab("Manifest");
		AppHarness.waitFor("the manifest", 15000, () -> ManifestTable.getInstance().getSelectedMUW() != null);
		return server;
	}

	/** Selects the manifest row of a trip's pickup (or drop-off), as a finger on the list would. */
	static void select(final int muwId, final boolean pickup)
	{
		final int[] row = { -1 };
		AppHarness.waitFor("the row of trip " + muwId, 15000, () -> {
			for (int i = 0; i < ManifestTable.getInstance().getManifestList().size(); i++)
			{
				AddressDO stop = ManifestTable.getInstance().getEndPointFromSelectedIndex(i);
				if (stop != null && stop.isPickup() == pickup && ManifestTable.getInstance().getMUWFromSelectedIndex(i).getId() == muwId)
				{
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		Display.getInstance().callSeriallyAndWait(() -> ManifestTable.getInstance().getManifestList().setSelectedIndex(row[0]));
		AppHarness.settle();
	}

	/** Waits until the app has started an activity for a result with this request code. */
	static IntentForResult started(final int requestCode)
	{
		final IntentForResult[] found = new IntentForResult[1];
		AppHarness.waitFor("an activity started for request " + requestCode, 15000, () -> (found[0] = startedNow(requestCode)) != null);
		return found[0];
	}

	/** @return the next activity the app started for a result with this request code, or null */
	static IntentForResult startedNow(int requestCode)
	{
		IntentForResult r;
		while ((r = shadowOf(MainAnchorPoint.getAnchor().getRMMobileActivity()).getNextStartedActivityForResult()) != null)
		{
			if (r.requestCode == requestCode)
			{
				return r;
			}
		}
		return null;
	}

	/** Gives the pay app's result back to the app. */
	static void answer(IntentForResult started, int resultCode, Intent data)
	{
		shadowOf(MainAnchorPoint.getAnchor().getRMMobileActivity()).receiveResult(started.intent, resultCode, data);
		AppHarness.settle();
	}

	/** The HHV pay app's result: the trip paid in full, in cash, in one payment of each amount. */
	static Intent hhvPaid(int trip, int... cents)
	{
		StringBuilder payments = new StringBuilder();
		for (int amount : cents)
		{
			payments.append(payments.length() > 0 ? "," : "").append("{\"amount\":" + amount + ",\"fare_media\":\"cash\"}");
		}
		return new Intent().putExtra("RMMobile.statusCode", "80200").putExtra("RMMobile.fares", "[{\"trip_id\":" + trip
				+ ",\"payment_status\":\"PAYMENT_COMPLETE\",\"hhv_transaction\":{\"trip_id\":" + trip + ",\"is_paid\":true,"
				+ "\"payments\":[" + payments + "]}}]");
	}

	/** @return the services the app has started since the last call, in order */
	static List<Intent> services()
	{
		List<Intent> all = new ArrayList<Intent>();
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
		{
			all.add(i);
		}
		return all;
	}
}
