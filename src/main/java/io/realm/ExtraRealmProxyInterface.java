/*
 * Realm accessor pair for an extra item's name and its int amount.
 */
package io.realm;

public interface ExtraRealmProxyInterface {
    public String realmGet$itemName();
    public int realmGet$amount();
    public void realmSet$itemName(String value);
    public void realmSet$amount(int value);
}
