/*
 * Routes Realm operations for 23 model classes to the proxy class that implements each one. The
 * models come from three packages: 13 from models, 5 from models.fixedroute and 5 from models.hhv.
 * A static registry lists the models. Each dispatch method first resolves a model Class, either
 * from its argument or from the object it is given, and then walks an if/else chain in the
 * registry's order to call the matching proxy's static method. Any class that no branch matches
 * throws the base class's missing-proxy exception. The bulk inserts choose one proxy from the
 * first element and hand the remaining elements to it through a shared iterator and cache, while
 * newInstance passes the row data through a context object that it sets and then clears.
 */
package io.realm;

import android.util.JsonReader;

import com.quatelin.paymodels.models.Coupon;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Extra;
import com.quatelin.paymodels.models.ExtraSelection;
import com.quatelin.paymodels.models.LogMessage;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.Reason;
import com.quatelin.paymodels.models.RestCall;
import com.quatelin.paymodels.models.RestQuery;
import com.quatelin.paymodels.models.SmartCard;
import com.quatelin.paymodels.models.Transaction;
import com.quatelin.paymodels.models.TripManifest;
import com.quatelin.paymodels.models.fixedroute.FareTicker;
import com.quatelin.paymodels.models.fixedroute.LocationDTO;
import com.quatelin.paymodels.models.fixedroute.Price;
import com.quatelin.paymodels.models.fixedroute.RouteDTO;
import com.quatelin.paymodels.models.fixedroute.SmartcardTapDTO;
import com.quatelin.paymodels.models.hhv.HhvPayment;
import com.quatelin.paymodels.models.hhv.HhvPaymentResult;
import com.quatelin.paymodels.models.hhv.HhvTransaction;
import com.quatelin.paymodels.models.hhv.Rider;
import com.quatelin.paymodels.models.hhv.TripInfo;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares the Realm module for the model set below. Each override answers a request from the
 * RealmProxyMediator base type by forwarding it to the single proxy type that owns the requested
 * model. Adding or removing a model therefore means editing MODEL_CLASSES, the schema map and
 * every if/else chain together. A model left out of one chain reaches that chain's final else and
 * throws, even if the other chains know it.
 */
@RealmModule
class PayModelsRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the fixed registry of the 23 model classes this mediator can route. The static
     * initializer below fills it once, before any instance method can run, and nothing changes it
     * afterwards, so getModelClasses can return it without copying.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The capacity of 23 matches the number of add calls below. HashSet rounds 23 up to a
        // 32-bucket table, and with the default 0.75 load factor the resize threshold is 24, so
        // all 23 entries fit without a rehash.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(23);
        // Insertion order has no meaning in a HashSet. The order here only mirrors the branch
        // order used by every dispatch method, which makes the lists easy to compare side by side.
        // Adding the same class twice would leave the set unchanged.
        modelClasses.add(HhvTransaction.class);
        modelClasses.add(RestCall.class);
        modelClasses.add(Price.class);
        modelClasses.add(LogMessage.class);
        // SmartcardTapDTO comes from the fixedroute package. It is a separate entry from SmartCard
        // further down, and each of the two has its own branch in every chain.
        modelClasses.add(SmartcardTapDTO.class);
        modelClasses.add(Transaction.class);
        modelClasses.add(Rider.class);
        modelClasses.add(Reason.class);
        // The hhv package contributes HhvTransaction, Rider, HhvPayment, TripInfo and
        // HhvPaymentResult. Each of them also has its own proxy type and its own branch in every
        // chain.
        modelClasses.add(HhvPayment.class);
        modelClasses.add(LocationDTO.class);
        modelClasses.add(RestQuery.class);
        modelClasses.add(ExtraSelection.class);
        modelClasses.add(TripInfo.class);
        modelClasses.add(Driver.class);
        modelClasses.add(Payment.class);
        modelClasses.add(FareTicker.class);
        modelClasses.add(HhvPaymentResult.class);
        modelClasses.add(Customer.class);
        modelClasses.add(Coupon.class);
        modelClasses.add(Extra.class);
        modelClasses.add(RouteDTO.class);
        // SmartCard, from the top-level models package, differs from SmartcardTapDTO in both case
        // and package. An equals test on Class never confuses the two.
        modelClasses.add(SmartCard.class);
        modelClasses.add(TripManifest.class);
        // The set is wrapped as an unmodifiable view, so an add or remove through getModelClasses
        // throws UnsupportedOperationException instead of changing which models the mediator
        // reports. The local modelClasses goes out of scope here, so no code keeps a writable
        // reference to the backing set.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds the expected schema for every model by asking each proxy for its own
     * OsObjectSchemaInfo. A new map is made on every call, so a caller may change the result
     * without affecting later calls or the registry. The keys name the same 23 classes as
     * MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Uses the same sizing as the registry: a requested capacity of 23 becomes a 32-bucket
        // table with a threshold of 24, so the 23 puts below never trigger a resize.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(23);
        // Each put stores the schema description returned by that model's proxy. A second put with
        // the same key would replace the first value, so each class appears once, paired with its
        // own proxy's info.
        infoMap.put(HhvTransaction.class, HhvTransactionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RestCall.class, RestCallRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Price.class, PriceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LogMessage.class, LogMessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SmartcardTapDTO.class, SmartcardTapDTORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Transaction.class, TransactionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Rider.class, RiderRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Reason.class, ReasonRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(HhvPayment.class, HhvPaymentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LocationDTO.class, LocationDTORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RestQuery.class, RestQueryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ExtraSelection.class, ExtraSelectionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TripInfo.class, TripInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Driver.class, DriverRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Payment.class, PaymentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FareTicker.class, FareTickerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(HhvPaymentResult.class, HhvPaymentResultRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Customer.class, CustomerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Coupon.class, CouponRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Extra.class, ExtraRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RouteDTO.class, RouteDTORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SmartCard.class, SmartCardRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TripManifest.class, TripManifestRealmProxy.getExpectedObjectSchemaInfo());
        // The result is a plain HashMap rather than a view, and the caller owns it from here on.
        return infoMap;
    }

    /**
     * Returns the column layout for one model, which the model's proxy builds from the supplied
     * schema info. schemaInfo is passed through unchanged and nothing is cached here, so each call
     * reflects the schema the caller passes at that time.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base-class check runs before any comparison, so an argument it rejects never reaches
        // the chain below.
        checkClass(clazz);

        // Branches compare with equals on Class, which is an exact match: a subclass of
        // HhvTransaction does not enter this branch. The first matching branch returns. Because
        // the 23 classes are distinct, the order of the tests changes only how many comparisons
        // run, not which proxy is chosen.
        if (clazz.equals(HhvTransaction.class)) {
            return HhvTransactionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RestCall.class)) {
            return RestCallRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Price.class)) {
            return PriceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LogMessage.class)) {
            return LogMessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            return SmartcardTapDTORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Transaction.class)) {
            return TransactionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Rider.class)) {
            return RiderRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Reason.class)) {
            return ReasonRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HhvPayment.class)) {
            return HhvPaymentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LocationDTO.class)) {
            return LocationDTORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RestQuery.class)) {
            return RestQueryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ExtraSelection.class)) {
            return ExtraSelectionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TripInfo.class)) {
            return TripInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Driver.class)) {
            return DriverRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Payment.class)) {
            return PaymentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(FareTicker.class)) {
            return FareTickerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HhvPaymentResult.class)) {
            return HhvPaymentResultRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Customer.class)) {
            return CustomerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Coupon.class)) {
            return CouponRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Extra.class)) {
            return ExtraRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RouteDTO.class)) {
            return RouteDTORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SmartCard.class)) {
            return SmartCardRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TripManifest.class)) {
            // TripManifest is the last of the 23 tests, so resolving it costs 23 equals calls.
            // That is the worst case for a supported class in every chain of this shape.
            return TripManifestRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Any class outside the 23 lands here. The exception object comes from the base-class
            // helper and is thrown from this method, so the caller gets an exception rather than a
            // null ColumnInfo.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the field-name list supplied by the matching model's proxy. The list is handed back
     * exactly as the proxy returns it, with no copy made here, so whether a caller may modify it
     * depends on the proxy.
     */
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        // This is the same guard used by the other Class-based entry points: checkClass runs
        // first, then the exact-match chain.
        checkClass(clazz);

        if (clazz.equals(HhvTransaction.class)) {
            return HhvTransactionRealmProxy.getFieldNames();
        } else if (clazz.equals(RestCall.class)) {
            return RestCallRealmProxy.getFieldNames();
        } else if (clazz.equals(Price.class)) {
            return PriceRealmProxy.getFieldNames();
        } else if (clazz.equals(LogMessage.class)) {
            return LogMessageRealmProxy.getFieldNames();
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            return SmartcardTapDTORealmProxy.getFieldNames();
        } else if (clazz.equals(Transaction.class)) {
            return TransactionRealmProxy.getFieldNames();
        } else if (clazz.equals(Rider.class)) {
            return RiderRealmProxy.getFieldNames();
        } else if (clazz.equals(Reason.class)) {
            return ReasonRealmProxy.getFieldNames();
        } else if (clazz.equals(HhvPayment.class)) {
            return HhvPaymentRealmProxy.getFieldNames();
        } else if (clazz.equals(LocationDTO.class)) {
            return LocationDTORealmProxy.getFieldNames();
        } else if (clazz.equals(RestQuery.class)) {
            return RestQueryRealmProxy.getFieldNames();
        } else if (clazz.equals(ExtraSelection.class)) {
            return ExtraSelectionRealmProxy.getFieldNames();
        } else if (clazz.equals(TripInfo.class)) {
            return TripInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(Driver.class)) {
            return DriverRealmProxy.getFieldNames();
        } else if (clazz.equals(Payment.class)) {
            return PaymentRealmProxy.getFieldNames();
        } else if (clazz.equals(FareTicker.class)) {
            return FareTickerRealmProxy.getFieldNames();
        } else if (clazz.equals(HhvPaymentResult.class)) {
            return HhvPaymentResultRealmProxy.getFieldNames();
        } else if (clazz.equals(Customer.class)) {
            return CustomerRealmProxy.getFieldNames();
        } else if (clazz.equals(Coupon.class)) {
            return CouponRealmProxy.getFieldNames();
        } else if (clazz.equals(Extra.class)) {
            return ExtraRealmProxy.getFieldNames();
        } else if (clazz.equals(RouteDTO.class)) {
            return RouteDTORealmProxy.getFieldNames();
        } else if (clazz.equals(SmartCard.class)) {
            return SmartCardRealmProxy.getFieldNames();
        } else if (clazz.equals(TripManifest.class)) {
            return TripManifestRealmProxy.getFieldNames();
        } else {
            // An unsupported class gets the same missing-proxy exception as in the other dispatch
            // methods. Nothing is returned for it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the simple class name that each model's proxy reports. The name is taken from the
     * proxy rather than from clazz.getSimpleName(), so it is whatever the proxy defines.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // Only model classes match here. Passing a proxy class such as
        // HhvTransactionRealmProxy.class would match no branch, so a caller holding an instance
        // must reduce it to its model class first.
        if (clazz.equals(HhvTransaction.class)) {
            return HhvTransactionRealmProxy.getSimpleClassName();
        } else if (clazz.equals(RestCall.class)) {
            return RestCallRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Price.class)) {
            return PriceRealmProxy.getSimpleClassName();
        } else if (clazz.equals(LogMessage.class)) {
            return LogMessageRealmProxy.getSimpleClassName();
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            return SmartcardTapDTORealmProxy.getSimpleClassName();
        } else if (clazz.equals(Transaction.class)) {
            return TransactionRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Rider.class)) {
            return RiderRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Reason.class)) {
            return ReasonRealmProxy.getSimpleClassName();
        } else if (clazz.equals(HhvPayment.class)) {
            return HhvPaymentRealmProxy.getSimpleClassName();
        } else if (clazz.equals(LocationDTO.class)) {
            return LocationDTORealmProxy.getSimpleClassName();
        } else if (clazz.equals(RestQuery.class)) {
            return RestQueryRealmProxy.getSimpleClassName();
        } else if (clazz.equals(ExtraSelection.class)) {
            return ExtraSelectionRealmProxy.getSimpleClassName();
        } else if (clazz.equals(TripInfo.class)) {
            return TripInfoRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Driver.class)) {
            return DriverRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Payment.class)) {
            return PaymentRealmProxy.getSimpleClassName();
        } else if (clazz.equals(FareTicker.class)) {
            return FareTickerRealmProxy.getSimpleClassName();
        } else if (clazz.equals(HhvPaymentResult.class)) {
            return HhvPaymentResultRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Customer.class)) {
            return CustomerRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Coupon.class)) {
            return CouponRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Extra.class)) {
            return ExtraRealmProxy.getSimpleClassName();
        } else if (clazz.equals(RouteDTO.class)) {
            return RouteDTORealmProxy.getSimpleClassName();
        } else if (clazz.equals(SmartCard.class)) {
            return SmartCardRealmProxy.getSimpleClassName();
        } else if (clazz.equals(TripManifest.class)) {
            return TripManifestRealmProxy.getSimpleClassName();
        } else {
            // A class outside the registry throws here instead of returning a name.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy of the requested model bound to a row of the given realm. The realm, row,
     * column info, default-value flag and excluded fields are not passed to the constructor.
     * Instead they are placed in the shared object context just before construction and removed in
     * the finally block, so they exist there only for the length of this call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Takes the context object from BaseRealm.objectContext. The same object is filled and
        // then cleared below, and the finally block runs on every exit path, including thrown
        // exceptions.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass runs, and the cast of baseRealm to BaseRealm
            // happens here first. A baseRealm of any other type throws ClassCastException at this
            // point, and the finally block still runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // The class check comes after the context is set, so a rejected class still passes
            // through the finally block, which empties the context for the next caller.
            checkClass(clazz);

            if (clazz.equals(HhvTransaction.class)) {
                // Proxy types are subclasses of their model types, as the getSuperclass()
                // reduction used elsewhere relies on. clazz.cast therefore succeeds, and the
                // caller receives, for example, a HhvTransactionRealmProxy typed as
                // HhvTransaction.
                return clazz.cast(new HhvTransactionRealmProxy());
            } else if (clazz.equals(RestCall.class)) {
                return clazz.cast(new RestCallRealmProxy());
            } else if (clazz.equals(Price.class)) {
                return clazz.cast(new PriceRealmProxy());
            } else if (clazz.equals(LogMessage.class)) {
                return clazz.cast(new LogMessageRealmProxy());
            } else if (clazz.equals(SmartcardTapDTO.class)) {
                return clazz.cast(new SmartcardTapDTORealmProxy());
            } else if (clazz.equals(Transaction.class)) {
                return clazz.cast(new TransactionRealmProxy());
            } else if (clazz.equals(Rider.class)) {
                return clazz.cast(new RiderRealmProxy());
            } else if (clazz.equals(Reason.class)) {
                return clazz.cast(new ReasonRealmProxy());
            } else if (clazz.equals(HhvPayment.class)) {
                return clazz.cast(new HhvPaymentRealmProxy());
            } else if (clazz.equals(LocationDTO.class)) {
                return clazz.cast(new LocationDTORealmProxy());
            } else if (clazz.equals(RestQuery.class)) {
                return clazz.cast(new RestQueryRealmProxy());
            } else if (clazz.equals(ExtraSelection.class)) {
                return clazz.cast(new ExtraSelectionRealmProxy());
            } else if (clazz.equals(TripInfo.class)) {
                return clazz.cast(new TripInfoRealmProxy());
            } else if (clazz.equals(Driver.class)) {
                return clazz.cast(new DriverRealmProxy());
            } else if (clazz.equals(Payment.class)) {
                return clazz.cast(new PaymentRealmProxy());
            } else if (clazz.equals(FareTicker.class)) {
                return clazz.cast(new FareTickerRealmProxy());
            } else if (clazz.equals(HhvPaymentResult.class)) {
                return clazz.cast(new HhvPaymentResultRealmProxy());
            } else if (clazz.equals(Customer.class)) {
                return clazz.cast(new CustomerRealmProxy());
            } else if (clazz.equals(Coupon.class)) {
                return clazz.cast(new CouponRealmProxy());
            } else if (clazz.equals(Extra.class)) {
                return clazz.cast(new ExtraRealmProxy());
            } else if (clazz.equals(RouteDTO.class)) {
                return clazz.cast(new RouteDTORealmProxy());
            } else if (clazz.equals(SmartCard.class)) {
                return clazz.cast(new SmartCardRealmProxy());
            } else if (clazz.equals(TripManifest.class)) {
                return clazz.cast(new TripManifestRealmProxy());
            } else {
                // For an unsupported class no proxy is built. The exception leaves through the
                // finally block, which still clears the context.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // This clear pairs with the set call above. Without it, the realm and row from this
            // call would remain in the context and could be read while the next object is built.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable registry itself. Every call yields the same instance, and
     * the registry cannot be changed through it.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into the realm, or updates the existing copy when update is true, through
     * the matching proxy. There is no checkClass call here because the model class is derived from
     * obj itself. A derived class outside the 23 falls through to the final else.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // Consider a Coupon. An unmanaged Coupon has getClass() equal to Coupon.class and is used
        // as is. A managed CouponRealmProxy is reduced by getSuperclass() to Coupon.class. Both
        // reach the Coupon branch. A plain subclass of Coupon that is not a proxy keeps its own
        // class and matches nothing.
        if (clazz.equals(HhvTransaction.class)) {
            // update and cache go to the proxy unchanged. The cache belongs to the caller and maps
            // models to proxies, so any entries the proxy adds are visible to the caller after
            // this returns.
            return clazz.cast(io.realm.HhvTransactionRealmProxy.copyOrUpdate(realm, (HhvTransaction) obj, update, cache));
        } else if (clazz.equals(RestCall.class)) {
            return clazz.cast(io.realm.RestCallRealmProxy.copyOrUpdate(realm, (RestCall) obj, update, cache));
        } else if (clazz.equals(Price.class)) {
            return clazz.cast(io.realm.PriceRealmProxy.copyOrUpdate(realm, (Price) obj, update, cache));
        } else if (clazz.equals(LogMessage.class)) {
            return clazz.cast(io.realm.LogMessageRealmProxy.copyOrUpdate(realm, (LogMessage) obj, update, cache));
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            return clazz.cast(io.realm.SmartcardTapDTORealmProxy.copyOrUpdate(realm, (SmartcardTapDTO) obj, update, cache));
        } else if (clazz.equals(Transaction.class)) {
            return clazz.cast(io.realm.TransactionRealmProxy.copyOrUpdate(realm, (Transaction) obj, update, cache));
        } else if (clazz.equals(Rider.class)) {
            return clazz.cast(io.realm.RiderRealmProxy.copyOrUpdate(realm, (Rider) obj, update, cache));
        } else if (clazz.equals(Reason.class)) {
            return clazz.cast(io.realm.ReasonRealmProxy.copyOrUpdate(realm, (Reason) obj, update, cache));
        } else if (clazz.equals(HhvPayment.class)) {
            return clazz.cast(io.realm.HhvPaymentRealmProxy.copyOrUpdate(realm, (HhvPayment) obj, update, cache));
        } else if (clazz.equals(LocationDTO.class)) {
            return clazz.cast(io.realm.LocationDTORealmProxy.copyOrUpdate(realm, (LocationDTO) obj, update, cache));
        } else if (clazz.equals(RestQuery.class)) {
            return clazz.cast(io.realm.RestQueryRealmProxy.copyOrUpdate(realm, (RestQuery) obj, update, cache));
        } else if (clazz.equals(ExtraSelection.class)) {
            return clazz.cast(io.realm.ExtraSelectionRealmProxy.copyOrUpdate(realm, (ExtraSelection) obj, update, cache));
        } else if (clazz.equals(TripInfo.class)) {
            return clazz.cast(io.realm.TripInfoRealmProxy.copyOrUpdate(realm, (TripInfo) obj, update, cache));
        } else if (clazz.equals(Driver.class)) {
            return clazz.cast(io.realm.DriverRealmProxy.copyOrUpdate(realm, (Driver) obj, update, cache));
        } else if (clazz.equals(Payment.class)) {
            return clazz.cast(io.realm.PaymentRealmProxy.copyOrUpdate(realm, (Payment) obj, update, cache));
        } else if (clazz.equals(FareTicker.class)) {
            return clazz.cast(io.realm.FareTickerRealmProxy.copyOrUpdate(realm, (FareTicker) obj, update, cache));
        } else if (clazz.equals(HhvPaymentResult.class)) {
            return clazz.cast(io.realm.HhvPaymentResultRealmProxy.copyOrUpdate(realm, (HhvPaymentResult) obj, update, cache));
        } else if (clazz.equals(Customer.class)) {
            return clazz.cast(io.realm.CustomerRealmProxy.copyOrUpdate(realm, (Customer) obj, update, cache));
        } else if (clazz.equals(Coupon.class)) {
            return clazz.cast(io.realm.CouponRealmProxy.copyOrUpdate(realm, (Coupon) obj, update, cache));
        } else if (clazz.equals(Extra.class)) {
            return clazz.cast(io.realm.ExtraRealmProxy.copyOrUpdate(realm, (Extra) obj, update, cache));
        } else if (clazz.equals(RouteDTO.class)) {
            return clazz.cast(io.realm.RouteDTORealmProxy.copyOrUpdate(realm, (RouteDTO) obj, update, cache));
        } else if (clazz.equals(SmartCard.class)) {
            return clazz.cast(io.realm.SmartCardRealmProxy.copyOrUpdate(realm, (SmartCard) obj, update, cache));
        } else if (clazz.equals(TripManifest.class)) {
            return clazz.cast(io.realm.TripManifestRealmProxy.copyOrUpdate(realm, (TripManifest) obj, update, cache));
        } else {
            // An object whose derived class is not registered throws here, before this method
            // calls any proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object through its proxy's insert and returns nothing. The cache maps models to
     * Long values; it belongs to the caller and is passed to the proxy, so the caller sees any
     * entries the proxy adds.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        // Routing matches copyOrUpdate: a proxy instance is reduced to its model class by
        // getSuperclass(), and an unmanaged model object is used with its own class.
        if (clazz.equals(HhvTransaction.class)) {
            io.realm.HhvTransactionRealmProxy.insert(realm, (HhvTransaction) object, cache);
        } else if (clazz.equals(RestCall.class)) {
            io.realm.RestCallRealmProxy.insert(realm, (RestCall) object, cache);
        } else if (clazz.equals(Price.class)) {
            io.realm.PriceRealmProxy.insert(realm, (Price) object, cache);
        } else if (clazz.equals(LogMessage.class)) {
            io.realm.LogMessageRealmProxy.insert(realm, (LogMessage) object, cache);
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            io.realm.SmartcardTapDTORealmProxy.insert(realm, (SmartcardTapDTO) object, cache);
        } else if (clazz.equals(Transaction.class)) {
            io.realm.TransactionRealmProxy.insert(realm, (Transaction) object, cache);
        } else if (clazz.equals(Rider.class)) {
            io.realm.RiderRealmProxy.insert(realm, (Rider) object, cache);
        } else if (clazz.equals(Reason.class)) {
            io.realm.ReasonRealmProxy.insert(realm, (Reason) object, cache);
        } else if (clazz.equals(HhvPayment.class)) {
            io.realm.HhvPaymentRealmProxy.insert(realm, (HhvPayment) object, cache);
        } else if (clazz.equals(LocationDTO.class)) {
            io.realm.LocationDTORealmProxy.insert(realm, (LocationDTO) object, cache);
        } else if (clazz.equals(RestQuery.class)) {
            io.realm.RestQueryRealmProxy.insert(realm, (RestQuery) object, cache);
        } else if (clazz.equals(ExtraSelection.class)) {
            io.realm.ExtraSelectionRealmProxy.insert(realm, (ExtraSelection) object, cache);
        } else if (clazz.equals(TripInfo.class)) {
            io.realm.TripInfoRealmProxy.insert(realm, (TripInfo) object, cache);
        } else if (clazz.equals(Driver.class)) {
            io.realm.DriverRealmProxy.insert(realm, (Driver) object, cache);
        } else if (clazz.equals(Payment.class)) {
            io.realm.PaymentRealmProxy.insert(realm, (Payment) object, cache);
        } else if (clazz.equals(FareTicker.class)) {
            io.realm.FareTickerRealmProxy.insert(realm, (FareTicker) object, cache);
        } else if (clazz.equals(HhvPaymentResult.class)) {
            io.realm.HhvPaymentResultRealmProxy.insert(realm, (HhvPaymentResult) object, cache);
        } else if (clazz.equals(Customer.class)) {
            io.realm.CustomerRealmProxy.insert(realm, (Customer) object, cache);
        } else if (clazz.equals(Coupon.class)) {
            io.realm.CouponRealmProxy.insert(realm, (Coupon) object, cache);
        } else if (clazz.equals(Extra.class)) {
            io.realm.ExtraRealmProxy.insert(realm, (Extra) object, cache);
        } else if (clazz.equals(RouteDTO.class)) {
            io.realm.RouteDTORealmProxy.insert(realm, (RouteDTO) object, cache);
        } else if (clazz.equals(SmartCard.class)) {
            io.realm.SmartCardRealmProxy.insert(realm, (SmartCard) object, cache);
        } else if (clazz.equals(TripManifest.class)) {
            io.realm.TripManifestRealmProxy.insert(realm, (TripManifest) object, cache);
        } else {
            // An unregistered class throws here, so nothing is handed to a proxy for it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Performs a bulk insert. The class of the first element selects one proxy, which then takes
     * over the rest of the iteration. This method does not test the class of any element after the
     * first.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // A single iterator is shared between both proxy calls. The first element is consumed
        // below with next(), so the iterator overload continues from the second element instead of
        // starting over.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache capacity equals the collection size; for example, 10 objects request capacity
        // 10, which HashMap rounds up to 16 buckets. One cache serves both the single-object call
        // and the iterator call, so entries written for the first element remain visible while the
        // rest are inserted.
        Map<RealmModel,Long> cache = new HashMap<RealmModel,Long>(objects.size());
        // An empty collection skips everything: no class is resolved, no proxy is called and no
        // exception is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // The first element is routed exactly as in the single-object insert. An unsupported
            // first element throws before the second element is looked at.
            if (clazz.equals(HhvTransaction.class)) {
                io.realm.HhvTransactionRealmProxy.insert(realm, (HhvTransaction) object, cache);
            } else if (clazz.equals(RestCall.class)) {
                io.realm.RestCallRealmProxy.insert(realm, (RestCall) object, cache);
            } else if (clazz.equals(Price.class)) {
                io.realm.PriceRealmProxy.insert(realm, (Price) object, cache);
            } else if (clazz.equals(LogMessage.class)) {
                io.realm.LogMessageRealmProxy.insert(realm, (LogMessage) object, cache);
            } else if (clazz.equals(SmartcardTapDTO.class)) {
                io.realm.SmartcardTapDTORealmProxy.insert(realm, (SmartcardTapDTO) object, cache);
            } else if (clazz.equals(Transaction.class)) {
                io.realm.TransactionRealmProxy.insert(realm, (Transaction) object, cache);
            } else if (clazz.equals(Rider.class)) {
                io.realm.RiderRealmProxy.insert(realm, (Rider) object, cache);
            } else if (clazz.equals(Reason.class)) {
                io.realm.ReasonRealmProxy.insert(realm, (Reason) object, cache);
            } else if (clazz.equals(HhvPayment.class)) {
                io.realm.HhvPaymentRealmProxy.insert(realm, (HhvPayment) object, cache);
            } else if (clazz.equals(LocationDTO.class)) {
                io.realm.LocationDTORealmProxy.insert(realm, (LocationDTO) object, cache);
            } else if (clazz.equals(RestQuery.class)) {
                io.realm.RestQueryRealmProxy.insert(realm, (RestQuery) object, cache);
            } else if (clazz.equals(ExtraSelection.class)) {
                io.realm.ExtraSelectionRealmProxy.insert(realm, (ExtraSelection) object, cache);
            } else if (clazz.equals(TripInfo.class)) {
                io.realm.TripInfoRealmProxy.insert(realm, (TripInfo) object, cache);
            } else if (clazz.equals(Driver.class)) {
                io.realm.DriverRealmProxy.insert(realm, (Driver) object, cache);
            } else if (clazz.equals(Payment.class)) {
                io.realm.PaymentRealmProxy.insert(realm, (Payment) object, cache);
            } else if (clazz.equals(FareTicker.class)) {
                io.realm.FareTickerRealmProxy.insert(realm, (FareTicker) object, cache);
            } else if (clazz.equals(HhvPaymentResult.class)) {
                io.realm.HhvPaymentResultRealmProxy.insert(realm, (HhvPaymentResult) object, cache);
            } else if (clazz.equals(Customer.class)) {
                io.realm.CustomerRealmProxy.insert(realm, (Customer) object, cache);
            } else if (clazz.equals(Coupon.class)) {
                io.realm.CouponRealmProxy.insert(realm, (Coupon) object, cache);
            } else if (clazz.equals(Extra.class)) {
                io.realm.ExtraRealmProxy.insert(realm, (Extra) object, cache);
            } else if (clazz.equals(RouteDTO.class)) {
                io.realm.RouteDTORealmProxy.insert(realm, (RouteDTO) object, cache);
            } else if (clazz.equals(SmartCard.class)) {
                io.realm.SmartCardRealmProxy.insert(realm, (SmartCard) object, cache);
            } else if (clazz.equals(TripManifest.class)) {
                io.realm.TripManifestRealmProxy.insert(realm, (TripManifest) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Consider a list of three Price objects. The first goes to PriceRealmProxy.insert
            // with the object, leaving the iterator at the second element. PriceRealmProxy.insert
            // with the iterator then receives the second and third. A one-element list stops after
            // the first call.
            if (iterator.hasNext()) {
                if (clazz.equals(HhvTransaction.class)) {
                    // The proxy chosen from the first element receives every remaining element
                    // through the iterator, whatever their classes.
                    io.realm.HhvTransactionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RestCall.class)) {
                    io.realm.RestCallRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Price.class)) {
                    io.realm.PriceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LogMessage.class)) {
                    io.realm.LogMessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SmartcardTapDTO.class)) {
                    io.realm.SmartcardTapDTORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Transaction.class)) {
                    io.realm.TransactionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Rider.class)) {
                    io.realm.RiderRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Reason.class)) {
                    io.realm.ReasonRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(HhvPayment.class)) {
                    io.realm.HhvPaymentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LocationDTO.class)) {
                    io.realm.LocationDTORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RestQuery.class)) {
                    io.realm.RestQueryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ExtraSelection.class)) {
                    io.realm.ExtraSelectionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TripInfo.class)) {
                    io.realm.TripInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Driver.class)) {
                    io.realm.DriverRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Payment.class)) {
                    io.realm.PaymentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FareTicker.class)) {
                    io.realm.FareTickerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(HhvPaymentResult.class)) {
                    io.realm.HhvPaymentResultRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Customer.class)) {
                    io.realm.CustomerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Coupon.class)) {
                    io.realm.CouponRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Extra.class)) {
                    io.realm.ExtraRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RouteDTO.class)) {
                    io.realm.RouteDTORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SmartCard.class)) {
                    io.realm.SmartCardRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TripManifest.class)) {
                    io.realm.TripManifestRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Handles a single-object insert-or-update with the same class derivation and branch order as
     * insert, but calls each proxy's insertOrUpdate. The Long cache belongs to the caller and the
     * proxy fills it.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        // This chain holds the same 23 classes in the same order as the insert chains, so a class
        // that insert accepts is accepted here too.
        if (clazz.equals(HhvTransaction.class)) {
            io.realm.HhvTransactionRealmProxy.insertOrUpdate(realm, (HhvTransaction) obj, cache);
        } else if (clazz.equals(RestCall.class)) {
            io.realm.RestCallRealmProxy.insertOrUpdate(realm, (RestCall) obj, cache);
        } else if (clazz.equals(Price.class)) {
            io.realm.PriceRealmProxy.insertOrUpdate(realm, (Price) obj, cache);
        } else if (clazz.equals(LogMessage.class)) {
            io.realm.LogMessageRealmProxy.insertOrUpdate(realm, (LogMessage) obj, cache);
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            io.realm.SmartcardTapDTORealmProxy.insertOrUpdate(realm, (SmartcardTapDTO) obj, cache);
        } else if (clazz.equals(Transaction.class)) {
            io.realm.TransactionRealmProxy.insertOrUpdate(realm, (Transaction) obj, cache);
        } else if (clazz.equals(Rider.class)) {
            io.realm.RiderRealmProxy.insertOrUpdate(realm, (Rider) obj, cache);
        } else if (clazz.equals(Reason.class)) {
            io.realm.ReasonRealmProxy.insertOrUpdate(realm, (Reason) obj, cache);
        } else if (clazz.equals(HhvPayment.class)) {
            io.realm.HhvPaymentRealmProxy.insertOrUpdate(realm, (HhvPayment) obj, cache);
        } else if (clazz.equals(LocationDTO.class)) {
            io.realm.LocationDTORealmProxy.insertOrUpdate(realm, (LocationDTO) obj, cache);
        } else if (clazz.equals(RestQuery.class)) {
            io.realm.RestQueryRealmProxy.insertOrUpdate(realm, (RestQuery) obj, cache);
        } else if (clazz.equals(ExtraSelection.class)) {
            io.realm.ExtraSelectionRealmProxy.insertOrUpdate(realm, (ExtraSelection) obj, cache);
        } else if (clazz.equals(TripInfo.class)) {
            io.realm.TripInfoRealmProxy.insertOrUpdate(realm, (TripInfo) obj, cache);
        } else if (clazz.equals(Driver.class)) {
            io.realm.DriverRealmProxy.insertOrUpdate(realm, (Driver) obj, cache);
        } else if (clazz.equals(Payment.class)) {
            io.realm.PaymentRealmProxy.insertOrUpdate(realm, (Payment) obj, cache);
        } else if (clazz.equals(FareTicker.class)) {
            io.realm.FareTickerRealmProxy.insertOrUpdate(realm, (FareTicker) obj, cache);
        } else if (clazz.equals(HhvPaymentResult.class)) {
            io.realm.HhvPaymentResultRealmProxy.insertOrUpdate(realm, (HhvPaymentResult) obj, cache);
        } else if (clazz.equals(Customer.class)) {
            io.realm.CustomerRealmProxy.insertOrUpdate(realm, (Customer) obj, cache);
        } else if (clazz.equals(Coupon.class)) {
            io.realm.CouponRealmProxy.insertOrUpdate(realm, (Coupon) obj, cache);
        } else if (clazz.equals(Extra.class)) {
            io.realm.ExtraRealmProxy.insertOrUpdate(realm, (Extra) obj, cache);
        } else if (clazz.equals(RouteDTO.class)) {
            io.realm.RouteDTORealmProxy.insertOrUpdate(realm, (RouteDTO) obj, cache);
        } else if (clazz.equals(SmartCard.class)) {
            io.realm.SmartCardRealmProxy.insertOrUpdate(realm, (SmartCard) obj, cache);
        } else if (clazz.equals(TripManifest.class)) {
            io.realm.TripManifestRealmProxy.insertOrUpdate(realm, (TripManifest) obj, cache);
        } else {
            // An unregistered class throws here instead of being written.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk form of insertOrUpdate with the same shape as the bulk insert. An empty collection does
     * nothing, the first element picks the proxy, and the shared iterator carries the remaining
     * elements.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Sized by the element count, as in the bulk insert, and shared by both proxy calls below
        // so that they work from one cache.
        Map<RealmModel,Long> cache = new HashMap<RealmModel,Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // The first element is updated or inserted on its own, and its class becomes the
            // routing key for the rest.
            if (clazz.equals(HhvTransaction.class)) {
                io.realm.HhvTransactionRealmProxy.insertOrUpdate(realm, (HhvTransaction) object, cache);
            } else if (clazz.equals(RestCall.class)) {
                io.realm.RestCallRealmProxy.insertOrUpdate(realm, (RestCall) object, cache);
            } else if (clazz.equals(Price.class)) {
                io.realm.PriceRealmProxy.insertOrUpdate(realm, (Price) object, cache);
            } else if (clazz.equals(LogMessage.class)) {
                io.realm.LogMessageRealmProxy.insertOrUpdate(realm, (LogMessage) object, cache);
            } else if (clazz.equals(SmartcardTapDTO.class)) {
                io.realm.SmartcardTapDTORealmProxy.insertOrUpdate(realm, (SmartcardTapDTO) object, cache);
            } else if (clazz.equals(Transaction.class)) {
                io.realm.TransactionRealmProxy.insertOrUpdate(realm, (Transaction) object, cache);
            } else if (clazz.equals(Rider.class)) {
                io.realm.RiderRealmProxy.insertOrUpdate(realm, (Rider) object, cache);
            } else if (clazz.equals(Reason.class)) {
                io.realm.ReasonRealmProxy.insertOrUpdate(realm, (Reason) object, cache);
            } else if (clazz.equals(HhvPayment.class)) {
                io.realm.HhvPaymentRealmProxy.insertOrUpdate(realm, (HhvPayment) object, cache);
            } else if (clazz.equals(LocationDTO.class)) {
                io.realm.LocationDTORealmProxy.insertOrUpdate(realm, (LocationDTO) object, cache);
            } else if (clazz.equals(RestQuery.class)) {
                io.realm.RestQueryRealmProxy.insertOrUpdate(realm, (RestQuery) object, cache);
            } else if (clazz.equals(ExtraSelection.class)) {
                io.realm.ExtraSelectionRealmProxy.insertOrUpdate(realm, (ExtraSelection) object, cache);
            } else if (clazz.equals(TripInfo.class)) {
                io.realm.TripInfoRealmProxy.insertOrUpdate(realm, (TripInfo) object, cache);
            } else if (clazz.equals(Driver.class)) {
                io.realm.DriverRealmProxy.insertOrUpdate(realm, (Driver) object, cache);
            } else if (clazz.equals(Payment.class)) {
                io.realm.PaymentRealmProxy.insertOrUpdate(realm, (Payment) object, cache);
            } else if (clazz.equals(FareTicker.class)) {
                io.realm.FareTickerRealmProxy.insertOrUpdate(realm, (FareTicker) object, cache);
            } else if (clazz.equals(HhvPaymentResult.class)) {
                io.realm.HhvPaymentResultRealmProxy.insertOrUpdate(realm, (HhvPaymentResult) object, cache);
            } else if (clazz.equals(Customer.class)) {
                io.realm.CustomerRealmProxy.insertOrUpdate(realm, (Customer) object, cache);
            } else if (clazz.equals(Coupon.class)) {
                io.realm.CouponRealmProxy.insertOrUpdate(realm, (Coupon) object, cache);
            } else if (clazz.equals(Extra.class)) {
                io.realm.ExtraRealmProxy.insertOrUpdate(realm, (Extra) object, cache);
            } else if (clazz.equals(RouteDTO.class)) {
                io.realm.RouteDTORealmProxy.insertOrUpdate(realm, (RouteDTO) object, cache);
            } else if (clazz.equals(SmartCard.class)) {
                io.realm.SmartCardRealmProxy.insertOrUpdate(realm, (SmartCard) object, cache);
            } else if (clazz.equals(TripManifest.class)) {
                io.realm.TripManifestRealmProxy.insertOrUpdate(realm, (TripManifest) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator overload runs only when a second element exists. For example, two
            // Driver objects produce one object call and one iterator call that covers the second
            // Driver.
            if (iterator.hasNext()) {
                if (clazz.equals(HhvTransaction.class)) {
                    // Hands over the iterator, already advanced past the first element, together
                    // with the same cache.
                    io.realm.HhvTransactionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RestCall.class)) {
                    io.realm.RestCallRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Price.class)) {
                    io.realm.PriceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LogMessage.class)) {
                    io.realm.LogMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SmartcardTapDTO.class)) {
                    io.realm.SmartcardTapDTORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Transaction.class)) {
                    io.realm.TransactionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Rider.class)) {
                    io.realm.RiderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Reason.class)) {
                    io.realm.ReasonRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(HhvPayment.class)) {
                    io.realm.HhvPaymentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LocationDTO.class)) {
                    io.realm.LocationDTORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RestQuery.class)) {
                    io.realm.RestQueryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ExtraSelection.class)) {
                    io.realm.ExtraSelectionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TripInfo.class)) {
                    io.realm.TripInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Driver.class)) {
                    io.realm.DriverRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Payment.class)) {
                    io.realm.PaymentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FareTicker.class)) {
                    io.realm.FareTickerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(HhvPaymentResult.class)) {
                    io.realm.HhvPaymentResultRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Customer.class)) {
                    io.realm.CustomerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Coupon.class)) {
                    io.realm.CouponRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Extra.class)) {
                    io.realm.ExtraRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RouteDTO.class)) {
                    io.realm.RouteDTORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SmartCard.class)) {
                    io.realm.SmartCardRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TripManifest.class)) {
                    io.realm.TripManifestRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates an object of clazz from a JSONObject through the model's proxy, forwarding
     * update as given. Nothing here catches JSONException, so a parse failure reaches the caller
     * unchanged.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The class is checked before any JSON is read, so a rejected class leaves the JSONObject
        // untouched by this method.
        checkClass(clazz);

        // The proxy's result is cast to the requested model type. It succeeds because the proxy
        // for HhvTransaction returns a HhvTransaction.
        if (clazz.equals(HhvTransaction.class)) {
            return clazz.cast(io.realm.HhvTransactionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RestCall.class)) {
            return clazz.cast(io.realm.RestCallRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Price.class)) {
            return clazz.cast(io.realm.PriceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LogMessage.class)) {
            return clazz.cast(io.realm.LogMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            return clazz.cast(io.realm.SmartcardTapDTORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Transaction.class)) {
            return clazz.cast(io.realm.TransactionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Rider.class)) {
            return clazz.cast(io.realm.RiderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Reason.class)) {
            return clazz.cast(io.realm.ReasonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HhvPayment.class)) {
            return clazz.cast(io.realm.HhvPaymentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LocationDTO.class)) {
            return clazz.cast(io.realm.LocationDTORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RestQuery.class)) {
            return clazz.cast(io.realm.RestQueryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ExtraSelection.class)) {
            return clazz.cast(io.realm.ExtraSelectionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TripInfo.class)) {
            return clazz.cast(io.realm.TripInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Driver.class)) {
            return clazz.cast(io.realm.DriverRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Payment.class)) {
            return clazz.cast(io.realm.PaymentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FareTicker.class)) {
            return clazz.cast(io.realm.FareTickerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HhvPaymentResult.class)) {
            return clazz.cast(io.realm.HhvPaymentResultRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Customer.class)) {
            return clazz.cast(io.realm.CustomerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Coupon.class)) {
            return clazz.cast(io.realm.CouponRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Extra.class)) {
            return clazz.cast(io.realm.ExtraRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RouteDTO.class)) {
            return clazz.cast(io.realm.RouteDTORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SmartCard.class)) {
            return clazz.cast(io.realm.SmartCardRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TripManifest.class)) {
            return clazz.cast(io.realm.TripManifestRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unregistered class throws here, and no JSON is handed to a proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of clazz from a streaming JsonReader. This path has no update flag, and an
     * IOException from the reader propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The check comes first, so an invalid class fails before the reader is advanced by this
        // method.
        checkClass(clazz);

        // The reader is passed on as is, and its position after the call depends on how much the
        // proxy consumed.
        if (clazz.equals(HhvTransaction.class)) {
            return clazz.cast(io.realm.HhvTransactionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RestCall.class)) {
            return clazz.cast(io.realm.RestCallRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Price.class)) {
            return clazz.cast(io.realm.PriceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LogMessage.class)) {
            return clazz.cast(io.realm.LogMessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            return clazz.cast(io.realm.SmartcardTapDTORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Transaction.class)) {
            return clazz.cast(io.realm.TransactionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Rider.class)) {
            return clazz.cast(io.realm.RiderRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Reason.class)) {
            return clazz.cast(io.realm.ReasonRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HhvPayment.class)) {
            return clazz.cast(io.realm.HhvPaymentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LocationDTO.class)) {
            return clazz.cast(io.realm.LocationDTORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RestQuery.class)) {
            return clazz.cast(io.realm.RestQueryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ExtraSelection.class)) {
            return clazz.cast(io.realm.ExtraSelectionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TripInfo.class)) {
            return clazz.cast(io.realm.TripInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Driver.class)) {
            return clazz.cast(io.realm.DriverRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Payment.class)) {
            return clazz.cast(io.realm.PaymentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FareTicker.class)) {
            return clazz.cast(io.realm.FareTickerRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HhvPaymentResult.class)) {
            return clazz.cast(io.realm.HhvPaymentResultRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Customer.class)) {
            return clazz.cast(io.realm.CustomerRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Coupon.class)) {
            return clazz.cast(io.realm.CouponRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Extra.class)) {
            return clazz.cast(io.realm.ExtraRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RouteDTO.class)) {
            return clazz.cast(io.realm.RouteDTORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SmartCard.class)) {
            return clazz.cast(io.realm.SmartCardRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TripManifest.class)) {
            return clazz.cast(io.realm.TripManifestRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // An unregistered class throws here, and the reader is not touched by any proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes an unmanaged copy of a managed object through its proxy. The cache maps source models
     * to copy data and is passed to the proxy for the whole copy, so the caller sees its contents
     * afterwards.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // realmObject must be a proxy instance, because the class is taken only from
        // getSuperclass(). There is no unmanaged branch as there is in copyOrUpdate: an unmanaged
        // Payment yields Payment's own superclass, which matches no branch and throws.
        if (clazz.equals(HhvTransaction.class)) {
            // The top object starts at depth 0, and maxDepth is passed through unchanged as the
            // limit the proxy works against.
            return clazz.cast(io.realm.HhvTransactionRealmProxy.createDetachedCopy((HhvTransaction) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RestCall.class)) {
            return clazz.cast(io.realm.RestCallRealmProxy.createDetachedCopy((RestCall) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Price.class)) {
            return clazz.cast(io.realm.PriceRealmProxy.createDetachedCopy((Price) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LogMessage.class)) {
            return clazz.cast(io.realm.LogMessageRealmProxy.createDetachedCopy((LogMessage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            return clazz.cast(io.realm.SmartcardTapDTORealmProxy.createDetachedCopy((SmartcardTapDTO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Transaction.class)) {
            return clazz.cast(io.realm.TransactionRealmProxy.createDetachedCopy((Transaction) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Rider.class)) {
            return clazz.cast(io.realm.RiderRealmProxy.createDetachedCopy((Rider) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Reason.class)) {
            return clazz.cast(io.realm.ReasonRealmProxy.createDetachedCopy((Reason) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HhvPayment.class)) {
            return clazz.cast(io.realm.HhvPaymentRealmProxy.createDetachedCopy((HhvPayment) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LocationDTO.class)) {
            return clazz.cast(io.realm.LocationDTORealmProxy.createDetachedCopy((LocationDTO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RestQuery.class)) {
            return clazz.cast(io.realm.RestQueryRealmProxy.createDetachedCopy((RestQuery) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ExtraSelection.class)) {
            return clazz.cast(io.realm.ExtraSelectionRealmProxy.createDetachedCopy((ExtraSelection) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TripInfo.class)) {
            return clazz.cast(io.realm.TripInfoRealmProxy.createDetachedCopy((TripInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Driver.class)) {
            return clazz.cast(io.realm.DriverRealmProxy.createDetachedCopy((Driver) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Payment.class)) {
            return clazz.cast(io.realm.PaymentRealmProxy.createDetachedCopy((Payment) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FareTicker.class)) {
            return clazz.cast(io.realm.FareTickerRealmProxy.createDetachedCopy((FareTicker) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HhvPaymentResult.class)) {
            return clazz.cast(io.realm.HhvPaymentResultRealmProxy.createDetachedCopy((HhvPaymentResult) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Customer.class)) {
            return clazz.cast(io.realm.CustomerRealmProxy.createDetachedCopy((Customer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Coupon.class)) {
            return clazz.cast(io.realm.CouponRealmProxy.createDetachedCopy((Coupon) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Extra.class)) {
            return clazz.cast(io.realm.ExtraRealmProxy.createDetachedCopy((Extra) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RouteDTO.class)) {
            return clazz.cast(io.realm.RouteDTORealmProxy.createDetachedCopy((RouteDTO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SmartCard.class)) {
            return clazz.cast(io.realm.SmartCardRealmProxy.createDetachedCopy((SmartCard) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TripManifest.class)) {
            return clazz.cast(io.realm.TripManifestRealmProxy.createDetachedCopy((TripManifest) realmObject, 0, maxDepth, cache));
        } else {
            // Reached for an object whose superclass is not a registered model, including an
            // unmanaged model instance.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true on every call with no condition, so any base-library check that asks this
     * mediator gets the same answer each time.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
