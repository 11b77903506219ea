package io.realm;

/**
 * Realm accessors for a location report. Latitude, longitude and accuracy are stored as strings.
 * stopId and fromPort are boxed Integers that can be null.
 */
public interface LocationDTORealmProxyInterface {
    public String realmGet$latitude();
    public String realmGet$longitude();
    public String realmGet$locationAccuracy();
    public Integer realmGet$stopId();
    public String realmGet$stopName();
    public String realmGet$fromIp();
    public Integer realmGet$fromPort();
    public void realmSet$latitude(String value);
    public void realmSet$longitude(String value);
    public void realmSet$locationAccuracy(String value);
    public void realmSet$stopId(Integer value);
    public void realmSet$stopName(String value);
    public void realmSet$fromIp(String value);
    public void realmSet$fromPort(Integer value);
}
