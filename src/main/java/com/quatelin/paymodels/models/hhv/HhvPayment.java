/*
 * Describes one payment entry, an amount and a fare media string, kept in Realm and filled from
 * JSON by Gson; HhvTransaction holds a list of these.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;

import io.realm.HhvPaymentRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class HhvPayment extends RealmObject implements HhvPaymentRealmProxyInterface {

    /**
     * Marked transient, so Gson skips it both when reading and when writing JSON, and it must be
     * assigned in code.
     */
    @PrimaryKey
    public transient Integer id;

    @SerializedName("amount")
    public Integer amount;
    @SerializedName("fare_media")
    public String fareMedia;

    public HhvPayment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Integer realmGet$amount() {
        return amount;
    }

    @Override
    public String realmGet$fareMedia() {
        return fareMedia;
    }

    @Override
    public void realmSet$amount(Integer amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$fareMedia(String fareMedia) {
        this.fareMedia = fareMedia;
    }

}
