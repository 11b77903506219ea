package io.realm;

/**
 * Accessors a Realm proxy implements for the route. routeId, lastStopId and fromPort are boxed, so
 * they may be null.
 */
public interface RouteDTORealmProxyInterface {
    public String realmGet$deviceId();
    public String realmGet$timestamp();
    public Integer realmGet$routeId();
    public String realmGet$routeName();
    public Integer realmGet$lastStopId();
    public String realmGet$lastStopName();
    public String realmGet$fromIp();
    public Integer realmGet$fromPort();
    public String realmGet$currentStopName();
    public void realmSet$deviceId(String value);
    public void realmSet$timestamp(String value);
    public void realmSet$routeId(Integer value);
    public void realmSet$routeName(String value);
    public void realmSet$lastStopId(Integer value);
    public void realmSet$lastStopName(String value);
    public void realmSet$fromIp(String value);
    public void realmSet$fromPort(Integer value);
    public void realmSet$currentStopName(String value);
}
