/*
 * Holds a fare amount in two forms: the JSON strings amount and currency, and an integer
 * centesimal amount. The integer is the only form converted to BigDecimal here. That BigDecimal
 * copy is excluded from Realm storage, so it is rebuilt on demand after loading.
 */
package com.quatelin.paymodels.models.fixedroute;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.math.BigDecimal;

public class Price extends RealmObject {

    public static String TAB = "      ";

    @SerializedName("amount")
    private String mAmount;

    @SerializedName("currency")
    private String mCurrency;

    @SerializedName("centesimal_amount")
    private int mValue;

    @SerializedName("currency_symbol")
    private String mSymbol;

    /**
     * Not persisted by Realm, so after a load it is null until getRealValue rebuilds it from
     * mValue.
     */
    @Ignore
    private BigDecimal mRealValue;

    /**
     * The symbol defaults to "$" unless JSON or setSymbol supplies another.
     */
    public Price() {
        super();
        this.mSymbol = "$";
    }

    public Price(int value) {
        super();
        this.mSymbol = "$";
        this.mValue = value;
        this.mRealValue = new BigDecimal(value);
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        this.mCurrency = currency;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        this.mValue = value;
        this.mRealValue = new BigDecimal(value);
    }

    public String getSymbol() {
        return mSymbol;
    }

    public void setSymbol(String symbol) {
        this.mSymbol = symbol;
    }

    /**
     * Builds the BigDecimal lazily from the integer with no scaling, so mValue 250 gives 250. The
     * cached copy is then reused.
     */
    public BigDecimal getRealValue() {
        if(mRealValue == null) {
            mRealValue = new BigDecimal(mValue);
        }
        return mRealValue;
    }

    /**
     * Replaces the cached BigDecimal without touching mValue, so afterwards the two can differ.
     */
    public void setRealValue(BigDecimal realValue) {
        this.mRealValue = realValue;
    }

    @Override
    public String toString() {
        return "Price \n" +
                TAB + "mAmount: " + mAmount + "\n" +
                TAB + "mCurrency: " + mCurrency + "\n" +
                TAB + "mValue: " + mValue + "\n" +
                TAB + "mSymbol: " + mSymbol;
    }
}
