// Stand-in for the proxy class Realm's annotation processor generates for Reason: the members the
// module mediator and the other proxies call. Without Realm's native core no Reason can be managed, so
// every member that would reach the core throws UnsupportedOperationException.
package io.realm;

import android.util.JsonReader;

import com.quatelin.paymodels.models.Reason;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.StandIn;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReasonRealmProxy extends Reason
{
	public static String getSimpleClassName() { return "Reason"; }
	public static List<String> getFieldNames() { return StandIn.fieldNames(Reason.class); }
	public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { throw StandIn.noCore(); }
	public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) { throw StandIn.noCore(); }
	public static Reason copyOrUpdate(Realm realm, Reason object, boolean update, Map<RealmModel, RealmObjectProxy> cache) { throw StandIn.noCore(); }
	public static long insert(Realm realm, Reason object, Map<RealmModel, Long> cache) { throw StandIn.noCore(); }
	public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { throw StandIn.noCore(); }
	public static long insertOrUpdate(Realm realm, Reason object, Map<RealmModel, Long> cache) { throw StandIn.noCore(); }
	public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { throw StandIn.noCore(); }
	public static Reason createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) { throw StandIn.noCore(); }
	public static Reason createUsingJsonStream(Realm realm, JsonReader reader) { throw StandIn.noCore(); }
	public static Reason createDetachedCopy(Reason object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) { throw StandIn.noCore(); }
}
