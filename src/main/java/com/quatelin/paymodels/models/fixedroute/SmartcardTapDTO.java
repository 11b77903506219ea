/*
 * Holds one smartcard tap record that is stored through Realm and sent as JSON with Gson, using
 * the snake_case keys in the @SerializedName annotations. The public getters and setters call the
 * realmGet$/realmSet$ accessors. On a plain instance those accessors read and write the fields. On
 * a Realm-managed proxy the proxy subclass overrides them, so callers should use the getters
 * rather than the public fields. fromJSON and jsonToString convert between the object and its JSON
 * text.
 */
package com.quatelin.paymodels.models.fixedroute;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.SmartcardTapDTORealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class SmartcardTapDTO extends RealmObject implements Serializable, SmartcardTapDTORealmProxyInterface {

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("card_id")
    public String cardId;

    @SerializedName("pass_name")
    public String passName;

    @SerializedName("pass_sku")
    public String passSku;

    @SerializedName("from_ip")
    public String fromIp;

    @SerializedName("from_port")
    public Integer fromPort;

    @SerializedName("tap_status")
    public Integer tapStatus;

    /**
     * Values meant for tapStatus; the full constructor takes the status as a plain Integer and
     * does not check it against these two.
     */
    static public int SUCCESS_STATUS = 1;
    static public int FAILURE_STATUS = 2;

    public SmartcardTapDTO(){
        // A managed proxy subclass needs its Realm context injected before any accessor runs; on a
        // plain instance the check is false and nothing happens.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Mind the parameter order: tapStatus comes before fromIp and fromPort, unlike the field
     * order, so positional calls must follow this signature. Each value goes through its setter,
     * so a proxy instance stores it in Realm.
     */
    public SmartcardTapDTO(String deviceId, String timestamp, String cardId, String passName, String passSku, Integer tapStatus, String fromIp, Integer fromPort){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setDeviceId(deviceId);
        setTimestamp(timestamp);
        setCardId(cardId);
        setPassName(passName);
        setPassSku(passSku);
        setFromIp(fromIp);
        setFromPort(fromPort);
        setTapStatus(tapStatus);
    }


    public String getDeviceId() {
        return realmGet$deviceId();
    }

    public void setDeviceId(String deviceId) {
        realmSet$deviceId(deviceId);
    }

    public String getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(String timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getCardId() {
        return realmGet$cardId();
    }

    public void setCardId(String cardId) {
        realmSet$cardId(cardId);
    }

    public String getPassName() {
        return realmGet$passName();
    }

    public void setPassName(String passName) {
        realmSet$passName(passName);
    }

    public String getPassSku() {
        return realmGet$passSku();
    }

    public void setPassSku(String passSku) {
        realmSet$passSku(passSku);
    }

    public String getFromIp() {
        return realmGet$fromIp();
    }

    public void setFromIp(String fromIp) {
        realmSet$fromIp(fromIp);
    }

    public Integer getFromPort() {
        return realmGet$fromPort();
    }

    public void setFromPort(Integer fromPort) {
        realmSet$fromPort(fromPort);
    }

    public Integer getTapStatus() {
        return realmGet$tapStatus();
    }

    public void setTapStatus(Integer tapStatus) {
        realmSet$tapStatus(tapStatus);
    }

    /**
     * Gson reads the declared fields by reflection rather than calling the getters, so a device id
     * is written under the key device_id; a default Gson leaves null fields out of the output.
     */
    public String jsonToString(){
        return new Gson().toJson(this);
    }

    /**
     * Built from the getters; tapStatus is not part of this text.
     */
    public String toString(){
        return "SmartcardTapDTO{" +
                "deviceId='" + getDeviceId() + '\'' +
                ", timestamp='" + getTimestamp() + '\'' +
                ", cardId='" + getCardId() + '\'' +
                ", passName='" + getPassName() + '\'' +
                ", passSku='" + getPassSku() + '\'' +
                ", fromIp='" + getFromIp() + '\'' +
                ", fromPort='" + getFromPort() + '\'' +
                '}';
    }

    public static SmartcardTapDTO fromJSON(String jsonRep){
        Gson gson = new Gson();
        SmartcardTapDTO cardTap = gson.fromJson(jsonRep, SmartcardTapDTO.class);
        return cardTap;
    }

    /**
     * Plain field versions of the proxy interface accessors; the getters above call these, and a
     * Realm proxy subclass overrides them.
     */
    @Override
    public String realmGet$cardId() {
        return cardId;
    }

    @Override
    public String realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public String realmGet$fromIp() {
        return fromIp;
    }

    @Override
    public Integer realmGet$fromPort() {
        return fromPort;
    }

    @Override
    public String realmGet$passName() {
        return passName;
    }

    @Override
    public String realmGet$passSku() {
        return passSku;
    }

    @Override
    public Integer realmGet$tapStatus() {
        return tapStatus;
    }

    @Override
    public String realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$cardId(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public void realmSet$deviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void realmSet$fromIp(String fromIp) {
        this.fromIp = fromIp;
    }

    @Override
    public void realmSet$fromPort(Integer fromPort) {
        this.fromPort = fromPort;
    }

    @Override
    public void realmSet$passName(String passName) {
        this.passName = passName;
    }

    @Override
    public void realmSet$passSku(String passSku) {
        this.passSku = passSku;
    }

    @Override
    public void realmSet$tapStatus(Integer tapStatus) {
        this.tapStatus = tapStatus;
    }

    @Override
    public void realmSet$timestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
