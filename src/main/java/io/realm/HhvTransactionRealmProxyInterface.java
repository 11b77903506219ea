package io.realm;

import com.quatelin.paymodels.models.hhv.HhvPayment;

/**
 * Realm accessor contract for a transaction. timestamp and date are plain strings. mHhvPayments is
 * a RealmList, so one transaction can hold many HhvPayment objects. isPaid is a primitive boolean.
 */
public interface HhvTransactionRealmProxyInterface {
    public Integer realmGet$tripId();
    public String realmGet$timestamp();
    public String realmGet$date();
    public String realmGet$cardNumber();
    public boolean realmGet$isPaid();
    public RealmList<HhvPayment> realmGet$mHhvPayments();
    public void realmSet$tripId(Integer value);
    public void realmSet$timestamp(String value);
    public void realmSet$date(String value);
    public void realmSet$cardNumber(String value);
    public void realmSet$isPaid(boolean value);
    public void realmSet$mHhvPayments(RealmList<HhvPayment> value);
}
