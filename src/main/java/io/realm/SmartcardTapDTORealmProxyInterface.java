package io.realm;

/**
 * Accessors a Realm proxy implements for one smart card tap. fromPort and tapStatus are boxed, so
 * they may be null.
 */
public interface SmartcardTapDTORealmProxyInterface {
    public String realmGet$deviceId();
    public String realmGet$timestamp();
    public String realmGet$cardId();
    public String realmGet$passName();
    public String realmGet$passSku();
    public String realmGet$fromIp();
    public Integer realmGet$fromPort();
    public Integer realmGet$tapStatus();
    public void realmSet$deviceId(String value);
    public void realmSet$timestamp(String value);
    public void realmSet$cardId(String value);
    public void realmSet$passName(String value);
    public void realmSet$passSku(String value);
    public void realmSet$fromIp(String value);
    public void realmSet$fromPort(Integer value);
    public void realmSet$tapStatus(Integer value);
}
