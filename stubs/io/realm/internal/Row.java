// Stand-in for the Realm database library (io.realm.internal): one row of a table.
package io.realm.internal;

import java.util.Date;

/**
 * A row lives in the native core; nothing here makes one.
 */
public interface Row
{
	long getIndex();

	Table getTable();

	boolean isValid();

	boolean isNull(long columnIndex);

	boolean isNullLink(long columnIndex);

	long getLong(long columnIndex);

	double getDouble(long columnIndex);

	String getString(long columnIndex);

	Date getDate(long columnIndex);

	long getLink(long columnIndex);

	void setLong(long columnIndex, long value);

	void setDouble(long columnIndex, double value);

	void setString(long columnIndex, String value);

	void setDate(long columnIndex, Date date);

	void setNull(long columnIndex);

	void setLink(long columnIndex, long value);

	void nullifyLink(long columnIndex);
}
