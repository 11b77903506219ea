/*
 * Holds one honey-do request code and its specifics text, either parsed from an inbound section or
 * given directly for an outbound one. The inbound constructor splits on the field separator and
 * reads the first two fields. formatProtocolSection writes the same two fields back, so a parsed
 * section formats to its first two fields joined by the separator.
 */
package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * HoneyDoSection - represents a honey-do section. 
 *  @see com.quatelin.mdcclient.protocol.messages.HoneyDoMessage
 */

public class HoneyDoSection extends BaseInfo
{
    /** Honey-do request codes */
    public static final int HDR_WAIT = 1;

    public static final int HDR_DEBUGTOFILE = 2;

    public static final int HDR_DEBUGECHO = 3;

    public static final int HDR_VLU_RESTART = 4;
    public static final int HDR_SIGNOFF = 5;
    public static final int HDR_SIGNIN = 6;
    public static final int HDR_SENDLOGS = 7;

    public static final int HDR_USE_XOB = 10;

    /** XOB main operation values (selected by XOBOP_MASK_MOP) */
    public static final int XOBOP_INSTALL = 1;

    public static final int XOBOP_UNINSTALL = 2;

    /** XOB location values (selected by XOBOP_MASK_SOP) */
    public static final int XOBOP_LOC_A = 256;

    public static final int XOBOP_LOC_B = 512;

    public static final int XOBOP_RENAME = 14;

    public static final int XOBOP_DELETE = 15;

    /**
     * The two masks split one operation value: for 0x0201, value & XOBOP_MASK_MOP gives 1
     * (XOBOP_INSTALL) and value & XOBOP_MASK_SOP gives 512 (XOBOP_LOC_B).
     */
    public static final int XOBOP_MASK_MOP = 0x0F;

    public static final int XOBOP_MASK_SOP = 0x0F00;

    /** Positions in MsgSection for HoneyDo message */
    private static final int MSGSECT_HONEYDO_FIELDNUM_REQUEST = 0;

    private static final int MSGSECT_HONEYDO_FIELDNUM_SPECIFICS = MSGSECT_HONEYDO_FIELDNUM_REQUEST + 1;

    private static final int MSGSECT_HONEYDO_MINNUMFIELDS = MSGSECT_HONEYDO_FIELDNUM_SPECIFICS + 1;

    /**
     * Stays -1 when the inbound string has too few fields or a non-numeric request field.
     */
    private int m_HDRequest = -1;

    private String m_HDSpecifics;
    
    /**
     * Outbound Constructor
     * @param hdRequest the honey-do request.
     * @param specifics honey-do command information.
     */
    public HoneyDoSection (int hdRequest, String specifics)
    {
        m_HDRequest = hdRequest;
        m_HDSpecifics = specifics;
    }
    
    /**
     * InboundConstructor
     * 
     * @param message honey-do protocol string
     */
    public HoneyDoSection (String message)
    {
        String[] fields = StringHelpers.split (message, MessageFormatter.FSP_InfoSecFieldSep, false);

        // Only a shortage is rejected; any fields beyond the second are ignored.
        if (fields.length < MSGSECT_HONEYDO_MINNUMFIELDS)
        {
            if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L)
            {
                RMLogger.getInstance().log (this,
                    " **Error**" + " HoneyDo section is supposed to have atleast " + MSGSECT_HONEYDO_MINNUMFIELDS + " fields"
                                + "; received: " + fields.length, 8L);
            }
            
            return;
        }

        try
        {
            // The request is parsed before the specifics are read, so a parse failure such as
            // "abc" leaves both the request at -1 and the specifics null.
            m_HDRequest = Integer.parseInt (fields[MSGSECT_HONEYDO_FIELDNUM_REQUEST]);
            m_HDSpecifics = fields[MSGSECT_HONEYDO_FIELDNUM_SPECIFICS];
        }
        catch (Exception e)
        {
            if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L)
            {
                RMLogger.getInstance().log (this, " **Error**" + " Invalid HoneyDoSection: " + UsefulTools.getExceptionStackTrace (e),
                    8L);
            }
        }
    }

    /**
     * @return int with the honey-do request.
     */
    public int getHDRequest ()
    {
        return m_HDRequest;
    }


    /**
     * @return the honeydo specifics
     */
    public String getHDSpecifics ()
    {
        return m_HDSpecifics;
    }

    @Override
    public String formatProtocolSection ()
    {
        StringBuffer sb = new StringBuffer ();

        // Produces the request number, the field separator, then the specifics, e.g. "7",
        // separator, then the specifics text for HDR_SENDLOGS.
        sb.append (m_HDRequest);
        sb.append (MessageFormatter.FSP_InfoSecFieldSep);
        sb.append (m_HDSpecifics);

        return sb.toString ();
    }
}
