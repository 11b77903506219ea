/*
 * Describes a device's route status: the device, a timestamp string, the route, the last and
 * current stop, and the sender's IP and port. Like LocationDTO, it is a Realm object,
 * Serializable, and a P2pModel. Gson converts it to and from JSON through the @SerializedName
 * keys, and getDataType tags it with a fixed string.
 */
package com.quatelin.paymodels.models.fixedroute;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quatelin.paymodels.models.P2pModel;

import io.realm.RealmObject;

import java.io.Serializable;

public class RouteDTO extends RealmObject implements Serializable, P2pModel {

    /**
     * Public fields, each also reachable through a getter and setter. Boxed Integer types let
     * route, stop and port values be null when absent.
     */
    @SerializedName("device_id")
    public String deviceId;
    /**
     * Kept as a string, so its format is whatever the sender wrote; nothing here parses or
     * compares it.
     */
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("route_id")
    public Integer routeId;
    @SerializedName("route_name")
    public String routeName;
    @SerializedName("last_stop_id")
    public Integer lastStopId;
    @SerializedName("last_stop_name")
    public String lastStopName;
    @SerializedName("from_ip")
    public String fromIp;
    @SerializedName("from_port")
    public Integer fromPort;
    @SerializedName("current_stop_name")
    public String currentStopName;


    /**
     * Needed by Realm and Gson; all fields start null.
     */
    public RouteDTO() {
    }

    /**
     * Leaves lastStopId, lastStopName and currentStopName null; they must be set through their
     * setters if a receiver needs them.
     */
    public RouteDTO(String deviceId, String timestamp, Integer routeId, String routeName, String fromIp, Integer fromPort) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.routeId = routeId;
        this.routeName = routeName;
        this.fromIp = fromIp;
        this.fromPort = fromPort;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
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

    public Integer getLastStopId() {
        return lastStopId;
    }

    public void setLastStopId(Integer lastStopId) {
        this.lastStopId = lastStopId;
    }

    public String getLastStopName() {
        return lastStopName;
    }

    public void setLastStopName(String lastStopName) {
        this.lastStopName = lastStopName;
    }

    public String getCurrentStopName() {
        return currentStopName;
    }

    public void setCurrentStopName(String currentStopName) {
        this.currentStopName = currentStopName;
    }

    /**
     * A new Gson on each call writes keys such as "route_id" and "last_stop_name" and skips null
     * fields. A route built only with the six-argument constructor therefore has no stop keys in
     * its JSON.
     */
    public String jsonToString() {
        Gson gson = new Gson();

        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "RouteDTO{" +
                "deviceId='" + deviceId + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", routeId=" + routeId +
                ", routeName='" + routeName + '\'' +
                ", lastStopId=" + lastStopId +
                ", lastStopName='" + lastStopName + '\'' +
                ", fromIp='" + fromIp + '\'' +
                ", fromPort=" + fromPort +
                ", currentStopName='" + currentStopName + '\'' +
                '}';
    }

    /**
     * Parses with the same key mapping. Absent keys stay null, and invalid JSON makes Gson throw
     * JsonSyntaxException.
     */
    public static RouteDTO fromJSON(String jsonRep) {
        Gson gson = new Gson();
        RouteDTO route = gson.fromJson(jsonRep, RouteDTO.class);
        return route;
    }

    /**
     * Tag a receiver can match to decode this payload as a route rather than a LocationDTO.
     */
    @Override
    public String getDataType() {
        return "DATA_TYPE_ROUTE_DTO";
    }
}
