// Stand-in for the Realm database library (io.realm.internal): the expected schema of one model class.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain schema description: the class name and its property names in the order they were added.
 */
public final class OsObjectSchemaInfo
{
	private final String m_className;
	final List<String> m_propertyNames;

	private OsObjectSchemaInfo(String className, List<String> propertyNames)
	{
		m_className = className;
		m_propertyNames = Collections.unmodifiableList(propertyNames);
	}

	public String getClassName()
	{
		return m_className;
	}

	public static final class Builder
	{
		private final String m_className;
		private final List<String> m_names;

		public Builder(String className, int persistedPropertyCapacity, int computedPropertyCapacity)
		{
			m_className = className;
			m_names = new ArrayList<String>(persistedPropertyCapacity + computedPropertyCapacity);
		}

		public Builder addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired)
		{
			m_names.add(name);
			return this;
		}

		public Builder addPersistedLinkProperty(String name, RealmFieldType type, String linkedClassName)
		{
			m_names.add(name);
			return this;
		}

		public OsObjectSchemaInfo build()
		{
			return new OsObjectSchemaInfo(m_className, new ArrayList<String>(m_names));
		}
	}
}
