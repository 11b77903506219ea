/*
 * Saves undelivered outbound messages to storage as one string and later rebuilds them as
 * messages. store deletes any earlier stored files, joins each message's formatted text with a
 * '\0' after each one, holds back a code-3 message so it is written last, and hands the result to
 * the parent's write. retrieve gets the stored strings from the parent's read, parses each header,
 * cuts out the payload and wraps each recognized code in a PermanentlyStoredMessage. Unless called
 * read-only, retrieve also queues every rebuilt message on the outbound manager and then deletes
 * the stored files, so a later retrieve finds nothing.
 */
package com.quatelin.mdcclient.permanentstorage.device;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.utils.RMPFormattedMsgLog;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.PermanentlyStoredMessage;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StoreForwardHelper extends SDCardHelper
{
	/**
	 * Passed as the last argument of the parent constructor; its value is 0.
	 */
	public static final int NUM_OF_ELEMENTS = 0;
	
	public StoreForwardHelper(MainAnchorPoint anchorPt)
	{
		// Takes the storage path and base file name from MainAnchorPoint's static getters.
		this(anchorPt, MainAnchorPoint.getExternalSerialSFQ(), MainAnchorPoint.getSerializedFileNameSFQ());
	}
	
	public StoreForwardHelper(MainAnchorPoint anchorPt, String storagePath, String fileWriteBaseName)
	{
		// The char argument has the same value as the '\0' that store writes after each message.
		super(anchorPt, storagePath, fileWriteBaseName, 2048, (char)0, NUM_OF_ELEMENTS);
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	////////////////// Public Methods /////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	@Override
	public boolean store(BlockingQueue<AbstractMessage> msgs)
	{
		// Clear the old FS - in the event - it was not read back in and sent to rmgate from before.
		this.delete(); // Delete all previously created store & forward files.
		
		// Serialize each msg in the passed in BlockingQueue to the current fileName.
		if ( (RMLogger.getInstance().getLogFlags() & 2L) != 0L )
			RMLogger.getInstance().log(this, "Storing: " + msgs.size() + " undelivered messages permenantly to be sent later!", 256L);

		// Write 'em to disk
		String wrkStrMsg = "";
		// Holds at most one code-3 message; if the queue has several, only the last one seen is
		// written and the earlier ones are left out.
		AbstractMessage wrkAMsg = null;
		for(AbstractMessage wrkMsgObj : msgs)
		{
			if ( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0L )
			{
				RMLogger.getInstance().log(this, "Storing the following message permenantly: " + wrkMsgObj.getOriginalFormattedMessage(), 256L);
				RMPFormattedMsgLog.logOutboundMsgFormatted(wrkMsgObj.getOriginalFormattedMessage());
			}

			// Code-3 messages skip the concatenation below, so they are not written twice.
			if ( wrkMsgObj.getMessageCode() == 3 )
			{
				// A 'Logoff' message is held back here and written after all other messages,
				// so that it always ends up at the end of the stored file.
				wrkAMsg = wrkMsgObj;
				continue;
			}
			
			// Two messages with texts "A" and "B" become "A\0B\0". An empty queue leaves the
			// string empty, and that empty string is still written.
			wrkStrMsg += wrkMsgObj.getOriginalFormattedMessage() + '\0';
		}

		// Append the 'Logoff' message at the end... and then write the entire set of messages.
		if ( wrkAMsg != null )
			wrkStrMsg += (wrkAMsg.getOriginalFormattedMessage() + '\0');
		// The earlier stored files were deleted at the start of this method, so if this write
		// fails, nothing stays stored.
		boolean ret = this.write(wrkStrMsg);
		
		return ret;
	}
	
	@Override
	public BlockingQueue<AbstractMessage> retrieve(){
		// Not read-only, so the recovered messages are queued and the stored files deleted.
		return retrieve(false);
	}

	@Override
	public BlockingQueue<AbstractMessage> retrieve(boolean bReadOnly)
	{
		// Read the stored messages back and rebuild them as messages.
		String[] storageFileData = this.read();
		// Always returns a non-null queue; it stays empty when read gives null or no entries.
		BlockingQueue<AbstractMessage> ret = new LinkedBlockingQueue<AbstractMessage>();
		if ( storageFileData != null && storageFileData.length > 0 )
		{
			String workOMsg = null, omsg = null;
			AbstractMessage aMsg = null;
			for(String wrkStrMsg : storageFileData)
			{
				// Null or empty entries are skipped and produce no message.
				if ( wrkStrMsg != null && wrkStrMsg.length() > 0 )
				{
					aMsg = null;
					omsg = workOMsg = wrkStrMsg;
					System.out.println("*** oMsg: " + omsg + " oMsg.length: " + omsg.length());
					// The header is parsed from this shortened copy, while the payload below is
					// cut from the full omsg.
					workOMsg = workOMsg.substring(0, workOMsg.length()-1); // Drop the trailing delim char
					
					// Get the header
					HeaderInfo headerHelper = AbstractMessage.getMsgHeader(workOMsg);
					String header = headerHelper.formatProtocolSection();
					System.out.println("*** header: " + header);
					int headerLen = header.length();
					// The payload offset is the header length, plus 2, plus the digit count of
					// omsg's length. For a 10-character header and a 57-character omsg this gives
					// 10 + 2 + 2 = 14, so the payload starts at index 14.
					int offset = headerLen + 2; // Header plus two extra characters
		
					// Get the payload alone
					offset += Integer.toString(omsg.length()).length();
					String payload = omsg.substring(offset, omsg.length());
					System.out.println("***payLoad: " + payload);
							
					// Every recognized code builds the same PermanentlyStoredMessage from the
					// header and payload; the cases differ only in their log text. If construction
					// throws, aMsg stays null and the message is skipped below.
					switch(headerHelper.getMsgCode())
					{
						case 6:
							try
							{
								aMsg = new PermanentlyStoredMessage(headerHelper, payload);
								if ( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0L )
									RMLogger.getInstance().log(this, "Loaded the following DRIVERACTIONMSG to forward: " + workOMsg, 256L);
							} 
							catch (Exception e)
							{
								if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L )
									RMLogger.getInstance().log(this, "Unable to construct permanently stored DRIVERACTIONMSG to be forwarded: " + omsg + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
							}
							break;
						case 8:
							try
							{
								aMsg = new PermanentlyStoredMessage(headerHelper, payload);
								if ( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0L )
									RMLogger.getInstance().log(this, "Loaded the following DRIVERRESPONSEMSG to forward: " + workOMsg, 256L);
							}
							catch(Exception e)
							{
								if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L )
									RMLogger.getInstance().log(this, "Unable to construct permanently stored DRIVERRESPONSEMSG to be forwarded: " + omsg + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
							}
							break;
						case 10:
							try
							{
								aMsg = new PermanentlyStoredMessage(headerHelper, payload);
								if ( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0L )
									RMLogger.getInstance().log(this, "Loaded the following DEBUGECHO to forward: " + workOMsg, 256L);
							}
							catch(Exception e)
							{
								if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L )
									RMLogger.getInstance().log(this, "Unable to construct permanently stored DEBUGECHO to be forwarded: " + omsg + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
							}
							break;
						case 2:
							try
							{
								aMsg = new PermanentlyStoredMessage(headerHelper, payload);
							}
							catch(Exception e)
							{
								if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L )
									RMLogger.getInstance().log(this, "Unable to construct permanently stored InboundStatusMessage to be forwarded: " + omsg + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
							}
							// Logs the formatted message only when construction succeeded, because
							// aMsg is null after a failure.
							if ( aMsg != null && (RMLogger.getInstance().getLogFlags() & 0x100L) != 0L )
								RMLogger.getInstance().log(this, "Loaded the following InboundStatusMessage to forward: " + aMsg.formatMessage(), 256L);
							break;
						case 12:
							try
							{
								aMsg = new PermanentlyStoredMessage(headerHelper, payload);
								if ( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0L )
									RMLogger.getInstance().log(this, "Loaded the following CMD_SAPRES_MSGCODE to forward: " + workOMsg, 256L);
							}
							catch(Exception e)
							
							{
								if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L )
									RMLogger.getInstance().log(this, "Unable to construct permanently stored CMD_SAPRES_MSGCODE to be forwarded: " + omsg + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
							}
							break;
						case 3:
							try
							{
								aMsg = new PermanentlyStoredMessage(headerHelper, payload);
								if ( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0L )
									RMLogger.getInstance().log(this, "loaded the following LogoffMessage to forward: " + aMsg.formatMessage(), 256L);
							}
							catch(Exception e)
							{
								if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L )
									RMLogger.getInstance().log(this, "Unable to construct permanently stored LogoffMessage to be forwarded: " + omsg + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
							}
							break;
						case 4:
							try
							{
								// The inner try keeps a failure in the logging step from stopping
								// the message from being built below.
								try
								{
									if ( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0L )
									{
										RMLogger.getInstance().log(this, "loaded the ManifestActionMessage to forward: " +  workOMsg, 256L);
										RMPFormattedMsgLog.logOutboundMsgFormatted(omsg);
									}
								}
								catch ( Exception pe )
								{
									// We don't really care wat happens here... 
									if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L )
										RMLogger.getInstance().log(this, "Unable to format RMP message out of stored msg: " + omsg + "\n" + UsefulTools.getExceptionStackTrace(pe), 8L);
								}
								
								aMsg = new PermanentlyStoredMessage(headerHelper, payload);
							}
							catch(Exception e)
							{
								if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L )
									RMLogger.getInstance().log(this, "Unable to construct permanently stored MANIFESTACTIONMSG to be forwarded: " + omsg + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
							}
							break;
						case 5:
							try
							{
								aMsg = new PermanentlyStoredMessage(headerHelper, payload);
								if ( (RMLogger.getInstance().getLogFlags() & 0x100L) != 0L )
									RMLogger.getInstance().log(this, "Loaded the following ManifestResponseMessage to forward: " + workOMsg, 256L);
							}
							catch(Exception e)
							{
								if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L )
									RMLogger.getInstance().log(this, "Unable to construct permanently stored MANIFESTRESPONSEMSG to be forwarded: " + omsg + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
							}
							break;
						// continue skips the add and enqueue steps below, so unknown codes are
						// neither returned nor sent.
						default:
							if ( (RMLogger.getInstance().getLogFlags() & 0x400L) != 0L )
								RMLogger.getInstance().log(this, "loaded the following message type that is unrecognized - header: " + headerHelper.getMsgCode() + "\nmsg: " + workOMsg, 1024L);
							// Unrecognized messages are skipped.
							continue;
					}
					
					// A message is added to the returned queue even when it is not sent.
					if ( aMsg != null )
					{
						ret.add(aMsg);
						// Read-only callers get the queue back, but nothing is sent to the
						// outbound manager.
						if ( ! bReadOnly ) // When read only, the messages are only returned, not sent.
						{
							if ( (RMLogger.getInstance().getLogFlags() & 2L) != 0L )
								RMLogger.getInstance().log(this, "Queued the message with tag#: " + aMsg.getMessageTag() + " --- " + workOMsg + "\n" + aMsg.formatMessage(), 2L);
							
							// A failed enqueue is only logged; the message stays in the returned
							// queue and the loop goes on with the next entry.
							try
							{
								// Hand the recovered message to the outbound message manager.
								m_AnchorPt.getOutboundMsgMgr().enqueueOutboundMsg(aMsg, false);
							}
							catch ( WirelessClientException wce )
							{
								if ( (RMLogger.getInstance().getLogFlags() & 8L) != 0L )
									RMLogger.getInstance().log(this, "Unable to send message. \n" + UsefulTools.getExceptionStackTrace(wce), 8L);
							}
						}
					}
				}
			}

			// Runs after the whole loop and only when read returned entries. The files are deleted
			// even if some messages could not be built or queued.
			if ( ! bReadOnly )
			{
				// The recovered messages have been queued, so clear the stored files.
				delete();
			}
			
			// The count covers every message added to ret, both in read-only mode and when the
			// messages were sent.
			if ( (RMLogger.getInstance().getLogFlags() & 2L) != 0L )
				RMLogger.getInstance().log(this, "Total number of undelivered messages recovered to be sent to rmgate are: " + ret.size(), 2L);
		}		
		
		return  ret;
	}

}
