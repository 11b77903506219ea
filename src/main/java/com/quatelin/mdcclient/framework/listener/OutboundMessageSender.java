package com.quatelin.mdcclient.framework.listener;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.EchoDebugIgnore;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.extensions.msginterceptor.AbstractMessageInterceptor;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.utils.RMPFormattedMsgLog;
import com.quatelin.mdcclient.lib.utils.RSAEncryptionUtil;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.messages.PTTMessage;
import com.quatelin.mdcclient.protocol.messages.TimeSyncRequestMessage;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Thread that drains the outbound queue and sends each message as a UDP datagram to the configured
 * server. It waits for ACKs and responses, and resends, through the anchor's message context.
 */
public class OutboundMessageSender extends Thread implements EchoDebugIgnore
{
	private MainAnchorPoint m_AnchorPt = null;
	private volatile boolean m_StopRunning = false;
    private InetAddress m_ServerAddress = null;
    private String m_ServerIP =null;
    private int m_ServerPort;
    private long m_TTL = 0;
    private long m_TotalTTL = 0;
    private int m_CountSenderException = 0;
    private int m_CountSleep = 0;
	private DatagramSocket m_DatagramSocket = null;
    private OutboundMessageManager m_OutboundMsgManager;
    private RMLogger   logger;
    
    
    
    private static final String STD_LINE_SEPARATOR =
            System.getProperty("line.separator") + "    ";    // 4 SPACE chars; shift over by 4 chars
    private static final String EXC_LINE_SEPARATOR = STD_LINE_SEPARATOR + "- ";
    
    
    /*****
    *****
    *****     Class MessageContainer
    *****
    *****/
   static class MessageContainer
   {
      /**
       * Header fields parsed from a framed message, the payload after the first SOX_CHAR, and send
       * times where 0 means never sent.
       */
      private String    m_msgTag;
      private String    m_msgUnit;
      private int       m_msgCode;
      private int       m_msgFlags;
      private String    m_msgPayload;
      private byte[]    m_rawByteMessage;
      private long      m_timeLastSent;
      private long      m_timeFirstSent;

      /**
       * Expected frame: SOM_CHAR, length, HSP_CHAR, tag, HSP_CHAR, unit, HSP_CHAR, code in hex,
       * HSP_CHAR, flags in hex, SOX_CHAR, payload, EOM_CHAR. Any deviation throws
       * WirelessClientException.
       */
      MessageContainer( byte[] rawByteMessage ) throws WirelessClientException
      // Constructor; validates message format.
      // Assumptions:  Message is at least minimally RMPmsg compatible.
      {
         // convert the contents of the message byte-array into a String
         String stringMessage = "";
         String charset;

		// If the charset is unsupported, the string stays empty and the message is rejected below
		// as having no SOM_CHAR. An empty array fails the same way.
		try {
			MainAnchorPoint.getAnchor();
			charset = MainAnchorPoint.getCharset();
			stringMessage = new String(rawByteMessage, charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

         // find the index of the first SOM_CHAR in the String message
         final int somIndex = stringMessage.indexOf( SOM_CHAR );

         // validate the SOM_CHAR index
         if      ( somIndex < 0 )
         {
            // no SOM_CHAR was found!!!
            throw new WirelessClientException( "Cannot find SOM_CHAR within "+stringMessage.length()+"-byte message ("
                  + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "." );
         }
         else if ( somIndex != 0 )
         {
            // the SOM_CHAR was *not* in the initial byte of the message!!!
            throw new WirelessClientException( "Found SOM_CHAR at offset "+somIndex+" (instead of offset 0) of "+stringMessage.length()+"-byte message ("
                  + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "." );
         }

         // validate the message length
         if ( stringMessage.charAt(stringMessage.length()-1) != EOM_CHAR )
            throw new WirelessClientException( "Did NOT find EOM_CHAR at end (offset "+(stringMessage.length()-1)+") of "+stringMessage.length()+"-byte message ("
                  + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "." );

         // Strip off the SOM/EOM chars and extract the header/payload portions of
         // this message.
         final String stringMessageContents = stringMessage.substring( 1, stringMessage.length()-1 );

         // Find the SOX_CHAR, separating header from payload; if not found, it's a VERY bad message!
         final int soxIndex = stringMessageContents.indexOf( SOX_CHAR );
         // Only the first SOX_CHAR ends the header; any later ones stay in the payload.
         if ( soxIndex < 0 )
            throw new WirelessClientException( "Cannot find SOX_CHAR within "+stringMessage.length()+"-byte message ("
               + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "." );


         // We've found the SOX_CHAR, let's validate the header and
         // break it out.
         final String msgHeader = stringMessageContents.substring( 0, soxIndex );
         m_msgPayload = stringMessageContents.substring( soxIndex+1 );

         // Now process the header.
         //
         // But first, ensure it doesn't contain an EOM character.
         int eomIndex_withinHeader = msgHeader.indexOf( EOM_CHAR );
         if ( eomIndex_withinHeader >= 0 )
            throw new WirelessClientException(
                  "Invalid message header \"" + msgHeader + "\"; contains an EOM_CHAR (see offset "+eomIndex_withinHeader+")."
                  + STD_LINE_SEPARATOR + stringMessage.length()+"-byte message ("
                  + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "." );

         // The -1 limit keeps trailing empty fields, so the header must hold exactly four
         // HSP_CHARs.
         String[] msgHeaderPieces = msgHeader.split( String.valueOf(HSP_CHAR), -1 );
         if      ( msgHeaderPieces.length != 5 )
            throw new WirelessClientException(
                  "Invalid message header \"" + msgHeader + "\"; splitting on HSP_CHAR, found "+msgHeaderPieces.length+" pieces instead of 5."
                  + STD_LINE_SEPARATOR + stringMessage.length()+"-byte message ("
                  + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "." );

         // The length field is the byte count of the whole encoded message, SOM_CHAR through
         // EOM_CHAR, and must equal the array length exactly.
         final String msgLengthString = msgHeaderPieces[0];
         m_msgTag   = msgHeaderPieces[1];
         m_msgUnit  = msgHeaderPieces[2];
         final String msgCodeString   = msgHeaderPieces[3];
         final String msgFlagsString  = msgHeaderPieces[4];

         // Let's parse the individual header fields
         // First, the simplest, msgUnit is just a string
         int msgLength;
         try
         {
            // convert this String into something that can be worked with...an int
            msgLength = Integer.parseInt( msgLengthString );
         }
         catch (NumberFormatException e)
         {
            throw new WirelessClientException(  "Invalid message header \"" + msgHeader + "\"; msgLength '"+msgLengthString+"' is not an integer."
               + STD_LINE_SEPARATOR + stringMessage.length()+"-byte message ("
               + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "."
               + "\n" + e );
         }

         // Ensure the message length as stated in the header corresponds to the actual length!
         if ( msgLength != rawByteMessage.length )
            throw new WirelessClientException(  "Invalid message; header msgLength says '"+msgLength+", but it is a "+rawByteMessage.length+"-byte message ("
                  + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "." );

         try
         {
            // convert this String into something that can be worked with...an int
            m_msgCode = StringHelpers.parseHexStringAsInt( msgCodeString );
         }
         catch (NumberFormatException e)
         {
            throw new WirelessClientException(  "Invalid message header \"" + msgHeader + "\"; msgCode '"+msgCodeString+"' is not a hex integer."
                  + STD_LINE_SEPARATOR + stringMessage.length()+"-byte message ("
                  + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "."
                  + "\n" + e );
         }

         try
         {
            // convert this String into something that can be worked with...an int
            m_msgFlags = StringHelpers.parseHexStringAsInt( msgFlagsString );
         }
         catch (NumberFormatException e)
         {
            throw new WirelessClientException(  "Invalid message header \"" + msgHeader + "\"; msgFlags '"+msgFlagsString+"' is not a hex integer."
                  + STD_LINE_SEPARATOR + stringMessage.length()+"-byte message ("
                  + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "."
                  + "\n" + e );
         }

         // If it's an ASCII payload *only* message (flag 0x2 not set), ensure the payload, too,
         // has no SOX/EOM characters.
         if      ( (m_msgFlags & 2) == 0 )
         {
            // These payload checks apply only when flag 0x2 is clear. With it set, SOX_CHAR and
            // EOM_CHAR may appear inside the payload.
            int soxIndex_withinPayload = m_msgPayload.indexOf(SOX_CHAR);
            if ( soxIndex_withinPayload >= 0 )
               throw new WirelessClientException(
                     "Invalid message; contains a SOX_CHAR at offset "+soxIndex_withinPayload+" within ascii payload."
                     + STD_LINE_SEPARATOR + stringMessage.length()+"-byte message ("
                     + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "." );
            int eomIndex_withinPayload = m_msgPayload.indexOf(EOM_CHAR);
            if ( eomIndex_withinPayload >= 0 )
               throw new WirelessClientException(
                     "Invalid message; contains an EOM_CHAR at offset "+eomIndex_withinPayload+" within ascii payload."
                     + STD_LINE_SEPARATOR + stringMessage.length()+"-byte message ("
                     + ( stringMessage.length() > MAX_RAW_MESSAGE_LENGTH  ?  (stringMessage.substring(0,MAX_RAW_MESSAGE_LENGTH)+")_display_limited_to_"+MAX_RAW_MESSAGE_LENGTH) :  (stringMessage+")") ) + "." );
         }

         // Squirrel-away the rawByteMessage
         m_rawByteMessage = Arrays.copyOf( rawByteMessage, rawByteMessage.length );
         m_timeLastSent   = 0;   // 0 signifies never-been-sent
         m_timeFirstSent  = 0;   // same as above
      }

      String getMsgTag()      { return m_msgTag; }
      String getMsgUnit()     { return m_msgUnit; }
      int    getMsgCode()     { return m_msgCode; }
      int    getMsgFlags()    { return m_msgFlags; }
      String getMsgPayload()  { return m_msgPayload; }

      byte[] getRawByteMessage() { return m_rawByteMessage; }

      long   getTimeFirstSent()  { return m_timeFirstSent; } // 0 if message hasn't previously been transmitted
      long   getTimeLastSent()   { return m_timeLastSent;  } // 0 if message hasn't previously been transmitted
      /**
       * The first call fixes the first-sent time; later calls move only the last-sent time.
       */
      void   setTimeSent()
      {
         m_timeLastSent = Calendar.getInstance().getTimeInMillis();

         // Also, handle first-time sending if needed.
         if ( m_timeFirstSent == 0 )
            m_timeFirstSent = m_timeLastSent;
      }

      @Override
      public synchronized String toString()
      {
         StringBuffer sb = new StringBuffer();
         sb.append( "RMPmsg("           );
         sb.append( "tag="     ); sb.append( m_msgTag                          );
         sb.append( ", unit="  ); sb.append( m_msgUnit                         );
         sb.append( ", code=x" ); sb.append( Integer.toHexString(m_msgCode).toUpperCase() );
         sb.append( ", flags=x"); sb.append( Integer.toHexString(m_msgFlags).toUpperCase() );
         sb.append( ", "       ); sb.append( m_msgPayload.length()           );
         sb.append( "-byte_payload"      );
         if ( m_rawByteMessage.length > MAX_RAW_MESSAGE_LENGTH )
         {  sb.append( " beginning with \"" ); sb.append(m_msgPayload.substring(0,100));
            sb.append("\" has been supressed" );
         }
         else
         {  sb.append('=');
            sb.append( m_msgPayload                  );
         }
         sb.append( ")"                  );

         return( sb.toString() );
      }

   }

   // class-constants used by the MessageContainer class and the sender
   static final int MAX_RAW_MESSAGE_LENGTH    = 2048;     // largest message sent as a single datagram


    // Sets up the outbound sender, MainAnchorPoint is needed for synchronized operation for
    // ACK handling, etc.  The server address and port are taken from the config data.
    public OutboundMessageSender( MainAnchorPoint anchor, OutboundMessageManager oOutboundMsgManager ) throws SocketException
    {
        m_AnchorPt = anchor;
        m_OutboundMsgManager = oOutboundMsgManager;
        //............................................................................................................................
        //
        // find the config data
        //
        //............................................................................................................................
        
        ConfigData oConf = m_AnchorPt.getConfigData();
        logger = RMLogger.getInstance();

		// When configuration is incomplete, the server IP stays null and the port and TTLs stay 0
		// until the first send reloads them.
		if (!m_AnchorPt.getConfigData().isConfigurationComplete())
        {
           logger.e(this, "No config data has been entered yet.  Skipping config load.");
        }
        else
        {
            try
            {
            	m_ServerIP = oConf.getServerIP();
            	// If the port fails to parse, the IP is already set but the TTLs stay 0.
            	m_ServerPort = Integer.parseInt(oConf.getServerPort());

                
                // Load some configuration parameters into our variables for future use:
                // 1 - get incremental TTL
                // 2 - calculate cumulative TTL (used to get ACK and response if applicable)
                //
                // Also measure in miliseconds instead of seconds.
                m_TTL      = oConf.getTTL()*1000;
                m_TotalTTL = oConf.getRetryLimit()*m_TTL;
            } 
            catch ( NumberFormatException e )
            {
               logger.e(this,"Serious Failure! trying to parse config data before configuration has completed!: \n" + UsefulTools.getExceptionStackTrace( e ));
            }
        }

		/*
		 * Go ahead and create the datagram socket now. The destination address and port
		 * are read from the config data each time a message is sent.
		 */

		 try {
			// The socket binds to any free local port; the destination goes in each packet. The
			// exception is rethrown so that no sender is built without a socket.
			m_DatagramSocket = new DatagramSocket();
		} catch (SocketException e) {
			logger.e(this, "SocketException: \n" + UsefulTools.getExceptionStackTrace( e ));
			throw(e);
		}

		 this.setName(this.getClass().getSimpleName());      
    }


    /* The run method will cycle through this listener's outbound message queue
       and pull out messages one at a time.  It will terminate when m_StopRunning is set to true.
       ACK waiting and resends are coordinated through the anchor's message context.  */

    public void run()
    {
       // The flag is reset on entry, so a terminate() issued before the thread starts is lost.
       m_StopRunning = false;
	   
       
       while(!m_StopRunning)
       {

    	   											// Lets try sending all the available raw packet first. 
    	   	sendRawPacket();
    	   
           // The message is dequeued before the size check below, so the purge never touches it
           // and the count excludes it.
           AbstractMessage dequeuedMessage = m_OutboundMsgManager.retrieveAndRemoveHeadOfQueue(); 
        
           // Purge the queue when it has grown too large.
           if ( m_OutboundMsgManager.getOutboundQueueSize() > 100 )
           {
           	try
           	{
           		RMLogger.getInstance().w( this.getClass(), "Message queue too large, size currently: "+ m_OutboundMsgManager.getOutboundQueueSize() +"...purging data");
           		m_OutboundMsgManager.purgeNonPertinentOutboundMessageQueue();
           	} catch ( WirelessClientException e )
           	{
           		RMLogger.getInstance().e( this.getClass(), "Failed to purge data" );
           	}
           }

           // If there is nothing to send, swing around and check again.
           if ( dequeuedMessage != null )
           {
              logger.i(this,"Dequeued msg with tag#: "+dequeuedMessage.getMessageTag()+" to be sent and after removing the head, size of queue is: "+ m_OutboundMsgManager.getOutboundQueueSize());

				/*
				 * Once we get in fall back mode, we bypass all the
				 * acknowledgement/resend/ordering logic.
				 */

				if (m_AnchorPt.isInFallbackMode()) {

					// Just send the message and forget about resending...

					logger.w(this, "In fall back mode, will send message without waiting for ACK/resend logic.");

					// The send result is ignored, so a message that fails here is not requeued.
					this.sendMessageAsDatagramPacket(dequeuedMessage);
					continue;
				}
	           
              // Messages requiring immediate send take over the message context directly.
              if (dequeuedMessage.requiresImmediateSend()) {
                  logger.i(this, "Processing message with tag#: " + dequeuedMessage.getMessageTag() + " that requires immediate send and ACK and/or response.");
                  // Immediate-send messages initialize the context without taking ownership, then
                  // fall through to the send and wait logic below.
                  m_AnchorPt.m_MsgCntxt.initialize(dequeuedMessage);
              } else if (!dequeuedMessage.ACKRequired()) {
                 // If 'dequeuedMessage' doesn't require an ACK (such as an ACK), send it off and be done with it instead
                 // of falling through to following ACK logic.
                 logger.i(this,"No ACK is required for outbound msg with tag: "+dequeuedMessage.getMessageTag() );
                  // A no-ACK message flagged to ignore ACKs is dropped without being sent. A
                  // failed send goes back to the head of the queue for the next pass.
                  if (!dequeuedMessage.isIgnoreACK()) {
                      if(!this.sendMessageAsDatagramPacket(dequeuedMessage)) {
                          logger.i(this, "sendMessageAsDatagramPacket failed trying to deliver  message; re-queueing the message.");
                          m_OutboundMsgManager.addToHeadOfQueue(dequeuedMessage);
                      }
                  }
                  continue;
              } else {

                  // Take ownership of the message context so we can ensure that our send logic is single threaded.
                  boolean ready = m_AnchorPt.m_MsgCntxt.takeOwnership(this.getClass().getSimpleName());

                  // If we cannot take ownership, messages with codes 1024 and 1 go ahead anyway; any other
                  // message gets one more try at taking ownership and is requeued if that fails.
                  if (!ready) {
                      logger.i(this, "Not able to get control of MessageContext for the msg requiring ACK with tag#" + dequeuedMessage.getMessageTag());
                      // Yielding gives the current owner a chance to finish before the second
                      // ownership attempt.
                      this.yield();

                      if (dequeuedMessage.getHeaderInfo() != null) {
                          // Codes 1024 and 1 skip the second ownership attempt through
                          // short-circuiting and go on without ownership.
                          if ((dequeuedMessage.getMessageCode() != 1024) && (dequeuedMessage.getMessageCode() != 1)
                                  && !m_AnchorPt.m_MsgCntxt.takeOwnership(this.getClass().getSimpleName())) {
                              // Ownership still held by this sender from an earlier message is
                              // released, so that a later pass can take it.
                              if (m_AnchorPt.m_MsgCntxt.getMsgContextOwner().equals(this.getClass().getSimpleName())) {
                                  logger.i(this, this.getClass().getSimpleName() + " is the owner and didn't relinquish ownership for a previously sent message so releasing now amd requeuing.");
                                  m_AnchorPt.m_MsgCntxt.releaseOwnership();
                              }

                              // Put the busy message at the head of the queue, pull another from the list, and see
                              // if you can process that one instead without robbing yourself of the message until it's ready.
                              if (!dequeuedMessage.isIgnoreACK()) {
                                  // Only messages that do not ignore ACKs are requeued; others are
                                  // dropped here while the context is busy.
                                  m_OutboundMsgManager.addToHeadOfQueue(dequeuedMessage);
                              }
                              continue;
                          }
                      } else {
                          // With no header info, the message goes on to initialize the context
                          // without owning it.
                          logger.e(this, "The heading is null for dequeue; outbound message unable to send");
                      }
                  }

                  // Make sure there is collaboration on all the contextual information between Message threads..
                  m_AnchorPt.m_MsgCntxt.initialize(dequeuedMessage);
              }


               // We check to see whether or not this message requires an ACK next to ensure that the messageContext has been
			   // initialized before dealing with TTL and resends (performed differently for ACK and response required).
               if (dequeuedMessage.isIgnoreACK())
               {
                  // Nothing is sent in this branch; the context has already been initialized for
                  // the message.
                  logger.i(this,"Ignoring the ACK required for outbound message with tag: " + dequeuedMessage.getMessageTag() );
               } else {
                   logger.i(this,"ACK is required for outbound msg with tag: " + dequeuedMessage.getMessageTag() );
                   if (!this.sendMessageAsDatagramPacket(dequeuedMessage) ) {
                       // tell the Message context that we had an unsuccessful send... this will help alert the caller who owns the message context that we have had
                       // an unsuccessful send.
                       m_AnchorPt.m_MsgCntxt.setTTLExpired(this.getClass().getSimpleName(), "Error - tell the MessageContext that an error occurred and continue to next message.");
                       logger.w(this, "sendMessageAsDatagramPacket failed.");
                       // Immediate-send messages are not requeued, since their caller waits on the
                       // context and learns of the failure from the expiry just set.
                       if (!dequeuedMessage.requiresImmediateSend()) {
                           logger.i(this, "Releasing MessageContext ownership due to failed send attempt of msg with tag#: " + dequeuedMessage.getMessageTag());
                           m_AnchorPt.m_MsgCntxt.releaseOwnership();
                           m_OutboundMsgManager.addToHeadOfQueue(dequeuedMessage);
                       }
                       continue;
                   } else {
                       logger.i(this,"sendMessageAsDatagramPacket succeeded for message with tag#: " + dequeuedMessage.getMessageTag() );
                       long lTTL = 0;
                       long lTotalTTL = 0;
                       // sendMessageAsDatagramPacket reloads config before every send, so these
                       // values reflect the configuration as of the latest send.
                       lTTL = this.m_TTL;
                       lTotalTTL = this.m_TotalTTL;
                       logger.f(this, "TTL is - " + java.lang.Long.toString(lTTL) + "  Cumulative TTL is - " + java.lang.Long.toString(lTotalTTL) );

                       // This loop only yields; it never sleeps and never checks m_StopRunning. It
                       // ends only through the breaks below.
                       while (true) {
                           this.yield();

                           if (!m_AnchorPt.m_MsgCntxt.awaitingACK() && !m_AnchorPt.m_MsgCntxt.awaitingResponse()) {
                               logger.f(this, "Preparing to break out of inner loop to get ready for next message.");
                               break;
                           }

                           if (!m_AnchorPt.m_MsgCntxt.awaitingACK()) {
                               lTTL = this.m_TTL;
                               lTotalTTL = this.m_TotalTTL;
                           }

                           // Example: with a TTL of 5000 ms, a message last sent at time t keeps
                           // waiting until t + 5000.
                           if ((Calendar.getInstance().getTime().getTime() - dequeuedMessage.getLastSentMiliseconds()) < lTTL) {
                               continue;
                           }

                           logger.i(this,"Incremental TTL expired for msg# " + dequeuedMessage.getMessageTag()+" after: "+lTTL+" seconds.");
                           // We've exceeded our TTL.

                           // If the time stamp of this message is within the bounds of our total time to live we go ahead and try the resend.
                           if ((Calendar.getInstance().getTime().getTime() - dequeuedMessage.getFirstSentMiliseconds()) < lTotalTTL) {

                               // Time sync requests are never resent. The expiry is reported
                               // instead, so a fresh request can be made.
                               if (dequeuedMessage instanceof TimeSyncRequestMessage) {

                                   logger.i(this, "The message is a TimeSync message so will not be requeuing it for resend because incremental TTL has expired; will be creating a new TimeSyncRequest to send out.");

                                   // If it is a time sync request mark this time sync request as timed out so that we can try a new one.
                                   m_AnchorPt.m_MsgCntxt.setTTLExpired("OutboundMessageSender", "It's a TimeSyncMessage and incremental TTL has expired.");
                                   break;
                               } else {
                                   // Re-send the message..
                                   logger.i(this,"Resending message with tag: " + dequeuedMessage.getMessageTag());

                                   if (!this.sendMessageAsDatagramPacket(dequeuedMessage))// Have to check and make sure that only successful sends are kosher.
                                   {
                                       logger.w(this, "sendMessageAsDatagramPacket failed for message with tag#: " + dequeuedMessage.getMessageTag());

                                       // if the message requires immediate send there is no point in rewriting to the queue, since the calling method should
                                       // be blocked waiting on the message's response.
                                       if (!dequeuedMessage.requiresImmediateSend()) {
                                           m_OutboundMsgManager.addToHeadOfQueue(dequeuedMessage);
                                           break;
                                       } else {

                                           // this will help alert the caller who owns the message context that we have had
                                           // an unsuccessful send
                                           m_AnchorPt.m_MsgCntxt.setTTLExpired(this.getClass().getSimpleName(), "this will help alert the caller who owns the message context that we have had an unsuccessful send");
                                           break;
                                       }
                                   }
                                   // The resend reloaded config, so the windows are refreshed from
                                   // it.
                                   lTTL = this.m_TTL;
                                   lTotalTTL = this.m_TotalTTL;
                               }
                           } else {

                               // NOTE: If the process gets this far it means our total ttl has expired and we don't have either our ACK or corresponding response.
                               logger.i(this, "TTL Expired and we have exhausted our retry limit. Requeuing the message with tag# " + dequeuedMessage.getMessageTag() + " for later send.");

                               m_AnchorPt.m_MsgCntxt.setTTLExpired(this.getClass().getSimpleName(), "If the process gets this far it means our total ttl has expired and we don't have either our ACK or corresponding response. Let the Message context know that it aint happenning for this message.");
                               logger.f(this, "Preparing to break out of inner loop to get ready for next message.");
                               break;
                           }
                       }

                       // If this message isn't a message requiring immediate send and the message context has expired then
                       // re-write it back to the message outbound queue for later resend.
                       if (!dequeuedMessage.requiresImmediateSend() && m_AnchorPt.m_MsgCntxt.ttlExpired()) {
                           logger.i(this, "Re-Queuing message with tag#: " + dequeuedMessage.getMessageTag() + " due to TTL Expiration.");
                           logger.i(this, "Releasing Message Context ownership for tag#: " + dequeuedMessage.getMessageTag());
                           m_AnchorPt.m_MsgCntxt.releaseOwnership();
                           m_OutboundMsgManager.addToHeadOfQueue(dequeuedMessage);
                       }
                   }
                }
           }

          // Pass control to the next listener.
           this.yield();
        }
    }


	private boolean sendMessageAsDatagramPacket(AbstractMessage messageToSend) {
    	this.logger.cf(this, "Calling OutboundMessageSender.sendMessageAsDatagramPacket");

       if (messageToSend == null) {
			// Nothing to send.
			this.logger.f(this, "MessageToSend == null; nothing to send.");
			return (false);
       }
       
       this.logger.f(this, "sendMessageAsDatagramPacket - " + messageToSend.formatMessage());
    
    	try
    	{

    		String messageString;

    		// A resend reuses the original formatted string, so every transmission carries the
    		// same bytes before encryption.
    		if (messageToSend.getOriginalFormattedMessage().length() <=0) {
    			this.logger.f(this, "Message is being sent for the first time.: " + messageToSend.formatMessage());
    			messageString = messageToSend.formatMessage();
    		} else {
    			messageString = messageToSend.getOriginalFormattedMessage();
    		}
       
    		byte[] messageBytes = messageString.getBytes(MainAnchorPoint.getCharset());
    		String plainMessageString = messageString;
    		
    		/*
    		 * If the Message to send goes over the max message byte length, we've got to split up the message 
    		 * for transport.  Otherwise, we just blast it out over the port.
    		 */
    		if (messageBytes.length <= MAX_RAW_MESSAGE_LENGTH) {

             DatagramPacket oDatagramPacket;
             
		    	/*
		    	 * If the device properties have the encryption bit (0x100) set, encrypt the message
		    	 * with the configured public key.
		    	 */
		    	
		    	if ((m_AnchorPt.getConfigData().getDeviceProperties() & 0x100L) ==  256L ) {
		    		this.logger.mo(this, "Have to encrypt ---- Encrypting outbound message");
		    		byte[] encryptedBytes;
					try {
						    this.logger.mo(this, "oridingalMessage.length: " + messageBytes.length);
		    				encryptedBytes = RSAEncryptionUtil.getInstance().encryptBlocksWithPadding(messageBytes,
										m_AnchorPt.getConfigData().getPublicKey());
		    				messageBytes = encryptedBytes;
		    				messageString = new String( messageBytes, MainAnchorPoint.getCharset());
					} catch (Exception e) {
						this.logger.w(this, "OutboundMessageSender exception in encrypting msg: " + e.getMessage());
						// Rethrown so the outer catch counts it as a failed send and marks the
						// connection down.
						throw e;
					}
		    	} else {
		    		this.logger.f(this, "Sending message with tag#: " + messageToSend.getMessageTag() + " without encryption. ");
		    	}
	    		
		   		// This log runs before resetConfigData, so the address it shows is from the
		   		// previous send.
		   		if ( (this.logger.getLogFlags() & 0x800L) != 0L )
		        {
		           RMPFormattedMsgLog.logOutboundMsgFormatted( messageString );
	
		           this.logger.mo( this, "Sending Message with tag#: " + messageToSend.getMessageTag()+" to: " + m_ServerAddress+":" + m_ServerPort );
		        }
		    	
             // Config is reloaded on every send, so server, port and TTL changes take effect at
             // the next send. An unparsable port throws and counts as a failed send.
             resetConfigData();
             // The host name is resolved on every send; a lookup failure counts as a failed send.
             m_ServerAddress = InetAddress.getByName(m_ServerIP);    //refresh our knowledge of where the server is

	            // create the datagram packet for the message
                oDatagramPacket		= new DatagramPacket(messageBytes,messageBytes.length, m_ServerAddress,m_ServerPort);
                // The time is stamped before the send, so a send that throws still moves the
                // last-sent time.
                messageToSend.setLastSentMiliseconds(Calendar.getInstance().getTime().getTime());


    			/*
    			 * If we have a message that requires an ACK and we're not in fall back mode,
    			 * just do our regular ACK stuff.
    			 */

    			if ((m_AnchorPt.isInFallbackMode() == false) && (messageToSend.ACKRequired())) {
    				this.logger.f(this,
    						"NOT in fallback mode, and message requires ACK, so performing normal ACK logic.");

    				// Only ACK-required messages outside fallback mode mark the context for
    				// resend.
    				m_AnchorPt.m_MsgCntxt.setForResend();
    			}

    			/*
    			 * If the message has no header info, we have to go lookup the
    			 * message contents in order to get at the message code field.
    			 */

    			HeaderInfo oHeader = messageToSend.getHeaderInfo();

    			if (oHeader == null) {
    				oHeader = AbstractMessage.getMsgHeader(plainMessageString);
    			}

    			if ((oHeader.getMsgCode() == 4096)
    					&& ((this.logger.getLogFlags() & 0x4000000000L) != 0L)) {
    				PTTMessage pttMessage = (PTTMessage) messageToSend;

    				this.logger.log(this,
    						"PTT Message sent of ID " + Integer.toHexString(pttMessage.getStreamID()) + " with SEQUENCE "
    								+ Integer.toHexString(pttMessage.getSequenceNumber()) + " and STATE "
    								+ pttMessage.getStreamState(), 0x4000000000L);
    			}
      		
                // send the packet
    			m_DatagramSocket.send(oDatagramPacket);		// Will exception if failed.
                
    		} 
    		else {								/* Message is over Maximum raw message length, must be broken up */
    			
    			MessageContainer messageContainer;
    			try {
    				// The oversized message must itself be a well-formed frame. If it is not, it
    				// becomes an IOException and the send reports failure.
    				messageContainer = new MessageContainer( messageBytes );
    			}
    			catch ( WirelessClientException e ) {
    				throw new IOException( "RMPsrv_SocketToDevices OutputStreamToQueueMessagesThatRMGateWritesToUs write("
    						+ messageBytes.length + "-bytes) designates an invalid message; discarding." + EXC_LINE_SEPARATOR
    						+ UsefulTools.getExceptionStackTrace( e ));
    			}
 
    			String msgUnit         = messageContainer.getMsgUnit();
    			// Setting flag 0x2 is what lets each part pass validation: every part payload
    			// carries a SOX_CHAR after the summary ID, and a message without this flag is
    			// rejected if its payload holds a SOX_CHAR.
    			int    msgFlags        = messageContainer.getMsgFlags() | 2; // set the split-message flag as well
    			String oompleteMessage = new String( messageBytes, MainAnchorPoint.getCharset() ); // convert original bytes using the anchor's charset

    			int nRawBytesTotal  = messageBytes.length;
    			// The cursor counts bytes handled so far and indexes the string converted above.
    			int nRawBytesHandled= 0;                  // cursor through ascii string as it's processed to end

    			// translate the raw bytes list into a list of RMPmsg objects
    			List<MessageContainer> splitupMessageContainers = new ArrayList<>();

    			while ( nRawBytesHandled < nRawBytesTotal )  {
    				// Work out the fixed header components of each successive message.
    				String msgTag 			   = String.valueOf( (nRawBytesHandled == 0  ?  messageContainer.getMsgTag()  :  MessageFormatter.getNextMessageTag()) );
    				String sumID  			   = messageContainer.getMsgTag();  // summary message ID
    				// The template payload has the same shape and length as a real part prefix
    				// (one type digit, the summary ID, SOX_CHAR), so the template measures the
    				// fixed overhead shared by every part.
    				String sumSOMEOM 		   = "0" + sumID + SOX_CHAR;
    				String sumContainerTemplate    = formSimpleMessageString( msgTag, msgUnit, 1536, msgFlags | 2, sumSOMEOM, null );
    				int    nLengthOfSumHeaderOverhead = sumContainerTemplate.length() + 2 ; // account also for SOM_CHAR/EOM_CHAR

    				int ACTUAL_MAX_RAW_MESSAGE_LENGTH    = MAX_RAW_MESSAGE_LENGTH - (nLengthOfSumHeaderOverhead - 2); // 2 without counting SOM_CHAR/EOM_CHAR as they're handled later
    				// The +2 added above is taken back, so the budget is the limit minus the
    				// template length; the digits of that budget are then reserved again for the
    				// length field. Example: a 30-char template gives 2048 - 30 = 2018, minus 4
    				// digits leaves 2014 bytes per part.
    				int ACTUAL_MAX_BYTE_LENGTH_MINUS_LEN = ACTUAL_MAX_RAW_MESSAGE_LENGTH - String.valueOf(ACTUAL_MAX_RAW_MESSAGE_LENGTH).length(); // digits count toward length
    				int nNumberOfBytesInThisMsg = nRawBytesTotal - nRawBytesHandled;
    				if (nNumberOfBytesInThisMsg > ACTUAL_MAX_BYTE_LENGTH_MINUS_LEN)
    					nNumberOfBytesInThisMsg = ACTUAL_MAX_BYTE_LENGTH_MINUS_LEN;
    				String sumTypeDigit;
    				// Only messages over MAX_RAW_MESSAGE_LENGTH bytes reach this loop, and each
    				// part carries fewer bytes than that. So there are always at least two parts,
    				// and the first part is never also marked last.
    				if      ( nRawBytesHandled == 0 )
    					sumTypeDigit = "1"; // first
    				else if ( nRawBytesHandled + nNumberOfBytesInThisMsg < nRawBytesTotal )
    					sumTypeDigit = "2"; // middle
    				else
    					sumTypeDigit = "3"; // last

    				// Part payload: type digit, original tag as summary ID, SOX_CHAR, then the
    				// next chunk of the original message.
    				String sumPayload   = sumTypeDigit + sumID + SOX_CHAR + oompleteMessage.substring( nRawBytesHandled, nRawBytesHandled+nNumberOfBytesInThisMsg );
    				String sumRMPstring = formSimpleMessageString( msgTag, msgUnit, 1536, msgFlags, sumPayload, null);
    				nRawBytesHandled += nNumberOfBytesInThisMsg;
    				try
    				{
    					// Each part is parsed again as a check. One invalid part abandons the
    					// whole split and the send counts as failed.
    					MessageContainer sumMessageContainer = new MessageContainer( sumRMPstring.getBytes(MainAnchorPoint.getCharset()));

    					splitupMessageContainers.add( sumMessageContainer );
    				}
    				catch ( WirelessClientException e )
    				{
    					throw new IOException( "Internal error on iteration " + (splitupMessageContainers.size()+1) + " while splitting up RMPsrv_SocketToDevices OutputStreamToQueueMessagesThatRMGateWritesToUs write("
    							+ messageBytes.length                               + "-bytes); ending split operation (discarding all parts of original)."
    							+ STD_LINE_SEPARATOR + "Original message: " + messageContainer.toString()
    							+ EXC_LINE_SEPARATOR             + UsefulTools.getExceptionStackTrace( e ));
    				}
    			}
    			// send the pieces in order; the first carries the original tag, so its ACK is the message's ACK
    			resetConfigData();
    			m_ServerAddress = InetAddress.getByName(m_ServerIP);
    			messageToSend.setLastSentMiliseconds(Calendar.getInstance().getTime().getTime());
    			if (!m_AnchorPt.isInFallbackMode() && messageToSend.ACKRequired()) m_AnchorPt.m_MsgCntxt.setForResend();
    			for (MessageContainer piece : splitupMessageContainers)
    				m_DatagramSocket.send(new DatagramPacket(piece.getRawByteMessage(), piece.getRawByteMessage().length, m_ServerAddress, m_ServerPort));
    		}
            
    	}
    	catch (Exception e)
    	{

    		this.logger.mo(this,"Caught exception in sendMessageAsDatagramPacket - \n" + UsefulTools.getExceptionStackTrace( e ));
    		 
    		m_AnchorPt.setRMConnected(false);
    		try
    		{
    			m_AnchorPt.setRMConnected(false);
                // Any failure marks the connection down and returns false. m_CountSenderException
                // only grows, so from the tenth failure on, every failed send blocks this thread
                // for 60 seconds before returning.
                m_CountSenderException++;
                if (m_CountSenderException>=10)
                {
                   m_CountSleep++;
                   if (m_CountSleep>=10)
                   {
                      m_CountSleep=0;
                   }
                  this.logger.mo(this,"About to sleep for 60 seconds");
                  sleep(60000);
                }
              this.logger.cf(this, "Ending OutboundMessageSender.sendMessageAsDatagramPacket with Exception");
             return (false);
          
        } catch (InterruptedException e1) {
            e1.printStackTrace();

            this.logger.mo(this,"Interrupted Exception: "+e1.getMessage());
            e1.printStackTrace();
            m_AnchorPt.setRMConnected(false);
            this.logger.cf(this, "Ending OutboundMessageSender.sendMessageAsDatagramPacket with InterruptedException");
          return (false); 
         }

      } //end try
    	
      this.logger.cf(this, "Ending OutboundMessageSender.sendMessageAsDatagramPacket");
      return (true);
      
    }//end send


	/**
	 * Public, and called before every send. The TTLs and server IP are assigned before the port is
	 * parsed, so a NumberFormatException leaves them updated, keeps the old port and propagates to
	 * the caller.
	 */
	public void resetConfigData()
    {
        ConfigData oConf;

        oConf = MainAnchorPoint.getAnchor().getConfigData();

        //..........................................................................................................................
        //
        // get values from oConf that may have changed from user's interaction with the local server
        //
        //..........................................................................................................................

            // Load some configuration parameters into our variables for future use:
            // 1 - incremental TTL
            // 2 - calculate cumulative TTL from the retry limit (used to get ACK and response if applicable)
            //
            // Also measure in miliseconds instead of seconds.
                m_TTL      = oConf.getTTL()*1000;
                // Example: a TTL of 5 seconds and a retry limit of 3 give m_TTL 5000 and
                // m_TotalTTL 15000 milliseconds.
                m_TotalTTL = oConf.getRetryLimit()*m_TTL;
         
         m_ServerIP = oConf.getServerIP();
         m_ServerPort = Integer.parseInt(oConf.getServerPort());
         
    }//end resetConfigData


    /**
     * Takes effect only between passes; a pass waiting in the ACK loop finishes first.
     */
    public void terminate()
    {
        m_StopRunning = true;
    }

    /**
     * Releases the message context from any thread; the release is logged only when log flag 0x800
     * is set.
     */
    public void forceReleaseOfMsgContextOwnership() {
    	if ((logger.getLogFlags() & 0x800L) != 0) {
        	  this.logger.log(this, "Forced to release MsgContext ownership.", 0x800L);    		
    	}
 
        m_AnchorPt.m_MsgCntxt.releaseOwnership();
    }

	// Class constants used by the formSimpleMessageString() private utility and the MessageContainer class.

	static private final char SOM_CHAR = 0x01; // Start Of Message char used for sectioning comm traffic
	/**
	 * These framing chars must not appear in tag, unit, code or flags, or the header no longer
	 * splits into five fields.
	 */
	static private final char HSP_CHAR = 0x02; // Header SPlit char used for within-header sectioning
	static private final char SOX_CHAR = 0x03; // Start Of XXX char used for sectioning comm traffic
	static private final char EOM_CHAR = 0x05; // End Of Message char used for sectioning comm traffic
	static private final char EMS_CHAR = 0x06; // separates the optional second field from the first

	/** The socket every frame is sent from; the server's replies arrive on it too. */
	public DatagramSocket getDatagramSocket() {
		return m_DatagramSocket;
	}

    /**
     * Builds one frame in the layout MessageContainer parses, with the length inserted last.
     * field_2 is appended after EMS_CHAR only when it is non-null.
     */
    private static String formSimpleMessageString( String msgTag, String msgUnit, int msgCode, int msgFlags, String field_1, String field_2 )

    {
      StringBuffer sb = new StringBuffer();
      sb.append( SOM_CHAR );
      sb.append( HSP_CHAR );
      sb.append( msgTag    );
      sb.append(HSP_CHAR);
      sb.append( msgUnit   );
      sb.append(HSP_CHAR);
      sb.append( Integer.toHexString(msgCode).toUpperCase()  );
      sb.append(HSP_CHAR);
      sb.append( Integer.toHexString(msgFlags).toUpperCase() );
      sb.append( SOX_CHAR );
      if ( field_1 != null )
         sb.append( field_1 );
      if ( field_2 != null )
      {  sb.append( EMS_CHAR );
         sb.append( field_2 );
      }
      sb.append( EOM_CHAR );
      // The length inserted after SOM_CHAR counts its own digits, because MessageContainer
      // compares it with the whole message size. Example: a 50-char frame gets "52" inserted,
      // giving a 52-char message that states 52; a 99-char frame gets "102" (the digits carry).
      sb.insert( 1, sb.length() + String.valueOf(sb.length() + String.valueOf(sb.length()).length()).length() );  // account for adding the length to the header
      return( sb.toString() );
    }//end formSimpleMessageString

	/**
	 * Currently does nothing; outbound message interception is not supported here.
	 */
	public void setOutboundMessageInterceptor(AbstractMessageInterceptor fallBackInterceptorA) {
	}

	/**
	 * Attempts to extract and then send a raw datagram packet by removing the head of the queue.
	 */
	private void sendRawPacket()  {
		
		
		// Sends at most one queued raw datagram per call, ahead of any message. Failures are only
		// logged: the packet is not requeued, and the connection state and failure count are left
		// unchanged.
		try {
			DatagramPacket rawPacket = m_OutboundMsgManager.retrieveDatagramAndRemoveHeadOfQueue();
			
			if (rawPacket != null)  {
				logger.f(this, "sending raw datagram packet: " + new String(rawPacket.getData(), "US-ASCII"));
				
				m_DatagramSocket.send(rawPacket);
			}
		} catch (Exception e) {
			logger.f(this, "failure to send raw packet: "  + UsefulTools.getExceptionStackTrace( e ));
		}
		
	}
}
