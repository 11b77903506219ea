package io.realm;

import java.util.Date;

/**
 * Realm accessor contract for a driver record, with ten fields. id is a nullable Long. loginDate
 * and logoutDate are Dates. agencyDesignator is a String here, and isLoggedIn and status are
 * primitive booleans that cannot be null.
 */
public interface DriverRealmProxyInterface {
    public Long realmGet$id();
    public String realmGet$authToken();
    public String realmGet$agencyDesignator();
    public boolean realmGet$isLoggedIn();
    public Date realmGet$loginDate();
    public Date realmGet$logoutDate();
    public String realmGet$driverEmail();
    public String realmGet$password();
    public String realmGet$userType();
    public boolean realmGet$status();
    public void realmSet$id(Long value);
    public void realmSet$authToken(String value);
    public void realmSet$agencyDesignator(String value);
    public void realmSet$isLoggedIn(boolean value);
    public void realmSet$loginDate(Date value);
    public void realmSet$logoutDate(Date value);
    public void realmSet$driverEmail(String value);
    public void realmSet$password(String value);
    public void realmSet$userType(String value);
    public void realmSet$status(boolean value);
}
