/*
 * Holds one key/value query parameter of a RestCall as a Realm-storable object. Both values are
 * set only through the two-argument constructor. They are read back through getters that go via
 * realmGet$, so a Realm proxy can supply stored values.
 */
package com.quatelin.paymodels.models;

import io.realm.RealmObject;
import io.realm.RestQueryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RestQuery extends RealmObject implements RestQueryRealmProxyInterface {

    private String key;
    private String value;

    /**
     * The no-argument constructor leaves key and value null.
     */
    public RestQuery() {

        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

    }

    public RestQuery(String key, String value) {

        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        realmSet$key(key);
        realmSet$value(value);

    }

    public String getKey() {
        return realmGet$key();
    }

    public String getValue() {
        return realmGet$value();
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

}
