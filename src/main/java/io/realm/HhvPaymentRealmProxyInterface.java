package io.realm;

/**
 * Realm accessors for one payment. The amount is a boxed Integer that can be null.
 */
public interface HhvPaymentRealmProxyInterface {
    public Integer realmGet$amount();
    public String realmGet$fareMedia();
    public void realmSet$amount(Integer value);
    public void realmSet$fareMedia(String value);
}
