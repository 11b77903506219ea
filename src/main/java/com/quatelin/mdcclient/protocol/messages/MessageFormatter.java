package com.quatelin.mdcclient.protocol.messages;

/**
 * This class defines the codes (numerics used to describe the messages).
 */
public class MessageFormatter
{

    /** Request to SET BEGIN/END idle event flags */
    public static final String BEGINIDLE = "1";
    /**
     * These event codes are strings, unlike the int message codes below, so they go into fields as
     * text.
     */
    public static final String ENDIDLE = "2";

    /**
     * Request to SET any/all speed events
     */
    public static final String ABOVESPEED = "3";
    public static final String BELOWSPEED = "4";

    /** BEACON MESSAGE STATUS - SET ON OR STATUS OFF */
    public static final String BEACON_MSG_STATUS_ON = "38";
    public static final String BEACON_MSG_STATUS_OFF = "39";

    /**
     * The sole honey-do message used for the agent connection.
     */
    public static final int HONEYDOTHISMSG_AGENT = 0x00B0;

    /* Message Code Types */
    public static final int LOGINMSG = 1;

    public static final int LOGINRESPONSEMSG = 16;

    public static final int INBOUNDSTATUSMSG = 2;

    public static final int LOGOFFMSG = 3;

    public static final int MANIFESTACTIONMSG = 4;

    public static final int MANIFESTRESPONSEMSG = 5;

    public static final int DRIVERACTIONMSG = 6;

    public static final int CANNEDMSG = 7;

    public static final int DRIVERRESPONSEMSG = 8;

    public static final int LISTMSG = 32;

    public static final int MANIFESTMSG = 64;

    public static final int DISPATCHMSG = 48;

    public static final int PERISTATMSG = 11;

    public static final int MANIFESTUPDATEMSG = 128;

    public static final int CMD_XFEROBJ_MSGCODE = 0x00A0;

    public static final int DEBUGECHO = 10;

    public static final int MANIFESTPERFORMACEMSG = 96;

    public static final int ALERTMSG = 9;

    public static final int CMD_BEACONS = 15;

    /**
     * Codes mix decimal and hex literals. For comparison, 0x90 is 144, 0x70 is 112 and 0x50 is 80.
     */
    public static final int PRMANSDMSG = 0x90;

    /** @see HoneyDoMessage */
    public static final int HONEYDOTHISMSG = 0x0070;
    public static final int DISPATCHRESPONSEMSG = 0x50;

    public static final int CMD_TIMESYNC_REQUEST_MSGCODE = 0x0400;

    public static final int CMD_TIMESYNC_RESPONSE_MSGCODE = 0x0500;

    public static final int CMD_SAPRES_MSGCODE = 0x000C;

    public static final int CMD_SINGPRESB_MSGCODE = 0x000D;
      
    public static final int CMD_ADMINPSW_REQUEST_MSGCODE = 0x0700;

    public static final int CMD_ADMINPSW_RESPONSE_MSGCODE = 0x0800;

    public static final int CMD_SUM_MSGCODE = 0x0600;
    
    public static final int DRIVERSWAPMSG = 0x2000;
    
    public static final int CMD_STREAM_MSGCODE = 0x1000;

    public static final int CMD_CANCELTRIPS = 14;

    public static final int CMD_PERICTL_MSGCODE = 0x00E0;

    public static final int CMD_FALLBACKREQ_MSGCODE = 0x000F;
    
    public static final int CMD_FALLBACKRSP_MSGCODE = 0x00F0;

    public static final int CMD_SEND_LOGS = 0xa00;

    /** Acknowledge/reply code types. */
    public static final int ACK = 0x0100;
    public static final int NAK = 0x0200;

    public static final int SYSTEMNODEMSG = 0x0900;

    // Basic Separators inside the message.
    public static final char SOM_StartOfMsg = (char) 0x01; // (Ctrl-A) Start of Message
    public static final char HSP_HeaderFieldSep = (char) 0x02; // (Ctrl-B) Separator of Header fields
    public static final char SOX_StartOfInfo = (char) 0x03; // (Ctrl-C) Start of Info/Data
    public static final char EOM_EndOfMsg = (char) 0x05; // (Ctrl-E) End of Message

    // Separators within the Info/Data portion.
    public static final char XSP_InfoSecSep = (char) 0x04; // (Ctrl-D) Separator between Sections of Data.
    /**
     * Within the info area, XSP separates sections, FSP separates fields, SSP separates
     * sub-sections and ZSP separates sub-sub-fields.
     */
    public static final char FSP_InfoSecFieldSep = (char) 0x06; // (Ctrl-F) Separator of fields inside a Section.
    public static final char SSP_InfoSubSecSep = (char) 0x07; // (Ctrl-G) Separator of sub-sections inside a section.
    public static final char ZSP_InfoZubFieldSep = (char) 0x09; // (Ctrl-I) Separator of sub-sub-fields inside a section.

    /** These are Non-Characters within a particular field - the code for blank. */
    public static final char NON_InfoNonChar = (char) 0x08; // (Ctrl-H) NONE/NONCHAR (\b)

    public static final char WUT_DebugSep = (char) 0x15; // (Ctrl-U) Debugging Separator

    /**
     * Shared by every outbound message in the process; it starts at 0 when the class loads.
     */
    private static int iMsgCount = 0;
    public static final String UID_NAMESPACE = "526f7574656d61746368";

    /**
     * Generates increasing tags for outbound messages.
     * 
     * @return the next message tag.
     */
    public static synchronized int getNextMessageTag ()
    {
        // Pre-increment makes the first tag 1. Synchronized so two threads never get the same
        // count. Past Integer.MAX_VALUE the int wraps to Integer.MIN_VALUE.
        return ++iMsgCount;
    }

    /**
     * HoneyDoMessage uses this as its section index, so its only section sits at position 0.
     */
    public static final int CMD_PERICTL_SECTNUM_PERICTL = 0x0;

    /**
     * HoneyDoMessage requires exactly this many sections (one), not at least this many.
     */
    public static final int CMD_PERICTL_MINNUMSECTS = 1;
}
