// Stand-in for the Realm database library (io.realm): base class of the models.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

/**
 * Plain base of the models. It has no instance fields, so Gson sees only the model's own fields.
 * An object is managed only when it is a proxy bound to a Realm; nothing here opens one.
 */
public abstract class RealmObject implements RealmModel
{
	public static <E extends RealmModel> boolean isManaged(E object)
	{
		return object instanceof RealmObjectProxy
				&& ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null;
	}

	/**
	 * An unmanaged object is valid when it exists; a managed one while its row is still valid.
	 */
	public static <E extends RealmModel> boolean isValid(E object)
	{
		if (object instanceof RealmObjectProxy)
		{
			Row row = ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm();
			return row != null && row.isValid();
		}
		return object != null;
	}
}
