/*
 * Holds one chosen extra as name, price text and quantity, stored by Realm, read from JSON keys
 * itemName, price and amount, and parceled through its getters and setters. Every public accessor
 * goes through its realmGet$/realmSet$ pair so a managed proxy can serve the value from the
 * database.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.ExtraSelectionRealmProxy;
import io.realm.ExtraSelectionRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@Parcel(
        value = Parcel.Serialization.BEAN,
        implementations = ExtraSelectionRealmProxy.class,
        analyze = ExtraSelection.class)
public class ExtraSelection extends RealmObject implements ExtraSelectionRealmProxyInterface {
    @SerializedName("itemName")
    private String itemName;
    /**
     * Price is kept as the raw string from JSON; nothing here parses or validates it, so callers
     * converting it to a number must handle malformed text.
     */
    @SerializedName("price")
    private String price;
    /**
     * If the JSON lacks amount, Gson leaves the int at 0.
     */
    @SerializedName("amount")
    private int amount;

    public ExtraSelection() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Assigns all three persisted fields through the proxy-aware setters, after the context
     * injection.
     */
    public ExtraSelection(String itemName, String price, int amount){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$itemName(itemName);
        realmSet$price(price);
        realmSet$amount(amount);
    }

    public String getItemName() {
        return realmGet$itemName();
    }

    public void setItemName(String itemName) {
        realmSet$itemName(itemName);
    }

    public String getPrice() {
        return realmGet$price();
    }

    public void setPrice(String price) {
        realmSet$price(price);
    }

    public int getAmount() {
        return realmGet$amount();
    }

    public void setAmount(int amount) {
        realmSet$amount(amount);
    }

    @Override
    public int realmGet$amount() {
        return amount;
    }

    @Override
    public String realmGet$itemName() {
        return itemName;
    }

    @Override
    public String realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$amount(int amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$itemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public void realmSet$price(String price) {
        this.price = price;
    }
}
