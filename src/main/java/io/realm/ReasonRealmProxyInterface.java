package io.realm;

/**
 * Accessors a Realm proxy implements for the reason text, id and active flag.
 */
public interface ReasonRealmProxyInterface {
    public String realmGet$reason();
    public Long realmGet$id();
    public Boolean realmGet$active();
    public void realmSet$reason(String value);
    public void realmSet$id(Long value);
    public void realmSet$active(Boolean value);
}
