package com.quatelin.mdcclient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the LWUIT toolkit (com.sun.lwuit) and the MIDlet API
 * (javax.microedition.midlet) loaded inside the Android sandbox. Robolectric never loads
 * com.sun.* or javax.* there, but both extend or use Android classes (LWUITActivity is an
 * Activity), so they must see the sandbox's Android classes, as the app does.
 * <p>
 * Each test method gets a sandbox of its own, so the app's singletons start afresh, as in a new
 * process: the configuration names the method. After the test the app's communication threads
 * end, as with the end of a process (its outbound sender polls without sleeping), so that the
 * later tests of the JVM get the CPU.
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
		return new Config(super.createClassLoaderConfig(method), method.getDeclaringClass().getName() + "#" + method.getName());
	}

	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod)
	{
		try
		{
			bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(AppHarness.class.getName()).getMethod("stopApp").invoke(null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			super.afterTest(method, bootstrappedMethod);
		}
	}

	private static class Config extends InstrumentationConfiguration
	{
		private final String m_Test;

		Config(InstrumentationConfiguration c, String test)
		{
			super(get(c, "classNameTranslations"), get(c, "interceptedMethods"), get(c, "instrumentedPackages"),
					get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"), get(c, "packagesToNotAcquire"),
					get(c, "classesToNotInstrument"), get(c, "packagesToNotInstrument"), get(c, "classesToNotInstrumentRegex"));
			m_Test = test;
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof Config && super.equals(o) && m_Test.equals(((Config) o).m_Test);
		}

		@Override
		public int hashCode()
		{
			return super.hashCode() * 31 + m_Test.hashCode();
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
