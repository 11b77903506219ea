package com.quatelin.mdcclient;

import java.lang.reflect.Field;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the LWUIT toolkit (com.sun.lwuit) and the MIDlet API
 * (javax.microedition.midlet) loaded inside the Android sandbox. Robolectric never loads
 * com.sun.* or javax.* there, but both extend or use Android classes (LWUITActivity is an
 * Activity), so they must see the sandbox's Android classes, as the app does.
 */
public class AppTestRunner extends RobolectricTestRunner
{
	public AppTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		return new Config(super.createClassLoaderConfig(method));
	}

	private static class Config extends InstrumentationConfiguration
	{
		Config(InstrumentationConfiguration c)
		{
			super(get(c, "classNameTranslations"), get(c, "interceptedMethods"), get(c, "instrumentedPackages"),
					get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"), get(c, "packagesToNotAcquire"),
					get(c, "classesToNotInstrument"), get(c, "packagesToNotInstrument"), get(c, "classesToNotInstrumentRegex"));
		}

		@Override
		public boolean shouldAcquire(String name)
		{
			return name.startsWith("com.sun.lwuit.") || name.startsWith("javax.microedition.midlet.") || super.shouldAcquire(name);
		}

		@SuppressWarnings("unchecked")
		private static <T> T get(InstrumentationConfiguration c, String name)
		{
			try
			{
				Field f = InstrumentationConfiguration.class.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(c);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
