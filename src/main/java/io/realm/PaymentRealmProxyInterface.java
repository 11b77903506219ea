package io.realm;

/**
 * Realm accessor contract for a payment, with eleven fields. amount is a primitive double and
 * cannot be null. The id fields rmid, paymentId, reasonId and couponId are boxed Longs, and
 * couponCount is a boxed Integer, so each of these can be null. transactionDirection, type and
 * paymentType are free-form strings.
 */
public interface PaymentRealmProxyInterface {
    public Long realmGet$rmid();
    public Long realmGet$paymentId();
    public String realmGet$smartCardId();
    public double realmGet$amount();
    public String realmGet$transactionDirection();
    public Long realmGet$reasonId();
    public String realmGet$type();
    public Long realmGet$couponId();
    public Integer realmGet$couponCount();
    public String realmGet$transactionId();
    public String realmGet$paymentType();
    public void realmSet$rmid(Long value);
    public void realmSet$paymentId(Long value);
    public void realmSet$smartCardId(String value);
    public void realmSet$amount(double value);
    public void realmSet$transactionDirection(String value);
    public void realmSet$reasonId(Long value);
    public void realmSet$type(String value);
    public void realmSet$couponId(Long value);
    public void realmSet$couponCount(Integer value);
    public void realmSet$transactionId(String value);
    public void realmSet$paymentType(String value);
}
