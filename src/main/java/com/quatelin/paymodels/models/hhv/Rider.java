/*
 * Describes a rider booked on one trip, keyed by tripId, with name, contact details, balance, fare
 * cost, linked SmartCard and TripInfo objects, and payment-account fields. It is stored in Realm
 * and exchanged as a P2P model under the DATA_TYPE_RIDER tag. The JSON keys mix snake_case and
 * camelCase, so each @SerializedName must match the sender exactly. The fields have only the
 * realmGet$/realmSet$ accessors, and on a managed proxy only those accessors reach Realm storage.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;
import com.quatelin.paymodels.models.P2pModel;
import com.quatelin.paymodels.models.SmartCard;

import io.realm.RealmObject;
import io.realm.RiderRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Rider extends RealmObject implements P2pModel, RiderRealmProxyInterface {

    public static final String DATA_TYPE_RIDER = "DATA_TYPE_RIDER";

    @Override
    public String getDataType() {
        return DATA_TYPE_RIDER;
    }

    @SerializedName("balance")
    public Integer balance;
    @SerializedName("customer_internal_id")
    public Integer customerInternalId;
    @SerializedName("forename")
    public String forename;
    /**
     * As the primary key, tripId allows only one stored Rider per trip id.
     */
    @PrimaryKey
    @SerializedName("tripId")
    public Integer tripId;
    @SerializedName("tripDate")
    public String tripDate;
    @SerializedName("type")
    public String type;
    @SerializedName("smartCard")
    public SmartCard smartCard;
    @SerializedName("surname")
    public String surname;
    /**
     * A Long while balance is an Integer, so arithmetic mixing the two widens to long.
     */
    @SerializedName("fareCost")
    public Long fareCost;
    @SerializedName("tripInfo")
    public TripInfo tripInfo;
    @SerializedName("user_id")
    public Integer userId;
    /**
     * A primitive, so a missing requiredAttendant key leaves false, whereas the Boolean
     * rmpayCustomer below stays null when its key is absent and so has three states.
     */
    @SerializedName("requiredAttendant")
    public boolean isAttendantRequired;
    @SerializedName("rmid")
    public Integer rmid;
    @SerializedName("rmpayemail")
    public String rmpayemail;
    @SerializedName("rmpayCustomer")
    public Boolean rmpayCustomer;
    @SerializedName("telephone_number")
    public String telephoneNumber;

    /**
     * Sets no defaults, so every reference field stays null until JSON or a setter fills it.
     */
    public Rider() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Plain field accessors required by the proxy interface; a Realm proxy subclass overrides them
     * to read and write its stored row.
     */
    @Override
    public Integer realmGet$balance() {
        return balance;
    }

    @Override
    public Integer realmGet$customerInternalId() {
        return customerInternalId;
    }

    @Override
    public Long realmGet$fareCost() {
        return fareCost;
    }

    @Override
    public String realmGet$forename() {
        return forename;
    }

    @Override
    public boolean realmGet$isAttendantRequired() {
        return isAttendantRequired;
    }

    @Override
    public Integer realmGet$rmid() {
        return rmid;
    }

    @Override
    public Boolean realmGet$rmpayCustomer() {
        return rmpayCustomer;
    }

    @Override
    public String realmGet$rmpayemail() {
        return rmpayemail;
    }

    @Override
    public SmartCard realmGet$smartCard() {
        return smartCard;
    }

    @Override
    public String realmGet$surname() {
        return surname;
    }

    @Override
    public String realmGet$telephoneNumber() {
        return telephoneNumber;
    }

    @Override
    public String realmGet$tripDate() {
        return tripDate;
    }

    @Override
    public Integer realmGet$tripId() {
        return tripId;
    }

    @Override
    public TripInfo realmGet$tripInfo() {
        return tripInfo;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public Integer realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$balance(Integer balance) {
        this.balance = balance;
    }

    @Override
    public void realmSet$customerInternalId(Integer customerInternalId) {
        this.customerInternalId = customerInternalId;
    }

    @Override
    public void realmSet$fareCost(Long fareCost) {
        this.fareCost = fareCost;
    }

    @Override
    public void realmSet$forename(String forename) {
        this.forename = forename;
    }

    @Override
    public void realmSet$isAttendantRequired(boolean isAttendantRequired) {
        this.isAttendantRequired = isAttendantRequired;
    }

    @Override
    public void realmSet$rmid(Integer rmid) {
        this.rmid = rmid;
    }

    @Override
    public void realmSet$rmpayCustomer(Boolean rmpayCustomer) {
        this.rmpayCustomer = rmpayCustomer;
    }

    @Override
    public void realmSet$rmpayemail(String rmpayemail) {
        this.rmpayemail = rmpayemail;
    }

    @Override
    public void realmSet$smartCard(SmartCard smartCard) {
        this.smartCard = smartCard;
    }

    @Override
    public void realmSet$surname(String surname) {
        this.surname = surname;
    }

    @Override
    public void realmSet$telephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    @Override
    public void realmSet$tripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    @Override
    public void realmSet$tripId(Integer tripId) {
        this.tripId = tripId;
    }

    @Override
    public void realmSet$tripInfo(TripInfo tripInfo) {
        this.tripInfo = tripInfo;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$userId(Integer userId) {
        this.userId = userId;
    }

}
