/*
 * Records one trip as a Realm-storable pair: a trip ID, which is the primary key and has the JSON
 * name "tripId", and a trip date string with the JSON name "date". Like SmartCard, it is parceled
 * through its bean getters and setters.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.TripManifestRealmProxy;
import io.realm.TripManifestRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@Parcel(value = Parcel.Serialization.BEAN, analyze = TripManifest.class, implementations = TripManifestRealmProxy.class)
public class TripManifest extends RealmObject implements TripManifestRealmProxyInterface {
    @PrimaryKey
    @SerializedName("tripId")
    String tripId;

    /**
     * The date is kept as the raw string from JSON; no format is parsed or checked here.
     */
    @SerializedName("date")
    String tripDate;

    public TripManifest() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The date comes first and the ID second, the reverse of the field order, so swapped arguments
     * would store the ID as the date.
     */
    public TripManifest(String tripDate, String tripId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$tripDate(tripDate);
        realmSet$tripId(tripId);
    }

    public String getTripId() {
        return realmGet$tripId();
    }

    public void setTripId(String tripId) {
        realmSet$tripId(tripId);
    }

    public String getTripDate() {
        return realmGet$tripDate();
    }

    public void setTripDate(String tripDate) {
        realmSet$tripDate(tripDate);
    }

    @Override
    public String realmGet$tripDate() {
        return tripDate;
    }

    @Override
    public String realmGet$tripId() {
        return tripId;
    }

    @Override
    public void realmSet$tripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    @Override
    public void realmSet$tripId(String tripId) {
        this.tripId = tripId;
    }

}
