/*
 * Binds the TripInfo model to a Realm table row: each realmGet$/realmSet$ pair reads or writes one
 * of 31 columns through proxyState's row, at indices that TripInfoColumnInfo resolves by name. A
 * proxy works only after realm$injectObjectContext has copied realm, row and column info from the
 * thread-local BaseRealm.objectContext, so callers here set that context, construct the proxy,
 * then clear it in finally. Static methods turn JSON objects, JSON streams and unmanaged TripInfo
 * objects into managed rows, either through proxy setters or by writing table columns directly.
 * tripId is a nullable integer primary key that every lookup searches first and that cannot change
 * once set.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quatelin.paymodels.models.hhv.TripInfo;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed TripInfo backed by one table row. It subclasses the model so code holding a TripInfo can
 * be handed a proxy, and it implements the accessors of TripInfoRealmProxyInterface by reading and
 * writing columns of that row. In this file, instances are made with new
 * io.realm.TripInfoRealmProxy() only after BaseRealm.objectContext has been filled for the target
 * row, as createOrUpdateUsingJsonObject and copyOrUpdate do.
 */
public class TripInfoRealmProxy extends com.quatelin.paymodels.models.hhv.TripInfo
    implements RealmObjectProxy, TripInfoRealmProxyInterface {

    /**
     * Maps each TripInfo property name to its column index in the open realm's schema, one long
     * per property, so accessors address columns by number instead of looking names up on every
     * call. One instance comes from realm.getSchema().getColumnInfo(...) or from the object
     * context, and realm$injectObjectContext assigns that same reference to each proxy it sets up.
     */
    static final class TripInfoColumnInfo extends ColumnInfo {
        /**
         * Column of the nullable integer primary key. createOrUpdateUsingJsonObject, copyOrUpdate,
         * insert and insertOrUpdate all search this column before they write any other column.
         */
        long tripIdIndex;
        /**
         * The remaining fields hold one column index each, in the same order as FIELD_NAMES and
         * the schema builder. A field that is never assigned keeps Java's default of 0 and would
         * point its accessors at column index 0 instead of its own column.
         */
        long reservationIndex;
        long tripDateIndex;
        long tripDateAsIntIndex;
        long originAddressIdIndex;
        long originStreetAddressIndex;
        long originCityIndex;
        long originStateIndex;
        long originPostalCodeIndex;
        long originLatIndex;
        long originLongIndex;
        long destAddressIdIndex;
        long destStreetAddressIndex;
        long destCityIndex;
        long destStateIndex;
        long destPostalCodeIndex;
        long destLatIndex;
        long destLongIndex;
        long startDateTimeIndex;
        long endDateTimeIndex;
        long statusIndex;
        long timingPreferenceIndex;
        long attendantCountIndex;
        long guestCountIndex;
        long serviceIdIndex;
        long commentsIndex;
        long expCustomerPayIndex;
        long pickUpETAIndex;
        long dropOffEtaIndex;
        long tripPurposeIdIndex;
        long destinationPhoneIndex;

        /**
         * Resolves all 31 indices against the live schema. The object schema named "TripInfo" is
         * fetched once, and each addColumnDetails call returns the index stored there for one
         * property name, so every string below must match a name registered in
         * createExpectedObjectSchemaInfo exactly, including case such as pickUpETA versus
         * dropOffEta.
         */
        TripInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // 31 equals the number of index fields and of properties registered in the schema
            // builder; adding a property means raising it together with FIELD_NAMES, the builder
            // and both copy paths.
            super(31);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TripInfo");
            this.tripIdIndex = addColumnDetails("tripId", objectSchemaInfo);
            this.reservationIndex = addColumnDetails("reservation", objectSchemaInfo);
            this.tripDateIndex = addColumnDetails("tripDate", objectSchemaInfo);
            this.tripDateAsIntIndex = addColumnDetails("tripDateAsInt", objectSchemaInfo);
            this.originAddressIdIndex = addColumnDetails("originAddressId", objectSchemaInfo);
            this.originStreetAddressIndex = addColumnDetails("originStreetAddress", objectSchemaInfo);
            this.originCityIndex = addColumnDetails("originCity", objectSchemaInfo);
            this.originStateIndex = addColumnDetails("originState", objectSchemaInfo);
            this.originPostalCodeIndex = addColumnDetails("originPostalCode", objectSchemaInfo);
            this.originLatIndex = addColumnDetails("originLat", objectSchemaInfo);
            this.originLongIndex = addColumnDetails("originLong", objectSchemaInfo);
            this.destAddressIdIndex = addColumnDetails("destAddressId", objectSchemaInfo);
            this.destStreetAddressIndex = addColumnDetails("destStreetAddress", objectSchemaInfo);
            this.destCityIndex = addColumnDetails("destCity", objectSchemaInfo);
            this.destStateIndex = addColumnDetails("destState", objectSchemaInfo);
            this.destPostalCodeIndex = addColumnDetails("destPostalCode", objectSchemaInfo);
            this.destLatIndex = addColumnDetails("destLat", objectSchemaInfo);
            this.destLongIndex = addColumnDetails("destLong", objectSchemaInfo);
            this.startDateTimeIndex = addColumnDetails("startDateTime", objectSchemaInfo);
            this.endDateTimeIndex = addColumnDetails("endDateTime", objectSchemaInfo);
            this.statusIndex = addColumnDetails("status", objectSchemaInfo);
            this.timingPreferenceIndex = addColumnDetails("timingPreference", objectSchemaInfo);
            this.attendantCountIndex = addColumnDetails("attendantCount", objectSchemaInfo);
            this.guestCountIndex = addColumnDetails("guestCount", objectSchemaInfo);
            this.serviceIdIndex = addColumnDetails("serviceId", objectSchemaInfo);
            this.commentsIndex = addColumnDetails("comments", objectSchemaInfo);
            this.expCustomerPayIndex = addColumnDetails("expCustomerPay", objectSchemaInfo);
            this.pickUpETAIndex = addColumnDetails("pickUpETA", objectSchemaInfo);
            this.dropOffEtaIndex = addColumnDetails("dropOffEta", objectSchemaInfo);
            this.tripPurposeIdIndex = addColumnDetails("tripPurposeId", objectSchemaInfo);
            this.destinationPhoneIndex = addColumnDetails("destinationPhone", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class receives the mutability flag, and
         * copy(src, this) then fills the 31 index fields, which would otherwise all stay 0.
         */
        TripInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new TripInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TripInfoColumnInfo src = (TripInfoColumnInfo) rawSrc;
            final TripInfoColumnInfo dst = (TripInfoColumnInfo) rawDst;
            dst.tripIdIndex = src.tripIdIndex;
            dst.reservationIndex = src.reservationIndex;
            dst.tripDateIndex = src.tripDateIndex;
            dst.tripDateAsIntIndex = src.tripDateAsIntIndex;
            dst.originAddressIdIndex = src.originAddressIdIndex;
            dst.originStreetAddressIndex = src.originStreetAddressIndex;
            dst.originCityIndex = src.originCityIndex;
            dst.originStateIndex = src.originStateIndex;
            dst.originPostalCodeIndex = src.originPostalCodeIndex;
            dst.originLatIndex = src.originLatIndex;
            dst.originLongIndex = src.originLongIndex;
            dst.destAddressIdIndex = src.destAddressIdIndex;
            dst.destStreetAddressIndex = src.destStreetAddressIndex;
            dst.destCityIndex = src.destCityIndex;
            dst.destStateIndex = src.destStateIndex;
            dst.destPostalCodeIndex = src.destPostalCodeIndex;
            dst.destLatIndex = src.destLatIndex;
            dst.destLongIndex = src.destLongIndex;
            dst.startDateTimeIndex = src.startDateTimeIndex;
            dst.endDateTimeIndex = src.endDateTimeIndex;
            dst.statusIndex = src.statusIndex;
            dst.timingPreferenceIndex = src.timingPreferenceIndex;
            dst.attendantCountIndex = src.attendantCountIndex;
            dst.guestCountIndex = src.guestCountIndex;
            dst.serviceIdIndex = src.serviceIdIndex;
            dst.commentsIndex = src.commentsIndex;
            dst.expCustomerPayIndex = src.expCustomerPayIndex;
            dst.pickUpETAIndex = src.pickUpETAIndex;
            dst.dropOffEtaIndex = src.dropOffEtaIndex;
            dst.tripPurposeIdIndex = src.tripPurposeIdIndex;
            dst.destinationPhoneIndex = src.destinationPhoneIndex;
        }
    }

    /**
     * Built once during class initialization and handed out by getExpectedObjectSchemaInfo. This
     * initializer runs before the static block below, which does not matter because
     * createExpectedObjectSchemaInfo does not read FIELD_NAMES.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column indices for this proxy's row, taken from the object context in
     * realm$injectObjectContext and read by every accessor; it is null until that injection has
     * run.
     */
    private TripInfoColumnInfo columnInfo;
    /**
     * Holds the realm, row, construction flag and default-value flag for this proxy. It stays null
     * until realm$injectObjectContext assigns it, and the accessors, the constructor, hashCode and
     * equals dereference it directly, so a proxy used before injection fails with
     * NullPointerException.
     */
    private ProxyState<com.quatelin.paymodels.models.hhv.TripInfo> proxyState;
    /**
     * Persisted property names in schema order, returned by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Entries follow the order of the index fields and the schema builder, one per property,
        // 31 in all.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("tripId");
        fieldNames.add("reservation");
        fieldNames.add("tripDate");
        fieldNames.add("tripDateAsInt");
        fieldNames.add("originAddressId");
        fieldNames.add("originStreetAddress");
        fieldNames.add("originCity");
        fieldNames.add("originState");
        fieldNames.add("originPostalCode");
        fieldNames.add("originLat");
        fieldNames.add("originLong");
        fieldNames.add("destAddressId");
        fieldNames.add("destStreetAddress");
        fieldNames.add("destCity");
        fieldNames.add("destState");
        fieldNames.add("destPostalCode");
        fieldNames.add("destLat");
        fieldNames.add("destLong");
        fieldNames.add("startDateTime");
        fieldNames.add("endDateTime");
        fieldNames.add("status");
        fieldNames.add("timingPreference");
        fieldNames.add("attendantCount");
        fieldNames.add("guestCount");
        fieldNames.add("serviceId");
        fieldNames.add("comments");
        fieldNames.add("expCustomerPay");
        fieldNames.add("pickUpETA");
        fieldNames.add("dropOffEta");
        fieldNames.add("tripPurposeId");
        fieldNames.add("destinationPhone");
        // Wrapped unmodifiable because the same list instance goes to every getFieldNames caller;
        // add, remove or set on it throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private, and its only step flags construction as finished, so proxyState has to be
     * non-null by the time this body runs. In this file proxyState is assigned only by
     * realm$injectObjectContext, which reads the thread-local context that callers here fill
     * immediately before calling new io.realm.TripInfoRealmProxy().
     */
    TripInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the thread-local BaseRealm.objectContext into this proxy: the column info, a new
     * ProxyState bound to this object, and the realm, row, default-value flag and excluded fields
     * held by the context. The context has to be filled for this thread beforehand;
     * createOrUpdateUsingJsonObject and copyOrUpdate set it, construct a proxy and clear it in a
     * finally block.
     */
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Guards against rebinding: once proxyState exists, a later call leaves the proxy on its
        // first row instead of moving it to whatever row the context holds at that moment.
        if (this.proxyState != null) {
            return;
        }
        // The context read here is the one filled on the calling thread, so the set, construct,
        // clear sequence must all happen on one thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with TripInfo column info; column info for
        // another model would throw ClassCastException here.
        this.columnInfo = (TripInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.quatelin.paymodels.models.hhv.TripInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag is what the under-construction branch of every non-key setter checks: when
        // false, setter calls made during construction are dropped; when true, they are written to
        // the row as default values.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public Integer realmGet$tripId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.tripIdIndex)) {
            return null;
        }
        // Narrowing cast from the stored long: a stored 4294967297, which is 2^32 + 1, would come
        // back as 1. Values written through this class all start as Integer, so they fit.
        return (int) proxyState.getRow$realm().getLong(columnInfo.tripIdIndex);
    }

    /**
     * Refuses every change to the key once construction has finished. The key is fixed when the
     * row is created, by createObjectInternal or createRowWithPrimaryKey, which is why copy,
     * update and createOrUpdateUsingJsonObject never call this on a managed object.
     */
    public void realmSet$tripId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // the primary key keeps the value it was created with
            return;
        }
        // Validity is checked before throwing, so a realm that fails checkIfValid reports that
        // error instead of the primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'tripId' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public Integer realmGet$reservation() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.reservationIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.reservationIndex);
    }

    /**
     * Every non-key setter in this class follows this two-phase shape. While the proxy is under
     * construction the write goes through the table with the default flag set, or is skipped when
     * default values are refused; after construction the realm is validated and the write goes
     * through the row. null always clears the cell, which the schema allows because no column is
     * REQUIRED.
     */
    public void realmSet$reservation(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // Refused defaults return here, so setter calls made while the proxy is being built
            // leave the row's stored or about-to-be-copied values untouched.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The row's own setters are bypassed here: the table-level call takes the row index
            // explicitly and a trailing true that marks the write as a default value.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.reservationIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.reservationIndex, row.getIndex(), value, true);
            }
            return;
        }
        // After construction, each write first validates the realm; a write through a realm that
        // fails this check throws before any cell changes.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.reservationIndex);
        } else {
            // The Integer is auto-unboxed and widened to long for setLong; the null case never
            // reaches this line, so no unboxing NullPointerException can happen.
            proxyState.getRow$realm().setLong(columnInfo.reservationIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$tripDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tripDateIndex);
    }

    /**
     * Same two-phase write as realmSet$reservation but through setString and setNull on
     * tripDateIndex; null and non-null values take different native calls, so null never reaches
     * setString.
     */
    public void realmSet$tripDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tripDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.tripDateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tripDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.tripDateIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$tripDateAsInt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.tripDateAsIntIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.tripDateAsIntIndex);
    }

    /**
     * Written independently of realmSet$tripDate: the under-construction branch writes through the
     * table with the default flag, the later branch through the row.
     */
    public void realmSet$tripDateAsInt(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tripDateAsIntIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.tripDateAsIntIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tripDateAsIntIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.tripDateAsIntIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$originAddressId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.originAddressIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.originAddressIdIndex);
    }

    /**
     * Writes the origin address id: null becomes setNull, a number becomes setLong, with the two
     * construction phases of realmSet$reservation.
     */
    public void realmSet$originAddressId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originAddressIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.originAddressIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originAddressIdIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.originAddressIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$originStreetAddress() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.originStreetAddressIndex);
    }

    /**
     * Same phase split as the other string setters: a refused default during construction leaves
     * the cell untouched; otherwise null clears it and a string replaces it.
     */
    public void realmSet$originStreetAddress(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originStreetAddressIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.originStreetAddressIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originStreetAddressIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.originStreetAddressIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$originCity() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.originCityIndex);
    }

    /**
     * Writes the origin city; during construction the table-level setString or setNull carry the
     * default flag true, afterwards the row-level calls carry no flag.
     */
    public void realmSet$originCity(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originCityIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.originCityIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originCityIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.originCityIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$originState() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.originStateIndex);
    }

    /**
     * Stores originState verbatim; no length or format rule is applied in this class.
     */
    public void realmSet$originState(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originStateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.originStateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originStateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.originStateIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$originPostalCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.originPostalCodeIndex);
    }

    /**
     * Writes the postal code text; null clears the column rather than storing the four letters
     * "null".
     */
    public void realmSet$originPostalCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originPostalCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.originPostalCodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originPostalCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.originPostalCodeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Double realmGet$originLat() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.originLatIndex)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.originLatIndex);
    }

    /**
     * Double columns use setDouble in both phases. The Double argument is auto-unboxed for that
     * call, so null has to branch to setNull first, as it does here.
     */
    public void realmSet$originLat(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originLatIndex, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.originLatIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originLatIndex);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.originLatIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Double realmGet$originLong() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.originLongIndex)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.originLongIndex);
    }

    /**
     * Writes originLong through setDouble or setNull; the value is stored as given, with no range
     * check on the coordinate.
     */
    public void realmSet$originLong(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originLongIndex, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.originLongIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originLongIndex);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.originLongIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$destAddressId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.destAddressIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.destAddressIdIndex);
    }

    /**
     * Stores the destination address id with the same null-or-long split and construction rules as
     * realmSet$originAddressId.
     */
    public void realmSet$destAddressId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.destAddressIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.destAddressIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.destAddressIdIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.destAddressIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$destStreetAddress() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.destStreetAddressIndex);
    }

    /**
     * Destination street writes follow the shared setter pattern; nothing here ties them to
     * destAddressId.
     */
    public void realmSet$destStreetAddress(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.destStreetAddressIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.destStreetAddressIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.destStreetAddressIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.destStreetAddressIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$destCity() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.destCityIndex);
    }

    /**
     * Writes destCity; a refused default during construction returns before the row is even
     * fetched.
     */
    public void realmSet$destCity(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.destCityIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.destCityIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.destCityIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.destCityIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$destState() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.destStateIndex);
    }

    /**
     * Writes destState through setString, or through setNull when the value is null.
     */
    public void realmSet$destState(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.destStateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.destStateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.destStateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.destStateIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$destPostalCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.destPostalCodeIndex);
    }

    /**
     * Stores the destination postal code; after construction each write is preceded by
     * checkIfValid.
     */
    public void realmSet$destPostalCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.destPostalCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.destPostalCodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.destPostalCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.destPostalCodeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Double realmGet$destLat() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.destLatIndex)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.destLatIndex);
    }

    /**
     * Writes destLat; null takes the setNull branch, so the Double is never unboxed when it is
     * absent.
     */
    public void realmSet$destLat(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.destLatIndex, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.destLatIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.destLatIndex);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.destLatIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Double realmGet$destLong() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.destLongIndex)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.destLongIndex);
    }

    /**
     * Writes destLong through setDouble or setNull, passing the default flag only during
     * construction.
     */
    public void realmSet$destLong(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.destLongIndex, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.destLongIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.destLongIndex);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.destLongIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$startDateTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.startDateTimeIndex);
    }

    /**
     * Stores the start date-time text verbatim; no comparison with endDateTime is made.
     */
    public void realmSet$startDateTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.startDateTimeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.startDateTimeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.startDateTimeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.startDateTimeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$endDateTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.endDateTimeIndex);
    }

    /**
     * Stores the end date-time text; its order relative to startDateTime is not enforced here.
     */
    public void realmSet$endDateTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.endDateTimeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.endDateTimeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.endDateTimeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.endDateTimeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.statusIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.statusIndex);
    }

    /**
     * Writes the status code as a long; any int is accepted, negatives included.
     */
    public void realmSet$status(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.statusIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.statusIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.statusIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.statusIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$timingPreference() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.timingPreferenceIndex);
    }

    /**
     * Stores the timing preference text through the shared two-phase setter logic.
     */
    public void realmSet$timingPreference(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.timingPreferenceIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.timingPreferenceIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.timingPreferenceIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.timingPreferenceIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$attendantCount() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.attendantCountIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.attendantCountIndex);
    }

    /**
     * Writes the attendant count; negative numbers are not rejected here.
     */
    public void realmSet$attendantCount(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.attendantCountIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.attendantCountIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.attendantCountIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.attendantCountIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$guestCount() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.guestCountIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.guestCountIndex);
    }

    /**
     * Writes guestCount via setLong, or setNull for a missing count.
     */
    public void realmSet$guestCount(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.guestCountIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.guestCountIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.guestCountIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.guestCountIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$serviceId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.serviceIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.serviceIdIndex);
    }

    /**
     * Writes serviceId; no check is made that the id refers to any other stored object.
     */
    public void realmSet$serviceId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serviceIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.serviceIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceIdIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.serviceIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$comments() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.commentsIndex);
    }

    /**
     * Stores comments verbatim through setString, or clears them with setNull.
     */
    public void realmSet$comments(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.commentsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.commentsIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.commentsIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.commentsIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$expCustomerPay() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.expCustomerPayIndex);
    }

    /**
     * Writes expCustomerPay as text; callers that need arithmetic have to parse it themselves.
     */
    public void realmSet$expCustomerPay(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.expCustomerPayIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.expCustomerPayIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.expCustomerPayIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.expCustomerPayIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$pickUpETA() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pickUpETAIndex);
    }

    /**
     * Stores the pick-up ETA text through the shared setter logic.
     */
    public void realmSet$pickUpETA(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pickUpETAIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.pickUpETAIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pickUpETAIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.pickUpETAIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$dropOffEta() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dropOffEtaIndex);
    }

    /**
     * Stores dropOffEta text; null clears the column.
     */
    public void realmSet$dropOffEta(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dropOffEtaIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dropOffEtaIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dropOffEtaIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.dropOffEtaIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$tripPurposeId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tripPurposeIdIndex);
    }

    /**
     * Writes tripPurposeId as text; the JSON readers below fetch it with getString and nextString,
     * which also turn a numeric JSON value into its decimal text, e.g. 4 into "4".
     */
    public void realmSet$tripPurposeId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tripPurposeIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.tripPurposeIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tripPurposeIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.tripPurposeIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$destinationPhone() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.destinationPhoneIndex);
    }

    /**
     * Stores destinationPhone verbatim; no format check is done.
     */
    public void realmSet$destinationPhone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.destinationPhoneIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.destinationPhoneIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.destinationPhoneIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.destinationPhoneIndex, value);
        }
    }

    /**
     * Declares the 31 persisted properties the TripInfo table must have, in the same order as
     * FIELD_NAMES and TripInfoColumnInfo. tripId alone is PRIMARY_KEY and INDEXED. No property,
     * the key included, is REQUIRED, which is what lets every getter return null and lets the
     * lookups use findFirstNull for a null key.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 31 matches the number of addPersistedProperty calls below; the 0 is the size for a
        // second kind of property, none of which is added.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("TripInfo", 31, 0);
        // !Property.REQUIRED makes the primary key nullable, so null is an accepted key value;
        // each lookup path handles it with a null search instead of an integer search.
        builder.addPersistedProperty("tripId", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("reservation", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("tripDate", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("tripDateAsInt", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("originAddressId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("originStreetAddress", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("originCity", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("originState", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("originPostalCode", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // DOUBLE columns here back the Double accessors; the declared type must stay in step with
        // the getDouble and setDouble calls on these indices.
        builder.addPersistedProperty("originLat", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("originLong", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("destAddressId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("destStreetAddress", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("destCity", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("destState", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("destPostalCode", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("destLat", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("destLong", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("startDateTime", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("endDateTime", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("status", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("timingPreference", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("attendantCount", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("guestCount", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("serviceId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("comments", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("expCustomerPay", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("pickUpETA", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("dropOffEta", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("tripPurposeId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("destinationPhone", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    /**
     * Returns the schema built at class initialization; every caller receives the same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves a new TripInfoColumnInfo against the given schema through its name-based
     * constructor.
     */
    public static TripInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TripInfoColumnInfo(schemaInfo);
    }

    /**
     * Class name as registered in the schema; it matches the string used by
     * createExpectedObjectSchemaInfo and by the TripInfoColumnInfo lookup.
     */
    public static String getSimpleClassName() {
        return "TripInfo";
    }

    /**
     * Returns the unmodifiable property list shared by all callers.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates or updates one TripInfo row from a JSONObject and returns a managed proxy. With
     * update true it first searches for a row by tripId and, if one is found, binds a proxy to it;
     * otherwise it creates a row keyed by tripId. Only keys present in the JSON are then written,
     * so absent keys leave an updated row's columns as they were. A missing tripId key throws
     * IllegalArgumentException unless the update lookup found a row first.
     */
    public static com.quatelin.paymodels.models.hhv.TripInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Nothing is excluded when a row is created from JSON.
        final List<String> excludeFields = Collections.<String> emptyList();
        com.quatelin.paymodels.models.hhv.TripInfo obj = null;
        if (update) {
            Table table = realm.getTable(com.quatelin.paymodels.models.hhv.TripInfo.class);
            TripInfoColumnInfo columnInfo = (TripInfoColumnInfo) realm.getSchema().getColumnInfo(com.quatelin.paymodels.models.hhv.TripInfo.class);
            // Index of the primary key column in the current schema.
            long pkColumnIndex = columnInfo.tripIdIndex;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true when the key is absent, so JSON without tripId
            // searches for the row whose key is null. Example: {"status":2} with update true
            // updates the null-key row if one exists; if none exists, control reaches the has
            // check below and throws.
            if (json.isNull("tripId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                // getLong reads the key for the search, while row creation below reads it with
                // getInt.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("tripId"));
            }
            // NO_MATCH means no row holds this key; obj then stays null and the create branch
            // runs.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Fills this thread's object context with the found row and TripInfo column
                    // info; the false argument is the default-value flag that
                    // realm$injectObjectContext copies, so setter calls during construction are
                    // dropped instead of overwriting the stored row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.quatelin.paymodels.models.hhv.TripInfo.class), false, Collections.<String> emptyList());
                    // The proxy is built between set and clear, the only window in which the
                    // context describes the found row.
                    obj = new io.realm.TripInfoRealmProxy();
                } finally {
                    // Clearing in finally keeps the found row out of the thread's context even if
                    // construction throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row matched the key.
        if (obj == null) {
            // Creating a row requires the tripId key to be present, even with a JSON null value.
            if (json.has("tripId")) {
                if (json.isNull("tripId")) {
                    // A JSON null key creates the row with a null primary key, which the nullable
                    // tripId column allows.
                    obj = (io.realm.TripInfoRealmProxy) realm.createObjectInternal(com.quatelin.paymodels.models.hhv.TripInfo.class, null, true, excludeFields);
                } else {
                    // getInt reads the key as an int to match the Integer-typed tripId; org.json
                    // truncates a fractional number, so 7.9 would create key 7.
                    obj = (io.realm.TripInfoRealmProxy) realm.createObjectInternal(com.quatelin.paymodels.models.hhv.TripInfo.class, json.getInt("tripId"), true, excludeFields);
                }
            } else {
                // Without update, or when the update lookup found nothing, a JSON object lacking
                // tripId cannot make a row.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'tripId'.");
            }
        }
        // Each block below touches a column only when its key is present: JSON null clears the
        // column, any other value is converted and written, and an absent key leaves the column
        // alone.
        final TripInfoRealmProxyInterface objProxy = (TripInfoRealmProxyInterface) obj;
        // has separates an absent key from JSON null, which isNull alone cannot do; both checks
        // are needed for the three-way choice.
        if (json.has("reservation")) {
            if (json.isNull("reservation")) {
                objProxy.realmSet$reservation(null);
            } else {
                // getInt also accepts a numeric string, so "3" and 3 both store 3; a non-numeric
                // value throws JSONException out of this method after the columns before it were
                // already set.
                objProxy.realmSet$reservation((int) json.getInt("reservation"));
            }
        }
        // getString returns the text form of a JSON number too, e.g. 15 becomes "15".
        if (json.has("tripDate")) {
            if (json.isNull("tripDate")) {
                objProxy.realmSet$tripDate(null);
            } else {
                objProxy.realmSet$tripDate((String) json.getString("tripDate"));
            }
        }
        // tripDateAsInt is read as an int here; nothing derives it from the tripDate string
        // handled just above.
        if (json.has("tripDateAsInt")) {
            if (json.isNull("tripDateAsInt")) {
                objProxy.realmSet$tripDateAsInt(null);
            } else {
                objProxy.realmSet$tripDateAsInt((int) json.getInt("tripDateAsInt"));
            }
        }
        // Address ids arrive as JSON numbers and are narrowed by getInt.
        if (json.has("originAddressId")) {
            if (json.isNull("originAddressId")) {
                objProxy.realmSet$originAddressId(null);
            } else {
                objProxy.realmSet$originAddressId((int) json.getInt("originAddressId"));
            }
        }
        // Origin address text fields are copied one by one; each is optional in the JSON.
        if (json.has("originStreetAddress")) {
            if (json.isNull("originStreetAddress")) {
                objProxy.realmSet$originStreetAddress(null);
            } else {
                objProxy.realmSet$originStreetAddress((String) json.getString("originStreetAddress"));
            }
        }
        if (json.has("originCity")) {
            if (json.isNull("originCity")) {
                objProxy.realmSet$originCity(null);
            } else {
                objProxy.realmSet$originCity((String) json.getString("originCity"));
            }
        }
        if (json.has("originState")) {
            if (json.isNull("originState")) {
                objProxy.realmSet$originState(null);
            } else {
                objProxy.realmSet$originState((String) json.getString("originState"));
            }
        }
        if (json.has("originPostalCode")) {
            if (json.isNull("originPostalCode")) {
                objProxy.realmSet$originPostalCode(null);
            } else {
                objProxy.realmSet$originPostalCode((String) json.getString("originPostalCode"));
            }
        }
        // originLat is read with getDouble, so integral JSON such as 40 stores 40.0.
        if (json.has("originLat")) {
            if (json.isNull("originLat")) {
                objProxy.realmSet$originLat(null);
            } else {
                objProxy.realmSet$originLat((double) json.getDouble("originLat"));
            }
        }
        // originLong is read the same way; getDouble also parses a numeric string such as "-1.5".
        if (json.has("originLong")) {
            if (json.isNull("originLong")) {
                objProxy.realmSet$originLong(null);
            } else {
                objProxy.realmSet$originLong((double) json.getDouble("originLong"));
            }
        }
        // destAddressId is independent of originAddressId; either may be present without the
        // other.
        if (json.has("destAddressId")) {
            if (json.isNull("destAddressId")) {
                objProxy.realmSet$destAddressId(null);
            } else {
                objProxy.realmSet$destAddressId((int) json.getInt("destAddressId"));
            }
        }
        if (json.has("destStreetAddress")) {
            if (json.isNull("destStreetAddress")) {
                objProxy.realmSet$destStreetAddress(null);
            } else {
                objProxy.realmSet$destStreetAddress((String) json.getString("destStreetAddress"));
            }
        }
        if (json.has("destCity")) {
            if (json.isNull("destCity")) {
                objProxy.realmSet$destCity(null);
            } else {
                objProxy.realmSet$destCity((String) json.getString("destCity"));
            }
        }
        if (json.has("destState")) {
            if (json.isNull("destState")) {
                objProxy.realmSet$destState(null);
            } else {
                objProxy.realmSet$destState((String) json.getString("destState"));
            }
        }
        if (json.has("destPostalCode")) {
            if (json.isNull("destPostalCode")) {
                objProxy.realmSet$destPostalCode(null);
            } else {
                objProxy.realmSet$destPostalCode((String) json.getString("destPostalCode"));
            }
        }
        // Destination coordinates mirror the origin ones and are stored as doubles.
        if (json.has("destLat")) {
            if (json.isNull("destLat")) {
                objProxy.realmSet$destLat(null);
            } else {
                objProxy.realmSet$destLat((double) json.getDouble("destLat"));
            }
        }
        if (json.has("destLong")) {
            if (json.isNull("destLong")) {
                objProxy.realmSet$destLong(null);
            } else {
                objProxy.realmSet$destLong((double) json.getDouble("destLong"));
            }
        }
        // Date-time values are kept as received text; no parsing happens on import.
        if (json.has("startDateTime")) {
            if (json.isNull("startDateTime")) {
                objProxy.realmSet$startDateTime(null);
            } else {
                objProxy.realmSet$startDateTime((String) json.getString("startDateTime"));
            }
        }
        if (json.has("endDateTime")) {
            if (json.isNull("endDateTime")) {
                objProxy.realmSet$endDateTime(null);
            } else {
                objProxy.realmSet$endDateTime((String) json.getString("endDateTime"));
            }
        }
        // status is read with getInt, unlike the string-typed timingPreference that follows.
        if (json.has("status")) {
            if (json.isNull("status")) {
                objProxy.realmSet$status(null);
            } else {
                objProxy.realmSet$status((int) json.getInt("status"));
            }
        }
        if (json.has("timingPreference")) {
            if (json.isNull("timingPreference")) {
                objProxy.realmSet$timingPreference(null);
            } else {
                objProxy.realmSet$timingPreference((String) json.getString("timingPreference"));
            }
        }
        // Counts are read with getInt; a JSON value such as 2.0 stores 2.
        if (json.has("attendantCount")) {
            if (json.isNull("attendantCount")) {
                objProxy.realmSet$attendantCount(null);
            } else {
                objProxy.realmSet$attendantCount((int) json.getInt("attendantCount"));
            }
        }
        if (json.has("guestCount")) {
            if (json.isNull("guestCount")) {
                objProxy.realmSet$guestCount(null);
            } else {
                objProxy.realmSet$guestCount((int) json.getInt("guestCount"));
            }
        }
        if (json.has("serviceId")) {
            if (json.isNull("serviceId")) {
                objProxy.realmSet$serviceId(null);
            } else {
                objProxy.realmSet$serviceId((int) json.getInt("serviceId"));
            }
        }
        if (json.has("comments")) {
            if (json.isNull("comments")) {
                objProxy.realmSet$comments(null);
            } else {
                objProxy.realmSet$comments((String) json.getString("comments"));
            }
        }
        // expCustomerPay is read as a string, so a JSON number such as 12.5 is stored as the text
        // "12.5".
        if (json.has("expCustomerPay")) {
            if (json.isNull("expCustomerPay")) {
                objProxy.realmSet$expCustomerPay(null);
            } else {
                objProxy.realmSet$expCustomerPay((String) json.getString("expCustomerPay"));
            }
        }
        // Key names are case-sensitive: this column expects "pickUpETA" while a later one expects
        // "dropOffEta"; a key with any other capitalization is ignored.
        if (json.has("pickUpETA")) {
            if (json.isNull("pickUpETA")) {
                objProxy.realmSet$pickUpETA(null);
            } else {
                objProxy.realmSet$pickUpETA((String) json.getString("pickUpETA"));
            }
        }
        if (json.has("dropOffEta")) {
            if (json.isNull("dropOffEta")) {
                objProxy.realmSet$dropOffEta(null);
            } else {
                objProxy.realmSet$dropOffEta((String) json.getString("dropOffEta"));
            }
        }
        // tripPurposeId is read as text even when the JSON holds a number.
        if (json.has("tripPurposeId")) {
            if (json.isNull("tripPurposeId")) {
                objProxy.realmSet$tripPurposeId(null);
            } else {
                objProxy.realmSet$tripPurposeId((String) json.getString("tripPurposeId"));
            }
        }
        if (json.has("destinationPhone")) {
            if (json.isNull("destinationPhone")) {
                objProxy.realmSet$destinationPhone(null);
            } else {
                objProxy.realmSet$destinationPhone((String) json.getString("destinationPhone"));
            }
        }
        // Returns the proxy for the found or created row; columns whose keys were absent keep
        // their previous or initial values.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a new unmanaged TripInfo, then copies it into the
     * realm with copyToRealm. Unlike createOrUpdateUsingJsonObject it never searches for an
     * existing row, and it requires the tripId name in the stream, with a null value counting as
     * present. android.util.JsonReader is available from API 11, hence the HONEYCOMB target.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.quatelin.paymodels.models.hhv.TripInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set when a tripId name is seen, whatever its value, and checked only after the whole
        // object has been read.
        boolean jsonHasPrimaryKey = false;
        // A plain TripInfo rather than a proxy, so the realmSet$ calls below run TripInfo's own
        // implementations and touch no table until copyToRealm.
        final com.quatelin.paymodels.models.hhv.TripInfo obj = new com.quatelin.paymodels.models.hhv.TripInfo();
        final TripInfoRealmProxyInterface objProxy = (TripInfoRealmProxyInterface) obj ;
        // Consumes the opening brace; input whose next token is not an object start makes
        // beginObject throw.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched exactly and applied as soon as they are read, so if a name appears
            // twice in the object the later value wins.
            if (name.equals("tripId")) {
                // peek separates JSON null from a value, so the typed nextInt is never called on a
                // null token.
                if (reader.peek() != JsonToken.NULL) {
                    jsonHasPrimaryKey = true;
                    // nextInt throws NumberFormatException for a number that is not exactly an
                    // int, such as 1.5.
                    objProxy.realmSet$tripId((int) reader.nextInt());
                } else {
                    // A null key still counts as present, so the row is later created with a null
                    // primary key.
                    jsonHasPrimaryKey = true;
                    // skipValue consumes the null token so the reader moves on to the next name.
                    reader.skipValue();
                    objProxy.realmSet$tripId(null);
                }
            } else if (name.equals("reservation")) {
                // From here every name follows the same pattern: a non-null value is read with the
                // typed reader and set, a null is skipped and the field is set to null.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$reservation((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$reservation(null);
                }
            } else if (name.equals("tripDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextString also returns numbers in text form, so 20 becomes "20".
                    objProxy.realmSet$tripDate((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tripDate(null);
                }
            } else if (name.equals("tripDateAsInt")) {
                if (reader.peek() != JsonToken.NULL) {
                    // tripDateAsInt is read as an exact int; a fractional value throws
                    // NumberFormatException in the middle of the object.
                    objProxy.realmSet$tripDateAsInt((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tripDateAsInt(null);
                }
            } else if (name.equals("originAddressId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$originAddressId((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$originAddressId(null);
                }
            } else if (name.equals("originStreetAddress")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$originStreetAddress((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$originStreetAddress(null);
                }
            } else if (name.equals("originCity")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$originCity((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$originCity(null);
                }
            } else if (name.equals("originState")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$originState((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$originState(null);
                }
            } else if (name.equals("originPostalCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$originPostalCode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$originPostalCode(null);
                }
            } else if (name.equals("originLat")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextDouble accepts integral values too, e.g. 12 becomes 12.0.
                    objProxy.realmSet$originLat((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$originLat(null);
                }
            } else if (name.equals("originLong")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$originLong((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$originLong(null);
                }
            } else if (name.equals("destAddressId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$destAddressId((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$destAddressId(null);
                }
            } else if (name.equals("destStreetAddress")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$destStreetAddress((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$destStreetAddress(null);
                }
            } else if (name.equals("destCity")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$destCity((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$destCity(null);
                }
            } else if (name.equals("destState")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$destState((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$destState(null);
                }
            } else if (name.equals("destPostalCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$destPostalCode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$destPostalCode(null);
                }
            } else if (name.equals("destLat")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$destLat((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$destLat(null);
                }
            } else if (name.equals("destLong")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$destLong((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$destLong(null);
                }
            } else if (name.equals("startDateTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$startDateTime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$startDateTime(null);
                }
            } else if (name.equals("endDateTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$endDateTime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$endDateTime(null);
                }
            } else if (name.equals("status")) {
                if (reader.peek() != JsonToken.NULL) {
                    // status is read with nextInt, which also parses a quoted number such as "3".
                    objProxy.realmSet$status((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$status(null);
                }
            } else if (name.equals("timingPreference")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$timingPreference((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$timingPreference(null);
                }
            } else if (name.equals("attendantCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$attendantCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$attendantCount(null);
                }
            } else if (name.equals("guestCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$guestCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$guestCount(null);
                }
            } else if (name.equals("serviceId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$serviceId((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serviceId(null);
                }
            } else if (name.equals("comments")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$comments((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$comments(null);
                }
            } else if (name.equals("expCustomerPay")) {
                if (reader.peek() != JsonToken.NULL) {
                    // expCustomerPay is read with nextString, so a numeric JSON value arrives as
                    // its literal text.
                    objProxy.realmSet$expCustomerPay((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$expCustomerPay(null);
                }
            } else if (name.equals("pickUpETA")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$pickUpETA((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$pickUpETA(null);
                }
            } else if (name.equals("dropOffEta")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$dropOffEta((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$dropOffEta(null);
                }
            } else if (name.equals("tripPurposeId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tripPurposeId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tripPurposeId(null);
                }
            } else if (name.equals("destinationPhone")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$destinationPhone((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$destinationPhone(null);
                }
            } else {
                // Values of unknown names are skipped whole, nested objects and arrays included,
                // so extra keys do not stop the read.
                reader.skipValue();
            }
        }
        // Consumes the closing brace before the key check, so the stream is past this object even
        // when the check fails.
        reader.endObject();
        // Example: {"status":1} never sets the flag and throws here, after all its fields were
        // read into the unmanaged object and nothing was written to the realm.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'tripId'.");
        }
        // The data reaches the realm only here; copyToRealm makes the row from obj, and the
        // returned object is the managed copy, not obj itself.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed TripInfo for object in this realm. A managed object from this realm's path
     * is returned as is, and a source already handled with this cache returns its cached proxy.
     * With update true and a row holding the same tripId, that row is overwritten through update;
     * otherwise copy makes a new row.
     */
    public static com.quatelin.paymodels.models.hhv.TripInfo copyOrUpdate(Realm realm, com.quatelin.paymodels.models.hhv.TripInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only proxies carry a realm, so unmanaged TripInfo objects skip this block entirely.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Managed objects cannot cross threads, so an object whose realm belongs to another
            // thread is refused before any data is read.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // The same file path means the object already lives in this realm, so no copy is made.
            // A proxy from a different path on the same thread falls through and is copied like an
            // unmanaged object.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // Fetched before the cache check but used only in the update branch below.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to proxies already produced with this cache, so one source met
        // twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.quatelin.paymodels.models.hhv.TripInfo) cachedRealmObject;
        }

        com.quatelin.paymodels.models.hhv.TripInfo realmObject = null;
        // canUpdate starts as update and is lowered when no row matches, which routes the call to
        // copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.quatelin.paymodels.models.hhv.TripInfo.class);
            TripInfoColumnInfo columnInfo = (TripInfoColumnInfo) realm.getSchema().getColumnInfo(com.quatelin.paymodels.models.hhv.TripInfo.class);
            long pkColumnIndex = columnInfo.tripIdIndex;
            // The source's key, read through the interface so both managed and unmanaged sources
            // work.
            Number value = ((TripInfoRealmProxyInterface) object).realmGet$tripId();
            long rowIndex = Table.NO_MATCH;
            // A null key is searched with findFirstNull, matching the nullable primary key.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, value.longValue());
            }
            // No existing row: fall back to creating one in copy, which still receives the
            // original update flag.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Binds a proxy to the found row with default values refused, so building it
                    // cannot change stored columns.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.quatelin.paymodels.models.hhv.TripInfo.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.TripInfoRealmProxy();
                    // Cached before update runs, so a repeat of the same source with this cache
                    // returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Cleared even if construction throws, so the found row does not linger in the
                    // thread's context.
                    objectContext.clear();
                }
            }
        }
        // update overwrites the 30 non-key columns of the bound row; copy creates a new row keyed
        // by the source's tripId.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by newObject's tripId and copies the other 30 fields into it through
     * the proxy setters. It does not search for an existing row; the cache check only avoids
     * copying the same source object twice.
     */
    public static com.quatelin.paymodels.models.hhv.TripInfo copy(Realm realm, com.quatelin.paymodels.models.hhv.TripInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.quatelin.paymodels.models.hhv.TripInfo) cachedRealmObject;
        }

        // The primary key is passed at creation because realmSet$tripId throws on a proxy whose
        // construction has finished.
        com.quatelin.paymodels.models.hhv.TripInfo realmObject = realm.createObjectInternal(com.quatelin.paymodels.models.hhv.TripInfo.class, ((TripInfoRealmProxyInterface) newObject).realmGet$tripId(), false, Collections.<String>emptyList());
        // Cached before the field copy, so any lookup of newObject in this cache during the copy
        // returns this row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        TripInfoRealmProxyInterface realmObjectSource = (TripInfoRealmProxyInterface) newObject;
        TripInfoRealmProxyInterface realmObjectCopy = (TripInfoRealmProxyInterface) realmObject;

        // Each line reads one source field and writes it to the new row; null source values become
        // null cells.
        realmObjectCopy.realmSet$reservation(realmObjectSource.realmGet$reservation());
        realmObjectCopy.realmSet$tripDate(realmObjectSource.realmGet$tripDate());
        realmObjectCopy.realmSet$tripDateAsInt(realmObjectSource.realmGet$tripDateAsInt());
        realmObjectCopy.realmSet$originAddressId(realmObjectSource.realmGet$originAddressId());
        realmObjectCopy.realmSet$originStreetAddress(realmObjectSource.realmGet$originStreetAddress());
        realmObjectCopy.realmSet$originCity(realmObjectSource.realmGet$originCity());
        realmObjectCopy.realmSet$originState(realmObjectSource.realmGet$originState());
        realmObjectCopy.realmSet$originPostalCode(realmObjectSource.realmGet$originPostalCode());
        realmObjectCopy.realmSet$originLat(realmObjectSource.realmGet$originLat());
        realmObjectCopy.realmSet$originLong(realmObjectSource.realmGet$originLong());
        realmObjectCopy.realmSet$destAddressId(realmObjectSource.realmGet$destAddressId());
        realmObjectCopy.realmSet$destStreetAddress(realmObjectSource.realmGet$destStreetAddress());
        realmObjectCopy.realmSet$destCity(realmObjectSource.realmGet$destCity());
        realmObjectCopy.realmSet$destState(realmObjectSource.realmGet$destState());
        realmObjectCopy.realmSet$destPostalCode(realmObjectSource.realmGet$destPostalCode());
        realmObjectCopy.realmSet$destLat(realmObjectSource.realmGet$destLat());
        realmObjectCopy.realmSet$destLong(realmObjectSource.realmGet$destLong());
        realmObjectCopy.realmSet$startDateTime(realmObjectSource.realmGet$startDateTime());
        realmObjectCopy.realmSet$endDateTime(realmObjectSource.realmGet$endDateTime());
        realmObjectCopy.realmSet$status(realmObjectSource.realmGet$status());
        realmObjectCopy.realmSet$timingPreference(realmObjectSource.realmGet$timingPreference());
        realmObjectCopy.realmSet$attendantCount(realmObjectSource.realmGet$attendantCount());
        realmObjectCopy.realmSet$guestCount(realmObjectSource.realmGet$guestCount());
        realmObjectCopy.realmSet$serviceId(realmObjectSource.realmGet$serviceId());
        realmObjectCopy.realmSet$comments(realmObjectSource.realmGet$comments());
        realmObjectCopy.realmSet$expCustomerPay(realmObjectSource.realmGet$expCustomerPay());
        realmObjectCopy.realmSet$pickUpETA(realmObjectSource.realmGet$pickUpETA());
        realmObjectCopy.realmSet$dropOffEta(realmObjectSource.realmGet$dropOffEta());
        realmObjectCopy.realmSet$tripPurposeId(realmObjectSource.realmGet$tripPurposeId());
        realmObjectCopy.realmSet$destinationPhone(realmObjectSource.realmGet$destinationPhone());
        return realmObject;
    }

    /**
     * Writes one object straight into table columns without creating a proxy, and returns its row
     * index. A managed object already in this realm returns its own row index and is not added to
     * cache. A fresh key gets a new row; a key already in the table raises the duplicate-key
     * exception. Null fields are skipped, so those cells keep whatever the new row started with.
     */
    public static long insert(Realm realm, com.quatelin.paymodels.models.hhv.TripInfo object, Map<RealmModel,Long> cache) {
        // Managed objects of this same path are already rows, so their index is returned and
        // nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.quatelin.paymodels.models.hhv.TripInfo.class);
        // The raw table pointer feeds the static native setters below, so no Row object is built
        // per write.
        long tableNativePtr = table.getNativePtr();
        TripInfoColumnInfo columnInfo = (TripInfoColumnInfo) realm.getSchema().getColumnInfo(com.quatelin.paymodels.models.hhv.TripInfo.class);
        long pkColumnIndex = columnInfo.tripIdIndex;
        long rowIndex = Table.NO_MATCH;
        // The boxed key is kept as Object for the null test and for the duplicate-key exception.
        Object primaryKeyValue = ((TripInfoRealmProxyInterface) object).realmGet$tripId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripId());
        }
        // A row is created only when no row holds this key.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripId());
        } else {
            // An existing key ends the call here, before the cache entry or any column is written.
            // Example: inserting tripId 12 a second time fails on that second call.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached as soon as the row exists, mapping the source object to its row index.
        cache.put(object, rowIndex);
        // Read once into a Number for the null test, then read again as Integer for the native
        // call, where it is unboxed to long.
        Number realmGet$reservation = ((TripInfoRealmProxyInterface) object).realmGet$reservation();
        if (realmGet$reservation != null) {
            // The trailing false marks an ordinary write rather than a default value.
            Table.nativeSetLong(tableNativePtr, columnInfo.reservationIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$reservation(), false);
        }
        // Strings are passed from the local already read; only the numeric fields are read a
        // second time.
        String realmGet$tripDate = ((TripInfoRealmProxyInterface) object).realmGet$tripDate();
        if (realmGet$tripDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tripDateIndex, rowIndex, realmGet$tripDate, false);
        }
        Number realmGet$tripDateAsInt = ((TripInfoRealmProxyInterface) object).realmGet$tripDateAsInt();
        if (realmGet$tripDateAsInt != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.tripDateAsIntIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripDateAsInt(), false);
        }
        Number realmGet$originAddressId = ((TripInfoRealmProxyInterface) object).realmGet$originAddressId();
        if (realmGet$originAddressId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.originAddressIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originAddressId(), false);
        }
        String realmGet$originStreetAddress = ((TripInfoRealmProxyInterface) object).realmGet$originStreetAddress();
        if (realmGet$originStreetAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originStreetAddressIndex, rowIndex, realmGet$originStreetAddress, false);
        }
        String realmGet$originCity = ((TripInfoRealmProxyInterface) object).realmGet$originCity();
        if (realmGet$originCity != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originCityIndex, rowIndex, realmGet$originCity, false);
        }
        String realmGet$originState = ((TripInfoRealmProxyInterface) object).realmGet$originState();
        if (realmGet$originState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originStateIndex, rowIndex, realmGet$originState, false);
        }
        String realmGet$originPostalCode = ((TripInfoRealmProxyInterface) object).realmGet$originPostalCode();
        if (realmGet$originPostalCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originPostalCodeIndex, rowIndex, realmGet$originPostalCode, false);
        }
        // Double fields follow the same skip-when-null rule using nativeSetDouble.
        Double realmGet$originLat = ((TripInfoRealmProxyInterface) object).realmGet$originLat();
        if (realmGet$originLat != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.originLatIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originLat(), false);
        }
        Double realmGet$originLong = ((TripInfoRealmProxyInterface) object).realmGet$originLong();
        if (realmGet$originLong != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.originLongIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originLong(), false);
        }
        Number realmGet$destAddressId = ((TripInfoRealmProxyInterface) object).realmGet$destAddressId();
        if (realmGet$destAddressId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.destAddressIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destAddressId(), false);
        }
        String realmGet$destStreetAddress = ((TripInfoRealmProxyInterface) object).realmGet$destStreetAddress();
        if (realmGet$destStreetAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destStreetAddressIndex, rowIndex, realmGet$destStreetAddress, false);
        }
        String realmGet$destCity = ((TripInfoRealmProxyInterface) object).realmGet$destCity();
        if (realmGet$destCity != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destCityIndex, rowIndex, realmGet$destCity, false);
        }
        String realmGet$destState = ((TripInfoRealmProxyInterface) object).realmGet$destState();
        if (realmGet$destState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destStateIndex, rowIndex, realmGet$destState, false);
        }
        String realmGet$destPostalCode = ((TripInfoRealmProxyInterface) object).realmGet$destPostalCode();
        if (realmGet$destPostalCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destPostalCodeIndex, rowIndex, realmGet$destPostalCode, false);
        }
        Double realmGet$destLat = ((TripInfoRealmProxyInterface) object).realmGet$destLat();
        if (realmGet$destLat != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.destLatIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destLat(), false);
        }
        Double realmGet$destLong = ((TripInfoRealmProxyInterface) object).realmGet$destLong();
        if (realmGet$destLong != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.destLongIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destLong(), false);
        }
        String realmGet$startDateTime = ((TripInfoRealmProxyInterface) object).realmGet$startDateTime();
        if (realmGet$startDateTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex, realmGet$startDateTime, false);
        }
        String realmGet$endDateTime = ((TripInfoRealmProxyInterface) object).realmGet$endDateTime();
        if (realmGet$endDateTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex, realmGet$endDateTime, false);
        }
        // status follows the Number pattern: skipped when null, otherwise written as a long.
        Number realmGet$status = ((TripInfoRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$status(), false);
        }
        String realmGet$timingPreference = ((TripInfoRealmProxyInterface) object).realmGet$timingPreference();
        if (realmGet$timingPreference != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timingPreferenceIndex, rowIndex, realmGet$timingPreference, false);
        }
        Number realmGet$attendantCount = ((TripInfoRealmProxyInterface) object).realmGet$attendantCount();
        if (realmGet$attendantCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.attendantCountIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$attendantCount(), false);
        }
        Number realmGet$guestCount = ((TripInfoRealmProxyInterface) object).realmGet$guestCount();
        if (realmGet$guestCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.guestCountIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$guestCount(), false);
        }
        Number realmGet$serviceId = ((TripInfoRealmProxyInterface) object).realmGet$serviceId();
        if (realmGet$serviceId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$serviceId(), false);
        }
        String realmGet$comments = ((TripInfoRealmProxyInterface) object).realmGet$comments();
        if (realmGet$comments != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commentsIndex, rowIndex, realmGet$comments, false);
        }
        String realmGet$expCustomerPay = ((TripInfoRealmProxyInterface) object).realmGet$expCustomerPay();
        if (realmGet$expCustomerPay != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.expCustomerPayIndex, rowIndex, realmGet$expCustomerPay, false);
        }
        String realmGet$pickUpETA = ((TripInfoRealmProxyInterface) object).realmGet$pickUpETA();
        if (realmGet$pickUpETA != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pickUpETAIndex, rowIndex, realmGet$pickUpETA, false);
        }
        String realmGet$dropOffEta = ((TripInfoRealmProxyInterface) object).realmGet$dropOffEta();
        if (realmGet$dropOffEta != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dropOffEtaIndex, rowIndex, realmGet$dropOffEta, false);
        }
        String realmGet$tripPurposeId = ((TripInfoRealmProxyInterface) object).realmGet$tripPurposeId();
        if (realmGet$tripPurposeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tripPurposeIdIndex, rowIndex, realmGet$tripPurposeId, false);
        }
        String realmGet$destinationPhone = ((TripInfoRealmProxyInterface) object).realmGet$destinationPhone();
        if (realmGet$destinationPhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destinationPhoneIndex, rowIndex, realmGet$destinationPhone, false);
        }
        // Index of the newly created row.
        return rowIndex;
    }

    /**
     * Bulk form of insert: table, pointer and column info are fetched once before the loop, then
     * each object is written like the single insert. Objects already in cache are skipped, and
     * managed objects of this realm are only recorded with their existing row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.quatelin.paymodels.models.hhv.TripInfo.class);
        long tableNativePtr = table.getNativePtr();
        TripInfoColumnInfo columnInfo = (TripInfoColumnInfo) realm.getSchema().getColumnInfo(com.quatelin.paymodels.models.hhv.TripInfo.class);
        long pkColumnIndex = columnInfo.tripIdIndex;
        com.quatelin.paymodels.models.hhv.TripInfo object = null;
        while (objects.hasNext()) {
            object = (com.quatelin.paymodels.models.hhv.TripInfo) objects.next();
            // Skips any source already handled with this cache, so the same instance listed twice
            // is inserted once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Records the existing row so later cache lookups see it, without writing any
                    // column.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = Table.NO_MATCH;
                    Object primaryKeyValue = ((TripInfoRealmProxyInterface) object).realmGet$tripId();
                    if (primaryKeyValue == null) {
                        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                    } else {
                        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripId());
                    }
                    if (rowIndex == Table.NO_MATCH) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripId());
                    } else {
                        // Two distinct objects with the same tripId: the second raises the
                        // duplicate-key exception after the objects before it have already been
                        // written.
                        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                    }
                    // Cached before the field writes, as in the single insert.
                    cache.put(object, rowIndex);
                    Number realmGet$reservation = ((TripInfoRealmProxyInterface) object).realmGet$reservation();
                    if (realmGet$reservation != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.reservationIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$reservation(), false);
                    }
                    String realmGet$tripDate = ((TripInfoRealmProxyInterface) object).realmGet$tripDate();
                    if (realmGet$tripDate != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.tripDateIndex, rowIndex, realmGet$tripDate, false);
                    }
                    Number realmGet$tripDateAsInt = ((TripInfoRealmProxyInterface) object).realmGet$tripDateAsInt();
                    if (realmGet$tripDateAsInt != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.tripDateAsIntIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripDateAsInt(), false);
                    }
                    Number realmGet$originAddressId = ((TripInfoRealmProxyInterface) object).realmGet$originAddressId();
                    if (realmGet$originAddressId != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.originAddressIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originAddressId(), false);
                    }
                    String realmGet$originStreetAddress = ((TripInfoRealmProxyInterface) object).realmGet$originStreetAddress();
                    if (realmGet$originStreetAddress != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.originStreetAddressIndex, rowIndex, realmGet$originStreetAddress, false);
                    }
                    String realmGet$originCity = ((TripInfoRealmProxyInterface) object).realmGet$originCity();
                    if (realmGet$originCity != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.originCityIndex, rowIndex, realmGet$originCity, false);
                    }
                    String realmGet$originState = ((TripInfoRealmProxyInterface) object).realmGet$originState();
                    if (realmGet$originState != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.originStateIndex, rowIndex, realmGet$originState, false);
                    }
                    String realmGet$originPostalCode = ((TripInfoRealmProxyInterface) object).realmGet$originPostalCode();
                    if (realmGet$originPostalCode != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.originPostalCodeIndex, rowIndex, realmGet$originPostalCode, false);
                    }
                    Double realmGet$originLat = ((TripInfoRealmProxyInterface) object).realmGet$originLat();
                    if (realmGet$originLat != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.originLatIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originLat(), false);
                    }
                    Double realmGet$originLong = ((TripInfoRealmProxyInterface) object).realmGet$originLong();
                    if (realmGet$originLong != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.originLongIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originLong(), false);
                    }
                    Number realmGet$destAddressId = ((TripInfoRealmProxyInterface) object).realmGet$destAddressId();
                    if (realmGet$destAddressId != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.destAddressIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destAddressId(), false);
                    }
                    String realmGet$destStreetAddress = ((TripInfoRealmProxyInterface) object).realmGet$destStreetAddress();
                    if (realmGet$destStreetAddress != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.destStreetAddressIndex, rowIndex, realmGet$destStreetAddress, false);
                    }
                    String realmGet$destCity = ((TripInfoRealmProxyInterface) object).realmGet$destCity();
                    if (realmGet$destCity != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.destCityIndex, rowIndex, realmGet$destCity, false);
                    }
                    String realmGet$destState = ((TripInfoRealmProxyInterface) object).realmGet$destState();
                    if (realmGet$destState != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.destStateIndex, rowIndex, realmGet$destState, false);
                    }
                    String realmGet$destPostalCode = ((TripInfoRealmProxyInterface) object).realmGet$destPostalCode();
                    if (realmGet$destPostalCode != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.destPostalCodeIndex, rowIndex, realmGet$destPostalCode, false);
                    }
                    Double realmGet$destLat = ((TripInfoRealmProxyInterface) object).realmGet$destLat();
                    if (realmGet$destLat != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.destLatIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destLat(), false);
                    }
                    Double realmGet$destLong = ((TripInfoRealmProxyInterface) object).realmGet$destLong();
                    if (realmGet$destLong != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.destLongIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destLong(), false);
                    }
                    String realmGet$startDateTime = ((TripInfoRealmProxyInterface) object).realmGet$startDateTime();
                    if (realmGet$startDateTime != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex, realmGet$startDateTime, false);
                    }
                    String realmGet$endDateTime = ((TripInfoRealmProxyInterface) object).realmGet$endDateTime();
                    if (realmGet$endDateTime != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex, realmGet$endDateTime, false);
                    }
                    Number realmGet$status = ((TripInfoRealmProxyInterface) object).realmGet$status();
                    if (realmGet$status != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$status(), false);
                    }
                    String realmGet$timingPreference = ((TripInfoRealmProxyInterface) object).realmGet$timingPreference();
                    if (realmGet$timingPreference != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.timingPreferenceIndex, rowIndex, realmGet$timingPreference, false);
                    }
                    Number realmGet$attendantCount = ((TripInfoRealmProxyInterface) object).realmGet$attendantCount();
                    if (realmGet$attendantCount != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.attendantCountIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$attendantCount(), false);
                    }
                    Number realmGet$guestCount = ((TripInfoRealmProxyInterface) object).realmGet$guestCount();
                    if (realmGet$guestCount != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.guestCountIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$guestCount(), false);
                    }
                    Number realmGet$serviceId = ((TripInfoRealmProxyInterface) object).realmGet$serviceId();
                    if (realmGet$serviceId != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$serviceId(), false);
                    }
                    String realmGet$comments = ((TripInfoRealmProxyInterface) object).realmGet$comments();
                    if (realmGet$comments != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.commentsIndex, rowIndex, realmGet$comments, false);
                    }
                    String realmGet$expCustomerPay = ((TripInfoRealmProxyInterface) object).realmGet$expCustomerPay();
                    if (realmGet$expCustomerPay != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.expCustomerPayIndex, rowIndex, realmGet$expCustomerPay, false);
                    }
                    String realmGet$pickUpETA = ((TripInfoRealmProxyInterface) object).realmGet$pickUpETA();
                    if (realmGet$pickUpETA != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.pickUpETAIndex, rowIndex, realmGet$pickUpETA, false);
                    }
                    String realmGet$dropOffEta = ((TripInfoRealmProxyInterface) object).realmGet$dropOffEta();
                    if (realmGet$dropOffEta != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.dropOffEtaIndex, rowIndex, realmGet$dropOffEta, false);
                    }
                    String realmGet$tripPurposeId = ((TripInfoRealmProxyInterface) object).realmGet$tripPurposeId();
                    if (realmGet$tripPurposeId != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.tripPurposeIdIndex, rowIndex, realmGet$tripPurposeId, false);
                    }
                    String realmGet$destinationPhone = ((TripInfoRealmProxyInterface) object).realmGet$destinationPhone();
                    if (realmGet$destinationPhone != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.destinationPhoneIndex, rowIndex, realmGet$destinationPhone, false);
                    }
                }
            }
        }
    }

    /**
     * Like insert, but a row that already holds the same tripId is reused instead of raising, and
     * every non-key column is written, with nulls cleared through nativeSetNull. Example: a stored
     * row whose comments are "late", written again from an object whose comments are null, ends
     * with comments null.
     */
    public static long insertOrUpdate(Realm realm, com.quatelin.paymodels.models.hhv.TripInfo object, Map<RealmModel,Long> cache) {
        // Managed objects of this same path are returned by row index without any write.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.quatelin.paymodels.models.hhv.TripInfo.class);
        long tableNativePtr = table.getNativePtr();
        TripInfoColumnInfo columnInfo = (TripInfoColumnInfo) realm.getSchema().getColumnInfo(com.quatelin.paymodels.models.hhv.TripInfo.class);
        long pkColumnIndex = columnInfo.tripIdIndex;
        long rowIndex = Table.NO_MATCH;
        // The key is read twice here, once for the null test and once for the search.
        if (((TripInfoRealmProxyInterface) object).realmGet$tripId() == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripId());
        }
        // A row is created only for a new key; a matching row is kept and overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripId());
        }
        // Cached whether the row is new or existing.
        cache.put(object, rowIndex);
        Number realmGet$reservation = ((TripInfoRealmProxyInterface) object).realmGet$reservation();
        if (realmGet$reservation != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.reservationIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$reservation(), false);
        } else {
            // Clearing on null is what makes this an overwrite: a null source field replaces any
            // stored value, while insert skips nulls on a fresh row.
            Table.nativeSetNull(tableNativePtr, columnInfo.reservationIndex, rowIndex, false);
        }
        String realmGet$tripDate = ((TripInfoRealmProxyInterface) object).realmGet$tripDate();
        if (realmGet$tripDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tripDateIndex, rowIndex, realmGet$tripDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tripDateIndex, rowIndex, false);
        }
        Number realmGet$tripDateAsInt = ((TripInfoRealmProxyInterface) object).realmGet$tripDateAsInt();
        if (realmGet$tripDateAsInt != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.tripDateAsIntIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripDateAsInt(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tripDateAsIntIndex, rowIndex, false);
        }
        Number realmGet$originAddressId = ((TripInfoRealmProxyInterface) object).realmGet$originAddressId();
        if (realmGet$originAddressId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.originAddressIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originAddressId(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originAddressIdIndex, rowIndex, false);
        }
        String realmGet$originStreetAddress = ((TripInfoRealmProxyInterface) object).realmGet$originStreetAddress();
        if (realmGet$originStreetAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originStreetAddressIndex, rowIndex, realmGet$originStreetAddress, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originStreetAddressIndex, rowIndex, false);
        }
        String realmGet$originCity = ((TripInfoRealmProxyInterface) object).realmGet$originCity();
        if (realmGet$originCity != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originCityIndex, rowIndex, realmGet$originCity, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originCityIndex, rowIndex, false);
        }
        String realmGet$originState = ((TripInfoRealmProxyInterface) object).realmGet$originState();
        if (realmGet$originState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originStateIndex, rowIndex, realmGet$originState, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originStateIndex, rowIndex, false);
        }
        String realmGet$originPostalCode = ((TripInfoRealmProxyInterface) object).realmGet$originPostalCode();
        if (realmGet$originPostalCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originPostalCodeIndex, rowIndex, realmGet$originPostalCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originPostalCodeIndex, rowIndex, false);
        }
        Double realmGet$originLat = ((TripInfoRealmProxyInterface) object).realmGet$originLat();
        if (realmGet$originLat != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.originLatIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originLat(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originLatIndex, rowIndex, false);
        }
        Double realmGet$originLong = ((TripInfoRealmProxyInterface) object).realmGet$originLong();
        if (realmGet$originLong != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.originLongIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originLong(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originLongIndex, rowIndex, false);
        }
        Number realmGet$destAddressId = ((TripInfoRealmProxyInterface) object).realmGet$destAddressId();
        if (realmGet$destAddressId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.destAddressIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destAddressId(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.destAddressIdIndex, rowIndex, false);
        }
        String realmGet$destStreetAddress = ((TripInfoRealmProxyInterface) object).realmGet$destStreetAddress();
        if (realmGet$destStreetAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destStreetAddressIndex, rowIndex, realmGet$destStreetAddress, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.destStreetAddressIndex, rowIndex, false);
        }
        String realmGet$destCity = ((TripInfoRealmProxyInterface) object).realmGet$destCity();
        if (realmGet$destCity != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destCityIndex, rowIndex, realmGet$destCity, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.destCityIndex, rowIndex, false);
        }
        String realmGet$destState = ((TripInfoRealmProxyInterface) object).realmGet$destState();
        if (realmGet$destState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destStateIndex, rowIndex, realmGet$destState, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.destStateIndex, rowIndex, false);
        }
        String realmGet$destPostalCode = ((TripInfoRealmProxyInterface) object).realmGet$destPostalCode();
        if (realmGet$destPostalCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destPostalCodeIndex, rowIndex, realmGet$destPostalCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.destPostalCodeIndex, rowIndex, false);
        }
        Double realmGet$destLat = ((TripInfoRealmProxyInterface) object).realmGet$destLat();
        if (realmGet$destLat != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.destLatIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destLat(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.destLatIndex, rowIndex, false);
        }
        Double realmGet$destLong = ((TripInfoRealmProxyInterface) object).realmGet$destLong();
        if (realmGet$destLong != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.destLongIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destLong(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.destLongIndex, rowIndex, false);
        }
        String realmGet$startDateTime = ((TripInfoRealmProxyInterface) object).realmGet$startDateTime();
        if (realmGet$startDateTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex, realmGet$startDateTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex, false);
        }
        String realmGet$endDateTime = ((TripInfoRealmProxyInterface) object).realmGet$endDateTime();
        if (realmGet$endDateTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex, realmGet$endDateTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex, false);
        }
        Number realmGet$status = ((TripInfoRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$status(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
        }
        String realmGet$timingPreference = ((TripInfoRealmProxyInterface) object).realmGet$timingPreference();
        if (realmGet$timingPreference != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timingPreferenceIndex, rowIndex, realmGet$timingPreference, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timingPreferenceIndex, rowIndex, false);
        }
        Number realmGet$attendantCount = ((TripInfoRealmProxyInterface) object).realmGet$attendantCount();
        if (realmGet$attendantCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.attendantCountIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$attendantCount(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.attendantCountIndex, rowIndex, false);
        }
        Number realmGet$guestCount = ((TripInfoRealmProxyInterface) object).realmGet$guestCount();
        if (realmGet$guestCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.guestCountIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$guestCount(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.guestCountIndex, rowIndex, false);
        }
        Number realmGet$serviceId = ((TripInfoRealmProxyInterface) object).realmGet$serviceId();
        if (realmGet$serviceId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$serviceId(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, false);
        }
        String realmGet$comments = ((TripInfoRealmProxyInterface) object).realmGet$comments();
        if (realmGet$comments != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commentsIndex, rowIndex, realmGet$comments, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.commentsIndex, rowIndex, false);
        }
        String realmGet$expCustomerPay = ((TripInfoRealmProxyInterface) object).realmGet$expCustomerPay();
        if (realmGet$expCustomerPay != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.expCustomerPayIndex, rowIndex, realmGet$expCustomerPay, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.expCustomerPayIndex, rowIndex, false);
        }
        String realmGet$pickUpETA = ((TripInfoRealmProxyInterface) object).realmGet$pickUpETA();
        if (realmGet$pickUpETA != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pickUpETAIndex, rowIndex, realmGet$pickUpETA, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pickUpETAIndex, rowIndex, false);
        }
        String realmGet$dropOffEta = ((TripInfoRealmProxyInterface) object).realmGet$dropOffEta();
        if (realmGet$dropOffEta != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dropOffEtaIndex, rowIndex, realmGet$dropOffEta, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dropOffEtaIndex, rowIndex, false);
        }
        String realmGet$tripPurposeId = ((TripInfoRealmProxyInterface) object).realmGet$tripPurposeId();
        if (realmGet$tripPurposeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tripPurposeIdIndex, rowIndex, realmGet$tripPurposeId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tripPurposeIdIndex, rowIndex, false);
        }
        String realmGet$destinationPhone = ((TripInfoRealmProxyInterface) object).realmGet$destinationPhone();
        if (realmGet$destinationPhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.destinationPhoneIndex, rowIndex, realmGet$destinationPhone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.destinationPhoneIndex, rowIndex, false);
        }
        // Index of the created or reused row.
        return rowIndex;
    }

    /**
     * Bulk insertOrUpdate: setup happens once, then each object not yet in cache and not already a
     * row of this realm has its row found or created and all 30 non-key columns overwritten.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.quatelin.paymodels.models.hhv.TripInfo.class);
        long tableNativePtr = table.getNativePtr();
        TripInfoColumnInfo columnInfo = (TripInfoColumnInfo) realm.getSchema().getColumnInfo(com.quatelin.paymodels.models.hhv.TripInfo.class);
        long pkColumnIndex = columnInfo.tripIdIndex;
        com.quatelin.paymodels.models.hhv.TripInfo object = null;
        while (objects.hasNext()) {
            object = (com.quatelin.paymodels.models.hhv.TripInfo) objects.next();
            // A source already in cache is not written again, even if its fields changed since.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = Table.NO_MATCH;
                    if (((TripInfoRealmProxyInterface) object).realmGet$tripId() == null) {
                        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                    } else {
                        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripId());
                    }
                    // Matching keys never raise here; a later object with the same tripId as an
                    // earlier one overwrites that row's columns again.
                    if (rowIndex == Table.NO_MATCH) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripId());
                    }
                    cache.put(object, rowIndex);
                    Number realmGet$reservation = ((TripInfoRealmProxyInterface) object).realmGet$reservation();
                    if (realmGet$reservation != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.reservationIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$reservation(), false);
                    } else {
                        // Nulls are written as nulls, matching the single insertOrUpdate.
                        Table.nativeSetNull(tableNativePtr, columnInfo.reservationIndex, rowIndex, false);
                    }
                    String realmGet$tripDate = ((TripInfoRealmProxyInterface) object).realmGet$tripDate();
                    if (realmGet$tripDate != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.tripDateIndex, rowIndex, realmGet$tripDate, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.tripDateIndex, rowIndex, false);
                    }
                    Number realmGet$tripDateAsInt = ((TripInfoRealmProxyInterface) object).realmGet$tripDateAsInt();
                    if (realmGet$tripDateAsInt != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.tripDateAsIntIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$tripDateAsInt(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.tripDateAsIntIndex, rowIndex, false);
                    }
                    Number realmGet$originAddressId = ((TripInfoRealmProxyInterface) object).realmGet$originAddressId();
                    if (realmGet$originAddressId != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.originAddressIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originAddressId(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.originAddressIdIndex, rowIndex, false);
                    }
                    String realmGet$originStreetAddress = ((TripInfoRealmProxyInterface) object).realmGet$originStreetAddress();
                    if (realmGet$originStreetAddress != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.originStreetAddressIndex, rowIndex, realmGet$originStreetAddress, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.originStreetAddressIndex, rowIndex, false);
                    }
                    String realmGet$originCity = ((TripInfoRealmProxyInterface) object).realmGet$originCity();
                    if (realmGet$originCity != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.originCityIndex, rowIndex, realmGet$originCity, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.originCityIndex, rowIndex, false);
                    }
                    String realmGet$originState = ((TripInfoRealmProxyInterface) object).realmGet$originState();
                    if (realmGet$originState != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.originStateIndex, rowIndex, realmGet$originState, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.originStateIndex, rowIndex, false);
                    }
                    String realmGet$originPostalCode = ((TripInfoRealmProxyInterface) object).realmGet$originPostalCode();
                    if (realmGet$originPostalCode != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.originPostalCodeIndex, rowIndex, realmGet$originPostalCode, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.originPostalCodeIndex, rowIndex, false);
                    }
                    Double realmGet$originLat = ((TripInfoRealmProxyInterface) object).realmGet$originLat();
                    if (realmGet$originLat != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.originLatIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originLat(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.originLatIndex, rowIndex, false);
                    }
                    Double realmGet$originLong = ((TripInfoRealmProxyInterface) object).realmGet$originLong();
                    if (realmGet$originLong != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.originLongIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$originLong(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.originLongIndex, rowIndex, false);
                    }
                    Number realmGet$destAddressId = ((TripInfoRealmProxyInterface) object).realmGet$destAddressId();
                    if (realmGet$destAddressId != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.destAddressIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destAddressId(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.destAddressIdIndex, rowIndex, false);
                    }
                    String realmGet$destStreetAddress = ((TripInfoRealmProxyInterface) object).realmGet$destStreetAddress();
                    if (realmGet$destStreetAddress != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.destStreetAddressIndex, rowIndex, realmGet$destStreetAddress, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.destStreetAddressIndex, rowIndex, false);
                    }
                    String realmGet$destCity = ((TripInfoRealmProxyInterface) object).realmGet$destCity();
                    if (realmGet$destCity != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.destCityIndex, rowIndex, realmGet$destCity, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.destCityIndex, rowIndex, false);
                    }
                    String realmGet$destState = ((TripInfoRealmProxyInterface) object).realmGet$destState();
                    if (realmGet$destState != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.destStateIndex, rowIndex, realmGet$destState, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.destStateIndex, rowIndex, false);
                    }
                    String realmGet$destPostalCode = ((TripInfoRealmProxyInterface) object).realmGet$destPostalCode();
                    if (realmGet$destPostalCode != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.destPostalCodeIndex, rowIndex, realmGet$destPostalCode, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.destPostalCodeIndex, rowIndex, false);
                    }
                    Double realmGet$destLat = ((TripInfoRealmProxyInterface) object).realmGet$destLat();
                    if (realmGet$destLat != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.destLatIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destLat(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.destLatIndex, rowIndex, false);
                    }
                    Double realmGet$destLong = ((TripInfoRealmProxyInterface) object).realmGet$destLong();
                    if (realmGet$destLong != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.destLongIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$destLong(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.destLongIndex, rowIndex, false);
                    }
                    String realmGet$startDateTime = ((TripInfoRealmProxyInterface) object).realmGet$startDateTime();
                    if (realmGet$startDateTime != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex, realmGet$startDateTime, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.startDateTimeIndex, rowIndex, false);
                    }
                    String realmGet$endDateTime = ((TripInfoRealmProxyInterface) object).realmGet$endDateTime();
                    if (realmGet$endDateTime != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex, realmGet$endDateTime, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.endDateTimeIndex, rowIndex, false);
                    }
                    Number realmGet$status = ((TripInfoRealmProxyInterface) object).realmGet$status();
                    if (realmGet$status != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$status(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
                    }
                    String realmGet$timingPreference = ((TripInfoRealmProxyInterface) object).realmGet$timingPreference();
                    if (realmGet$timingPreference != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.timingPreferenceIndex, rowIndex, realmGet$timingPreference, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.timingPreferenceIndex, rowIndex, false);
                    }
                    Number realmGet$attendantCount = ((TripInfoRealmProxyInterface) object).realmGet$attendantCount();
                    if (realmGet$attendantCount != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.attendantCountIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$attendantCount(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.attendantCountIndex, rowIndex, false);
                    }
                    Number realmGet$guestCount = ((TripInfoRealmProxyInterface) object).realmGet$guestCount();
                    if (realmGet$guestCount != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.guestCountIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$guestCount(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.guestCountIndex, rowIndex, false);
                    }
                    Number realmGet$serviceId = ((TripInfoRealmProxyInterface) object).realmGet$serviceId();
                    if (realmGet$serviceId != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, ((TripInfoRealmProxyInterface) object).realmGet$serviceId(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, false);
                    }
                    String realmGet$comments = ((TripInfoRealmProxyInterface) object).realmGet$comments();
                    if (realmGet$comments != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.commentsIndex, rowIndex, realmGet$comments, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.commentsIndex, rowIndex, false);
                    }
                    String realmGet$expCustomerPay = ((TripInfoRealmProxyInterface) object).realmGet$expCustomerPay();
                    if (realmGet$expCustomerPay != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.expCustomerPayIndex, rowIndex, realmGet$expCustomerPay, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.expCustomerPayIndex, rowIndex, false);
                    }
                    String realmGet$pickUpETA = ((TripInfoRealmProxyInterface) object).realmGet$pickUpETA();
                    if (realmGet$pickUpETA != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.pickUpETAIndex, rowIndex, realmGet$pickUpETA, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.pickUpETAIndex, rowIndex, false);
                    }
                    String realmGet$dropOffEta = ((TripInfoRealmProxyInterface) object).realmGet$dropOffEta();
                    if (realmGet$dropOffEta != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.dropOffEtaIndex, rowIndex, realmGet$dropOffEta, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.dropOffEtaIndex, rowIndex, false);
                    }
                    String realmGet$tripPurposeId = ((TripInfoRealmProxyInterface) object).realmGet$tripPurposeId();
                    if (realmGet$tripPurposeId != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.tripPurposeIdIndex, rowIndex, realmGet$tripPurposeId, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.tripPurposeIdIndex, rowIndex, false);
                    }
                    String realmGet$destinationPhone = ((TripInfoRealmProxyInterface) object).realmGet$destinationPhone();
                    if (realmGet$destinationPhone != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.destinationPhoneIndex, rowIndex, realmGet$destinationPhone, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.destinationPhoneIndex, rowIndex, false);
                    }
                }
            }
        }
    }

    /**
     * Returns an unmanaged TripInfo holding the values of a managed one, using the depth and cache
     * bookkeeping shared with copies of linked objects. TripInfo has no link fields, so depth only
     * decides whether a copy is made at all and whether a cached copy is refilled.
     */
    public static com.quatelin.paymodels.models.hhv.TripInfo createDetachedCopy(com.quatelin.paymodels.models.hhv.TripInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond maxDepth, or for a null input, no copy is made: currentDepth 3 with maxDepth 2
        // returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // cache keys are the managed objects; each entry records the unmanaged copy and the
        // smallest depth it was made at.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.quatelin.paymodels.models.hhv.TripInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.quatelin.paymodels.models.hhv.TripInfo();
            // Recorded before the fields are filled, with currentDepth as its depth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at this depth or shallower is reused unchanged. Example: cached at
            // minDepth 1 and met again at depth 2, the stored copy is returned because 2 >= 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.quatelin.paymodels.models.hhv.TripInfo)cachedObject.object;
            }
            // Reached only when this visit is shallower than the cached one, e.g. cached at 2 and
            // now at 1: the same object is refilled and minDepth drops to 1.
            unmanagedObject = (com.quatelin.paymodels.models.hhv.TripInfo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // The copy is a plain TripInfo, so these realmSet$ calls run TripInfo's implementations
        // rather than this proxy's.
        TripInfoRealmProxyInterface unmanagedCopy = (TripInfoRealmProxyInterface) unmanagedObject;
        TripInfoRealmProxyInterface realmSource = (TripInfoRealmProxyInterface) realmObject;
        // Setting tripId works here because the target is unmanaged; on a finished proxy this call
        // would throw.
        unmanagedCopy.realmSet$tripId(realmSource.realmGet$tripId());
        unmanagedCopy.realmSet$reservation(realmSource.realmGet$reservation());
        unmanagedCopy.realmSet$tripDate(realmSource.realmGet$tripDate());
        unmanagedCopy.realmSet$tripDateAsInt(realmSource.realmGet$tripDateAsInt());
        unmanagedCopy.realmSet$originAddressId(realmSource.realmGet$originAddressId());
        unmanagedCopy.realmSet$originStreetAddress(realmSource.realmGet$originStreetAddress());
        unmanagedCopy.realmSet$originCity(realmSource.realmGet$originCity());
        unmanagedCopy.realmSet$originState(realmSource.realmGet$originState());
        unmanagedCopy.realmSet$originPostalCode(realmSource.realmGet$originPostalCode());
        unmanagedCopy.realmSet$originLat(realmSource.realmGet$originLat());
        unmanagedCopy.realmSet$originLong(realmSource.realmGet$originLong());
        unmanagedCopy.realmSet$destAddressId(realmSource.realmGet$destAddressId());
        unmanagedCopy.realmSet$destStreetAddress(realmSource.realmGet$destStreetAddress());
        unmanagedCopy.realmSet$destCity(realmSource.realmGet$destCity());
        unmanagedCopy.realmSet$destState(realmSource.realmGet$destState());
        unmanagedCopy.realmSet$destPostalCode(realmSource.realmGet$destPostalCode());
        unmanagedCopy.realmSet$destLat(realmSource.realmGet$destLat());
        unmanagedCopy.realmSet$destLong(realmSource.realmGet$destLong());
        unmanagedCopy.realmSet$startDateTime(realmSource.realmGet$startDateTime());
        unmanagedCopy.realmSet$endDateTime(realmSource.realmGet$endDateTime());
        unmanagedCopy.realmSet$status(realmSource.realmGet$status());
        unmanagedCopy.realmSet$timingPreference(realmSource.realmGet$timingPreference());
        unmanagedCopy.realmSet$attendantCount(realmSource.realmGet$attendantCount());
        unmanagedCopy.realmSet$guestCount(realmSource.realmGet$guestCount());
        unmanagedCopy.realmSet$serviceId(realmSource.realmGet$serviceId());
        unmanagedCopy.realmSet$comments(realmSource.realmGet$comments());
        unmanagedCopy.realmSet$expCustomerPay(realmSource.realmGet$expCustomerPay());
        unmanagedCopy.realmSet$pickUpETA(realmSource.realmGet$pickUpETA());
        unmanagedCopy.realmSet$dropOffEta(realmSource.realmGet$dropOffEta());
        unmanagedCopy.realmSet$tripPurposeId(realmSource.realmGet$tripPurposeId());
        unmanagedCopy.realmSet$destinationPhone(realmSource.realmGet$destinationPhone());
        // Returns the same unmanaged instance stored in cache.
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with newObject's values, nulls
     * included, and returns realmObject. tripId is skipped because both objects already share it
     * and realmSet$tripId throws on a finished proxy.
     */
    static com.quatelin.paymodels.models.hhv.TripInfo update(Realm realm, com.quatelin.paymodels.models.hhv.TripInfo realmObject, com.quatelin.paymodels.models.hhv.TripInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        TripInfoRealmProxyInterface realmObjectTarget = (TripInfoRealmProxyInterface) realmObject;
        TripInfoRealmProxyInterface realmObjectSource = (TripInfoRealmProxyInterface) newObject;
        // The target is a proxy bound to an existing row, so each setter validates the realm and
        // writes through that row.
        realmObjectTarget.realmSet$reservation(realmObjectSource.realmGet$reservation());
        realmObjectTarget.realmSet$tripDate(realmObjectSource.realmGet$tripDate());
        realmObjectTarget.realmSet$tripDateAsInt(realmObjectSource.realmGet$tripDateAsInt());
        realmObjectTarget.realmSet$originAddressId(realmObjectSource.realmGet$originAddressId());
        realmObjectTarget.realmSet$originStreetAddress(realmObjectSource.realmGet$originStreetAddress());
        realmObjectTarget.realmSet$originCity(realmObjectSource.realmGet$originCity());
        realmObjectTarget.realmSet$originState(realmObjectSource.realmGet$originState());
        realmObjectTarget.realmSet$originPostalCode(realmObjectSource.realmGet$originPostalCode());
        realmObjectTarget.realmSet$originLat(realmObjectSource.realmGet$originLat());
        realmObjectTarget.realmSet$originLong(realmObjectSource.realmGet$originLong());
        realmObjectTarget.realmSet$destAddressId(realmObjectSource.realmGet$destAddressId());
        realmObjectTarget.realmSet$destStreetAddress(realmObjectSource.realmGet$destStreetAddress());
        realmObjectTarget.realmSet$destCity(realmObjectSource.realmGet$destCity());
        realmObjectTarget.realmSet$destState(realmObjectSource.realmGet$destState());
        realmObjectTarget.realmSet$destPostalCode(realmObjectSource.realmGet$destPostalCode());
        realmObjectTarget.realmSet$destLat(realmObjectSource.realmGet$destLat());
        realmObjectTarget.realmSet$destLong(realmObjectSource.realmGet$destLong());
        realmObjectTarget.realmSet$startDateTime(realmObjectSource.realmGet$startDateTime());
        realmObjectTarget.realmSet$endDateTime(realmObjectSource.realmGet$endDateTime());
        realmObjectTarget.realmSet$status(realmObjectSource.realmGet$status());
        realmObjectTarget.realmSet$timingPreference(realmObjectSource.realmGet$timingPreference());
        realmObjectTarget.realmSet$attendantCount(realmObjectSource.realmGet$attendantCount());
        realmObjectTarget.realmSet$guestCount(realmObjectSource.realmGet$guestCount());
        realmObjectTarget.realmSet$serviceId(realmObjectSource.realmGet$serviceId());
        realmObjectTarget.realmSet$comments(realmObjectSource.realmGet$comments());
        realmObjectTarget.realmSet$expCustomerPay(realmObjectSource.realmGet$expCustomerPay());
        realmObjectTarget.realmSet$pickUpETA(realmObjectSource.realmGet$pickUpETA());
        realmObjectTarget.realmSet$dropOffEta(realmObjectSource.realmGet$dropOffEta());
        realmObjectTarget.realmSet$tripPurposeId(realmObjectSource.realmGet$tripPurposeId());
        realmObjectTarget.realmSet$destinationPhone(realmObjectSource.realmGet$destinationPhone());
        return realmObject;
    }

    /**
     * Builds a one-line dump of all 31 fields, each as {name:value}, comma-separated inside
     * TripInfo = proxy[...]; null fields print the word null. Example: tripId 5 with no
     * reservation starts TripInfo = proxy[{tripId:5},{reservation:null},...
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first so that no getter is called on an object that RealmObject.isValid rejects.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TripInfo = proxy[");
        stringBuilder.append("{tripId:");
        // Each getter runs twice per field, once for the null test and once for the value, and
        // each run repeats the realm validity check.
        stringBuilder.append(realmGet$tripId() != null ? realmGet$tripId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reservation:");
        stringBuilder.append(realmGet$reservation() != null ? realmGet$reservation() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tripDate:");
        stringBuilder.append(realmGet$tripDate() != null ? realmGet$tripDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tripDateAsInt:");
        stringBuilder.append(realmGet$tripDateAsInt() != null ? realmGet$tripDateAsInt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originAddressId:");
        stringBuilder.append(realmGet$originAddressId() != null ? realmGet$originAddressId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originStreetAddress:");
        stringBuilder.append(realmGet$originStreetAddress() != null ? realmGet$originStreetAddress() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originCity:");
        stringBuilder.append(realmGet$originCity() != null ? realmGet$originCity() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originState:");
        stringBuilder.append(realmGet$originState() != null ? realmGet$originState() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originPostalCode:");
        stringBuilder.append(realmGet$originPostalCode() != null ? realmGet$originPostalCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originLat:");
        stringBuilder.append(realmGet$originLat() != null ? realmGet$originLat() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originLong:");
        stringBuilder.append(realmGet$originLong() != null ? realmGet$originLong() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destAddressId:");
        stringBuilder.append(realmGet$destAddressId() != null ? realmGet$destAddressId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destStreetAddress:");
        stringBuilder.append(realmGet$destStreetAddress() != null ? realmGet$destStreetAddress() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destCity:");
        stringBuilder.append(realmGet$destCity() != null ? realmGet$destCity() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destState:");
        stringBuilder.append(realmGet$destState() != null ? realmGet$destState() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destPostalCode:");
        stringBuilder.append(realmGet$destPostalCode() != null ? realmGet$destPostalCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destLat:");
        stringBuilder.append(realmGet$destLat() != null ? realmGet$destLat() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destLong:");
        stringBuilder.append(realmGet$destLong() != null ? realmGet$destLong() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDateTime:");
        stringBuilder.append(realmGet$startDateTime() != null ? realmGet$startDateTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDateTime:");
        stringBuilder.append(realmGet$endDateTime() != null ? realmGet$endDateTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timingPreference:");
        stringBuilder.append(realmGet$timingPreference() != null ? realmGet$timingPreference() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attendantCount:");
        stringBuilder.append(realmGet$attendantCount() != null ? realmGet$attendantCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{guestCount:");
        stringBuilder.append(realmGet$guestCount() != null ? realmGet$guestCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serviceId:");
        stringBuilder.append(realmGet$serviceId() != null ? realmGet$serviceId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comments:");
        stringBuilder.append(realmGet$comments() != null ? realmGet$comments() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expCustomerPay:");
        stringBuilder.append(realmGet$expCustomerPay() != null ? realmGet$expCustomerPay() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pickUpETA:");
        stringBuilder.append(realmGet$pickUpETA() != null ? realmGet$pickUpETA() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dropOffEta:");
        stringBuilder.append(realmGet$dropOffEta() != null ? realmGet$dropOffEta() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tripPurposeId:");
        stringBuilder.append(realmGet$tripPurposeId() != null ? realmGet$tripPurposeId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destinationPhone:");
        stringBuilder.append(realmGet$destinationPhone() != null ? realmGet$destinationPhone() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XORing its halves; index 5 has a zero upper
        // half and contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an unmanaged TripInfo never equals a proxy
        // under this method.
        if (o == null || getClass() != o.getClass()) return false;

        TripInfoRealmProxy aTripInfo = (TripInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aTripInfo.proxyState.getRealm$realm().getPath();
        // Path comparison that tolerates null: two null paths count as equal, one null path does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTripInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index decides last; two proxies for different rows of the same table differ here.
        if (proxyState.getRow$realm().getIndex() != aTripInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
