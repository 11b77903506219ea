package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.HoneyDoSection;

/** HoneyDoMessage handles the construction of a honey-do message.  **/
public class HoneyDoMessage extends AbstractMessage
{
    /** Position of HoneyDoSection in Section array **/
    private static final int CMD_HONEYDO_SECTNUM_HONEYDO = MessageFormatter.CMD_PERICTL_SECTNUM_PERICTL;

    /** Minimum number of sections for honey-do message **/
    private static final int CMD_HONEYDO_MINNUMSECTS = MessageFormatter.CMD_PERICTL_MINNUMSECTS;

    /**
     * Stays null when the inbound text has the wrong number of sections.
     */
    private HoneyDoSection m_HDSection;

    /**
     * Inbound message constructor
     * @param msg inbound data formatted for HoneyDoMessage
     */
    public HoneyDoMessage (String msg)
    {
        // Everything before the first SOX is header; the part after it holds the info sections.
        String[] msgParts = StringHelpers.split (msg, MessageFormatter.SOX_StartOfInfo, false);
        m_HeaderInfo = new HeaderInfo (msgParts[0]);
    
        String[] infoSections = StringHelpers.split (msgParts[1], MessageFormatter.XSP_InfoSecSep, false);
        
        // Exactly one section is accepted, not "at least one": on any other count the constructor
        // returns early and the section is left null.
        if (infoSections.length != CMD_HONEYDO_MINNUMSECTS)
        {
            if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L)
            {
                RMLogger.getInstance().log (this, " **Error**" + " HoneyDo message is supposed to have " + CMD_HONEYDO_MINNUMSECTS + " sections"
                            + "; received: " + infoSections.length, 8L);
            }
            return;
        }
    
        m_HDSection = new HoneyDoSection (infoSections[CMD_HONEYDO_SECTNUM_HONEYDO]);
    }

    /**
     * Outbound message Constructor
     * @param oHeaderInfo generic header from protocol
     * @param oHDOInfo honeydo section from protocol
     */
    public HoneyDoMessage (HeaderInfo oHeaderInfo, HoneyDoSection oHDOInfo)
    {
        m_HeaderInfo = oHeaderInfo;
        m_HDSection = oHDOInfo;
    }

    /**
     * gets the honeydo section from the message to pull data out of it
     * @return returns the HoneyDo Section
     */
    public HoneyDoSection getHDSection ()
    {
        return m_HDSection;
    }

    /**
     * No initialization is needed for this message.
     */
    @Override
    protected void init ()
    {
    }

    /**
     * used when building an object to be sent, this takes all the section objects and throws them all together into one protocol string.
     * @return properly formatted protocol string.
     */
    @Override
    public String formatMessage ()
    {
        // The formatted text is built once and cached. While it is non-empty, later changes to the
        // header or section do not show up in the result.
        if (m_OriginalFormattedMsg.length () <= 0)
        {
    
            StringBuffer sb = new StringBuffer ();
    
            // Message Body.
            sb.append (MessageFormatter.SOM_StartOfMsg);
            sb.append (m_HeaderInfo.formatProtocolSection ());
            // Header and section are separated by SOX, the same split the inbound constructor
            // performs.
            sb.append (MessageFormatter.SOX_StartOfInfo);
            sb.append (m_HDSection.formatProtocolSection ());
            sb.append (MessageFormatter.EOM_EndOfMsg);
    
            m_OriginalFormattedMsg = setMsgLength (sb);
        }
    
        return m_OriginalFormattedMsg;
    }
}
