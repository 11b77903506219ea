package io.realm;

/**
 * Realm accessors for a log entry. Both the level and the message are plain strings.
 */
public interface LogMessageRealmProxyInterface {
    public String realmGet$level();
    public String realmGet$message();
    public void realmSet$level(String value);
    public void realmSet$message(String value);
}
