/*
 * Declares the Realm proxy getters and setters for one trip: its id, reservation and date, an
 * origin and a destination address, each with its own coordinates, start and end times, status,
 * passenger counts, service, comments, pay, pick-up and drop-off ETAs, purpose and destination
 * phone. Each setter takes the same type its matching getter returns.
 */
package io.realm;

/**
 * Accessors a Realm proxy implements for the trip details. The boxed numbers may be null.
 */
public interface TripInfoRealmProxyInterface {
    public Integer realmGet$tripId();
    public Integer realmGet$reservation();
    public String realmGet$tripDate();
    /**
     * The date is kept twice, as the tripDate string and as this Integer. Nothing here keeps the
     * two in step, so code that sets one must also set the other.
     */
    public Integer realmGet$tripDateAsInt();
    /**
     * The origin fields, from here to originLong, mirror the destination fields that start at
     * destAddressId: an address id, then street, city, state and postal code as strings, then
     * latitude and longitude.
     */
    public Integer realmGet$originAddressId();
    public String realmGet$originStreetAddress();
    public String realmGet$originCity();
    public String realmGet$originState();
    public String realmGet$originPostalCode();
    /**
     * Coordinates are boxed Doubles, so a missing position reads as null rather than as 0.0, which
     * is itself a real point.
     */
    public Double realmGet$originLat();
    public Double realmGet$originLong();
    public Integer realmGet$destAddressId();
    public String realmGet$destStreetAddress();
    public String realmGet$destCity();
    public String realmGet$destState();
    public String realmGet$destPostalCode();
    public Double realmGet$destLat();
    public Double realmGet$destLong();
    /**
     * Start and end times are plain strings; no format is enforced at this level.
     */
    public String realmGet$startDateTime();
    public String realmGet$endDateTime();
    public Integer realmGet$status();
    public String realmGet$timingPreference();
    /**
     * The attendant, guest and service numbers are boxed Integers and may be null, so unboxing
     * them without a check can throw.
     */
    public Integer realmGet$attendantCount();
    public Integer realmGet$guestCount();
    public Integer realmGet$serviceId();
    public String realmGet$comments();
    public String realmGet$expCustomerPay();
    public String realmGet$pickUpETA();
    public String realmGet$dropOffEta();
    /**
     * tripPurposeId is a String, although the other ids in this interface are Integers.
     */
    public String realmGet$tripPurposeId();
    public String realmGet$destinationPhone();
    /**
     * Each setter writes the field that the getter of the same name reads.
     */
    public void realmSet$tripId(Integer value);
    public void realmSet$reservation(Integer value);
    public void realmSet$tripDate(String value);
    public void realmSet$tripDateAsInt(Integer value);
    public void realmSet$originAddressId(Integer value);
    public void realmSet$originStreetAddress(String value);
    public void realmSet$originCity(String value);
    public void realmSet$originState(String value);
    public void realmSet$originPostalCode(String value);
    public void realmSet$originLat(Double value);
    public void realmSet$originLong(Double value);
    public void realmSet$destAddressId(Integer value);
    public void realmSet$destStreetAddress(String value);
    public void realmSet$destCity(String value);
    public void realmSet$destState(String value);
    public void realmSet$destPostalCode(String value);
    public void realmSet$destLat(Double value);
    public void realmSet$destLong(Double value);
    public void realmSet$startDateTime(String value);
    public void realmSet$endDateTime(String value);
    public void realmSet$status(Integer value);
    public void realmSet$timingPreference(String value);
    public void realmSet$attendantCount(Integer value);
    public void realmSet$guestCount(Integer value);
    public void realmSet$serviceId(Integer value);
    public void realmSet$comments(String value);
    public void realmSet$expCustomerPay(String value);
    public void realmSet$pickUpETA(String value);
    public void realmSet$dropOffEta(String value);
    public void realmSet$tripPurposeId(String value);
    public void realmSet$destinationPhone(String value);
}
