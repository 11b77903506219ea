package io.realm;

/**
 * Accessors a Realm proxy implements for one query parameter of a REST call.
 */
public interface RestQueryRealmProxyInterface {
    public String realmGet$key();
    public String realmGet$value();
    public void realmSet$key(String value);
    public void realmSet$value(String value);
}
