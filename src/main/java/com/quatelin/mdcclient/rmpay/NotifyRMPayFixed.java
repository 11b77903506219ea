/*
 * Hands a fixed-route stop to a separate payment activity and service, and folds the fare ticker
 * counts that come back into the manifest. sendCustomerTransaction builds one RouteDTO and one
 * LocationDTO from the current stop and puts each, as a one-element JSON list, into the launch
 * intent. It starts the activity only while isRMDPLaunched is false, and sends the route name to
 * the payment service only the first time it is given a stop. closePayDriver later broadcasts a
 * return and clears the launch flag so the next transaction relaunches. processTickerValues adds
 * returned counts into the selected stop's prompts, completes the stop and queues a manifest
 * action message.
 */
package com.quatelin.mdcclient.rmpay;

import android.content.Intent;
import android.os.Bundle;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.interfaces.NotifyOthers;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.objects.Run;
import com.quatelin.mdcclient.lib.utils.AppClock;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.ManifestActionMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.EventTimeInfo;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.fixedroute.FareTicker;
import com.quatelin.paymodels.models.fixedroute.LocationDTO;
import com.quatelin.paymodels.models.fixedroute.RouteDTO;

import java.util.ArrayList;
import java.util.Date;

public class NotifyRMPayFixed extends NotifyRMPay implements NotifyOthers {

  /**
   * Set once the payment activity is started and cleared by the closePayDriver thread or by
   * forceLaunch; volatile because the clearing happens on a background thread and the caller of
   * sendCustomerTransaction must see it.
   */
  public static volatile boolean isRMDPLaunched = false;
  /**
   * Guards initialize so that it launches the activity at most once; no method here resets it.
   */
  private static boolean mLaunchedBefore = false;
  /**
   * Once set, later calls to sendCustomerTransaction skip sendRoute, even for a stop on another
   * route, because no method here resets it.
   */
  private static boolean isRouteSent = false;



  /**
   * Used only as the logging source in the static methods below, which have no instance of their
   * own.
   */
  private NotifyRMPayFixed(){
  }

  public NotifyRMPayFixed(MUW_RecordManager oMgr) {
    super(oMgr);
  }



  /**
   * The cast is unchecked, so an argument of another type throws ClassCastException before
   * anything is sent. With a null muw the activity is still launched, only without the two data
   * extras.
   */
  @Override public void sendCustomerTransaction(Object muw) {
    ManifestUnitOfWorkDO currMuw = (ManifestUnitOfWorkDO)muw;



    if(!isRMDPLaunched){
        getLogger().f(this, "Sending MUW payment type and amount");
        Intent intent = new Intent("com.quatelin.payment.action.FIXED_ACTIVITY_START");
        Bundle b = new Bundle();
        // Each list holds exactly one element, so the receiver gets JSON arrays: one route under
        // "Pay Data" and one location under "MUW Data".
        ArrayList<RouteDTO> routes =  new ArrayList<RouteDTO>();
        ArrayList<LocationDTO> locations = new ArrayList<LocationDTO>();
        if(muw != null){
            routes.add(getRouteDTO(currMuw));
            String routeJson = GsonProvider.getGson().toJson(routes);
            b.putString("Pay Data", routeJson);
            locations.add(getLocationDTO(currMuw));

            String locationJson =GsonProvider.getGson().toJson(locations);
            b.putString("MUW Data", locationJson);

            intent.putExtras(b);
        }


        intent.putExtra("version", "1.3.0");
        intent.addFlags(0x20);

        // Started for a result through the main activity, so the result comes back to that
        // activity with request code 99.
        MainAnchorPoint.getAnchor().getRMMobileActivity().startActivityForResult(intent, 99);

        // Set even when muw was null, so a later call that has real data will not relaunch until
        // closePayDriver or forceLaunch clears the flag.
        isRMDPLaunched = true;
    }

    if(!isRouteSent && currMuw != null){
        sendRoute(currMuw.getAddressTwoDO().getRouteName());
        isRouteSent = true;
    }
  }

  /**
   * Returns at once after the toast. A new thread waits 10 seconds in testing mode and 0
   * otherwise, then broadcasts RETURN_TO_RMMOBILE, so isRMDPLaunched stays true until that thread
   * has run.
   */
  public static void closePayDriver(){
    int timer = 0;
    if(MainAnchorPoint.getAnchor().getConfigData().isTestingMode()){
      timer = 10000;
    }
    MainAnchorPoint.getAnchor().getRMMobileActivity().makeToast("closing pay driver fixed");
    final int time = timer;

    // Wait the given time before broadcasting the return to RMMobile.
    new Thread( () -> {
        try {
          RMLogger.getInstance().f(new NotifyRMPayFixed(), "closing pay driver fixed, timer: " + time);
          Thread.sleep(time);
          Intent intent = new Intent("RETURN_TO_RMMOBILE");
          MainAnchorPoint.getAnchor().getRMMobileActivity().sendBroadcast(intent);
          // Cleared only after the broadcast is sent; if the sleep or the broadcast throws, the
          // flag stays set and the catch only logs.
          isRMDPLaunched = false;

        } catch (Exception e) {
          RMLogger.getInstance().e(new NotifyRMPayFixed(), "failed to sleep for the time given: " + UsefulTools.getExceptionStackTrace(e));
        }
    }).start();


  }



  /**
   * Lets the next sendCustomerTransaction start the activity again without waiting for
   * closePayDriver.
   */
  public static void forceLaunch(){
    isRMDPLaunched = false;
  }

  /**
   * Returns null for a null muw. Otherwise both the route id and the last stop id come from the
   * run found by muw's run id, and the name is the stop's route name, normalised as shown below.
   */
  private  RouteDTO getRouteDTO(ManifestUnitOfWorkDO muw) {
    RouteDTO route = new RouteDTO();
    if(muw == null)
    {
      getLogger().i(this,"muw is null");
      route = null;
    }
    else
    {
      Run run = MUW_RecordManager.getInstance().getListOfRuns().get(muw.getRunId());

      // Example: "Main St (North) & 5th" becomes "Main_St__North____5th" and then
      // "main_st_north_5th". Lowercasing happens only inside the loop, so a name with no doubled
      // separator keeps its case. An empty name, or one reduced to "_", ends up empty.
      String routename = muw.getAddressTwoDO().getRouteName().replaceAll("[ ,()&]", "_");

      // Each pass collapses pairs, so a run of four underscores takes two passes (4 to 2 to 1);
      // the loop ends when no pair is left.
      while (routename.contains("__"))
      {
        routename = routename.replaceAll("__", "_").toLowerCase();
      }
      // After the loop no "__" remains, so at most one underscore can sit at each end, and a
      // single trim per end is enough.
      if (routename.endsWith("_"))
      {
        routename = routename.substring(0, routename.length() - 1);
      }
      if (routename.startsWith("_"))
      {
        routename = routename.substring(1);
      }

      route.setRouteName(routename);
      route.setDeviceId(MainAnchorPoint.getAnchor().getConfigData().getDeviceID());
      route.setCurrentStopName(muw.getAddressTwoDO().getCommonName());
      route.setLastStopName(run.getLastStopName());
      route.setRouteId(run.getRunId());
      route.setTimestamp(Long.toString(AppClock.getCurrentMiliseconds()));
      route.setLastStopId(run.getRunId());

      getLogger().i(this,"Sending out a payment muwList: "+ route.toString());
    }
    return route;
  }

  /**
   * Starts the CustomerService class inside the package named by currentFlavor and passes the
   * route name with a "manifest route" command, through the application context.
   */
  public void sendRoute(String routeName) {
    Intent intent = new Intent();
    intent.putExtra("command", "manifest route");
    intent.putExtra("RMMobile.routeName", routeName);
    intent.setAction("KEY_TARGET_ACTION");
    intent.addFlags(0x20);
    intent.setClassName(this.currentFlavor, "com.quatelin.payment.util.CustomerService");
    MainAnchorPoint.getAnchor().getRMMobileActivity().getApplicationContext().startService(intent);
  }

  /**
   * Returns null for a null muw. Latitude and longitude come from the last AVL fix and stay unset
   * when there is none, while the stop id and name are always taken from muw.
   */
  private  LocationDTO getLocationDTO(ManifestUnitOfWorkDO muw) {

    LocationDTO location =  new LocationDTO();
    if(muw == null)
    {
      getLogger().i(this,"muw is null");
      location = null;
    }
    else
    {
      GPSInfo gpsInfo = GPSManager.getInstance().getLastAVL();
      if(gpsInfo != null)
      {

        location.setLatitude(gpsInfo.getLatitude());
        location.setLongitude(gpsInfo.getLongitude());
      }
      location.setStopId(muw.getId());
      location.setStopName(muw.getAddressTwoDO().getCommonName());
    }

    RMLogger.getInstance().i(this,"sending LocationDTO: " + location.toString());
    return location;
  }

  /**
   * Needs the HHV config flag to be on. The intent carries only the version extra and flags, no
   * route or location data, and it leaves isRMDPLaunched untouched.
   */
  public void initialize() {
    // Launch the pay driver only once
    if (MainAnchorPoint.getAnchor().getConfigData().isHHVEnabled()) {
      if(!mLaunchedBefore){
        Intent launchPayDriver = new Intent("com.quatelin.payment.action.FIXED_ACTIVITY_START");

        launchPayDriver.putExtra("version", "1.3.0");

        launchPayDriver.addFlags(0x20);

        MainAnchorPoint.getAnchor().getRMMobileActivity().startActivityForResult(launchPayDriver, 99);
        
        mLaunchedBefore = true;
      }
    }
  }

  /**
   * Adds fare ticker counts into the selected MUW's drop-off/depart prompts, completes the stop
   * and queues a manifest action message. Everything runs in one try: a missing selected MUW or a
   * non-numeric key or value logs the error, clears the prompt map values and skips the remaining
   * steps, so no message is queued.
   */
  public static void processTickerValues(ArrayList<FareTicker> tickers){

    // Null when no stop is selected; the first dereference inside the try then throws, and the
    // catch logs it.
    ManifestUnitOfWorkDO muw = ManifestTable.getInstance().getSelectedMUW();
    NotifyRMPayFixed payFixed = new NotifyRMPayFixed();

    try{
      String promptString = muw.getDropOffDepartPromptsString();

      RMLogger.getInstance().f(payFixed, "prompt string: " + muw.getDropOffDepartPromptsString());


      // Each key is parsed as an int prompt id, so a non-numeric key throws NumberFormatException
      // and aborts the whole update.
      String [] listOfKeys = StringHelpers.splitInteger(promptString);

      PromptsListItem promptsListItem;
      ArrayList<PromptsListItem> promptList = new ArrayList<PromptsListItem>();
      for(String key : listOfKeys) {

        RMLogger.getInstance().f(payFixed, "adding count for key: " + key);
        promptsListItem = MainAnchorPoint.getAnchor().getConfigData().getConfigPromptFromMap(Integer.parseInt(key));


        if(promptsListItem == null){
          RMLogger.getInstance().w(new NotifyRMPayFixed(), "promptsListItem is null!");
        } else {
          // Blank entries start at "0" so that the parse inside the ticker loop succeeds.
          if(promptsListItem.getPromptEnteredValue() == null || promptsListItem.getPromptEnteredValue().equals("")){
            promptsListItem.setPromptEnteredValue("0");
          }
          // Every ticker whose alias equals the prompt value is added, and the previous value is
          // re-read on each pass. For example, tickers with counts 2 and 3 on a prompt holding "1"
          // leave it at "6".
          for(FareTicker ticker : tickers){

            if (promptsListItem.getValue().equals(ticker.getFareNameAlias())){
              RMLogger.getInstance().f(payFixed,"found a match for fare ticker " + ticker.getName() + " with alias " + ticker.getFareNameAlias() + " as " + promptsListItem.getValue() + " and ticker count " + ticker.getCount());
              int prevValue = Integer.parseInt(promptsListItem.getPromptEnteredValue());
              promptsListItem.setPromptEnteredValue(Integer.toString(ticker.getCount() + prevValue));
              // Writes the same sum to the map entry, fetched again by the same key.
              MainAnchorPoint.getAnchor().getConfigData().getConfigPromptFromMap(Integer.parseInt(key)).setPromptEnteredValue(Integer.toString(ticker.getCount()+ prevValue));
            }
          }


          promptList.add(promptsListItem);


        }
      }

      Date date;
      // Uses the server-synchronised clock when it is available, otherwise the device clock.
      if(MainAnchorPoint.getAnchor().isTimeSynchronizedWithServer())
      {
        date = new Date(AppClock.getCurrentMiliseconds());
      }
      else
      {
        date = new Date();
      }

      EventTimeInfo oEventTimeInfo       = new EventTimeInfo (date, MainAnchorPoint.getAnchor().getLastOdometerString());

      muw.setCompletedPromptListItems2(promptList.toArray(new PromptsListItem[promptList.size()]));

      // The event kind and the completed prompts are set first because the event built below reads
      // them back from muw.
      muw.setEventKind(2);
      muw.getAddressTwoDO().setStatus(2);
      muw.getAddressTwoDO().setStopTime(oEventTimeInfo.getEventTimeAsRawStopTime());
      muw.getAddressTwoDO().setPerformedTime();

      ManifestUnitOfWorkEvent oMUWEventInfo = new ManifestUnitOfWorkEvent (muw.m_MUWkind, muw.getId(), muw.getEventKind(), "", "", "", "",  "","", muw.getCompletedPromptListItems());
      // Flagged as the second manifest line whenever the stop is not a pickup.
      oMUWEventInfo.setPertainsToSecondManifestLine(!muw.getAddressTwoDO().isPickup());
      oMUWEventInfo.setEventContext(muw.getContextAsString());


      String deviceId = MainAnchorPoint.getAnchor().getConfigData().getDeviceID();
      EventTimeInfo autoArriveEvent = muw.getAddressTwoDO().getAutoArriveEvent();
      ManifestActionMessage oManifestActionMsg = new ManifestActionMessage(new HeaderInfo(deviceId, 4, MessageFormatter.getNextMessageTag(), true),oEventTimeInfo,autoArriveEvent,oMUWEventInfo,GPSManager.getLatestGPS());

      // Queued before the record manager is updated, so if enqueueing throws, addMUW is skipped.
      MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(oManifestActionMsg, false);

      MUW_RecordManager.getInstance().addMUW(muw);
    } catch (Exception e) {
      RMLogger.getInstance().e(payFixed, "Oh nuts: " + UsefulTools.getExceptionStackTrace(e));
    } finally {
      // Runs after success and failure alike, so the next call starts from cleared map values.
      MainAnchorPoint.getAnchor().getConfigData().clearPromptsMapValues();
    }

  }
}
