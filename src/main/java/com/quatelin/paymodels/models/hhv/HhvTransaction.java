/*
 * Holds one trip's smartcard transaction, with card number, date, timestamp, a paid flag and the
 * list of HhvPayment entries. It is stored in Realm, keyed by trip id, and sent under the
 * DATA_TYPE_TRANSACTION tag. HhvPaymentResult refers to one of these. The accessors at the bottom
 * are the plain field versions of the Realm proxy interface.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;
import com.quatelin.paymodels.models.P2pModel;

import io.realm.HhvTransactionRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class HhvTransaction extends RealmObject implements P2pModel, HhvTransactionRealmProxyInterface {

    public static final String DATA_TYPE_TRANSACTION = "DATA_TYPE_TRANSACTION";

    @Override
    public String getDataType() {
        return DATA_TYPE_TRANSACTION;
    }

    @SerializedName("trip_id")
    @PrimaryKey
    public Integer tripId;
    @SerializedName("card_number")
    public String cardNumber;
    @SerializedName("date")
    public String date;
    @SerializedName("timestamp")
    public String timestamp;
    /**
     * A primitive, so JSON without is_paid leaves the false set in the constructor.
     */
    @SerializedName("is_paid")
    public boolean isPaid;
    @SerializedName("payments")
    public RealmList<HhvPayment> mHhvPayments;

    /**
     * Ends with isPaid false and an empty payments list, so callers can add payments at once
     * without a null check; JSON carrying a payments array replaces this list.
     */
    public HhvTransaction() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$mHhvPayments(null);
        realmSet$isPaid(false);
        realmSet$mHhvPayments(new RealmList<>());
    }

    @Override
    public String realmGet$cardNumber() {
        return cardNumber;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public boolean realmGet$isPaid() {
        return isPaid;
    }

    @Override
    public RealmList<HhvPayment> realmGet$mHhvPayments() {
        return mHhvPayments;
    }

    @Override
    public String realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public Integer realmGet$tripId() {
        return tripId;
    }

    @Override
    public void realmSet$cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$isPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    @Override
    public void realmSet$mHhvPayments(RealmList<HhvPayment> mHhvPayments) {
        this.mHhvPayments = mHhvPayments;
    }

    @Override
    public void realmSet$timestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$tripId(Integer tripId) {
        this.tripId = tripId;
    }
}
