package com.quatelin.mdcclient.lib.objects;

import android.os.AsyncTask;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.interfaces.MUWChangeListener;
import com.quatelin.mdcclient.lib.tasks.ManifestUpdateTask;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.CancelRemainingTripsMessage;
import com.quatelin.mdcclient.protocol.messages.ManifestResponseMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestRejectInfo;
import com.quatelin.mdcclient.protocol.sections.ManifestUnitOfWorkEvent;
import com.quatelin.mdcclient.rmpay.NotifyRMPay;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.alert.Alert;
import com.quatelin.mdcclient.ui.alert.AlertController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This class maintains records of Manifest Work Unit's.  Where possible, it is desired to
 * store each unique MUW in its own record.  A shared instance is reached through the static getInstance.
 *
 */
public class MUW_RecordManager {


	/**
	 * Orders endpoints by their sort order.
	 */
	class NodeObjSortOrder implements AVLTree.NodeObjComparator {

		/**
		 * Both trees use this ordering, so "ordered" endpoints always means ascending sort order.
		 */
		@Override
		public int compare( Object nodeObj_a, Object nodeObj_b ) {

			// Compared explicitly rather than by subtraction, so any long values give the right
			// sign. Endpoints with equal sort orders compare as 0.
			long o_sortOrderA = ((AddressDO)nodeObj_a).getSortOrder();
			long o_sortOrderB = ((AddressDO)nodeObj_b).getSortOrder();

			if ( o_sortOrderA < o_sortOrderB ) {
				return -1;
			} else if ( o_sortOrderA > o_sortOrderB ) {
				return 1;
			} else {
				return 0;
			}

		}
	}

	//The registered change listeners.
	private		Vector<MUWChangeListener>				m_ChangeListeners;

	//The hash to store the Manifest Units of Work.
	private		Hashtable<Integer, ManifestUnitOfWorkDO>		m_hashOfMUWs;

	//The tree to store the active endpoints.
	private		AVLTree		m_treeOfActiveEndPoints;

	//The tree to store history items
	private		AVLTree		m_treeOfHistoryEndPoints;

	//The shared instance
	private static MUW_RecordManager	m_singletonInstance = null;

	//Object to do compares for the sortOrder
	AVLTree.NodeObjComparator	m_nodeObjComparator;

	/**
	 * Refreshed from the logon response on every addMUW.
	 */
	private boolean m_maintainHistory;

	/**
	 * Tree dumps happen only when the size changed by more than this since the last dump.
	 */
	private final int PRINT_TREE_NODES_ALTERED = 4;

	// sizes of trees at the last time they were printed, for debugging
	private int m_ActiveTreeSize, m_HistoryTreeSize;

	private String m_savedDriverIDforTrip = "";

	private List<ManifestUnitOfWorkDO> m_listOfBeaconMUWs;

	private HashMap<String,String> m_listOfActiveBeacons;

	private ArrayList<AddressDO> m_nearbyEndpoints;

	private HashMap<Integer, Run> m_listOfRuns;
	/**
	 * Constructor.
	 */
	public MUW_RecordManager() {

		//Object to do compares
		m_nodeObjComparator = new NodeObjSortOrder();

		//create the vector which stores the change listeners.
		this.m_ChangeListeners = new Vector<MUWChangeListener>();

		//The MUW store.
		this.m_hashOfMUWs = new Hashtable<Integer, ManifestUnitOfWorkDO>();

		m_listOfActiveBeacons = new HashMap<>();
		m_listOfBeaconMUWs = new ArrayList<>();

		m_treeOfActiveEndPoints = new AVLTree(m_nodeObjComparator, true);

		m_treeOfHistoryEndPoints = new AVLTree(m_nodeObjComparator, true);


	}

	public void registerChangeListener(MUWChangeListener listener){
		// A listener already registered is not added twice.
		if(!m_ChangeListeners.contains(listener))
			m_ChangeListeners.add(listener);
	}

	public void deregisterChangeListener(MUWChangeListener listener){
		// Null and unknown listeners are ignored.
		if(listener != null && m_ChangeListeners.contains(listener))
			m_ChangeListeners.remove(listener);
	}

	/**
	 * Singleton entry. Creates the shared instance on first use.
	 *
	 * @return The shared object instance.
	 */
	public static MUW_RecordManager getInstance() {
		// Lazy creation holds no lock, so a single instance depends on first use happening on one
		// thread.
		if (m_singletonInstance == null) {
			m_singletonInstance = new MUW_RecordManager();
		}
		return m_singletonInstance;
	}

	public int getMUWTableSize() {
		return m_hashOfMUWs.size();
	}

	public int getActiveTreeSize() {
		return m_treeOfActiveEndPoints.getTreeSize();
	}


	public void resetInstance(){
		// Callers already holding the previous instance keep it, with its listeners and trees.
		m_singletonInstance = new MUW_RecordManager();
	}
	
	public synchronized void resetTree(){
		// Only the active tree is emptied; the hash and history tree keep their contents.
		m_treeOfActiveEndPoints = new AVLTree(m_nodeObjComparator, true);
	}

	/**
	 *
	 * @return - true if paras were done already
	 */

	public boolean wasParaStopPerformed() {
		boolean retval = false;
		Vector orderedHistoryEndpoints = m_treeOfHistoryEndPoints.getOrderedVectorOfObjects();

		for (Object muw : orderedHistoryEndpoints) {
			if (muw instanceof ManifestUnitOfWorkDO) {
				// True if any stored MUW has kind 0. The loops do not stop early.
				if (((ManifestUnitOfWorkDO)muw).getMUWKindInt() == 0) {
					retval = true;
				}
			}
		}

		for (ManifestUnitOfWorkDO muw: m_hashOfMUWs.values()) {
			if (muw.getMUWKindInt() == 0) {
				retval = true;
			}
		}

		return retval;
	}
	
	public boolean m_containsFixed = false;
	public volatile boolean m_fixedRunPerformed=  false;
	
	/**
	 * Checks to see if there is any MUW with type Fixed..
	 * 
	 * @return true if there is an MUW of type Fixed, false otherwise
	 */
	public boolean doesAnyMuwContainFixedType(){
		//It will be false until the first Fixed MUW is found and set here
		return m_containsFixed;
	}
	
	/**
	 * Sets whether any MUW is of a fixed type.
	 */
	public void setContainsFixedType(boolean set){
		m_containsFixed = set;
	}
	
	public void checkFixedRunPerformed() {
		
		Runnable runnable = () -> {
					synchronized (MUW_RecordManager.this) {

						int runCount = 0;
						Vector listOfActiveEndPoints = m_treeOfActiveEndPoints.getOrderedVectorOfObjects();

						Iterator activeEndPointsItr = listOfActiveEndPoints.iterator();

						while( activeEndPointsItr.hasNext() ) {
							AddressDO o_addrDO = (AddressDO)activeEndPointsItr.next();
							ManifestUnitOfWorkDO o_mum = getMUW(o_addrDO.getMUWkey());

							// A stored endpoint with no MUW in the hash would throw inside the
							// background run.
							if(o_mum.getMUWKindInt() == 5)
							{
								runCount++;
							}
						}

						// An odd count of kind-5 endpoints sets the flag: 3 gives true, 4 gives
						// false.
						if(runCount%2 != 0)
						{
							m_fixedRunPerformed = true;
						}
						else
						{
							m_fixedRunPerformed = false;
						}
					}

		};
		// This is AsyncTask's static execute(Runnable), so the count runs on the background serial
		// executor. isFixRunPerformed returns the result of the last completed run, not the
		// current tree.
		runThis.execute(runnable);

	}

	public boolean isFixRunPerformed()
	{
		return m_fixedRunPerformed;
	}

	/**
	 * Sends a cancel-remaining-trips message for the first MUW in the active tree.
	 */
	public void processCancelTrip() {
		// An empty active tree or a missing MUW throws here. That exception, like the missing
		// device id, is caught below, so callers never see it.
		try {
			//We are only concerned about the first MUW in the tree.
			Vector listOfActiveEndPoints = m_treeOfActiveEndPoints.getOrderedVectorOfObjects();
			ManifestUnitOfWorkDO o_MUW = getMUW (((AddressDO)listOfActiveEndPoints.firstElement()).getMUWkey());

			ManifestUnitOfWorkEvent oMUWEventInfo = new ManifestUnitOfWorkEvent(o_MUW.getMUWKindInt(),
					o_MUW.getId(),
					o_MUW.getEventKind(),
					"",
					"",
					"",
					"",
					"",
					"",
					o_MUW.getCompletedPromptListItems());

			String deviceId = MainAnchorPoint.getAnchor().getConfigData().getDeviceID();

			if( deviceId != null && deviceId.length() >= 1 ) {

				// Unlike enqueueMUWResponseMessage, an empty device id is treated like null here.
				CancelRemainingTripsMessage cancelTripsMsg =
						new CancelRemainingTripsMessage( new HeaderInfo(deviceId,
																		14,
																		MessageFormatter.getNextMessageTag(),
																		true),
														 oMUWEventInfo );
				// Enqueue for transmit
				MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg( cancelTripsMsg , false);

			} else {
				if( ( RMLogger.getInstance().getLogFlags() & 8L ) != 0 ) {
					RMLogger.getInstance().log( this, "Error - deviceId is null; configData has not been initialized." , 8L);
				}
				throw new IllegalStateException( "device ID found to be 'null'." );
			}
		} catch (Exception e) {
			if( ( RMLogger.getInstance().getLogFlags() & 8L ) != 0 ) {
				RMLogger.getInstance().log( getClass(), "ERROR: " + e.getStackTrace(), 8L);
			}
		}
	}
	
	/**
	 * Add the provided manifest unit of work into this record manager, replacing any MUW with the same key.
	 * Its endpoints are placed into the active tree, or into the history tree when already departed or no-showed.
	 *
	 * @param newMUW The updated object to add into the manager / overwrite the existing object with the same key.
     *               This assumes update occurs at object-level.
     */
	public synchronized void addMUW( ManifestUnitOfWorkDO newMUW )
    {
		addMUW(newMUW, true);
	}

	/**
	 * The hash entry is replaced first. The old object's endpoints are then taken out of both
	 * trees, and the new ones placed. Skipping the removal would leave the old endpoints in the
	 * trees beside the new ones.
	 */
	public synchronized void addMUW( ManifestUnitOfWorkDO newMUW , boolean scrollSelectionToTop)
    {

    	// Add the MUW into the Hash - will replace any MUW with the same Hash Key.
		ManifestUnitOfWorkDO oldMUW = m_hashOfMUWs.put( newMUW.getMUWKey( ), newMUW );
		//Logic to get the beacons muws into the list of beacon muws
		if (oldMUW != null) {
			m_listOfBeaconMUWs.remove(oldMUW);
		}
		if (!newMUW.getAdditionalInfo().contains("null"))
		{
			// Any entry for the replaced MUW is dropped first, so each key appears once.
			m_listOfBeaconMUWs.add(newMUW);
		}
		if (newMUW.isMUWNoPart1())
		{
			// Only the text before the first underscore is used: "A_B" gives target "A", and text
			// without an underscore is used whole.
			String[] additionalInfo = newMUW.getAdditionalInfo().split("_");
			String targetID = additionalInfo[0];
			newMUW.setTargetID(targetID);
		}

		RMLogger.getInstance().log(this, (oldMUW == null ? "Adding": "Replacing") + " MUW key - " + newMUW.getMUWKey() + " with ID: " + newMUW.getId() + " - into our data-store." , 8192L);
		RMLogger.getInstance().log( this ,"Size of trees before add/replace - Active " + m_treeOfActiveEndPoints.getTreeSize()+ " - History: "+ m_treeOfHistoryEndPoints.getTreeSize()+ " And size of  muw Hashtable after addition/replace: " + m_hashOfMUWs.size(), 8192L);

    	//if an old MUW object was replaced, remove the endpoints from the tree.
    	if( oldMUW != null ) {
			//if its only dropoff part 2 skip this logic to remove part 1
			if (!oldMUW.isMUWNoPart1()) {
				RMLogger.getInstance().log(this, "MUW has part 1; so removing address 1 (pickup): " + oldMUW.getAddressOneDO().zString() + " from active and history trees.", 8192L);
				m_treeOfActiveEndPoints.removeObject(oldMUW.getAddressOneDO());
				m_treeOfHistoryEndPoints.removeObject(oldMUW.getAddressOneDO());
			}
			RMLogger.getInstance().log(this, "Removing address 2 (drop off): " + oldMUW.getAddressTwoDO() + " from active and history trees - size of Active tree: " + m_treeOfActiveEndPoints.getTreeSize() + " - History: " + m_treeOfHistoryEndPoints.getTreeSize(), 8192L);
    		m_treeOfActiveEndPoints.removeObject(oldMUW.getAddressTwoDO());
    		m_treeOfHistoryEndPoints.removeObject(oldMUW.getAddressTwoDO());
    	}
		RMLogger.getInstance().log(this,"Removed the oldMUW from active and history tree; size of Active tree: " + m_treeOfActiveEndPoints.getTreeSize() + " - History: " + m_treeOfHistoryEndPoints.getTreeSize() + " and now will be adding the 'new' MUW to the trees.", 8192L);


		//determine if should maintain history or not
		if(MainAnchorPoint.getAnchor().getConfigData().getLogonResponse() != null)
		{
			// Without a logon response, the previous value is kept; it starts false.
			m_maintainHistory = MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isMaintainHistoryEnabled();
		}

		//add pickup and drop off to the active tree, or to the history tree once departed / no-showed.
		if (!newMUW.isMUWNoPart1()) {
			//get muw pickup status
			int pickupStatus = newMUW.getAddressOneDO().getStatus();
			// Status 2 or 3 sends the endpoint to history, and only when history is kept.
			// Otherwise it leaves both trees.
			if(pickupStatus == 2 || pickupStatus == 3 ) {
				//if we are supposed to maintain history add to history tree
				if (m_maintainHistory) {
					RMLogger.getInstance().log(this, "We are maintaining history, adding part 1(pickup): " + newMUW.getAddressOneDO().zString() + " to history tree; as we have departed/noshowed.", 8192L);
					m_treeOfHistoryEndPoints.addObject(newMUW.getAddressOneDO());
				}
			}
			else {
				RMLogger.getInstance().log(this, "Haven't departed/noshowed, so adding part1 (pickup) : " + newMUW.getAddressOneDO().zString() + "to active tree.", 8192L);
				m_treeOfActiveEndPoints.addObject(newMUW.getAddressOneDO());
			}
		}
		// A dropoff is always present, unlike the pickup, which MUWs with no part 1 lack.
		int dropoffStatus = newMUW.getAddressTwoDO().getStatus();

		if( dropoffStatus == 2 || dropoffStatus == 3 ) {
			RMLogger.getInstance().log(this, "Address part 2(drop off): " + newMUW.getAddressTwoDO().toString() + " status is Departed or Noshowed. Not sure how dropoff can be 'no build' but checking for it anyways; adding it to history tree.", 8192L);
			if(m_maintainHistory)
				m_treeOfHistoryEndPoints.addObject(newMUW.getAddressTwoDO());
		}
		else {
			RMLogger.getInstance().log(this, "Adding part2 (drop off): " + newMUW.getAddressTwoDO().toString() + "  to active tree", 8192L);
			m_treeOfActiveEndPoints.addObject(newMUW.getAddressTwoDO());
		}

		RMLogger.getInstance().log(this,"Size of trees after add/replace - Active " + m_treeOfActiveEndPoints.getTreeSize()+ " - History: "+ m_treeOfHistoryEndPoints.getTreeSize(), 8192L);

		int diffActiveEndPoints = Math.abs(m_treeOfActiveEndPoints.getTreeSize() - m_ActiveTreeSize);
		// The tree is printed only after its size moved by 5 or more since the last print.
		// Example: last printed at 10 nodes, now 15, so it prints and records 15.
		if( diffActiveEndPoints > PRINT_TREE_NODES_ALTERED) {
			RMLogger.getInstance().log(this, "AddMUW - The Active tree is altered by at least " + PRINT_TREE_NODES_ALTERED +" nodes since the last time tree was printed; printing the tree: \n" + m_treeOfActiveEndPoints.toString(), 8192L);
			// save the current size of the tree to compare.
			m_ActiveTreeSize = m_treeOfActiveEndPoints.getTreeSize();
		}
		int diffHistoryEndPoints = Math.abs(m_treeOfHistoryEndPoints.getTreeSize()-m_HistoryTreeSize);
		if( diffHistoryEndPoints > PRINT_TREE_NODES_ALTERED) {
			RMLogger.getInstance().log(this, "AddMUW - The History tree is altered by at least " + PRINT_TREE_NODES_ALTERED +" nodes since the last time tree was printed; printing the tree: \n"+ m_treeOfHistoryEndPoints.toString(), 8192L);
			// save the current size of the tree to compare.
			m_HistoryTreeSize = m_treeOfHistoryEndPoints.getTreeSize();
		}
		// Only the single-argument overload moves the selection to the top; insertManifestRecord
		// passes false.
		if (scrollSelectionToTop) {
			ManifestTable.getInstance().setSelectedIndex(0);
		}
		onMUWStoreChanged();
    }

	/**
	 * Retrieve the MUW with the provided key, or null if none exists.
	 *
	 * @param muwKey - the muw key: the id x10 plus the kind code
	 * @return The muw mapped to the MUWKey, or null.
     */
	public synchronized ManifestUnitOfWorkDO getMUW( int muwKey ) {
		return m_hashOfMUWs.get( muwKey );
	}


	public synchronized ManifestUnitOfWorkDO getMUW( int muwID,  int muwKind) {
		// The key is id × 10 + kind, so id 123 of kind 5 is key 1235. Keys are only unique while
		// kind stays within 0–9, and ids above 214,748,364 overflow int.
		int muwKey = (muwID * 10) + muwKind;

		return m_hashOfMUWs.get(muwKey);
	}

	/**
	 * This Method will check whether muwKey already exists in the MUW_RecordManager Hash
	 * @param muwKey muwkey
	 * @return true or false.
     */
	public synchronized boolean containsMUW( int muwKey ){
		return m_hashOfMUWs.containsKey( muwKey );
	}

	/**
	 * Remove the MUW with the provided MUW Key from the MUW store, iff it currently exists and if so, any endpoints from the endpoint tree,
     *
	 * @param muwKey - the muw key: the id x10 plus the kind code
	 * @return true if the unit of work was removed, false otherwise.
     */
    public synchronized boolean removeMUW( int muwKey ) {
		// A missing key changes nothing and does not notify listeners.
		ManifestUnitOfWorkDO killMUW = getMUW( muwKey );
		if( killMUW == null ) {
			// Missing object, so without doing additional comparisons to non-existing stuff, we're good.
			RMLogger.getInstance().log(this, "Removing MUW - " + muwKey + " - from our data-store is a NOP, it was not present.", 256L);
			return false;
		} else {
			RMLogger.getInstance().log(this, "Removing MUW with ID " + killMUW.getId() + " and key: " + muwKey + " - from our data-store." , 256L);
			RMLogger.getInstance().log( this ,"Size of trees before removing MUW  - Active " + m_treeOfActiveEndPoints.getTreeSize() + " - History: "+ m_treeOfHistoryEndPoints.getTreeSize(), 8192L);
		}

		m_hashOfMUWs.remove( muwKey );
		m_listOfBeaconMUWs.remove(killMUW);

		// MUWs without part 1 have no pickup in the trees.
		if (!killMUW.isMUWNoPart1()) {
			m_treeOfActiveEndPoints.removeObject(killMUW.getAddressOneDO());
			m_treeOfHistoryEndPoints.removeObject(killMUW.getAddressOneDO());
		}

		m_treeOfActiveEndPoints.removeObject(killMUW.getAddressTwoDO());
		m_treeOfHistoryEndPoints.removeObject(killMUW.getAddressTwoDO());

		RMLogger.getInstance().log( this ,"Size of trees after removing MUW  - Active " + m_treeOfActiveEndPoints.getTreeSize() + " - History: "+ m_treeOfHistoryEndPoints.getTreeSize() + ". And  size of muw hashTable: " + m_hashOfMUWs.size()  , 8192L);

		int diffActiveEndPoints = Math.abs(m_treeOfActiveEndPoints.getTreeSize() - m_ActiveTreeSize);
		// Removal uses a threshold one higher than addMUW: 6 or more nodes since the last print.
		if( diffActiveEndPoints > (PRINT_TREE_NODES_ALTERED+1)) {
			RMLogger.getInstance().log( this, "removeMUW - The Active tree is altered by at least " + (PRINT_TREE_NODES_ALTERED+1) +" nodes since the last time tree was printed; printing the tree: \n" + m_treeOfActiveEndPoints.toString(), 8192L);
			// save the current size of the tree to compare.
			m_ActiveTreeSize = m_treeOfActiveEndPoints.getTreeSize();
		}
		int diffHistoryEndPoints = Math.abs(m_treeOfHistoryEndPoints.getTreeSize()-m_HistoryTreeSize);
		if( diffHistoryEndPoints > (PRINT_TREE_NODES_ALTERED+1)) {
			RMLogger.getInstance().log( this, "removeMUW - The History tree is altered by at least " + (PRINT_TREE_NODES_ALTERED+1) +" nodes since the last time tree was printed; printing the tree: \n"+ m_treeOfHistoryEndPoints.toString() , 8192L );
			// save the current size of the tree to compare.
			m_HistoryTreeSize = m_treeOfHistoryEndPoints.getTreeSize();
		}

		onMUWStoreChanged();
		return true;
	}

  	/**
	 * Retrieve the active endpoints in an ordered manner.
  	 *
  	 * @return The enpoints in an odered fashion.
	 */
	public synchronized Vector<Object> getOrderedActiveEndPoints( ){
		return m_treeOfActiveEndPoints.getOrderedVectorOfObjects();
	}

	/**
	 * Retrieve the history endpoints in an ordered manner.
	 *
	 * @return The enpoints in an odered fashion.
	 */
	public synchronized Vector<Object> getOrderedHistoryEndPoints( ){

		return m_treeOfHistoryEndPoints.getOrderedVectorOfObjects();
	}

	public synchronized int getNumManifestColoredItems() {
		Set<Integer> muwKeys = new HashSet<>();

		Vector orderedEndpoints = getInstance().getOrderedActiveEndPoints();
		// A MUW with both endpoints active is counted once, because keys are collected in a set.
		// Endpoints with render state 2 are not counted.
		for( Object address : orderedEndpoints) {
            AddressDO addressDO = (AddressDO) address;

            if (addressDO == null) {
                continue;
            }

            int muwID = addressDO.getMUWkey();
            ManifestUnitOfWorkDO manifestUnitOfWorkDO = getInstance().getMUW(muwID);

			if (manifestUnitOfWorkDO != null) {
				if ((manifestUnitOfWorkDO.getRenderState() != 2) &&
						(!muwKeys.contains(manifestUnitOfWorkDO.getMUWKey()))) {
					muwKeys.add(manifestUnitOfWorkDO.getMUWKey());
				}
			}
		}

		return muwKeys.size();
	}

	/**
	 * Does nothing.
	 */
	public synchronized void saveRecord() {

	}

	/**
	 * Does nothing.
	 */
	public synchronized void loadRecord() {

	}

	/**
	 * Check to determine if the manifest is empty.
	 *
	 * @return	Truth value about the emptiness of the manifest.
     */
	public synchronized boolean isEmpty() {
		// Only the hash is checked; the trees may still hold endpoints after resetTree.
		return m_hashOfMUWs.isEmpty();
	}


	/**
	 * Clears the ETA string value at each active endpoint so that new info can be provided.
     */
	public void clearETAInfoFromAllEndPoints() {

		Vector listOfManifestEndPoints = getOrderedActiveEndPoints();

		for( int i = 0; i < listOfManifestEndPoints.size(); i++ ) {
			((AddressDO)listOfManifestEndPoints.elementAt(i)).setETA("");
		}
	}

	/**
	 * Called when the active / history tree store has changed.
	 */
	public void onMUWStoreChanged() {

		if ( (RMLogger.getInstance().getLogFlags() & 0x1000L) != 0 ) {
			RMLogger.getInstance().log( this, "muwStoreChanged Called", 4096L);
		}

		// The fixed-run recount is skipped while a manifest update task is running.
		if (!ManifestUpdateTask.isUpdating()) {
			checkFixedRunPerformed();
		}

		//If no listeners are found, no processing.
		if(m_ChangeListeners == null || m_ChangeListeners.isEmpty())
			return;

		// Every listener receives the same two vectors.
		Vector activeEndpoints = getOrderedActiveEndPoints();
		Vector historyEndpoints = getOrderedHistoryEndPoints();

		for(MUWChangeListener listener : m_ChangeListeners){
			listener.onMUWStoreChanged(activeEndpoints, historyEndpoints);
		}
	}

	/**
	 *Used to get the number of MUW of the given kind
	 *
	 * @param MUWKind MUW type
	 * @param searchtype search/get type : active or history or both
	 * @return number of MUW
	 */
	public int getNumMUWofMUWKIND(int MUWKind, long searchtype){
		int numOfMUWofMUWType =0;

		// For Active endpoints
		if (searchtype == SEARCH_ACTIVE) {
			Vector listOfActiveEndPoints = m_treeOfActiveEndPoints.getOrderedVectorOfObjects();

			Iterator activeEndPointsItr = listOfActiveEndPoints.iterator();
			boolean okToCount = false;

			// Endpoints are counted here, so a MUW with both parts active counts twice. SEARCH_ALL
			// counts each MUW once.
			while( activeEndPointsItr.hasNext() ) {
				okToCount = false;

				Object endPoint = activeEndPointsItr.next();
				if (endPoint instanceof AddressDO) {
					ManifestUnitOfWorkDO o_mum = getMUW(((AddressDO)endPoint).getMUWkey());

					if(o_mum.getMUWKindInt() == MUWKind)
						okToCount = true;
				}

				if (okToCount)
						numOfMUWofMUWType++;
			}

		}
		//For History enpoints
		else if (searchtype == SEARCH_HISTORY) {
			Vector listOfHistoryEndpints = m_treeOfHistoryEndPoints.getOrderedVectorOfObjects();
			Iterator historyEndPointsItr = listOfHistoryEndpints.iterator();
			boolean okToCount = false;
			while( historyEndPointsItr.hasNext() ) {
				okToCount = false;
				Object endPoint = historyEndPointsItr.next();
				if (endPoint instanceof AddressDO) {
					ManifestUnitOfWorkDO o_mum = getMUW(((AddressDO)endPoint).getMUWkey());

					if(o_mum.getMUWKindInt() == MUWKind)
						okToCount = true;
				}

				if (okToCount)
					numOfMUWofMUWType++;
			}
		}
		else if (searchtype == SEARCH_ALL) {

			for(Integer i : m_hashOfMUWs.keySet())
			{
				if (m_hashOfMUWs.get(i).getMUWKindInt() == MUWKind)
				{
					numOfMUWofMUWType++;

				}
			}
		}
		
		return numOfMUWofMUWType;
	}

	/**
	 * Inserts a manifest record into the data store.
	 *
	 * @param newMUW the incoming MUW (addition, update, no-show or deletion)
	 */
	public static synchronized void insertManifestRecord(ManifestUnitOfWorkDO newMUW) {
		boolean updateManifestTbl = false;
		if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
			RMLogger.getInstance().log(MUW_RecordManager.class, "insertManifestRecord.. updateManifestTbl-Scr: " + updateManifestTbl , 256L);
		}

		// This runs before the lookup, so a run id or vehicle id is set on the MUW before it is
		// stored. The same object is returned.
		ManifestUnitOfWorkDO newMUW1 = mapToRoute(newMUW);

		try {			


			// Text of the alert shown to the driver.
			String stringTellingDriverWhatHasHappened =
					"";

			int newFlags = newMUW1.getFlags();

			// Grab the original MUW (if it existed) early, so that we can compare important fields.
			ManifestUnitOfWorkDO origMUW = getInstance().getMUW(newMUW1.getMUWKey());

			// Bit 2 of the incoming flags selects the delete path.
			if ((newFlags & 2) != 0) {
				if( ( RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ) {
					RMLogger.getInstance().log(MUW_RecordManager.class, "MUW is a DELETE" , 256L);
				}
				if (origMUW == null) {
					//the muw is not present so we do not need to kill or queue a message
					if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
						RMLogger.getInstance().log(MUW_RecordManager.class, "Can't delete something we don't have... oh, well.", 256L);
					}
					return;
				} else {

					//Grab the string announcing what has happened here.
					try {
						stringTellingDriverWhatHasHappened = getGenericAlertString("Deletion",
								origMUW);
					} catch (Exception e) {
						if( ( RMLogger.getInstance().getLogFlags() & 8L) != 0 ) {
							RMLogger.getInstance().log(MUW_RecordManager.class, "Error generating Deletion Alert: " + e.getMessage() + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
						}
					}
					if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
						RMLogger.getInstance().log(MUW_RecordManager.class, "stringTellingDriverWhatHasHappened: " + stringTellingDriverWhatHasHappened, 256L);
					}

					// An in-progress MUW is only deleted when bit 0x10 forces it. Otherwise it
					// stays, and the server receives detail 1.
					if (origMUW.isProcessing()  && ((newFlags & 0x10) == 0)) {
						if( ( RMLogger.getInstance().getLogFlags() & 2L ) != 0 ) {
							RMLogger.getInstance().log(MUW_RecordManager.class, "should reject because in progress " , 2L);
						}
						enqueueMUWResponseMessage(origMUW, 1);
						stringTellingDriverWhatHasHappened +=
								" was attempted and failed for in-progress " + origMUW.getKindString() + ".";
					} else { //not in progress, or forced
						if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
							RMLogger.getInstance().log(MUW_RecordManager.class, "It's a valid Delete Request for muw:" + origMUW.toString(), 256L);
						}
						// This test is true exactly when bits 8 and 4 differ. Flags 0x8 or 0x4
						// pass; 0x0 and 0xC do not. The same test guards every render-state change
						// and the alert in this method.
						if (((newFlags & 8) != 0 && (newFlags & 4) == 0) ||
								((newFlags & 8) == 0 && (newFlags & 4) != 0)) {
							origMUW.setRenderState(8);
						}
						getInstance().addMUW( origMUW , false);
					}
				}
			} else {
				if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
					RMLogger.getInstance().log(MUW_RecordManager.class, "Not a delete, checking to see if we already have this muw id." , 256L);
				}
				if (origMUW == null ){
					if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
						RMLogger.getInstance().log(MUW_RecordManager.class, "MUW key: " + newMUW1.getMUWKey() + " did NOT exist, so this is a new MUW.", 256L);
					}
					if (((newFlags & 8) != 0 && (newFlags & 4) == 0) ||
							((newFlags & 8) == 0 && (newFlags & 4) != 0)) {
						newMUW1.setRenderState(1);

					}

					int muwKind = newMUW1.getMUWKindInt();
					// Kinds 4, 5, 6 and 11 count as fixed. Once the flag is true it stays true,
					// because the else branch sets it again.
					boolean fixedKindMUW = (muwKind == 4 || muwKind == 6 ||
							muwKind == 5 || muwKind == 11
							);
					
					// Check if the MUW is Fixed
					if(fixedKindMUW)
					{
						// Keep track
						getInstance().setContainsFixedType(true);

					}
					else if(getInstance().m_containsFixed)
					{
						// Keep track
						getInstance().setContainsFixedType(true);
					}

					getInstance().addMUW(newMUW1 , false);
					//Add the trip to RMobile Pay when a new MUW is added to the manifest
					NotifyRMPay.addTrip(newMUW1.getId(), newMUW1.getAddressOneDO());
					stringTellingDriverWhatHasHappened = getGenericAlertString("Addition",
							newMUW1);
					if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
						RMLogger.getInstance().log(MUW_RecordManager.class, stringTellingDriverWhatHasHappened , 256L);
					}
				} else { // we already have this MUW id and kind in the db, so that means it's likely to be an update or a cancellation
					RMLogger.getInstance().f(MUW_RecordManager.class, "MUW id did exist, so this is an update of some sort...details of the existing muw:  " + origMUW.toString() + " and the current manifest table size is: " + getInstance().getMUWTableSize());
					// Edits below go to this copy, so the stored MUW is untouched until addMUW
					// replaces it.
					origMUW = new ManifestUnitOfWorkDO(MainAnchorPoint.getAnchor(), origMUW); //copy origMUW

					//First check is for a NOSHOW case.
					if (newMUW1.getAddressOneDO().getStatus() == 3) {
						RMLogger.getInstance().f(MUW_RecordManager.class, "... the MUW is a NOSHOW or NOSHOW undo.");
						//if the original MUW's pickup has already started and this is not a forced update, reject it.

						if ((origMUW.getAddressOneDO().getStatus() == 0 || origMUW.getAddressOneDO().getStatus() == 1) ||
							    ((newFlags & 0x10) != 0)) {
									origMUW.getAddressOneDO().setStatus(newMUW1.getAddressOneDO().getStatus());
									if (isMeaningfulFieldValueChange(origMUW.getAddressOneDO().getStopTime(), newMUW1.getAddressOneDO().getStopTime()))
                                    {
										origMUW.getAddressOneDO().setStopTime(newMUW1.getAddressOneDO().getStopTime());
									}

									// Both parts take the incoming pickup's status.
									origMUW.getAddressTwoDO().setStatus(newMUW1.getAddressOneDO().getStatus());
									if (isMeaningfulFieldValueChange(origMUW.getAddressTwoDO().getStopTime(), newMUW1.getAddressTwoDO().getStopTime()))
                                    {
										origMUW.getAddressTwoDO().setStopTime(newMUW1.getAddressTwoDO().getStopTime());
									}

									if( ( RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ) {
										RMLogger.getInstance().log(MUW_RecordManager.class, "Updating data-store to reflect new status." , 256L);
									}

									if (((newFlags & 8) != 0 && (newFlags & 4) == 0) ||
											((newFlags & 8) == 0 && (newFlags & 4) != 0)) {
										origMUW.setRenderState(8);
									}
									getInstance().addMUW( origMUW , false);
						} else {
                            if( ( RMLogger.getInstance().getLogFlags() & 2L) != 0 ) {
                                RMLogger.getInstance().log(MUW_RecordManager.class, "Rejecting attempt to noshow an in-progress MUW. " , 2L);
                            }
                            // The server receives detail 16 for the rejected noshow.
                            enqueueMUWResponseMessage(newMUW1, 16);
                            stringTellingDriverWhatHasHappened +=
                                    " was attempted and failed for in-progress " + origMUW.getKindString() + ".";
						}
						boolean isNoshow = (newMUW1.getAddressOneDO().getStatus() == 3);
						stringTellingDriverWhatHasHappened =  "Noshow of " + origMUW.getColloquialName() + " (" + origMUW.getColloquialTimeRange() + ")" + (stringTellingDriverWhatHasHappened.length() != 0 ? stringTellingDriverWhatHasHappened : "\n"+(isNoshow ? "completed" : "canceled" ));
                    } else { //Otherwise, Update the MUW.

						if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
							RMLogger.getInstance().log(MUW_RecordManager.class, "... the MUW is an UPDATE.", 256L );
						}

						int updateRejectDetail = 0;

						int oldFlags = origMUW.getFlags();


						// Any bit of 0xf00 on either the old or the new flags marks the flag pair
						// as both requested and applied (4 and 8), although no flags are copied
						// here.
						if (((oldFlags & 0xf00) != 0) ||
								((newFlags & 0xf00) != 0)) {

							updateRejectDetail |= 4;

							if( ( RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ) {

								RMLogger.getInstance().log(MUW_RecordManager.class, "updating flag for optional stop: " +
										(oldFlags & 0xfe0) + " to " +
										(newFlags & 0xfe0) + ".", 256L);
							}
							updateRejectDetail |= 8;
						}

						//force update of the stateful flags
						if( ( ( newFlags & 0x10) != 0 ) &&
								( ( newFlags &  0xfe0 ) != ( oldFlags & 0xfe0 ) ) ) {
							updateRejectDetail |= 4;
							if( ( RMLogger.getInstance().getLogFlags() & 0x100L) != 0 ) {
								RMLogger.getInstance().log(MUW_RecordManager.class, "Force-updating the MUW stateful flags from " + (oldFlags & 0xfe0) + " to " + (newFlags & 0xfe0) + ".", 256L);
							}
							// Only bits 0xfe0 are taken from the new flags; all other bits are
							// kept. Example: old 0x123, new 0x040 gives 0x003 | 0x040 = 0x043.
							origMUW.setFlags( ( ( oldFlags & (~0xfe0) ) |
									( newFlags & 0xfe0 ) ) );
							updateRejectDetail |= 8;
						}


						AddressDO newAddrOne = newMUW1.getAddressOneDO();
						AddressDO oldAddrOne = origMUW.getAddressOneDO();
						CustomerDO newCustomer = newMUW1.getCustomerDO();
						CustomerDO oldCustomer = origMUW.getCustomerDO();

						if( //meaningful update of part 1
								oldAddrOne.isMeaningfulUpdate(newAddrOne)  ||
								//meaningful update of customer or passenger info
								oldCustomer.isMeaningfulUpdate(newCustomer)||

								(newMUW1.isNumAttendantsPresent() && (newMUW1.getNumAttendants() != origMUW.getNumAttendants())) ||

								(newMUW1.isNumGuestsPresent() && (newMUW1.getNumGuests() != origMUW.getNumGuests())) ||

								(newMUW1.isNumSvcAnimalsPresent() && (newMUW1.getNumSvcAnimals() != origMUW.getNumSvcAnimals())) ||
								//if the payment is not tied to part 2 and there is a meaningful update to the payment info
								(( ( origMUW.getFlags() & 0x20 ) == 0 ) &&
								( isMeaningfulFieldValueChange( origMUW.getPaymentType() , newMUW1.getPaymentType() ) ||
										isMeaningfulFieldValueChange( origMUW.getPaymentAmount() , newMUW1.getPaymentAmount() ) ) )
								)  {
							updateRejectDetail |= 0x10;
							// Part-1 data is applied only while the pickup status is 0 or the
							// update is forced. Otherwise the part is marked in progress.
							if( oldAddrOne.getStatus() == 0 || ( newFlags & 0x10 ) != 0) {
								oldAddrOne.doUpdateOfFieldsWhichAreProvided(newAddrOne);
								oldCustomer.doUpdateOfFieldsWhichAreProvided(newCustomer);

								if (newMUW1.isNumAttendantsPresent())
									origMUW.setNumAttendants(newMUW1.getNumAttendants());
								if (newMUW1.isNumGuestsPresent())
									origMUW.setNumGuests(newMUW1.getNumGuests());
								if (newMUW1.isNumSvcAnimalsPresent())
									origMUW.setNumSvcAnimals(newMUW1.getNumSvcAnimals());


								// Bit 0x20 of the MUW flags decides which part owns payment: clear
								// here for part 1, set in the part-2 block. Payment is therefore
								// written at most once. Empty incoming values leave stored ones
								// unchanged.
								if( ( origMUW.getFlags() & 0x20 ) == 0 ) {
									if( newMUW1.getPaymentType().length() != 0 ) {
										origMUW.setPaymentType( StringHelpers.strButConvertBlankToEmpty( newMUW1.getPaymentType() ) );
									}
									if( newMUW1.getPaymentAmount().length() != 0 ) {
										origMUW.setPaymentAmount( StringHelpers.strButConvertBlankToEmpty( newMUW1.getPaymentAmount() ) );
									}
								}
								if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
									RMLogger.getInstance().log(MUW_RecordManager.class, "Updating addrOne-protected info in MUW." ,
											256L);
								}
								updateRejectDetail |= 0x20;
							} else {
								if( ( RMLogger.getInstance().getLogFlags() & 0x100L  ) != 0 ) {
									RMLogger.getInstance().log(MUW_RecordManager.class, "NOT updating addrOne-protected info in MUW." , 256L);
								}
								//part 1 is in progress and the update is not forced: mark it and clear the update flag.
								updateRejectDetail = 1;
								newFlags &= ~8;
							}
						}

						AddressDO newAddrTwo = newMUW1.getAddressTwoDO();
						AddressDO oldAddrTwo = origMUW.getAddressTwoDO();

						if( //meaningful update of part 2
								(oldAddrTwo.isMeaningfulUpdate(newAddrTwo) ||
								//if the payment is tied to part 2 and there is a meaningful update to the payment info
								(( ( origMUW.getFlags() & 0x20 ) != 0 ) &&
										( ( isMeaningfulFieldValueChange( origMUW.getPaymentType() , newMUW1.getPaymentType() ) ||
												isMeaningfulFieldValueChange( origMUW.getPaymentAmount() , newMUW1.getPaymentAmount() ) ) ) ) ) ) {
									updateRejectDetail |= 0x40;
									//if the status is  still unknown or it's a forced update....
									if( oldAddrTwo.getStatus() == 0 || ( newFlags & 0x10 ) != 0 ) {
										oldAddrTwo.doUpdateOfFieldsWhichAreProvided(newAddrTwo);

										if( ( origMUW.getFlags() & 0x20 ) != 0 ) {
											if( newMUW1.getPaymentType().length() != 0 ) {
												origMUW.setPaymentType( StringHelpers.strButConvertBlankToEmpty( newMUW1.getPaymentType() ) );
											}
											if( newMUW1.getPaymentAmount().length() != 0 ) {
												origMUW.setPaymentAmount( StringHelpers.strButConvertBlankToEmpty( newMUW1.getPaymentAmount() ) );
											}
										}
										if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
											RMLogger.getInstance().log(MUW_RecordManager.class, "Updating addrTwo-protected info in MUW." ,
													256L);
										}
										updateRejectDetail |= 0x80;
									} else {
										if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
											RMLogger.getInstance().log(MUW_RecordManager.class, "NOT updating addrTwo-protected info in MUW." , 256L);
										}
									}
								}

						// if the common data has changed, update that.
						if( StringHelpers.isMeaningfulFieldValueChange( origMUW.m_Comments , newMUW1.m_Comments ) || isMeaningfulFieldValueChange(
								origMUW.getFundingSource(), newMUW1.getFundingSource() ) ||
								isMeaningfulFieldValueChange( origMUW.m_ApptTime , newMUW1.m_ApptTime ) ) {
							// Comments, funding source and appointment time share the 4/8 pair
							// with the flags. Each is copied only when the incoming value is
							// non-empty.
							updateRejectDetail |= 4;
							if( newMUW1.m_Comments.length( ) != 0 ) {
								origMUW.m_Comments = StringHelpers.strButConvertBlankToEmpty( newMUW1.m_Comments );
							}
							if( newMUW1.getFundingSource( ).length( ) != 0 ) {
								origMUW.setFundingSource(StringHelpers.strButConvertBlankToEmpty(newMUW1.getFundingSource()));
							}
							if( newMUW1.m_ApptTime.length( ) != 0 ) {
								origMUW.m_ApptTime = StringHelpers.strButConvertBlankToEmpty( newMUW1.m_ApptTime );
							}
							if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
								RMLogger.getInstance().log(MUW_RecordManager.class, "Updating common info in MUW." , 256L);
							}
							updateRejectDetail |= 8;
						}


						boolean mustUpdateDataStore = false;

						// An update is accepted only when bit 1 is clear and no part has its
						// requested bit without its applied bit: 4 without 8, 0x10 without 0x20,
						// or 0x40 without 0x80. For example, 0x30 passes, while 0x10 alone, or any
						// value with bit 1, goes to the reject path.
						if( ( updateRejectDetail & 0xc ) != 4 && ( updateRejectDetail & 0x30 ) != 16 &&
								( updateRejectDetail & 0xc0 ) != 64 && ( updateRejectDetail & 1 ) == 0 ) {
							// Inside the accepted path, this is true only when no pair is fully
							// set, meaning nothing was applied. The MUW still flows to the store
							// either way.
							if( ( updateRejectDetail & 0xc ) != 12 && ( updateRejectDetail & 0x30 ) != 48 &&
									( updateRejectDetail & 0xc0 ) != 192 ) {
								if( origMUW.getRenderState() == 8 ) {
									if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
										RMLogger.getInstance().log(MUW_RecordManager.class, "Adding a previously removed MUW" , 256L);
									}
									if (((newFlags & 8) != 0 && (newFlags & 4) == 0) ||
											((newFlags & 8) == 0 && (newFlags & 4) != 0)) {
										origMUW.setRenderState(1);
									}
									mustUpdateDataStore = true;
								} else {
									if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
										RMLogger.getInstance().log(MUW_RecordManager.class, "Update MUW was a no-op.... but still letting it flow through and updating muw-store." , 256L);
									}
									mustUpdateDataStore = true;
								}
							} else {
								// At least one requested/applied pair is fully set, so the store
								// is updated.
								mustUpdateDataStore = true;
							}
						} else {
							// Rejected or partial. When part 1 is in progress and untouched but
							// part 2 was applied (for example detail 0xC1), the alert bit is
							// turned back on and the old pickup is placed into the incoming MUW
							// before it is stored.
							boolean isInProgress = ( updateRejectDetail & 1 ) == 1;
							boolean isNotLegOneUpdate = ( updateRejectDetail & 0x20 ) != 32;
							boolean isLegTwoUpdate = ( updateRejectDetail & 0x80 ) == 128;
							if( isInProgress && isNotLegOneUpdate && isLegTwoUpdate ) {
								newFlags |= 8;
								newMUW1.setAddressOneDO( oldAddrOne );
							}
							// The server receives the detail bits in every rejected or partial
							// case.
							enqueueMUWResponseMessage( newMUW1, updateRejectDetail );
							// If no pair was fully applied, the change counts as failed and
							// nothing is stored. Otherwise it is partial and mustUpdateDataStore
							// is set.
							if( ( updateRejectDetail & 0xc ) != 12 && ( updateRejectDetail & 0x30 ) != 48 &&
									( updateRejectDetail & 0xc0 ) != 192 ) {
								stringTellingDriverWhatHasHappened  += " was attempted and failed for in-progress " + origMUW.getKindString() + ".";
							} else {
								stringTellingDriverWhatHasHappened  += " was partially applied to in-progress " + origMUW.getKindString() + ".";
								mustUpdateDataStore = true;
							}
						}

						getInstance().getMUW(newMUW1.getMUWKey());

						stringTellingDriverWhatHasHappened = getGenericAlertString("Update",
								newMUW1) + stringTellingDriverWhatHasHappened;

						if( mustUpdateDataStore ) {
							if( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
								RMLogger.getInstance().log(MUW_RecordManager.class, "Update the MUW information in the data-store." ,256L);
							}
							if (((newFlags & 8) != 0 && (newFlags & 4) == 0) ||
									((newFlags & 8) == 0 && (newFlags & 4) != 0)) {
								newMUW1.setRenderState(4);

							}
							getInstance().addMUW( newMUW1 , false);
						}

					}
				}
			}
			//If some items are invisible and this MUW is entirely invisible, do not alert the driver.
			setManifestVisibility();
			// When visibility is restricted and some active endpoints are hidden, a MUW whose
			// endpoints are all hidden raises no alert. Otherwise the table selection moves to the
			// top.
			boolean b_itemsAreInvisible = countCurVisibleStops() < getInstance().getActiveTreeSize();
			if( b_itemsAreInvisible && newMUW1.isAllInvisible() ) {
				newFlags &= ~8;
			} else {
				ManifestTable.getInstance().setSelectedIndex(0);
			}
			// Bit 8 decides whether the driver sees an alert and hears a beep.
			if( ( newFlags & 8 ) != 0 ) {
				AlertController.getInstance().addToTail( new Alert( "Manifest Update", stringTellingDriverWhatHasHappened ) );
				MainAnchorPoint.getAnchor().getRMMobileActivity().playBeep();
			}
		} catch (Exception e) {
			// Any exception ends processing and is only logged. Store changes already made stay in
			// place.
			if( ( RMLogger.getInstance().getLogFlags() & 8L) != 0 ) {
				RMLogger.getInstance().log(MUW_RecordManager.class, "Error processing muw update: " + e.getMessage() + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
			}
		}
	}

	/**
	 * Reevaluation of the manifest table, in order to limit the number which are visible to the operator.
	 *
	 * @return	whether the visible count does not exceed the active tree size; false if visibility is not restricted.
	 */
	static synchronized public boolean setManifestVisibility() {
		if( MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isVisibleManifestRestricted() ) {
			int maxManifestVis = MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().getMaxNumManifestItemsVisible();
			int numManifestItemsVisible = setVisibileItems( maxManifestVis );
			clearColorOfInvisibleEndPts();
			// True when the number made visible does not exceed the active tree size.
			return numManifestItemsVisible <= getInstance().getActiveTreeSize() ;
		}
		return false;
	}

	/**
	 * Count the visible endpoints in the active tree; when visibility is not restricted, all are made visible.
	 */
	static public int countCurVisibleStops(  ) {
		synchronized( MUW_RecordManager.class ) {
			int count_visible = 0;
			Vector allEndPoints = getInstance().getOrderedActiveEndPoints();
			for( int i = 0; i < allEndPoints.size(); i++ ) {
				AddressDO endPoint = (AddressDO)allEndPoints.elementAt(i);

				// When visibility is unrestricted, counting also marks every endpoint visible.
				if( MainAnchorPoint.getAnchor().getConfigData().getLogonResponse().isVisibleManifestRestricted() ) {
					if( endPoint.getVisibilityState() == 1 ) {
						++count_visible;
					}
				} else {
					endPoint.setVisibilityState( 1 );
					++count_visible;
				}
			}
			return count_visible;
		}
	}

	/**
	 * Hides all active endpoints, then makes the first ones visible (with their nearby endpoints when grouping is on).
	 *
	 * @param num_MaxVisibleItems - the number of leading endpoints to make visible.
	 * @return	the number of endpoints made visible.
	 */
	static public int setVisibileItems(int num_MaxVisibleItems) {
		Vector allEndPoints = getInstance().getOrderedActiveEndPoints();
		int count_newVisItems = 0;
		boolean groupingOn = MainAnchorPoint.getAnchor().getConfigData().isGroupingEnabled();
		int lastEndpointIndex = allEndPoints.size();

		//set all endpoints invisible.
		for( int i = 0; i < lastEndpointIndex; i++ ) {
			AddressDO endPoint = (AddressDO)allEndPoints.elementAt(i);
			endPoint.setVisibilityState( 2 );
		}
		//now set the items visible until the count num_MaxVisibleItems is hit.
		for( int i = 0; i < num_MaxVisibleItems && i < lastEndpointIndex; i++ ) {
			AddressDO checkingEndPoint = (AddressDO)allEndPoints.elementAt(i);
			if( checkingEndPoint.getVisibilityState() != 1 ) {
				checkingEndPoint.setVisibilityState( 1 );
				++count_newVisItems;
				if( groupingOn ) {
					MUW_RecordManager singleton = MUW_RecordManager.getInstance();
					ManifestUnitOfWorkDO checkingMUW = singleton.getMUW( checkingEndPoint.getMUWkey() );
					// Grouped neighbours are added on top of the limit. Example: limit 2, with one
					// neighbour of the first endpoint, returns 3.
					Vector<AddressDO> nearbyEnpoints = ManifestTable.getInstance().getNearbyEndPoints( checkingEndPoint, checkingMUW, i );
					for( int j = 0; j < nearbyEnpoints.size(); j++ ) {
						AddressDO endPoint = nearbyEnpoints.elementAt(j);
						if( endPoint.getVisibilityState() != 1 ) {

							endPoint.setVisibilityState( 1 );
							++count_newVisItems;
						}
					}
				}
			}
		}
		return count_newVisItems;
	}

	/**
	 * Updates the color of non-canceled MUWs whose endpoints are all invisible.
	 */
	public static void clearColorOfInvisibleEndPts() {

		Vector allEndPoints = getInstance().getOrderedActiveEndPoints();
		MUW_RecordManager singleton = MUW_RecordManager.getInstance();
		MainAnchorPoint.getAnchor().getConfigData().isGroupingEnabled();

		int lastEndpointIndex = allEndPoints.size();

		for( int i = 0; i < lastEndpointIndex; i++ ) {
			AddressDO checkingEndPoint = (AddressDO)allEndPoints.elementAt( i );
			// A MUW with two hidden endpoints may have its color updated twice.
			if( checkingEndPoint.getVisibilityState() == 2 ) {
				ManifestUnitOfWorkDO checkingMUW = singleton.getMUW( checkingEndPoint.getMUWkey() );
				int muwRenderState = checkingMUW.getRenderState();
				if( muwRenderState != 2 &&
						checkingMUW.isAllInvisible() ) {
					UIController.updateColor( checkingMUW.getMUWKey() );
				}
			}
		}
	}


	/**
	 * Builds the text of the alert shown to the driver for a MUW change.
	 *
	 * @param action the kind of change, e.g. "Addition"
	 * @param muwInfo the affected MUW
	 * @return string format.
	 */
	public static String getGenericAlertString(String action, ManifestUnitOfWorkDO muwInfo) {

		StringBuffer dialogStringBuf = new StringBuffer();

		String addressOne = null;
		String addressTwo = null;

		// Each section has its own try, so a failure in one still leaves the text built by the
		// others. If the common name cannot be read, addressOne stays null and no pickup address
		// is printed.
		try {
			addressOne = muwInfo.getAddressOneDO().getCommonName();
			if (addressOne.length() == 0)
				addressOne = muwInfo.getAddressOneDO().getAddrLine1() + " " + muwInfo.getAddressOneDO().getAddrLine2();
		} catch (Exception e) {
			// Ok... do nothing.
		}

		try {
			addressTwo = muwInfo.getAddressTwoDO().getCommonName();
			if (addressTwo.length() == 0)
				addressTwo = muwInfo.getAddressTwoDO().getAddrLine1() + " " + muwInfo.getAddressTwoDO().getAddrLine2();
		} catch (Exception e) {
			// Ok... do nothing.
		}
		try {
			if (muwInfo.getColloquialName() == null || muwInfo.getColloquialName().equals("") || muwInfo.getColloquialName().equals(" "))
			{
				// A blank colloquial name gives the action alone on its own line.
				dialogStringBuf.append(action + "\n");
			}
			else
			{
				dialogStringBuf.append(action + " of " + muwInfo.getColloquialName());
			}

			//show the time range so multiple trips for one passenger can be told apart
			if (muwInfo.getColloquialTimeRange() != null) {
				dialogStringBuf.append(" (" + muwInfo.getColloquialTimeRange() + "):");
			}
			dialogStringBuf.append("\n");

		} catch (Exception e) {
			// Ok... do nothing.
		}
		try {
			if( muwInfo.getCustomerDO() != null &&
					!( muwInfo.getCustomerDO().getName() == null || muwInfo.getCustomerDO().getName().equals("") || muwInfo.getCustomerDO().getName().equals(" ") )) {
				dialogStringBuf.append(muwInfo.getCustomerDO().getName());
				if ( muwInfo.getCustomerDO().getFormattedPhoneNum() == null || muwInfo.getCustomerDO().getFormattedPhoneNum().equals("") || muwInfo.getCustomerDO().getFormattedPhoneNum().equals(" ") ) {
					dialogStringBuf.append( "\n" );
				} else {
					dialogStringBuf.append(" @ " + muwInfo.getCustomerDO().getFormattedPhoneNum() + "\n");
				}
			}
		} catch (Exception e) {
			// Ok... do nothing.
		}
		try {
			if (muwInfo.getAddressOneDO() != null) {
				if (muwInfo.getAddressOneDO().getFormattedStopTime() == null || muwInfo.getAddressOneDO().getFormattedStopTime().equals("") || muwInfo.getAddressOneDO().getFormattedStopTime().equals(" ")) {
					//Nothing to do here, the provided string contained no useful information.
				} else {
					dialogStringBuf.append(muwInfo.getAddressOneDO().getFormattedStopTime());
					//If an address follows, separate it with '@'; otherwise terminate the line.
					if (addressOne != null)
						dialogStringBuf.append(" @ ");
					else
						dialogStringBuf.append("\n");
				}

				if (addressOne != null) {
					dialogStringBuf.append(addressOne);
					dialogStringBuf.append("\n");
				}
			}
		} catch ( Exception E ) {
			// Ok... do nothing.
		}
		try {
			if (muwInfo.getAddressTwoDO() != null) {
				//Part 2 works just the same as Part 1.
				if (muwInfo.getAddressTwoDO().getFormattedStopTime() == null || muwInfo.getAddressTwoDO().getFormattedStopTime().equals("") || muwInfo.getAddressTwoDO().getFormattedStopTime().equals(" ")) {
					//Null or blank, no more to do...
				} else {
					dialogStringBuf.append(muwInfo.getAddressTwoDO().getFormattedStopTime());
					if (addressTwo != null)
						dialogStringBuf.append(" @ ");
					else
						dialogStringBuf.append("\n");

				}

				if ( addressTwo != null ) {
					dialogStringBuf.append(addressTwo);
					dialogStringBuf.append("\n");
				}
			}
		} catch ( Exception e ) {
			// Ok... do nothing.
		}

		String retVal = dialogStringBuf.toString();
		if( retVal != null ) {
			return retVal;
		} else {
			return "";
		}
	}

	/**
	 * Enqueues a manifest response message for the given MUW into the outbound message manager.
	 * @param muw - the muw which was operated upon.
	 * @param muwPartsUpdated - bitmask representing the parts of the muw which were updated.
	 */
	private static void enqueueMUWResponseMessage( ManifestUnitOfWorkDO muw , int muwPartsUpdated ) {
		String deviceId = MainAnchorPoint.getAnchor().getConfigData().getDeviceID();

		// A null device id means nothing is sent, only logged. An empty id is still sent.
		if( deviceId != null ) {
			if( ( RMLogger.getInstance().getLogFlags( ) & 0x100L ) != 0 ) {
				RMLogger.getInstance().log(MUW_RecordManager.class, "About to create ManifestRejectInfo " , 256L );
			}

			ManifestRejectInfo rejectInfo = new ManifestRejectInfo( MainAnchorPoint.getAnchor(), muw, muwPartsUpdated );
			if( ( RMLogger.getInstance().getLogFlags( ) & 2L ) != 0 ) {
				RMLogger.getInstance().log(MUW_RecordManager.class, "ManifestRejectInfo created" , 2L);
			}

			HeaderInfo headerInfo = new HeaderInfo( deviceId, 5, MessageFormatter.getNextMessageTag( ), true );

			if( ( RMLogger.getInstance().getLogFlags( ) & 2L ) != 0 ) {
				RMLogger.getInstance().log(MUW_RecordManager.class, "HeaderInfo created" , 2L);
			}

			// -- Grab the GPS Info (if any), for providing GPS info to the server.
			GPSInfo o_gpsInfo = (GPSManager.getLatestGPS()) ;
			if( o_gpsInfo != null ) {
				if( ( RMLogger.getInstance().getLogFlags( ) & 0x200L ) != 0 ) {
					RMLogger.getInstance().log(MUW_RecordManager.class, "enqueuMUWResponseMessage - gpsInfo: " + o_gpsInfo.toString( ), 512L);
				}
			} else {
				if( ( RMLogger.getInstance().getLogFlags( ) & 0x200L ) != 0 ) {
					RMLogger.getInstance().log(MUW_RecordManager.class, "enqueuMUWResponseMessage - gpsInfo is null" , 512L);
				}
			}

			ManifestResponseMessage respMsg = new ManifestResponseMessage( headerInfo, rejectInfo, o_gpsInfo) ;

			if( ( RMLogger.getInstance().getLogFlags( ) & 2L ) != 0 ) {
				RMLogger.getInstance().log(MUW_RecordManager.class, "ManifestResponseMessage created" , 2L);
			}

			// Only WirelessClientException is handled here. Other exceptions reach the caller, and
			// insertManifestRecord's handler logs them.
			try {
				MainAnchorPoint.getAnchor().getOutboundMsgMgr().enqueueOutboundMsg(respMsg, false);
			} catch (WirelessClientException e) {
				if( ( RMLogger.getInstance().getLogFlags() & 8L ) != 0 ) {
					RMLogger.getInstance().log(MUW_RecordManager.class, "Unable to send message. \n" + UsefulTools.getExceptionStackTrace(e) , 8L );
				}
				return;
			}
		} else {
			if( ( RMLogger.getInstance().getLogFlags() & 8L ) != 0 ) {
				//the client config is damaged, don't do server stuff.
				RMLogger.getInstance().log(MUW_RecordManager.class, "Unable to queue ManifestResponseMessage - deviceId is null; configData has not been initialized." , 8L );
			}
		}
	}

	/**
	 * A change is meaningful when the new value is non-empty, differs from the old one,
	 * and is not a single blank replacing an empty value.
	 */
	public static boolean isMeaningfulFieldValueChange(String oldValue, String newValue) {
		// Precondition: newValue must be non-null, and oldValue must be non-null whenever newValue
		// is non-empty and different. Examples: ("", " ") gives false, ("abc", " ") gives true,
		// ("abc", "") gives false, ("a", "b") gives true.
		return newValue.length() != 0 && !newValue.equals(oldValue) && (oldValue.length() != 0 || !newValue.equals(" "));
	}

	/**
	 * 1L << 38 = 274,877,906,944.
	 */
	public static final long SEARCH_ACTIVE = (long) 1 << 38;

	/**
	 * 1L << 39 = 549,755,813,888.
	 */
	public static final long SEARCH_HISTORY = (long) 1 << 39;

	/**
	 * Bits 36–39, which include both the active and history bits.
	 */
	public static final long SEARCH_ALL = 0xF000000000L;

	public String getSavedDriverIDforTrip( ) {
		return m_savedDriverIDforTrip;
	}

    /**
     * Sets the saved driver id for the trip.
     * @param savedDriverIDforTrip the driver id.
     */
	public synchronized  void setSavedDriverIDforTrip( String savedDriverIDforTrip ) {
		m_savedDriverIDforTrip = savedDriverIDforTrip;
	}

    /**
     * Remove Canceled MUW from the manifest list.
     */
	public void removeCanceledMUWFromManifestList()
	{
		Vector listOfActiveMUWS = m_treeOfActiveEndPoints.getOrderedVectorOfObjects();
		if (listOfActiveMUWS != null)
		{
			for(Object muwObj : listOfActiveMUWS)
			{
				// An endpoint vector can list one MUW twice. After the first removal, the lookup
				// returns null, which the null check skips.
				ManifestUnitOfWorkDO nextMUW = getMUW(((AddressDO)muwObj).getMUWkey());
				if (nextMUW != null)
				{
					if (nextMUW.getRenderState() == 8)
					{
						removeMUW(nextMUW.getMUWKey());
					}
				}
			}
		}
		//Notify RMPay after trips are cancelled.
		int notificationBit = 0;

		// Combined notification value 0x11. It is sent even when nothing was removed.
		notificationBit |= 0x1;
		notificationBit |= 0x10;


		MainAnchorPoint.getAnchor().notifyDemandRmpay(notificationBit);



	}


    /**
     *
     * @return True if the next stop in the manifest is a cancelled muw
     */
	public boolean isNextMUWRed()
	{
		// Precondition: the active tree is non-empty and its first endpoint's MUW is stored.
		// Otherwise this throws.
		return getMUW(((AddressDO) m_treeOfActiveEndPoints.getOrderedVectorOfObjects().firstElement()).getMUWkey()).getRenderState() == 8;
	}

	public List<ManifestUnitOfWorkDO> getListOfBeaconMUWs() {
		return m_listOfBeaconMUWs;
	}

	public void addToActiveBeaconList(String stopID, String beaconID) {
		m_listOfActiveBeacons.put(stopID, beaconID);
	}

	public HashMap<String,String> getActiveBeaconList() {
		// Returns the live map, so caller changes alter this manager's state.
		return m_listOfActiveBeacons;
	}

	public void deleteFromActiveBeaconList(String key) {
		m_listOfActiveBeacons.remove(key);
	}

    /**
     * Get the list of nearby endpoints
     * @return ArrayList of nearby endpoints
     */
	public ArrayList<AddressDO> getNearbyEndpoints() {
		// Null until setNearbyEndpoints is called.
		return m_nearbyEndpoints;
	}

	public void setNearbyEndpoints(ArrayList<AddressDO> nearbyEndpoints) {
		m_nearbyEndpoints = nearbyEndpoints;
	}

	public HashMap<Integer, Run> getListOfRuns() {
		// Created on first request, so callers never get null.
		if(m_listOfRuns == null)
		{
			m_listOfRuns = new HashMap<>();
		}

		return m_listOfRuns;
	}



	public static ManifestUnitOfWorkDO mapToRoute(ManifestUnitOfWorkDO muw){
		/*
		 * Confirm that the fixed route config is turned on
		 */
		if(!MainAnchorPoint.getAnchor().getConfigData().isNotifyRMDPFixedEnabled()){
			RMLogger.getInstance().f(getInstance(), "Fixed not enabled...");
			return muw;
		}

		/*
		 * Ok fixed has been enabled.. check and see if the muw
		 * is a 'run' muw
		 */
		if(muw.isFixedRouteRun()){
			getInstance().getListOfRuns().put(muw.getId(), new Run(muw));
			RMLogger.getInstance().f(getInstance(), "adding run --" + muw.simpleToString());
		}else if(muw.isFixedRouteMuw()){
			//Check for sort order--
			long addrTwoSort = muw.getAddressTwoDO().getSortOrder();
			int runId = -1;
			HashMap<Integer, Run> runs = getInstance().getListOfRuns();
			int runSize = runs.size();
			Set<Integer> runKeys = runs.keySet();
			// Iteration follows HashMap order, so with overlapping ranges the run chosen does not
			// depend on insertion order. With more than one run, bounds are exclusive on both
			// ends. With exactly one run, only the upper bound is checked. If nothing matches, the
			// MUW keeps its run id.
			for(Integer runKey : runKeys){
				Run run = runs.get(runKey);
				boolean checkForRun = false;
				boolean checkForRuns = ((runSize > 1) && (addrTwoSort > run.getSortMin() && addrTwoSort < run.getSortMax()));
				if(runSize == 1){
					checkForRun = addrTwoSort < run.getSortMax();
				}

				RMLogger.getInstance().f(getInstance(), "comparing " + addrTwoSort + " to " + run.getSortMin() + " and " + run.getSortMax());

				if(checkForRuns || checkForRun){
					runId = runKey;
					muw.setRunId(runId);
					RMLogger.getInstance().f(getInstance(), "adding muw --" + muw.simpleToString());
					return muw;
				}
			}
		}else if(muw.isRoute()){
			RMLogger.getInstance().f(getInstance(), "adding route --" + muw.simpleToString());
			try{
				// The vehicle id is parsed from the pickup's common name. A parse failure is
				// logged and the MUW is still returned.
				int vehId = muw.parseVehicleNumberFromName(muw.getAddressOneDO().getCommonName());
				MainAnchorPoint.getAnchor().setVehicleId(vehId);
			}catch(Exception e){
				RMLogger.getInstance().e(getInstance(), "failed to parse int: " + UsefulTools.getExceptionStackTrace(e));
			}
		}else{
			RMLogger.getInstance().f(getInstance(), "this isn't a muw that is registered - " + muw.isFixedRouteMuw() + "\n" + muw.toString());
		}
		return muw;
	}

	private class runThis extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... voids) {
			return null;
		}

		@Override
		protected void onPostExecute(Void aLong) {
			super.onPostExecute(aLong);
		}
	}
}
