/*
 * Realm accessor contract for a coupon record, with one realmGet$/realmSet$ pair for each of its
 * nine fields. The total is a double, while count, amount, value and selectedCount are plain ints
 * that cannot be null.
 */
package io.realm;

import java.util.Date;

public interface CouponRealmProxyInterface {
    public long realmGet$id();
    public String realmGet$name();
    public double realmGet$total();
    public int realmGet$count();
    public int realmGet$amount();
    public int realmGet$value();
    public Date realmGet$valid_to();
    public Date realmGet$valid_from();
    public int realmGet$selectedCount();
    public void realmSet$id(long value);
    public void realmSet$name(String value);
    public void realmSet$total(double value);
    public void realmSet$count(int value);
    public void realmSet$amount(int value);
    public void realmSet$value(int value);
    public void realmSet$valid_to(Date value);
    public void realmSet$valid_from(Date value);
    public void realmSet$selectedCount(int value);
}
