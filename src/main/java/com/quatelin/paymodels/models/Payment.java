/*
 * Describes one payment or transaction line, persisted by Realm, mapped to JSON keys such as
 * amount, reason_id and transaction_direction, parceled through its bean accessors and also
 * Serializable. Each constructor fills a different subset: rmid with a payment type and a new
 * random transactionId, a bare direction, a coupon with count, a reason, or a smart card id,
 * leaving the rest null or zero. subtype is the one field Realm ignores, so it is read and set
 * directly rather than through a realmGet$/realmSet$ pair.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.PaymentRealmProxy;
import io.realm.PaymentRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.UUID;

import org.parceler.Parcel;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
@Parcel(
        value = Parcel.Serialization.BEAN,
        implementations = PaymentRealmProxy.class,
        analyze = Payment.class)
public class Payment extends RealmObject implements Serializable, PaymentRealmProxyInterface {

    // No-argument form for Realm, Gson and Parceler; every field starts unset and couponCount
    // starts null.
    public Payment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    } // For deserialization

    // Only this constructor generates a transactionId, a random UUID string, so payments made with
    // the other constructors have a null transactionId until setTransactionId or JSON supplies
    // one.
    public Payment(Long rmid, double amount, String type,
                   String paymentType) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$rmid(rmid);
        realmSet$amount(amount);
        realmSet$type(type);
        realmSet$paymentType(paymentType);

        realmSet$transactionId(UUID.randomUUID().toString());
    }

    // Sets only amount, type and direction; rmid, the id fields, transactionId and couponCount
    // stay null.
    public Payment(double amount, String type, String transactionDirection) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$amount(amount);
        realmSet$type(type);
        realmSet$transactionDirection(transactionDirection);
    }

    // couponCount is autoboxed into the nullable Integer field here.
    public Payment(double amount, String type, Long couponId, int couponCount, String transactionDirection) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$amount(amount);
        realmSet$type(type);
        realmSet$couponId(couponId);
        realmSet$couponCount(couponCount);
        realmSet$transactionDirection(transactionDirection);
    }

    // Delegates to the coupon constructor, then stores subtype straight into the field since it
    // has no realm accessor; on a proxy the context injection runs a second time.
    public Payment(double amount, String type, Long couponId, String subtype, int couponCount, String transactionDirection) {
        this(amount, type, couponId, couponCount, transactionDirection);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.subtype = subtype;
    }

    // Overload resolution picks between this and the smart-card constructor by the static type of
    // the third argument: new Payment(2.5, t, 7L, d) stores reasonId 7, new Payment(2.5, t, "c1",
    // d) stores smartCardId "c1", and a bare null there does not compile without a cast.
    public Payment(double amount, String type, Long reasonId, String transactionDirection) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$amount(amount);
        realmSet$type(type);
        realmSet$reasonId(reasonId);
        realmSet$transactionDirection(transactionDirection);
    }

    // Same as the reason constructor plus subtype, set as a plain field after delegation.
    public Payment(double amount, String type, Long reasonId, String subtype, String transactionDirection) {
        this(amount, type, reasonId, transactionDirection);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.subtype = subtype;
    }

    // Smart-card payments leave reasonId and couponId null; see the reason constructor for how the
    // two four-argument forms are told apart.
    public Payment(double amount, String type, String smartCardId, String transactionDirection) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$amount(amount);
        realmSet$type(type);
        realmSet$smartCardId(smartCardId);
        realmSet$transactionDirection(transactionDirection);
    }

    @SerializedName("amount")
    private double amount;
    @SerializedName("type")
    private String type;
    @SerializedName("paymentType")
    private String paymentType;
    @SerializedName("rmid")
    private Long rmid;
    @SerializedName("smartcard_id")
    private String smartCardId;
    @SerializedName("transaction_direction")
    private String transactionDirection;
    @SerializedName("reason_id")
    private Long reasonId;
    @SerializedName("coupon_id")
    private Long couponId;
    // Integer so a missing coupon_count stays null; getCouponCount turns that into 0.
    @SerializedName("coupon_count")
    private Integer couponCount;
    // No constructor sets paymentId; it arrives only through setPaymentId or the JSON key
    // payment_id.
    @SerializedName("payment_id")
    private Long paymentId;
    @SerializedName("transactionId")
    private String transactionId;
    // Not persisted by Realm; a managed instance from a query starts with subtype null.
    @Ignore
    private String subtype;

    public double getAmount() {
        return realmGet$amount();
    }

    public void setAmount(double amount) {
        realmSet$amount(amount);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getSmartCardId() {
        return realmGet$smartCardId();
    }

    public void setSmartCardId(String smartCardId) {
        realmSet$smartCardId(smartCardId);
    }

    public String getTransactionDirection() {
        return realmGet$transactionDirection();
    }

    public void setTransactionDirection(String transactionDirection) {
        realmSet$transactionDirection(transactionDirection);
    }

    // getReason and setReason are a second name for reasonId, identical to getReasonId and
    // setReasonId; both pairs use the same field.
    public Long getReason() {
        return realmGet$reasonId();
    }

    public void setReason(Long reasonId) {
        realmSet$reasonId(reasonId);
    }

    public Long getRmid() {
        return realmGet$rmid();
    }

    public void setRmid(Long rmid) {
        realmSet$rmid(rmid);
    }

    public String getPaymentType() {
        return realmGet$paymentType();
    }

    public void setPaymentType(String paymentType) {
        realmSet$paymentType(paymentType);
    }


    public Long getReasonId() {
        return realmGet$reasonId();
    }

    public void setReasonId(Long reasonId) {
        realmSet$reasonId(reasonId);
    }

    public Long getCouponId() {
        return realmGet$couponId();
    }

    public void setCouponId(Long couponId) {
        realmSet$couponId(couponId);
    }

    // Converts a null stored count to 0, so a payment from the reason or smart-card constructor
    // reports 0 coupons rather than throwing on unboxing.
    public int getCouponCount() {
        Integer couponCount = realmGet$couponCount();
        return couponCount != null ? couponCount : 0;
    }
    // The int overload always stores a value; the Integer overload below is the one chosen for
    // setCouponCount(null), which clears the count so the getter reports 0.
    public void setCouponCount(int couponCount) {
        realmSet$couponCount(couponCount);
    }
    public void setCouponCount(Integer couponCount) {
        realmSet$couponCount(couponCount);
    }

    public Long getPaymentId() {
        return realmGet$paymentId();
    }

    public void setPaymentId(Long paymentId) {
        realmSet$paymentId(paymentId);
    }

    public String getTransactionId() {
        return realmGet$transactionId();
    }

    // transactionId is not marked as a primary key, so nothing here prevents two payments from
    // sharing one.
    public void setTransactionId(String transactionId) {
        realmSet$transactionId(transactionId);
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    @Override
    public double realmGet$amount() {
        return amount;
    }

    @Override
    public Integer realmGet$couponCount() {
        return couponCount;
    }

    @Override
    public Long realmGet$couponId() {
        return couponId;
    }

    @Override
    public Long realmGet$paymentId() {
        return paymentId;
    }

    @Override
    public String realmGet$paymentType() {
        return paymentType;
    }

    @Override
    public Long realmGet$reasonId() {
        return reasonId;
    }

    @Override
    public Long realmGet$rmid() {
        return rmid;
    }

    @Override
    public String realmGet$smartCardId() {
        return smartCardId;
    }

    @Override
    public String realmGet$transactionDirection() {
        return transactionDirection;
    }

    @Override
    public String realmGet$transactionId() {
        return transactionId;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$amount(double amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$couponCount(Integer couponCount) {
        this.couponCount = couponCount;
    }

    @Override
    public void realmSet$couponId(Long couponId) {
        this.couponId = couponId;
    }

    @Override
    public void realmSet$paymentId(Long paymentId) {
        this.paymentId = paymentId;
    }

    @Override
    public void realmSet$paymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    @Override
    public void realmSet$reasonId(Long reasonId) {
        this.reasonId = reasonId;
    }

    @Override
    public void realmSet$rmid(Long rmid) {
        this.rmid = rmid;
    }

    @Override
    public void realmSet$smartCardId(String smartCardId) {
        this.smartCardId = smartCardId;
    }

    @Override
    public void realmSet$transactionDirection(String transactionDirection) {
        this.transactionDirection = transactionDirection;
    }

    @Override
    public void realmSet$transactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
