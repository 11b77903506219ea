package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.lib.resources.LabelsText;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;

public class ManifestUnitOfWorkDO
{
    private RMLogger logger;
    private boolean m_IsProcessing = false;
    private int m_notifyStatus = 0;

    private PromptsListItem[] m_CompletedPrompts;

    private String m_GuestsAmount = "0";
    private String m_AttendantsAmount = "0";
    private String m_AnimalsAmount = "0";
    private String m_AccountBalance = "0";

    private int[] m_PaymentTypeIDs = null;
    private String[] m_AmountedColl = null;
    protected String[] m_AccountNumbers = null;
    protected String[] m_SwipeCodes = null;
    private String m_muwTCX = "";
    private String m_customerInternalID = "";
    private String m_driverID = "";
    private String m_tripDate = "";
    private String m_additionalInfo = "";
    private String m_targetID = "";
    private int m_runId;
    private int m_MUWPaymentStatus;

    private int m_iconIDstop1 = -1;
    private int m_iconIDstop2 = -1;

    private boolean m_isNoShow;


    public final static int MACKIND_NOSHOW_CANCREQ     = 5;
    public final static int MACKIND_AUTO_DEPART        = 6;
    public final static int MACKIND_DRIVER_OPT_IN      = 7;
    public final static int MACKIND_OPTIONAL           = 7;

    public final static int MACKIND_DRIVER_OPT_OUT     = 8; // Driver Opting Out

    public final static int MACMIND_TALK_ABOUT_MUW    = 4;  // "Do you want to talk about this?"

    public static final int DISPLAY_RENDER_STATE_DEFAULT = 0;  // ordinary
    public static final int DISPLAY_RENDER_STATE_NEW = 1; // completely new
    public static final int DISPLAY_RENDER_STATE_ACKNOWLEDGED = 2;
    public static final int DISPLAY_RENDER_STATE_NEVER_PERF = 3; // never performed
    public static final int DISPLAY_RENDER_STATE_CHANGED = 4;// changed
    public static final int DISPLAY_RENDER_STATE_CAN_OPTIN  = 5;  // Available Optional MUW
    public static final int DISPLAY_RENDER_STATE_OPED_IN    = 6;  // Optional, Opted in MUW
    public static final int DISPLAY_RENDER_STATE_REMOVED    = 8;  // Has been removed from the manifest

    private int m_RenderState = DISPLAY_RENDER_STATE_ACKNOWLEDGED; // DEFAULT

    private int m_PreviousMUWEventKind;

    public int m_MUWkind;
    public int m_MUWBehavior;
    public int m_MUWInstanceId;
    public int m_MUWFlags;

    private String m_FundingSource;
    
    private String m_PaymentType;
    private String m_PaymentAmount;
    public String m_Comments;
    
    private boolean m_NumAttendants_IsPresent;
    private int m_NumAttendants;
    
    private boolean m_NumGuests_IsPresent;
    private int m_NumGuests;
    
    private boolean m_NumSvcAnimals_IsPresent;
    private int m_NumSvcAnimals;
    
    private String m_DropOffDepartPromptsStr;
    private String m_PickUpDepartPromptsStr;
    private String m_DropOffArrivePromptsStr;
    private String m_PickUpArrivePromptsStr;
    private String m_PickUpNoShowPromptsStr;
    
    public String m_ApptTime;
    
    private CustomerDO m_CustomerDO;
    
    private AddressDO m_AddrOneDO;
    private AddressDO m_AddrTwoDO; // these may be null if they're absent
        
    public String m_NoShowReason;
    public String m_OutOfOrderReason;

    private int m_MUWEventKind; //The ID of the driver event that caused us to perform the MUW
    private int m_MUWID;

    private final String m_ExpectedFare;

    private final int m_NumAttendantsFinal;
    private final int m_NumGuestsFinal;
    private final int m_NumSvcAnimalsFinal;
                        
    public final static int MUWSTAT_VIRGIN = 0,
                            MUWSTAT_ARRIVE = 1,
                            MUWSTAT_DEPART = 2,
                            MUWSTAT_NOSHOW = 3;

    public final static int MUWFLAG_DELETE = 0x02,
                            MUWFLAG_NOTIFY = 0x08,
                            MUWFLAG_FORCE =  0x10,
                            MUWFLAG_COLOR =  0x04,
                            MUWFLAG_FARE_DEFERED = 0x20,
                            MUWFLAG_HAS_NEVER_BEEN_PERFORMED = 0x40,
                            MUWFLAG_SNOWFLAKE = 0x0f00,
                            MUWFLAG_MASK_STATE = 0xfe0,
                            MUWFLAG_PART1_DRIVER_OPTED_IN = 0x0100,
                            MUWFLAG_PART2_DRIVER_OPTED_IN = 0x0200,
                            MUWFLAG_PART1_DISPATCH_OPTED_IN = 0x0400,
                            MUWFLAG_PART2_DISPATCH_OPTED_IN = 0x0800;
    
    private final static int MUWFLAG_SCHEDULE_ADHERENCE_ON = 0x1000;

    public final static int MUWKIND_TRIP          =  0;
    public final static int MUWKIND_ROUTE         =  1;
    public final static int MUWKIND_RUN_PARA      =  2;
    public final static int MUWKIND_BREAK         =  3;
    public final static int MUWKIND_FRSTOP        =  4;
    public final static int MUWKIND_RUN_FIXED     =  5;
    public final static int MUWKIND_FRTRIP        =  6;
    public final static int MUWKIND_RUN_FLEET     = 11;
    public final static int MUWKIND_FLTRIP        = 12;
    public final static int MUWKIND_FLSTOP        = 13;
    public final static int MUWKIND_WOTASK        = 14;
    public final static int MUWKIND_FLZONESTOP    = 15;
    public final static int MUWKIND_NOTE          = 21;
    public final static int MUWKIND_DIRECTION     = 22;
    
    private final static int MUWBHV_NOPROMPT_RIDEINFO       = 0x01;
    private final static int MUWBHV_NODETAILS               = 0x02;
    private final static int MUWBHV_ONESTATE                = 0x04;
    private final static int MUWBHV_PROMPT_RIDEODOM         = 0x08;
    private final static int MUWBHV_CUSTOM_LISTITEM         = 0x10;
    private final static int MUWBHV_NO_PART1                = 0x20;
    private final static int MUWBHV_NO_PART2                = 0x40;
    private final static int MUWBHV_MULTIPART_FARE_V2       = 0x100;
    private final static int MUWBHV_MULTIPART_FARE_V3       = 0x200;

    public final static int MUWBHV_IS_DEFAULT_REQUIRED      = 0x2000;
    public final static int MUWBHV_IS_EXPECTED_FARE_REQUIRED = 0x1000;
    public final static int MUWBHV_IS_ACCOUNT_DEFAULT       = 0x4000;

    public final static int MUWBHV_PART1_IS_OPTIONAL = 0x100000;
    public final static int MUWBHV_PART2_IS_OPTIONAL = 0x200000;
    public final static int MUWBHV_PART1_DRIVER_CAN_OPT_BACK_OUT = 0x400000;
    public final static int MUWBHV_PART2_DRIVER_CAN_OPT_BACK_OUT = 0x800000;
    
    public final static int MUWBHV_SNOWFLAKE                = 0xF00000;
    private final static int MUWBHV_WHATSNEXT_ACTION_BUTTON_HIDDEN = 0x01000000;
    private final static int MUWBHV_MANIFEST_ACTION_BUTTON_HIDDEN = 0x02000000;

    public final static int MUWICON_TRIP_PICKUP            =          0;
    public final static int MUWICON_TRIP_DROPOFF           =       1000;

    public final static int MUWICON_FRSTOP_XXX             =          4;

    public final static int MUWICON_ROUTE_START            =          1;
    public final static int MUWICON_RUN_PARA_START         =          2;
    public final static int MUWICON_BREAK_START            =          3;
    public final static int MUWICON_FRSTOP                 =       1004;
    public final static int MUWICON_FRTRIP_START           =          6;
    public final static int MUWICON_RUN_FIXED_START        =          5;
    public final static int MUWICON_FRTRIP_END             =       1006;
    public final static int MUWICON_RUN_FIXED_END          =       1005;

    public final static int MUWICON_BREAK_END              =       1003;

    public final static int MUWICON_ROUTE_END              =       1001;
    public final static int MUWICON_RUN_PARA_END           =       1002;
    public final static int MUWICON_RUN_FLEET_START        =         11;
    public final static int MUWICON_RUN_FLEET_END          =       1011;
    public final static int MUWICON_FLTRIP_START           =         12;
    public final static int MUWICON_FLSTOP_HOT_ACCOUNT     =       2201;
    public final static int MUWICON_FLSTOP_BDS_ACCOUNT     =       2202;
    public final static int MUWICON_FLSTOP_HOTBDS_ACCOUNT  =       2103;
    public final static int MUWICON_FLSTOP_SEC_ACCOUNT     =       2204;

    public final static int MUWICON_DUMPSTER_REGULAR_TIP   =       2001;
    public final static int MUWICON_CAN_REGULAR_TIP        =       2002;
    public final static int MUWICON_BIN_REGULAR_TIP        =       2003;

    public final static int MUWICON_DUMPSTER_SPECIAL_TIP   =       2021;
    public final static int MUWICON_CAN_SPECIAL_TIP        =       2022;
    public final static int MUWICON_BIN_SPECIAL_TIP        =       2023;
                                                                 
    public final static int MUWICON_DUMPSTER_RETRIEVAL     =       2061;
    public final static int MUWICON_CAN_RETRIEVAL          =       2062;
    public final static int MUWICON_BIN_RETRIEVAL          =       2063;
                                                                 
    public final static int MUWICON_DUMPSTER_DELIVERY      =       2041;
    public final static int MUWICON_CAN_DELIVERY           =       2042;
    public final static int MUWICON_BIN_DELIVBERY          =       2043;

    public final static int MUWICON_TO_THE_DUMP            =       2081;
    public final static int MUWICON_FROM_THE_DUMP          =       2082;

    public final static int MUWICON_TIMEPOINT_STOP         =       2301;
    public final static int MUWICON_LAYOVER_STOP           =       2302;

    public final static int MUWICON_DIR_TURN_LEFT          =       2101;
    public final static int MUWICON_DIR_BEAR_LEFT          =       2102;
    public final static int MUWICON_DIR_TURN_RIGHT         =       2103;
    public final static int MUWICON_DIR_BEAR_RIGHT         =       2104;
    public final static int MUWICON_DIR_STRAIGHT_AHEAD     =       2105;
    public final static int MUWICON_BLANK                  =       2990;
    public final static int MUWICON_UNKNOWN_PART1          =       2991;
    public final static int MUWICON_UNKNOWN_PART2          =       2992;

    
    public final static int IDX_MUW_KIND = 0,
                             IDX_MUW_OBJID          = 1,
                             IDX_MUW_BEHAVIOR       = 2, // behavior bits (hex)
                             IDX_MUW_INSTANCE       = 3,
                             IDX_MUW_FLAGS          = 4,
                             IDX_MUW_FUNDING_SRC    = 5, // Funding Source
                             IDX_MUW_PMT_TYPE       = 6, // Default Payment Type
                             IDX_MUW_PMT_AMT        = 7, // Payment Amount
                             IDX_MUW_COMMENTS       = 8, // Comments
                             IDX_MUW_NUM_ATTENDANTS = 9, // number of attendants
                             IDX_MUW_NUM_GUESTS     = 10, // number of guests
                             IDX_MUW_APPT_TIME      = 11, // the appointment time
                             IDX_MUW_LAST_NAME      = 12,
                             IDX_MUW_FIRST_NAME     = 13,
                             IDX_MUW_MOBILITY       = 14, // Mobility
                             IDX_MUW_ASSITANCE      = 15, // Assistance
                             IDX_MUW_CUST_PHONE     = 16, // customer's phone number
                             IDX_MUW_ADDR1_STOP_TIME = 17,  // Address #1 (pickup) Stop Time
                             IDX_MUW_ADDR1_CMN_NAME = 19,   // Address #1 (pickup) Common Name
                             IDX_MUW_ADDR1_LINE1  = 20,   // Address #1 (pickup) Address Line #1
                             IDX_MUW_ADDR1_LINE2  = 21,   // Address #1 (pickup) Address Line #2
                             IDX_MUW_ADDR1_CITY   = 22,   // Address #1 (pickup) City
                             IDX_MUW_ADDR1_ZIP    = 23,   // Address #1 (pickup) Zip
                             IDX_MUW_ADDR1_STATUS = 24,   // Address #1 (pickup) Status
                             IDX_MUW_ADDR1_SORT   = 25,   // Address #1 (pickup) Sort
                             IDX_MUW_ADDR1_LATITUDE = 26, // Address #1 (pickup) Latitude
                             IDX_MUW_ADDR1_LONGITUDE = 27,// Address #1 (pickup) Longitude
                             IDX_MUW_ADDR1_RADIUS  = 28,  // Address #1 (pickup) Radius
                             IDX_MUW_ADDR2_STOP_TIME = 29,  // address #2 (dropoff) Stop Time
                             IDX_MUW_ADDR2_CMN_NAME = 31, // address #2 (dropoff) Common Name
                             IDX_MUW_ADDR2_LINE1  = 32,   // address #2 (dropoff) Address Line #1
                             IDX_MUW_ADDR2_LINE2  = 33,   // address #2 (dropoff) Address Line #2
                             IDX_MUW_ADDR2_CITY   = 34,   // address #2 (dropoff) City
                             IDX_MUW_ADDR2_ZIP    = 35,   // address #2 (dropoff) zip
                             IDX_MUW_ADDR2_STATUS = 36,   // address #2 (dropoff) status
                             IDX_MUW_ADDR2_SORT   = 37,   // address #2 (dropoff) sort
                             IDX_MUW_ADDR2_LATITUDE = 38,   // address #2 (dropoff) latitude
                             IDX_MUW_ADDR2_LONGITUDE = 39,  // address #2 (dropoff) longitude
                             IDX_MUW_ADDR2_RADIUS  = 40,  // address #2 (dropoff) radius
                             IDX_MUW_SVC_ANIMALS   = 41,  // number of service animals

                             IDX_MUW_PU_EARLY  = 42,  // Address #1 (pickup) No Earlier Than Time
                             IDX_MUW_PU_LATE   = 43,  // Address #1 (pickup) No Later Than Time
                             IDX_MUW_DO_EARLY  = 44,  // address #2 (dropoff) No Earlier Than Time
                             IDX_MUW_DO_LATE   = 45,  // address #2 (dropoff) No Later Than Time
                             
                             IDX_MUW_EXTRA_TITLE    = 46,    // extra title
                             IDX_MUW_EXTRA_DATA     = 47,     // extras related to title
                             IDX_MUW_STOP2_DEPART_PROMPTS_TO_ASK = 48,     // depart [Stop2] prompts
                             IDX_MUW_STOP1_DEPART_PROMPTS_TO_ASK = 49,     // depart [Stop1] prompts
                             IDX_MUW_STOP2_ARRIVE_PROMPTS_TO_ASK = 50,     // arrive [Stop2] prompts
                             IDX_MUW_STOP1_ARRIVE_PROMPTS_TO_ASK = 51,     // arrive [Stop1] prompts
                             IDX_MUW_STOP1_NOSHOW_PROMPTS_TO_ASK = 52,     // noshow [Stop1] prompts
                             IDX_MUW_RIDERS_AMOUNT  = 53, // attendants, guests, animals amounts
                             IDX_MUW_STOP1_ICON_OVERRIDE = 54,     // Stop1 Icon Override
                             IDX_MUW_STOP2_ICON_OVERRIDE = 55,     // Stop2 Icon Override
                             IDX_MUW_ACCOUNT_AMOUNT = 56,     // Account Amount
                             IDX_MUW_TCX            = 57,     // Trip Comment Extracts
                             
                             IDX_MUW_CUSTOMER_INTERNAL_ID = 58,     // Customer internal ID
                             IDX_MUW_OBJECT_DATE = 59,     // Trip date
                             IDX_MUW_DRIVER_ID = 60,     // Driver ID
                             IDX_MUW_ADDR1_PHONE = 61,     // Addr1 phone
                             IDX_MUW_ADDR2_PHONE = 62,     // Addr2 phone
                             IDX_MUW_ADDR1_COMMENTS = 63,  // Addr1 Comments
                             IDX_MUW_ADDR2_COMMENTS = 64,  // Addr2 Comments
                             IDX_MUW_ADDITIONAL_INFO = 65; //Additional Info

    // sub-field positions within IDX_MUW_RIDERS_AMOUNT
    public final static int IDX_MUW_ATTENDANTS_AMOUNT = 0,
                            IDX_MUW_GUESTS_AMOUNT     = 1,
                            IDX_MUW_ANIMALS_AMOUNT    = 2;
      
    public static final int NUM_RIDERS_SUBFIELDS = 3;

    public static final int PAYMENT_STATUS_SUCCESSFUL = 1;
    public static final int PAYMENT_STATUS_UNFINISHED = 2;

    /*
     * Placeholder MUW built from only an id and a date.
     */
    public ManifestUnitOfWorkDO(int id, String date)
    {
        m_tripDate = date;

        m_MUWID = id;
        m_ExpectedFare = "250";

        m_NumAttendantsFinal = 0;
        m_NumGuestsFinal = 0;
        m_NumSvcAnimalsFinal = 0;

        m_RenderState = DISPLAY_RENDER_STATE_ACKNOWLEDGED;
    }

    public ManifestUnitOfWorkDO(MainAnchorPoint anchor, ManifestUnitOfWorkDO muw)
    {
        logger = RMLogger.getInstance();

        m_MUWkind = muw.m_MUWkind;
        m_MUWID = muw.m_MUWID;

        m_MUWBehavior = muw.m_MUWBehavior;
        m_MUWInstanceId = muw.m_MUWInstanceId;
        m_MUWFlags = muw.m_MUWFlags;

        m_FundingSource = muw.m_FundingSource == null ? null : new String(muw.m_FundingSource);
        m_PaymentType   = muw.m_PaymentType == null ? null : new String(muw.m_PaymentType);
        m_PaymentAmount = muw.m_PaymentAmount == null ? null : new String(muw.m_PaymentAmount);
        m_ExpectedFare  = muw.m_ExpectedFare  == null ? null : new String(muw.m_ExpectedFare);
        m_Comments      = muw.m_Comments == null ? null : new String(muw.m_Comments);

        m_NumAttendants_IsPresent = muw.m_NumAttendants_IsPresent;
        m_NumAttendants = muw.m_NumAttendants;

        m_NumGuests_IsPresent = muw.m_NumGuests_IsPresent;
        m_NumGuests = muw.m_NumGuests;
        
        m_NumSvcAnimals_IsPresent = muw.m_NumSvcAnimals_IsPresent;
        m_NumSvcAnimals = muw.m_NumSvcAnimals;

        m_additionalInfo = muw.m_additionalInfo;

        m_NumAttendantsFinal = muw.m_NumAttendantsFinal;
        m_NumGuestsFinal = muw.m_NumGuestsFinal;
        m_NumSvcAnimalsFinal = muw.m_NumSvcAnimalsFinal;

        // some of these string might wind up storing duplicate data with each MUW
        m_DropOffDepartPromptsStr = muw.m_DropOffDepartPromptsStr;
        m_PickUpDepartPromptsStr = muw.m_PickUpDepartPromptsStr;
        m_DropOffArrivePromptsStr = muw.m_DropOffArrivePromptsStr;
        m_PickUpArrivePromptsStr = muw.m_PickUpArrivePromptsStr;
        m_PickUpNoShowPromptsStr = muw.m_PickUpNoShowPromptsStr;

        m_ApptTime = muw.m_ApptTime == null ? null : new String(muw.m_ApptTime);

        m_CustomerDO = muw.m_CustomerDO == null ? null : new CustomerDO(muw.m_CustomerDO);

        m_AddrOneDO = muw.m_AddrOneDO == null ? null : new AddressDO(muw.m_AddrOneDO);
        m_AddrTwoDO = muw.m_AddrTwoDO == null ? null : new AddressDO(muw.m_AddrTwoDO);

        m_NoShowReason = muw.m_NoShowReason == null ? null : new String(muw.m_NoShowReason);
        m_OutOfOrderReason = muw.m_OutOfOrderReason == null ? null : new String(muw.m_OutOfOrderReason);

        m_GuestsAmount = new String(muw.m_GuestsAmount);
        m_AttendantsAmount = new String(muw.m_AttendantsAmount);
        m_AnimalsAmount = new String(muw.m_AnimalsAmount);
        m_AccountBalance = new String(muw.m_AccountBalance);
        m_driverID = new String(muw.m_driverID);
        m_tripDate = muw.m_tripDate;
        m_customerInternalID = muw.m_customerInternalID;
        m_muwTCX = muw.m_muwTCX;
        m_iconIDstop1 = muw.m_iconIDstop1;
        m_iconIDstop2 = muw.m_iconIDstop2;

        m_RenderState = muw.getRenderState();
    }

    public ManifestUnitOfWorkDO(ManifestUnitOfWorkDO muw)
    {
        this(null, muw);
        logger = RMLogger.getInstance();
    }

    public ManifestUnitOfWorkDO(String muwInfoSecMsg, MainAnchorPoint anchor) throws WirelessClientException
    {
        logger = RMLogger.getInstance();
        StringBuilder tempString = new StringBuilder();
        String[] muwInfoFields = StringHelpers.split(muwInfoSecMsg, '\u0006', false);

        if ((logger.getLogFlags() & 0x02L) != 0L)
        {
            logger.i(this, "input string value: " + muwInfoSecMsg);
            logger.i(this, "Field Count: " + muwInfoFields.length);
        }

        try
        {
            m_MUWkind = Integer.parseInt(muwInfoFields[IDX_MUW_KIND]);
            m_MUWID = Integer.parseInt(muwInfoFields[IDX_MUW_OBJID]);

            m_MUWBehavior = Integer.parseInt(muwInfoFields[IDX_MUW_BEHAVIOR], 16);
            
            if(isPart1Optional() || isPart2Optional())
                setRenderState(DISPLAY_RENDER_STATE_CAN_OPTIN);

            m_MUWInstanceId = Integer.parseInt(muwInfoFields[IDX_MUW_INSTANCE]);
            m_MUWFlags = muwInfoFields[IDX_MUW_FLAGS].length() == 0 ? 0 : Integer.parseInt(muwInfoFields[IDX_MUW_FLAGS], 16);
            
            if (isStopOptedIn() )
                setRenderState(DISPLAY_RENDER_STATE_OPED_IN);

            logger.f(this, "Done loading base data.");

            if ((m_MUWFlags & MUWFLAG_DELETE) != 0)
            {
                logger.f(this, "MUW is for delete request. Stopping the loading of field data.");
                // a delete request does not load the rest of the fields

                m_FundingSource = "";
                m_PaymentType = "";
                m_PaymentAmount = "";
                m_ExpectedFare = "";
                m_Comments = "";

                m_NumAttendants_IsPresent = false;
                m_NumAttendants = 0;

                m_NumGuests_IsPresent = false;
                m_NumGuests = 0;

                m_NumSvcAnimals_IsPresent = false;
                m_NumSvcAnimals = 0;

                m_NumAttendantsFinal = 0;
                m_NumGuestsFinal = 0;
                m_NumSvcAnimalsFinal = 0;

                m_PickUpDepartPromptsStr = "";
                m_DropOffArrivePromptsStr = "";
                m_PickUpArrivePromptsStr = "";
                m_DropOffDepartPromptsStr = "";
                m_PickUpNoShowPromptsStr = "";

                m_ApptTime = "";

                m_NoShowReason = "";
                m_OutOfOrderReason = "";
                
                m_AccountBalance = "0";
            }
            else
            {
                logger.f(this, "MUW is NOT a delete request. Continuing to load field data.");
                m_FundingSource = muwInfoFields[IDX_MUW_FUNDING_SRC];
                m_PaymentType = muwInfoFields[IDX_MUW_PMT_TYPE];
                m_PaymentAmount = muwInfoFields[IDX_MUW_PMT_AMT];
                m_ExpectedFare = m_PaymentAmount;
                m_Comments = muwInfoFields[IDX_MUW_COMMENTS];
    
                m_NumAttendants_IsPresent = muwInfoFields[IDX_MUW_NUM_ATTENDANTS].length() != 0;
                m_NumAttendants = m_NumAttendants_IsPresent ? Integer.parseInt(muwInfoFields[IDX_MUW_NUM_ATTENDANTS]) : 0;
                m_NumAttendantsFinal = m_NumAttendants;
    
                m_NumGuests_IsPresent = muwInfoFields[IDX_MUW_NUM_GUESTS].length() != 0;
                m_NumGuests = m_NumGuests_IsPresent ? Integer.parseInt(muwInfoFields[IDX_MUW_NUM_GUESTS]) : 0;
                m_NumGuestsFinal = m_NumGuests;
    
                m_ApptTime = muwInfoFields[IDX_MUW_APPT_TIME];

                m_NoShowReason = "";
                m_OutOfOrderReason = "";
                
                logger.f(this, "Done loading common data.");

                // load customer data
                logger.f(this, "Customer Last Name: " + muwInfoFields[IDX_MUW_LAST_NAME]);
                m_CustomerDO = new CustomerDO(
                        muwInfoFields[IDX_MUW_LAST_NAME ],
                        muwInfoFields[IDX_MUW_FIRST_NAME],
                        muwInfoFields[IDX_MUW_MOBILITY  ],
                        muwInfoFields[IDX_MUW_ASSITANCE ],
                        muwInfoFields[IDX_MUW_CUST_PHONE]
                        );
                logger.f(this, "Done loading customer data: " + m_CustomerDO.toString());

                // load address one data - pick up
                logger.f(this, "Address 1 Stop Time: " + muwInfoFields[IDX_MUW_ADDR1_STOP_TIME]);
                m_AddrOneDO = new AddressDO(
                        getMUWKey(),
                        m_MUWID,
                        muwInfoFields[IDX_MUW_ADDR1_STOP_TIME   ],
                        muwInfoFields[IDX_MUW_PU_EARLY          ],
                        muwInfoFields[IDX_MUW_PU_LATE           ],
                        muwInfoFields[IDX_MUW_ADDR1_CMN_NAME    ],
                        muwInfoFields[IDX_MUW_ADDR1_LINE1       ],
                        muwInfoFields[IDX_MUW_ADDR1_LINE2       ],
                        muwInfoFields[IDX_MUW_ADDR1_CITY        ],
                        muwInfoFields[IDX_MUW_ADDR1_ZIP         ],
                        muwInfoFields[IDX_MUW_ADDR1_STATUS      ],
                        muwInfoFields[IDX_MUW_ADDR1_SORT        ],
                        muwInfoFields[IDX_MUW_ADDR1_LATITUDE    ],
                        muwInfoFields[IDX_MUW_ADDR1_LONGITUDE   ],
                        muwInfoFields[IDX_MUW_ADDR1_RADIUS      ],
                        muwInfoFields[IDX_MUW_ADDR1_PHONE       ],
                        muwInfoFields[IDX_MUW_ADDR1_COMMENTS    ],
                        0,
                             displayCommonAddressOnly(),
                             muwInfoFields
                        );
                logger.f(this, "Done loading pickup data: " + m_AddrOneDO.toString());

                // load address two data - drop off
                logger.f(this, "Address 2 Stop Time: " + muwInfoFields[IDX_MUW_ADDR2_STOP_TIME]);
                m_AddrTwoDO = new AddressDO(
                        getMUWKey(),
                        m_MUWID,
                        muwInfoFields[IDX_MUW_ADDR2_STOP_TIME   ],
                        muwInfoFields[IDX_MUW_DO_EARLY          ],
                        muwInfoFields[IDX_MUW_DO_LATE           ],
                        muwInfoFields[IDX_MUW_ADDR2_CMN_NAME    ],
                        muwInfoFields[IDX_MUW_ADDR2_LINE1       ],
                        muwInfoFields[IDX_MUW_ADDR2_LINE2       ],
                        muwInfoFields[IDX_MUW_ADDR2_CITY        ],
                        muwInfoFields[IDX_MUW_ADDR2_ZIP         ],
                        muwInfoFields[IDX_MUW_ADDR2_STATUS      ],
                        muwInfoFields[IDX_MUW_ADDR2_SORT        ],
                        muwInfoFields[IDX_MUW_ADDR2_LATITUDE    ],
                        muwInfoFields[IDX_MUW_ADDR2_LONGITUDE   ],
                        muwInfoFields[IDX_MUW_ADDR2_RADIUS      ],
                        muwInfoFields[IDX_MUW_ADDR2_PHONE       ],
                        muwInfoFields[IDX_MUW_ADDR2_COMMENTS    ],
                        1,
                             displayCommonAddressOnly(),
                             muwInfoFields
                              );
                logger.f(this, "Done loading drop off data: " + m_AddrTwoDO.toString());

                
                if(muwInfoFields.length > IDX_MUW_SVC_ANIMALS)
                {
                	m_NumSvcAnimals_IsPresent = muwInfoFields[IDX_MUW_SVC_ANIMALS].length() != 0;
                	m_NumSvcAnimals = m_NumSvcAnimals_IsPresent ? Integer.parseInt(muwInfoFields[IDX_MUW_SVC_ANIMALS]) : 0;
                    m_NumSvcAnimalsFinal = m_NumSvcAnimals;
                }
                else
                {
                    m_NumSvcAnimals_IsPresent = false;
                    m_NumSvcAnimals = 0;
                    m_NumSvcAnimalsFinal = m_NumSvcAnimals;
                }
                
                setupPrompts(muwInfoFields);

                if(muwInfoFields.length > IDX_MUW_RIDERS_AMOUNT)
                {
	                if (muwInfoFields[IDX_MUW_RIDERS_AMOUNT].equals(""))
	                {
	                	logger.i(this, "Attendant/Guest/Animal amounts were empty or null.  skipping...");
	                }
	                else
	                {
		                String[] amountsTokens = StringHelpers.split(muwInfoFields[IDX_MUW_RIDERS_AMOUNT], '\u0007', false);
		                
		                if (amountsTokens.length != NUM_RIDERS_SUBFIELDS)
		                {
		                	logger.e(this, "Attendant/Guest/Animal amounts were improperly formed!");
		                	throw new WirelessClientException("Attendant/Guest/Animal amounts were improperly formed!");
		                }
		                
		                m_AttendantsAmount = amountsTokens[0];
		                m_GuestsAmount = amountsTokens[1];
		                m_AnimalsAmount = amountsTokens[2];
	                }
                }
                
                if(muwInfoFields.length > IDX_MUW_ACCOUNT_AMOUNT)
                	m_AccountBalance = muwInfoFields[IDX_MUW_ACCOUNT_AMOUNT];

                if(muwInfoFields.length > IDX_MUW_TCX)
                	m_muwTCX = muwInfoFields[IDX_MUW_TCX];

                if(muwInfoFields.length > IDX_MUW_CUSTOMER_INTERNAL_ID)
                	m_customerInternalID = muwInfoFields[IDX_MUW_CUSTOMER_INTERNAL_ID];
                
                if(muwInfoFields.length > IDX_MUW_OBJECT_DATE)
                	m_tripDate = muwInfoFields[IDX_MUW_OBJECT_DATE];
                
                if(muwInfoFields.length > IDX_MUW_DRIVER_ID)
                	m_driverID = muwInfoFields[IDX_MUW_DRIVER_ID];
                
                if(muwInfoFields.length > IDX_MUW_ADDITIONAL_INFO)
                {
                    if(!"".equals(muwInfoFields[IDX_MUW_ADDITIONAL_INFO]))
                    {
                        m_additionalInfo = muwInfoFields[IDX_MUW_ADDITIONAL_INFO];
                        RMLogger.getInstance().f(this, "Additional info added from field 65 so adding a muw with additional info = " + m_additionalInfo);
                    }
                }
                else
                    RMLogger.getInstance().f(this, "Additional info field not given.");
                
                try
	            {
	            	if(muwInfoFields.length > IDX_MUW_STOP1_ICON_OVERRIDE && muwInfoFields[IDX_MUW_STOP1_ICON_OVERRIDE].length() > 0)
	            		m_iconIDstop1 = Integer.parseInt(muwInfoFields[IDX_MUW_STOP1_ICON_OVERRIDE]);
	            }
	            catch (Exception ex)
	            {
	            	logger.e(this, "Error grabbing stop1 icon override field. " + UsefulTools.getExceptionStackTrace(ex));
	            }
	            
	            try
	            {
	            	if(muwInfoFields.length > IDX_MUW_STOP2_ICON_OVERRIDE && muwInfoFields[IDX_MUW_STOP2_ICON_OVERRIDE].length() > 0)
	            		m_iconIDstop2 = Integer.parseInt(muwInfoFields[IDX_MUW_STOP2_ICON_OVERRIDE]);
	            }
	            catch (Exception ex)
	            {
	            	logger.e(this, "Error grabbing stop2 icon override field. " + UsefulTools.getExceptionStackTrace(ex));
	            }
            }
        }
        catch (Exception ex)
        {
            throw new WirelessClientException("Caught exception loading MUW values in constructor - " + ex.getMessage());
        } 
    }

    public void setCompletedPromptListItems(PromptsListItem[] promptListItems)
    {
        m_CompletedPrompts = promptListItems;
    }

    public void setCompletedPromptListItems2(PromptsListItem[] promptListItems)
    {
        m_CompletedPrompts = promptListItems;
    }

    public PromptsListItem[] getCompletedPromptListItems()
    {
        return m_CompletedPrompts;
    }

    public boolean isDefaultPayTypeRequired()
    {
        return (m_MUWBehavior & MUWBHV_IS_DEFAULT_REQUIRED) != 0;//IS DEFAULT PAY TYPE REQUIRED
    }

    public boolean isAccountDefault()
    {
        return (m_MUWBehavior & MUWBHV_IS_ACCOUNT_DEFAULT) != 0;//IS ACCOUNT DEFAULT
    }

    public boolean isExpectedFareRequired()
    {
        return (m_MUWBehavior & MUWBHV_IS_EXPECTED_FARE_REQUIRED) != 0;//IS EXPECTED FARE REQUIRED
    }

    public boolean isNoDetail()
    {
    	return (m_MUWBehavior & MUWBHV_NODETAILS) != 0;//isNoDetails
    }

    private void setupPrompts(String[] bigStringArray)
    {
        m_DropOffDepartPromptsStr      = bigStringArray.length > IDX_MUW_STOP2_DEPART_PROMPTS_TO_ASK ?  bigStringArray[IDX_MUW_STOP2_DEPART_PROMPTS_TO_ASK    ].trim() : "";
        m_PickUpDepartPromptsStr       = bigStringArray.length > IDX_MUW_STOP1_DEPART_PROMPTS_TO_ASK ?  bigStringArray[IDX_MUW_STOP1_DEPART_PROMPTS_TO_ASK    ].trim() : "";
        m_DropOffArrivePromptsStr      = bigStringArray.length > IDX_MUW_STOP2_ARRIVE_PROMPTS_TO_ASK ?  bigStringArray[IDX_MUW_STOP2_ARRIVE_PROMPTS_TO_ASK    ].trim() : "";
        m_PickUpArrivePromptsStr       = bigStringArray.length > IDX_MUW_STOP1_ARRIVE_PROMPTS_TO_ASK ?  bigStringArray[IDX_MUW_STOP1_ARRIVE_PROMPTS_TO_ASK    ].trim() : "";
        m_PickUpNoShowPromptsStr       = bigStringArray.length > IDX_MUW_STOP1_NOSHOW_PROMPTS_TO_ASK ?  bigStringArray[IDX_MUW_STOP1_NOSHOW_PROMPTS_TO_ASK    ].trim() : "";

        if (      (logger.getLogFlags() & 0x100L) != 0L)
        {
            logger.log(this, "drop off depart prompt string: " + m_DropOffDepartPromptsStr, 256L);
            logger.log(this, "pick up depart prompt string: " + m_PickUpDepartPromptsStr, 256L);
            logger.log(this, "drop off arrive prompt string: " + m_DropOffArrivePromptsStr, 256L);
            logger.log(this, "pick up arrive prompt string: " + m_PickUpArrivePromptsStr, 256L);
            logger.log(this, "pick up no show prompt string: " + m_PickUpNoShowPromptsStr, 256L);
        }
    }

    public String getProtocolString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(Integer.toString(m_MUWkind));
        sb.append('\u0006');
        sb.append(Integer.toString(m_MUWID));
        sb.append('\u0006');
        sb.append(Integer.toString(m_MUWBehavior));
        sb.append('\u0006');
        sb.append(Integer.toString(m_MUWInstanceId));
        sb.append('\u0006');
        sb.append(Integer.toString(m_MUWFlags));
        sb.append('\u0006');
        sb.append(m_FundingSource);
        sb.append('\u0006');
        sb.append(m_PaymentType);
        sb.append('\u0006');
        sb.append(m_PaymentAmount);
        sb.append('\u0006');
        sb.append(m_Comments);
        sb.append('\u0006');
        if (m_NumAttendants_IsPresent)
            sb.append(Integer.toString(m_NumAttendants));
        sb.append('\u0006');
        if (m_NumGuests_IsPresent)
            sb.append(Integer.toString(m_NumGuests));
        sb.append('\u0006');
        sb.append(m_ApptTime);
        sb.append('\u0006');

        sb.append(m_CustomerDO.getProtocolString());
        sb.append('\u0006');

        sb.append(m_AddrOneDO.getProtocolString());
        sb.append('\u0006');

        sb.append(m_AddrTwoDO.getProtocolString());
        sb.append('\u0006');
        
        if (m_NumSvcAnimals_IsPresent)
            sb.append(Integer.toString(m_NumSvcAnimals));
        sb.append('\u0006');
        sb.append(m_additionalInfo);
        sb.append('\u0006');
        sb.append(m_PickUpDepartPromptsStr);
        sb.append('\u0006');
        sb.append(m_DropOffDepartPromptsStr);
        sb.append('\u0006');
        sb.append(m_PickUpArrivePromptsStr);
        sb.append('\u0006');
        sb.append(m_DropOffArrivePromptsStr);
        sb.append('\u0006');
        sb.append(m_PickUpNoShowPromptsStr);
        
        return sb.toString();
    }

    public String getProtocolStringForStorage()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(Integer.toString(m_MUWkind));
        sb.append('\u0006');
        sb.append(Integer.toString(m_MUWID));
        sb.append('\u0006');
        sb.append(Integer.toString(m_MUWBehavior, 16));
        sb.append('\u0006');
        sb.append(Integer.toString(m_MUWInstanceId));
        sb.append('\u0006');
        sb.append(Integer.toString(m_MUWFlags, 16));
        sb.append('\u0006');
        sb.append(m_FundingSource);
        sb.append('\u0006');
        sb.append(m_PaymentType);
        sb.append('\u0006');
        sb.append(m_PaymentAmount);
        sb.append('\u0006');
        sb.append(m_Comments);
        sb.append('\u0006');
        if (m_NumAttendants_IsPresent)
            sb.append(Integer.toString(m_NumAttendants));
        sb.append('\u0006');
        if (m_NumGuests_IsPresent)
            sb.append(Integer.toString(m_NumGuests));
        sb.append('\u0006');
        sb.append(m_ApptTime);
        sb.append('\u0006');

        // customer data
        sb.append(m_CustomerDO.getProtocolString());
        sb.append('\u0006');

        sb.append(m_AddrOneDO.getProtocolStringForStorage());
        sb.append('\u0006');
        
        sb.append(m_AddrTwoDO.getProtocolStringForStorage());
        sb.append('\u0006');
        
        if (m_NumSvcAnimals_IsPresent)
            sb.append(Integer.toString(m_NumSvcAnimals));
        sb.append('\u0006');
        sb.append(m_additionalInfo);
        sb.append('\u0006');
        sb.append(m_AddrOneDO.getNoEarlierTime());
        sb.append('\u0006');
        sb.append(m_AddrOneDO.getNoLaterTime());
        sb.append('\u0006');
        sb.append(m_AddrTwoDO.getNoEarlierTime());
        sb.append('\u0006');
        sb.append(m_AddrTwoDO.getNoLaterTime());
        sb.append('\u0006');
        sb.append("");
        sb.append('\u0006');
        sb.append("");
        sb.append('\u0006');
        sb.append(m_PickUpDepartPromptsStr);
        sb.append('\u0006');
        sb.append(m_DropOffDepartPromptsStr);
        sb.append('\u0006');
        sb.append(m_PickUpArrivePromptsStr);
        sb.append('\u0006');
        sb.append(m_DropOffArrivePromptsStr);
        sb.append('\u0006');
        sb.append(m_PickUpNoShowPromptsStr);

        return sb.toString();
    }

    public String PickupString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(this.m_AddrOneDO.getFormattedStopTime());
        sb.append(" + ");
        sb.append(this.m_AddrOneDO.getCommonName());
        return sb.toString();
    }

    public String DropString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(this.m_AddrTwoDO.getFormattedStopTime());
        sb.append(" - ");
        sb.append(this.m_AddrTwoDO.getCommonName());

        return sb.toString();
    }

    public boolean isTrip()
    {
        return m_MUWkind == MUWKIND_TRIP;
    }

    public String getExpectedFare()
    {
        return m_ExpectedFare;
    }

    public String getKindString()
    {                     //"Colloquial" Names support
        String retValue;

        switch (m_MUWkind)
        {
        case MUWKIND_TRIP       : retValue = "Para Trip"            ; break;
        case MUWKIND_RUN_PARA   : retValue = "Paratransit Run"      ; break;
        case MUWKIND_ROUTE      : retValue = "Route"                ; break;
        case MUWKIND_FRSTOP     : retValue = "FR Stop"              ; break;
        case MUWKIND_RUN_FIXED  : retValue = "FR Run"               ; break;
        case MUWKIND_FRTRIP     : retValue = "FR Trip"              ; break;
        case MUWKIND_RUN_FLEET  : retValue = "Fleet Run"            ; break;
        case MUWKIND_FLTRIP     : retValue = "Fleet Trip"           ; break;
        case MUWKIND_FLSTOP     : retValue = "Fleet Stop"           ; break;
        case MUWKIND_WOTASK     : retValue = "Work Order"           ; break;
        case MUWKIND_BREAK      : retValue = "Break"                ; break;
        case MUWKIND_FLZONESTOP : retValue = "Zone Stop"            ; break;

        case MUWKIND_NOTE       : retValue = "Note to Driver"       ; break;

        case MUWKIND_DIRECTION  : retValue = "Navigation Instructions"     ; break;

        default                 : retValue = "Stop"                 ; break;

        }
        return retValue;
    }

    public int getMUWKindInt()
    {
        return this.m_MUWkind;
    }

    public boolean isMUWKind(int muwKind)
    {
        return m_MUWkind == muwKind;
    }
    
    public String getColloquialName()
    {
        String colloquialName;

        colloquialName = this.getKindString();

        switch (m_MUWkind)
        {
        case MUWKIND_TRIP        : colloquialName += " #" + this.m_MUWID                    ; break;
        case MUWKIND_RUN_PARA    : break;
        case MUWKIND_RUN_FIXED   : colloquialName += " " + this.m_MUWID                     ; break;
        case MUWKIND_RUN_FLEET   : break;
        case MUWKIND_FRTRIP      : break;
        case MUWKIND_FRSTOP      : break;
        case MUWKIND_FLTRIP      : break;
        case MUWKIND_FLSTOP      : break;
        case MUWKIND_FLZONESTOP  : colloquialName += " " + this.m_MUWID                    ; break;//ZONE MUWs MUST HAVE IDs
        case MUWKIND_WOTASK      : break;
        case MUWKIND_ROUTE       : break;
        case MUWKIND_NOTE        : break;
        case MUWKIND_BREAK       : break;
        case MUWKIND_DIRECTION   : break;

        default                  : colloquialName += " " + this.m_MUWID             ; break;
        }

        return colloquialName;
    }


    /**
     * Builds the scheduled pick-up and drop-off times as one string.
     * A stop whose scheduled time is missing or blank is left out.
     */
    public String getColloquialTimeRange()
    {
        StringBuffer sb = new StringBuffer();
        
    	if (
    	    	m_AddrOneDO != null && 
    	    	m_AddrOneDO.getFormattedStopTime() != null && 
    	    	!m_AddrOneDO.getFormattedStopTime().equals("") &&
    	    	!m_AddrOneDO.getFormattedStopTime().equals(" ")
    	   )
    	{
    		sb.append(m_AddrOneDO.getFormattedStopTime());
    		
    		if (
    		    	m_AddrTwoDO != null && 
    		    	m_AddrTwoDO.getFormattedStopTime() != null && 
    		    	!m_AddrTwoDO.getFormattedStopTime().equals("") &&
    		    	!m_AddrTwoDO.getFormattedStopTime().equals(" ")
    		   )
    		{
    			sb.append(" to ");
    		}
    	}
		
    	if (
    	    	m_AddrTwoDO != null && 
    	    	m_AddrTwoDO.getFormattedStopTime() != null && 
    	    	!m_AddrTwoDO.getFormattedStopTime().equals("") &&
    	    	!m_AddrTwoDO.getFormattedStopTime().equals(" ")
    	   )
    	{
    		sb.append(m_AddrTwoDO.getFormattedStopTime());
    	}
    	
        return sb.toString();
    }

    public boolean isFixedRouteMuw()
    {
    	return isMUWNoPart1() || isSingleButtonPerform();
    }

    public boolean isRoute()
    {
        return m_MUWkind == MUWKIND_ROUTE;
    }


    public boolean isFixedRouteRun()
    {
        return m_MUWkind == MUWKIND_RUN_FIXED;
    }


    public boolean isFixedRouteStopOrTrip()
    {
        return (m_MUWkind == MUWKIND_FRSTOP || m_MUWkind == MUWKIND_FRTRIP);
    }


    public boolean isSingleButtonPerform()
    {
        return (m_MUWBehavior & MUWBHV_ONESTATE) != 0;
    }


    public boolean isMUWNoPart2()
    {
        return (m_MUWBehavior & MUWBHV_NO_PART2) != 0;
    }


    public boolean isMUWNoPart1()
    {
        return (m_MUWBehavior & MUWBHV_NO_PART1) != 0;
    }

    public boolean isMultiFareV2()
    {
        return (m_MUWBehavior & MUWBHV_MULTIPART_FARE_V2) != 0;
    }

    public boolean isMultiFareV3()
    {
        return (m_MUWBehavior & MUWBHV_MULTIPART_FARE_V3) != 0;
    }

    public boolean isPaymentDeferredToDropoff()
    {
        return (m_MUWFlags & MUWFLAG_FARE_DEFERED) != 0;
    }


    public boolean isMUWneverPerformedBefore()
    {
        return (m_MUWFlags & MUWFLAG_HAS_NEVER_BEEN_PERFORMED ) != 0;
    }


    public void setPaymentDeferredToDropoff(boolean value)
    {
        if (value)
        {
            m_MUWFlags |= MUWFLAG_FARE_DEFERED;
        }
        else
        {
            m_MUWFlags &= ~MUWFLAG_FARE_DEFERED;
        }
    }


    public boolean promptForOdometer()
    {
        return MainAnchorPoint.getAnchor().isOdometerNeverDisplayed() == false && (m_MUWBehavior & MUWBHV_PROMPT_RIDEODOM) != 0;
    }


    public boolean promptForGstAttAnimals()
    {
    	return (m_MUWBehavior & MUWBHV_NOPROMPT_RIDEINFO) == 0;
    }


    public boolean displayCommonAddressOnly()       // info on customer, address, etc, not needed
    {
    	return (m_MUWBehavior & MUWBHV_CUSTOM_LISTITEM) != 0;
    }


    public int getId()
    {
        return m_MUWID;
    }


    public int getMUWKey()
    {
        return m_MUWkind + m_MUWID*10;
    }

    public int getMUWKey(int muwID, int muwKind)
    {
        return muwKind + muwID*10;
    }

    public int getFlags()
    {
        return m_MUWFlags;
    }


    public void setFlags(int flags)
    {
        this.m_MUWFlags = flags;
    }


    public AddressDO getAddressOneDO()
    {
        return m_AddrOneDO;
    }


    public AddressDO setAddressOneDO(AddressDO newAddrOne)
    {
        m_AddrOneDO = newAddrOne == null ? null : new AddressDO(newAddrOne);
        return m_AddrOneDO;
    }


    public AddressDO getAddressTwoDO()
    {
        return m_AddrTwoDO;
    }


    public CustomerDO getCustomerDO()
    {
        return m_CustomerDO;
    }


    public String getNoShowReasonText() throws WirelessClientException
    {
        return m_NoShowReason == null || m_NoShowReason.length() == 0 ? "" :
            MainAnchorPoint.getAnchor().getConfigData().getNoShowReasonListItems(Integer.parseInt(m_NoShowReason)).toString();
    }

    public String getOutOfOrderReasonText() throws WirelessClientException
    {
        return m_OutOfOrderReason == null || m_OutOfOrderReason.length() == 0 ? "" :
            MainAnchorPoint.getAnchor().getConfigData().getOutOfOrderReasonListItems(Integer.parseInt(m_OutOfOrderReason)).toString();
    }

    public int getContextAsInt()
    {
        return Integer.parseInt(m_NoShowReason);
    }

    public String getContextAsString()
    {
        return m_NoShowReason;
    }

    public String getPaymentAmount()
    {
        return m_PaymentAmount;
    }


    public String getPaymentAmountAsDisplayableDollars()
    {
        return StringHelpers.convertFareToDollars(m_PaymentAmount);
    }


    public void setPaymentAmount(String paymentAmount)
    {
        m_PaymentAmount = paymentAmount;
    }


    public String getPaymentType()
    {
        return m_PaymentType;
    }


    public void setPaymentType(String paymentType)
    {
        m_PaymentType = paymentType;
    }


    public boolean isNumAttendantsPresent()
    {
        return m_NumAttendants_IsPresent;
    }


    public int getNumAttendants()
    {
        return m_NumAttendants;
    }


    public void setNumAttendants(int numAttendants)
    {
        m_NumAttendants = numAttendants;
        m_NumAttendants_IsPresent = true; // so this is sent on the way out
    }


    public boolean isNumGuestsPresent()
    {
        return m_NumGuests_IsPresent;
    }


    public int getNumGuests()
    {
        return m_NumGuests;
    }


    public void setNumGuests(int numGuests)
    {
        m_NumGuests = numGuests;
        m_NumGuests_IsPresent = true; // so this is sent on the way out
    }


    public boolean isNumSvcAnimalsPresent()
    {
        return m_NumSvcAnimals_IsPresent;
    }


    public int getNumSvcAnimals()
    {
        return m_NumSvcAnimals;
    }


    public void setNumSvcAnimals(int numSvcAnimals)
    {
        m_NumSvcAnimals = numSvcAnimals;
        m_NumSvcAnimals_IsPresent = true; // so this is sent on the way out
    }


    public void setSvcAnimalsPresent(boolean isPresent)
    {
        if (isPresent)
        {
            m_NumSvcAnimals = 1;
            this.setNumSvcAnimals(1);
            m_NumSvcAnimals_IsPresent = true;
        }
        else
        {
            m_NumSvcAnimals = 0;
            m_NumSvcAnimals_IsPresent = false;
        }

        if (      (logger.getLogFlags() & 0x100L) != 0L)
        {
            logger.log(this, "m_NumSvcAnimals: " + m_NumSvcAnimals, 256L);
            logger.log(this, "m_NumSvcAnimals_IsPresent: " + m_NumSvcAnimals_IsPresent, 256L);
        }
    }


    public int getNumAttendantsFinal()
    {
        return m_NumAttendantsFinal;
    }


    public int getNumGuestsFinal()
    {
        return m_NumGuestsFinal;
    }


    public int getNumAnimalsFinal()
    {
        return m_NumSvcAnimalsFinal;
    }


    public void resetGAA()
    {
        m_NumGuests = m_NumGuestsFinal;
        m_NumAttendants = m_NumAttendantsFinal;
        m_NumSvcAnimals = m_NumSvcAnimalsFinal;
    }


    public String getGuestAmount()
    {
        return m_GuestsAmount;
    }


    public String getAttendantAmount()
    {
        return m_AttendantsAmount;
    }


    public String getAnimalAmount()
    {
        return m_AnimalsAmount;
    }


    public String getAccountBalance()
    {
        return m_AccountBalance;
    }


    public String getComments()
    {
        return m_Comments;
    }


    public String getPickUpDepartPromptsString()
    {
        return m_PickUpDepartPromptsStr;
    }


    public String getDropOffDepartPromptsString()
    {
        return m_DropOffDepartPromptsStr;
    }


    public String getPickUpArrivePromptsString()
    {
        return m_PickUpArrivePromptsStr;
    }

    public String getDropoffArrivePromptsString()
    {
        return m_DropOffArrivePromptsStr;
    }

    public String getPickUpNoShowPromptsString()
    {
        return m_PickUpNoShowPromptsStr;
    }


    @Override
    public String toString()
    {
          StringBuffer sb = new StringBuffer();

          String  statusHalf1 = "",
                  statusHalf2 = "";

          if (m_AddrOneDO != null)
          {
              statusHalf1 = Integer.toString(m_AddrOneDO.getStatus());
          }

          if (m_AddrTwoDO != null)
          {
              statusHalf2 = Integer.toString(m_AddrTwoDO.getStatus());
          }

          sb.append("MUW(");
          sb.append("kind: ");
          sb.append(this.getKindString());
          sb.append("_id#");
          sb.append(this.m_MUWID);
          sb.append(" _key: ");
          sb.append(this.getMUWKey());
          sb.append("\ntrip(credit)Date");
          sb.append(this.m_tripDate);
          sb.append(", \nflags=x");
          sb.append(Integer.toHexString(this.m_MUWFlags).toUpperCase());
          sb.append(", \nstatus1st half: ");
          sb.append(statusHalf1);
          sb.append(", \nstatus2nd half: ");
          sb.append(statusHalf2);
          sb.append(")");

          return sb.toString();
    }


    String simpleToString()
    {
    	StringBuffer sb = new StringBuffer();

        sb.append("\n    m_MUWkind: ");
        sb.append(this.m_MUWkind);

        sb.append("\n    m_MUWID: ");
        sb.append(this.m_MUWID);

        sb.append("\n    m_MUWBehavior: ");
        sb.append(this.m_MUWBehavior);

        sb.append("\n    m_MUWInstanceId: ");
        sb.append(this.m_MUWInstanceId);

        sb.append("\n    m_MUWFlags: ");
        sb.append(this.m_MUWFlags);

        sb.append("\n    m_FundingSource: ");
        sb.append(this.m_FundingSource);

        sb.append("\n    m_PaymentType: ");
        sb.append(this.m_PaymentType);

        sb.append("\n    m_PaymentAmount: ");
        sb.append(this.m_PaymentAmount);

        sb.append("\n    m_ExpectedFare: ");
        sb.append(this.m_ExpectedFare);

        sb.append("\n    m_Comments: ");
        sb.append(this.m_Comments);

        sb.append("\n    m_NumAttendants_IsPresent: ");
        sb.append(this.m_NumAttendants_IsPresent);

        sb.append("\n    m_NumAttendants: ");
        sb.append(this.m_NumAttendants);

        sb.append("\n    m_NumGuests_IsPresent: ");
        sb.append(this.m_NumGuests_IsPresent);

        sb.append("\n    m_NumGuests: ");
        sb.append(this.m_NumGuests);

        sb.append("\n    m_NumSvcAnimals_IsPresent: ");
        sb.append(this.m_NumSvcAnimals_IsPresent);

        sb.append("\n    m_NumSvcAnimals: ");
        sb.append(this.m_NumSvcAnimals);

        sb.append("\n    m_additionalInfo: ");
        sb.append(this.m_additionalInfo);

        sb.append("\n    m_NumAttendantsFinal: ");
        sb.append(this.m_NumAttendantsFinal);

        sb.append("\n    m_NumGuestsFinal: ");
        sb.append(this.m_NumGuestsFinal);

        sb.append("\n    m_NumSvcAnimalsFinal: ");
        sb.append(this.m_NumSvcAnimalsFinal);

        sb.append("\n    m_DropOffDepartPromptsStr: ");
        sb.append(this.m_DropOffDepartPromptsStr);

        sb.append("\n    m_PickUpDepartPromptsStr: ");
        sb.append(this.m_PickUpDepartPromptsStr);

        sb.append("\n    m_DropOffArrivePromptsStr: ");
        sb.append(this.m_DropOffArrivePromptsStr);

        sb.append("\n    m_PickUpArrivePromptsStr: ");
        sb.append(this.m_PickUpArrivePromptsStr);

        sb.append("\n    m_PickUpNoShowPromptsStr: ");
        sb.append(this.m_PickUpNoShowPromptsStr);

        sb.append("\n    m_ApptTime: ");
        sb.append(this.m_ApptTime);

        sb.append("\n    m_CustomerDO: ");
        sb.append(this.m_CustomerDO);

        sb.append("\n    m_AddrOneDO: ");
        sb.append(this.m_AddrOneDO);

        sb.append("\n    m_AddrTwoDO: ");
        sb.append(this.m_AddrTwoDO);

        sb.append("\n    m_NoShowReason: ");
        sb.append(this.m_NoShowReason);

        sb.append("\n    m_OutOfOrderReason: ");
        sb.append(this.m_OutOfOrderReason);

        sb.append("\n    m_GuestsAmount: ");
        sb.append(this.m_GuestsAmount);

        sb.append("\n    m_AttendantsAmount: ");
        sb.append(this.m_AttendantsAmount);

        sb.append("\n    m_AnimalsAmount: ");
        sb.append(this.m_AnimalsAmount);

        sb.append("\n    m_AccountBalance: ");
        sb.append(this.m_AccountBalance);

        sb.append("\n    m_driverID: ");
        sb.append(this.m_driverID);

        sb.append("\n    m_RenderState: ");
        sb.append(this.m_RenderState);

        sb.append("\n    m_runId: ");
        sb.append(this.m_runId);

        return sb.toString();
    }

    public boolean arePickupDepartPromptsPresent()
    {
        return m_PickUpDepartPromptsStr != null && m_PickUpDepartPromptsStr.length() > 0;
    }

    public boolean areDropOffDepartPromptsArePresent()
    {
        return m_DropOffDepartPromptsStr != null && m_DropOffDepartPromptsStr.length() > 0;
    }

    public boolean areDropOffArrivePromptsArePresent()
    {
        return m_DropOffArrivePromptsStr != null && m_DropOffArrivePromptsStr.length() > 0;
    }

    public boolean arePickupArrivePromptsArePresent()
    {
        return m_PickUpArrivePromptsStr != null && m_PickUpArrivePromptsStr.length() > 0;
    }

    public boolean arePickupNoShowPromptsArePresent()
    {
        return m_PickUpNoShowPromptsStr != null && m_PickUpNoShowPromptsStr.length() > 0;
    }
    
    public String getApptTime()
    {
        return m_ApptTime;
    }
    
    /*
     * Builds the detail text for one end point of this MUW, which must be its
     * pick-up or drop-off address; returns null otherwise.
     * A single button perform shows only the name, stop time and ETA.
     * Otherwise the stop kind, time window, appointment, ETA, customer, address,
     * payment, riders, assistance, mobility, comments and funding are listed.
     */
    public String getDetailString(AddressDO endPoint)
    {
    	if ( (endPoint == null) || !((endPoint == this.getAddressOneDO()) || (endPoint == this.getAddressTwoDO())))
    	{
    		return null;
    	}
    	
    	StringBuffer strDetail = new StringBuffer();
    	
    	if(isSingleButtonPerform()) {
    		if(endPoint.getCommonName().length() > 0)
    		{
    			strDetail.append(endPoint.getCommonName());
    		}
    		else
    		{
    			strDetail.append(endPoint.getAddrLine1());
    		}
    		
    		strDetail.append("    "+endPoint.getFormattedStopTime() + "\n");
    		
            if(endPoint.getComputedFormattedETA() != null && !endPoint.getComputedFormattedETA().equals("")) {
                strDetail.append("ETA: "+endPoint.getComputedFormattedETA());
            }
    	} else {
			switch (endPoint.getEndPointType()) {
			case 0:
				strDetail.append(LabelsText.pick());
				break;
			case 1:
				strDetail.append(LabelsText.drop());
				break;
			case 2:
				strDetail.append(LabelsText.onBreak());
				break;
			case 3:
				strDetail.append(LabelsText.out());
				break;
			case 4:
				strDetail.append(LabelsText.in());
				break;
			}
			
			String window = "";
			// the time window of the stop
			try
			{
				if(!isMUWNoPart1() && endPoint.getEndPointType() != 0)
				{
					window = getAddressTwoDO().getNoEarlierTime() + " - " + getAddressTwoDO().getNoLaterTime();
				}
				else
				{
					window = getAddressOneDO().getNoEarlierTime() + " - " + getAddressOneDO().getNoLaterTime();
				}
			}
			catch(Exception e)
			{
				//do nothing
			}
			
			strDetail.append("    "+endPoint.getFormattedStopTime() + " ("+window+")" + "\n");
	    		
			if (m_ApptTime != null && !m_ApptTime.equals(""))
	        {
	        	strDetail.append(String.format(LabelsText.appointment(), m_ApptTime.substring(0, 2), m_ApptTime.substring(2, 4)));
	        }
			
			if(endPoint.getComputedFormattedETA() != null && !endPoint.getComputedFormattedETA().equals(""))
			{
				strDetail.append("ETA: "+endPoint.getComputedFormattedETA());
			}
			
			if(getCustomerDO().getName() != null && !getCustomerDO().getName().equals(""))
			{
				strDetail.append(getCustomerDO().getName()+", ");
			}
			
			if(getCustomerDO().getFormattedPhoneNum() != null && !getCustomerDO().getFormattedPhoneNum().equals(""))
			{
				strDetail.append(getCustomerDO().getFormattedPhoneNum()+"\n");
			}
			
			if(endPoint.getAddrLine1() != null && !endPoint.getAddrLine1().equals(""))
			{
				strDetail.append(endPoint.getAddrLine1()+", ");
			}
			
			if(endPoint.getAddrLine2() != null && !endPoint.getAddrLine2().equals(""))
			{
				strDetail.append(endPoint.getAddrLine2()+"\n");
			}
			
			if(endPoint.getCity() != null && !endPoint.getCity().equals(""))
			{
				strDetail.append(endPoint.getCity()+" ");
			}
			
			if(endPoint.getZip() != null && !endPoint.getZip().equals(""))
			{
				strDetail.append(endPoint.getZip()+"\n");
			}

			if(endPoint.getCommonName() != null && !endPoint.getCommonName().equals(""))
			{
				strDetail.append(endPoint.getCommonName() + "\n");
			}
			
			if(endPoint.getAddressPhone() != null && !endPoint.getAddressPhone().equals(""))
			{
				strDetail.append(endPoint.getAddressPhone()+"\n");
			}
			
			if(endPoint.getAddressComments() != null && !endPoint.getAddressComments().equals(""))
			{
				strDetail.append(endPoint.getAddressComments()+"\n");
			}
			
	        
	        if(getPaymentAmountAsDisplayableDollars() != null && !getPaymentAmountAsDisplayableDollars().equals(""))
	        {
	        	strDetail.append(String.format(LabelsText.payment(), getPaymentAmountAsDisplayableDollars()));
	        }
	        
	        strDetail.append(LabelsText.guests()+": "+getNumGuests()+", ");
	        strDetail.append(LabelsText.attendants()+": "+getNumAttendants()+", ");
	        strDetail.append(LabelsText.animals()+" "+getNumSvcAnimals()+"\n");
	        
	        if(getPaymentType() != null && !getPaymentType().equals(""))
	        {
	        	String paymentTypeString = MainAnchorPoint.getAnchor().getConfigData().getPaymentTypeListItems(Integer.parseInt(getPaymentType())).getValue();
	        			
	        	strDetail.append("Payment Type: "+paymentTypeString+"\n");
	        }
	        
	        if(getCustomerDO().getAssistance() != null && !getCustomerDO().getAssistance().equals(""))
	        {
	        	strDetail.append(String.format(LabelsText.assistance(), getCustomerDO().getAssistance()));
	        }
	        
	        if(getCustomerDO().getMobility() != null && !getCustomerDO().getMobility().equals(""))
	        {
	        	strDetail.append( String.format(LabelsText.mobility(), getCustomerDO().getMobility()+", " ));
	        }
	        
	        if(getComments() != null && !getComments().equals(""))
	        {
	        	strDetail.append(String.format(LabelsText.comments(), getComments() ));
	        }
	        
	        if(m_FundingSource != null && !m_FundingSource.equals(""))
	        {
	        	strDetail.append(String.format(LabelsText.funding(), m_FundingSource));
	        }
		}
    	
    	return strDetail.toString();
    }
    
    
    public void setRenderState(int state)
    {
    	m_RenderState = state;
    }
    
    public int getRenderState()
    {
    	return m_RenderState;
    }
    
    
    public String getFundingSource()
    {
    	return m_FundingSource;
    }
    
    
    public void setFundingSource(String fundingSource)
    {
    	m_FundingSource = fundingSource;
    }
    
    public void setEventKind(int eventKind)
    {
    	m_PreviousMUWEventKind = m_MUWEventKind;
    	m_MUWEventKind = eventKind;
    }
    
    public int getEventKind()
    {
    	return m_MUWEventKind;
    }
    
    public void setPreviousEventKind()
    {
    	this.setEventKind(m_PreviousMUWEventKind);
    }
    
    public boolean isProcessing()
    {
    	return m_IsProcessing;
    }
    
    public void setProcessing(boolean isProcessing)
    {
    	m_IsProcessing = isProcessing;
    }
    
    
    public void setETAaddress1(String eta)
    {
    	if(m_AddrOneDO != null) 
    	{
            m_AddrOneDO.setETA(eta);
    	}
    }
    public String getETAaddress1()
    {
    	if(m_AddrOneDO != null) 
    	{
    		return m_AddrOneDO.getETA();
    	}
    	else
    	{
    		return "";
    	}
    }
    
    public void setETAaddress2(String eta)
    {
    	if(m_AddrTwoDO != null) 
    	{
            m_AddrTwoDO.setETA(eta);
    	}
    }
    public String getETAaddress2()
    {
    	if(m_AddrTwoDO != null) 
    	{
    		return m_AddrTwoDO.getETA();
    	}
    	else
    	{
    		return "";
    	}
    }
    
    /**
     * return the performed instanceId for the MUW
     * @return the instance id
     */
    public int getInstanceID()
    {
        return m_MUWInstanceId;
    }
    
    public void setInstanceID(int newInstanceId)
    {
        m_MUWInstanceId = newInstanceId;
    }
    public int[] getPaymentTypeIDs()
    {
        return m_PaymentTypeIDs;
    }
    public void setPaymentTypeIDs(int[] ids)
    {
    	m_PaymentTypeIDs = ids;
    }

    public String[] getAmountedColl() 
    {
    	return m_AmountedColl;
    }

    public void setAmountedColl(String[] amountColl)
    {
    	m_AmountedColl = amountColl;
    }

    public String[] getAccountNumbers()
    {
    	return m_AccountNumbers; 
    }
    public void setAccountNumbers(String[] accountNums)
    {
    	m_AccountNumbers = accountNums;
    }

    public String[] getSwipeCodes()
    {
    	return m_SwipeCodes; 
    }
    public void setSwipeCodes(String[] swipeCodes)
    {
    	m_SwipeCodes = swipeCodes;
    }

    public String getTripCommentExtract()
    {
        return m_muwTCX; 
    }
    
    /***************************** Optional part and opt-in bits ***************************************/

    
    public boolean isPart1Optional()
    {
        return (m_MUWBehavior & MUWBHV_PART1_IS_OPTIONAL) != 0;//isPart1 Optional
    }
    

    public boolean isPart2Optional()
    {
        return (m_MUWBehavior & MUWBHV_PART2_IS_OPTIONAL) != 0;//isPart2 Optional
    }
    
    
    public boolean canDriverOptOutPart1()
    {
        return (m_MUWBehavior & MUWBHV_PART1_DRIVER_CAN_OPT_BACK_OUT) != 0;//IS Part1 driver can opt out
    }
    

    public boolean canDriverOptOutPart2()
    {
        return (m_MUWBehavior & MUWBHV_PART2_DRIVER_CAN_OPT_BACK_OUT) != 0;
    }
    
    public boolean isWhatsNextActionButtonHidden()
    {
    	return (m_MUWBehavior & MUWBHV_WHATSNEXT_ACTION_BUTTON_HIDDEN) != 0;
    }
    
    public boolean isManifestActionButtonHidden()
    {
    	return (m_MUWBehavior & MUWBHV_MANIFEST_ACTION_BUTTON_HIDDEN) != 0;
    }
    
    public boolean isFlagDriverOptedInPart1()
    {
        return (m_MUWFlags & MUWFLAG_PART1_DRIVER_OPTED_IN ) != 0;
    }
    
    public boolean isFlagDriverOptedInPart2()
    {
        return (m_MUWFlags & MUWFLAG_PART2_DRIVER_OPTED_IN ) != 0;
    }
    
    public boolean isFlagDispatchOptedInPart1()
    {
        return (m_MUWFlags & MUWFLAG_PART1_DISPATCH_OPTED_IN ) != 0;
    }
    
    public boolean isFlagDispatchOptedInPart2()
    {
        return (m_MUWFlags & MUWFLAG_PART2_DISPATCH_OPTED_IN ) != 0;
    }
    
    public void setDriverOptedInPart1( boolean value)
    {
        if(value)
        {
            m_MUWFlags |= MUWFLAG_PART1_DRIVER_OPTED_IN;
        }
        else
        {
            m_MUWFlags &= ~ MUWFLAG_PART1_DRIVER_OPTED_IN;
        }
    }
    
    public void setDriverOptedInPart2( boolean value)
    {
        if(value)
        {
            m_MUWFlags |= MUWFLAG_PART2_DRIVER_OPTED_IN;
        }
        else
        {
            m_MUWFlags &= ~MUWFLAG_PART2_DRIVER_OPTED_IN;
        }
    }
    
    public boolean isScheduleAdherenceProvided()
    {
    	return (m_MUWFlags & MUWFLAG_SCHEDULE_ADHERENCE_ON ) != 0;
    }
    
    public boolean isStopOptedIn()
    {
        return (isFlagDispatchOptedInPart1() || isFlagDispatchOptedInPart2() || isFlagDriverOptedInPart1() || isFlagDriverOptedInPart2());
    }
    
    public String getCustomerInternalID()
    {
    	return m_customerInternalID;
    }
    
    public String getDriverID()
    {
    	return m_driverID;
    }
    
    public String getAdditionalInfo()
    {
    	return m_additionalInfo;
    }
    
    public int getIconIDstop1()
    {
    	return m_iconIDstop1;
    }
    
    public int getIconIDstop2()
    {
    	return m_iconIDstop2;
    }
    
    public String getTripDate()
    {
    	return m_tripDate;
    }
    
    public void setPaymentStatus( int status)
    {
    	m_MUWPaymentStatus = status;
    }
    public int getPaymentStatus()
    {
    	return m_MUWPaymentStatus;
    }
    
    
	public void setReturnCode(int code)
	{
		m_notifyStatus = code;
	}
	
    public int getReturnCode()
	{
		return m_notifyStatus;
	}
	
	public String getTargetID()
	{
		return m_targetID;
	}
    
	public void setTargetID(String targID)
	{
		m_targetID = "S"+targID;
	}
	
	public int getRunId()
	{
		return m_runId;
	}
	
	
	public void setRunId(int incomingRunId )
	{
		m_runId = incomingRunId;
	}
	
	public int parseVehicleNumberFromName(String vehName)  throws Exception
    {
	    String[] nums = vehName.split(":");
	    int index = nums.length-1;
	    int vehId=  Integer.parseInt(nums[index]);
	    return vehId;
    }
	
		/*
	     * Return a concatenation of the pickup commments,dropoff comments, and muw comments,
	     * divided by a \n
	    */
	    public String getAllComments()
	    {
	        String comments= getAddressOneDO().getAddressComments();
	        comments=(comments==null||comments.equals(""))? getAddressTwoDO().getAddressComments():comments+'\n'+getAddressTwoDO().getAddressComments();
	        comments=(comments==null||comments.equals(""))? getComments():comments+'\n'+getComments();
	        return comments;
	    }
	    
	    public void setNoShow(boolean isNoShow)
	    {
	    	m_isNoShow = isNoShow;
	    }
	    public boolean isNoShow()
	    {
	    	return m_isNoShow;
	    }
	    
	    /**
	     * Check to see if both the pickup and dropoff are visible.<br/>
	     * A stop with status 2 or 3, or with a visibility state other than 1, is not visible.
	     *  
	     * @return true if the stops of this MUW are visible, always true when the manifest is not restricted.
	     */
	    public boolean isAllVisible() 
	    {
            if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isVisibleManifestRestricted() == false) 
            {
                return true;
            }

            boolean showFRPickupDropoffSame = isMUWNoPart1();

            int pickupAddrStatus = -1;
            int dropoffAddrStatus = -1;

            AddressDO pickupAddr = this.getAddressOneDO();
            if (pickupAddr != null) 
            {
                pickupAddrStatus = pickupAddr.getStatus();
            }

            AddressDO dropoffAddr = this.getAddressTwoDO();
            if (dropoffAddr != null) 
            {
                dropoffAddrStatus = dropoffAddr.getStatus();
            }

            switch (pickupAddr.getEndPointType()) 
            {
                // pick-up
                case 0: {
                   if (pickupAddrStatus == 2 || pickupAddrStatus == 3 || pickupAddr.getVisibilityState() != 1) {
                      return false;
                   }
                   if (dropoffAddrStatus == 2 || dropoffAddrStatus == 3 || dropoffAddr.getVisibilityState() != 1) {
                      return false;
                   }
                   return true;
                }
                // drop-off
                case 1: {
                   return false;
                }
                // break, out, in
                case 2:
                case 3:
                case 4: {
                   if (pickupAddrStatus == 2 || pickupAddrStatus == 3) {
                      return false;
                   }
                   if (pickupAddr.getVisibilityState() == 1) {
                      return true;
                   } else {
                      return false;
                   }
                }
                default: {
                   return false;
                }
            }
	    }
	    
	    public boolean isAllInvisible() 
	    {
            boolean showAllInvisible = false;

            if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isVisibleManifestRestricted() == false) 
            {
                return false;
            }

            int pickupAddrStatus = -1;
            int dropoffAddrStatus = -1;

            AddressDO pickupAddr = this.getAddressOneDO();
            AddressDO dropoffAddr = null;
            if (pickupAddr != null) 
            {
                pickupAddrStatus = pickupAddr.getStatus();
            }

            dropoffAddr = this.getAddressTwoDO();
            if (dropoffAddr != null) {
                dropoffAddrStatus = dropoffAddr.getStatus();
            }

            switch (pickupAddr.getEndPointType()) 
            {
                // pick-up
                case 0: {
                        if (pickupAddrStatus != 2 && pickupAddrStatus != 3) {
                           if (pickupAddr.getVisibilityState() != 1 && dropoffAddr.getVisibilityState() != 1) {
                              return true;
                           }
                        }
                        else {
                           if (dropoffAddrStatus == 2 || dropoffAddrStatus == 3) {
                              return true;
                           }
                           if (dropoffAddr.getVisibilityState() != 1) {
                              return true;
                           }
                        }
                        return false;
                }
                // drop-off
                case 1: {
                   return true;
                }
                // break, out, in
                case 2:
                case 3:
                case 4: {
                   if (pickupAddrStatus == 2 || pickupAddrStatus == 3) {
                      return showAllInvisible;
                   }
                   if (pickupAddr.getVisibilityState() != 1) {
                      return true;
                   } else {
                      return showAllInvisible;
                   }
                }
                default: {
                   return showAllInvisible;
                }
            }
	    }
}

/**** END ****/
