/*
 * Records one log line as a level string and a message, stored by Realm and carried as a P2pModel
 * whose data type is DATA_TYPE_LOG_MESSAGE, so Message.modelMessage tags its JSON with that type.
 * Fields are set once through the constructor and exposed read-only.
 */
package com.quatelin.paymodels.models;

import io.realm.LogMessageRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LogMessage extends RealmObject implements P2pModel, LogMessageRealmProxyInterface {

    /**
     * With SOURCE retention and no members, this annotation only marks the parameter; nothing
     * checks it, so any string, not just the three LOG_LEVEL constants, is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {}
    public static final String LOG_LEVEL_INFO = "LOG_LEVEL_INFO";
    public static final String LOG_LEVEL_WARN = "LOG_LEVEL_WARN";
    public static final String LOG_LEVEL_ERROR = "LOG_LEVEL_ERROR";

    private String level;

    private String message;

    public static final String DATA_TYPE_LOG_MESSAGE = "DATA_TYPE_LOG_MESSAGE";

    public LogMessage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * @param level   Level of this log message, either Info, Warn, or Error
     * @param message Log message
     */
    public LogMessage(@LogLevel String level, String message) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$level(level);
        realmSet$message(message);
    }

    /**
     * No public setters exist; a record's values change only through realmSet$ calls.
     */
    public String getLevel() {
        return realmGet$level();
    }

    public String getMessage() {
        return realmGet$message();
    }

    @Override
    public String getDataType() {
        return DATA_TYPE_LOG_MESSAGE;
    }

    @Override
    public String realmGet$level() {
        return level;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public void realmSet$level(String level) {
        this.level = level;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }
}
