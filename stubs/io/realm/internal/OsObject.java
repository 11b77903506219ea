// Stand-in for the Realm database library (io.realm.internal): row creation in the native core.
package io.realm.internal;

public final class OsObject
{
	private OsObject()
	{
	}

	public static long createRow(Table table)
	{
		throw StandIn.noCore();
	}

	public static long createRowWithPrimaryKey(Table table, long primaryKeyColumnIndex, Object primaryKeyValue)
	{
		throw StandIn.noCore();
	}
}
