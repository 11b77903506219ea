/*
 * Describes one REST request as a Realm-storable object: an HTTP method string, an endpoint, an
 * optional body, an auth flag and an ordered list of RestQuery parameters. The builder-style
 * setters return the same instance so calls can be chained. Every getter and setter goes through
 * its realmGet$/realmSet$ pair, so a Realm proxy subclass can supply stored values.
 */
package com.quatelin.paymodels.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RestCallRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class RestCall extends RealmObject implements P2pModel, RestCallRealmProxyInterface {

    public final static String DATA_TYPE_REST_CALL = "DATA_TYPE_REST_CALL";

    private String method;
    private String endpoint;
    private String body;
    private boolean shouldAuth;

    private RealmList<RestQuery> queryMap;

    /**
     * The no-argument form leaves method, endpoint and body null; it sets only the auth flag and
     * an empty query list.
     */
    public RestCall() {

        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        realmSet$shouldAuth(false);
        realmSet$queryMap(new RealmList<RestQuery>());

    }

    /**
     * Nothing enforces that method is one of the REST_METHOD_* constants, so any string is stored
     * as given.
     */
    public RestCall(@RestCall.RestMethod String method, String endpoint) {

        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        realmSet$shouldAuth(false);

        realmSet$queryMap(new RealmList<RestQuery>());
        realmSet$method(method);
        realmSet$endpoint(endpoint);

    }

    /**
     * Appends to the stored list, so parameters keep their insertion order and repeated keys are
     * all kept; returns this so calls can be chained.
     */
    public RestCall addQuery(RestQuery query) {

        getQueryMap().add(query);

        return this;

    }

    public RestCall setBody(String body) {

        realmSet$body(body);

        return this;

    }

    public RestCall setShouldAuth(boolean shouldAuth) {

        realmSet$shouldAuth(shouldAuth);

        return this;

    }

    public String getMethod() {

        return realmGet$method();

    }

    public String getEndpoint() {

        return realmGet$endpoint();

    }

    public String getBody() {

        return realmGet$body();

    }

    public RealmList<RestQuery> getQueryMap() {

        return realmGet$queryMap();

    }

    /**
     * Builds a new map on each call, so edits to it never reach the stored list; for a repeated
     * key the later entry wins, e.g. ("page","1") then ("page","2") gives {page=2}.
     */
    public HashMap<String, String> getQueryMapAsHashMap() {

        HashMap<String, String> queryMapAsHashMap = new HashMap<String, String>();

        for (RestQuery query : getQueryMap()) {

            queryMapAsHashMap.put(query.getKey(), query.getValue());

        }

        return queryMapAsHashMap;

    }

    public boolean shouldAuth() {

        return realmGet$shouldAuth();

    }

    /**
     * Returns the same type tag for every instance, which identifies this model through P2pModel.
     */
    @Override
    public String getDataType() {

        return DATA_TYPE_REST_CALL;

    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public String realmGet$endpoint() {
        return endpoint;
    }

    @Override
    public String realmGet$method() {
        return method;
    }

    @Override
    public RealmList realmGet$queryMap() {
        return queryMap;
    }

    @Override
    public boolean realmGet$shouldAuth() {
        return shouldAuth;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public void realmSet$endpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public void realmSet$method(String method) {
        this.method = method;
    }

    @Override
    public void realmSet$queryMap(RealmList queryMap) {
        this.queryMap = queryMap;
    }

    @Override
    public void realmSet$shouldAuth(boolean shouldAuth) {
        this.shouldAuth = shouldAuth;
    }

    public final static String REST_METHOD_GET      = "GET";
    public final static String REST_METHOD_POST     = "POST";
    public final static String REST_METHOD_PUT      = "PUT";
    public final static String REST_METHOD_PATCH    = "PATCH";
    public final static String REST_METHOD_DELETE   = "DELETE";

    /**
     * Source retention drops the annotation at compile time, so it only marks parameters that
     * should take a REST_METHOD_* value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RestMethod {}

}
