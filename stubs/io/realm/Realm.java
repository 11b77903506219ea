// Stand-in for the Realm database library (io.realm): an open Realm database.
package io.realm;

import io.realm.internal.StandIn;
import io.realm.internal.Table;

import java.util.List;

/**
 * A Realm cannot be opened here (its native core is absent), so there is no way to get an
 * instance; the members the proxies call throw UnsupportedOperationException.
 */
public final class Realm extends BaseRealm
{
	private Realm()
	{
	}

	public Table getTable(Class<? extends RealmModel> clazz)
	{
		throw StandIn.noCore();
	}

	public RealmSchema getSchema()
	{
		throw StandIn.noCore();
	}

	public <E extends RealmModel> E copyToRealm(E object)
	{
		throw StandIn.noCore();
	}

	<E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields)
	{
		throw StandIn.noCore();
	}

	<E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields)
	{
		throw StandIn.noCore();
	}
}
