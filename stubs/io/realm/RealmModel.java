// Stand-in for the Realm database library (io.realm): marker interface of every model class.
package io.realm;

/**
 * Marks a class whose objects Realm can store.
 */
public interface RealmModel
{
}
