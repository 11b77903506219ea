// Stand-in for the Realm database library (io.realm.internal): property flags of a schema.
package io.realm.internal;

public final class Property
{
	public static final boolean PRIMARY_KEY = true;
	public static final boolean INDEXED = true;
	public static final boolean REQUIRED = true;

	private Property()
	{
	}
}
