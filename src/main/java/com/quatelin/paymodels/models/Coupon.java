/*
 * Describes one coupon entry that Gson reads from JSON, Realm stores and Parceler passes around.
 * It holds only fields and plain accessors, with no checks or derived values.
 * Customer.getCouponTotalValue sums the total field of each coupon in a customer's list.
 */
package com.quatelin.paymodels.models;

import com.google.gson.annotations.SerializedName;

import io.realm.CouponRealmProxy;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.math.BigDecimal;
import java.util.Date;

import org.parceler.Parcel;

/**
 * BEAN serialization makes Parceler copy the object through its getters and setters, and listing
 * the generated Realm proxy class lets a managed instance be parcelled as well.
 */
@Parcel(
		value = Parcel.Serialization.BEAN,
		analyze = { Coupon.class},
		implementations = { CouponRealmProxy.class })
public class Coupon extends RealmObject {
	@SerializedName ("id")
	private long id;

	@SerializedName ("display_name")
	private String name;

	// Realm does not store this field, while Gson still fills it from the price key.
	@Ignore
	@SerializedName ("price")
	private BigDecimal price;

	@SerializedName ("count")
	private int count;

	@SerializedName ("total")
	private double total;

	@SerializedName ("value")
	private int value;

	@SerializedName ("valid_from")
	private Date valid_from;

	@SerializedName ("valid_to")
	private Date valid_to;

	@SerializedName ("amount")
	private int amount;

	@SerializedName ("selectedCount")
	private int selectedCount;

	public Coupon() {
	}

	// Sets only id, name, selectedCount, value and total; count, amount, price and both dates keep
	// their defaults of zero or null.
	public Coupon(long id, String name, int selectedCount, int value, double total) {
		setId(id);
		setName(name);
		setSelectedCount(selectedCount);
		setValue(value);
		setTotal(total);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public Date getValid_from() {
		return valid_from;
	}

	public void setValid_from(Date valid_from) {
		this.valid_from = valid_from;
	}

	public Date getValid_to() {
		return valid_to;
	}

	public void setValid_to(Date valid_to) {
		this.valid_to = valid_to;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}
}
