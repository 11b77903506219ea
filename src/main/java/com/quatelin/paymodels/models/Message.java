package com.quatelin.paymodels.models;

import com.quatelin.paymodels.GsonProvider;

import java.util.List;
import java.util.UUID;

/**
 * This message class encapsulates all different messages that are needed for communication between mobile devices
 * via a common communications layer. It provides an ability to send/receive any kind of Data Model without the need
 * for specific message types for each data model type.
 * <p/>
 * There is a static method to create a message specific for each type of message required. The message can be
 * serialized to JSON for transport.
 * <p/>
 * Message types:
 * <ul>
 *     <li>Data</li>
 *     <li>Ping</li>
 *     <li>Acknowledgement</li>
 *     <li>Disconnect</li>
 *     <li>Error</li>
 *     <li>No show</li>
 *     <li>Cancelled</li>
 * </ul>
 */
public class Message {

    /**
     * These strings are the values sent on the wire, not just constant names.
     */
    public static final String MESSAGE_TYPE_DATA = "MESSAGE_TYPE_DATA";
    public static final String MESSAGE_TYPE_PING = "MESSAGE_TYPE_PING";
    public static final String MESSAGE_TYPE_ACKNOWLEDGEMENT = "MESSAGE_TYPE_ACKNOWLEDGEMENT";
    public static final String MESSAGE_TYPE_DISCONNECT = "MESSAGE_TYPE_DISCONNECT";
    public static final String MESSAGE_TYPE_ERROR = "MESSAGE_TYPE_ERROR";
    public static final String MESSAGE_TYPE_NO_SHOW = "MESSAGE_TYPE_NO_SHOW";

    public static final String DATA_TYPE_NULL = "DATA_TYPE_NULL";
    /**
     * Suffix added to the first model's data type when a list is sent. For example,
     * DATA_TYPE_LOG_MESSAGE becomes DATA_TYPE_LOG_MESSAGE_ARRAY.
     */
    public static final String DATA_ARRAY = "_ARRAY";

    public static final String MESSAGE_TYPE_CANCELLED = "MESSAGE_TYPE_CANCELLED";

    private String messageType;
    private String data;
    private String token;
    private String dataType;
    private String versionName;

    /**
     * Creates an error message object that may be transmitted.
     *
     * @param errorMessage The error message whose data type is transmitted
     * @param token The token identifying the message
     * @return A P2p message ready for transmission
     */
    public static Message errorMessage(ErrorMessage errorMessage, String token) {
        // Only the error's data type is carried: data is null and the ErrorMessage itself is not
        // serialized. errorMessage must not be null.
        return new Message(MESSAGE_TYPE_ERROR, null, token, errorMessage.getDataType());
    }

    /**
     * Creates a ping message object that may be transmitted.
     *
     * @param pingMsg The ping message to transmit
     * @param token The token identifying the message
     * @return A P2p message ready for transmission
     */
    public static Message pingMessage(PingMsg pingMsg, String token) {
        // The ping is serialized to JSON with the shared Gson instance and carried as data.
        String data = GsonProvider.getGson().toJson(pingMsg);
        return new Message(MESSAGE_TYPE_PING, data, token, pingMsg.getDataType());
    }

    /**
     * Creates an acknowledgement message object that may be transmitted
     *
     * @param token  The token identifying the messages that are being acknowledged
     * @return A P2p message ready for transmission
     */
    public static Message acknowledgmentMessage(String token) {
        return new Message(MESSAGE_TYPE_ACKNOWLEDGEMENT, null, token, DATA_TYPE_NULL);
    }

    /**
     * Creates a disconnect message object that may be transmitted
     *
     * @param token The token identifying the message
     * @return  message A P2p message ready for transmission
     */
    public static Message disconnectMessage(String token) {
        return new Message(MESSAGE_TYPE_DISCONNECT, null, token, DATA_TYPE_NULL);
    }

    /**
     * Creates a message object that may be transmitted
     *
     * @param model  The model to be transmitted
     * @return A P2p message ready for transmission
     */
    public static Message modelMessage(P2pModel model) {
        String data = GsonProvider.getGson().toJson(model);
        // Data messages pass no token, so each one gets a fresh random UUID. model must not be
        // null.
        return new Message(MESSAGE_TYPE_DATA, data, null, model.getDataType());
    }

    /**
     * Creates a message object that may be transmitted which contains an array of the supplied model
     *
     * @param models  The array of model objects to be transmitted
     * @return A P2p message ready for transmission
     */
    public static Message modelArrayMessage(List<? extends P2pModel> models) {
        String data = GsonProvider.getGson().toJson(models);
        // The label comes from the first element only. An empty list gives DATA_TYPE_NULL with
        // data "[]", and a mixed list is labeled by its first item. models must not be null.
        String type = (models.size() == 0) ? DATA_TYPE_NULL : models.get(0).getDataType() + DATA_ARRAY;
        return new Message(MESSAGE_TYPE_DATA, data, null, type);
    }

    /**
     * Creates a message object that is a NoShow message
     *
     * @param rideReference ride reference for the no show
     * @return a p2p message ready for transmission
     */
    public static Message noShowMessage(int rideReference) {
        // The ride reference travels as decimal text in data, so 42 becomes "42". The token is
        // random.
        return new Message(MESSAGE_TYPE_NO_SHOW, Integer.toString(rideReference), null, DATA_TYPE_NULL);
    }

    /**
     * Cancellation notice with no data. A null token is replaced like any other.
     */
    public static Message cancelledMessage(String token) {
        return new Message(MESSAGE_TYPE_CANCELLED, null, token, DATA_TYPE_NULL);
    }

    // Use the static factory methods to create a message; a missing token is replaced by a random one
    private Message(String messageType, String data, String token, String dataType) {
        this.messageType = messageType;
        this.data = data;
        this.dataType = dataType;
        this.token = (token == null) ? UUID.randomUUID().toString() : token;
        // Every message carries this fixed version string, whichever factory built it.
        this.versionName = "1.3.0";
    }

    public String getMessageType() {
        return messageType;
    }

    public String getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public String getDataType() {
        return dataType;
    }
    public String getVersionName() {
        return versionName;
    }
}
