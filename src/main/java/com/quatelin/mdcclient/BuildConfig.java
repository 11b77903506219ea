package com.quatelin.mdcclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    public final static String APPLICATION_ID = "com.quatelin.mdcclient.start";
    public final static String BUILD_TYPE = "debug";
    public final static String FLAVOR = "wyStartProd";
    public final static String ENVIRONMENT = "production";
    public final static String FLAVOR_client = "wyStart";
    public final static String FLAVOR_server = "prod";
    public final static int VERSION_CODE = 977;
    public final static String VERSION_NAME = "4.6.6-cb900e98";

    public static final String AGENCY_VALUE = "start";
}
