// Stand-in for the Realm database library (io.realm.internal): a model's column indices.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the proxies' column-index holders. Without the native core a column's index is its
 * position in the schema description.
 */
public abstract class ColumnInfo
{
	private final Map<String, Long> m_indices;

	protected ColumnInfo(int columnCount)
	{
		m_indices = new HashMap<String, Long>(columnCount);
	}

	protected ColumnInfo(ColumnInfo src, boolean mutable)
	{
		m_indices = new HashMap<String, Long>(src.m_indices);
	}

	protected final long addColumnDetails(String columnName, OsObjectSchemaInfo objectSchemaInfo)
	{
		long index = objectSchemaInfo.m_propertyNames.indexOf(columnName);
		if (index < 0)
		{
			throw new IllegalArgumentException("No column '" + columnName + "' in " + objectSchemaInfo.getClassName());
		}
		m_indices.put(columnName, index);
		return index;
	}

	protected abstract ColumnInfo copy(boolean mutable);

	protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
