/*
 * Holds one driver's session record, stored by Realm, filled from JSON by Gson under the names in
 * @SerializedName, and passed between components by Parceler. Every public getter and setter goes
 * through a realmGet$/realmSet$ pair instead of touching a field, because a Realm proxy instance
 * overrides that pair to read and write its database row; on a plain instance the pair just uses
 * the field. Each constructor injects the Realm context first when the object is such a proxy,
 * before any setter runs.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.DriverRealmProxy;
import io.realm.DriverRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import org.parceler.Parcel;

/**
 * BEAN serialization makes Parceler copy the object through its getter and setter pairs rather
 * than its fields; naming DriverRealmProxy in implementations lets a Realm-managed instance be
 * parceled by the same converter as a plain one.
 */
@Parcel(
        value = Parcel.Serialization.BEAN,
        implementations = DriverRealmProxy.class,
        analyze = Driver.class)
public class Driver extends RealmObject implements DriverRealmProxyInterface {

    @SerializedName("user_type")
    private String userType;
    @SerializedName("agency")
    private String agencyDesignator;
    /**
     * Primary key of the Realm table, so at most one stored driver per value; Gson fills it from
     * the JSON key onBoardDeviceUserName, so that value must be numeric for Gson to read it.
     */
    @PrimaryKey
    @SerializedName("onBoardDeviceUserName")
    private Long id;
    @SerializedName("id_token")
    private String authToken;
    @SerializedName("driverPassword")
    private String password;
    private Date loginDate;
    private Date logoutDate;
    private String driverEmail;
    private boolean status;
    private boolean isLoggedIn;

    /**
     * No-argument form used when Realm, Gson or Parceler create the object; on a plain instance
     * the instanceof test is false and the body does nothing.
     */
    public Driver() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds a freshly logged-in driver: isLoggedIn true, status false and loginDate set to the
     * current time, while authToken, userType, driverEmail and logoutDate stay null. For example
     * new Driver("A1", 42L, pw) yields id 42 and a loginDate equal to the moment of the call.
     */
    public Driver(String agencyDesignator, Long id, String password) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$agencyDesignator(agencyDesignator);
        realmSet$id(id);
        realmSet$password(password);
        realmSet$isLoggedIn(true);
        realmSet$status(false);
        realmSet$loginDate(new Date());
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getAgencyDesignator() {
        return realmGet$agencyDesignator();
    }

    public void setAgencyDesignator(String agencyDesignator) {
        realmSet$agencyDesignator(agencyDesignator);
    }

    public String getAuthToken() {
        return realmGet$authToken();
    }

    public void setAuthToken(String authToken) {
        realmSet$authToken(authToken);
    }

    public Date getLoginDate() {
        return realmGet$loginDate();
    }

    public void setLoginDate(Date loginDate) {
        realmSet$loginDate(loginDate);
    }

    public Date getLogoutDate() {
        return realmGet$logoutDate();
    }

    public void setLogoutDate(Date logoutDate) {
        realmSet$logoutDate(logoutDate);
    }

    public boolean getStatus() {
        return realmGet$status();
    }

    public void setStatus(boolean status) {
        realmSet$status(status);
    }

    public String getPassword() {
        return realmGet$password();
    }

    public void setPassword(String password) {
        realmSet$password(password);
    }

    /**
     * Getter and setter are named isLoggedIn and setLoggedIn, so the bean property Parceler sees
     * is loggedIn, not isLoggedIn.
     */
    public boolean isLoggedIn() {
        return realmGet$isLoggedIn();
    }

    public void setLoggedIn(boolean loggedIn) {
        realmSet$isLoggedIn(loggedIn);
    }

    public String getUserType() {
        return realmGet$userType();
    }

    public void setUserType(String userType) {
        realmSet$userType(userType);
    }

    public String getDriverEmail() {
        return realmGet$driverEmail();
    }

    public void setDriverEmail(String driverEmail) {
        realmSet$driverEmail(driverEmail);
    }

    @Override
    public String toString() {
        // Prints every persisted field except password, reading each through its realmGet$
        // accessor so a managed instance shows its stored values.
        return "Driver{" +
                "id=" + realmGet$id() +
                ", agencyDesignator='" + realmGet$agencyDesignator() + '\'' +
                ", authToken='" + realmGet$authToken() + '\'' +
                ", userType='" + realmGet$userType() + '\'' +
                ", loginDate=" + realmGet$loginDate() +
                ", logoutDate=" + realmGet$logoutDate() +
                ", status=" + realmGet$status() +
                ", isLoggedIn=" + realmGet$isLoggedIn() +
                ", driverEmail='" + realmGet$driverEmail() + '\'' +
                '}';
    }

    /**
     * These accessor bodies are the only code that reads or writes the fields directly;
     * constructors, public accessors and toString all route through them.
     */
    @Override
    public String realmGet$agencyDesignator() {
        return agencyDesignator;
    }

    @Override
    public String realmGet$authToken() {
        return authToken;
    }

    @Override
    public String realmGet$driverEmail() {
        return driverEmail;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isLoggedIn() {
        return isLoggedIn;
    }

    @Override
    public Date realmGet$loginDate() {
        return loginDate;
    }

    @Override
    public Date realmGet$logoutDate() {
        return logoutDate;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public boolean realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$userType() {
        return userType;
    }

    @Override
    public void realmSet$agencyDesignator(String agencyDesignator) {
        this.agencyDesignator = agencyDesignator;
    }

    @Override
    public void realmSet$authToken(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public void realmSet$driverEmail(String driverEmail) {
        this.driverEmail = driverEmail;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$isLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    @Override
    public void realmSet$loginDate(Date loginDate) {
        this.loginDate = loginDate;
    }

    @Override
    public void realmSet$logoutDate(Date logoutDate) {
        this.logoutDate = logoutDate;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$status(boolean status) {
        this.status = status;
    }

    @Override
    public void realmSet$userType(String userType) {
        this.userType = userType;
    }
}
