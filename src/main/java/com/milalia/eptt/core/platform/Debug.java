package com.milalia.eptt.core.platform;

/**
 * Core debug output. The active instance lives in {@link #out} (set by a subclass such as the
 * Debugger); a message of class cls is built and handed to it only when cls shares a bit with the
 * filter. With no instance every call is a no-op. Classes: 1 error, 2 warning, 4 packet trace,
 * 8 info, 16 detail.
 */
public abstract class Debug
{
	protected static Debug out = null;

	private static int filter = 0;

	public static void setFilter(int newFilter)
	{
		filter = newFilter;
	}

	public static void debug0(int cls, Object a0)
	{
		emit(cls, new Object[] { a0 });
	}

	public static void debug2(int cls, Object a0, Object a1, Object a2)
	{
		emit(cls, new Object[] { a0, a1, a2 });
	}

	public static void debug3(int cls, Object a0, Object a1, Object a2, Object a3)
	{
		emit(cls, new Object[] { a0, a1, a2, a3 });
	}

	public static void debug4(int cls, Object a0, Object a1, Object a2, Object a3, Object a4)
	{
		emit(cls, new Object[] { a0, a1, a2, a3, a4 });
	}

	public static void debug5(int cls, Object a0, Object a1, Object a2, Object a3, Object a4, Object a5)
	{
		emit(cls, new Object[] { a0, a1, a2, a3, a4, a5 });
	}

	public static void debug6(int cls, Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6)
	{
		emit(cls, new Object[] { a0, a1, a2, a3, a4, a5, a6 });
	}

	public static void debug7(int cls, Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7)
	{
		emit(cls, new Object[] { a0, a1, a2, a3, a4, a5, a6, a7 });
	}

	public static void debug9(int cls, Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7,
			Object a8, Object a9)
	{
		emit(cls, new Object[] { a0, a1, a2, a3, a4, a5, a6, a7, a8, a9 });
	}

	/** Null arguments are skipped; the others are appended in order. */
	private static void emit(int cls, Object[] parts)
	{
		Debug target = out;
		if (target == null || (cls & filter) == 0)
		{
			return;
		}
		StringBuffer sb = target.allocateStringBuffer();
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i] != null)
			{
				sb.append(parts[i]);
			}
		}
		target.output(cls, sb);
	}

	/**
	 * @return "0a ff 03" style text of data[off..off+len), clipped to the array
	 */
	public static StringBuffer hexDump(byte[] data, int off, int len)
	{
		StringBuffer sb = new StringBuffer();
		int end = (data == null) ? off : Math.min(data.length, off + len);
		for (int i = Math.max(0, off); i < end; i++)
		{
			if (sb.length() > 0)
			{
				sb.append(' ');
			}
			sb.append(Character.forDigit((data[i] >> 4) & 15, 16)).append(Character.forDigit(data[i] & 15, 16));
		}
		return sb;
	}

	public static void exception(Throwable t)
	{
		Debug target = out;
		if (target != null && t != null)
		{
			StringBuffer sb = target.allocateStringBuffer();
			sb.append(t.toString());
			target.exception(1, sb, t);
		}
	}

	protected abstract void output(int dbgclass, StringBuffer x);

	protected void exception(int level, StringBuffer str, Throwable t)
	{
		output(level, str);
	}

	protected StringBuffer allocateStringBuffer()
	{
		return new StringBuffer();
	}
}
