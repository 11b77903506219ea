/*
 * Realm accessor contract for a customer record, with get/set pairs for fifteen fields. userId,
 * rmid and agencyDesignator use boxed Long, so they can hold null. balance is a primitive int, and
 * the three boolean flags default to false. smartCard links to a separate SmartCard object, whose
 * id also appears as the plain smartCardId string. tripDate is kept as text, not as a Date.
 */
package io.realm;

import com.quatelin.paymodels.models.SmartCard;

public interface CustomerRealmProxyInterface {
    public String realmGet$forename();
    public String realmGet$surname();
    public String realmGet$rideReference();
    public String realmGet$smartCardId();
    public Long realmGet$userId();
    public Long realmGet$rmid();
    public boolean realmGet$isAttendantRequired();
    public int realmGet$balance();
    public boolean realmGet$isPaid();
    public String realmGet$comments();
    public String realmGet$message();
    public Long realmGet$agencyDesignator();
    public boolean realmGet$isRMPayCustomer();
    public String realmGet$tripDate();
    public SmartCard realmGet$smartCard();
    public void realmSet$forename(String value);
    public void realmSet$surname(String value);
    public void realmSet$rideReference(String value);
    public void realmSet$smartCardId(String value);
    public void realmSet$userId(Long value);
    public void realmSet$rmid(Long value);
    public void realmSet$isAttendantRequired(boolean value);
    public void realmSet$balance(int value);
    public void realmSet$isPaid(boolean value);
    public void realmSet$comments(String value);
    public void realmSet$message(String value);
    public void realmSet$agencyDesignator(Long value);
    public void realmSet$isRMPayCustomer(boolean value);
    public void realmSet$tripDate(String value);
    public void realmSet$smartCard(SmartCard value);
}
