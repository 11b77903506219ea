package com.quatelin.mdcclient.framework.listener;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.EchoDebugIgnore;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.permanentstorage.device.StoreForwardHelper;
import com.quatelin.mdcclient.permanentstorage.mailmessages.DispatchMessageDO;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.DriverResponseMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.messages.PTTMessage;
import com.quatelin.mdcclient.protocol.messages.RMPBinaryMessage;
import com.quatelin.mdcclient.protocol.messages.RMPBinarySignatureMessage;
import com.quatelin.mdcclient.protocol.messages.SplitUpMessage;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.prompts.PromptContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.SignatureAnswer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class OutboundMessageManager implements EchoDebugIgnore {
	/**
	 * The limit is on the bytes after encoding with MainAnchorPoint's charset.
	 */
	static final int MAX_RAW_MESSAGE_LENGTH = 2048;	// messages larger than this will have to be split up and sent separately

	/**
	 * Indicates the separator to prefix standard lines;
	 * uses the system current line-separator value as the end separator.
	 * @see #STD_LINE_SEPARATOR The standard line separator. (normal)
	 * @see #EXC_LINE_SEPARATOR The exception line separator. (when logging an exception being thrown)
	 */
	private static final String STD_LINE_SEPARATOR = System.getProperty ("line.separator") + "    ";

	/**
	 * Indicates the separator to prefix exception lines;
	 * uses the {@link #STD_LINE_SEPARATOR standard line separator} as the prefix.
	 * @see #STD_LINE_SEPARATOR The standard line separator. (normal)
	 * @see #EXC_LINE_SEPARATOR The exception line separator. (when logging an exception being thrown)
	 */
	private static final String EXC_LINE_SEPARATOR = STD_LINE_SEPARATOR + "- ";

	private OutboundMessageSender  	m_OutboundMessageSender  =null;
	private MainAnchorPoint			m_AnchorPt  =null; //the data repository

	RMPBinaryMessage[] m_signatureMessages;

	private RMLogger logger = RMLogger.getInstance();

	// use LinkedBlockingDeque class because messages are added at both ends of the
	// queue; also, because its methods are thread-safe and good to use in queues
	private LinkedBlockingDeque<AbstractMessage> m_OutboundQueue;
	private LinkedBlockingDeque<DatagramPacket> m_DatagramQueue;

	/**
	 * If the socket is unavailable, the sender stays null. startOutboundSenderThread or the first
	 * enqueue creates it later.
	 */
	public OutboundMessageManager(MainAnchorPoint anchor){
		m_AnchorPt =anchor; // set DataRepository
		m_OutboundQueue =new LinkedBlockingDeque<AbstractMessage>();
		m_DatagramQueue = new LinkedBlockingDeque<DatagramPacket>();
		try {
			m_OutboundMessageSender=new OutboundMessageSender(m_AnchorPt, this);
		} catch (SocketException e) {
			logger.f(this, "Instantiating OutboundMessageSender (but not starting yet).");
			UIController.getInstance().showException (e.getClass ().getSimpleName (), "Failed to create OutboundMessageSender because the socket was unavailable.  Please check your connection and restart the app.");
		}
	}

	/**
	 * This returns null if a new sender cannot be created because of a SocketException.
	 */
	public OutboundMessageSender startOutboundSenderThread() throws WirelessClientException{
		try {
			if(m_OutboundMessageSender==null){
				logger.f(this,"creating outbound message sender thread...");
				m_OutboundMessageSender = new OutboundMessageSender(MainAnchorPoint.getAnchor(), this);
			}
			logger.f(this,"starting outbound message sender thread...");
			m_OutboundMessageSender.start();
			logger.f(this,"started outbound message sender thread.");

		} catch (SocketException e) {
			logger.f(this,"exception caught while starting outbound message sender thread:\n" + UsefulTools.getExceptionStackTrace (e));
		}
		return m_OutboundMessageSender;
	}

	public void stopOutboundSenderThread() {
		if (m_OutboundMessageSender != null) {
			logger.f(this, "stopping outbound sender thread...");
			m_OutboundMessageSender.terminate();
			// Setting the field to null makes the next enqueue start a fresh sender instead of
			// reusing the terminated one.
			m_OutboundMessageSender = null;
			logger.f(this, "stopped outbound sender thread.");
		}
	}

	public void enqueueDriverResponseMessage(int responseCode, DispatchMessageDO mail) {
		DriverResponseMessage message = new DriverResponseMessage(
				new HeaderInfo(
						MainAnchorPoint.getAnchor().getConfigData().getDeviceID(),
						8,
						MessageFormatter.getNextMessageTag(),
						true
				), new EventTimeInfo(
						new Date(),
						MainAnchorPoint.getAnchor().getLastOdometerString()
				),
				mail.getMessageInstanceID(),
				responseCode,
				GPSManager.getLatestGPS()
		);

		// The message goes through the anchor's manager rather than through this instance.
		MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(message);
	}

	public void queueSignatureMessage(List<PromptContainer> m_PromptContainers, int pertainsTo, ManifestUnitOfWorkDO muw) {
		if(m_PromptContainers != null){
			// The array has one slot per prompt. Slots for prompts that are not signatures, or
			// whose signatures are empty, stay null; enqueueOutboundMsg logs and skips those.
			m_signatureMessages = new RMPBinaryMessage[m_PromptContainers.size()];
			for (int i = 0; i < m_PromptContainers.size(); i++) {
				if(m_PromptContainers.get(i).getAnswer() instanceof SignatureAnswer){
					//signature answer!
					SignatureAnswer sig = (SignatureAnswer)m_PromptContainers.get(i).getAnswer();
					if(!sig.isEmptyOrZero()){

						// The position passed is 1-based, so the first prompt is 1.
						sig.setMetadata(pertainsTo, (i+1), muw);
						HeaderInfo binaryHeader = new HeaderInfo(m_AnchorPt.getConfigData().getDeviceID(),
								13,
								MessageFormatter.getNextMessageTag(), false);
						RMPBinaryMessage binaryMessage = new RMPBinarySignatureMessage(binaryHeader, sig);
						// now we have the binary message, we have to get to it so we can sent it later.
						m_signatureMessages[i] = binaryMessage;
						// The signature's files are cleaned up only after the binary message has
						// been built from them.
						sig.cleanUpFiles();
						logger.w(this, "Sending binary followup message");

					}
				}
			}
		}
	}

	/**
	 * The array is not cleared, so each call enqueues the last queued set again.
	 */
	public void sendSignatureMessage() {
		if(m_signatureMessages != null){
			for (int i = 0; i < m_signatureMessages.length; i++) {
				//add this to the queue
				enqueueOutboundMsg(m_signatureMessages[i]);
			}
		}

	}

	public void sendPTTMessage(byte[] payload, int streamState, int streamID, int sequenceNumber,
			int streamKind, int streamFlags, int sampleRate, int sampleSizeInBits, int numberOfChannels,
			String signDesignator, String endianDesignator) {

		//make a message
		HeaderInfo headerInfo = new HeaderInfo(m_AnchorPt.getConfigData().getDeviceID(),
				4096, MessageFormatter.getNextMessageTag(), true);

		//make it
		PTTMessage pttMessage = new PTTMessage(headerInfo, payload, streamState, streamID, sequenceNumber,
				streamKind, streamFlags, sampleRate, sampleSizeInBits, numberOfChannels, signDesignator,
				endianDesignator);

		//send that message
		enqueueOutboundMsg(pttMessage);
	}

	/**
	 * Adds the message to the outbound queue, splitting it up into several messages if its
	 * encoded form is longer than MAX_RAW_MESSAGE_LENGTH.
	 * @throws WirelessClientException
	 */
	public boolean enqueueOutboundMsg(AbstractMessage msg, boolean isDebug) throws WirelessClientException {
		// be atomic during this process of adding the message
		synchronized (this) {
			// The sender is started lazily on the first enqueue. If starting fails, that is only
			// logged and the message is still queued.
			if (m_OutboundMessageSender == null) {
				try {
					logger.i (this, "OutboundMsgSender hasn't been started; starting it now! ");
					m_OutboundMessageSender = startOutboundSenderThread ();
				} catch (Exception e) {
					logger.f(this,"exception starting startOutboundMessageSender: " + e.toString());
				}
			}

			boolean requiresImmediateSend = msg.requiresImmediateSend();
			// if this is a msg that requires an immediate send...
			if(requiresImmediateSend){
				// we want to send the message but only if we already own the msgCntxt
				if(!m_AnchorPt.m_MsgCntxt.isOwned()){
					logger.w(this,"Do not have the message context; not ready to send 'immediate-send-message' with tag#: " + msg.getMessageTag());
					return false;
				}else{
					//we have ownership
					if(!this.m_OutboundQueue.isEmpty()){
						//there are still other messages to be processed so do not add this one
						logger.w(this,"Have the msgCntxt but outbound queue is NOT empty so can't send 'immediate-send-message' with tag#: " + msg.getMessageTag());
						//give up ownership of msgCntxt
						m_AnchorPt.m_MsgCntxt.releaseOwnership();
						return false;
					}
					else{
						logger.i(this,"Have the msgCntxt; and outbound queue is empty so sending out the 'immediate-send-message' with tag#:" + msg.getMessageTag());
						this.add(msg); // we own the message context and the outbound queue is empty
					}
				}
			} else { // is not immediate send
				logger.f(this, "enqueueOutboundMsg - " + msg.formatMessage());
				String messageString;
				// only enqueue as a single message if all encoded bytes do not exceed MAX_RAW_MESSAGE_LENGTH
				if (msg.getOriginalFormattedMessage().length() <= 0) {
					logger.f(this, "Message is being sent for the first time.: " + msg.formatMessage());
					messageString=msg.formatMessage();
				} else {
					messageString = msg.getOriginalFormattedMessage();
				}
				// If the charset is unsupported, messageBytes stays empty, which passes the size
				// check, so the message is queued whole.
				byte[] messageBytes=new byte[0];
				try {
					messageBytes=messageString.getBytes(MainAnchorPoint.getCharset());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The limit applies to the encoded bytes in the anchor's charset, not to the
				// string length.
				if (messageBytes.length <= MAX_RAW_MESSAGE_LENGTH) {
					// queue this message and be done; will be sent out as a single message
					logger.i(this, "Adding message with tag#: " + msg.getMessageTag()  + " to the outbound queue and it's not an 'immediate-send-message'. ");
					this.add(msg);
				} else {	// message needs to be split into several smaller messages
					SplitUpMessage splitUpMessage;
					try {
						splitUpMessage=new SplitUpMessage(messageBytes,m_AnchorPt);
						logger.f(this, "SplitUp Msg toString: " + splitUpMessage.toString());
					} catch (WirelessClientException e) {
						logger.e(this,
								"RMPsrv_SocketToDevices OutputStreamToQueueMessagesThatRMGateWritesToUs write(" +
										messageBytes.length + "-bytes) designates an invalid message; discarding." +
										EXC_LINE_SEPARATOR + UsefulTools.getExceptionStackTrace (e));

						throw new WirelessClientException(
								"RMPsrv_SocketToDevices OutputStreamToQueueMessagesThatRMGateWritesToUs write(" +
										messageBytes.length + "-bytes) designates an invalid message; discarding." +
										EXC_LINE_SEPARATOR + UsefulTools.getExceptionStackTrace (e)
						);
					}

					String msgUnit = splitUpMessage.getMsgUnit();

					int msgFlags = splitUpMessage.getMsgFlags();

					int bytesHandled = 0;
					int bytesTotal = messageBytes.length;
					List<SplitUpMessage> splitupMessageContainers = new ArrayList<SplitUpMessage>();
					while (bytesHandled < bytesTotal) {
						int sumOverhead = 0;
						int sumFlags = msgFlags;
						// Bit 0x02 is set in the flags of every piece. The same value is used in
						// the sizing envelope at 267 and in the real envelope at 316.
						sumFlags = (sumFlags | 0x02);
						String msgTag = (bytesHandled == 0) ? splitUpMessage.getMsgTag() : String.valueOf(MessageFormatter.getNextMessageTag());
						// by default, content is "0"+seqID+"\03"
						String sumID = splitUpMessage.getMsgTag();
						try {
							// The overhead is measured by building an envelope with no content
							// around the metadata "0"+sumID+\03, with the tag the piece is sent with
							// (the original tag for the first piece, as the sender's split does).
							sumOverhead = formSimpleMessageString( msgTag, msgUnit, 0x0600, sumFlags,
									("0" + sumID + '\03'),
									null
							).getBytes(MainAnchorPoint.getCharset()).length;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						// room left for content once the overhead and the digits of the length prefix are taken off
						int roomAvailableForContent = ((MAX_RAW_MESSAGE_LENGTH) - ((sumOverhead) - 2));
						// The room is then reduced by its own digit count, so 2020 becomes 2016.
						// This keeps the length prefix that is written later inside the limit.
						int roomAvailableForContent1 = roomAvailableForContent - String.valueOf(roomAvailableForContent).length();

						int numBytesOfContent = Math.min(bytesTotal - bytesHandled, MAX_RAW_MESSAGE_LENGTH);

						String typeDigit;
						// "1" marks the first piece, and "2" a middle piece with more data beyond
						// this one's room. "3" marks the last piece.
						if (bytesHandled == 0) {
							typeDigit = "1";
						} else if (bytesHandled > 0  && (bytesHandled+roomAvailableForContent1) < bytesTotal) {
							typeDigit = "2";
						} else {
							typeDigit = "3";
						}
						// This cap runs after the type digit is chosen, and the type digit uses
						// the full room rather than the capped count.
						if (numBytesOfContent > roomAvailableForContent1) {
							numBytesOfContent = roomAvailableForContent1;
						}

						// Set the content to the correct size and calculate the exact size of meta-data section
						// meta-data = '/1-3/+[1-4 variable-length string]+/03
						byte[] field1=new byte[numBytesOfContent + typeDigit.length() + sumID.length() + 1];
						byte[] field1MetaDataBytes=new byte[1];
						//field_1: /1-3/+[1-4 variable-length string]+/03
						// sumID = seqID
						try {
							field1MetaDataBytes = (typeDigit + sumID + '\03').getBytes(MainAnchorPoint.getCharset());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						for (int k=0; k < field1MetaDataBytes.length; k++) {
							field1[k]=field1MetaDataBytes[k];
						}

						// make sure payload is encoded into field1 after the metadata we just put there also
						// set payload to an array between the bytes handled and the  content size plus bytes handled
						byte[] payload = Arrays.copyOfRange(messageBytes, bytesHandled, bytesHandled + numBytesOfContent);
						for (int k=0; k < payload.length; k++) {
							// put the payload inside field1 after the metadata.
							field1[field1MetaDataBytes.length +k]=payload[k];
						}

						byte[] sumMessageString = formSimpleMessageByteArray( msgTag, msgUnit,
								0x0600, (msgFlags | 0x02),
								field1,
								null
						);
						// bytesHandled advances before the piece is wrapped. A piece that fails
						// to wrap ends the split, and all pieces of the message are discarded.
						bytesHandled = (bytesHandled + numBytesOfContent);
						SplitUpMessage sumMessageContainer;
						try {
							sumMessageContainer = new SplitUpMessage(sumMessageString, m_AnchorPt);
							try {
								sumMessageContainer.setFormattedString( new String(sumMessageString, MainAnchorPoint.getCharset()));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							splitupMessageContainers.add(sumMessageContainer);
						} catch (WirelessClientException e) {
							logger.e(this,
									"Internal error on iteration " + (splitupMessageContainers.size()+1)
											+ " while splitting up enqueueOutboundMsg to rmgate(" +
											messageBytes.length + "-bytes); ending split operation (discarding all parts of original)." +
											STD_LINE_SEPARATOR + "Original message: " + splitUpMessage.toString () +
											EXC_LINE_SEPARATOR + UsefulTools.getExceptionStackTrace (e));
							splitupMessageContainers.clear();
							break;
						}
					}

					// at this point, all the split up messages need to be sent separately in sequence
					this.m_OutboundQueue.addAll(splitupMessageContainers);
				}
			} // END ELSE - NOT IMMEDIATE SEND!
			logger.i(this, "Making number of messages in the outbound queue: " + m_OutboundQueue.size());
		}
		return true;

	}

	/**
	 * A null message returns false. A WirelessClientException from splitting is logged and also
	 * gives false.
	 */
	public synchronized boolean enqueueOutboundMsg(AbstractMessage msg){
		boolean retValue = false;
		if(msg != null){
			try {
				//its not debug message
				retValue = this.enqueueOutboundMsg(msg, false);
			} catch (WirelessClientException e) {
				logger.e (this, "jdoe Unable to send message. \n" + UsefulTools.getExceptionStackTrace (e));
			}
		} else {
			logger.i(this,"Trying to add NULL message to outbound queue. ");
		}
		return retValue;
	}

	private synchronized void add(AbstractMessage msg){
		logger.f(this, "Before adding the msg with tag: " +
				msg.getMessageTag() + " to the oubound queue; there are: " + m_OutboundQueue.size() + " messages in the queue.");
		if(msg!=null) this.m_OutboundQueue.add(msg);
	}

	/**
	 * If there are any messages in the queue, then returns false; else returns true;
	 *
	 * @return boolean (true if there are no messages in the queue; else false)
	 */
	public boolean isOutboundMsgQueueEmpty(){
		return m_OutboundQueue.isEmpty();
	}

	/**
	 * Returns the first message in the outbound queue without removing it.
	 * @return AbstractMessage The first message on the outbound queue or null if there isn't a message at the
	 * head of the queue.
	 */
	public synchronized  AbstractMessage  retrieveHeadOfQueue(){
		return m_OutboundQueue.peek();
	}

	/**
	 * This has no lock of its own; poll on LinkedBlockingDeque is thread-safe by itself.
	 */
	public AbstractMessage retrieveAndRemoveHeadOfQueue () {
		return m_OutboundQueue.poll();
	}

	public synchronized void addDatagramToSend (DatagramPacket datagramPacket) {
		if (datagramPacket != null) {
			// be atomic.
			m_DatagramQueue.add (datagramPacket);
			logger.f (this, "enqueue datagram packet to be sent");
		} else {
			logger.f (this, "failure to enqueue, datagram packet is null");
		}
	}

	public DatagramPacket retrieveDatagramAndRemoveHeadOfQueue () {
		return m_DatagramQueue.poll();
	}

	/**
	 * Adds the supplied AbstractMessage to the head of the outbound queue so that it is the first message
	 * in the queue.
	 * @param msg  The AbstractMessage to be sent.
	 */
	public synchronized void   addToHeadOfQueue(AbstractMessage msg){
		this.m_OutboundQueue.addFirst(msg);
	}

	/**
	 * Returns the number of messages on the outbound queue.
	 * @return int The number of messages on the outbound queue.
	 */
	public synchronized int getOutboundQueueSize(){
		return  this.m_OutboundQueue.size();
	}


	/**
	 * This method takes any messages that are currently in the outbound message queue and writes
	 * them to the device's non-volatile store via the StoreForwardHelper.
	 * <p>
	 * If the outbound queue is empty, it does NO STORE and does an immediate RETURN.
	 *
	 * @return boolean True if the messages have been written out successfully; false if there was an error during
	 * the write. Returns TRUE if the outbound queue is empty.
	 */
	public synchronized boolean storeUnsentMessages(){
		boolean storageWasSuccessful=true;
		// stop the outbound message sender thread before storing the queue
		if (m_OutboundMessageSender != null) {
			m_OutboundMessageSender.terminate();
		}
		if (this.m_OutboundQueue.isEmpty()) {
			//if there is no messages inthe queue, do an immediate return.
			logger.i(this, "OutboundQueue is empty; no messages to be permanenly stored.");
			storageWasSuccessful=true;
		} else {
			storageWasSuccessful=new StoreForwardHelper(m_AnchorPt).store(this.m_OutboundQueue);
		}
		return storageWasSuccessful;
	}

	/**
	 * This method retrieves any messages that have been stored in the non-volatile store
	 * via the StoreForwardHelper.
	 */
	public synchronized void loadUnsentMessages(){
		new StoreForwardHelper(m_AnchorPt).retrieve();
	}

	/**
	 * Used to force the OutboundMessageSender thread to release ownership of the
	 * Message Context so other threads can use it.
	 * @see OutboundMessageSender#forceReleaseOfMsgContextOwnership()
	 */
	public void makeOBSenderReleaseOwnership(){
		if (m_OutboundMessageSender != null) {
			m_OutboundMessageSender.forceReleaseOfMsgContextOwnership();
		}
		logger.i(this, "forcing outbound sender to release ownership of Message Context.");
	}





	public OutboundMessageSender getOutboundMessageSender() {
		return m_OutboundMessageSender;
	}

	/**
	 * This is used only to measure envelope overhead. The layout is \01 length \02 tag \02 unit
	 * \02 hex code \02 hex flags \03 field1 [\06 field2] \05.
	 */
	private static String formSimpleMessageString( 	String msgTag,
			String msgUnit,
			int msgCode,
			int msgFlags,
			String field_1,
			String field_2) {
		StringBuffer sb = new StringBuffer();

		sb.append('\01');
		sb.append('\02');
		sb.append(msgTag);
		sb.append('\02');
		sb.append(msgUnit);
		sb.append('\02');
		sb.append (Integer.toHexString(msgCode).toUpperCase());
		sb.append('\02');
		sb.append (Integer.toHexString(msgFlags).toUpperCase());
		sb.append('\03');
		if (field_1 != null) {
			sb.append(field_1);
		}
		if (field_2 != null) {
			sb.append('\06');
			sb.append(field_2);
		}
		sb.append('\05');
		try {
			MainAnchorPoint.getAnchor();
			// The length is inserted after the leading \01, and it counts its own digits. For
			// example, 40 characters that encode to 40 bytes get "42" inserted. Characters and
			// bytes agree only when the charset uses one byte per character.
			sb.insert (1, sb.length () + String.valueOf(sb.toString().getBytes(MainAnchorPoint.getCharset()).length).length());
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		return sb.toString();
	}

	private byte[] formSimpleMessageByteArray( 	String msgTag,
			String msgUnit,
			int msgCode,
			int msgFlags,
			byte[] field_1,
			byte[] field_2) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			baos = new ByteArrayOutputStream();

			baos.write('\01');
			baos.write('\02');
			baos.write(String.valueOf(msgTag).getBytes(MainAnchorPoint.getCharset()));
			baos.write('\02');
			baos.write(msgUnit.getBytes(MainAnchorPoint.getCharset()));
			baos.write('\02');
			baos.write (Integer.toHexString(msgCode).toUpperCase().getBytes(MainAnchorPoint.getCharset()));
			baos.write('\02');
			baos.write (Integer.toHexString(msgFlags).toUpperCase().getBytes(MainAnchorPoint.getCharset()));
			baos.write('\03');
			if (field_1 != null) {
				baos.write(field_1);
			}
			if (field_2 != null) {
				baos.write('\06');
				baos.write(field_2);
			}
			baos.write('\05');

			// The length prefix counts its own digits. For example, a 500-byte body gives
			// newlength 500 + 3 = 503, and the rebuilt array is exactly 503 bytes.
			int oldlength = baos.size();
			int newlength = oldlength + String.valueOf(oldlength).length();

			if (String.valueOf(newlength).length() > String.valueOf(oldlength).length()) {
				newlength++;
			}

			// The whole frame is written a second time because the length has to sit right after
			// \01, ahead of everything already written.
			baos = new ByteArrayOutputStream();

			baos.write('\01');
			baos.write(String.valueOf(newlength).getBytes(MainAnchorPoint.getCharset()));
			baos.write('\02');
			baos.write(String.valueOf(msgTag).getBytes(MainAnchorPoint.getCharset()));
			baos.write('\02');
			baos.write(msgUnit.getBytes(MainAnchorPoint.getCharset()));
			baos.write('\02');
			baos.write (Integer.toHexString(msgCode).toUpperCase().getBytes(MainAnchorPoint.getCharset()));
			baos.write('\02');
			baos.write (Integer.toHexString(msgFlags).toUpperCase().getBytes(MainAnchorPoint.getCharset()));
			baos.write('\03');
			if (field_1 != null) {
				baos.write(field_1);
			}
			if (field_2 != null) {
				baos.write('\06');
				baos.write(field_2);
			}
			baos.write('\05');
		} catch (IOException e) {
		}


		return baos.toByteArray();
	}

	public synchronized void purgeNonPertinentOutboundMessageQueue() throws WirelessClientException {

		if(m_OutboundQueue != null  &&  m_OutboundQueue.size() > 0) {
			logger.i (this, "Outbound Message queue size: " + m_OutboundQueue.size ());

			AbstractMessage prevGPSMsg = null;

			// The queue is copied and cleared, then rebuilt. Each run of consecutive GPS messages
			// (code 2 with a GPS section) is cut down to its first and last member. For example,
			// G1 G2 G3 N G4 becomes G1 G3 N G4.
			List<AbstractMessage> drainedQueue = new ArrayList<AbstractMessage>();
			m_OutboundQueue.drainTo (drainedQueue);
			Object[] currentQueue = drainedQueue.toArray ();

			int nonGPSCount = 0;
			for(int i=0; i< currentQueue.length; i++) {
				AbstractMessage msg = (AbstractMessage) currentQueue[i];
				if(msg.getHeaderInfo ().getMsgCode() == 2  &&  msg.hasGPSInfoSection ()) {
					if(prevGPSMsg == null)	{	// keep the first GPS msg of a run
						m_OutboundQueue.add (msg);
					}
					prevGPSMsg = msg;
				}else {
					// take non-GPS msg and clear out previous GPS msg
					if (prevGPSMsg != null &&
							prevGPSMsg.getMessageTag () != m_OutboundQueue.getLast ().getMessageTag ()) {
						// keep the last GPS msg of the run unless it is already at the tail of the queue
						m_OutboundQueue.add (prevGPSMsg);
					}
					prevGPSMsg = null;	// currently, handled so remove it
					nonGPSCount++;
					// Every message that is not GPS is kept, and it is flagged to ignore its ACK.
					msg.setIgnoreACK (true);
					m_OutboundQueue.add (msg);
				}
			}

			if (prevGPSMsg != null && prevGPSMsg.getMessageTag () != m_OutboundQueue.getLast ().getMessageTag ()) {
				// keep the last GPS msg of the final run unless it is already at the tail of the queue
				m_OutboundQueue.add (prevGPSMsg);
			}
			logger.i (this, "Purge completed. Outbound message queue size: " + m_OutboundQueue.size() + ", total non-GPS messages: " + nonGPSCount);
		}
	}
}
