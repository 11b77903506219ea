package com.quatelin.mdcclient.framework.listener;

import android.os.Looper;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.EchoDebugIgnore;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.external.ptt.eschat.ESChatBridge;
import com.quatelin.mdcclient.framework.extensions.msginterceptor.AbstractMessageInterceptor;
import com.quatelin.mdcclient.lib.objects.ETAModel;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.MailListModel;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.SAModel;
import com.quatelin.mdcclient.lib.objects.TargetDO;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.tasks.HoneyDOTask;
import com.quatelin.mdcclient.lib.utils.CalendarHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.peripherals.PeripheralManager;
import com.quatelin.mdcclient.permanentstorage.device.LogonResponseStoreHelper;
import com.quatelin.mdcclient.permanentstorage.mailmessages.DispatchMessageDO;
import com.quatelin.mdcclient.protocol.messages.ACKMessage;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;
import com.quatelin.mdcclient.protocol.messages.DispatchMessage;
import com.quatelin.mdcclient.protocol.messages.DispatchResponseMessage;
import com.quatelin.mdcclient.protocol.messages.FallBackLoginResponse;
import com.quatelin.mdcclient.protocol.messages.HoneyDoMessage;
import com.quatelin.mdcclient.protocol.messages.ListItemsMessage;
import com.quatelin.mdcclient.protocol.messages.LogonResponseMessage;
import com.quatelin.mdcclient.protocol.messages.MUWStatusUpdateMessage;
import com.quatelin.mdcclient.protocol.messages.ManifestPerformanceMessage;
import com.quatelin.mdcclient.protocol.messages.ManifestUnitOfWorkMessage;
import com.quatelin.mdcclient.protocol.messages.PTTMessage;
import com.quatelin.mdcclient.protocol.messages.PasswordResponseMessage;
import com.quatelin.mdcclient.protocol.messages.PromptAnswerDataUpdateMessage;
import com.quatelin.mdcclient.protocol.messages.TargetMessage;
import com.quatelin.mdcclient.protocol.messages.TimeSyncResponseMessage;
import com.quatelin.mdcclient.protocol.sections.HoneyDoSection;
import com.quatelin.mdcclient.protocol.sections.MUWStatusUpdateInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestPerformanceInfo;
import com.quatelin.mdcclient.protocol.sections.PromptAnswerDataInfo;
import com.quatelin.mdcclient.targets.TargetsManager;
import com.quatelin.mdcclient.ui.TabScreen;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.alert.AlertController;
import com.quatelin.mdcclient.ui.components.containers.panes.CannedMessageListPane;
import com.quatelin.mdcclient.ui.components.containers.panes.LoginPane;
import com.quatelin.mdcclient.ui.components.containers.panes.PromptPaneInterface;
import com.quatelin.mdcclient.ui.components.containers.prompts.PromptContainer;
import com.quatelin.mdcclient.ui.components.dialogs.BasicLWUITDialog;
import com.quatelin.mdcclient.ui.components.dialogs.PTTDialog;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Dequeues the inbound messages held by the inbound message manager and, based on
 * the protocol-specific message code, takes the whole or a part of the data in the
 * message and decides what to do with it; mostly it sets up the message context
 * for views to fulfill.
 */

public class InboundMessageHandler extends Thread implements EchoDebugIgnore {
    private static final String PTTMSG_COVERT_ALARM = "CovertAlarm";
    private static final String VLUMSG_COVERT_ALARM = "Covert alarm";
    private static final String PTTMSG_TALK_REQUEST_APPROVED = "Talk Request Approved";
    private static final String PTTMSG_REQUEST_TO_TALK = "Request to Talk";
    private static final String PTTMSG_TALK_INITATE_DENIED_BUSY = "Dispatcher is trying to reach you";
    private static final String PTTMSG_TALK_REQUEST_DENIED = "Talk Request Denied";
    private static final String PTTMSG_TALK_REQUEST_QUEUED = "Talk Request Queued";

    private InboundMessageManager m_InboundMsgManager;
    private MainAnchorPoint m_AnchorPt;
    private boolean m_Kill;
    private RMLogger m_logger;
    private long m_Wait = 0;
    private PeripheralManager m_PeripheralManager;
    private TargetsManager m_TargetManager;

    public InboundMessageHandler(MainAnchorPoint oAnchorPt, InboundMessageManager inboundMsgMgr) {
        m_InboundMsgManager = inboundMsgMgr;
        m_Kill = false;
        setName(getClass().getSimpleName());
        m_logger = RMLogger.getInstance();
        m_AnchorPt = oAnchorPt;
        m_PeripheralManager = m_AnchorPt.getPeripheralMgr();
        m_TargetManager = m_AnchorPt.getTargetMgr();
    }

    @Override
	public void run() {
        while (!m_Kill) {
            // server request (HoneyDo) to wait until the time held in m_Wait
            if (m_Wait > 0) {
                long temp = m_Wait - System.currentTimeMillis();
                try {
                    m_Wait = 0;
                    if ((m_logger.getLogFlags() & 2L) != 0) {
                        m_logger.log(this, "Waiting: " + temp + " seconds before resuming 'processing' of inbound messages.", 2L);
                    }
                    if (temp > 0) {
                        Thread.sleep(temp);
                    }
                } catch (InterruptedException ie) {
                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "wait command couldn't finish.  received InterruptedException: ",
                                1024L);
                    }
                }
            }
            String sMsg = null;

            // Retrieve message from queue.
            try {
                byte[] sMsgBytes = m_InboundMsgManager.receive();
                if (sMsgBytes != null) {
                    sMsg = new String(sMsgBytes, MainAnchorPoint.getCharset());
                }
            } catch (UnsupportedEncodingException unSupUEEx) {
                if ((m_logger.getLogFlags() & 8L) != 0) {
                    m_logger.log(this, "UnsupportedEncodingException: " + UsefulTools.getExceptionStackTrace(unSupUEEx),
                            8L);
                }
                continue;
            } catch (Exception ParseEx) {
                if ((m_logger.getLogFlags() & 8L) != 0) {
                    m_logger.log(this, UsefulTools.getExceptionStackTrace(ParseEx), 8L);
                }
                continue;
            }
            m_InboundMsgManager.setTimeLastMsgHandler(System.currentTimeMillis());

            if (sMsg == null) {
                continue;
            } else {
                int msgCode = AbstractMessage.getMsgHeader(sMsg).getMsgCode();

                if (((msgCode == 13) | (msgCode == 4096))) {
                    if ((m_logger.getLogFlags() & 0x8000000000L) != 0) {
                        m_logger.log(this, "DeQueued Message String: " + sMsg, 549755813888L);
                    }
                } else {
                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "DeQueued Message String: " + sMsg, 1024L);
                    }
                }
                if ((m_logger.getLogFlags() & 0x400L) != 0) {
                    m_logger.log(this,
                            "Processing inbound msg with tag#: " + AbstractMessage.getMsgHeader(sMsg).getMsgTag()
                                    + " and MsgCode: " + Integer.toHexString(msgCode), 1024L);
                }

                switch (msgCode) {

                case 16:
                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "Received a Login Response Message - " + sMsg, 1024L);
                    }
                    LogonResponseMessage oLogonResponseMessage = new LogonResponseMessage(sMsg, MainAnchorPoint.getAnchor());

                    MainAnchorPoint.getAnchor().m_MsgCntxt.setResponseMessage(oLogonResponseMessage);
                    // Assign the ConfigData LoginResponseInfo field to the one
                    // got from LoginResponseMessageInfo
                    MainAnchorPoint.getAnchor().getConfigData().setLogonResponse(oLogonResponseMessage.getLogonResponseInfo());

                    // Write the previous response out to the LogonResponseStore
                    // if the logon was successful
                    if (oLogonResponseMessage.getLogonResponseInfo().GetStatus() == 0) {
                        try {
                            String sPreviousResponseMessage = sMsg + "\u0006dummy";
                            LogonResponseStoreHelper.setPreviousResponse(sPreviousResponseMessage);
                        } catch (Exception e) {
                            if ((m_logger.getLogFlags() & 0x100L) != 0) {
                                m_logger.log(this, "PreviousResponse could not write\n" + UsefulTools.getExceptionStackTrace(e),
                                        256L);
                            }
                        }

                    }// if status is success

                    if ((m_logger.getLogFlags() & 0x100L) != 0) {
                        m_logger.log(this, "done setting (login) responsemessage in msgcontxt", 256L);
                    }
                    break;

                case 32:
                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "Received a list of message items - " + sMsg, 1024L);
                    }
                    try {
                        ListItemsMessage liItemsMsg = new ListItemsMessage(sMsg, MainAnchorPoint.getAnchor(), true);
                        // update the ConfigData message list now!
                        MainAnchorPoint.getAnchor().getConfigData().updateConfigListMessages(liItemsMsg);

                        if (liItemsMsg.iListType == 0) {
                            if ((m_logger.getLogFlags() & 0x100L) != 0) {
                                m_logger.log(this, "Refreshing CannedMessageListPane", 256L);
                            }
                            TabScreen.getInstance().getCannedMessageListTab().build(new CannedMessageListPane());
                        }
                    } catch (WirelessClientException rmmce) {
                        if ((m_logger.getLogFlags() & 4L) != 0) {
                            m_logger.log(this, "Caught WirelessClientException trying to updateConfigListMessages - "
                                    + rmmce.getMessage(), 4L);
                        }
                    } catch (Exception e) {
                        if ((m_logger.getLogFlags() & 4L) != 0) {
                            m_logger.log(this, "Caught Exception trying to updateConfigListMessages - "
                                    + UsefulTools.getExceptionStackTrace(e), 4L);
                        }
                    }
                    break;

                case 48:
                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "Handling Dispatch message - " + sMsg + "Inbound Message Tag#: "
                                + AbstractMessage.getMsgHeader(sMsg).getMsgTag(), 1024L);
                    }

                    if (sMsg.contains("\u0015")) {
                        String sData = sMsg.substring(sMsg.indexOf('\u0015') + 1, sMsg.lastIndexOf('\u0015'));

                        if (sData.substring(0, sData.indexOf(':')).equals("SAPRES")) {
                            if (sData.length() > sData.indexOf(':') + 1) {
                                handleSAPRESUpdate(new PromptAnswerDataInfo(sData.substring(sData.lastIndexOf(':') + 1)));
                            }
                        }
                    } else if (sMsg.contains(VLUMSG_COVERT_ALARM)) {
                        // covert alarm from the VLU is not handled here
                    } else {
                        DispatchMessage oDispMsg = new DispatchMessage(MainAnchorPoint.getAnchor(), sMsg);
                        DispatchMessageDO oDispMsgDO = oDispMsg.getDispMsgDO();
                        boolean isLoggedIn = MainAnchorPoint.getAnchor().isDriverLoggedIn();
                        String vid = null;
                        String user = null;
                        if (oDispMsgDO.getMessageText().contains(PTTMSG_TALK_REQUEST_APPROVED)) {
                            try {
                                vid = oDispMsgDO.getMessageText().substring(
                                        oDispMsgDO.getMessageText().indexOf("vid=") + 4, oDispMsgDO.getMessageText().indexOf("; user"));
                                user = oDispMsgDO.getMessageText().substring(oDispMsgDO.getMessageText().indexOf("user=") + 5);
                                ESChatBridge.getInstance().setMostRecentContact(vid);
                                if ((m_logger.getLogFlags() & 2L) != 0) {
                                    m_logger.log(this, "Connected to dispatch: " + vid + ", isLoggedIn: " + isLoggedIn,
                                            2L);
                                }
                                if (isLoggedIn) {
                                    new PTTDialog("PTT", user + " is calling...", vid).show();
                                    ESChatBridge.getInstance().setDispatchRequest(false);
                                }
                            } catch (StringIndexOutOfBoundsException e) {
                                if ((m_logger.getLogFlags() & 0x8000000000000000L) != 0) {
                                    m_logger.log(this, "Improper message format: vid= " + vid + "; user= " + user + "\n"
                                            + UsefulTools.getExceptionStackTrace(e), Long.MIN_VALUE);
                                }
                            }
                        } else if (oDispMsgDO.getMessageText().contains(PTTMSG_REQUEST_TO_TALK)) {
                            try {
                                vid = oDispMsgDO.getMessageText().substring(
                                        oDispMsgDO.getMessageText().indexOf("vid=") + 4, oDispMsgDO.getMessageText().indexOf("; user"));
                                user = oDispMsgDO.getMessageText().substring(oDispMsgDO.getMessageText().indexOf("user=") + 5);
                                ESChatBridge.getInstance().setMostRecentContact(vid);
                                if ((m_logger.getLogFlags() & 2L) != 0) {
                                    m_logger.log(this, "Connected to dispatch: " + vid + ", isLoggedIn: " + isLoggedIn,
                                            2L);
                                }
                                if (isLoggedIn) {
                                    new PTTDialog("PTT", user + " is calling...", vid).show();
                                    ESChatBridge.getInstance().setDispatchRequest(true); // the dispatch request
                                }                                                   
                            } catch (StringIndexOutOfBoundsException e) {
                                if ((m_logger.getLogFlags() & 0x8000000000000000L) != 0) {
                                    m_logger.log(this, "Improper message format: vid= " + vid + "; user= " + user + "\n"
                                            + UsefulTools.getExceptionStackTrace(e), Long.MIN_VALUE);
                                }
                            }
                        } else if (oDispMsgDO.getMessageText().contains(PTTMSG_TALK_INITATE_DENIED_BUSY)) {
                            try {
                            	ESChatBridge.getInstance().showMissedCallDialog("IN_CALL");
                            } catch (StringIndexOutOfBoundsException e) {
                                if ((m_logger.getLogFlags() & 0x8000000000000000L) != 0) {
                                    m_logger.log(this, "Improper message format: " + "user= " + user + "\n"
                                            + UsefulTools.getExceptionStackTrace(e), Long.MIN_VALUE);
                                }
                            }    
                        } else if (oDispMsgDO.getMessageText().contains(PTTMSG_TALK_REQUEST_DENIED)) {
                            // a denied talk request needs no handling
                        } else if (oDispMsgDO.getMessageText().contains(PTTMSG_TALK_REQUEST_QUEUED)) {
                            try {
                                UIController.getInstance().showDialog("PTT", "Call queued").setTimeout(3000L);
                            } catch (StringIndexOutOfBoundsException e) {
                                if ((m_logger.getLogFlags() & 0x8000000000000000L) != 0) {
                                    m_logger.log(this, "Improper message format: " + "user= " + user + "\n"
                                            + UsefulTools.getExceptionStackTrace(e), Long.MIN_VALUE);
                                }
                            } 
                        } else if (oDispMsgDO.getMessageText().contains(PTTMSG_COVERT_ALARM)) {
                            try {
                                vid = oDispMsgDO.getMessageText().substring(
                                        oDispMsgDO.getMessageText().indexOf("vid=") + 4, 
                                        oDispMsgDO.getMessageText().indexOf("; user"));
                                user = oDispMsgDO.getMessageText().substring(oDispMsgDO.getMessageText().indexOf("user=") + 5);
                                ESChatBridge.getInstance().setMostRecentContact(vid);
                                if (!ESChatBridge.getInstance().getInCall()) {
                                    ESChatBridge.getInstance().startCovertAlarmThread(vid);
                                }
                                if ((m_logger.getLogFlags() & 2L) != 0) {
                                    m_logger.log(this, "Connected to dispatch: " + vid, 2L);
                                }
                            } catch (StringIndexOutOfBoundsException e) {
                                if ((m_logger.getLogFlags() & 0x8000000000000000L) != 0) {
                                    m_logger.log(this, "Improper message format: vid= " + vid + "\n"
                                            + UsefulTools.getExceptionStackTrace(e), Long.MIN_VALUE);
                                }
                            }
                        } else {
                            if (oDispMsgDO.isMailItem()) {
                                MailListModel.getInstance().addItem(oDispMsgDO);
                            } else if (oDispMsgDO.isPopup()) {
                                AlertController.getInstance().addToTail("Dispatch Message", oDispMsgDO.getMessageText());
                            }
                        }
                    }
                    break;
                case 64:
                    // don't pass go unless the configData.LoginResponseInfo commands will be utilized appropriately in the next step
                    if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse() != null) {
                        if (MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isFullMDCMode()) {
                            if ((m_logger.getLogFlags() & 0x400L) != 0) {
                                m_logger.log(this, "Handling ManifestUnitOfWork message - " + sMsg, 1024L);
                            }
                            try {
                                MainAnchorPoint oAnchorPtInstance = MainAnchorPoint.getAnchor();
                                ManifestUnitOfWorkDO oNewMUW = new ManifestUnitOfWorkMessage(sMsg, oAnchorPtInstance).getMUWInfo().getManifestUnitOfWorkDO();

                                if (oAnchorPtInstance.isDriverSwapEnabled() == false) {
                                    MUW_RecordManager oMUWRecMgr = MUW_RecordManager.getInstance();
                                    String oldDriverID = oMUWRecMgr.getSavedDriverIDforTrip();
                                    String newDriverID = oNewMUW.getDriverID();
                                    m_logger.f(this, ("muw_record: oldDriverID - " + oldDriverID + ",  driverID - " + newDriverID));
                                    if (!oldDriverID.equals(newDriverID) && !"".equals(oldDriverID) && !"".equals(newDriverID)) {
                                        oMUWRecMgr.resetTree();
                                        oMUWRecMgr.setSavedDriverIDforTrip(newDriverID);
                                    }
                                }
                                MUW_RecordManager.insertManifestRecord(oNewMUW);
                            } catch (WirelessClientException e) {
                                if ((m_logger.getLogFlags() & 4L) != 0) {
                                    m_logger.log(this, "Caught WirelessClientException trying to processManifestRecord - " + e.getMessage(),
                                            4L);
                                }
                            }
                        } else {
                            if ((m_logger.getLogFlags() & 0x400L) != 0) {
                                m_logger.log(this, "Ignoring received MUW message since we are not in MDC Mode.", 1024L);
                            }
                        }

                    } else {
                        if ((m_logger.getLogFlags() & 2L) != 0) {
                            m_logger.log(this, "Received Manifest Msg but the LogonResponseInfo is not properly set up - Something went Wrong!.",
                                    2L);
                        }
                    }
                    break;

                case 80:
                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "Handling DispatchResponse message - " + sMsg, 1024L);
                    }
                    DispatchResponseMessage oDispRespMsg = new DispatchResponseMessage(MainAnchorPoint.getAnchor(), sMsg);
                    MainAnchorPoint.getAnchor().m_MsgCntxt.setDispatchResponseMessage(oDispRespMsg);
                    MailListModel.getInstance().addItem(oDispRespMsg.getDispRespMsgDO());
                    break;

                case 96:

                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "Manifest performance msg: " + sMsg + " is received, so clear all ETA/SA info first.",
                                1024L);
                    }

                    MUW_RecordManager.getInstance().clearETAInfoFromAllEndPoints();

                    ETAModel.getInstance().setETAAsOfTime("");

                    ManifestPerformanceMessage oManifestPerfMsg = new ManifestPerformanceMessage(MainAnchorPoint.getAnchor(), sMsg);

                    ManifestPerformanceInfo oMPerfSection = oManifestPerfMsg.getManifestPerfInfo();

                    if (oMPerfSection != null) {
                        if ((oMPerfSection.getSAvalue() != null) && (oMPerfSection.getSAvalue().length() > 0)) {
                            int saVal = 0;
                            try {
                                String SasP3Adh = oMPerfSection.getSAvalue();
                                saVal = Integer.parseInt(SasP3Adh);
                            } catch (Exception e) {
                                if ((m_logger.getLogFlags() & 8L) != 0) {
                                    m_logger.log(this, "Error getting SA val from the manifestperformance msg: " + saVal, 8L);
                                }
                                continue;
                            }
                            assignSAValue(saVal, oMPerfSection);

                        } else {
                            if ((m_logger.getLogFlags() & 2L) != 0) {
                                m_logger.log(this,
                                        "SA field in ManifestPerformance section is empty, so clearing the schedule adherence info.",
                                        2L);
                            }
                            SAModel.getInstance().clearSA();
                            if ((m_logger.getLogFlags() & 2L) != 0) {
                                m_logger.log(this, "TODO update SA value of the locked screen!!!  ", 2L);
                            }
                        }

                    }
                    break;
                case 112:
                case 176:

                    if ((m_logger.getLogFlags() & 2L) != 0) {
                        m_logger.log(this, "Received a 'HoneyDoThis' message, but it's not implemented on client. ",
                                2L);
                    }
                    try {

                        HoneyDoMessage oHDM = new HoneyDoMessage(sMsg);
                        HoneyDoSection oHDSection = oHDM.getHDSection();
                        String oSpecifics;
                        switch (oHDSection.getHDRequest()) {
                        case 1:
                            // server request to wait before processing further messages
                            if ((m_logger.getLogFlags() & 2L) != 0) {
                                m_logger.log(this, "Received a 'Wait' request from honey; " + "so have to wait for: "
                                        + oHDSection.getHDSpecifics() + " milliseconds before processing other/next messages.",
                                        2L);
                            }
                            m_Wait = Long.parseLong(oHDSection.getHDSpecifics()) + System.currentTimeMillis();
                            if ((m_logger.getLogFlags() & 0x100L) != 0) {
                                m_logger.log(this, "Waiting till current time in miliseconds is: " + m_Wait, 256L);
                            }
                            break;
                        case 3:
                            if ((m_logger.getLogFlags() & 2L) != 0) {
                                m_logger.log(this, "Received a Debug Echo HoneyDo message, we'll turn on the DBG_ECHO2RMGATE bit",
                                        2L);
                            }
                            long newDebugBits = Long.parseLong(oHDSection.getHDSpecifics(), 16);
                            MainAnchorPoint.getAnchor().getConfigData().setDbgEchoBits(newDebugBits);
                            MainAnchorPoint.getAnchor().getConfigData().setDebugBits(newDebugBits);
                            break;
                        case 2:
                            if ((m_logger.getLogFlags() & 2L) != 0) {
                                m_logger.log(this, "Received a Debug To File HoneyDo message, we'll turn on the DBG_WRITE2FILE bit",
                                        2L);
                            }
                            long newDebugBits2 = Long.parseLong(oHDSection.getHDSpecifics(), 16);
                            MainAnchorPoint.getAnchor().getConfigData().setDdbgWrite2FileBits(newDebugBits2);
                            MainAnchorPoint.getAnchor().getConfigData().setDebugBits(newDebugBits2);
                            break;
                        case 5:
                            if ((m_logger.getLogFlags() & 2L) != 0) {
                                m_logger.log(this, "Received a Signoff HoneyDo message, we'll log out of RMGate",
                                        2L);
                            }
                            try {
                                Boolean mainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
                                m_logger.f(this, "This thread is the mainThread: " + mainThread.toString());
                                HoneyDOTask task = new HoneyDOTask(5, null);
                                task.execute();
                            } catch (Exception ex) {
                                m_logger.e(this, "HDR_SIGNOFF didn't work: " + UsefulTools.getExceptionStackTrace(ex));
                            }
                            break;
                        case 6:
                            if ((m_logger.getLogFlags() & 2L) != 0) {
                                m_logger.log(this, "Received a Signin HoneyDo message, we'll log into RMGate", 2L);
                            }
                            oSpecifics = oHDSection.getHDSpecifics();
                            try {
                                Boolean mainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
                                m_logger.f(this, "This thread is the mainThread: " + mainThread.toString());
                                HoneyDOTask task = new HoneyDOTask(6, oSpecifics);
                                task.execute();
                            } catch (Exception ex) {
                                m_logger.e(this, "HDR_SIGNIN didn't work: " + UsefulTools.getExceptionStackTrace(ex));
                            }
                            break;
                        default:
                            break;
                        }
                    } catch (Exception e) {
                        if ((m_logger.getLogFlags() & 4L) != 0) {
                            m_logger.log(this, "Error processing HoneyDoThisMsg: " + UsefulTools.getExceptionStackTrace(e),
                                    4L);
                        }
                    }
                    break;

                case 128:
                    try {

                        if ((m_logger.getLogFlags() & 2L) != 0) {
                            m_logger.log(this, "Received a Manifest status update msg. ", 2L);
                        }

                        MUWStatusUpdateMessage oMUWstatusUpdateMsg = new MUWStatusUpdateMessage(sMsg, MainAnchorPoint.getAnchor());

                        MUWStatusUpdateInfo oStatusUpdateSection = oMUWstatusUpdateMsg.getMUWStatusUpdateInfo();

                        ManifestPerformanceInfo oMPerfInfo = oMUWstatusUpdateMsg.getManifestPerformanceInfo();

                        if (oStatusUpdateSection != null) {
                            int muwID = Integer.parseInt(oStatusUpdateSection.getMUWID());
                            int muwKind = Integer.parseInt(oStatusUpdateSection.getMUWKind());

                            ManifestUnitOfWorkDO oMUW = MUW_RecordManager.getInstance().getMUW(muwID, muwKind);
                            if (oMUW != null) {
                                if ((m_logger.getLogFlags() & 0x100L) != 0) {
                                    m_logger.log(this, "Updating muw: " + oMUW.toString(), 256L);
                                }

                                if ((oStatusUpdateSection.getMUWFlags() != null) && (oStatusUpdateSection.getMUWFlags().length() > 0)) {
                                    oMUW.setFlags(Integer.parseInt(oStatusUpdateSection.getMUWFlags(), 16));
                                }
                                if ((oStatusUpdateSection.getInstanceID() != null) && (oStatusUpdateSection.getInstanceID().length() > 0)) {
                                    oMUW.setInstanceID(Integer.parseInt(oStatusUpdateSection.getInstanceID()));
                                }
                                if ((oStatusUpdateSection.getAddress1Status() != null)
                                        && (oStatusUpdateSection.getAddress1Status().length() > 0)) {
                                    if ((m_logger.getLogFlags() & 2L) != 0) {
                                        m_logger.log(this,
                                                "Updating status of half1 of muw from: " + oMUW.getAddressOneDO().getStatus() + " to: "
                                                        + oStatusUpdateSection.getAddress1Status(), 2L);
                                    }

                                    oMUW.getAddressOneDO().setStatus(Integer.parseInt(oStatusUpdateSection.getAddress1Status()));
                                }
                                if ((oStatusUpdateSection.getAddress2Status() != null)
                                        && (oStatusUpdateSection.getAddress2Status().length() > 0)) {
                                    if ((m_logger.getLogFlags() & 2L) != 0) {
                                        m_logger.log(this,
                                                "Updating status of half2 of muw from: " + oMUW.getAddressTwoDO().getStatus() + " to: "
                                                        + oStatusUpdateSection.getAddress2Status(), 2L);
                                    }
                                    oMUW.getAddressTwoDO().setStatus(Integer.parseInt(oStatusUpdateSection.getAddress2Status()));
                                }

                                // re-insert the updated record into the record manager
                                MUW_RecordManager.insertManifestRecord(oMUW);

                            } else {
                                if ((m_logger.getLogFlags() & 0x100L) != 0) {
                                    m_logger.log(this, "oMUW is a null object.", 256L);
                                }

                            }

                            if (oMPerfInfo != null) {
                                if ((oMPerfInfo.getSAvalue() != null) && (oMPerfInfo.getSAvalue().length() > 0)) {
                                    int saVal = 0;
                                    try {
                                        String SasP3Adh = oMPerfInfo.getSAvalue();
                                        saVal = Integer.parseInt(SasP3Adh);
                                    } catch (Exception e) {
                                        if ((m_logger.getLogFlags() & 8L) != 0) {
                                            m_logger.log(this, "Error getting SA val from the manifestperformance msg: " + saVal,
                                                    8L);
                                        }
                                        continue;
                                    }
                                    assignSAValue(saVal, oMPerfInfo);

                                } else {
                                    if ((m_logger.getLogFlags() & 2L) != 0) {
                                        m_logger.log(this, "ASOFTIME field is empty, so clearing the schedule adherence info.",
                                                2L);
                                    }
                                    SAModel.getInstance().clearSA();
                                }

                            }
                        } else {
                            if ((m_logger.getLogFlags() & 8L) != 0) {
                                m_logger
                                        .log(this,
                                                "*** Error ***  Unable to extract manifest update section from status update message. ",
                                                8L);
                            }
                        }

                    } catch (Exception e) {
                        if ((m_logger.getLogFlags() & 8L) != 0) {
                            m_logger.log(this, "*** Error *** handling ManifestUpdate msg.  \n"
                                    + UsefulTools.getExceptionStackTrace(e), 8L);
                        }
                    }
                    break;
                case 144:
                    try {
                        if ((m_logger.getLogFlags() & 2L) != 0) {
                            m_logger.log(this, "Received a PRMANSDMSG - PromptAnswerDataUpdateMessage. ", 2L);
                        }

                        PromptAnswerDataUpdateMessage oPromptAnswerDataUpdateMessage = new PromptAnswerDataUpdateMessage(sMsg,
                                MainAnchorPoint.getAnchor());
                        PromptAnswerDataInfo oPromptAnswerData = oPromptAnswerDataUpdateMessage.getSAPRESMessageInfo();
                        // address the prompt here
                        handleSAPRESUpdate(oPromptAnswerData);

                    } catch (Exception e) {
                        if ((m_logger.getLogFlags() & 4L) != 0) {
                            m_logger.log(this, "Error processing SAPRESMsg: " + UsefulTools.getExceptionStackTrace(e),
                                    4L);
                        }
                    }
                    break;
                case 224:
                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "Received a RMwAgent Peripheral Cotrol Message - " + Integer.toHexString(msgCode),
                                1024L);
                    }
                    TargetMessage oRMwAgentMsg = new TargetMessage(sMsg, m_AnchorPt);
                    TargetDO oTarget = oRMwAgentMsg.getTargetDO();

                    // defaults to execute
                    int peripheralAction = 1;

                    if (oTarget.getAction().length() > 0) {
                        try {
                            peripheralAction = Integer.parseInt(oTarget.getAction());
                            m_logger.log(this, "peripheralAction: " + peripheralAction, 256L);
                        } catch (Exception e) {
                            m_logger.log(this, "Action field couldn't be parsed correctly in RMwAgent msg; defaulting to "
                                    + " PCTL_ACTION_EXECUTE now", 4L);
                        }
                    }

                    switch (peripheralAction) {
                    case 2:
                        if ((m_logger.getLogFlags() & 0x400L) != 0) {
                            m_logger.log(this, "Inbound RMwAgent specific message is to register a target.", 1024L);
                        }
                        try {
                            m_TargetManager.addTarget(oTarget.getName(), oTarget);
                        } catch (Exception e) {
                            if ((m_logger.getLogFlags() & 4L) != 0) {
                                m_logger.log(this,
                                        "Bad target, had all sorts of properlems while parsing the (improper) commands " + "with it...letting it go. \n" + UsefulTools.getExceptionStackTrace(e),
                                        4L);
                            }
                        }
                        break;
                    case 4:
                        if ((m_logger.getLogFlags() & 0x400L) != 0) {
                            m_logger.log(this, "Inbound RMwAgent specific message is to remove the named item from list of registered commands.  "
                                    + "only NAME should be specified.", 1024L);
                        }
                        try {
                            m_TargetManager.removeTarget(oTarget.getName());
                        } catch (Exception e) {
                            if ((m_logger.getLogFlags() & 4L) != 0) {
                                m_logger.log(this, "Couldn't perform 'remove target' - letting it go. " + e.toString(), 4L);
                            }
                        }
                        break;
                    case 5:
                        if ((m_logger.getLogFlags() & 0x400L) != 0) {
                            m_logger.log(this, "Inbound RMwAgent specific message is to remove all items from list of registered commands.",
                                    1024L);
                        }
                        try {
                            m_TargetManager.removeAllTargets();
                        } catch (Exception e) {
                            if ((m_logger.getLogFlags() & 4L) != 0) {
                                m_logger.log(this, "Couldn't perform 'remove all targets' from rmgate. \n"
                                        + UsefulTools.getExceptionStackTrace(e), 4L);
                            }
                        }
                        break;
                    case 1:
                        if ((m_logger.getLogFlags() & 0x400L) != 0) {
                            m_logger.log(this, "Inbound RMwAgent specific message is to execute (forward) the command.",
                                    1024L);
                        }

                        // run RIGHT NOW
                        m_PeripheralManager.executeNowCommand(oRMwAgentMsg);

                        break;
                    case 3:
                        if ((m_logger.getLogFlags() & 0x400L) != 0) {
                            m_logger.log(this, "Inbound RMwAgent specific message is to execute the previously registered named item.  "
                                    + "only NAME should be specified.; it is not implemented right now on RMwAgent - TODO.",
                                    1024L);
                        }
                        break;
                    default:
                        if ((m_logger.getLogFlags() & 0x400L) != 0) {
                            m_logger.log(this, "Received a 'pericontrol' message type that is unrecognized - " + msgCode, 1024L);
                        }
                        break;
                    }

                    break;
                case 240:
                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "Received a Fallback Login Response Message - " + sMsg, 1024L);
                    }
                    FallBackLoginResponse oFallBackLoginResponseMessage = new FallBackLoginResponse(sMsg);
                    MainAnchorPoint.getAnchor().m_MsgCntxt.setResponseMessage(oFallBackLoginResponseMessage);
                    if ((m_logger.getLogFlags() & 0x100L) == 256L) {
                        m_logger.log(this, "done setting (fallback login) responsemessage in msgcontxt; we are not in fallback mode.",
                                256L);
                    }
                    break;
                case 256:	
                    ACKMessage oAckMsg = new ACKMessage(sMsg);
                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "Received ACK: " + sMsg + " for msg #: " + oAckMsg.getMessageTag(), 1024L);
                    }
                    MainAnchorPoint.getAnchor().m_MsgCntxt.setACK(oAckMsg);
                    // release the msgcontxt only if the outbound sender owns it and the ACK echoes the tag in flight
                    if (MainAnchorPoint.getAnchor().m_MsgCntxt.getMsgContextOwner().equals(OutboundMessageSender.class.getSimpleName())
                            && MainAnchorPoint.getAnchor().m_MsgCntxt.validACK()) {
                        MainAnchorPoint.getAnchor().m_MsgCntxt.releaseOwnership(); 
                    }
                    break;
                case 1280:
                    if (MainAnchorPoint.getAnchor().isInFallbackMode()) {
                        if ((m_logger.getLogFlags() & 0x100L) != 0) {
                            m_logger.log(this, "Received TimeSync while in fallback mode - terminating fallbackConnection check task.",
                                    256L);
                        }
                        MainAnchorPoint.getAnchor().stopFallbackConnectionTask();
                        BasicLWUITDialog oExitFallbackDiag = new BasicLWUITDialog("Connection Detected", true,
                                "Connectivity has been detected.  Would you like to exit fallback mode and login to resume " +
                                "normal operation?");
                        oExitFallbackDiag.getOKButton().addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                MainAnchorPoint.resetAnchor();
                                UIController.resetUIController();
                                UIController.getInstance().show(new LoginPane());
                            }
                        });
                        oExitFallbackDiag.getCancelButton().addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                MainAnchorPoint.getAnchor().startFallbackConnectionCheckTask();
                            }
                        });
                        oExitFallbackDiag.showPacked("Center", false);
                    } else {
                        if ((m_logger.getLogFlags() & 0x100L) != 0) {
                            m_logger.log(this, "Received TimeSync response and setting it in the msgContext... ", 256L);
                        }
                        MainAnchorPoint.getAnchor().m_MsgCntxt.setResponseMessage(new TimeSyncResponseMessage(sMsg));
                    }
                    break;
                    
                    case 2048:
                        if ((m_logger.getLogFlags() & 0x400L) != 0) {
                            m_logger.log(this, "Received a Password Response Message - " + sMsg, 1024L);
                        }
                        PasswordResponseMessage oPasswordResponseMessage = new PasswordResponseMessage(sMsg);
                        MainAnchorPoint.getAnchor().m_MsgCntxt.setResponseMessage(oPasswordResponseMessage);
                        oPasswordResponseMessage.writeToFile();
                        break;
                    
                case 4096:
                    try {        
                        if ((m_logger.getLogFlags() & 0x4000000000L) != 0) {
                            m_logger.log(this, "PTT Message received " + 
                                    AbstractMessage.getMsgHeader(sMsg).getMsgTag(), 274877906944L);   
                        }
                        PTTMessage msg = new PTTMessage(sMsg, MainAnchorPoint.getAnchor());
                        msg.readMessage();
                        if ((m_logger.getLogFlags() & 0x4000000000L) != 0) {
                            m_logger.log(this, "PTT Message received of ID " + Integer.toHexString(msg.getStreamID()) +
                                    " with SEQUENCE " + Integer.toHexString(msg.getSequenceNumber()) + " and STATE " + 
                                    msg.getStreamState(), 274877906944L);   
                        }                   
                    } catch (Exception e) {
                        if ((m_logger.getLogFlags() & 8L) != 0) {
                            m_logger.log(this, UsefulTools.getExceptionStackTrace(e), 8L);
                        }                       
                    }
                    break;              
                default:
                    if ((m_logger.getLogFlags() & 0x400L) != 0) {
                        m_logger.log(this, "Received a message type that is unrecognized - " + msgCode, 1024L);
                    }
                    break;
                }

                // Validate InboundMessageThread is alive and running, else restart.
                if (m_InboundMsgManager.getTimeLastMsgListener() > 0 &&
                        					(Math.abs(m_InboundMsgManager.getTimeLastMsgListener() - 
                        							m_InboundMsgManager.getTimeLastMsgHandler()) > 900000)) {

                	if ((m_logger.getLogFlags() & 4L) != 0) {
                		m_logger.log(this, "Restarting  InboundMessageListener thread since the time btw the msg handled and " +
                				"received is more than 90 secs. ", 4L);                    
                	}
                	try {
                		m_InboundMsgManager.restartInboundMessageListenerThread();
                	} catch (Exception e) {
                		if ((m_logger.getLogFlags() & 2L) != 0) {
                			m_logger.log(this, "It was deemed necessary to restart IBListener thread but " +
                					"restart caused in exception: "+ e.toString(), 2L);
                		}
                	}
                }

            }
            continue;

        }// end while unlocked
    }// end run.

    public void handleSAPRESUpdate(PromptAnswerDataInfo oPromptAnswerData) {
        Integer promptIndex = oPromptAnswerData.getPromptIndex();

        PromptPaneInterface promptHost = null;
        // the low four flag bits select the prompt pane origin
        switch (oPromptAnswerData.getFlags() & 0xf) {
        case 1:
            promptHost = UIController.getInstance().getPromptPaneFromHistory(1);
            break;
        case 2:
            promptHost = UIController.getInstance().getPromptPaneFromHistory(2);
            break;
        case 3:
            promptHost = UIController.getInstance().getPromptPaneFromHistory(3);
            break;
        case 4:
            promptHost = UIController.getInstance().getPromptPaneFromHistory(4);
            break;
        case 5:
            promptHost = UIController.getInstance().getPromptPaneFromHistory(5);
            break;
        }

        if (promptHost == null) {
            return;
        }

        ArrayList<PromptContainer> pcontainers = promptHost.getPromptHierarchy().getAllPrompts();
        if (oPromptAnswerData.isSingleAnswer()) {
            if (promptIndex == null) {
                if ((m_logger.getLogFlags() & 4L) != 0) {
                    m_logger
                            .log(
                                    this,
                                    "SAPRES expected prompt index for single answer update, but index was not present, ignoring update.",
                                    4L);
                }
                return;
            }
            String[] answers = oPromptAnswerData.getAnswers();
            if (answers == null || answers.length == 0 || promptIndex < 0 || promptIndex >= pcontainers.size()) {
                if ((m_logger.getLogFlags() & 4L) != 0) {
                    m_logger.log(this, "SAPRES prompt index " + promptIndex + " or answer list does not match the "
                            + pcontainers.size() + " prompts, ignoring update.", 4L);
                }
                return;
            }
            String answer = answers[0];
            pcontainers.get(promptIndex).getAnswer().setValue(answer);
            if ((m_logger.getLogFlags() & 0x100L) != 0) {
                m_logger.log(this, "updating prompt with value: " + answer, 256L);
            }

        } else {
            String[] answers = oPromptAnswerData.getAnswers();
            int i = 0;
            for (PromptContainer pc : pcontainers) {
                if (answers == null || i >= answers.length) {
                    break;
                }
                String answer = answers[i];
                if ((m_logger.getLogFlags() & 0x100L) != 0) {
                    m_logger.log(this, "updating prompt with value: " + answer, 256L);
                }
                pc.getAnswer().setValue(answer);
                i++;
            }
        }
        promptHost.refresh();
    }// end handleSAPRESUpdate

    public void terminate() {
        m_Kill = true;
        interrupt();
    }

    public void setInboundMessageInterceptor(AbstractMessageInterceptor oIMsgInterceptor) {
        // no-op
    } // end setInboundMessageInterceptor.
    
    private void assignSAValue(int saVal, ManifestPerformanceInfo oMPerfInfo) {
        String SAasTime;
        int SAPos;
        if (saVal > 0) { // ahead of schedule
            SAasTime = "+" + CalendarHelpers.getDurationFromSeconds(saVal);
            if ((m_logger.getLogFlags() & 2L) != 0) {
                m_logger.log(this, "SA value is positive: " + saVal + " ahead of schedule: " + SAasTime,
                        2L);
            }
            SAPos = SAModel.EARLY;
        } else if (saVal == 0) {
            SAasTime = "+" + CalendarHelpers.getDurationFromSeconds(saVal);
            if ((m_logger.getLogFlags() & 2L) != 0) {
                m_logger.log(this, "SA value is positive: " + saVal + " on schedule: " + SAasTime,
                        2L);
            }	
            SAPos = SAModel.ONTIME;
        } else {
            SAasTime = "-" + CalendarHelpers.getDurationFromSeconds(Math.abs(saVal));	
            if ((m_logger.getLogFlags() & 2L) != 0) {
                m_logger.log(this, "SA value is negative: " + saVal + " behind schedule: " + SAasTime,
                        2L);
            }	
            SAPos = SAModel.BEHIND;
        }	
        // SET ETA AND SA INTO ETAMODEL:
        ETAModel.getInstance().setETAAsOfTime(oMPerfInfo.getAsOfTime()); // ETA as of time
        SAModel.getInstance().setSA(
                SAPos,
                CalendarHelpers.formatHHcolonMM(new Date(Long.parseLong(oMPerfInfo.getAsOfTime()))),
                SAasTime, Math.abs(saVal));
    }
}
