package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.permanentstorage.mailmessages.AbstractMailMessageDO;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.events.SelectionListener;
import com.sun.lwuit.list.ListModel;

import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MailListModel - The model manages the list of messages needed to display a mail list.
 * This is currently a singleton and will currently be maintained for all views related to mail
 * display.  
 * 
 * Basic overview of the observers and how this plays with our current usage model: 
 * If a thread (from the mail popup) modifies it's message content, it can call notifyChanged on
 * the model. The model will then notify all its data changed listeners. The effected widget can 
 * then modify its data and repaint itself. The repainting should onlyt occur when the form is set for a call back
 * for dataChanged and that is attached to that form.
 *
 */
public class MailListModel implements ListModel {
	private CopyOnWriteArrayList<AbstractMailMessageDO> m_vMessages;
	private CopyOnWriteArrayList<DataChangedListener> m_DataChangedListeners;
	private CopyOnWriteArrayList<SelectionListener> m_SelectionListeners;
	
	private volatile int m_CurrentIndex;
	
	private static MailListModel m_Instance;
	private MailListModel() {
		super();
		synchronized (this) {
			m_vMessages = new CopyOnWriteArrayList<AbstractMailMessageDO>();
			m_CurrentIndex = 0;
			m_DataChangedListeners = new CopyOnWriteArrayList<DataChangedListener>();
			m_SelectionListeners = new CopyOnWriteArrayList<SelectionListener>();
		}
	}
	
	/**
	 * Every mail view shares this one instance.
	 */
	public static MailListModel getInstance() {
		if(m_Instance == null) {
			m_Instance = new MailListModel();
		}
		return m_Instance;
	}
	
	public boolean isEmpty() {
		return m_vMessages.isEmpty();
	}
	
	public int indexOf(Object oMsg) {
		return -1;
	}
	
	public boolean contains(AbstractMailMessageDO oMail) {
		return m_vMessages.contains(oMail);
	}
	
	public int indexOf(AbstractMailMessageDO oMail) {
		if(m_vMessages.contains(oMail)) {
			return m_vMessages.indexOf(oMail);
		} else {
			return -1;
		}
	}
	
	/**
	 * An out-of-range index gives null instead of throwing.
	 */
	public AbstractMailMessageDO getItemAt(int index) {
		if(index < m_vMessages.size() && index >= 0) {
			return m_vMessages.get(index);
		} else {
			return null;
		}
	}

	public int getSize() {
		return m_vMessages.size();
	}

	public int getSelectedIndex() {
		return m_CurrentIndex;
	}

	/**
	 * There is no range check, and listeners hear of it even when the selection is unchanged.
	 */
	public void setSelectedIndex(int iSelection) {
		int iPrev = m_CurrentIndex;
		m_CurrentIndex = iSelection;
		
		// Let anyone listening know we have changed our selection
		notifySelectionListeners(iPrev, iSelection);
	}
	
	/**
	 * A listener already registered is not added twice.
	 */
	public void addDataChangedListener(DataChangedListener oListener) {
		synchronized (this) {
			synchronized (m_DataChangedListeners) {
				if (!m_DataChangedListeners.contains(oListener))
					m_DataChangedListeners.add(oListener);
			}
		}
	}
	
	public void removeDataChangedListener(DataChangedListener oListener) {
		synchronized (m_DataChangedListeners){
			if (m_DataChangedListeners.contains(oListener))
				m_DataChangedListeners.remove(oListener);
		}
	}
	
	/**
	 * Returns a new Vector, so changing it leaves the registered listeners untouched.
	 */
	public Vector<DataChangedListener> getDataChangedListeners() {
		// List may have been modified while attempting to create array, try to create the array. 
	    DataChangedListener[] elements;
	    Vector<DataChangedListener> vReturn = new Vector<DataChangedListener>();
	    final int len = m_DataChangedListeners.size();
	    while (true) {
	      try {
	    	  elements = m_DataChangedListeners.toArray(new DataChangedListener[len]);
	        break;
	      } catch (ArrayIndexOutOfBoundsException e) {
	      }
	    }
	    
	    for (int i = 0; i < elements.length; i++) {
	    	vReturn.add(elements[i]);
	    }
		return vReturn;
	}

	public void addSelectionListener(SelectionListener oListener) {
		synchronized (m_SelectionListeners) {
			if (!m_SelectionListeners.contains(oListener))
				m_SelectionListeners.add(oListener);
		}
		
	}

	public void removeSelectionListener(SelectionListener oListener) {
		synchronized (m_SelectionListeners){
			if (m_SelectionListeners.contains(oListener))
				m_SelectionListeners.remove(oListener);
		}
		
	}

	public Vector<SelectionListener> getSelectionListeners() {
		// List may have been modified while attempting to create array, try to create the array. 
	    SelectionListener[] elements;
	    Vector<SelectionListener> vReturn = new Vector<SelectionListener>();
	    final int len = m_SelectionListeners.size();
	    while (true) {
	      try {
	        elements = m_SelectionListeners.toArray(new SelectionListener[len]);
	        break;
	      } catch (ArrayIndexOutOfBoundsException e) {
	      }
	    }
	    
	    for (int i = 0; i < elements.length; i++) {
	    	vReturn.add(elements[i]);
	    }
		return vReturn;
	}

	public void addItem(Object oMsg) {
		addItem((AbstractMailMessageDO)oMsg);
	}

	public void addItem(AbstractMailMessageDO oMail) {
		synchronized (m_vMessages) {
			m_vMessages.add(oMail);
			// ADDED reports the new last position, e.g. index 3 when the list grows from 3 to 4
			// messages.
			notifyObservers(DataChangedListener.ADDED, m_vMessages.size()-1);
		}
		
	}

	public void removeItem(int index) {
		synchronized (m_vMessages) {
			m_vMessages.remove(index);
			notifyObservers(DataChangedListener.REMOVED, index);
		}
	}
	
	/**
	 * The index is read before removal so listeners get the position the message held. A message
	 * not in the list still fires REMOVED with index -1.
	 */
	public void removeItem(AbstractMailMessageDO oMail) {
		synchronized (m_vMessages) {
			int index = m_vMessages.indexOf(oMail);
			m_vMessages.remove(oMail);
			notifyObservers(DataChangedListener.REMOVED, index);
		}
	}
	
	/**
	 * A message not in the list fires CHANGED with index -1.
	 */
	public void notifyChanged(AbstractMailMessageDO oMail) {
		synchronized (m_vMessages) {
			int index = m_vMessages.indexOf(oMail);
			notifyObservers(DataChangedListener.CHANGED, index);
		}
	}
	
	/**
	 * Listeners run on the calling thread while this list's lock is held, and from addItem or
	 * removeItem also while m_vMessages is locked.
	 */
	private void notifyObservers(int iEventId, int iIndex) {
	    final CopyOnWriteArrayList<DataChangedListener> m_List = m_DataChangedListeners;
        
        synchronized (m_DataChangedListeners) {
			if (m_List != null) {
				if (m_List.size() > 0) {
					for (DataChangedListener d : m_List)
						d.dataChanged(iEventId, iIndex);
				}
			}
		}
	}
	private void notifySelectionListeners(int iPrevIndex, int iNewIndex) {
	    final CopyOnWriteArrayList<SelectionListener> oSelectionListeners = m_SelectionListeners;
        
        synchronized (m_SelectionListeners) {
			if (oSelectionListeners != null) {
				if (oSelectionListeners.size() > 0) {
					for (SelectionListener sl : oSelectionListeners)
						sl.selectionChanged(iPrevIndex, iNewIndex);
				}
			}
		}
	}

	public int size() {
		synchronized(m_vMessages) {
			return m_vMessages.size();
		}
	}
	
	/**
	 * The message is marked read even when it is not in this model. Listeners hear of it only when
	 * it is.
	 */
	public void markMessageRead(AbstractMailMessageDO oMail) {
		if(oMail != null) {
			oMail.markAsRead();
		}
		
		if(m_vMessages.contains(oMail)) {
			notifyObservers(DataChangedListener.CHANGED, m_vMessages.indexOf(oMail));
		}
	}
	
	
	/**
	 * Null entries are skipped, and an empty list gives null.
	 */
	public AbstractMailMessageDO getFirst() {
		if(m_vMessages != null && !m_vMessages.isEmpty()) {
			for(AbstractMailMessageDO oMail : m_vMessages) {
				if(oMail != null) {
					return oMail;
				}
			}
		}
		return null;
	}
	

	/**
	 * Returns the last non-null entry, or null when there is none.
	 */
	public AbstractMailMessageDO getLast() {
		AbstractMailMessageDO oMail = null;
		if(m_vMessages != null && !m_vMessages.isEmpty()) {
			for(AbstractMailMessageDO mail : m_vMessages) {
				if(mail != null) {
					oMail = mail;
				}
			}
		}
		return oMail; 
	}

	public AbstractMailMessageDO getNext(AbstractMailMessageDO currentMail) {
		if(currentMail == null) {
			return null;
		}
		
		
		// Navigation needs more than one message, or the current one still in the list; an absent
		// current message in a one-item list gives null. For [A,B,C], getNext(B) is C and
		// getNext(C) wraps to A. If the current message is gone, iLocation is -1, the scan starts
		// at 0 and returns the first non-null message.
		if(m_vMessages.size() > 1 || m_vMessages.contains(currentMail)) { // With at most one element that isn't our current element there is nowhere to go.
			int iLocation = m_vMessages.indexOf(currentMail);
			
			//Sanity: iLocation will be -1 if we have a data change that caused us to remove the message we are currently on.
			//Sanity: we should have handled this case before calling this method, if we continue though, just loop through the entire list trying to find the next one.
			for(int i = Math.max(iLocation, 0); i < m_vMessages.size(); ++i) {
				if(m_vMessages.get(i) != null && i != iLocation) {
					return m_vMessages.get(i);
				}
			}
			
			// Nothing non-null follows the current position, so wrap to the start. When it is the
			// only non-null entry, this can be currentMail itself.
			return getFirst();
		} else {
			return null;
		}
	}

	public AbstractMailMessageDO getPrev(AbstractMailMessageDO currentMail) {
		if(currentMail == null) {
			return null;
		}
		
		// Mirror of getNext: for [A,B,C], getPrev(B) is A and getPrev(A) wraps to C. An absent
		// current message gives -1, so the loop never runs and the last non-null message is
		// returned.
		if(m_vMessages.size() > 1 || m_vMessages.contains(currentMail)) { // With at most one element that isn't our current element there is nowhere to go.
			int iLocation = m_vMessages.indexOf(currentMail);
			for(int i = iLocation; i >= 0; --i) {
				if(m_vMessages.get(i) != null && i != iLocation) {
					return m_vMessages.get(i);
				}
			}
			
			return getLast();
		} else {
			return null;
		}
	}

	public int getNumMessages() {
		if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) 
			RMLogger.getInstance().log(this, "m_vMessage.size(): ", 256L);

		if(m_vMessages != null) {
			return m_vMessages.size();
		}
		return 0;
	}

	public int getNumMessagesUnread() {
		if(m_vMessages != null && !m_vMessages.isEmpty()) {
			int cnt = 0;
			for(AbstractMailMessageDO oMail : m_vMessages) {
				if(oMail.isUnread()) {
					cnt++;
				}
			}
			return cnt;
		}
		return 0;
	}
}
