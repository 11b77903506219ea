/*
 * Shows the manifest's ordered active endpoints as one focused LWUIT list and answers questions
 * about its selection. A single lazily created instance builds its ManifestList from
 * MUW_RecordManager's ordered active endpoints, swaps in a new model through setList when the
 * record store reports a change, and takes focus back whenever it loses it. Selected indexes are
 * turned back into endpoints and MUWs by position in the record manager's ordered vector, so the
 * list order and that vector's order must match. Static helpers gather MUW keys by render state,
 * and getNearbyEndPoints finds endpoints of other MUWs close in time and distance to the selected
 * one for group arrival.
 */
package com.quatelin.mdcclient.ui;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.interfaces.MUWChangeListener;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.utils.MathFunctions;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.ui.components.renderers.listcell.ManifestListItemRenderer;
import com.sun.lwuit.Component;
import com.sun.lwuit.List;
import com.sun.lwuit.events.FocusListener;
import com.sun.lwuit.events.SelectionListener;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Listens for store changes to reload the list, and for focus events to keep the list focused.
 */
public class ManifestTable implements FocusListener, MUWChangeListener {
	
	/**
	 * Built on the first getInstance call; every later call returns the same object.
	 */
	private static ManifestTable		myInstance = null;
	/**
	 * Built once in the constructor and never replaced, so its renderer and focus listener survive
	 * reloads; only its model changes.
	 */
	private ManifestList 				m_ManifestList = null;
	/**
	 * Starts with the "(default)" layout until setRendererLayout installs a renderer with another
	 * layout.
	 */
	private ManifestListItemRenderer 	m_ListItemRenderer = new ManifestListItemRenderer(true, "(default)");
		

	/**
	 * Private so that instances come only from getInstance; the list is filled from whatever the
	 * record manager holds at that moment.
	 */
	private ManifestTable() {
		RMLogger.getInstance().i(this, "ManifestTable constructor");
		m_ManifestList = createListInternal();
		m_ManifestList.addFocusListener(this);
	}
	 
	/**
	 * Wraps the active endpoints in a temporary List only so that setList can take its model.
	 */
	@Override
	public void onMUWStoreChanged(Vector<AddressDO> activeEndpoints, Vector<AddressDO> historicEndpoints) {
		getInstance().setList(new List(activeEndpoints));
	}

	public static ManifestTable getInstance() {
		if (myInstance == null) {
			myInstance = new ManifestTable();
		}
		return myInstance;
	}

	/**
	 * Adopts newList's model into the existing list component instead of replacing the component.
	 * Selection listeners from the old model are copied onto the new list first, so they keep
	 * getting events. The old selection is only recorded when the old model has at least one
	 * selection listener; if that endpoint is also in the new model it is selected again,
	 * otherwise the new model's own selection stands.
	 */
	public void setList(List newList) {
		AddressDO prevAddressDO = null;
		
		// Update list and retain existing selections (if any) if the item
		// still exists
		if (m_ManifestList != null && m_ManifestList.getModel() != null
				&& m_ManifestList.getModel().getSelectionListeners() != null
				&& m_ManifestList.getModel().getSelectionListeners().size() > 0) {
			for (SelectionListener listener : m_ManifestList.getModel().getSelectionListeners()) {
				newList.addSelectionListener(listener);
			}

			prevAddressDO = (AddressDO) m_ManifestList.getSelectedItem();
		}
		
		m_ManifestList.setModel(newList.getModel());

		if (m_ManifestList.contains(prevAddressDO)) {
			m_ManifestList.setSelectedItem(prevAddressDO);
		}
	}

	/**
	 * Returns null only before the list exists; otherwise whatever item the list reports as
	 * selected.
	 */
	public AddressDO getSelectedItem() {
		if (m_ManifestList == null)
			return null;
		return (AddressDO) m_ManifestList.getSelectedItem();
	}
	
	/**
	 * Collects the key of every active endpoint whose MUW has the same render state as the given
	 * endpoint's MUW, in manifest order and including its own key. An MUW whose endpoints are all
	 * in the list adds its key once per endpoint, so keys can repeat.
	 */
	public static java.util.List<Integer> getAllMUWsOfSameType(AddressDO iCurrentEndpoint) {
		
		int iCurrentMUWKey = iCurrentEndpoint.getMUWkey();
		int iPreviousEndpointType = MUW_RecordManager.getInstance().getMUW(iCurrentMUWKey).getRenderState();
		
		java.util.List<Integer> muwIDsToChange = new ArrayList<Integer>();
		
		Vector orderedActiveEndPoints = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();
		for (Object address : orderedActiveEndPoints) {
						
			int thisMUWKey = ((AddressDO)address).getMUWkey();
			
			int checkerMUWType = MUW_RecordManager.getInstance().getMUW(thisMUWKey).getRenderState();
			
			if (iPreviousEndpointType == checkerMUWType) {
				muwIDsToChange.add(((AddressDO)address).getMUWkey());
						
			}
		}
		return muwIDsToChange;
	}

	/**
	 * Returns the unbroken run of same-render-state endpoints that contains the given endpoint.
	 * Trace with order A(X), B(X), C(Y), D(Y), E(X) and D given: A differs from Y, so the list
	 * restarts as [A] with type X; B gives [A,B]; C differs and D is not yet in, so it restarts as
	 * [C] with type Y; D gives [C,D]; E differs and D is in, so the loop stops and returns [C,D].
	 */
	public static java.util.List<Integer> getContiguousMUWsOfSameType(AddressDO iCurrentEndpoint) {
		
		int iCurrentMUWKey = iCurrentEndpoint.getMUWkey();
		int iPreviousEndpointType = MUW_RecordManager.getInstance().getMUW(iCurrentMUWKey).getRenderState();
		
		java.util.List<Integer> muwIDsToChange = new ArrayList<Integer>();
		
		Vector orderedActiveEndPoints = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();
		for (Object address : orderedActiveEndPoints) {

			int thisMUWKey = ((AddressDO)address).getMUWkey();

			int checkerMUWType = MUW_RecordManager.getInstance().getMUW(thisMUWKey).getRenderState();

			if (iPreviousEndpointType == checkerMUWType) {
				muwIDsToChange.add(((AddressDO)address).getMUWkey());
			} else if (muwIDsToChange.contains(iCurrentEndpoint.getMUWkey())) {
				break;
			} else {
				// A change of type before the given endpoint has been reached discards the run so
				// far and starts a new one at this endpoint, with its type.
				muwIDsToChange = new ArrayList<Integer>();
				muwIDsToChange.add(((AddressDO)address).getMUWkey());
				iPreviousEndpointType = MUW_RecordManager.getInstance().getMUW(((AddressDO)address).getMUWkey()).getRenderState();
			}
		}
		return muwIDsToChange;
	}

	/**
	 * Builds the list from the record manager's current endpoints and sets it up to hold focus and
	 * take key input itself.
	 */
	private ManifestList createListInternal() {
		ManifestList manifestList;

		Vector<AddressDO> ven = getEndPointVector();

		manifestList = new ManifestList(ven);

		// Renderer sets which layout
		manifestList.setRenderer(m_ListItemRenderer);		
		// 0 = vertical orientation
		manifestList.setOrientation(0);
		manifestList.setFocus(true);
		manifestList.setHandlesInput(true);
		manifestList.setIgnoreFocusComponentWhenUnfocused(false);

		return manifestList;
	}



	/**
	 * Copies the ordered active endpoints into a typed vector, leaving out any entry for which
	 * UsefulTools.as yields null.
	 */
	private Vector<AddressDO> getEndPointVector() {

        
		Vector<AddressDO> vec = new Vector<AddressDO>();
		
		Vector orderedActiveEndPointsVec = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();
		for (Object address : orderedActiveEndPointsVec) {
			AddressDO cdo = UsefulTools.as(AddressDO.class, address);
			if (cdo != null)
				vec.add(cdo);
		}

		return vec;
	}
	
	/**
	 * List subclass that can remember the last index passed to selectionChanged.
	 */
	public class ManifestList extends List implements SelectionListener {

        /**
         * Stays -1 until selectionChanged has been called.
         */
        private int m_ManifestSelectionIndex = -1;
        
		public ManifestList(Vector items) {
			super(items);
		}
		
		public int getStoredSelection () {
			return this.m_ManifestSelectionIndex;
		}
		
		@Override
		public void selectionChanged(int oldSelected, int newSelected) {
			m_ManifestSelectionIndex = newSelected;
		}


	}

	public synchronized List getManifestList() {
		return m_ManifestList;
	}
	
    /**
     * Reads the list's selected index and resolves it by position in the record manager's ordered
     * endpoints, not through the list's own item.
     */
    public AddressDO getSelectedEndPt() {
    	
    	int recIndex = m_ManifestList.getSelectedIndex();
    	
    	return getEndPointFromSelectedIndex(recIndex);
    }
    
    public ManifestUnitOfWorkDO getSelectedMUW() {
   	
    	int recIndex = m_ManifestList.getSelectedIndex();
    	
        return getMUWFromSelectedIndex(recIndex);
    }
    
    
	/**
	 * Returns -1 only when no list exists.
	 */
	public int getSelectedIndex() {
		
		if (m_ManifestList != null)
			return m_ManifestList.getSelectedIndex();
		
		return -1;
	}

    /**
     * Applies the index only when it is inside both the list and the record manager's ordered
     * endpoints; otherwise the call does nothing. The true argument makes the list scroll to the
     * new selection.
     */
    public void setSelectedIndex(int ind) {

        Vector endPtVec = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();

        if ((m_ManifestList != null) && (m_ManifestList.size() > ind) && (ind >= 0)) {
        	if ((endPtVec != null) && (endPtVec.size() > ind)) 
        		m_ManifestList.setSelectedIndex(ind, true);
        }
        
    }

	/**
	 * Returns null when recIndex is at or past the end of the ordered active endpoints.
	 */
	public AddressDO getEndPointFromSelectedIndex(int recIndex) {
		
		AddressDO returnAddressDO = null;

		Vector activeEndpoints = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();

        if (activeEndpoints.size() > recIndex) {
			returnAddressDO = (AddressDO) activeEndpoints.elementAt(recIndex);
        }

		return returnAddressDO;
	}
    
    /**
     * Moves the selection to the other endpoint of the selected endpoint's MUW, if one exists. The
     * status test reads address one of the selected MUW, not the selected endpoint itself, and
     * leaves the selection unchanged for statuses 2 and 3.
     */
    public void getSecondLeg () {
    	
    	int recIndex = m_ManifestList.getSelectedIndex();
    	AddressDO cdo = getEndPointFromSelectedIndex(recIndex);
    	if (cdo == null)
    		return;
    	
    	int secondLegIndex = findSecondLegIndex(cdo);
    	
    	// Now check that its not a 'completed' or 'completed with alert' trip!
    	if (secondLegIndex >= 0) {
    			
    		AddressDO selectedAddressDO = getSelectedMUW().getAddressOneDO();
        	
        	if ((selectedAddressDO.getStatus() == 2) 
        		|| (selectedAddressDO.getStatus() == 3)) {
        		return;
        	}
        	
        	m_ManifestList.setSelectedIndex(secondLegIndex,true);
        }
    	
    	return;
    }
    
	/**
	 * Returns the index of the first endpoint with the same MUW key but a different formatted stop
	 * time, or -1. The stop-time test is what passes over the given endpoint itself, so another
	 * endpoint of the same MUW with an equal stop time is passed over as well.
	 */
	private int findSecondLegIndex(AddressDO cdo) {
		
		int myMUWKey = cdo.getMUWkey();
		
		Vector endpoints = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();
		for (int i = 0; i < endpoints.size(); i++) {
			AddressDO theAddressDO = (AddressDO) endpoints.elementAt(i);
			
			if ((theAddressDO.getMUWkey() == myMUWKey) 
				&& (!cdo.getFormattedStopTime().equals(theAddressDO.getFormattedStopTime()))) {
				return i;
			}
		}
		
		return -1;
	}

    /**
     * Returns null when the index has no endpoint; otherwise the MUW stored under that endpoint's
     * key.
     */
    public ManifestUnitOfWorkDO getMUWFromSelectedIndex(int recIndex) {
		
		ManifestUnitOfWorkDO muwdo = null;
    	
    	AddressDO addressDO = getEndPointFromSelectedIndex(recIndex);
    	if (addressDO == null)
    		return null;
    	
		muwdo = MUW_RecordManager.getInstance().getMUW(addressDO.getMUWkey());

		return muwdo;
	}

	/**
	 * Uses the list's current selection as the index that bounds the early exits of the scan.
	 */
	public synchronized Vector<AddressDO> getNearbyEndPoints (AddressDO selectedEndPt, ManifestUnitOfWorkDO selectedMUW) {
		return getNearbyEndPoints(selectedEndPt, selectedMUW, getSelectedIndex());
	}
	
	/**
	 * Returns null if either argument is null, and an empty vector when the selection cannot take
	 * part. Otherwise it walks the ordered endpoints and keeps those of other valid MUWs with the
	 * same status that fall within both the time window and the radius. Each match becomes the new
	 * reference point, so the group can chain: with a 10-minute window, stops at 0 s, 480 s and
	 * 1020 s are all taken, because the third is 9 minutes from the second even though it is 17
	 * from the first.
	 */
	public synchronized Vector<AddressDO> getNearbyEndPoints (AddressDO selectedEndPt, ManifestUnitOfWorkDO selectedMUW, int selectedIndex) {
		
		Vector<AddressDO> groupArriveAddressDOs = null;
		
    	if ((selectedEndPt == null)  || (selectedMUW == null)) {
    		return null;
    	}
		
    	groupArriveAddressDOs = new Vector<AddressDO> (); // return nothing
    	
    	// if on pickup, and pickup arrive prompts are present, no use in trying to find other stops/endpoints to group arrive!
    	if (selectedEndPt.isPickup()) {
    		if (selectedMUW.arePickupArrivePromptsArePresent()) {
    			RMLogger.getInstance().log(this,	
    					"Selected MUW: " + selectedMUW.toString() + " has PickupArrive prompts and we are on pickup, so can't group arrive on it.",
    					256L);
    			return groupArriveAddressDOs; // no point in doing group arrive.
    		}
    	}
    	// if on dropoff, and dropoff arrive prompts are present, no use in trying to find other stops/endpoints to group arrive!
    	else {
    		if (selectedMUW.areDropOffArrivePromptsArePresent()) {
    			RMLogger.getInstance().f(this,	
    					"Selected MUW: " + selectedMUW.toString() + " has DropOffArrive prompts and we are on dropOff, so can't group arrive on it.");
    			return groupArriveAddressDOs; // no point in doing group arrive.
    		}
    	}
    			
    	// Both limits come from the config: the window is compared in whole minutes, and the
    	// radius against distances in yards.
    	int grpTimeWindow = MainAnchorPoint.getAnchor().getConfigData().getGroupArriveTimeWindow();
    	int grpRadius = MainAnchorPoint.getAnchor().getConfigData().getGroupArriveRadius();
		
		if (!isMUWValidForGrpArrive(selectedMUW)) {
			RMLogger.getInstance().f(this,	
					"Selected muw with key: " + selectedMUW.getMUWKey() + " with ID: " + selectedMUW.getId() + " with collq name: " + selectedMUW.getColloquialName()+" MUWKIND is of type ROUTE, RUN_PARA, Break, FRSTOP or RUN_FIXED so NO need to keep digging to find near by addresses/endpoints.");
			return groupArriveAddressDOs;
		};
		
		if (!isEndPointValidForGrpArrive(selectedEndPt)) {
			RMLogger.getInstance().f(this,	
					"Selected ENDPOINT  with address: " + selectedEndPt.getAddrLine1()+" TYPE is of type BREAK, PULLIN or PULLOUT so NO need to keep digging to find near by addresses/endpoints.");
			return groupArriveAddressDOs;
		};
		
		// 0 = virgin status
		if (selectedEndPt.getStatus() != 0) {
			RMLogger.getInstance().f(this,
					"Selected ENDPOINT  with address: " + selectedEndPt.getAddrLine1()+" STATUS is not VIRGIN so NO need to keep digging to find near by addresses/endpoints.");
			return groupArriveAddressDOs;
		};
		
    	Vector orderedActiveEndPoints = MUW_RecordManager.getInstance().getOrderedActiveEndPoints();
	
		for (int i = 0; i < orderedActiveEndPoints.size(); i++) {
			
			// Grab the next addressDO!
			AddressDO thisAddressDO = (AddressDO)orderedActiveEndPoints.elementAt(i);
			ManifestUnitOfWorkDO thisMUW = MUW_RecordManager.getInstance().getMUW(thisAddressDO.getMUWkey());
			
			if (thisAddressDO == null || thisMUW == null) {
				continue; // skip
			}
			
			// The selected endpoint's status must be 0 by this point, and each added endpoint has
			// the same status, so this keeps only status-0 endpoints even after the reference
			// point moves.
			if (thisAddressDO.getStatus() != selectedEndPt.getStatus()) {
				
				RMLogger.getInstance().log(this, "Status of the evaluated endpoint " + String.valueOf(i) + ": " +thisAddressDO.toString() +" is: " + thisAddressDO.getStatus() + " which is NOT equal to the status of selected endpoint " + String.valueOf(selectedIndex) + ": " + selectedEndPt.toString() + " so no need to check if it falls within the window/time period of grouparrive.", 256L);
				continue;
			}
			else {


                // Other endpoints of the selected MUW are never added to its own group.
                if (thisMUW.getMUWKey() == selectedMUW.getMUWKey()) {
                    continue;
                }

                if (!isMUWValidForGrpArrive(thisMUW) || !isEndPointValidForGrpArrive(thisAddressDO)) {
                    continue;
                }

                // 1.  Compare times!
				long startTimeInSec = selectedEndPt.getStopTimeInSeconds();
				long thisTimeInSec = thisAddressDO.getStopTimeInSeconds();

				// Whole minutes after integer division, so a gap of 659 seconds gives 10 and still
				// passes a 10-minute window.
				long timeDiff = Math.abs(startTimeInSec - thisTimeInSec)/60;

				//	First check if we are outside of the group arrive time window.
				if (timeDiff > grpTimeWindow) {
					
					// Tests the same bit the log call passes (256 is 0x100), so these long
					// messages are only built when that bit is set.
					if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {
						RMLogger.getInstance().log(this, "The endpoint being evaluated: " + thisAddressDO.toString() +" with time: "+thisAddressDO.getStopTimeInSeconds()+" is outside the group arrive window of time: " + grpTimeWindow + " from the current selected stop with time: " + startTimeInSec + " and the difference is: " + timeDiff, 256L);
					}
					
					// Before the selected index, out-of-window endpoints are only skipped; from
					// the selected index on, the first one ends the scan, since the endpoints are
					// in time order.
					if (i >= selectedIndex) {
						if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {
							RMLogger.getInstance().log(this, "The index " + String.valueOf(i) + " of endpoint being evaluated is greater than that of selected stop " + String.valueOf(selectedIndex) + ", and since all the stops/endpoints are already 'in order', the rest of the stops are most definitely out of time window so no need to check. break out", 256L);
						}
						break;
					}
				}
				else {
					if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {
						RMLogger.getInstance().log(this, "The endpoint being evaluated: " + thisAddressDO.toString() +" with time: "+thisAddressDO.getStopTimeInSeconds()+" is within the group arrive window: " + grpTimeWindow + " from the current selected stop with time: " + startTimeInSec + " and the difference is: " + timeDiff, 256L);
					}
	
					// 2.  Compare "distances"!
					int distance = (int) new MathFunctions().getDistanceInYards(selectedEndPt.getLatitude(), 
							selectedEndPt.getLongitude(), thisAddressDO.getLatitude(), 
							thisAddressDO.getLongitude());
					
					if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {
						RMLogger.getInstance().log(this, "Distance btw selected endpt with lat/lon: " + selectedEndPt.getLatitude()+"/"+selectedEndPt.getLongitude()+ " and the evaluated stop with lat/lon: "+ thisAddressDO.getLatitude()+"/"+thisAddressDO.getLongitude() + " is: " + distance + " and groupArrive radius is: " + grpRadius, 256L);
					}
					
					if (distance < grpRadius) {
						
						RMLogger.getInstance().log(this, "Evaluated endpoint: " + thisAddressDO.toString() + " is within group arrival radius and time window of the selected endpoint: " + selectedEndPt.toString() + " so adding it to the group arrive.", 256L);
						
						// Each candidate is checked against its own MUW's arrive prompts for its
						// own leg, just as the selected MUW was above.
						if (thisAddressDO.isPickup()) {
				    		if (thisMUW.arePickupArrivePromptsArePresent()) {
				    			
				    			RMLogger.getInstance().log(this,	
				    					"Everything was all set and about to add the endpoint/stop to the nearby addresses but turns out we are on pickup and this endpoint/stop has PickupArrive Prompts... so no can't do, keep digging.",
				    					256L);
				    			continue; // no point in doing group arrive.
				    		}
				    	}
				    	// if on dropoff, and dropoff arrive prompts are present, no use in trying to find other stops/endpoints to group arrive!
				    	else {
				    		if (thisMUW.areDropOffArrivePromptsArePresent()) {
				    			
				    			RMLogger.getInstance().log(this,	
				    					"Everything was all set and about to add the endpoint/stop to the nearby addresses but turns out we are on dropOff and this endpoint/stop has DropOffArrive Prompts... so no can't do, keep digging.",
				    					256L);
				    			continue; // no point in doing group arrive.
				    		}
				    	}
						
						// now its clean
						groupArriveAddressDOs.add(thisAddressDO);
						// Moves the reference for both time and distance to the endpoint just
						// added, while selectedIndex stays the same.
						selectedEndPt = thisAddressDO;
					}
					else {
						RMLogger.getInstance().log(this, "Evaluated endpoint: " + thisAddressDO.toString() + " is outside of the group arrival radius and time window of the selected endpoint: " + selectedEndPt.toString() + " so adding it to the group arrive.", 256L);
						
						// As with the time window, a miss on distance ends the scan only at or
						// after the selected index.
						if (i >= selectedIndex) {
							if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {
								RMLogger.getInstance().log(this, "The index " + String.valueOf(i) + " of endpoint being evaluated is greater than that of selected stop " + String.valueOf(selectedIndex) + ", and since all the stops/endpoints are already 'in order', the rest of the stops are most definitely out of radius so no need to check. break out", 256L);
							}
							break;
						}
					}
				}
			}
		}
		
		return groupArriveAddressDOs;
		
	}
	 
	// Break, pull-in and pull-out endpoints, or endpoints without coordinates, cannot be group arrived
	private boolean isEndPointValidForGrpArrive(AddressDO cdo) {
		boolean ret = true;
		if (cdo.isEndPointType(2) || cdo.isEndPointType(4) || cdo.isEndPointType(3) || cdo.getLatitude().length() < 1 || cdo.getLongitude().length() < 1) {
			ret= false;
		};
		return ret;
	}


	/**
	 * Logs the MUW's kind, plus a line for each listed kind it matches; it is valid only when it
	 * is none of kinds 1 to 5.
	 */
	private boolean isMUWValidForGrpArrive(ManifestUnitOfWorkDO muw) {
		RMLogger.getInstance().f(this, "isMUWValidForGrpArrive is of type: " + muw.getMUWKindInt());
		
		if (muw.isMUWKind(1)) {
			RMLogger.getInstance().f(this,	
					"MUW is of type  MUWKIND_ROUTE.");
		}
		if (muw.isMUWKind(2)) {
			RMLogger.getInstance().f(this,	
					"MUW is of type  MUWKIND_RUN_PARA.");
		}
		if (muw.isMUWKind(3)) {
			RMLogger.getInstance().f(this,	
					"MUW is of type  MUWKIND_BREAK.");
		}
		if (muw.isMUWKind(4)) {
			RMLogger.getInstance().f(this,	
					"MUW is of type  MUWKIND_FRSTOP.");
		}
		if (muw.isMUWKind(5)) {
			RMLogger.getInstance().f(this,	
					"MUW is of type  MUWKIND_RUN_FIXED.");	
		}
		
		return ((!muw.isMUWKind(1))  
						&& (!muw.isMUWKind(2))   
						&& (!muw.isMUWKind(3))   
						&& (!muw.isMUWKind(4))   
						&& (!muw.isMUWKind(5)));
	}

	/**
	 * Replaces the renderer field too, so getManifestListItemRenderer returns the renderer now in
	 * use.
	 */
	public void setRendererLayout(String layout) {
		m_ListItemRenderer = new ManifestListItemRenderer(true, layout);
		m_ManifestList.setRenderer(m_ListItemRenderer);
	}

	public ManifestListItemRenderer getManifestListItemRenderer() {
		return m_ListItemRenderer;
	}
	
	
	@Override
	public void focusGained(Component cmp) {
	}

	/**
	 * Pairs with the focus set up in createListInternal, so the list stays the focused component
	 * on its form.
	 */
	@Override
	public void focusLost(Component cmp) {
		// Grab focus if we lose it
		m_ManifestList.requestFocus();
	}

	
}
