/*
 * Carries one location report: coordinates and accuracy as text, the nearest stop, and the
 * sender's IP address and port. It can be stored in Realm, passed as a Java Serializable, and sent
 * as JSON. jsonToString and fromJSON convert it through Gson using the @SerializedName keys. As a
 * P2pModel it returns a fixed data-type tag, so a receiver can tell it apart from other payloads
 * such as RouteDTO.
 */
package com.quatelin.paymodels.models.fixedroute;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quatelin.paymodels.models.P2pModel;

import io.realm.RealmObject;

import java.io.Serializable;

public class LocationDTO extends RealmObject implements Serializable, P2pModel {

    /**
     * Fields are public and also have getters and setters. Coordinates are kept as strings and
     * never parsed here, so whatever format the sender used passes through unchanged.
     */
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("location_accuracy")
    public String locationAccuracy;
    @SerializedName("stop_id")
    public Integer stopId;
    @SerializedName("stop_name")
    public String stopName;
    @SerializedName("from_ip")
    public String fromIp;
    @SerializedName("from_port")
    public Integer fromPort;

    /**
     * Realm and Gson need a public no-arg constructor; every field starts null.
     */
    public LocationDTO() {
    }

    public LocationDTO(String latitude, String longitude, String locationAccuracy, Integer stopId, String stopName, String fromIp, Integer fromPort) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationAccuracy = locationAccuracy;
        this.stopId = stopId;
        this.stopName = stopName;
        this.fromIp = fromIp;
        this.fromPort = fromPort;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(String locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public String getFromIp() {
        return fromIp;
    }

    public void setFromIp(String fromIp) {
        this.fromIp = fromIp;
    }

    public Integer getFromPort() {
        return fromPort;
    }

    public void setFromPort(Integer fromPort) {
        this.fromPort = fromPort;
    }

    public String jsonToString() {
        Gson gson = new Gson();

        return gson.toJson(this);
    }

    public Integer getStopId() {
        return stopId;
    }

    public void setStopId(Integer stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    /**
     * Reverses jsonToString. Unknown keys are ignored and missing keys leave their field null.
     * Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static LocationDTO fromJSON(String jsonRep) {
        Gson gson = new Gson();
        LocationDTO location = gson.fromJson(jsonRep, LocationDTO.class);
        return location;
    }

    @Override
    public String toString() {
        return "LocationDTO{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", locationAccuracy='" + locationAccuracy + '\'' +
                ", stopId=" + stopId +
                ", stopName='" + stopName + '\'' +
                ", fromIp='" + fromIp + '\'' +
                ", fromPort=" + fromPort +
                '}';
    }

    /**
     * Fixed tag that separates this payload from RouteDTO's "DATA_TYPE_ROUTE_DTO".
     */
    @Override
    public String getDataType() {
        return "DATA_TYPE_LOCATION_DTO";
    }
}
