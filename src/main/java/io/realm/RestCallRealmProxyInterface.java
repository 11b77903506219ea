package io.realm;

/**
 * Accessors a Realm proxy implements for a queued REST call. queryMap is a to-many RealmList of
 * RestQuery.
 */
public interface RestCallRealmProxyInterface {
    public String realmGet$method();
    public String realmGet$endpoint();
    public String realmGet$body();
    public boolean realmGet$shouldAuth();
    public RealmList realmGet$queryMap();
    public void realmSet$method(String value);
    public void realmSet$endpoint(String value);
    public void realmSet$body(String value);
    public void realmSet$shouldAuth(boolean value);
    public void realmSet$queryMap(RealmList value);
}
