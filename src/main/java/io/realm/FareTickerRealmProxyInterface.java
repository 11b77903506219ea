package io.realm;

import com.quatelin.paymodels.models.fixedroute.Price;

import java.util.Date;

/**
 * Realm accessor contract for a fare record, with fifteen fields. The availability window is held
 * as two Dates. The price is a link to a separate Price object, not a number. Route and fare names
 * each have a matching alias field. mCount is the only primitive field, so it cannot hold null.
 */
public interface FareTickerRealmProxyInterface {
    public String realmGet$mName();
    public String realmGet$mAgency();
    public String realmGet$mSku();
    public String realmGet$mType();
    public Date realmGet$mAvailableStartTime();
    public Date realmGet$mAvailableEndTime();
    public String realmGet$mColor();
    public String realmGet$mRouteIdentifier();
    public String realmGet$mRouteIdentifierAlias();
    public String realmGet$mFareName();
    public String realmGet$mFareNameAlias();
    public Price realmGet$mPrice();
    public String realmGet$mDescription();
    public String realmGet$mPaymentMedium();
    public int realmGet$mCount();
    public void realmSet$mName(String value);
    public void realmSet$mAgency(String value);
    public void realmSet$mSku(String value);
    public void realmSet$mType(String value);
    public void realmSet$mAvailableStartTime(Date value);
    public void realmSet$mAvailableEndTime(Date value);
    public void realmSet$mColor(String value);
    public void realmSet$mRouteIdentifier(String value);
    public void realmSet$mRouteIdentifierAlias(String value);
    public void realmSet$mFareName(String value);
    public void realmSet$mFareNameAlias(String value);
    public void realmSet$mPrice(Price value);
    public void realmSet$mDescription(String value);
    public void realmSet$mPaymentMedium(String value);
    public void realmSet$mCount(int value);
}
