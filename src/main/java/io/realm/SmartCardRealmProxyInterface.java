/*
 * Declares the getter and setter pairs a Realm proxy implements, so a managed smart card object
 * reads and writes its fields through the database: a numeric user id and status, and string
 * values for the id, iv, keys, secret, access code, description, type and country.
 */
package io.realm;

/**
 * Accessors a Realm proxy implements for the smart card and its keys.
 */
public interface SmartCardRealmProxyInterface {
    /**
     * userId is a primitive long and status a primitive int, so neither can be null, unlike every
     * string field here.
     */
    public long realmGet$userId();
    public String realmGet$id();
    public String realmGet$iv();
    public String realmGet$keyA();
    public String realmGet$secret();
    public String realmGet$keyB();
    public String realmGet$accessCode();
    public String realmGet$description();
    public String realmGet$type();
    public String realmGet$country();
    public int realmGet$status();
    public void realmSet$userId(long value);
    public void realmSet$id(String value);
    public void realmSet$iv(String value);
    public void realmSet$keyA(String value);
    public void realmSet$secret(String value);
    public void realmSet$keyB(String value);
    public void realmSet$accessCode(String value);
    public void realmSet$description(String value);
    public void realmSet$type(String value);
    public void realmSet$country(String value);
    public void realmSet$status(int value);
}
