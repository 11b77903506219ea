// Stand-in for the Realm database library (io.realm): the schema of an open Realm.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.StandIn;

/**
 * Only an open Realm has a schema, and none can be opened here.
 */
public final class RealmSchema
{
	private RealmSchema()
	{
	}

	ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz)
	{
		throw StandIn.noCore();
	}
}
