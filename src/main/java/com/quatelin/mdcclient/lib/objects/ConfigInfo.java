package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.CannedMessageListItem;
import com.quatelin.mdcclient.framework.listitem.NoShowReasonListItem;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.lib.utils.CRC32;
import com.quatelin.mdcclient.lib.utils.StringHelpers;

import java.io.UnsupportedEncodingException;

public class ConfigInfo {
	
	/** Default class constructor with related Main Anchor Point reference
	 * */
	public ConfigInfo(MainAnchorPoint oAnchorPt)
	{
		m_AnchorPt=oAnchorPt;
	}

	/** Whether the client runs in MDC mode
	 */
	public  boolean bMDCMode=false;

	/** What version of the MDC is talking to us.
	 */
	protected static final String sAppVerNum = "0.9.20";
	
	/** What protocol version is in use by this MDC
	 */
	protected static final String sProtocolVer = "0.5";
	
	/** By our physical classification, what style of device is in use by this MDC
	 */
	protected static final int iDeviceStyle = 2;

	/** The device ID of this MDC
	 */
	protected String sDeviceId = null;
	
	/** What IP Address is being used 
	 * */
	protected String sIPAddr = null;
	
	/** What port number will be used 
	 * */
	protected String sPort = null;
	
	/** The GPS interval specified by the MDS
	 * */
	protected int iGPSInterval = 0;
	
	/** The NON-EMERGENCY GPS interval
	 * */
	public   int iNonEmergencyGPSInterval;
	
	/** Pre-set value for EMERGENCY GPS interval.
	 * */
	public final static int EMERGENCY_GPS_INTERVAL = 10;

	
	/** How long to wait for an acknowledgement of a send.
	 * This is specified in seconds
	 * */
	protected int iTTLSeconds = 0;

	
	/** What's the limit as to the maximum number of retries of a failed TCP/IP send?
	 * This is specified in number of tries.
	 * */
	protected int iRetryLimit = 0;
	
	
	/** String constants that denote different configuration settings either from
	 *  the MDSID configuration file or pulled from the MDS directly.
	 * */
	public final static String 
		DEVICEID="DEVICEID"
		, IPADDRESS="IPADDR"
		, PORT     ="PORT"
		, ACKTTL   =   "ACKTTL"
		, RETRYLIMIT = "RETRYLIMIT"
		, CANNEDMESSAGES = "CANNEDMESSAGES"
		;
	
	/** Anchor Point Reference 
	 * */
	private MainAnchorPoint m_AnchorPt;

//BEGIN: Payment Type Class and related methods
	
	protected PaymentTypeListItem m_oPaymentTypeList[]=null;

	/** Similar to the PaymentType list just above */
	protected NoShowReasonListItem m_oNoShowReasonList[]=null;
	protected CannedMessageListItem m_oCannedMessageList[]=null;
	
	/** What's the payment types list?
	 * 
	 * @param saList payment type entries sorted by ID#. Entry Format is "ID:Display Name"
	 */
	public void setPaymentTypeList(String[] saList) {
		
		m_oPaymentTypeList = new PaymentTypeListItem[saList.length];
		
		synchronized(m_oPaymentTypeList)
		{
			for(int i = 0; i < saList.length; ++i)
				m_oPaymentTypeList[i] = new PaymentTypeListItem(this.m_AnchorPt,saList[i]);
		}
	}

	/** Support for setting the Payment List from a single string whose
	 * entries are delimited by a <0x06> character.
	 * 
	 */
	public void setPaymentTypeList(String sPayList) {
		
		if(sPayList != null)
		{
			String[] payIDList = StringHelpers.split(sPayList,'\u0006',false);
			
			m_oPaymentTypeList = new PaymentTypeListItem[payIDList.length];
			
			synchronized(m_oPaymentTypeList)
			{
				for(int i = 0; i < payIDList.length; ++i)
					m_oPaymentTypeList[i] = new PaymentTypeListItem(this.m_AnchorPt,payIDList[i]);
			}
		}
	}

	/** Method returns this object in the form of a string fit for
	 *  use in the XML configuration file.
	 *  
	 *  If this method is called and the object is NULL, an empty string is returned.
	 *  
	 * 
	 * @return String of all paymentTypes, delimited by a <0x06> character.
	 */
	public String getPaymentTypeListString()
	{
		StringBuffer sbPayList = new StringBuffer();
		
		if(m_oPaymentTypeList != null)
		{
			for(int i = 0; i < m_oPaymentTypeList.length; ++i)
			{
				sbPayList.append(
						m_oPaymentTypeList[i].toProtocolString()
						);
				
				sbPayList.append('\u0006');
			}

			if(sbPayList.length() > 0)
				sbPayList.deleteCharAt(sbPayList.length() - 1);

			return sbPayList.toString();
		}
		else
			return "";
	}
	
	/** Method returns this object in the form of a string[] list fit for
	 *  use in  display lists on the screen.
	 * 
	 * @return String[] of this objects paymentTypes
	 */
	public String[] getPaymentTypeList()
	{
		String saRet[] = null;
		
		if(m_oPaymentTypeList == null)
			return null;

		saRet = new String[m_oPaymentTypeList.length];
		
		for(int i = 0; i < m_oPaymentTypeList.length; ++i)
			saRet[i] = m_oPaymentTypeList[i].toString();
		
		return saRet;
	}

//EOF: Payment Type Class and related methods
	
//BEGIN: NoShowReason Class and related methods

	
	/** What's the no-show reason list?
	 * 
	 * @param saList noShowReason entries sorted by ID#. Entry Format is "ID:Display Description"
	 */
	public void setNoShowReasonList(String[] saList) {
		
		m_oNoShowReasonList = new NoShowReasonListItem[saList.length];

		
		synchronized(m_oNoShowReasonList)
		{
			for(int i = 0; i < saList.length; ++i)
				m_oNoShowReasonList[i] = new NoShowReasonListItem(this.m_AnchorPt,saList[i]);
		}
	}

	/** Sets the no-show reason list from a single string whose entries are
	 * delimited by a <0x06> character.
	 * 
	 * @param sReasonsList
	 */
	public void setNoShowReasonList(String sReasonsList) {
		
		if(sReasonsList != null)
		{
			String[] aInList = StringHelpers.split(sReasonsList,'\u0006',false);
			
			m_oNoShowReasonList = new NoShowReasonListItem[aInList.length];
			
			synchronized(m_oNoShowReasonList)
			{
				for(int i = 0; i < aInList.length; ++i)
					m_oNoShowReasonList[i] = new NoShowReasonListItem(this.m_AnchorPt,aInList[i]);
			}
		}
	}


	
	public String[] getNoShowReasonList()
	{
		String saRet[] = null;
		
		if(m_oNoShowReasonList == null)
			return null;

		saRet = new String[m_oNoShowReasonList.length];
		
		for(int i = 0; i < m_oNoShowReasonList.length; ++i)
			saRet[i] = m_oNoShowReasonList[i].toString();
		
		return saRet;
	}
	

	/** Method returns this object in the form of a string fit for
	 *  use in the XML configuration file.
	 *  
	 *  If this method is called and the object is NULL, an empty string is returned.
	 *  
	 * 
	 * @return String of all noShowReasons, delimited by a <0x06> character.
	 */
	public String getNoShowReasonListString()
	{
		StringBuffer sbNoShowReasons = new StringBuffer();
		
		if(m_oNoShowReasonList != null)
		{
			for(int i = 0; i < m_oNoShowReasonList.length; ++i)
			{
				sbNoShowReasons.append(
						m_oNoShowReasonList[i].toProtocolString()
						);
				
				sbNoShowReasons.append('\u0006');
			}

			if(sbNoShowReasons.length() > 0)
				sbNoShowReasons.deleteCharAt(sbNoShowReasons.length() - 1);

			return sbNoShowReasons.toString();
		}
		else
			return "";
	}

//EOF: NoShowReason Class and related methods

	// Support for MessagesList
	
	public void setCannedMessageList(String[] saList) {
		
		m_oCannedMessageList = new CannedMessageListItem[saList.length];

		
		synchronized(m_oCannedMessageList)
		{
			for(int i = 0; i < saList.length; ++i)
				m_oCannedMessageList[i] = new CannedMessageListItem(this.m_AnchorPt,saList[i]);
		}
	}

	public void setCannedMessageList(String sCannedMessageList) {
		
		if(sCannedMessageList != null)
		{
			String[] aInList = StringHelpers.split(sCannedMessageList,'\u0006',false);
			
			m_oCannedMessageList = new CannedMessageListItem[aInList.length];
			
			synchronized(m_oCannedMessageList)
			{
				for(int i = 0; i < aInList.length; ++i)
					m_oCannedMessageList[i] = new CannedMessageListItem(this.m_AnchorPt,aInList[i]);
			}
		}
	}

	public String getCannedMessageListString()
	{
		StringBuffer sbCannedMessage = new StringBuffer();
		
		if(m_oCannedMessageList != null)
		{
			for(int i = 0; i < m_oCannedMessageList.length; ++i)
			{
				sbCannedMessage.append(
						m_oCannedMessageList[i].toProtocolString()
						);
				
				sbCannedMessage.append('\u0006');
			}

			if(sbCannedMessage.length() > 0)
				sbCannedMessage.deleteCharAt(sbCannedMessage.length() - 1);

			return sbCannedMessage.toString();
		}
		else
			return "";
	}

	public String[] getCannedMessageList()
	{
		String aCannedMessageList[] = null;
		
		if(m_oCannedMessageList == null)
			return null;

		aCannedMessageList = new String[m_oCannedMessageList.length];
		
		for(int i = 0; i < m_oCannedMessageList.length; ++i)
			aCannedMessageList[i] = m_oCannedMessageList[i].toString();
		
		return aCannedMessageList;
	}

	
	public CannedMessageListItem getCannedMessageListItems(int MessageId)
	{	
		
		if(m_oCannedMessageList == null)
			return null;

		
		return m_oCannedMessageList[MessageId];
	}

	
	/** Version of this release... */
	public String getAppVersionNum()
	{
		return sAppVerNum;
	}
	
	/** What protocol generation is this .. for transmissions to the mdsid */
	public String getProtocolVersion()
	{
		return sProtocolVer;
	}
	
	/** Method description, primarily for notating which MDSID instance 
	 * that this instance is talking to
	 */
	public String ToString()
	{
		return "MDSID: " + sDeviceId + " ConnStr: "
								+ getSocketConnectString()  + " Interval: " + iGPSInterval;
	}
	
	/**Connection String that will be used  on the attempt to connect via a socket
	 * 
	 * @return the complete formatted string ready for calling a connection attempt.
	 */
	public String getSocketConnectString()
	{
		return "socket://" + sIPAddr + ":" + sPort;
	}
	
	/** Connection String for a datagram connection
	 * 
	 * @return String set for datagram connect string
	 */
	public String getDatagramConnectString()
	{
		return "datagram://" + sIPAddr + ":" + sPort;
	}
	

	/////////////////////////////////////////////////////////////////////////////
	// Make the following h/w specific methods for possible ID file use // 
	/////////////////////////////////////////////////////////////////////////////
	public String getDeviceID() {
		return sDeviceId;
	}
	public void setDeviceID(String value) {
		sDeviceId = value;
	}

	public String getIPAddr() {
		return sIPAddr;
	}
	public void setIPAddr(String value) {
		sIPAddr = value;
	}

	public String getPort() {
		return sPort;
	}
	public void setPort(String value) {
		sPort = value;
	}
	
	public int getGPSInterval() {
		return iGPSInterval;
	}
	public void setGPSInterval(int value) {
		iGPSInterval = value;
	}

	public int getTTL()
	{
		return iTTLSeconds;
	}
	
	public void setTTL(int iTTL)
	{
		iTTLSeconds = iTTL;
	}

	public int getRetryLimit()
	{
		return iRetryLimit;
	}
	
	public void setRetryLimit(int iRetryCnt)
	{
		iRetryLimit = iRetryCnt;
	}
	
	
	/**	Builds the protocol section: app version, protocol version, device style
	 *	and the CRCs of the payment types, no-show reasons and canned messages,
	 *	delimited by a <0x06> character.
	 */
	public String formatProtocolSection()
	{
		StringBuffer sbSection = new StringBuffer();
		
		// What's the MDC's version
		sbSection.append(sAppVerNum);
		sbSection.append('\u0006'); // bump over
		
		// With what protocol is this MDC talking
		sbSection.append(sProtocolVer);
		sbSection.append('\u0006'); // bump over
		
		// By our style, what type of device is this
		sbSection.append(Integer.toString(iDeviceStyle));
		sbSection.append('\u0006'); // bump over
		
		// Add the CRC on the Payment Types entry to help with select box integrity
		if(m_oPaymentTypeList != null)
		{
			try
			{
				long lPmtTypeCRC = CRC32.calculateCRC32(	// next arg; move to byte buffer
														getPaymentTypeListString().getBytes("UTF8")
													);
				
				sbSection.append(Long.toString(lPmtTypeCRC));
			}
			catch (UnsupportedEncodingException e)
			{
				// If this is ever hit, the MDC is in possibile trouble!
			    if((RMLogger.getInstance().getLogFlags() & 8L) != 0) 
			    	RMLogger.getInstance().log(this, "Unknown Encoding specified",8L);
			}
		}
		sbSection.append('\u0006'); // bump over
		
		// Add the CRC on theNo Show Reasons entry to help with select box integrity
		if(m_oNoShowReasonList != null)
		{
			try
			{
				long lNoShowCRC = CRC32.calculateCRC32(	// next arg; move to byte buffer
																getNoShowReasonListString().getBytes("UTF8")
															);
				
				sbSection.append(Long.toString(lNoShowCRC));
			}
			catch (UnsupportedEncodingException e)
			{
				// If this is ever hit, the MDC is in possibile trouble!
			    if((RMLogger.getInstance().getLogFlags() & 8L) != 0) 
			    	RMLogger.getInstance().log(this, "Unknown Encoding specified",8L);
			}
		}
		sbSection.append('\u0006'); // bump over
		
		
		// Add the CRC on the Canned Messages to help with select box integrity
		if(m_oCannedMessageList != null)
		{
			try
			{
				long lCannedMsgCRC = CRC32.calculateCRC32(	// next arg; move to byte buffer
																getCannedMessageListString().getBytes("UTF8")
															);
				
				sbSection.append(Long.toString(lCannedMsgCRC));
			}
			catch (UnsupportedEncodingException e)
			{
				// If this is ever hit, the MDC is in possibile trouble!
			    if((RMLogger.getInstance().getLogFlags() & 8L) != 0) 
			    	RMLogger.getInstance().log(this, "Unknown Encoding specified",8L);
			}
		}
		
		return sbSection.toString();
	}

}
