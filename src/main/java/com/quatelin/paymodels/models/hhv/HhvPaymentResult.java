/*
 * Records the payment outcome of one trip, keyed by trip id, with a status string and an optional
 * HhvTransaction. It is stored in Realm and tagged for P2P exchange through getDataType. Both
 * constructors start the status at PAYMENT_PENDING, so a new result stays pending until
 * setPaymentStatus moves it to another status constant. Getters and setters go through the
 * realmGet$/realmSet$ accessors, so a managed proxy reads and writes Realm storage.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;
import com.quatelin.paymodels.models.P2pModel;

import io.realm.HhvPaymentResultRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HhvPaymentResult extends RealmObject implements P2pModel, HhvPaymentResultRealmProxyInterface {

    /**
     * Tag returned by getDataType; its value differs from HhvTransaction's tag even though the
     * constant names match, so receivers can tell the two models apart.
     */
    public static final String DATA_TYPE_TRANSACTION = "DATA_TYPE_PAYMENT_RESULT";

    @Override
    public String getDataType() {
        return DATA_TYPE_TRANSACTION;
    }

    @SerializedName("trip_id")
    @PrimaryKey
    public Integer tripId;

    public static final String PAYMENT_PENDING = "PAYMENT_PENDING";
    public static final String PAYMENT_INCOMPLETE_NO_SHOW = "PAYMENT_INCOMPLETE_NO_SHOW";
    public static final String PAYMENT_INCOMPLETE_FARE_UPDATE = "PAYMENT_INCOMPLETE_FARE_UPDATE";
    public static final String PAYMENT_INCOMPLETE_GUEST_CHANGE = "PAYMENT_INCOMPLETE_GUEST_CHANGE";
    public static final String PAYMENT_COMPLETE = "PAYMENT_COMPLETE";
    public static final String PAYMENT_CANCELLED = "PAYMENT_CANCELLED";
    /**
     * SOURCE retention drops this marker at compile time, and it lists no allowed values itself,
     * so nothing at runtime stops setPaymentStatus from storing any string.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PaymentState {}
    @PaymentState
    @SerializedName("payment_status")
    public String paymentStatus;
    @SerializedName("hhv_transaction")
    public HhvTransaction hhvTransaction;

    public HhvPaymentResult() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$paymentStatus(PAYMENT_PENDING);
    }

    /**
     * Sets the primary key first; with the no-arg constructor tripId stays null until setTripId is
     * called.
     */
    public HhvPaymentResult(Integer tripId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$tripId(tripId);
        realmSet$paymentStatus(PAYMENT_PENDING);
    }

    public Integer getTripId() {
        return realmGet$tripId();
    }

    public void setTripId(Integer tripId) {
        realmSet$tripId(tripId);
    }

    @PaymentState
    public String getPaymentStatus() {
        return realmGet$paymentStatus();
    }

    public void setPaymentStatus(@PaymentState String paymentStatus) {
        realmSet$paymentStatus(paymentStatus);
    }

    public HhvTransaction getHhvTransaction() {
        return realmGet$hhvTransaction();
    }

    public void setHhvTransaction(HhvTransaction hhvTransaction) {
        realmSet$hhvTransaction(hhvTransaction);
    }

    @Override
    public HhvTransaction realmGet$hhvTransaction() {
        return hhvTransaction;
    }

    @Override
    public String realmGet$paymentStatus() {
        return paymentStatus;
    }

    @Override
    public Integer realmGet$tripId() {
        return tripId;
    }

    @Override
    public void realmSet$hhvTransaction(HhvTransaction hhvTransaction) {
        this.hhvTransaction = hhvTransaction;
    }

    @Override
    public void realmSet$paymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    @Override
    public void realmSet$tripId(Integer tripId) {
        this.tripId = tripId;
    }

}
