/*
 * Maps the FareTicker model onto a Realm table through a proxy subclass whose realmGet$ and
 * realmSet$ methods read and write a native row, not Java fields. Static helpers build the
 * expected schema, parse JSON into managed objects, copy unmanaged objects in, bulk-insert rows
 * and make detached copies. FareTickerColumnInfo holds the column index of each of the 15
 * properties, and every accessor goes through columnInfo and proxyState; realm$injectObjectContext
 * must fill both from the thread-local object context before the constructor body runs. The string
 * mSku is the primary key: creation paths look it up first, and once a row exists its setter
 * refuses any change. The single mPrice link is handed to PriceRealmProxy in every copy, insert
 * and JSON path, and where a cache is passed it is shared with that call.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quatelin.paymodels.models.fixedroute.FareTicker;
import com.quatelin.paymodels.models.fixedroute.Price;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The realmGet$ and realmSet$ overrides read and write the row held in proxyState rather than the
 * inherited fields, so one instance stands for one stored row for as long as that row and its
 * realm stay valid.
 */
public class FareTickerRealmProxy extends FareTicker
    implements RealmObjectProxy, FareTickerRealmProxyInterface {

    /**
     * Keeps the column index of each FareTicker property for one schema, so accessors can address
     * a cell by number rather than by name. The 15 passed to super matches the 15 properties
     * below; adding a property means changing that count, a field here, both the name-based
     * constructor and copy, FIELD_NAMES and createExpectedObjectSchemaInfo together.
     */
    static final class FareTickerColumnInfo extends ColumnInfo {
        /**
         * Each field holds the column index of the property whose name is the field name without
         * its Index suffix; only the constructors and copy assign them.
         */
        long mCountIndex;
        long mDescriptionIndex;
        long mNameIndex;
        long mFareNameIndex;
        long mFareNameAliasIndex;
        long mTypeIndex;
        long mPriceIndex;
        long mColorIndex;
        long mAvailableStartTimeIndex;
        long mAvailableEndTimeIndex;
        long mRouteIdentifierIndex;
        long mRouteIdentifierAliasIndex;
        long mAgencyIndex;
        long mPaymentMediumIndex;
        long mSkuIndex;

        /**
         * Resolves each index by property name from the FareTicker object schema, so each string
         * here must match the name registered in createExpectedObjectSchemaInfo and listed in
         * FIELD_NAMES.
         */
        FareTickerColumnInfo(OsSchemaInfo schemaInfo) {
            super(15);
            // The class name looked up here is the same "FareTicker" that getSimpleClassName
            // returns and the schema builder registers.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("FareTicker");
            this.mCountIndex = addColumnDetails("mCount", objectSchemaInfo);
            this.mDescriptionIndex = addColumnDetails("mDescription", objectSchemaInfo);
            this.mNameIndex = addColumnDetails("mName", objectSchemaInfo);
            this.mFareNameIndex = addColumnDetails("mFareName", objectSchemaInfo);
            this.mFareNameAliasIndex = addColumnDetails("mFareNameAlias", objectSchemaInfo);
            this.mTypeIndex = addColumnDetails("mType", objectSchemaInfo);
            this.mPriceIndex = addColumnDetails("mPrice", objectSchemaInfo);
            this.mColorIndex = addColumnDetails("mColor", objectSchemaInfo);
            this.mAvailableStartTimeIndex = addColumnDetails("mAvailableStartTime", objectSchemaInfo);
            this.mAvailableEndTimeIndex = addColumnDetails("mAvailableEndTime", objectSchemaInfo);
            this.mRouteIdentifierIndex = addColumnDetails("mRouteIdentifier", objectSchemaInfo);
            this.mRouteIdentifierAliasIndex = addColumnDetails("mRouteIdentifierAlias", objectSchemaInfo);
            this.mAgencyIndex = addColumnDetails("mAgency", objectSchemaInfo);
            this.mPaymentMediumIndex = addColumnDetails("mPaymentMedium", objectSchemaInfo);
            this.mSkuIndex = addColumnDetails("mSku", objectSchemaInfo);
        }

        /**
         * Lets the base class copy its own state first, then copy(src, this) copies the 15
         * per-property indexes; the mutable flag is passed through unchanged.
         */
        FareTickerColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance holding the same indexes, marked mutable or not as asked, by way
         * of the copy constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new FareTickerColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to FareTickerColumnInfo, so column info of another class throws
         * ClassCastException. Every index field must be listed here; a field left out would keep
         * its default 0 in a copy, and its accessor would then address column 0.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final FareTickerColumnInfo src = (FareTickerColumnInfo) rawSrc;
            final FareTickerColumnInfo dst = (FareTickerColumnInfo) rawDst;
            dst.mCountIndex = src.mCountIndex;
            dst.mDescriptionIndex = src.mDescriptionIndex;
            dst.mNameIndex = src.mNameIndex;
            dst.mFareNameIndex = src.mFareNameIndex;
            dst.mFareNameAliasIndex = src.mFareNameAliasIndex;
            dst.mTypeIndex = src.mTypeIndex;
            dst.mPriceIndex = src.mPriceIndex;
            dst.mColorIndex = src.mColorIndex;
            dst.mAvailableStartTimeIndex = src.mAvailableStartTimeIndex;
            dst.mAvailableEndTimeIndex = src.mAvailableEndTimeIndex;
            dst.mRouteIdentifierIndex = src.mRouteIdentifierIndex;
            dst.mRouteIdentifierAliasIndex = src.mRouteIdentifierAliasIndex;
            dst.mAgencyIndex = src.mAgencyIndex;
            dst.mPaymentMediumIndex = src.mPaymentMediumIndex;
            dst.mSkuIndex = src.mSkuIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance
     * every time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext; every getter and setter reads its column indexes
     * from here.
     */
    private FareTickerColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; afterwards it holds the realm, the row, the
     * accept-default-values flag, the excluded fields and the construction state that the setters
     * consult.
     */
    private ProxyState<FareTicker> proxyState;
    /**
     * Property names in schema order, wrapped unmodifiable so getFieldNames can return the list
     * itself without letting callers change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The order here follows the ColumnInfo constructor and createExpectedObjectSchemaInfo, so
        // the three lists line up name by name.
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("mCount");
        fieldNames.add("mDescription");
        fieldNames.add("mName");
        fieldNames.add("mFareName");
        fieldNames.add("mFareNameAlias");
        fieldNames.add("mType");
        fieldNames.add("mPrice");
        fieldNames.add("mColor");
        fieldNames.add("mAvailableStartTime");
        fieldNames.add("mAvailableEndTime");
        fieldNames.add("mRouteIdentifier");
        fieldNames.add("mRouteIdentifierAlias");
        fieldNames.add("mAgency");
        fieldNames.add("mPaymentMedium");
        fieldNames.add("mSku");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private; in this file each instance is made right after objectContext.set has
     * prepared the thread-local context. proxyState must already be non-null here, so
     * realm$injectObjectContext has to have run before this body, or this line throws
     * NullPointerException. Marking construction finished moves every setter from its construction
     * branch to its checked-write branch.
     */
    FareTickerRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills columnInfo and proxyState from the context the caller put on this thread; the early
     * return makes a second call a no-op, so an injected proxy keeps its first row. Callers in
     * this file wrap construction in objectContext.set and a finally that clears it, which is the
     * order this method depends on.
     */
    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        // Reads whatever this thread holds at this moment; the helpers below clear it in finally
        // right after construction, so the values are meant for this one object only.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (FareTickerColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<FareTicker>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // These two values only matter while under construction: realmSet$mPrice checks both, and
        // the other setters check the accept-default-values flag.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * checkIfValid runs before every read, as in each getter here. The column stores a 64-bit
     * integer and the cast keeps the low 32 bits, so a stored 4294967297 would read back as 1;
     * values written through realmSet$mCount fit in an int.
     */
    @SuppressWarnings("cast")
    public int realmGet$mCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mCountIndex);
    }

    /**
     * While under construction, the write goes through the table only if the context accepted
     * default values, and is otherwise dropped; after construction the realm is checked and the
     * row is written directly. mCount is an int, so there is no null branch here.
     */
    public void realmSet$mCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The construction path writes through row.getTable() with the row's index and passes
            // true as the last argument, while the normal path below calls the row's own setter.
            row.getTable().setLong(columnInfo.mCountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mCountIndex, value);
    }

    /**
     * Reads the optional mDescription string after the validity check; the cast is a no-op since
     * getString already yields a String.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mDescriptionIndex);
    }

    /**
     * Null is routed to setNull rather than setString in both modes; the schema marks this column
     * as not required, so null is an accepted value.
     */
    public void realmSet$mDescription(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mDescriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mDescriptionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mDescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mDescriptionIndex, value);
    }

    /**
     * Reads the optional mName string at mNameIndex after the validity check.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mNameIndex);
    }

    /**
     * Same two-mode write as realmSet$mDescription, aimed at mNameIndex; a null value becomes
     * setNull in either mode.
     */
    public void realmSet$mName(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mNameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mNameIndex, value);
    }

    /**
     * Reads the optional mFareName string at mFareNameIndex after the validity check.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mFareName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mFareNameIndex);
    }

    /**
     * Writes mFareNameIndex: dropped during construction unless default values are accepted, null
     * goes to setNull, any other string to setString.
     */
    public void realmSet$mFareName(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mFareNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mFareNameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mFareNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mFareNameIndex, value);
    }

    /**
     * Reads the optional mFareNameAlias string at mFareNameAliasIndex after the validity check.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mFareNameAlias() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mFareNameAliasIndex);
    }

    /**
     * Writes mFareNameAliasIndex with the same construction gate and null routing as the other
     * optional string setters.
     */
    public void realmSet$mFareNameAlias(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mFareNameAliasIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mFareNameAliasIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mFareNameAliasIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mFareNameAliasIndex, value);
    }

    /**
     * Reads the optional mType string at mTypeIndex after the validity check.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mTypeIndex);
    }

    /**
     * Writes mTypeIndex; like every optional string setter, it checks the realm only on the
     * after-construction branch.
     */
    public void realmSet$mType(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mTypeIndex, value);
    }

    /**
     * A link cell stores the row index of a Price row, not an object. A null link returns null;
     * otherwise getLink's row index is turned into a Price object of the same realm, with
     * acceptDefaultValue false and no excluded fields.
     */
    @SuppressWarnings("cast")
    public Price realmGet$mPrice() {
        proxyState.getRealm$realm().checkIfValid();
        // isNullLink must be checked first, since getLink on an empty link has no row to return.
        if (proxyState.getRow$realm().isNullLink(columnInfo.mPriceIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Price.class, proxyState.getRow$realm().getLink(columnInfo.mPriceIndex), false, Collections.<String>emptyList());
    }

    /**
     * During construction the write is skipped when default values are not accepted or mPrice is
     * excluded; an unmanaged Price is copied into the realm first, then the link stores the Price
     * row's index. After construction the value must already be a managed object accepted by
     * checkValidObject, and only its row index is stored.
     */
    public void realmSet$mPrice(Price value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject adds mPrice to the excluded fields when the JSON has
            // that key, because it sets the link itself once the object exists.
            if (proxyState.getExcludeFields$realm().contains("mPrice")) {
                return;
            }
            // Only unmanaged values are copied in; the cast means this branch needs the proxy's
            // realm to be a Realm instance.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mPriceIndex);
                return;
            }
            // From here value must be a proxy, because its row index is read through
            // realmGet$proxyState.
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.mPriceIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // After construction, a null value clears the link with nullifyLink; the Price row itself
        // is left in the table.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mPriceIndex);
            return;
        }
        proxyState.checkValidObject(value);
        // Stores only the target row index, so the link follows the Price row, not the Java object
        // passed in.
        proxyState.getRow$realm().setLink(columnInfo.mPriceIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the optional mColor string at mColorIndex after the validity check.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mColorIndex);
    }

    /**
     * Writes mColorIndex with the same construction gate and null routing as the other optional
     * string setters.
     */
    public void realmSet$mColor(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mColorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mColorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mColorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mColorIndex, value);
    }

    /**
     * Date cells are null-checked before getDate, so an empty mAvailableStartTime returns null;
     * the string getters read their cells without such a check.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$mAvailableStartTime() {
        proxyState.getRealm$realm().checkIfValid();
        // isNull runs on the same row right after checkIfValid, so an empty cell never reaches
        // getDate.
        if (proxyState.getRow$realm().isNull(columnInfo.mAvailableStartTimeIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.mAvailableStartTimeIndex);
    }

    /**
     * Writes the optional date at mAvailableStartTimeIndex: null clears the cell with setNull, any
     * other Date goes to setDate, in either mode.
     */
    public void realmSet$mAvailableStartTime(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mAvailableStartTimeIndex, row.getIndex(), true);
                return;
            }
            // During construction the date is written through the table with the row index and a
            // trailing true, like the other construction-time writes.
            row.getTable().setDate(columnInfo.mAvailableStartTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mAvailableStartTimeIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.mAvailableStartTimeIndex, value);
    }

    /**
     * Reads mAvailableEndTime the same way as mAvailableStartTime: an empty cell returns null,
     * otherwise getDate.
     */
    @SuppressWarnings("cast")
    public java.util.Date realmGet$mAvailableEndTime() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.mAvailableEndTimeIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.mAvailableEndTimeIndex);
    }

    /**
     * Writes mAvailableEndTimeIndex; the class sets no order between the start and end dates, so
     * either may be set alone or be earlier.
     */
    public void realmSet$mAvailableEndTime(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mAvailableEndTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.mAvailableEndTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mAvailableEndTimeIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.mAvailableEndTimeIndex, value);
    }

    /**
     * Reads the optional mRouteIdentifier string at mRouteIdentifierIndex after the validity
     * check.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mRouteIdentifier() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mRouteIdentifierIndex);
    }

    /**
     * Writes mRouteIdentifierIndex; during construction nothing is written unless the context
     * accepted default values.
     */
    public void realmSet$mRouteIdentifier(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mRouteIdentifierIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mRouteIdentifierIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mRouteIdentifierIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mRouteIdentifierIndex, value);
    }

    /**
     * Reads the optional mRouteIdentifierAlias string at mRouteIdentifierAliasIndex after the
     * validity check.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mRouteIdentifierAlias() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mRouteIdentifierAliasIndex);
    }

    /**
     * Writes mRouteIdentifierAliasIndex with the same construction gate and null routing as the
     * other optional string setters.
     */
    public void realmSet$mRouteIdentifierAlias(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mRouteIdentifierAliasIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mRouteIdentifierAliasIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mRouteIdentifierAliasIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mRouteIdentifierAliasIndex, value);
    }

    /**
     * Reads the optional mAgency string at mAgencyIndex after the validity check.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mAgency() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mAgencyIndex);
    }

    /**
     * Writes mAgencyIndex; a null value clears the cell with setNull in both modes.
     */
    public void realmSet$mAgency(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mAgencyIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mAgencyIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mAgencyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mAgencyIndex, value);
    }

    /**
     * Reads the optional mPaymentMedium string at mPaymentMediumIndex after the validity check.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mPaymentMedium() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mPaymentMediumIndex);
    }

    /**
     * Writes mPaymentMediumIndex, the last non-key column that copy, update and the insert helpers
     * fill.
     */
    public void realmSet$mPaymentMedium(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mPaymentMediumIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mPaymentMediumIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mPaymentMediumIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mPaymentMediumIndex, value);
    }

    /**
     * Reads the primary key; it may be null because the schema marks mSku as not required.
     */
    @SuppressWarnings("cast")
    public java.lang.String realmGet$mSku() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mSkuIndex);
    }

    /**
     * mSku is the primary key, given to createObjectInternal or createRowWithPrimaryKey when the
     * row is made. During construction a call is ignored; afterwards every call throws, even with
     * the current value. That is why copy and update never set mSku, while createDetachedCopy
     * does, since its target is a plain FareTicker.
     */
    public void realmSet$mSku(java.lang.String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check comes first, so a failing validity check is reported ahead of the
        // primary-key error.
        proxyState.getRealm$realm().checkIfValid();
        // This is the primary key and it has already been set.
        throw new io.realm.exceptions.RealmException("Primary key field 'mSku' cannot be changed after object was created.");
    }

    /**
     * Describes the table this class expects, with properties in the same order as FIELD_NAMES. In
     * each addPersistedProperty call the three booleans mean primary key, indexed and required:
     * mCount is the only required column, mSku is the indexed primary key that may still be null,
     * and the other columns are optional.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 15 matches the number of persisted properties added below, and 0 means no computed
        // properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("FareTicker", 15, 0);
        builder.addPersistedProperty("mCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("mDescription", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mFareName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mFareNameAlias", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mType", RealmFieldType.STRING, false, false, false);
        // mPrice is declared as an OBJECT link to the class registered as "Price", so that class
        // must be in the same schema.
        builder.addPersistedLinkProperty("mPrice", RealmFieldType.OBJECT, "Price");
        builder.addPersistedProperty("mColor", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mAvailableStartTime", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("mAvailableEndTime", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("mRouteIdentifier", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mRouteIdentifierAlias", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mAgency", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mPaymentMedium", RealmFieldType.STRING, false, false, false);
        // The only primary key; the lookups in the JSON, copy and insert paths all search this
        // column.
        builder.addPersistedProperty("mSku", RealmFieldType.STRING, true, true, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built in the static initializer, so callers should treat it as
     * read-only.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new FareTickerColumnInfo whose indexes come from the given schema, so the result
     * fits only a realm with that schema.
     */
    public static FareTickerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new FareTickerColumnInfo(schemaInfo);
    }

    /**
     * The same table name the schema builder and FareTickerColumnInfo use.
     */
    public static String getSimpleClassName() {
        return "FareTicker";
    }

    /**
     * Returns the unmodifiable list itself; attempts to change it throw
     * UnsupportedOperationException.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, the row whose mSku equals the JSON value is looked up and wrapped in a new
     * proxy; otherwise, or on no match, a row is created with that key, and a JSON without mSku
     * throws IllegalArgumentException. Each key present is then applied through the setters and
     * absent keys leave their columns alone, so update=true with {"mSku":"A1","mCount":3} on an
     * existing A1 changes mCount to 3 and keeps mName.
     */
    @SuppressWarnings("cast")
    public static FareTicker createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // At most one name, mPrice, is ever added to this list.
        final List<String> excludeFields = new ArrayList<String>(1);
        FareTicker obj = null;
        // Lookup happens only in update mode; with update false a row is always created, and an
        // mSku that is already stored is left to createObjectInternal to handle.
        if (update) {
            Table table = realm.getTable(FareTicker.class);
            FareTickerColumnInfo columnInfo = (FareTickerColumnInfo) realm.getSchema().getColumnInfo(FareTicker.class);
            long pkColumnIndex = columnInfo.mSkuIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is missing, so in update mode a JSON
            // without mSku searches for the row with a null key and, if one exists, updates it
            // instead of throwing.
            if (json.isNull("mSku")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("mSku"));
            }
            // NO_MATCH leaves obj null, which sends control to the creation branch below.
            if (rowIndex != Table.NO_MATCH) {
                // The proxy constructor reads this thread's context, so the context is set just
                // before new and cleared in finally, even if construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The existing row is wrapped with acceptDefaultValue false and no excluded
                    // fields.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(FareTicker.class), false, Collections.<String> emptyList());
                    obj = new io.realm.FareTickerRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row had the key.
        if (obj == null) {
            // Excluding mPrice makes any realmSet$mPrice call made while the new object is under
            // construction return early; the link is set further down from the nested JSON.
            if (json.has("mPrice")) {
                excludeFields.add("mPrice");
            }
            // has is checked before isNull, since here a missing key must throw while an explicit
            // null creates a row with a null key.
            if (json.has("mSku")) {
                if (json.isNull("mSku")) {
                    obj = (io.realm.FareTickerRealmProxy) realm.createObjectInternal(FareTicker.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.FareTickerRealmProxy) realm.createObjectInternal(FareTicker.class, json.getString("mSku"), true, excludeFields);
                }
            } else {
                // Thrown only on the creation path; the update path above can succeed without the
                // key, as noted at the lookup.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mSku'.");
            }
        }
        // From here obj is a managed proxy whether it was found or created, so each setter below
        // takes its after-construction branch and writes the row at once.
        final FareTickerRealmProxyInterface objProxy = (FareTickerRealmProxyInterface) obj;
        // mCount is required, so an explicit JSON null throws; getInt converts a number such as
        // 3.9 to 3 before it is stored.
        if (json.has("mCount")) {
            if (json.isNull("mCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mCount' to null.");
            } else {
                objProxy.realmSet$mCount((int) json.getInt("mCount"));
            }
        }
        // Each optional string follows one rule: an absent key leaves the column as it was, an
        // explicit null writes null, and any other value is read with getString and written.
        if (json.has("mDescription")) {
            if (json.isNull("mDescription")) {
                objProxy.realmSet$mDescription(null);
            } else {
                objProxy.realmSet$mDescription((String) json.getString("mDescription"));
            }
        }
        if (json.has("mName")) {
            if (json.isNull("mName")) {
                objProxy.realmSet$mName(null);
            } else {
                objProxy.realmSet$mName((String) json.getString("mName"));
            }
        }
        if (json.has("mFareName")) {
            if (json.isNull("mFareName")) {
                objProxy.realmSet$mFareName(null);
            } else {
                objProxy.realmSet$mFareName((String) json.getString("mFareName"));
            }
        }
        if (json.has("mFareNameAlias")) {
            if (json.isNull("mFareNameAlias")) {
                objProxy.realmSet$mFareNameAlias(null);
            } else {
                objProxy.realmSet$mFareNameAlias((String) json.getString("mFareNameAlias"));
            }
        }
        if (json.has("mType")) {
            if (json.isNull("mType")) {
                objProxy.realmSet$mType(null);
            } else {
                objProxy.realmSet$mType((String) json.getString("mType"));
            }
        }
        // A nested object is created or updated through PriceRealmProxy with the same update flag,
        // and the managed Price it returns is linked; an explicit null clears the link.
        if (json.has("mPrice")) {
            if (json.isNull("mPrice")) {
                objProxy.realmSet$mPrice(null);
            } else {
                // The nested call runs with the same realm, so the Price row and this row end up
                // in one realm.
                Price mPriceObj = PriceRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mPrice"), update);
                objProxy.realmSet$mPrice(mPriceObj);
            }
        }
        if (json.has("mColor")) {
            if (json.isNull("mColor")) {
                objProxy.realmSet$mColor(null);
            } else {
                objProxy.realmSet$mColor((String) json.getString("mColor"));
            }
        }
        // A date arrives either as a string, parsed by JsonUtils.stringToDate, or as a number
        // taken as milliseconds since the epoch; explicit null clears the column.
        if (json.has("mAvailableStartTime")) {
            if (json.isNull("mAvailableStartTime")) {
                objProxy.realmSet$mAvailableStartTime(null);
            } else {
                // json.get returns the raw value; only a String goes to stringToDate, any other
                // type is read with getLong, so 1500 becomes new Date(1500) and a negative number
                // is kept as well.
                Object timestamp = json.get("mAvailableStartTime");
                if (timestamp instanceof String) {
                    objProxy.realmSet$mAvailableStartTime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$mAvailableStartTime(new Date(json.getLong("mAvailableStartTime")));
                }
            }
        }
        // Same handling as mAvailableStartTime, applied to mAvailableEndTime.
        if (json.has("mAvailableEndTime")) {
            if (json.isNull("mAvailableEndTime")) {
                objProxy.realmSet$mAvailableEndTime(null);
            } else {
                Object timestamp = json.get("mAvailableEndTime");
                if (timestamp instanceof String) {
                    objProxy.realmSet$mAvailableEndTime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$mAvailableEndTime(new Date(json.getLong("mAvailableEndTime")));
                }
            }
        }
        if (json.has("mRouteIdentifier")) {
            if (json.isNull("mRouteIdentifier")) {
                objProxy.realmSet$mRouteIdentifier(null);
            } else {
                objProxy.realmSet$mRouteIdentifier((String) json.getString("mRouteIdentifier"));
            }
        }
        if (json.has("mRouteIdentifierAlias")) {
            if (json.isNull("mRouteIdentifierAlias")) {
                objProxy.realmSet$mRouteIdentifierAlias(null);
            } else {
                objProxy.realmSet$mRouteIdentifierAlias((String) json.getString("mRouteIdentifierAlias"));
            }
        }
        if (json.has("mAgency")) {
            if (json.isNull("mAgency")) {
                objProxy.realmSet$mAgency(null);
            } else {
                objProxy.realmSet$mAgency((String) json.getString("mAgency"));
            }
        }
        if (json.has("mPaymentMedium")) {
            if (json.isNull("mPaymentMedium")) {
                objProxy.realmSet$mPaymentMedium(null);
            } else {
                objProxy.realmSet$mPaymentMedium((String) json.getString("mPaymentMedium"));
            }
        }
        // Returns the managed proxy for the found or created row, never an unmanaged object.
        return obj;
    }

    /**
     * Only creates: the fields are read token by token into a plain FareTicker, then copyToRealm
     * stores it, so there is no update mode here. Unknown keys are skipped, and mSku may appear
     * anywhere in the object, but reaching its end without mSku throws IllegalArgumentException. A
     * nested Price is read through PriceRealmProxy.createUsingJsonStream while the reader is
     * inside this object.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static FareTicker createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain FareTicker, not this proxy, so the realmSet$ calls below go to FareTicker's own
        // methods; this object reaches the realm only at copyToRealm.
        final FareTicker obj = new FareTicker();
        final FareTickerRealmProxyInterface objProxy = (FareTickerRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object, and endObject below expects
        // every member to have been consumed.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mCount")) {
                // skipValue consumes the null before the throw, so the reader stands after that
                // value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mCount' to null.");
                } else {
                    objProxy.realmSet$mCount((int) reader.nextInt());
                }
            } else if (name.equals("mDescription")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mDescription((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mDescription(null);
                }
            } else if (name.equals("mName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mName(null);
                }
            } else if (name.equals("mFareName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mFareName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mFareName(null);
                }
            } else if (name.equals("mFareNameAlias")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mFareNameAlias((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mFareNameAlias(null);
                }
            } else if (name.equals("mType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mType(null);
                }
            } else if (name.equals("mPrice")) {
                // Null clears the link; otherwise the nested reader call consumes the whole Price
                // object and returns the Price that gets linked.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mPrice(null);
                } else {
                    Price mPriceObj = PriceRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mPrice(mPriceObj);
                }
            } else if (name.equals("mColor")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mColor((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mColor(null);
                }
            } else if (name.equals("mAvailableStartTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mAvailableStartTime(null);
                } else {
                    // A number is milliseconds since the epoch; any other non-null token is read
                    // as a string and parsed by JsonUtils.stringToDate.
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        // A negative number skips the setter, so -5 leaves the field as FareTicker
                        // had it while 0 is stored; createOrUpdateUsingJsonObject keeps negative
                        // numbers.
                        if (timestamp > -1) {
                            objProxy.realmSet$mAvailableStartTime(new Date(timestamp));
                        }
                    } else {
                        objProxy.realmSet$mAvailableStartTime((Date) JsonUtils.stringToDate(reader.nextString()));
                    }
                }
            } else if (name.equals("mAvailableEndTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mAvailableEndTime(null);
                } else {
                    // Same number-or-string handling as mAvailableStartTime, including dropping
                    // negative millisecond values.
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        if (timestamp > -1) {
                            objProxy.realmSet$mAvailableEndTime(new Date(timestamp));
                        }
                    } else {
                        objProxy.realmSet$mAvailableEndTime((Date) JsonUtils.stringToDate(reader.nextString()));
                    }
                }
            } else if (name.equals("mRouteIdentifier")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mRouteIdentifier((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mRouteIdentifier(null);
                }
            } else if (name.equals("mRouteIdentifierAlias")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mRouteIdentifierAlias((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mRouteIdentifierAlias(null);
                }
            } else if (name.equals("mAgency")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mAgency((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mAgency(null);
                }
            } else if (name.equals("mPaymentMedium")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mPaymentMedium((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mPaymentMedium(null);
                }
            } else if (name.equals("mSku")) {
                // A JSON null key is passed on as null; either way the key counts as present for
                // the check after the loop.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$mSku((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mSku(null);
                }
                jsonHasPrimaryKey = true;
            } else {
                // Unknown keys are skipped whole, nested objects and arrays included, so extra
                // members do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs only after the whole object is read, so a missing key is reported after
        // every other member has been parsed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mSku'.");
        }
        // Returns the managed copy made by copyToRealm, not obj itself.
        return realm.copyToRealm(obj);
    }

    /**
     * An object already managed by a realm at the same path is returned as is, and a managed
     * object from a realm on another thread is rejected. A cache hit returns the copy made earlier
     * in this operation. With update true, the row keyed by the object's mSku is wrapped and
     * overwritten by update; with no such row, or update false, copy makes a new row: update=true
     * with stored "A1" updates, with unstored "B2" copies.
     */
    public static FareTicker copyOrUpdate(Realm realm, FareTicker object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Thread ids are compared before paths, so a cross-thread object fails even when it
            // comes from the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // A managed object from a realm at a different path on this thread falls through and
            // is copied like an unmanaged one.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed counterpart for the whole operation,
        // which stops repeated copies and endless recursion through links.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FareTicker) cachedRealmObject;
        } else {
            FareTicker realmObject = null;
            // canUpdate starts as the caller's flag and turns false when no row has the key.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(FareTicker.class);
                FareTickerColumnInfo columnInfo = (FareTickerColumnInfo) realm.getSchema().getColumnInfo(FareTicker.class);
                long pkColumnIndex = columnInfo.mSkuIndex;
                // The key is read from the source through the proxy interface, so it works for
                // managed and unmanaged sources alike.
                String value = ((FareTickerRealmProxyInterface) object).realmGet$mSku();
                long rowIndex = Table.NO_MATCH;
                // A null key searches for the row whose key is null, since mSku is nullable.
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(FareTicker.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.FareTickerRealmProxy();
                        // Cached before update runs, so a link back to this object met during
                        // update resolves to this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // copy still receives the caller's update flag, which it passes on for the Price link
            // even when no FareTicker row matched.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's mSku and copies every other field through the proxy
     * setters. mSku is not copied, since realmSet$mSku throws once construction is finished. The
     * new object is cached before the fields are copied, so a cycle that leads back here returns
     * the half-filled copy instead of recursing again.
     */
    public static FareTicker copy(Realm realm, FareTicker newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FareTicker) cachedRealmObject;
        } else {
            // The key goes in at creation; false means setters run during construction ignore
            // default values, and no fields are excluded.
            FareTicker realmObject = realm.createObjectInternal(FareTicker.class, ((FareTickerRealmProxyInterface) newObject).realmGet$mSku(), false, Collections.<String>emptyList());
            // Caching here, before any link is followed, is what lets the Price branch and any
            // recursion find this object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            FareTickerRealmProxyInterface realmObjectSource = (FareTickerRealmProxyInterface) newObject;
            FareTickerRealmProxyInterface realmObjectCopy = (FareTickerRealmProxyInterface) realmObject;
            realmObjectCopy.realmSet$mCount(realmObjectSource.realmGet$mCount());
            realmObjectCopy.realmSet$mDescription(realmObjectSource.realmGet$mDescription());
            realmObjectCopy.realmSet$mName(realmObjectSource.realmGet$mName());
            realmObjectCopy.realmSet$mFareName(realmObjectSource.realmGet$mFareName());
            realmObjectCopy.realmSet$mFareNameAlias(realmObjectSource.realmGet$mFareNameAlias());
            realmObjectCopy.realmSet$mType(realmObjectSource.realmGet$mType());
            // The Price link reuses a copy already in the cache, or else goes through
            // PriceRealmProxy.copyOrUpdate with the caller's update flag.
            Price mPriceObj = realmObjectSource.realmGet$mPrice();
            if (mPriceObj == null) {
                realmObjectCopy.realmSet$mPrice(null);
            } else {
                Price cachemPrice = (Price) cache.get(mPriceObj);
                if (cachemPrice != null) {
                    realmObjectCopy.realmSet$mPrice(cachemPrice);
                } else {
                    realmObjectCopy.realmSet$mPrice(PriceRealmProxy.copyOrUpdate(realm, mPriceObj, update, cache));
                }
            }
            realmObjectCopy.realmSet$mColor(realmObjectSource.realmGet$mColor());
            realmObjectCopy.realmSet$mAvailableStartTime(realmObjectSource.realmGet$mAvailableStartTime());
            realmObjectCopy.realmSet$mAvailableEndTime(realmObjectSource.realmGet$mAvailableEndTime());
            realmObjectCopy.realmSet$mRouteIdentifier(realmObjectSource.realmGet$mRouteIdentifier());
            realmObjectCopy.realmSet$mRouteIdentifierAlias(realmObjectSource.realmGet$mRouteIdentifierAlias());
            realmObjectCopy.realmSet$mAgency(realmObjectSource.realmGet$mAgency());
            realmObjectCopy.realmSet$mPaymentMedium(realmObjectSource.realmGet$mPaymentMedium());
            // Returns the new managed object; the caller's source object is left unchanged.
            return realmObject;
        }
    }

    /**
     * Writes one object with native table calls, without building a proxy, and returns its row
     * index. A managed object of a realm at the same path returns its own row index. Otherwise the
     * mSku must not be stored yet: a match calls throwDuplicatePrimaryKeyException, and no match
     * creates the row with createRowWithPrimaryKey. Null fields are skipped, so they keep whatever
     * the new row holds.
     */
    public static long insert(Realm realm, FareTicker object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(FareTicker.class);
        long tableNativePtr = table.getNativePtr();
        FareTickerColumnInfo columnInfo = (FareTickerColumnInfo) realm.getSchema().getColumnInfo(FareTicker.class);
        long pkColumnIndex = columnInfo.mSkuIndex;
        // The key is read through the proxy interface, so both managed objects from another realm
        // and unmanaged objects are accepted.
        String primaryKeyValue = ((FareTickerRealmProxyInterface) object).realmGet$mSku();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key leads to a new row; a found key goes to the duplicate-key call
        // instead.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before fields and links are written, so any later lookup of this object in the
        // same cache gets this row.
        cache.put(object, rowIndex);
        // mCount is a primitive int, so it is always written, 0 included.
        Table.nativeSetLong(tableNativePtr, columnInfo.mCountIndex, rowIndex, ((FareTickerRealmProxyInterface)object).realmGet$mCount(), false);
        String realmGet$mDescription = ((FareTickerRealmProxyInterface)object).realmGet$mDescription();
        // A null string is skipped rather than written as null, unlike insertOrUpdate, which
        // clears the cell.
        if (realmGet$mDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mDescriptionIndex, rowIndex, realmGet$mDescription, false);
        }
        String realmGet$mName = ((FareTickerRealmProxyInterface)object).realmGet$mName();
        if (realmGet$mName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mNameIndex, rowIndex, realmGet$mName, false);
        }
        String realmGet$mFareName = ((FareTickerRealmProxyInterface)object).realmGet$mFareName();
        if (realmGet$mFareName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFareNameIndex, rowIndex, realmGet$mFareName, false);
        }
        String realmGet$mFareNameAlias = ((FareTickerRealmProxyInterface)object).realmGet$mFareNameAlias();
        if (realmGet$mFareNameAlias != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFareNameAliasIndex, rowIndex, realmGet$mFareNameAlias, false);
        }
        String realmGet$mType = ((FareTickerRealmProxyInterface)object).realmGet$mType();
        if (realmGet$mType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mTypeIndex, rowIndex, realmGet$mType, false);
        }

        // A Price met earlier in the same cache is linked by its cached row index; otherwise
        // PriceRealmProxy.insert adds it and returns its index.
        Price mPriceObj = ((FareTickerRealmProxyInterface)object).realmGet$mPrice();
        if (mPriceObj != null) {
            Long cachemPrice = cache.get(mPriceObj);
            if (cachemPrice == null) {
                cachemPrice = PriceRealmProxy.insert(realm, mPriceObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mPriceIndex, rowIndex, cachemPrice, false);
        }
        String realmGet$mColor = ((FareTickerRealmProxyInterface)object).realmGet$mColor();
        if (realmGet$mColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mColorIndex, rowIndex, realmGet$mColor, false);
        }
        java.util.Date realmGet$mAvailableStartTime = ((FareTickerRealmProxyInterface)object).realmGet$mAvailableStartTime();
        if (realmGet$mAvailableStartTime != null) {
            // getTime gives milliseconds since the epoch, the value stored in the timestamp
            // column.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.mAvailableStartTimeIndex, rowIndex, realmGet$mAvailableStartTime.getTime(), false);
        }
        java.util.Date realmGet$mAvailableEndTime = ((FareTickerRealmProxyInterface)object).realmGet$mAvailableEndTime();
        if (realmGet$mAvailableEndTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.mAvailableEndTimeIndex, rowIndex, realmGet$mAvailableEndTime.getTime(), false);
        }
        String realmGet$mRouteIdentifier = ((FareTickerRealmProxyInterface)object).realmGet$mRouteIdentifier();
        if (realmGet$mRouteIdentifier != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mRouteIdentifierIndex, rowIndex, realmGet$mRouteIdentifier, false);
        }
        String realmGet$mRouteIdentifierAlias = ((FareTickerRealmProxyInterface)object).realmGet$mRouteIdentifierAlias();
        if (realmGet$mRouteIdentifierAlias != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mRouteIdentifierAliasIndex, rowIndex, realmGet$mRouteIdentifierAlias, false);
        }
        String realmGet$mAgency = ((FareTickerRealmProxyInterface)object).realmGet$mAgency();
        if (realmGet$mAgency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mAgencyIndex, rowIndex, realmGet$mAgency, false);
        }
        String realmGet$mPaymentMedium = ((FareTickerRealmProxyInterface)object).realmGet$mPaymentMedium();
        if (realmGet$mPaymentMedium != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mPaymentMediumIndex, rowIndex, realmGet$mPaymentMedium, false);
        }
        // Returns the row index of the new row, also the value cached for this object.
        return rowIndex;
    }

    /**
     * Applies the single-object insert rules to each object, fetching the table, its native
     * pointer and the column info once. Objects already in the cache are skipped, so passing one
     * object twice inserts it once, and a managed object of this realm is only recorded with its
     * row index. Two distinct objects sharing an mSku hit the duplicate-key call on the second.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(FareTicker.class);
        long tableNativePtr = table.getNativePtr();
        FareTickerColumnInfo columnInfo = (FareTickerColumnInfo) realm.getSchema().getColumnInfo(FareTicker.class);
        long pkColumnIndex = columnInfo.mSkuIndex;
        FareTicker object = null;
        while (objects.hasNext()) {
            object = (FareTicker) objects.next();
            // The cache check comes first, so an object inserted earlier through a link or an
            // earlier element is not written again.
            if(!cache.containsKey(object)) {
                // Records the existing row and moves on; nothing is written for an object already
                // stored in this realm.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((FareTickerRealmProxyInterface) object).realmGet$mSku();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    // A key already in the table, stored before or by an earlier element of this
                    // batch, reaches throwDuplicatePrimaryKeyException.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // The row index is cached before the link step below, as in the single-object
                // insert.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.mCountIndex, rowIndex, ((FareTickerRealmProxyInterface)object).realmGet$mCount(), false);
                String realmGet$mDescription = ((FareTickerRealmProxyInterface)object).realmGet$mDescription();
                if (realmGet$mDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mDescriptionIndex, rowIndex, realmGet$mDescription, false);
                }
                String realmGet$mName = ((FareTickerRealmProxyInterface)object).realmGet$mName();
                if (realmGet$mName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mNameIndex, rowIndex, realmGet$mName, false);
                }
                String realmGet$mFareName = ((FareTickerRealmProxyInterface)object).realmGet$mFareName();
                if (realmGet$mFareName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFareNameIndex, rowIndex, realmGet$mFareName, false);
                }
                String realmGet$mFareNameAlias = ((FareTickerRealmProxyInterface)object).realmGet$mFareNameAlias();
                if (realmGet$mFareNameAlias != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFareNameAliasIndex, rowIndex, realmGet$mFareNameAlias, false);
                }
                String realmGet$mType = ((FareTickerRealmProxyInterface)object).realmGet$mType();
                if (realmGet$mType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mTypeIndex, rowIndex, realmGet$mType, false);
                }

                Price mPriceObj = ((FareTickerRealmProxyInterface)object).realmGet$mPrice();
                if (mPriceObj != null) {
                    Long cachemPrice = cache.get(mPriceObj);
                    if (cachemPrice == null) {
                        cachemPrice = PriceRealmProxy.insert(realm, mPriceObj, cache);
                    }
                    // Links through table.setLink, where the single-object insert uses
                    // Table.nativeSetLink; both store cachemPrice as the target row index.
                    table.setLink(columnInfo.mPriceIndex, rowIndex, cachemPrice, false);
                }
                String realmGet$mColor = ((FareTickerRealmProxyInterface)object).realmGet$mColor();
                if (realmGet$mColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mColorIndex, rowIndex, realmGet$mColor, false);
                }
                java.util.Date realmGet$mAvailableStartTime = ((FareTickerRealmProxyInterface)object).realmGet$mAvailableStartTime();
                if (realmGet$mAvailableStartTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.mAvailableStartTimeIndex, rowIndex, realmGet$mAvailableStartTime.getTime(), false);
                }
                java.util.Date realmGet$mAvailableEndTime = ((FareTickerRealmProxyInterface)object).realmGet$mAvailableEndTime();
                if (realmGet$mAvailableEndTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.mAvailableEndTimeIndex, rowIndex, realmGet$mAvailableEndTime.getTime(), false);
                }
                String realmGet$mRouteIdentifier = ((FareTickerRealmProxyInterface)object).realmGet$mRouteIdentifier();
                if (realmGet$mRouteIdentifier != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mRouteIdentifierIndex, rowIndex, realmGet$mRouteIdentifier, false);
                }
                String realmGet$mRouteIdentifierAlias = ((FareTickerRealmProxyInterface)object).realmGet$mRouteIdentifierAlias();
                if (realmGet$mRouteIdentifierAlias != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mRouteIdentifierAliasIndex, rowIndex, realmGet$mRouteIdentifierAlias, false);
                }
                String realmGet$mAgency = ((FareTickerRealmProxyInterface)object).realmGet$mAgency();
                if (realmGet$mAgency != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mAgencyIndex, rowIndex, realmGet$mAgency, false);
                }
                String realmGet$mPaymentMedium = ((FareTickerRealmProxyInterface)object).realmGet$mPaymentMedium();
                if (realmGet$mPaymentMedium != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mPaymentMediumIndex, rowIndex, realmGet$mPaymentMedium, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row already keyed by the same mSku is reused and overwritten instead of
     * reaching the duplicate-key call. Since that row may hold older values, a null field is
     * written as null and a null Price clears the link. Example: with stored row A1 whose mName is
     * "x", an object A1 with mName null leaves mName null.
     */
    public static long insertOrUpdate(Realm realm, FareTicker object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(FareTicker.class);
        long tableNativePtr = table.getNativePtr();
        FareTickerColumnInfo columnInfo = (FareTickerColumnInfo) realm.getSchema().getColumnInfo(FareTicker.class);
        long pkColumnIndex = columnInfo.mSkuIndex;
        String primaryKeyValue = ((FareTickerRealmProxyInterface) object).realmGet$mSku();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Creates the row only when the key is missing; an existing row falls through and is
        // overwritten column by column.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Cached before the link step, so a Price that refers back to this object in the same
        // cache gets this row index.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.mCountIndex, rowIndex, ((FareTickerRealmProxyInterface)object).realmGet$mCount(), false);
        String realmGet$mDescription = ((FareTickerRealmProxyInterface)object).realmGet$mDescription();
        if (realmGet$mDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mDescriptionIndex, rowIndex, realmGet$mDescription, false);
        } else {
            // Writing null here, not skipping, is what clears an old value on a reused row.
            Table.nativeSetNull(tableNativePtr, columnInfo.mDescriptionIndex, rowIndex, false);
        }
        String realmGet$mName = ((FareTickerRealmProxyInterface)object).realmGet$mName();
        if (realmGet$mName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mNameIndex, rowIndex, realmGet$mName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mNameIndex, rowIndex, false);
        }
        String realmGet$mFareName = ((FareTickerRealmProxyInterface)object).realmGet$mFareName();
        if (realmGet$mFareName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFareNameIndex, rowIndex, realmGet$mFareName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mFareNameIndex, rowIndex, false);
        }
        String realmGet$mFareNameAlias = ((FareTickerRealmProxyInterface)object).realmGet$mFareNameAlias();
        if (realmGet$mFareNameAlias != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFareNameAliasIndex, rowIndex, realmGet$mFareNameAlias, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mFareNameAliasIndex, rowIndex, false);
        }
        String realmGet$mType = ((FareTickerRealmProxyInterface)object).realmGet$mType();
        if (realmGet$mType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mTypeIndex, rowIndex, realmGet$mType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mTypeIndex, rowIndex, false);
        }

        // A Price is inserted or updated through PriceRealmProxy.insertOrUpdate unless the cache
        // already has its row; a null Price clears the link on a reused row.
        Price mPriceObj = ((FareTickerRealmProxyInterface)object).realmGet$mPrice();
        if (mPriceObj != null) {
            Long cachemPrice = cache.get(mPriceObj);
            if (cachemPrice == null) {
                cachemPrice = PriceRealmProxy.insertOrUpdate(realm, mPriceObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mPriceIndex, rowIndex, cachemPrice, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mPriceIndex, rowIndex);
        }
        String realmGet$mColor = ((FareTickerRealmProxyInterface)object).realmGet$mColor();
        if (realmGet$mColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mColorIndex, rowIndex, realmGet$mColor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mColorIndex, rowIndex, false);
        }
        java.util.Date realmGet$mAvailableStartTime = ((FareTickerRealmProxyInterface)object).realmGet$mAvailableStartTime();
        if (realmGet$mAvailableStartTime != null) {
            // Timestamps are stored as getTime milliseconds, and a null date clears the cell.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.mAvailableStartTimeIndex, rowIndex, realmGet$mAvailableStartTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mAvailableStartTimeIndex, rowIndex, false);
        }
        java.util.Date realmGet$mAvailableEndTime = ((FareTickerRealmProxyInterface)object).realmGet$mAvailableEndTime();
        if (realmGet$mAvailableEndTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.mAvailableEndTimeIndex, rowIndex, realmGet$mAvailableEndTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mAvailableEndTimeIndex, rowIndex, false);
        }
        String realmGet$mRouteIdentifier = ((FareTickerRealmProxyInterface)object).realmGet$mRouteIdentifier();
        if (realmGet$mRouteIdentifier != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mRouteIdentifierIndex, rowIndex, realmGet$mRouteIdentifier, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mRouteIdentifierIndex, rowIndex, false);
        }
        String realmGet$mRouteIdentifierAlias = ((FareTickerRealmProxyInterface)object).realmGet$mRouteIdentifierAlias();
        if (realmGet$mRouteIdentifierAlias != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mRouteIdentifierAliasIndex, rowIndex, realmGet$mRouteIdentifierAlias, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mRouteIdentifierAliasIndex, rowIndex, false);
        }
        String realmGet$mAgency = ((FareTickerRealmProxyInterface)object).realmGet$mAgency();
        if (realmGet$mAgency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mAgencyIndex, rowIndex, realmGet$mAgency, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mAgencyIndex, rowIndex, false);
        }
        String realmGet$mPaymentMedium = ((FareTickerRealmProxyInterface)object).realmGet$mPaymentMedium();
        if (realmGet$mPaymentMedium != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mPaymentMediumIndex, rowIndex, realmGet$mPaymentMedium, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mPaymentMediumIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Loop form of insertOrUpdate with the table, pointer and column info fetched once. Objects
     * already in the cache are skipped, and a managed object of this realm is only recorded. Two
     * objects sharing an mSku both write to the same row, and the later one's values remain.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(FareTicker.class);
        long tableNativePtr = table.getNativePtr();
        FareTickerColumnInfo columnInfo = (FareTickerColumnInfo) realm.getSchema().getColumnInfo(FareTicker.class);
        long pkColumnIndex = columnInfo.mSkuIndex;
        FareTicker object = null;
        while (objects.hasNext()) {
            object = (FareTicker) objects.next();
            // Cache membership is checked before any write, so each source object is handled once
            // per call.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((FareTickerRealmProxyInterface) object).realmGet$mSku();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // Reuses a row with the same key, including one created by an earlier element of
                // this loop.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                // Cached before its fields are written, matching the single-object path.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.mCountIndex, rowIndex, ((FareTickerRealmProxyInterface)object).realmGet$mCount(), false);
                String realmGet$mDescription = ((FareTickerRealmProxyInterface)object).realmGet$mDescription();
                if (realmGet$mDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mDescriptionIndex, rowIndex, realmGet$mDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mDescriptionIndex, rowIndex, false);
                }
                String realmGet$mName = ((FareTickerRealmProxyInterface)object).realmGet$mName();
                if (realmGet$mName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mNameIndex, rowIndex, realmGet$mName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mNameIndex, rowIndex, false);
                }
                String realmGet$mFareName = ((FareTickerRealmProxyInterface)object).realmGet$mFareName();
                if (realmGet$mFareName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFareNameIndex, rowIndex, realmGet$mFareName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mFareNameIndex, rowIndex, false);
                }
                String realmGet$mFareNameAlias = ((FareTickerRealmProxyInterface)object).realmGet$mFareNameAlias();
                if (realmGet$mFareNameAlias != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFareNameAliasIndex, rowIndex, realmGet$mFareNameAlias, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mFareNameAliasIndex, rowIndex, false);
                }
                String realmGet$mType = ((FareTickerRealmProxyInterface)object).realmGet$mType();
                if (realmGet$mType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mTypeIndex, rowIndex, realmGet$mType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mTypeIndex, rowIndex, false);
                }

                Price mPriceObj = ((FareTickerRealmProxyInterface)object).realmGet$mPrice();
                if (mPriceObj != null) {
                    Long cachemPrice = cache.get(mPriceObj);
                    if (cachemPrice == null) {
                        cachemPrice = PriceRealmProxy.insertOrUpdate(realm, mPriceObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mPriceIndex, rowIndex, cachemPrice, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mPriceIndex, rowIndex);
                }
                String realmGet$mColor = ((FareTickerRealmProxyInterface)object).realmGet$mColor();
                if (realmGet$mColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mColorIndex, rowIndex, realmGet$mColor, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mColorIndex, rowIndex, false);
                }
                java.util.Date realmGet$mAvailableStartTime = ((FareTickerRealmProxyInterface)object).realmGet$mAvailableStartTime();
                if (realmGet$mAvailableStartTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.mAvailableStartTimeIndex, rowIndex, realmGet$mAvailableStartTime.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mAvailableStartTimeIndex, rowIndex, false);
                }
                java.util.Date realmGet$mAvailableEndTime = ((FareTickerRealmProxyInterface)object).realmGet$mAvailableEndTime();
                if (realmGet$mAvailableEndTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.mAvailableEndTimeIndex, rowIndex, realmGet$mAvailableEndTime.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mAvailableEndTimeIndex, rowIndex, false);
                }
                String realmGet$mRouteIdentifier = ((FareTickerRealmProxyInterface)object).realmGet$mRouteIdentifier();
                if (realmGet$mRouteIdentifier != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mRouteIdentifierIndex, rowIndex, realmGet$mRouteIdentifier, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mRouteIdentifierIndex, rowIndex, false);
                }
                String realmGet$mRouteIdentifierAlias = ((FareTickerRealmProxyInterface)object).realmGet$mRouteIdentifierAlias();
                if (realmGet$mRouteIdentifierAlias != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mRouteIdentifierAliasIndex, rowIndex, realmGet$mRouteIdentifierAlias, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mRouteIdentifierAliasIndex, rowIndex, false);
                }
                String realmGet$mAgency = ((FareTickerRealmProxyInterface)object).realmGet$mAgency();
                if (realmGet$mAgency != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mAgencyIndex, rowIndex, realmGet$mAgency, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mAgencyIndex, rowIndex, false);
                }
                String realmGet$mPaymentMedium = ((FareTickerRealmProxyInterface)object).realmGet$mPaymentMedium();
                if (realmGet$mPaymentMedium != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mPaymentMediumIndex, rowIndex, realmGet$mPaymentMedium, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mPaymentMediumIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged FareTicker from a managed one, following links at most maxDepth levels
     * deep. Past that depth, or for a null source, it returns null, so a Price beyond the limit
     * comes out null. Example: maxDepth 0 copies every scalar field and mSku but sets mPrice to
     * null, because the Price call runs at depth 1.
     */
    public static FareTicker createDetachedCopy(FareTicker realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // The depth check comes first, so no cache entry is made for an object beyond the limit.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each source to its copy and the shallowest depth at which it was copied.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        FareTicker unmanagedObject;
        // A first visit creates the copy and caches it before its fields are filled, so a cycle
        // back to this object finds the entry.
        if (cachedObject == null) {
            unmanagedObject = new FareTicker();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (FareTicker) cachedObject.object;
            }
            // Met again at a shallower depth than before: the same copy is refilled and its
            // minDepth lowered, so its links can now go deeper.
            unmanagedObject = (FareTicker) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        FareTickerRealmProxyInterface unmanagedCopy = (FareTickerRealmProxyInterface) unmanagedObject;
        FareTickerRealmProxyInterface realmSource = (FareTickerRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$mCount(realmSource.realmGet$mCount());
        unmanagedCopy.realmSet$mDescription(realmSource.realmGet$mDescription());
        unmanagedCopy.realmSet$mName(realmSource.realmGet$mName());
        unmanagedCopy.realmSet$mFareName(realmSource.realmGet$mFareName());
        unmanagedCopy.realmSet$mFareNameAlias(realmSource.realmGet$mFareNameAlias());
        unmanagedCopy.realmSet$mType(realmSource.realmGet$mType());

        // Deep copy of mPrice
        unmanagedCopy.realmSet$mPrice(PriceRealmProxy.createDetachedCopy(realmSource.realmGet$mPrice(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$mColor(realmSource.realmGet$mColor());
        unmanagedCopy.realmSet$mAvailableStartTime(realmSource.realmGet$mAvailableStartTime());
        unmanagedCopy.realmSet$mAvailableEndTime(realmSource.realmGet$mAvailableEndTime());
        unmanagedCopy.realmSet$mRouteIdentifier(realmSource.realmGet$mRouteIdentifier());
        unmanagedCopy.realmSet$mRouteIdentifierAlias(realmSource.realmGet$mRouteIdentifierAlias());
        unmanagedCopy.realmSet$mAgency(realmSource.realmGet$mAgency());
        unmanagedCopy.realmSet$mPaymentMedium(realmSource.realmGet$mPaymentMedium());
        // The key is set here because the target is a plain FareTicker, not a managed proxy whose
        // key setter throws.
        unmanagedCopy.realmSet$mSku(realmSource.realmGet$mSku());
        // Returns the copy, which is also the object stored in the cache for realmObject.
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with the values of newObject,
     * nulls included, and returns realmObject. mSku is left alone because the row was found by
     * that key and its setter would throw.
     */
    static FareTicker update(Realm realm, FareTicker realmObject, FareTicker newObject, Map<RealmModel, RealmObjectProxy> cache) {
        FareTickerRealmProxyInterface realmObjectTarget = (FareTickerRealmProxyInterface) realmObject;
        FareTickerRealmProxyInterface realmObjectSource = (FareTickerRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$mCount(realmObjectSource.realmGet$mCount());
        realmObjectTarget.realmSet$mDescription(realmObjectSource.realmGet$mDescription());
        realmObjectTarget.realmSet$mName(realmObjectSource.realmGet$mName());
        realmObjectTarget.realmSet$mFareName(realmObjectSource.realmGet$mFareName());
        realmObjectTarget.realmSet$mFareNameAlias(realmObjectSource.realmGet$mFareNameAlias());
        realmObjectTarget.realmSet$mType(realmObjectSource.realmGet$mType());
        // A null Price clears the link; otherwise the cache is tried before anything is copied.
        Price mPriceObj = realmObjectSource.realmGet$mPrice();
        if (mPriceObj == null) {
            realmObjectTarget.realmSet$mPrice(null);
        } else {
            Price cachemPrice = (Price) cache.get(mPriceObj);
            if (cachemPrice != null) {
                realmObjectTarget.realmSet$mPrice(cachemPrice);
            } else {
                // The nested Price is always copied or updated with update true, whatever flag
                // started the outer call.
                realmObjectTarget.realmSet$mPrice(PriceRealmProxy.copyOrUpdate(realm, mPriceObj, true, cache));
            }
        }
        realmObjectTarget.realmSet$mColor(realmObjectSource.realmGet$mColor());
        realmObjectTarget.realmSet$mAvailableStartTime(realmObjectSource.realmGet$mAvailableStartTime());
        realmObjectTarget.realmSet$mAvailableEndTime(realmObjectSource.realmGet$mAvailableEndTime());
        realmObjectTarget.realmSet$mRouteIdentifier(realmObjectSource.realmGet$mRouteIdentifier());
        realmObjectTarget.realmSet$mRouteIdentifierAlias(realmObjectSource.realmGet$mRouteIdentifierAlias());
        realmObjectTarget.realmSet$mAgency(realmObjectSource.realmGet$mAgency());
        realmObjectTarget.realmSet$mPaymentMedium(realmObjectSource.realmGet$mPaymentMedium());
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * Returns null until realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Built from the realm path, table name and row index, the three values equals compares, so
     * two proxies for the same row hash alike even as different Java objects.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Uses the 17 and 31 scheme; a null path or table name adds 0 in its step.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row index into an int by XOR of its high and low halves, so row index 5
        // adds 5 and row index 4294967296 adds 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Proxies are equal when they point at the same row index in the same-named table of a realm
     * at the same path; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain FareTicker never equals a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        FareTickerRealmProxy aFareTicker = (FareTickerRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aFareTicker.proxyState.getRealm$realm().getPath();
        // Null-aware string comparison: two null paths count as equal, and a null against a
        // non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aFareTicker.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // Row indexes are compared last, once path and table name agree.
        if (proxyState.getRow$realm().getIndex() != aFareTicker.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
