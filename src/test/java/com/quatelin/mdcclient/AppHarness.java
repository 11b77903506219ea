package com.quatelin.mdcclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.anchor.RMMobileActivity;
import com.quatelin.mdcclient.permanentstorage.device.ConfigStoreHelper;
import com.quatelin.mdcclient.ui.TabScreen;
import com.sun.lwuit.Button;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.TabbedPane;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.impl.android.LWUITActivity;

import dispatchserver.DispatchServer;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run under Robolectric: the device's launcher and media, and a driver's
 * eyes and fingers on the LWUIT screens.
 */
public final class AppHarness
{
	private AppHarness()
	{
	}

	/** Starts the app as the launcher does; the caller settles. */
	public static RMMobileActivity start()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.raw.beep_alert)),
				new ShadowMediaPlayer.MediaInfo(300, 0));
		// A device always has a home screen app: this one is the stock launcher.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.android.launcher";
		home.activityInfo.name = "Launcher";
		home.activityInfo.applicationInfo = new ApplicationInfo();
		home.activityInfo.applicationInfo.packageName = "com.android.launcher";
		home.activityInfo.applicationInfo.nonLocalizedLabel = "Launcher";
		shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		return Robolectric.buildActivity(RMMobileActivity.class).setup().get();
	}

	/** Runs what the Android main looper and the LWUIT event thread have queued. */
	public static void settle()
	{
		for (int i = 0; i < 3; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Display.getInstance().callSeriallyAndWait(() -> { });
		}
	}

	/**
	 * Settles until the condition holds; fails after the timeout. A condition that reads the
	 * screen while the app's threads change it may throw: that counts as not yet.
	 */
	public static void waitFor(String what, long ms, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + ms;
		while (true)
		{
			settle();
			RuntimeException failure = null;
			try
			{
				if (condition.getAsBoolean())
				{
					return;
				}
			}
			catch (RuntimeException e)
			{
				failure = e;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("Timed out waiting for " + what + "; screen: " + screen(), failure);
			}
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	public static Form current()
	{
		return Display.getInstance().getCurrent();
	}

	/** Every component under c that is on screen, depth first (of a tab book, the open tab). */
	public static List<Component> components(Component c)
	{
		List<Component> all = new ArrayList<Component>();
		all.add(c);
		if (c instanceof TabbedPane)
		{
			TabbedPane tabs = (TabbedPane) c;
			if (tabs.getSelectedIndex() >= 0)
			{
				all.addAll(components(tabs.getTabComponentAt(tabs.getSelectedIndex())));
			}
		}
		else if (c instanceof Container)
		{
			for (int i = 0; i < ((Container) c).getComponentCount(); i++)
			{
				all.addAll(components(((Container) c).getComponentAt(i)));
			}
		}
		return all;
	}

	/** The texts shown on the current form: title, labels, buttons, text areas. */
	public static List<String> texts()
	{
		List<String> texts = new ArrayList<String>();
		Form f = current();
		if (f == null)
		{
			return texts;
		}
		texts.add(f.getTitle());
		for (Component c : components(f))
		{
			String t = (c instanceof Label) ? ((Label) c).getText() : (c instanceof TextArea) ? ((TextArea) c).getText() : null;
			if (t != null && t.length() > 0)
			{
				texts.add(t);
			}
		}
		return texts;
	}

	public static String screen()
	{
		Form f = current();
		return (f == null ? "(none)" : f.getClass().getSimpleName()) + " " + texts();
	}

	public static Button button(String text)
	{
		for (Component c : components(current()))
		{
			if (c instanceof Button && text.equals(((Button) c).getText()) && c.isVisible())
			{
				return (Button) c;
			}
		}
		throw new AssertionError("No button '" + text + "' on " + screen());
	}

	/** Taps a button on the event thread, as a finger would, and settles. */
	public static void tap(String text)
	{
		final Button b = button(text);
		Display.getInstance().callSerially(() -> {
			b.pressed();
			b.released();
		});
		settle();
	}

	/** The text fields of the current form in screen order. */
	public static List<TextArea> fields()
	{
		List<TextArea> fields = new ArrayList<TextArea>();
		for (Component c : components(current()))
		{
			if (c instanceof TextArea && ((TextArea) c).isEditable())
			{
				fields.add((TextArea) c);
			}
		}
		return fields;
	}

	/** The text field on screen labelled with the given text. */
	public static TextArea field(String label)
	{
		for (Component c : components(current()))
		{
			if (c instanceof Container)
			{
				Container row = (Container) c;
				boolean labelled = false;
				for (int i = 0; i < row.getComponentCount(); i++)
				{
					Component child = row.getComponentAt(i);
					labelled |= child instanceof Label && label.equals(((Label) child).getText());
					if (labelled && child instanceof TextArea)
					{
						return (TextArea) child;
					}
				}
			}
		}
		throw new AssertionError("No field '" + label + "' on " + screen());
	}

	/** Opens the tab with the given title, as a finger on the tab would. */
	public static void showTab(String title)
	{
		final TabbedPane tabs = TabScreen.getTabbedPane();
		for (int i = 0; i < tabs.getTabCount(); i++)
		{
			if (title.equals(tabs.getTabTitle(i)))
			{
				final int index = i;
				Display.getInstance().callSeriallyAndWait(() -> tabs.setSelectedIndex(index));
				settle();
				return;
			}
		}
		throw new AssertionError("No tab '" + title + "'");
	}

	/** The dispatch server stand-in on 127.0.0.1, on a free port, with its own data. */
	public static DispatchServer startServer() throws IOException
	{
		DispatchServer server = new DispatchServer("127.0.0.1", 0, new File("stubs/dispatchserver/data"));
		server.start();
		return server;
	}

	/**
	 * Stores the device settings (unit MDC1, the server stand-in, ACK TTL 2 s, 3 tries, the given
	 * device properties in hex) as the settings screens do, and has the app load them.
	 */
	public static void configure(DispatchServer server, String deviceProperties)
	{
		configure(server, deviceProperties, "", "", "", "");
	}

	/** As configure, with a PTT activation code (settings field 8). */
	public static void configure(DispatchServer server, String deviceProperties, String pttCode)
	{
		configure(server, deviceProperties, pttCode, "", "", "");
	}

	/** As configure, with settings fields 8 to 11: PTT activation code, WVA address, NMEA GPS address and port. */
	private static void configure(DispatchServer server, String deviceProperties, String pttCode, String wvaIP, String nmeaIP, String nmeaPort)
	{
		new ConfigStoreHelper(MainAnchorPoint.getAnchor()).write("MDC1", "127.0.0.1", String.valueOf(server.getPort()), "2", "3",
				deviceProperties, "0", "0", pttCode, wvaIP, nmeaIP, nmeaPort);
		MainAnchorPoint.getAnchor().getConfigData().setAppConfigurationData();
	}

	/** From the start of an unconfigured device: settings pointed at the server, on to Login. */
	public static void startAtLogin(DispatchServer server, String deviceProperties)
	{
		startAtLogin(server, deviceProperties, "", "", "");
	}

	/** Logs in on the Login screen and waits for the tab screen. */
	public static void login(String id, String pin, String odometer)
	{
		type(field("ID"), id);
		type(field("PIN"), pin);
		type(field("Odometer"), odometer);
		tap("Login");
		waitFor("the tab screen", 15000, () -> components(current()).stream().anyMatch(c -> c instanceof TabScreen));
	}

	/**
	 * Settles until the condition holds while the event thread may be waiting on the Android main
	 * thread (views the app adds or removes from the event thread wait for it there): the main
	 * looper keeps running meanwhile. Fails after the timeout.
	 */
	public static void waitServingMain(String what, long ms, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + ms;
		while (true)
		{
			final boolean[] served = new boolean[1];
			Display.getInstance().callSerially(() -> served[0] = true);
			while (!served[0] && System.currentTimeMillis() < end)
			{
				shadowOf(Looper.getMainLooper()).idle();
				Thread.yield();
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (served[0] && condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("Timed out waiting for " + what + "; screen: " + screen());
			}
		}
	}

	/** Taps a button as {@link #tap(String)} does, serving the main thread while the app works. */
	public static void tapServingMain(String text)
	{
		final Button b = button(text);
		Display.getInstance().callSerially(() -> {
			b.pressed();
			b.released();
		});
		waitServingMain("the tap on " + text, 15000, () -> true);
	}

	/** Types into a text field on the event thread. */
	public static void type(final TextArea field, final String text)
	{
		Display.getInstance().callSeriallyAndWait(() -> field.setText(text));
	}

	/** Starts the server stand-in and the app, and logs the driver in on unit MDC1; returns the server. */
	public static DispatchServer startLoggedIn(String id, String pin) throws IOException
	{
		DispatchServer server = startServer();
		startAtLogin(server, "10000");
		login(id, pin, "100");
		return server;
	}

	/**
	 * Ends the app's communication threads, as the end of its process would (the outbound sender
	 * never sleeps): for the end of a test, so that later tests in the same JVM get the CPU.
	 */
	public static void stopApp()
	{
		if (MainAnchorPoint.isInitialized())
		{
			MainAnchorPoint.getAnchor().stopCommunicationListener();
		}
	}

	/** This app becomes the device's home screen app (the app then logs off instead of exiting). */
	public static void becomeHome()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = ctx.getPackageName();
		home.activityInfo.name = RMMobileActivity.class.getName();
		home.activityInfo.applicationInfo = ctx.getApplicationInfo();
		shadowOf(ctx.getPackageManager()).setResolveInfosForIntent(intent, List.of(home));
	}

	/**
	 * Runs test methods (of a class run by AppTestRunner) one after another, each in a sandbox of its
	 * own, i.e. a process of the app of its own; they share the device's storage and the server's
	 * port (see processServer). Fails with the first failure.
	 */
	public static void runProcesses(Class<?> test, String... methods) throws IOException
	{
		try (DatagramSocket free = new DatagramSocket(0))
		{
			System.setProperty("test.server.port", String.valueOf(free.getLocalPort()));
		}
		Path device = Files.createTempDirectory("device");
		System.setProperty("test.storage", device.toString());
		try
		{
			for (String method : methods)
			{
				Result r = new JUnitCore().run(Request.method(test, method));
				if (!r.wasSuccessful())
				{
					throw new AssertionError(method + " failed: " + r.getFailures().get(0).getMessage(), r.getFailures().get(0).getException());
				}
			}
		}
		finally
		{
			try (Stream<Path> files = Files.walk(device))
			{
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
	}

	/**
	 * In a process run by runProcesses, before start: keeps the device's storage where the other
	 * runs keep it, and starts the dispatch server stand-in on their port.
	 */
	public static DispatchServer processServer() throws IOException
	{
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("test.storage")));
		DispatchServer server = new DispatchServer("127.0.0.1", Integer.getInteger("test.server.port"), new File("stubs/dispatchserver/data"));
		server.start();
		return server;
	}

	/** The finishing activity pauses, as Android then does (the MIDlet's pauseApp(true)). */
	public static void pauseFinishing()
	{
		Activity a = LWUITActivity.currentActivity;
		if (!a.isFinishing())
		{
			throw new AssertionError("The app is not finishing; screen: " + screen());
		}
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnPause(a);
		settle();
	}

	/** elapsedRealtimeNanos of the last simulated fix. */
	private static long s_FixNanos;

	/**
	 * The device GPS reports a fix here now, at the given speed (mph), through Android's location
	 * service. Fixes are a minute apart in the platform's clock: it drops fixes that come sooner
	 * than the app asked for (it still drops those closer than the app's minimum distance).
	 */
	public static void gpsFix(double lat, double lon, double mph)
	{
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setSpeed((float) (mph / 2.23694));
		l.setTime(System.currentTimeMillis());
		s_FixNanos += 60_000_000_000L;
		l.setElapsedRealtimeNanos(s_FixNanos);
		shadowOf(lm).simulateLocation(l);
	}

	/**
	 * As startAtLogin, with the vehicle adapter (WVA) address and the external NMEA GPS address
	 * and port in the settings (fields 9, 10 and 11).
	 */
	public static void startAtLogin(DispatchServer server, String deviceProperties, String wvaIP, String nmeaIP, String nmeaPort)
	{
		start();
		waitFor("the disclaimer", 15000, () -> texts().contains("Disclaimer"));
		configure(server, deviceProperties, "", wvaIP, nmeaIP, nmeaPort);
		tap("Next");
		waitFor("the login screen", 15000, () -> texts().contains("Please login"));
	}

	/** The rows of a list as the screen shows them: each row's texts joined by " | ". */
	public static List<String> rows(final com.sun.lwuit.List list)
	{
		final List<String> rows = new ArrayList<String>();
		Display.getInstance().callSeriallyAndWait(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
			{
				Component cell = list.getRenderer().getListCellRendererComponent(list, list.getModel().getItemAt(i), i, false);
				StringBuilder row = new StringBuilder();
				for (Component c : components(cell))
				{
					if (c instanceof Label && ((Label) c).getText() != null && ((Label) c).getText().length() > 0)
					{
						row.append(row.length() > 0 ? " | " : "").append(((Label) c).getText());
					}
				}
				rows.add(row.toString());
			}
		});
		return rows;
	}

	/** Selects the first row of the list whose shown texts contain the given text, as a finger would. */
	public static void select(final com.sun.lwuit.List list, String text)
	{
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
		{
			if (rows.get(i).contains(text))
			{
				final int index = i;
				Display.getInstance().callSeriallyAndWait(() -> list.setSelectedIndex(index));
				settle();
				return;
			}
		}
		throw new AssertionError("No row with '" + text + "' in " + rows);
	}
}
