package io.realm;

/**
 * Accessors a Realm proxy implements for the trip id and date.
 */
public interface TripManifestRealmProxyInterface {
    public String realmGet$tripId();
    public String realmGet$tripDate();
    public void realmSet$tripId(String value);
    public void realmSet$tripDate(String value);
}
