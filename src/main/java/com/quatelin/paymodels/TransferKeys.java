/*
 * Collects the fixed strings that both sides of the transfer must agree on: command names and
 * their key, data keys, payment package and class names, action names, keys for returned results
 * and route keys. Each member is a public static final String set from a literal, so it is a
 * compile-time constant that the Java compiler copies into every class that reads it. After
 * changing a value, every user must be recompiled, or it keeps the old text.
 */
package com.quatelin.paymodels;

/**
 * Transfer model related information between eRL//HHV -> RM//PAY, and back.
 */
public class TransferKeys {

    /**
     * Transferable Commands
     */
    public static final String KEY_COMMAND              ="command";
    /**
     * Values meant to be stored under KEY_COMMAND; the last two contain a space, so any comparison
     * must use the exact text, space included.
     */
    public static final String COMMAND_LOGIN            ="login";
    public static final String COMMAND_LOGOFF           ="logoff";
    public static final String COMMAND_ROUTE            ="manifest route";
    public static final String COMMAND_MUW              ="manifest sync";


    public static final String  KEY_VERSION         ="version";

    public static final String  KEY_HHV_ACTION      ="KEY_HHV_ACTION";//HHV -> RM//PAY
    public static final String  KEY_PAYMENT_ACTION  ="KEY_PAYMENT_ACTION";//RM//PAY -> HHV

    public static final String  KEY_TARGET_ACTION  ="KEY_TARGET_ACTION";//where to go in the pipeline.

    /**
     * The debug package name is the plain one with a .debug suffix, and the customer service class
     * name lies inside the plain package.
     */
    public static final String  PAY_PACKAGE_NAME         = "com.quatelin.payment";
    public static final String  PAY_PACKAGE_NAME_DEBUG   ="com.quatelin.payment.debug";
    public static final String  PAY_CLASS_NAME_CUSTOMER_SERVICE=   "com.quatelin.payment.util.CustomerService";

    /**
     * Unlike the two start actions, the no-show action ends in lower case, and String.equals
     * treats case as significant.
     */
    public static final String  PAY_ACTION_PAYMENT_START ="com.quatelin.payment.action.PAYMENT_START";
    public static final String  PAY_ACTION_HHV_START     ="com.quatelin.payment.action.HHV_START";
    public static final String  PAY_ACTION_NOSHOW        ="com.quatelin.payment.action.noshow";

    public static final String KEY_CUSTOMER         ="Customer";
    public static final String KEY_UPDATED_CUSTOMER ="UpdatedCustomer";
    public static final String KEY_PAY_DATA         ="Pay Data";
    public static final String KEY_LOGIN_DATA       ="Login Data";// HHV -> Payment
    public static final String KEY_MUW_DATA       ="MUW Data";

    public static final String KEY_FAILURE_MESSAGE  ="Failure Message";

/**
 * result of processing..
 */

    public static final String KEY_RETURN_FARES        ="RMMobile.fares";
    public static final String KEY_RETURN_COUPONS      ="RMMobile.coupons";
    public static final String KEY_RETURN_PAID_VALUE   ="RMMobile.paidValue";
    public static final String KEY_RETURN_STATUS_CODE  ="RMMobile.statusCode";

    /**
     * At route.
     */
    public static final String KEY_RECEIVER         ="receiver";
    public static final String KEY_ON_DEMAND        ="on demand";
    /**
     * This route key carries the RMMobile. prefix used by the result keys above, while the other
     * route keys are plain words.
     */
    public static final String KEY_ROUTE_NAME        ="RMMobile.routeName";
    public static final String KEY_FIXED_ROUTE      ="fixed route";
    public static final String KEY_TRIP_TYPE        ="trip type";

    /**
     * General ride info
     */
    public static final String KEY_RIDE_REF_ID      ="RMMobile.rideReferenceID";

}
