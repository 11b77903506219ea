package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.CalendarHelpers;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;

import java.util.Calendar;
import java.util.Date;

public class AddressDO 
{
    public static final int ENDPOINT_TYPE_PICKUP = 0; 
    public static final int ENDPOINT_TYPE_DROPOFF = 1; 
    public static final int ENDPOINT_TYPE_BREAK = 2; 
    public static final int ENDPOINT_TYPE_PULLOUT = 3;
    public static final int ENDPOINT_TYPE_PULLIN = 4;
    
    public static final int STOP_STATUS_ENTERED = 0x01;
    public static final int STOP_STATUS_EXITED = 0x02;
    public static final int STOP_STATUS_UNTOUCHED = 0x00;
    
    public static final int DISPLAY_STATE_UNDEFINED = 0;
    public static final int DISPLAY_STATE_VISIBLE = 1;
    public static final int DISPLAY_STATE_INVISIBLE = 2;
    
    
    
    private String m_RouteName; // route name parsed from the extra detail
    private int m_Status;
    private boolean m_Status_isPresent;
    private long m_SortOrder;
    private boolean m_SortOrder_isPresent;
    private String m_ExtraDetail;
    private String m_ExtraTitle;
    private int m_muwID;
    private int m_muwKey; // key for the corresponding MUW
    private String m_StopTime;
    private String m_NoEarlierTime;
    private String m_NoLaterTime;
    private String m_CommonName;
    private String m_AddrLine1;
    private String m_AddrLine2;
    private String m_City;
    private String m_Zip;
    private String m_Latitude;
    private String m_Longitude;
    private String m_Radius;
    private String m_PerformedTime;
    
    // whether the address has been auto departed
    private boolean m_isAutoDeparted;
    
    private String m_AddressPhone;
    
    private String m_AddressComments;
    private int m_EndPointType;
    private boolean m_UseCommonName;
    
    private String m_ETA;
    
    // the HHMM stop time as seconds of the day
    public long getStopTimeInSeconds()
    {
    	long hhmm = Long.parseLong(m_StopTime);
    	return (hhmm / 100) * 3600 + (hhmm % 100) * 60;
    }
    
    // formats the stop time as HH:MM when it has at least four characters
    public String getFormattedStopTime()
    {

    	if(m_StopTime.length() < 4) return m_StopTime;
    	//else format it
    	String hrs_str = m_StopTime.substring(0,2);
    	String min_str = m_StopTime.substring(2, 4);
    	return hrs_str + ":" + min_str; 
    }

	public String getRouteName() {
		return m_RouteName;
	}

	public void setRouteName(String m_RouteName) {
		this.m_RouteName = m_RouteName;
	}

	private EventTimeInfo m_AutoArriveEvent;
	
    AddressDO(
              int muwKey,
              int muwID,
              String sStopTime,
              String sNoEarlierTime,
              String sNoLaterTime,
              String sCommonName,
              String sAddrLine1,
              String sAddrLine2,
              String sCity,
              String sZip,
              String sStatus,
              String sSortOrder,
              String sLatitude,
              String sLongitude,
              String sRadius,
              String sAddressPhone,
              String sAddressComments,
              int EndPointType,
              boolean bUseCommonName,
              String[] fieldValues
              )
    {
        m_AutoArriveEvent = null;
    	m_isAutoDeparted = false;
    	
    	m_muwKey = muwKey;
        
        m_muwID = muwID;
        m_StopTime = sStopTime;
        m_NoEarlierTime = sNoEarlierTime;
        m_NoLaterTime = sNoLaterTime;
        m_CommonName = sCommonName;
        m_AddrLine1 = sAddrLine1;
        m_AddrLine2 = sAddrLine2;
        m_City = sCity;
        m_Zip = sZip;
        
         try
         {
             m_Status_isPresent = (sStatus.length() != 0);
             m_Status = m_Status_isPresent ? Integer.parseInt(sStatus) : 0;
             m_SortOrder_isPresent = (sSortOrder.length() != 0);
             // sort order is transmitted in hexadecimal
             m_SortOrder = m_SortOrder_isPresent ? Long.parseLong(sSortOrder, 16) : 0;
         }
         catch (NumberFormatException ex)
         {
             if ((RMLogger.getInstance().getLogFlags() 
            		 & 8L) != 0)
            {
                String message = "The given status or sort order is not a number.";
                
                RMLogger.getInstance().log(this, message, 8L);
            }
         }
         
        m_Latitude = sLatitude;
        m_Longitude = sLongitude;
        m_Radius = sRadius;
        
        m_AddressPhone = sAddressPhone;
        m_AddressComments = sAddressComments;
        
        m_EndPointType = EndPointType;
        m_UseCommonName = bUseCommonName;
        
        m_ExtraTitle = fieldValues[46];
        m_ExtraDetail = fieldValues[47];
        
        try{
        	// the route name is the text after "of" in the extra detail
        	String[] temp = m_ExtraDetail.split("of");
        	// take second element
        	m_RouteName = temp[1];
        	//get rid of quotation marks
        	m_RouteName = m_RouteName.replaceAll("[']", "");
        }
        catch (Exception e){
        	RMLogger.getInstance().e(this, "failed to parse routename here: "+this.getCommonName() );
        
        }
        boolean isManifestRestricted = MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isVisibleManifestRestricted();
        if (isManifestRestricted)
        {
        	this.setVisibilityState(DISPLAY_STATE_UNDEFINED);
        }
        else
        {
        	this.setVisibilityState(DISPLAY_STATE_VISIBLE);
        }
        
    }
    
    // copy constructor
    AddressDO(AddressDO addressDO)
    {
    	m_AutoArriveEvent = null;
        m_isAutoDeparted = false;
    	
        m_muwKey = addressDO.m_muwKey;
        m_muwID = addressDO.m_muwID;
        m_RouteName = addressDO.m_RouteName;
        m_StopTime = (addressDO.m_StopTime == null) ? null : new String(addressDO.m_StopTime);
        m_NoEarlierTime = (addressDO.m_NoEarlierTime == null) ? null : new String(addressDO.m_NoEarlierTime);
        m_NoLaterTime = (addressDO.m_NoLaterTime == null) ? null : new String(addressDO.m_NoLaterTime);
        
        m_CommonName = (addressDO.m_CommonName == null) ? null : new String(addressDO.m_CommonName);
        m_AddrLine1 = (addressDO.m_AddrLine1 == null) ? null : new String(addressDO.m_AddrLine1);
        m_AddrLine2 = (addressDO.m_AddrLine2 == null) ? null : new String(addressDO.m_AddrLine2);
        m_City = (addressDO.m_City == null) ? null : new String(addressDO.m_City);
        m_Zip = (addressDO.m_Zip == null) ? null : new String(addressDO.m_Zip);
        
        m_Status_isPresent = addressDO.m_Status_isPresent;
        m_Status = addressDO.m_Status;
        m_SortOrder_isPresent = addressDO.m_SortOrder_isPresent;
        m_SortOrder = addressDO.m_SortOrder;
        
        m_Latitude = (addressDO.m_Latitude == null) ? null : new String(addressDO.m_Latitude);
        m_Longitude = (addressDO.m_Longitude == null) ? null : new String(addressDO.m_Longitude);
        m_Radius = (addressDO.m_Radius == null) ? null : new String(addressDO.m_Radius);
        
        m_AddressPhone = (addressDO.m_AddressPhone == null) ? null : new String(addressDO.m_AddressPhone);
        m_AddressComments =(addressDO.m_AddressComments == null) ? null : new String(addressDO.m_AddressComments);
        
        m_EndPointType = addressDO.m_EndPointType;
        m_UseCommonName = addressDO.m_UseCommonName;
        
        
        m_ExtraDetail = addressDO.m_ExtraDetail;
        m_ExtraTitle = addressDO.m_ExtraTitle;
        m_VisibilityState = addressDO.m_VisibilityState;
    }
    
    public boolean isMeaningfulUpdate(AddressDO suggestedAddressUpdates)
    {
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_StopTime, suggestedAddressUpdates.m_StopTime)) return true;
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_NoEarlierTime, suggestedAddressUpdates.m_NoEarlierTime)) return true;
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_NoLaterTime, suggestedAddressUpdates.m_NoLaterTime)) return true;
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_CommonName, suggestedAddressUpdates.m_CommonName)) return true;
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_AddrLine1, suggestedAddressUpdates.m_AddrLine1)) return true;
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_AddrLine2, suggestedAddressUpdates.m_AddrLine2)) return true;
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_City, suggestedAddressUpdates.m_City)) return true;
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_Zip, suggestedAddressUpdates.m_Zip)) return true;
        
        if (suggestedAddressUpdates.m_Status_isPresent && suggestedAddressUpdates.m_Status != m_Status) return true;
        if (suggestedAddressUpdates.m_SortOrder_isPresent && suggestedAddressUpdates.m_SortOrder != m_SortOrder) return true;
        
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_Latitude, suggestedAddressUpdates.m_Latitude)) return true;
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_Longitude, suggestedAddressUpdates.m_Longitude)) return true;
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_Radius, suggestedAddressUpdates.m_Radius)) return true;
        
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_AddressPhone, suggestedAddressUpdates.m_AddressPhone)) return true;
        if (MUW_RecordManager.isMeaningfulFieldValueChange(m_AddressComments, suggestedAddressUpdates.m_AddressComments)) return true;
        
        return false;
    }
    
    public void doUpdateOfFieldsWhichAreProvided(AddressDO addressUpdates)
    {
        if (addressUpdates.m_StopTime.length() != 0) m_StopTime = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_StopTime);
        if (addressUpdates.m_NoEarlierTime.length() != 0) m_NoEarlierTime = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_NoEarlierTime);
        if (addressUpdates.m_NoLaterTime.length() != 0) m_NoLaterTime = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_NoLaterTime);
        if (addressUpdates.m_CommonName.length() != 0) m_CommonName = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_CommonName);
        if (addressUpdates.m_AddrLine1.length() != 0) m_AddrLine1 = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_AddrLine1);
        if (addressUpdates.m_AddrLine2.length() != 0) m_AddrLine2 = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_AddrLine2);
        if (addressUpdates.m_City.length() != 0) m_City = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_City);
        if (addressUpdates.m_Zip.length() != 0) m_Zip = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_Zip);
        
        if (addressUpdates.m_Status_isPresent) m_Status = addressUpdates.m_Status;
        if (addressUpdates.m_SortOrder_isPresent) m_SortOrder = addressUpdates.m_SortOrder;
        
        if (addressUpdates.m_Latitude.length() != 0) m_Latitude = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_Latitude);
        if (addressUpdates.m_Longitude.length() != 0) m_Longitude = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_Longitude);
        if (addressUpdates.m_Radius.length() != 0) m_Radius = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_Radius);
        
        if (addressUpdates.m_AddressPhone.length() != 0) m_AddressPhone = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_AddressPhone);
        
        if (addressUpdates.m_AddressComments.length()!=0) m_AddressComments = StringHelpers.strButConvertBlankToEmpty(addressUpdates.m_AddressComments);
        
        
        
    }

    // fields separated by the ACK character (0x06)
    String getProtocolString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append(m_StopTime); sb.append('\u0006');
        sb.append(m_NoEarlierTime); sb.append('\u0006');
        sb.append(m_NoLaterTime); sb.append('\u0006');
        sb.append(m_CommonName); sb.append('\u0006');
        sb.append(m_AddrLine1); sb.append('\u0006');
        sb.append(m_AddrLine2); sb.append('\u0006');
        sb.append(m_City); sb.append('\u0006');
        sb.append(m_Zip); sb.append('\u0006');
        if (m_Status_isPresent) sb.append(m_Status);
        sb.append('\u0006');
        if (m_SortOrder_isPresent) sb.append(Long.toString(m_SortOrder, 16));
        sb.append('\u0006');
        sb.append(m_Latitude); sb.append('\u0006');
        sb.append(m_Longitude); sb.append('\u0006');
        sb.append(m_Radius);
        
        return sb.toString();
    }
    
    // like the protocol string, without the no-later time, plus phone and comments
    String getProtocolStringForStorage()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append(m_StopTime); sb.append('\u0006');
        sb.append(m_NoEarlierTime); sb.append('\u0006');
        sb.append(m_CommonName); sb.append('\u0006');
        sb.append(m_AddrLine1); sb.append('\u0006');
        sb.append(m_AddrLine2); sb.append('\u0006');
        sb.append(m_City); sb.append('\u0006');
        sb.append(m_Zip); sb.append('\u0006');
        if (m_Status_isPresent) sb.append(m_Status);
        sb.append('\u0006');
        if (m_SortOrder_isPresent) sb.append(Long.toString(m_SortOrder, 16));
        sb.append('\u0006');
        sb.append(m_Latitude); sb.append('\u0006');
        sb.append(m_Longitude); sb.append('\u0006');
        sb.append(m_Radius); sb.append('\u0006');
        
        // append the address phone string as well
        sb.append(m_AddressPhone); sb.append('\u0006');
        // append the address comments string as well
        sb.append(m_AddressComments);
        
        return sb.toString();
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("StopTime: "); sb.append(m_StopTime); 
        sb.append(" CommonName: "); sb.append(m_CommonName); 
        sb.append(" AddrLine1: "); sb.append(m_AddrLine1);
        sb.append(" AddrLine2: "); sb.append(m_AddrLine2); 
        sb.append(" City: "); sb.append(m_City); 
        sb.append(" Zip: "); sb.append(m_Zip);
        sb.append(" Status: "); sb.append(m_Status); 
        sb.append(" Latitude: "); sb.append(m_Latitude); 
        sb.append(" Longitude: "); sb.append(m_Longitude); 
        sb.append(" Radius: "); sb.append(m_Radius);
        sb.append(" NoEarlier: "); sb.append(m_NoEarlierTime); 
        sb.append(" NoLater: "); sb.append(m_NoLaterTime); 
        
        sb.append(" Type: "); sb.append(m_EndPointType); 
        
    
        sb.append(" AddressPhone: "); sb.append(m_AddressPhone);
        sb.append(" AddressComments: "); sb.append(m_AddressComments);
        
        sb.append(" DisplayState: "); sb.append(m_VisibilityState);
        
        return sb.toString();
    }
    
    public String zString(){
    	 StringBuffer sb = new StringBuffer();
         
         sb.append("StopTime: "); sb.append(m_StopTime); 
         sb.append(" CommonName: "); sb.append(m_CommonName); 
         if ((m_CommonName == null) || (m_CommonName.length() <=0))
         {
        	 sb.append(" AddrLine1: "); sb.append(m_AddrLine1);
         }
    
         
         return sb.toString();
    }
    
    // true for every end point type except drop-off
 	public boolean isPickup() {

 		switch (m_EndPointType) {
 		case ENDPOINT_TYPE_PICKUP:
 			return true;

 		case ENDPOINT_TYPE_DROPOFF:
 			return false;

 		case ENDPOINT_TYPE_BREAK:
 			return true;

 		case ENDPOINT_TYPE_PULLOUT:
 			return true;

 		case ENDPOINT_TYPE_PULLIN:
 			return true;

 		default:
 			return false;
 		}
 	}
 	
 	public boolean isEndPointType(int endpoint_type){
 		if (this.m_EndPointType == endpoint_type)
 			return true;
 		else
 			return false;
 	}
 	
 	
 	
    public int getEndPointType() {return m_EndPointType;}
    public int getMUWID() {return m_muwID;}
    public int getMUWkey() {return m_muwKey;}
    public String getStopTime() {return m_StopTime;}
    public void setStopTime(String stoptime) {m_StopTime = stoptime;}
    public void setNoEarlierTime(String NoEarlierTime) {m_NoEarlierTime = NoEarlierTime;}
    public String getNoEarlierTime() {return m_NoEarlierTime;}
    public String getNoLaterTime() {return m_NoLaterTime;}
    public void setNoLaterTime(String NoLaterTime) {m_NoLaterTime = NoLaterTime;}
    
    public String getCommonName() {return m_CommonName;}
    public void setCommonName(String CommonName) {m_CommonName = CommonName;}
    public String getAddrLine1() {return m_AddrLine1;}
    public void setAddrLine1(String AddrLine1) {m_AddrLine1 = AddrLine1;}
    public String getAddrLine2() {return m_AddrLine2;};
    public void setAddrLine2(String AddrLine2) {m_AddrLine2 = AddrLine2;};
    public String getCity() {return m_City;};
    public void setCity(String City) {m_City = City;};
    public String getZip() {return m_Zip;}
    public void setZip(String Zip) {m_Zip = Zip;}
 
    
    public boolean isStatusPresent() {return m_Status_isPresent;}
    public int getStatus() {return m_Status;}
    
    // convenience method to determine whether an address is a departure
    public boolean isDeparture()
    {
    	return m_Status == AddressDO.STOP_STATUS_ENTERED;
    }
    
    public void setStatus(int status)
    {
        m_Status = status;
        
        ManifestUnitOfWorkDO manifestDO = MUW_RecordManager.getInstance().getMUW(m_muwKey);
        
        // a non-zero status puts the MUW into the processing state
        if (!manifestDO.isProcessing() && this.m_Status != 0)
        {
        	manifestDO.setProcessing(true);
        }
        m_Status_isPresent = true;
    }
    
    public boolean isSortOrderPresent() {return m_SortOrder_isPresent;}
    public long getSortOrder() {return m_SortOrder;}
    public void setSortOrder(long SortOrder) {m_SortOrder = SortOrder; m_SortOrder_isPresent = true;}
        
    public String getLatitude() {return m_Latitude;}
    public void setLatitude(String Latitude) {m_Latitude = Latitude;}
    public String getLongitude() {return m_Longitude;}
    public void setLongitude(String Longitude) {m_Longitude = Longitude;}
    
    public String getRadius()
    {
    	try
    	{ 	
    		// fall back to the fleet stop radius when none is set
    		if((null == m_Radius || m_Radius.length() < 1) && 
    		   MainAnchorPoint.getAnchor().isFleetAutoArriveDepartEnabled())
    		{
    			if ((RMLogger.getInstance().getLogFlags() & 0x20000L) != 0)
		        {
		            RMLogger.getInstance().log(this, "Stop radius for stop: " + this.zString() + " is: " + m_Radius, 0x20000L);
		        }
	
    			m_Radius = Integer.toString(MainAnchorPoint.getAnchor().getConfigData().getFleetStopRadius());
    			
    			if ((RMLogger.getInstance().getLogFlags() & 0x20000L) != 0)
		        {
		            RMLogger.getInstance().log(this, "radius set to fleet value which is: " + m_Radius, 0x20000L);
		        }
    		}    		
    	}
    	catch(Exception e)
    	{
    		if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
    		{
    			 RMLogger.getInstance().log(this, "Error returning fleet stop radius: " + UsefulTools.getExceptionStackTrace(e), 8L);
    		}
    	}
    	
    	return m_Radius;
    }
    
    public void setRadius(String Radius) {m_Radius = Radius;}

    public boolean getflag_UseCommonName() { return m_UseCommonName; }
    
    public void setPerformedTime()
    {
    	Calendar when = Calendar.getInstance();
        
        if (MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer())
        {
        	when.setTimeInMillis(AppClock.getCurrentMiliseconds());
        }
        else
        {
        	when.setTimeInMillis(System.currentTimeMillis());
        }
        
        m_PerformedTime = String.format("%02d:%02d", when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
    }
    
    public String getPerformedTime()
    {
    	return m_PerformedTime;
    }
    
    private double  m_Odometer;
    
    public void setOdometer(double odometer) { this.m_Odometer = odometer; }
    public double getOdometer() { return this.m_Odometer; }
    
    public void setETA(String eta) { this.m_ETA = eta; }
    public String getETA() {return this.m_ETA; }
    
    
    /** Helper method to compute and return the eta:
     * the as-of time from the ETAModel plus this address's eta offset
     * @return the eta formatted as HH:MM, or an empty string if it cannot be computed
     */
    public String getComputedFormattedETA() {
    	//if ETA is blank (maybe address already performed) then simply return blank
    	if (this.m_ETA == null || this.m_ETA.length() <= 0){
    		return "";
    	}
    	
		//otherwise process
		//first determine as of time
		String eta_as_of_time_from_model = ETAModel.getInstance().getETAAsOfTime();
		
		//if ETAModel doesn't have an asoftime then we can't use it either
		if (eta_as_of_time_from_model == null || eta_as_of_time_from_model.length() <=0){
			return "";
		 }
		 
		if (this.m_ETA != null && this.m_ETA.length() > 0){
			 Long asOfTime = Long.parseLong(eta_as_of_time_from_model);
			 
			 Date foo = new Date(asOfTime.longValue());
			 RMLogger.getInstance().log(this, "asOfTime: "+  CalendarHelpers.formatHHcolonMM(foo)
					 , 2L);
			 //add eta (seconds) - allows us to deduce actual time of arrival
			 long inferredETA = asOfTime + Long.parseLong(this.m_ETA) * 1000;
			
			 Date inferredETAInMillis = new Date(inferredETA);
			 RMLogger.getInstance().log(this, "ETA calculated for: " +this.zString()+ "in ms is: " + inferredETA + 
					 " which is: " + CalendarHelpers.formatHHcolonMM(inferredETAInMillis) , 2L);
			 return CalendarHelpers.formatHHcolonMM(new Date(inferredETA));
		 }
		
		
    	return "";
    	
}
    
    public String getExtraDetail() {
    	return m_ExtraDetail;
    }
    public String getExtraTitle() {
    	return m_ExtraTitle;
    }
	
	public EventTimeInfo getAutoArriveEvent()
	{
		return m_AutoArriveEvent;
	}
	
	public void setAutoArriveEvent(EventTimeInfo autoArriveEvent)
	{
		this.m_AutoArriveEvent = autoArriveEvent;
	}
	
	public boolean isAutoDeparted()
	{
		return m_isAutoDeparted;
	}
	
	public void setAutoDeparted(boolean isAutoDeparted)
	{
		this.m_isAutoDeparted = isAutoDeparted;
	}
   
    

    
    // stop status flags
    private int m_StopStatus;
    public synchronized int getStoptStatusFlags() {return m_StopStatus;}
    public synchronized void setStopStatusFlags(int flag) {m_StopStatus |= flag;}
    public void clearStopStatus(){m_StopStatus = STOP_STATUS_UNTOUCHED;}
	
    public String getAddressPhone()
    {
    	return m_AddressPhone;
    }
    
    public void setAddressPhone(String m_AddressPhone)
    {
    	this.m_AddressPhone = m_AddressPhone;
    }
	
    public String getAddressComments()
    {
    	return m_AddressComments;
    }
    
    public void setAddressComments(String m_AddressComments)
    {
    	this.m_AddressComments = m_AddressComments;
    }
    
    
    
	
    private int m_VisibilityState;
    
    // returns departure state of an address
    public boolean isDeparted(){
    	return (m_Status == AddressDO.STOP_STATUS_EXITED);
    }
	
	public void setVisibilityState(int state){m_VisibilityState=state;}
    public int getVisibilityState(){return m_VisibilityState;}
}
