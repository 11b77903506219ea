// Stand-in for the Realm database library (io.realm): common base of an open Realm.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.StandIn;

import java.util.List;

/**
 * An open Realm needs the native database core, which this build lacks, so no instance can be
 * made and the members that would reach the core throw UnsupportedOperationException. The object
 * context is plain: it carries row and column info to a proxy's constructor.
 */
public abstract class BaseRealm
{
	public static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>()
	{
		@Override
		protected RealmObjectContext initialValue()
		{
			return new RealmObjectContext();
		}
	};

	final long threadId;

	BaseRealm()
	{
		threadId = Thread.currentThread().getId();
	}

	public String getPath()
	{
		throw StandIn.noCore();
	}

	public void checkIfValid()
	{
		throw StandIn.noCore();
	}

	<E extends RealmModel> E get(Class<E> clazz, long rowIndex, boolean acceptDefaultValue, List<String> excludeFields)
	{
		throw StandIn.noCore();
	}

	/**
	 * What a proxy's constructor reads to bind itself: the Realm, the row, the column info, whether
	 * default values are written and which fields are excluded.
	 */
	public static final class RealmObjectContext
	{
		private BaseRealm m_realm;
		private Row m_row;
		private ColumnInfo m_columnInfo;
		private boolean m_acceptDefaultValue;
		private List<String> m_excludeFields;

		public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields)
		{
			m_realm = realm;
			m_row = row;
			m_columnInfo = columnInfo;
			m_acceptDefaultValue = acceptDefaultValue;
			m_excludeFields = excludeFields;
		}

		public BaseRealm getRealm()
		{
			return m_realm;
		}

		public Row getRow()
		{
			return m_row;
		}

		public ColumnInfo getColumnInfo()
		{
			return m_columnInfo;
		}

		public boolean getAcceptDefaultValue()
		{
			return m_acceptDefaultValue;
		}

		public List<String> getExcludeFields()
		{
			return m_excludeFields;
		}

		public void clear()
		{
			set(null, null, null, false, null);
		}
	}
}
