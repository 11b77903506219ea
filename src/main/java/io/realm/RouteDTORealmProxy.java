/*
 * Stores RouteDTO values as rows of a Realm table named "RouteDTO" with nine nullable columns: six
 * strings and three integers. RouteDTOColumnInfo resolves each column's index from the schema
 * once, and every proxy reads and writes its row through those indices and a ProxyState that
 * realm$injectObjectContext fills from BaseRealm.objectContext. The static helpers move data into
 * the table in four ways: from a JSONObject, from a JsonReader stream, by copying an object into a
 * managed one, or by writing native cells for bulk inserts. createDetachedCopy moves data back out
 * into plain objects. Proxies compare and hash by Realm path, table name and row index, never by
 * field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.quatelin.paymodels.models.fixedroute.RouteDTO;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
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
 * Managed form of RouteDTO: it overrides each realmGet$/realmSet$ accessor so that the values live
 * in a table row, not in Java fields. The static methods are entry points for creating, copying,
 * inserting and detaching RouteDTO data; none of them needs a proxy instance.
 */
public class RouteDTORealmProxy extends RouteDTO
        implements RealmObjectProxy, RouteDTORealmProxyInterface {

    /**
     * Holds the column index of each of the nine RouteDTO properties, looked up by property name
     * in the live schema. Accessors use these indices, so their order never has to match the order
     * in which properties are declared.
     */
    static final class RouteDTOColumnInfo extends ColumnInfo {
        /**
         * Each index field keeps the value addColumnDetails returned for that property and is only
         * reassigned by copy(ColumnInfo, ColumnInfo).
         */
        long deviceIdIndex;
        long timestampIndex;
        long routeIdIndex;
        long routeNameIndex;
        long lastStopIdIndex;
        long lastStopNameIndex;
        long fromIpIndex;
        long fromPortIndex;
        long currentStopNameIndex;

        /**
         * Builds the mapping from a schema that must contain a "RouteDTO" object schema with all
         * nine property names registered below.
         */
        RouteDTOColumnInfo(OsSchemaInfo schemaInfo) {
            // 9 is the number of columns this info tracks and matches the nine addColumnDetails
            // calls that follow; adding a property means raising this count too.
            super(9);
            // Every later index comes from this one object schema, so a property missing from it
            // fails here, not at the first field access.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RouteDTO");
            this.deviceIdIndex = addColumnDetails("deviceId", objectSchemaInfo);
            this.timestampIndex = addColumnDetails("timestamp", objectSchemaInfo);
            this.routeIdIndex = addColumnDetails("routeId", objectSchemaInfo);
            this.routeNameIndex = addColumnDetails("routeName", objectSchemaInfo);
            this.lastStopIdIndex = addColumnDetails("lastStopId", objectSchemaInfo);
            this.lastStopNameIndex = addColumnDetails("lastStopName", objectSchemaInfo);
            this.fromIpIndex = addColumnDetails("fromIp", objectSchemaInfo);
            this.fromPortIndex = addColumnDetails("fromPort", objectSchemaInfo);
            this.currentStopNameIndex = addColumnDetails("currentStopName", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the superclass copies its own state first, then
         * copy(src, this) fills in the nine index fields.
         */
        RouteDTOColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the new instance would keep every index field at zero, and every
            // accessor would then address the first column.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RouteDTOColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RouteDTOColumnInfo src = (RouteDTOColumnInfo) rawSrc;
            final RouteDTOColumnInfo dst = (RouteDTOColumnInfo) rawDst;
            dst.deviceIdIndex = src.deviceIdIndex;
            dst.timestampIndex = src.timestampIndex;
            dst.routeIdIndex = src.routeIdIndex;
            dst.routeNameIndex = src.routeNameIndex;
            dst.lastStopIdIndex = src.lastStopIdIndex;
            dst.lastStopNameIndex = src.lastStopNameIndex;
            dst.fromIpIndex = src.fromIpIndex;
            dst.fromPortIndex = src.fromPortIndex;
            dst.currentStopNameIndex = src.currentStopNameIndex;
        }
    }

    /**
     * Built once when the class loads and shared; getExpectedObjectSchemaInfo hands out this same
     * instance each time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext. Every accessor dereferences it, so it must be
     * injected before the first realmGet$ or realmSet$ call.
     */
    private RouteDTOColumnInfo columnInfo;
    /**
     * Carries the Realm, the Row, the default-value flag and the exclude list for this object. It
     * is null until realm$injectObjectContext runs, which is also how that method detects a second
     * call.
     */
    private ProxyState<RouteDTO> proxyState;

    /**
     * Package-private, so proxies come from Realm itself, not from application code. proxyState
     * must already be injected when this body runs; marking construction finished switches every
     * setter from the default-value path to the normal write path.
     */
    RouteDTORealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call is a no-op, so the state set on the first call is never replaced by
        // whatever context is staged later.
        if (this.proxyState != null) {
            return;
        }

        // Read once, so all five values below come from the same context snapshot.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RouteDTOColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RouteDTO>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setters called during construction write their values or drop them; see
        // the isUnderConstruction branch in each setter.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Recorded on the ProxyState only; no accessor in this class reads it.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$deviceId() {
        proxyState.getRealm$realm().checkIfValid();
        // The cast only tells the compiler the type, since getString already returns a String; the
        // column index comes from the injected columnInfo.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceIdIndex);
    }

    /**
     * Every setter in this class follows this two-path shape, so a change to this logic must be
     * made in all nine.
     */
    public void realmSet$deviceId(String value) {
        // While the object is still being built, writes go through the table with the row's index,
        // not through the row, and the trailing true flags the value as a default instead of an
        // ordinary change.
        if (proxyState.isUnderConstruction()) {
            // When the context does not accept defaults, values assigned during construction are
            // dropped, so the row keeps whatever it already held.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A null value clears the cell with setNull, because setString needs a real string;
            // this works only because the column was declared nullable.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.deviceIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal path after construction: the same validity check as the getters, then a direct
        // write to this proxy's row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deviceIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.deviceIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$timestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.timestampIndex);
    }

    /**
     * Same default-value and normal write paths as realmSet$deviceId, applied to timestampIndex.
     */
    public void realmSet$timestamp(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.timestampIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.timestampIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.timestampIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.timestampIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$routeId() {
        proxyState.getRealm$realm().checkIfValid();
        // Without this check an empty cell would be read with getLong and come back as 0, not
        // null.
        if (proxyState.getRow$realm().isNull(columnInfo.routeIdIndex)) {
            return null;
        }
        // The stored long is narrowed to int, so values written outside the int range wrap; for
        // example, 4294967297 reads back as 1. Setters in this class only ever store Integer
        // values, which always fit.
        return (int) proxyState.getRow$realm().getLong(columnInfo.routeIdIndex);
    }

    /**
     * The Integer unboxes and widens to long for setLong; null takes the setNull branch, so a
     * missing route id never becomes zero.
     */
    public void realmSet$routeId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.routeIdIndex, row.getIndex(), true);
            } else {
                // Values pass to the long column unchanged; for example, routeId 42 is stored as
                // 42L and realmGet$routeId returns 42.
                row.getTable().setLong(columnInfo.routeIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.routeIdIndex);
        } else {
            // Same validity check and direct row write as the string setters, with setLong in
            // place of setString.
            proxyState.getRow$realm().setLong(columnInfo.routeIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$routeName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.routeNameIndex);
    }

    /**
     * Same two-path setter shape, applied to routeNameIndex.
     */
    public void realmSet$routeName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.routeNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.routeNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.routeNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.routeNameIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$lastStopId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastStopIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.lastStopIdIndex);
    }

    /**
     * Same shape as realmSet$routeId, writing to lastStopIdIndex; null clears the cell.
     */
    public void realmSet$lastStopId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastStopIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.lastStopIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastStopIdIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.lastStopIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$lastStopName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.lastStopNameIndex);
    }

    /**
     * Same two-path setter shape, applied to lastStopNameIndex.
     */
    public void realmSet$lastStopName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastStopNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.lastStopNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastStopNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.lastStopNameIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$fromIp() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fromIpIndex);
    }

    /**
     * Stores any string or null in fromIpIndex; the content is never validated.
     */
    public void realmSet$fromIp(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fromIpIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fromIpIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fromIpIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.fromIpIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$fromPort() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.fromPortIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.fromPortIndex);
    }

    /**
     * Accepts any Integer, with no range check; for example, -1 or 70000 are stored as given.
     */
    public void realmSet$fromPort(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fromPortIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.fromPortIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fromPortIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.fromPortIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$currentStopName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currentStopNameIndex);
    }

    /**
     * Last of the nine setters; same two-path shape, applied to currentStopNameIndex.
     */
    public void realmSet$currentStopName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.currentStopNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.currentStopNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.currentStopNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.currentStopNameIndex, value);
        }
    }

    /**
     * Describes the table this class expects: property names and types in a fixed order, and the
     * three false flags leave each column without primary-key, index or required status. That is
     * why every accessor handles null and why the insert methods add a new row each time without
     * looking one up by key.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 9 matches the nine addPersistedProperty calls below; the count must change with them.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RouteDTO", 9, 0);
        // The names here must match the names RouteDTOColumnInfo looks up and the names in
        // FIELD_NAMES, or resolving a column fails.
        builder.addPersistedProperty("deviceId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("timestamp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("routeId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("routeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("lastStopId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("lastStopName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fromIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fromPort", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("currentStopName", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built when the class loaded, not a fresh build.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new RouteDTOColumnInfo from the given schema; nothing is cached here.
     */
    public static RouteDTOColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RouteDTOColumnInfo(schemaInfo);
    }

    /**
     * Must equal the table name used in createExpectedObjectSchemaInfo and RouteDTOColumnInfo.
     */
    public static String getSimpleClassName() {
        return "RouteDTO";
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot add or remove names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Lists the nine property names in the same order as the schema builder; it is filled once in
     * the static block below.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Sized for exactly nine entries.
        List<String> fieldNames = new ArrayList<String>(9);
        fieldNames.add("deviceId");
        fieldNames.add("timestamp");
        fieldNames.add("routeId");
        fieldNames.add("routeName");
        fieldNames.add("lastStopId");
        fieldNames.add("lastStopName");
        fieldNames.add("fromIp");
        fieldNames.add("fromPort");
        fieldNames.add("currentStopName");
        // Wrapped so that no caller of getFieldNames can change the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Creates a managed RouteDTO and copies every key present in the JSON into it. An absent key
     * leaves the column untouched, while an explicit JSON null stores null. The update flag is not
     * read in this method.
     */
    public static RouteDTO createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty exclude list means no field is excluded.
        final List<String> excludeFields = Collections.<String> emptyList();
        // The true argument lets values RouteDTO assigns while being constructed reach the row, so
        // keys missing from the JSON keep those values, not null.
        RouteDTO obj = realm.createObjectInternal(RouteDTO.class, true, excludeFields);
        final RouteDTORealmProxyInterface objProxy = (RouteDTORealmProxyInterface) obj;
        // has() and isNull() are checked separately, so a key set to null clears the column, while
        // a missing key is skipped and leaves the value set during construction.
        if (json.has("deviceId")) {
            if (json.isNull("deviceId")) {
                objProxy.realmSet$deviceId(null);
            } else {
                objProxy.realmSet$deviceId((String) json.getString("deviceId"));
            }
        }
        if (json.has("timestamp")) {
            if (json.isNull("timestamp")) {
                objProxy.realmSet$timestamp(null);
            } else {
                objProxy.realmSet$timestamp((String) json.getString("timestamp"));
            }
        }
        if (json.has("routeId")) {
            if (json.isNull("routeId")) {
                objProxy.realmSet$routeId(null);
            } else {
                // getInt also accepts a numeric string such as "7" and throws JSONException for
                // values it cannot convert. That exception escapes after the object has already
                // been created.
                objProxy.realmSet$routeId((int) json.getInt("routeId"));
            }
        }
        if (json.has("routeName")) {
            if (json.isNull("routeName")) {
                objProxy.realmSet$routeName(null);
            } else {
                objProxy.realmSet$routeName((String) json.getString("routeName"));
            }
        }
        if (json.has("lastStopId")) {
            if (json.isNull("lastStopId")) {
                objProxy.realmSet$lastStopId(null);
            } else {
                objProxy.realmSet$lastStopId((int) json.getInt("lastStopId"));
            }
        }
        if (json.has("lastStopName")) {
            if (json.isNull("lastStopName")) {
                objProxy.realmSet$lastStopName(null);
            } else {
                objProxy.realmSet$lastStopName((String) json.getString("lastStopName"));
            }
        }
        if (json.has("fromIp")) {
            if (json.isNull("fromIp")) {
                objProxy.realmSet$fromIp(null);
            } else {
                objProxy.realmSet$fromIp((String) json.getString("fromIp"));
            }
        }
        if (json.has("fromPort")) {
            if (json.isNull("fromPort")) {
                objProxy.realmSet$fromPort(null);
            } else {
                objProxy.realmSet$fromPort((int) json.getInt("fromPort"));
            }
        }
        if (json.has("currentStopName")) {
            if (json.isNull("currentStopName")) {
                objProxy.realmSet$currentStopName(null);
            } else {
                objProxy.realmSet$currentStopName((String) json.getString("currentStopName"));
            }
        }
        // All nine keys have been applied at this point; a JSON key outside this set is ignored.
        return obj;
    }

    /**
     * Parses one JSON object into a plain RouteDTO, then copies it into the Realm in a single
     * step. Unknown keys are skipped, and a repeated key keeps its last value. The reader must be
     * positioned at the start of an object.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RouteDTO createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain object here, so the setters below only fill fields; nothing touches the Realm
        // until copyToRealm at the end.
        RouteDTO obj = new RouteDTO();
        final RouteDTORealmProxyInterface objProxy = (RouteDTORealmProxyInterface) obj;
        // Throws IOException or IllegalStateException if the next token is not an object start;
        // nothing has been written by then.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("deviceId")) {
                // peek() is needed because nextString and nextInt would fail on a JSON null; that
                // case goes to the else branch.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$deviceId((String) reader.nextString());
                } else {
                    // The null token must still be consumed, or the next nextName() would fail.
                    reader.skipValue();
                    objProxy.realmSet$deviceId(null);
                }
            } else if (name.equals("timestamp")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$timestamp((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$timestamp(null);
                }
            } else if (name.equals("routeId")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt throws NumberFormatException for a value that cannot be read as an
                    // int, for example 3.5 or "abc", and so ends parsing.
                    objProxy.realmSet$routeId((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$routeId(null);
                }
            } else if (name.equals("routeName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$routeName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$routeName(null);
                }
            } else if (name.equals("lastStopId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$lastStopId((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$lastStopId(null);
                }
            } else if (name.equals("lastStopName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$lastStopName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$lastStopName(null);
                }
            } else if (name.equals("fromIp")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fromIp((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fromIp(null);
                }
            } else if (name.equals("fromPort")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fromPort((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fromPort(null);
                }
            } else if (name.equals("currentStopName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$currentStopName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$currentStopName(null);
                }
            } else {
                // Values for unknown names are skipped whole, including nested objects or arrays,
                // so extra keys in the stream are harmless.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is positioned after this object, for example on
        // the next element of an array.
        reader.endObject();
        // The managed copy is returned; the plain object built above is not kept.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed RouteDTO for the given object. An object already managed by a Realm at the
     * same path is returned as is, one managed on another thread is rejected, and anything else is
     * copied through the cache.
     */
    public static RouteDTO copyOrUpdate(Realm realm, RouteDTO object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only objects that are proxies with a Realm set can be managed; plain objects skip
        // straight to the cache lookup.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Thread ids are compared before paths, so an object from another thread is rejected
            // even when it comes from the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread and same path means the object already lives here, so no copy is made.
            // An object from a different path on the same thread falls through and is copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies, so an object met twice during one
        // copy operation maps to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RouteDTO) cachedRealmObject;
        } else {
            // The cache was just checked, so copy's own cache check finds nothing and a new row is
            // created.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row and copies all nine values into it through the accessors. The
     * source may be a plain object or a proxy, because both implement RouteDTORealmProxyInterface.
     */
    public static RouteDTO copy(Realm realm, RouteDTO newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RouteDTO) cachedRealmObject;
        } else {
            // false means the new object does not accept values assigned during construction, so
            // the row starts empty and takes only the copied values below.
            RouteDTO realmObject = realm.createObjectInternal(RouteDTO.class, false, Collections.<String>emptyList());
            // Cached before the fields are copied, so any lookup of the same source during this
            // copy returns this object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            RouteDTORealmProxyInterface realmObjectSource = (RouteDTORealmProxyInterface) newObject;
            RouteDTORealmProxyInterface realmObjectCopy = (RouteDTORealmProxyInterface) realmObject;

            // A null in the source becomes a null cell through the setter's null branch; each pair
            // below works the same way.
            realmObjectCopy.realmSet$deviceId(realmObjectSource.realmGet$deviceId());
            realmObjectCopy.realmSet$timestamp(realmObjectSource.realmGet$timestamp());
            realmObjectCopy.realmSet$routeId(realmObjectSource.realmGet$routeId());
            realmObjectCopy.realmSet$routeName(realmObjectSource.realmGet$routeName());
            realmObjectCopy.realmSet$lastStopId(realmObjectSource.realmGet$lastStopId());
            realmObjectCopy.realmSet$lastStopName(realmObjectSource.realmGet$lastStopName());
            realmObjectCopy.realmSet$fromIp(realmObjectSource.realmGet$fromIp());
            realmObjectCopy.realmSet$fromPort(realmObjectSource.realmGet$fromPort());
            realmObjectCopy.realmSet$currentStopName(realmObjectSource.realmGet$currentStopName());
            return realmObject;
        }
    }

    /**
     * Writes one object straight into native table cells, without building a proxy, and returns
     * its row index. The object's index is recorded in the cache, and null fields are left
     * unwritten.
     */
    public static long insert(Realm realm, RouteDTO object, Map<RealmModel, Long> cache) {
        // An object already managed at this Realm's path is not inserted again; its existing row
        // index is returned and the cache is left unchanged.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Looks up the table and column info for this call only; the bulk overload looks them up
        // once for all objects.
        Table table = realm.getTable(RouteDTO.class);
        long tableNativePtr = table.getNativePtr();
        RouteDTOColumnInfo columnInfo = (RouteDTOColumnInfo) realm.getSchema().getColumnInfo(RouteDTO.class);
        // Always a new row: there is no primary key to match on, so inserting the same plain
        // object twice in separate calls gives two rows.
        long rowIndex = OsObject.createRow(table);
        // Recorded before the values are written, so the cache holds the row index even if a later
        // write throws.
        cache.put(object, rowIndex);
        String realmGet$deviceId = ((RouteDTORealmProxyInterface)object).realmGet$deviceId();
        // Null values are skipped, not written, so the cell keeps the new row's initial value;
        // insertOrUpdate writes an explicit null here.
        if (realmGet$deviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, realmGet$deviceId, false);
        }
        String realmGet$timestamp = ((RouteDTORealmProxyInterface)object).realmGet$timestamp();
        if (realmGet$timestamp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timestampIndex, rowIndex, realmGet$timestamp, false);
        }
        // Read as Number so longValue() can widen it for the long column; for example, Integer 12
        // is stored as 12L.
        Number realmGet$routeId = ((RouteDTORealmProxyInterface)object).realmGet$routeId();
        if (realmGet$routeId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.routeIdIndex, rowIndex, realmGet$routeId.longValue(), false);
        }
        String realmGet$routeName = ((RouteDTORealmProxyInterface)object).realmGet$routeName();
        if (realmGet$routeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.routeNameIndex, rowIndex, realmGet$routeName, false);
        }
        Number realmGet$lastStopId = ((RouteDTORealmProxyInterface)object).realmGet$lastStopId();
        if (realmGet$lastStopId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lastStopIdIndex, rowIndex, realmGet$lastStopId.longValue(), false);
        }
        String realmGet$lastStopName = ((RouteDTORealmProxyInterface)object).realmGet$lastStopName();
        if (realmGet$lastStopName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastStopNameIndex, rowIndex, realmGet$lastStopName, false);
        }
        String realmGet$fromIp = ((RouteDTORealmProxyInterface)object).realmGet$fromIp();
        if (realmGet$fromIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fromIpIndex, rowIndex, realmGet$fromIp, false);
        }
        Number realmGet$fromPort = ((RouteDTORealmProxyInterface)object).realmGet$fromPort();
        if (realmGet$fromPort != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.fromPortIndex, rowIndex, realmGet$fromPort.longValue(), false);
        }
        String realmGet$currentStopName = ((RouteDTORealmProxyInterface)object).realmGet$currentStopName();
        if (realmGet$currentStopName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentStopNameIndex, rowIndex, realmGet$currentStopName, false);
        }
        // The index is valid only while the table's rows are not moved or deleted.
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, pointer and column info are looked up once, then each object
     * is written in turn. It returns nothing; the caller reads each row index from the cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Resolved once, outside the loop, so every object uses the same table and column indices.
        Table table = realm.getTable(RouteDTO.class);
        long tableNativePtr = table.getNativePtr();
        RouteDTOColumnInfo columnInfo = (RouteDTOColumnInfo) realm.getSchema().getColumnInfo(RouteDTO.class);
        RouteDTO object = null;
        while (objects.hasNext()) {
            object = (RouteDTO) objects.next();
            // An object already in the cache, either from earlier in this iterator or from an
            // earlier call sharing the map, is skipped; an object listed twice therefore produces
            // one row.
            if(cache.containsKey(object)) {
                continue;
            }
            // Managed objects at this path are only recorded with their existing row index, so
            // later duplicates of them hit the containsKey check above.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            // From here on the steps match the single-object insert: a new row, an entry in the
            // cache, and only the non-null fields written.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$deviceId = ((RouteDTORealmProxyInterface)object).realmGet$deviceId();
            if (realmGet$deviceId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, realmGet$deviceId, false);
            }
            String realmGet$timestamp = ((RouteDTORealmProxyInterface)object).realmGet$timestamp();
            if (realmGet$timestamp != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.timestampIndex, rowIndex, realmGet$timestamp, false);
            }
            Number realmGet$routeId = ((RouteDTORealmProxyInterface)object).realmGet$routeId();
            if (realmGet$routeId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.routeIdIndex, rowIndex, realmGet$routeId.longValue(), false);
            }
            String realmGet$routeName = ((RouteDTORealmProxyInterface)object).realmGet$routeName();
            if (realmGet$routeName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.routeNameIndex, rowIndex, realmGet$routeName, false);
            }
            Number realmGet$lastStopId = ((RouteDTORealmProxyInterface)object).realmGet$lastStopId();
            if (realmGet$lastStopId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.lastStopIdIndex, rowIndex, realmGet$lastStopId.longValue(), false);
            }
            String realmGet$lastStopName = ((RouteDTORealmProxyInterface)object).realmGet$lastStopName();
            if (realmGet$lastStopName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.lastStopNameIndex, rowIndex, realmGet$lastStopName, false);
            }
            String realmGet$fromIp = ((RouteDTORealmProxyInterface)object).realmGet$fromIp();
            if (realmGet$fromIp != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fromIpIndex, rowIndex, realmGet$fromIp, false);
            }
            Number realmGet$fromPort = ((RouteDTORealmProxyInterface)object).realmGet$fromPort();
            if (realmGet$fromPort != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.fromPortIndex, rowIndex, realmGet$fromPort.longValue(), false);
            }
            String realmGet$currentStopName = ((RouteDTORealmProxyInterface)object).realmGet$currentStopName();
            if (realmGet$currentStopName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.currentStopNameIndex, rowIndex, realmGet$currentStopName, false);
            }
        }
    }

    /**
     * Same flow as insert, except that each of the nine columns is written whether or not its
     * value is null. Every object not already managed at this path still gets a new row.
     */
    public static long insertOrUpdate(Realm realm, RouteDTO object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RouteDTO.class);
        long tableNativePtr = table.getNativePtr();
        RouteDTOColumnInfo columnInfo = (RouteDTOColumnInfo) realm.getSchema().getColumnInfo(RouteDTO.class);
        // A new row here too; no existing row is looked up, because the schema has no primary key.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$deviceId = ((RouteDTORealmProxyInterface)object).realmGet$deviceId();
        if (realmGet$deviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, realmGet$deviceId, false);
        } else {
            // The explicit null is the only difference from insert, which leaves null cells
            // unwritten.
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, false);
        }
        String realmGet$timestamp = ((RouteDTORealmProxyInterface)object).realmGet$timestamp();
        if (realmGet$timestamp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timestampIndex, rowIndex, realmGet$timestamp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timestampIndex, rowIndex, false);
        }
        Number realmGet$routeId = ((RouteDTORealmProxyInterface)object).realmGet$routeId();
        if (realmGet$routeId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.routeIdIndex, rowIndex, realmGet$routeId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.routeIdIndex, rowIndex, false);
        }
        String realmGet$routeName = ((RouteDTORealmProxyInterface)object).realmGet$routeName();
        if (realmGet$routeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.routeNameIndex, rowIndex, realmGet$routeName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.routeNameIndex, rowIndex, false);
        }
        Number realmGet$lastStopId = ((RouteDTORealmProxyInterface)object).realmGet$lastStopId();
        if (realmGet$lastStopId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lastStopIdIndex, rowIndex, realmGet$lastStopId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastStopIdIndex, rowIndex, false);
        }
        String realmGet$lastStopName = ((RouteDTORealmProxyInterface)object).realmGet$lastStopName();
        if (realmGet$lastStopName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastStopNameIndex, rowIndex, realmGet$lastStopName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastStopNameIndex, rowIndex, false);
        }
        String realmGet$fromIp = ((RouteDTORealmProxyInterface)object).realmGet$fromIp();
        if (realmGet$fromIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fromIpIndex, rowIndex, realmGet$fromIp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fromIpIndex, rowIndex, false);
        }
        Number realmGet$fromPort = ((RouteDTORealmProxyInterface)object).realmGet$fromPort();
        if (realmGet$fromPort != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.fromPortIndex, rowIndex, realmGet$fromPort.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fromPortIndex, rowIndex, false);
        }
        String realmGet$currentStopName = ((RouteDTORealmProxyInterface)object).realmGet$currentStopName();
        if (realmGet$currentStopName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentStopNameIndex, rowIndex, realmGet$currentStopName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.currentStopNameIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: table and column info are looked up once, the cache skips
     * repeated objects, and each new object gets a row with all nine columns written, nulls
     * included.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RouteDTO.class);
        long tableNativePtr = table.getNativePtr();
        RouteDTOColumnInfo columnInfo = (RouteDTOColumnInfo) realm.getSchema().getColumnInfo(RouteDTO.class);
        RouteDTO object = null;
        while (objects.hasNext()) {
            object = (RouteDTO) objects.next();
            // Shares the cache rule of the bulk insert, so an object seen earlier with this map is
            // not written again.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$deviceId = ((RouteDTORealmProxyInterface)object).realmGet$deviceId();
            if (realmGet$deviceId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, realmGet$deviceId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, false);
            }
            String realmGet$timestamp = ((RouteDTORealmProxyInterface)object).realmGet$timestamp();
            if (realmGet$timestamp != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.timestampIndex, rowIndex, realmGet$timestamp, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.timestampIndex, rowIndex, false);
            }
            Number realmGet$routeId = ((RouteDTORealmProxyInterface)object).realmGet$routeId();
            if (realmGet$routeId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.routeIdIndex, rowIndex, realmGet$routeId.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.routeIdIndex, rowIndex, false);
            }
            String realmGet$routeName = ((RouteDTORealmProxyInterface)object).realmGet$routeName();
            if (realmGet$routeName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.routeNameIndex, rowIndex, realmGet$routeName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.routeNameIndex, rowIndex, false);
            }
            Number realmGet$lastStopId = ((RouteDTORealmProxyInterface)object).realmGet$lastStopId();
            if (realmGet$lastStopId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.lastStopIdIndex, rowIndex, realmGet$lastStopId.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.lastStopIdIndex, rowIndex, false);
            }
            String realmGet$lastStopName = ((RouteDTORealmProxyInterface)object).realmGet$lastStopName();
            if (realmGet$lastStopName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.lastStopNameIndex, rowIndex, realmGet$lastStopName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.lastStopNameIndex, rowIndex, false);
            }
            String realmGet$fromIp = ((RouteDTORealmProxyInterface)object).realmGet$fromIp();
            if (realmGet$fromIp != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fromIpIndex, rowIndex, realmGet$fromIp, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.fromIpIndex, rowIndex, false);
            }
            Number realmGet$fromPort = ((RouteDTORealmProxyInterface)object).realmGet$fromPort();
            if (realmGet$fromPort != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.fromPortIndex, rowIndex, realmGet$fromPort.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.fromPortIndex, rowIndex, false);
            }
            String realmGet$currentStopName = ((RouteDTORealmProxyInterface)object).realmGet$currentStopName();
            if (realmGet$currentStopName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.currentStopNameIndex, rowIndex, realmGet$currentStopName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.currentStopNameIndex, rowIndex, false);
            }
        }
    }

    /**
     * Builds a plain RouteDTO holding the values of a managed one. The cache maps each source to
     * its copy and to the shallowest depth at which it was met, so a source reached again gets the
     * same copy.
     */
    public static RouteDTO createDetachedCopy(RouteDTO realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth is counted from the starting object; for example, with maxDepth 0 the starting
        // object at depth 0 is copied, and anything at depth 1 comes back as null. A null source
        // also gives null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // On the first visit the cache entry is created before the fields are copied, so a repeat
        // visit while copying finds this same instance.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RouteDTO unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RouteDTO();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // For example, a cached entry with minDepth 2 met again at depth 3 returns the
                // existing copy without re-reading the source.
                return (RouteDTO)cachedObject.object;
            } else {
                // Met at a shallower depth than before: the same instance is kept, its fields are
                // copied again, and minDepth is lowered so later visits compare against the new
                // depth.
                unmanagedObject = (RouteDTO)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        // The accessor calls below run on a plain object, so they only set fields; no Realm is
        // involved.
        RouteDTORealmProxyInterface unmanagedCopy = (RouteDTORealmProxyInterface) unmanagedObject;
        RouteDTORealmProxyInterface realmSource = (RouteDTORealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$deviceId(realmSource.realmGet$deviceId());
        unmanagedCopy.realmSet$timestamp(realmSource.realmGet$timestamp());
        unmanagedCopy.realmSet$routeId(realmSource.realmGet$routeId());
        unmanagedCopy.realmSet$routeName(realmSource.realmGet$routeName());
        unmanagedCopy.realmSet$lastStopId(realmSource.realmGet$lastStopId());
        unmanagedCopy.realmSet$lastStopName(realmSource.realmGet$lastStopName());
        unmanagedCopy.realmSet$fromIp(realmSource.realmGet$fromIp());
        unmanagedCopy.realmSet$fromPort(realmSource.realmGet$fromPort());
        unmanagedCopy.realmSet$currentStopName(realmSource.realmGet$currentStopName());

        // All nine properties are plain values, so there are no links to follow and currentDepth
        // is not passed any further.
        return unmanagedObject;
    }

    /**
     * Gives the static helpers access to the Realm and row behind this object, for example for the
     * path checks in copyOrUpdate and insert.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the object's identity, not its field values, so two proxies for the same row in the
     * same Realm file hash alike even when they are different Java objects.
     */
    @Override
    public int hashCode() {
        // Unlike the accessors, this does not call checkIfValid first.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 mixing; a null path or table name adds 0 at its step.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; for example, index 5 adds 5, while index
        // 4294967297 gives 4294967297 ^ 1 = 4294967296, which the int cast turns into 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same Realm path, table name and row index; the
     * field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is required to match exactly, so a plain RouteDTO never equals a proxy, even
        // with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        RouteDTORealmProxy aRouteDTO = (RouteDTORealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRouteDTO.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths count as equal, and one null path means not equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRouteDTO.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;

        // Checked last, after path and table agree; the same row index in another file or table
        // does not make two objects equal.
        if (proxyState.getRow$realm().getIndex() != aRouteDTO.proxyState.getRow$realm().getIndex())
            return false;

        return true;
    }

}
