/*
 * Declares the getter and setter pairs that a Realm proxy supplies for the rider's sixteen stored
 * fields, one realmGet$ and one realmSet$ per field with the same type, so a rider read from or
 * written to the database goes through these accessors.
 */
package io.realm;

import com.quatelin.paymodels.models.SmartCard;
import com.quatelin.paymodels.models.hhv.TripInfo;

/**
 * Accessors a Realm proxy implements for the rider. smartCard and tripInfo are to-one links.
 */
public interface RiderRealmProxyInterface {
    /**
     * Balance and the other Integer, Long and Boolean fields are boxed, so a getter may return
     * null for an unset value.
     */
    public Integer realmGet$balance();
    public Integer realmGet$customerInternalId();
    public String realmGet$forename();
    public Integer realmGet$tripId();
    public String realmGet$tripDate();
    public String realmGet$type();
    public SmartCard realmGet$smartCard();
    public String realmGet$surname();
    public Long realmGet$fareCost();
    public TripInfo realmGet$tripInfo();
    public Integer realmGet$userId();
    /**
     * The one primitive field here: it is never null, and its setter takes a plain boolean.
     */
    public boolean realmGet$isAttendantRequired();
    public Integer realmGet$rmid();
    public String realmGet$rmpayemail();
    public Boolean realmGet$rmpayCustomer();
    public String realmGet$telephoneNumber();
    public void realmSet$balance(Integer value);
    public void realmSet$customerInternalId(Integer value);
    public void realmSet$forename(String value);
    public void realmSet$tripId(Integer value);
    public void realmSet$tripDate(String value);
    public void realmSet$type(String value);
    public void realmSet$smartCard(SmartCard value);
    public void realmSet$surname(String value);
    public void realmSet$fareCost(Long value);
    public void realmSet$tripInfo(TripInfo value);
    public void realmSet$userId(Integer value);
    public void realmSet$isAttendantRequired(boolean value);
    public void realmSet$rmid(Integer value);
    public void realmSet$rmpayemail(String value);
    public void realmSet$rmpayCustomer(Boolean value);
    public void realmSet$telephoneNumber(String value);
}
