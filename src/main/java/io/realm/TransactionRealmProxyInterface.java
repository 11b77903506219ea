/*
 * Declares the Realm proxy getters and setters for a transaction: boxed Long ids that may be null,
 * string trip date and ride reference, a numeric total and the payments list.
 */
package io.realm;

/**
 * Accessors a Realm proxy implements for the transaction. payments is a to-many RealmList of
 * Payment.
 */
public interface TransactionRealmProxyInterface {
    public Long realmGet$rmid();
    public String realmGet$transactionId();
    public String realmGet$tripDate();
    public Long realmGet$driverId();
    public String realmGet$rideReference();
    public Long realmGet$userId();
    /**
     * total is a primitive double, so unlike the boxed Long fields it can never be null.
     */
    public double realmGet$total();
    /**
     * The list is typed as a raw RealmList, so callers cast its elements themselves.
     */
    public RealmList realmGet$payments();
    public void realmSet$rmid(Long value);
    public void realmSet$transactionId(String value);
    public void realmSet$tripDate(String value);
    public void realmSet$driverId(Long value);
    public void realmSet$rideReference(String value);
    public void realmSet$userId(Long value);
    public void realmSet$total(double value);
    public void realmSet$payments(RealmList value);
}
