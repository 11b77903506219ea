/*
 * Represents a named extra with an int amount and a BigDecimal total charge; the name and amount
 * are persisted by Realm and read from JSON keys itemName and amount, while the total lives only
 * on the Java object.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.ExtraRealmProxy;
import io.realm.ExtraRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.internal.RealmObjectProxy;

import java.math.BigDecimal;

import org.parceler.Parcel;

@Parcel(
        value = Parcel.Serialization.BEAN,
        implementations = ExtraRealmProxy.class,
        analyze = Extra.class)
public class Extra extends RealmObject implements ExtraRealmProxyInterface {
    @SerializedName("itemName")
    private String itemName;
    @SerializedName("amount")
    private int amount;
    @Ignore
    private BigDecimal totalCharge;

    public Extra(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Extra(String itemName, int amount, BigDecimal totalCharge) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$itemName(itemName);
        realmSet$amount(amount);
        this.totalCharge = totalCharge;
    }

    public String getItemName() {
        return realmGet$itemName();
    }

    public void setItemName(String itemName) {
        realmSet$itemName(itemName);
    }

    public int getAmount() {
        return realmGet$amount();
    }

    public void setAmount(int amount) {
        realmSet$amount(amount);
    }

    /**
     * Returns whatever was last assigned; it is never recomputed from amount.
     */
    public BigDecimal getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(BigDecimal totalCharge) {
        this.totalCharge = totalCharge;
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
    public void realmSet$amount(int amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$itemName(String itemName) {
        this.itemName = itemName;
    }
}
