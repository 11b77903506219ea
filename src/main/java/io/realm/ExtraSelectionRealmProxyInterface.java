/*
 * Realm accessors for a selected extra. Price is held as a String, while amount is an int.
 */
package io.realm;

public interface ExtraSelectionRealmProxyInterface {
    public String realmGet$itemName();
    public String realmGet$price();
    public int realmGet$amount();
    public void realmSet$itemName(String value);
    public void realmSet$price(String value);
    public void realmSet$amount(int value);
}
