/*
 * Holds one trip record as a Realm-persisted object that Gson can also fill from or write to JSON:
 * each public field carries its JSON key, and tripId is the Realm primary key. The
 * realmGet$/realmSet$ pairs implement the generated proxy interface; on an unmanaged instance they
 * read and write the fields directly, while for an object managed by Realm the generated proxy
 * subclass supplies versions backed by the database. The constructor lets a proxy instance pick up
 * its Realm context when created. No method validates or converts values, and nulls pass straight
 * through.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.TripInfoRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Extending RealmObject makes Realm persist the class; the interface requires one getter and one
 * setter per persisted field, and each of the 31 fields below has exactly one such pair.
 */
public class TripInfo extends RealmObject implements TripInfoRealmProxyInterface {

    @SerializedName("attendantCount")
    public Integer attendantCount;
    @SerializedName("comments")
    public String comments;
    @SerializedName("destAddressId")
    public Integer destAddressId;
    @SerializedName("destCity")
    public String destCity;
    /**
     * Coordinates are kept as received; nothing checks their range or that latitude and longitude
     * are both present.
     */
    @SerializedName("destLat")
    public Double destLat;
    @SerializedName("destLong")
    public Double destLong;
    @SerializedName("destPostalCode")
    public String destPostalCode;
    @SerializedName("destState")
    public String destState;
    @SerializedName("destStreetAddress")
    public String destStreetAddress;
    @SerializedName("destinationPhone")
    public String destinationPhone;
    /**
     * ETAs and start and end times stay as the strings sent, with no parsing or format check here.
     */
    @SerializedName("dropOffEta")
    public String dropOffEta;
    @SerializedName("endDateTime")
    public String endDateTime;
    /**
     * A String, so any arithmetic on this amount needs the caller to parse it first.
     */
    @SerializedName("expCustomerPay")
    public String expCustomerPay;
    @SerializedName("guestCount")
    public Integer guestCount;
    @SerializedName("originAddressId")
    public Integer originAddressId;
    @SerializedName("originCity")
    public String originCity;
    @SerializedName("originLat")
    public Double originLat;
    @SerializedName("originLong")
    public Double originLong;
    @SerializedName("originPostalCode")
    public String originPostalCode;
    @SerializedName("originState")
    public String originState;
    @SerializedName("originStreetAddress")
    public String originStreetAddress;
    @SerializedName("pickUpETA")
    public String pickUpETA;
    @SerializedName("reservation")
    public Integer reservation;
    @SerializedName("serviceId")
    public Integer serviceId;
    @SerializedName("startDateTime")
    public String startDateTime;
    @SerializedName("status")
    public Integer status;
    @SerializedName("timingPreference")
    public String timingPreference;
    @SerializedName("tripDate")
    public String tripDate;
    /**
     * Stored separately from tripDate; nothing here keeps the two in step, so both must be set
     * together.
     */
    @SerializedName("tripDateAsInt")
    public Integer tripDateAsInt;
    /**
     * Realm primary key: values must be unique within the TripInfo table, and Realm uses this
     * value to find the existing row when an object with the same tripId is inserted or updated.
     */
    @PrimaryKey
    @SerializedName("tripId")
    public Integer tripId;
    @SerializedName("tripPurposeId")
    public String tripPurposeId;

    /**
     * Realm proxies are subclasses of this model, so the instanceof test holds only for instances
     * Realm creates; a plain new TripInfo() skips the injection and stays unmanaged.
     */
    public TripInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * On an unmanaged object each getter just returns its field; a managed proxy overrides it to
     * read the stored column.
     */
    @Override
    public Integer realmGet$attendantCount() {
        return attendantCount;
    }

    @Override
    public String realmGet$comments() {
        return comments;
    }

    @Override
    public Integer realmGet$destAddressId() {
        return destAddressId;
    }

    @Override
    public String realmGet$destCity() {
        return destCity;
    }

    @Override
    public Double realmGet$destLat() {
        return destLat;
    }

    @Override
    public Double realmGet$destLong() {
        return destLong;
    }

    @Override
    public String realmGet$destPostalCode() {
        return destPostalCode;
    }

    @Override
    public String realmGet$destState() {
        return destState;
    }

    @Override
    public String realmGet$destStreetAddress() {
        return destStreetAddress;
    }

    @Override
    public String realmGet$destinationPhone() {
        return destinationPhone;
    }

    @Override
    public String realmGet$dropOffEta() {
        return dropOffEta;
    }

    @Override
    public String realmGet$endDateTime() {
        return endDateTime;
    }

    @Override
    public String realmGet$expCustomerPay() {
        return expCustomerPay;
    }

    @Override
    public Integer realmGet$guestCount() {
        return guestCount;
    }

    @Override
    public Integer realmGet$originAddressId() {
        return originAddressId;
    }

    @Override
    public String realmGet$originCity() {
        return originCity;
    }

    @Override
    public Double realmGet$originLat() {
        return originLat;
    }

    @Override
    public Double realmGet$originLong() {
        return originLong;
    }

    @Override
    public String realmGet$originPostalCode() {
        return originPostalCode;
    }

    @Override
    public String realmGet$originState() {
        return originState;
    }

    @Override
    public String realmGet$originStreetAddress() {
        return originStreetAddress;
    }

    @Override
    public String realmGet$pickUpETA() {
        return pickUpETA;
    }

    @Override
    public Integer realmGet$reservation() {
        return reservation;
    }

    @Override
    public Integer realmGet$serviceId() {
        return serviceId;
    }

    @Override
    public String realmGet$startDateTime() {
        return startDateTime;
    }

    @Override
    public Integer realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$timingPreference() {
        return timingPreference;
    }

    @Override
    public String realmGet$tripDate() {
        return tripDate;
    }

    @Override
    public Integer realmGet$tripDateAsInt() {
        return tripDateAsInt;
    }

    /**
     * Returns the primary-key value, which Realm treats as the row's identity.
     */
    @Override
    public Integer realmGet$tripId() {
        return tripId;
    }

    @Override
    public String realmGet$tripPurposeId() {
        return tripPurposeId;
    }

    /**
     * Setters assign without checks; on an unmanaged object a change lives only in memory until
     * the object is copied into a Realm.
     */
    @Override
    public void realmSet$attendantCount(Integer attendantCount) {
        this.attendantCount = attendantCount;
    }

    @Override
    public void realmSet$comments(String comments) {
        this.comments = comments;
    }

    @Override
    public void realmSet$destAddressId(Integer destAddressId) {
        this.destAddressId = destAddressId;
    }

    @Override
    public void realmSet$destCity(String destCity) {
        this.destCity = destCity;
    }

    @Override
    public void realmSet$destLat(Double destLat) {
        this.destLat = destLat;
    }

    @Override
    public void realmSet$destLong(Double destLong) {
        this.destLong = destLong;
    }

    @Override
    public void realmSet$destPostalCode(String destPostalCode) {
        this.destPostalCode = destPostalCode;
    }

    @Override
    public void realmSet$destState(String destState) {
        this.destState = destState;
    }

    @Override
    public void realmSet$destStreetAddress(String destStreetAddress) {
        this.destStreetAddress = destStreetAddress;
    }

    @Override
    public void realmSet$destinationPhone(String destinationPhone) {
        this.destinationPhone = destinationPhone;
    }

    @Override
    public void realmSet$dropOffEta(String dropOffEta) {
        this.dropOffEta = dropOffEta;
    }

    @Override
    public void realmSet$endDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    @Override
    public void realmSet$expCustomerPay(String expCustomerPay) {
        this.expCustomerPay = expCustomerPay;
    }

    @Override
    public void realmSet$guestCount(Integer guestCount) {
        this.guestCount = guestCount;
    }

    @Override
    public void realmSet$originAddressId(Integer originAddressId) {
        this.originAddressId = originAddressId;
    }

    @Override
    public void realmSet$originCity(String originCity) {
        this.originCity = originCity;
    }

    @Override
    public void realmSet$originLat(Double originLat) {
        this.originLat = originLat;
    }

    @Override
    public void realmSet$originLong(Double originLong) {
        this.originLong = originLong;
    }

    @Override
    public void realmSet$originPostalCode(String originPostalCode) {
        this.originPostalCode = originPostalCode;
    }

    @Override
    public void realmSet$originState(String originState) {
        this.originState = originState;
    }

    @Override
    public void realmSet$originStreetAddress(String originStreetAddress) {
        this.originStreetAddress = originStreetAddress;
    }

    @Override
    public void realmSet$pickUpETA(String pickUpETA) {
        this.pickUpETA = pickUpETA;
    }

    @Override
    public void realmSet$reservation(Integer reservation) {
        this.reservation = reservation;
    }

    @Override
    public void realmSet$serviceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void realmSet$startDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    @Override
    public void realmSet$status(Integer status) {
        this.status = status;
    }

    @Override
    public void realmSet$timingPreference(String timingPreference) {
        this.timingPreference = timingPreference;
    }

    @Override
    public void realmSet$tripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    @Override
    public void realmSet$tripDateAsInt(Integer tripDateAsInt) {
        this.tripDateAsInt = tripDateAsInt;
    }

    /**
     * On an unmanaged object this only sets the key that Realm will match on when the object is
     * later inserted or updated.
     */
    @Override
    public void realmSet$tripId(Integer tripId) {
        this.tripId = tripId;
    }

    /**
     * Unlike the Integer ids above, tripPurposeId is a String, so callers must compare it as text.
     */
    @Override
    public void realmSet$tripPurposeId(String tripPurposeId) {
        this.tripPurposeId = tripPurposeId;
    }
}
