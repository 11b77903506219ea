// Stand-in for the Realm database library (io.realm): column types of a schema.
package io.realm;

/**
 * The column types the models' schemas use.
 */
public enum RealmFieldType
{
	INTEGER, STRING, DOUBLE, DATE, OBJECT
}
