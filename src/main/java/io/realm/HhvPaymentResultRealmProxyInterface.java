package io.realm;

import com.quatelin.paymodels.models.hhv.HhvTransaction;

/**
 * Realm accessors for a payment outcome. It links to an HhvTransaction object, keyed by a nullable
 * Integer trip id.
 */
public interface HhvPaymentResultRealmProxyInterface {
    public Integer realmGet$tripId();
    public String realmGet$paymentStatus();
    public HhvTransaction realmGet$hhvTransaction();
    public void realmSet$tripId(Integer value);
    public void realmSet$paymentStatus(String value);
    public void realmSet$hhvTransaction(HhvTransaction value);
}
