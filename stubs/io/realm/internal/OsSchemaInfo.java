// Stand-in for the Realm database library (io.realm.internal): the schema of all model classes.
package io.realm.internal;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class OsSchemaInfo
{
	private final Map<String, OsObjectSchemaInfo> m_byClassName = new HashMap<String, OsObjectSchemaInfo>();

	public OsSchemaInfo(Collection<OsObjectSchemaInfo> objectSchemaInfoList)
	{
		for (OsObjectSchemaInfo info : objectSchemaInfoList)
		{
			m_byClassName.put(info.getClassName(), info);
		}
	}

	public OsObjectSchemaInfo getObjectSchemaInfo(String className)
	{
		OsObjectSchemaInfo info = m_byClassName.get(className);
		if (info == null)
		{
			throw new IllegalArgumentException("No schema for class '" + className + "'");
		}
		return info;
	}
}
