/*
 * Models a smart card record keyed by user ID: a card ID, an iv, two keys, a secret, an access
 * code and descriptive fields. Gson maps each field to its JSON name through @SerializedName, and
 * Realm stores the record with userId as its primary key. Parceler copies it between Android
 * components through the bean getters and setters. Each getter and setter delegates to its
 * realmGet$/realmSet$ counterpart, so a proxy instance can serve stored values instead of these
 * fields.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.SmartCardRealmProxy;
import io.realm.SmartCardRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

/**
 * BEAN serialization reads and writes through the getX/setX pairs below rather than the fields.
 * The analyze setting limits property discovery to SmartCard itself, and listing
 * SmartCardRealmProxy lets proxy instances be handled as SmartCard.
 */
@Parcel(value = Parcel.Serialization.BEAN, analyze = SmartCard.class, implementations = SmartCardRealmProxy.class)
public class SmartCard extends RealmObject implements SmartCardRealmProxyInterface {

    /**
     * As the primary key, userId is unique in the table, so at most one SmartCard per user ID can
     * be stored; how a duplicate is handled depends on the write call used.
     */
    @PrimaryKey
    @SerializedName("user_id")
    private long userId;

    /**
     * The JSON name "cardid" maps to this id field, which is separate from the userId primary key.
     */
    @SerializedName("cardid")
    private String id;

    @SerializedName("iv")
    private String iv;

    @SerializedName("key_a")
    private String keyA;

    @SerializedName("secret")
    private String secret;

    @SerializedName("key_b")
    private String keyB;

    @SerializedName("access_code")
    private String accessCode;

    @SerializedName("description")
    private String description;

    @SerializedName("type")
    private String type;

    @SerializedName("country")
    private String country;

    /**
     * A raw int with no named values here; when the JSON omits "status", the field keeps Java's
     * default of 0.
     */
    @SerializedName("status")
    private int status;

    /**
     * The only constructor takes no arguments, so every field starts null or zero until setters or
     * deserialization fill it.
     */
    public SmartCard() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(long userId) {
        realmSet$userId(userId);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getIv() {
        return realmGet$iv();
    }

    public void setIv(String iv) {
        realmSet$iv(iv);
    }

    public String getKeyA() {
        return realmGet$keyA();
    }

    public void setKeyA(String keyA) {
        realmSet$keyA(keyA);
    }

    public String getSecret() {
        return realmGet$secret();
    }

    public void setSecret(String secret) {
        realmSet$secret(secret);
    }

    public String getKeyB() {
        return realmGet$keyB();
    }

    public void setKeyB(String keyB) {
        realmSet$keyB(keyB);
    }

    public String getAccessCode() {
        return realmGet$accessCode();
    }

    public void setAccessCode(String accessCode) {
        realmSet$accessCode(accessCode);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getCountry() {
        return realmGet$country();
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    @Override
    public String realmGet$accessCode() {
        return accessCode;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$iv() {
        return iv;
    }

    @Override
    public String realmGet$keyA() {
        return keyA;
    }

    @Override
    public String realmGet$keyB() {
        return keyB;
    }

    @Override
    public String realmGet$secret() {
        return secret;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$accessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$iv(String iv) {
        this.iv = iv;
    }

    @Override
    public void realmSet$keyA(String keyA) {
        this.keyA = keyA;
    }

    @Override
    public void realmSet$keyB(String keyB) {
        this.keyB = keyB;
    }

    @Override
    public void realmSet$secret(String secret) {
        this.secret = secret;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }
}
