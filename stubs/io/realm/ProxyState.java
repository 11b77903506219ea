// Stand-in for the Realm database library (io.realm): the binding of a proxy to its Realm and row.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.List;

/**
 * Plain holder of a proxy's Realm, row, default-value flag and excluded fields, and of whether the
 * proxy is still being constructed.
 */
public final class ProxyState<E extends RealmModel>
{
	private BaseRealm m_realm;
	private Row m_row;
	private boolean m_acceptDefaultValue;
	private List<String> m_excludeFields;
	private boolean m_underConstruction = true;

	/**
	 * @param model the proxy this state belongs to
	 */
	public ProxyState(E model)
	{
	}

	public BaseRealm getRealm$realm()
	{
		return m_realm;
	}

	public void setRealm$realm(BaseRealm realm)
	{
		m_realm = realm;
	}

	public Row getRow$realm()
	{
		return m_row;
	}

	public void setRow$realm(Row row)
	{
		m_row = row;
	}

	public boolean getAcceptDefaultValue$realm()
	{
		return m_acceptDefaultValue;
	}

	public void setAcceptDefaultValue$realm(boolean acceptDefaultValue)
	{
		m_acceptDefaultValue = acceptDefaultValue;
	}

	public List<String> getExcludeFields$realm()
	{
		return m_excludeFields;
	}

	public void setExcludeFields$realm(List<String> excludeFields)
	{
		m_excludeFields = excludeFields;
	}

	public void setConstructionFinished()
	{
		m_underConstruction = false;
	}

	public boolean isUnderConstruction()
	{
		return m_underConstruction;
	}

	/**
	 * Rejects a value that is not a valid managed object of this proxy's Realm, before it is linked.
	 */
	public void checkValidObject(RealmModel value)
	{
		if (!RealmObject.isValid(value) || !RealmObject.isManaged(value))
		{
			throw new IllegalArgumentException("'value' is not a valid managed object.");
		}
		if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != m_realm)
		{
			throw new IllegalArgumentException("'value' belongs to a different Realm.");
		}
	}
}
