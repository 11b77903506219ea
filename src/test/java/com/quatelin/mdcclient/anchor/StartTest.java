package com.quatelin.mdcclient.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.ui.components.containers.panes.DisclaimerPane;
import com.quatelin.mdcclient.ui.components.containers.panes.SplashPane;
import com.sun.lwuit.Component;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The program's start on a device that has never been configured. */
@RunWith(AppTestRunner.class)
public class StartTest
{
	@Test
	public void showsSplashThenDisclaimer() throws Exception
	{
		// The splash shows while the start loads, on other threads: watch the screen meanwhile.
		final List<Class<?>> seen = new CopyOnWriteArrayList<Class<?>>();
		Thread watcher = new Thread(() -> {
			while (!seen.contains(DisclaimerPane.class))
			{
				try
				{
					Form f = Display.getInstance().getCurrent();
					for (Component c : f == null ? List.<Component>of() : AppHarness.components(f))
					{
						if ((c instanceof SplashPane || c instanceof DisclaimerPane) && !seen.contains(c.getClass()))
						{
							seen.add(c.getClass());
						}
					}
				}
				catch (RuntimeException changedWhileRead)
				{
					// the event thread changed the tree meanwhile: look again
				}
			}
		});
		watcher.start();
		AppHarness.start();
		AppHarness.waitFor("the disclaimer", 15000, () -> seen.contains(DisclaimerPane.class));
		assertEquals(List.of(SplashPane.class, DisclaimerPane.class), seen);
		assertTrue(AppHarness.texts().contains("Disclaimer"));
	}
}
