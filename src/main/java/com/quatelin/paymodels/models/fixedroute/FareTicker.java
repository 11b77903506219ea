/*
 * Models a fare ticket that can be bought for fixed-route transit. It is stored in Realm and
 * filled from JSON by Gson through the @SerializedName keys. Each ticker holds a Price that
 * carries its integer amount. getValue and setValue go through that Price, so a Price must be
 * attached before either is called. A count records how many of this ticker are selected and is
 * changed by setCount, increment and decrement. toString builds an indented multi-line dump that
 * contains the Price's own, more deeply indented, dump.
 */
package com.quatelin.paymodels.models.fixedroute;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.math.BigDecimal;
import java.util.Date;

public class FareTicker extends RealmObject {

    /**
     * Compared exactly and case-sensitively against mPaymentMedium in isSmartcard.
     */
    public static final String MEDIUM_SMARTCARD = "SmartCard";

    /**
     * Expected values of mType (JSON "ticker_type"), but nothing in this class checks that mType
     * is one of them.
     */
    public static final String TYPE_FREE = "Free";
    public static final String TYPE_DISCOUNT = "Discount";
    public static final String TYPE_MOBILE = "Mobile";
    public static final String TYPE_CASH = "Cash";
    public static final String TYPE_GREEN = "Green";
    public static final String TYPE_BLUE = "Blue";
    public static final String TYPE_MONTHLY = "Monthly";

    /**
     * Indent for toString, shared by every instance; because it is static and assignable, changing
     * it changes all dumps at once.
     */
    public static String TAB = "    ";

    @SerializedName("name")
    private String mName;

    @SerializedName("agency")
    private String mAgency;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("ticker_type")
    private String mType;

    @SerializedName("price")
    private Price mPrice;

    /**
     * Number of this ticker currently selected. It changes through setCount, increment and
     * decrement, and no bounds are applied.
     */
    @SerializedName("count")
    int mCount;

    @SerializedName("colour")
    private String mColor;

    @SerializedName("available_from")
    private Date mAvailableStartTime;

    @SerializedName("available_to")
    private Date mAvailableEndTime;

    @SerializedName("route_identifier")
    private String mRouteIdentifier;

    @SerializedName("route_identifier_alias")
    private String mRouteIdentifierAlias;

    @SerializedName("ticker_fare_name")
    private String mFareName;

    @SerializedName("ticker_fare_name_alias")
    private String mFareNameAlias;

    @SerializedName("payment_medium")
    private String mPaymentMedium;

    /**
     * Realm's primary key, read from the JSON key "identifier", so stored tickers are told apart
     * by this value.
     */
    @PrimaryKey
    @SerializedName("identifier")
    private String mSku;


    /**
     * No-arg constructor for Realm and Gson. It leaves mPrice null, so getValue, setValue and
     * toString throw NullPointerException until setPrice is called.
     */
    public FareTicker() {
        this.mCount = 0;

    }

    /**
     * Wraps the integer in a new Price: value 250 gives a Price whose getValue is 250 and whose
     * real value is BigDecimal 250. Agency, colour, route fields and identifier stay null.
     */
    public FareTicker(String name, String desc, String type, int value) {
        this();
        this.mName = name;
        this.mDescription = desc;
        this.mType = type;
        this.mPrice = new Price(value);
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Delegates to the Price with no scaling, so a Price value of 250 returns BigDecimal 250, not
     * 2.50.
     */
    public BigDecimal getValue() {
        return mPrice.getRealValue();
    }

    /**
     * Price.setValue updates both the integer and its BigDecimal copy, so getValue stays in step
     * with it.
     */
    public void setValue(int value) {
        mPrice.setValue(value);
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Returns this so calls can be chained, for example ticker.setCount(2).getCount() gives 2.
     */
    public FareTicker setCount(int count) {
        this.mCount = count;
        return this;
    }

    public void increment() {
        this.mCount += 1;
    }

    /**
     * No lower bound is applied: decrementing at 0 leaves -1.
     */
    public void decrement() {
        this.mCount -= 1;
    }


    public String getColor() {
        return mColor;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for a string it cannot parse.
     */
    public int getColorInt() {
        return Color.parseColor(mColor);
    }

    public void setColor(String color) {
        this.mColor = color;
    }

    public Date getAvailableStartTime() {
        return mAvailableStartTime;
    }

    public void setAvailableStartTime(Date availableStartTime) {
        this.mAvailableStartTime = availableStartTime;
    }

    public Date getAvailableEndTime() {
        return mAvailableEndTime;
    }

    public void setAvailableEndTime(Date availableEndTime) {
        this.mAvailableEndTime = availableEndTime;
    }

    public String getRouteIdentifier() {
        return mRouteIdentifier;
    }

    public void setRouteIdentifier(String routeIdentifier) {
        this.mRouteIdentifier = routeIdentifier;
    }

    public String getAgency() {
        return mAgency;
    }

    public void setAgency(String agency) {
        this.mAgency = agency;
    }

    public Price getPrice() {
        return mPrice;
    }

    public void setPrice(Price price) {
        this.mPrice = price;
    }

    public String getRouteIdentifierAlias() {
        return mRouteIdentifierAlias;
    }

    public void setRouteIdentifierAlias(String routeIdentifierAlias) {
        this.mRouteIdentifierAlias = routeIdentifierAlias;
    }

    public String getPaymentMedium() {
        return mPaymentMedium;
    }

    public void setPaymentMedium(String paymentMedium) {
        this.mPaymentMedium = paymentMedium;
    }

    public String getFareName() {
        return mFareName;
    }

    public void setFareName(String fareName) {
        this.mFareName = fareName;
    }

    public String getFareNameAlias() {
        return mFareNameAlias;
    }

    public void setFareNameAlias(String fareNameAlias) {
        this.mFareNameAlias = fareNameAlias;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String sku) {
        this.mSku = sku;
    }


    /**
     * The constant is the receiver, so a null medium gives false instead of throwing. The match is
     * case-sensitive, so "smartcard" also gives false.
     */
    public boolean isSmartcard() {
        return MEDIUM_SMARTCARD.equals(mPaymentMedium);
    }


    @Override
    public String toString() {
        // Puts each field on its own line after TAB. The price line holds Price.toString, whose
        // lines carry Price.TAB, so price fields appear nested. Requires a non-null mPrice.
        return "FareTicker \n" +
                TAB + "Name: " + mName + "\n" +
                TAB + "FareName: " + mFareName + "\n" +
                TAB + "FareNameAlias: " + mFareNameAlias + "\n" +
                TAB + "Description: " + mDescription + "\n" +
                TAB + "Type: " + mType + "\n" +
                TAB + mPrice.toString() + "\n" +
                TAB + "Count: " + mCount + "\n" +
                TAB + "color: " + mColor + "\n" +
                TAB + "availableStart: " + mAvailableStartTime + "\n" +
                TAB + "availableEnd: " + mAvailableEndTime + "\n" +
                TAB + "routeIdentifier: " + mRouteIdentifier + "\n" +
                TAB + "routeIdentifierAlias: " + mRouteIdentifierAlias + "\n" +
                TAB + "paymentMedium: " + mPaymentMedium + "\n" +
                TAB + "identifier: " + mSku + "\n" +
                TAB + "agency: " + mAgency;
    }

}
