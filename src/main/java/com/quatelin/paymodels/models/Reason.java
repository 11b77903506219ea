/*
 * Holds one selectable reason: a numeric id, its text and an active flag, stored by Realm, read
 * from JSON keys reason, id and active, and parceled through its bean getters and setters.
 * Accessors route through the realmGet$/realmSet$ pairs so a Realm proxy can serve them from its
 * row.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ReasonRealmProxy;
import io.realm.ReasonRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
@Parcel(
        value = Parcel.Serialization.BEAN,
        implementations = ReasonRealmProxy.class,
        analyze = Reason.class)
public class Reason extends RealmObject implements ReasonRealmProxyInterface {

    // Needed by Realm and Gson as well as Parceler; creates a reason with all three fields null.
    public Reason() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    } // Needed for unmarshalling via Parcels library

    public Reason(Long id, String reason, Boolean active) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$reason(reason);
        realmSet$active(active);
    }

    @SerializedName("reason")
    private String reason;

    @SerializedName("id")
    private Long id;

    // Boxed Boolean, so active can be true, false, or null when the JSON omits it; unboxing
    // getActive() into a boolean throws on null.
    @SerializedName("active")
    private Boolean active;


    public String getReason() {
        return realmGet$reason();
    }

    public void setReason(String reason) {
        realmSet$reason(reason);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public Boolean getActive() {
        return realmGet$active();
    }

    public void setActive(Boolean active) {
        realmSet$active(active);
    }

    @Override
    public Boolean realmGet$active() {
        return active;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$reason() {
        return reason;
    }

    @Override
    public void realmSet$active(Boolean active) {
        this.active = active;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$reason(String reason) {
        this.reason = reason;
    }
}
