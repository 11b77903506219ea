// Stand-in for the Realm database library (io.realm.internal): a table of the native core.
package io.realm.internal;

import io.realm.exceptions.RealmException;

import java.util.Date;

/**
 * Tables live in the native core, which this build lacks: no instance can be made and the static
 * native entry points throw UnsupportedOperationException.
 */
public final class Table
{
	public static final long NO_MATCH = -1;

	private Table()
	{
	}

	/**
	 * Instance members throw as well, where the real Table reads and writes through its native
	 * pointer; with the private constructor no instance can exist, so none of them can be reached.
	 */
	public long getNativePtr()
	{
		throw StandIn.noCore();
	}

	public String getName()
	{
		throw StandIn.noCore();
	}

	public Row getUncheckedRow(long rowIndex)
	{
		throw StandIn.noCore();
	}

	public long findFirstNull(long columnIndex)
	{
		throw StandIn.noCore();
	}

	public long findFirstLong(long columnIndex, long value)
	{
		throw StandIn.noCore();
	}

	public long findFirstString(long columnIndex, String value)
	{
		throw StandIn.noCore();
	}

	public void setNull(long columnIndex, long rowIndex, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public void setDouble(long columnIndex, long rowIndex, double value, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public void setString(long columnIndex, long rowIndex, String value, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public void setDate(long columnIndex, long rowIndex, Date date, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public void setLink(long columnIndex, long rowIndex, long value, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public static void nativeSetDouble(long nativeTablePtr, long columnIndex, long rowIndex, double value, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public static void nativeSetTimestamp(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public static void nativeSetLink(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault)
	{
		throw StandIn.noCore();
	}

	public static void nativeNullifyLink(long nativeTablePtr, long columnIndex, long rowIndex)
	{
		throw StandIn.noCore();
	}

	public static long nativeFindFirstNull(long nativeTablePtr, long columnIndex)
	{
		throw StandIn.noCore();
	}

	public static long nativeFindFirstInt(long nativeTablePtr, long columnIndex, long value)
	{
		throw StandIn.noCore();
	}

	public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value)
	{
		throw StandIn.noCore();
	}

	/**
	 * Reports an insert whose primary key is already taken.
	 */
	public static void throwDuplicatePrimaryKeyException(Object value)
	{
		throw new RealmException("Primary key value already exists: " + value + " .");
	}
}
