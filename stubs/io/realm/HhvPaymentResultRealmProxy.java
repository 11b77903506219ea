// Stand-in for the proxy class Realm's annotation processor generates for HhvPaymentResult: the members the
// module mediator and the other proxies call. Without Realm's native core no HhvPaymentResult can be managed, so
// every member that would reach the core throws UnsupportedOperationException.
package io.realm;

import android.util.JsonReader;

import com.quatelin.paymodels.models.hhv.HhvPaymentResult;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.StandIn;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Unlike the generated proxy, this class does not implement RealmObjectProxy, so an instanceof
 * check against that interface fails.
 */
public class HhvPaymentResultRealmProxy extends HhvPaymentResult
{
	public static String getSimpleClassName() { return "HhvPaymentResult"; }
	public static List<String> getFieldNames() { return StandIn.fieldNames(HhvPaymentResult.class); }
	public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { throw StandIn.noCore(); }
	public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) { throw StandIn.noCore(); }
	public static HhvPaymentResult copyOrUpdate(Realm realm, HhvPaymentResult object, boolean update, Map<RealmModel, RealmObjectProxy> cache) { throw StandIn.noCore(); }
	public static long insert(Realm realm, HhvPaymentResult object, Map<RealmModel, Long> cache) { throw StandIn.noCore(); }
	public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { throw StandIn.noCore(); }
	public static long insertOrUpdate(Realm realm, HhvPaymentResult object, Map<RealmModel, Long> cache) { throw StandIn.noCore(); }
	public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { throw StandIn.noCore(); }
	public static HhvPaymentResult createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) { throw StandIn.noCore(); }
	public static HhvPaymentResult createUsingJsonStream(Realm realm, JsonReader reader) { throw StandIn.noCore(); }
	/**
	 * Realm returns null for a null object or depth past maxDepth; this stub throws anyway.
	 */
	public static HhvPaymentResult createDetachedCopy(HhvPaymentResult object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) { throw StandIn.noCore(); }
}
