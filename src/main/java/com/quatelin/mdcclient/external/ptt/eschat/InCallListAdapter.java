/*
 * Presents a call's participants as list rows made of display names. setList stores the array and
 * rebuilds the row list, then calls onChanged on every registered observer. Count, item, emptiness
 * and name lookup read that row list under the same lock the rebuild holds, so a reader sees
 * either the old list or the new one, never a half-built one. SuperParticipant pairs a participant
 * with a talking flag, but rows are built from names only.
 */
package com.quatelin.mdcclient.external.ptt.eschat;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.quatelin.mdcclient.debug.RMLogger;
import com.milalia.eptt.core.common.Participant;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class InCallListAdapter implements ListAdapter
{
	private SuperParticipant[] m_List = null;
	private Vector<DataSetObserver> m_DataSetObservers = new Vector<DataSetObserver>();
	/**
	 * Holds one entry per slot of m_List, in the same order, so a row position also indexes the
	 * participant array.
	 */
	private LinkedList<Entry> m_Entries;
	
	public InCallListAdapter(SuperParticipant[] list)
	{
		setList(list);
	}
	
	@Override
	public boolean areAllItemsEnabled() 
	{
		return true;
	}

	private void buildEntries ()
	{
		synchronized (this)
		{
			// A new list is made before the null check, so a null array leaves zero rows instead
			// of the previous call's names.
			m_Entries = new LinkedList<Entry>(); 
			
			if (m_List != null)
			{
				for (SuperParticipant p : m_List)
				{
					Participant participent = null;
					
					Entry entry = new Entry();
						
					if (p != null)
						participent = p.getParticipant();
					
					if (participent != null)
					{	
						entry.m_Name = participent.name;
					}
					else
					{
						if ( (RMLogger.getInstance().getLogFlags() & 2L) != 0)
							RMLogger.getInstance().log(this, "Fail buildEntries: SuperParticipant: " + p, 2L);
						
						// A null slot, or a SuperParticipant without a participant, still gets a
						// row, which keeps positions lined up with m_List.
						entry.m_Name = "Pending...";
					}
					
					m_Entries.add(entry);
				}
				
			}
			
			// Observers are notified while the lock is held, after the new list is complete.
			for (Iterator<DataSetObserver> itr = m_DataSetObservers.iterator(); itr.hasNext(); )
			{
				//Notify each observer
				if ( (RMLogger.getInstance().getLogFlags() & 2L) != 0)
					RMLogger.getInstance().log(this, "Notify observer", 2L);
				
				itr.next().onChanged();
			}
		}
	}
	
	
	@Override
	public boolean isEnabled(int position)  
	{
		return true;
	}

	@Override
	public synchronized int getCount() 
	{
		return m_Entries == null ? 0 : m_Entries.size();
	}

	@Override
	public synchronized Object getItem(int position)
	{
		return m_Entries == null ? null : m_Entries.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return null;
	}
	
	public SuperParticipant[] getList()
	{
		return m_List;
	}
	
	public int getPosition(String name) 
	{
		synchronized (this)
		{
			int index = 0;
			
			// Linear scan that returns the first match, so with duplicate names such as two
			// "Pending..." rows the lower index wins; it returns -1 when no row matches.
			for (Iterator<Entry> iter = m_Entries.iterator(); iter.hasNext(); index++)
			{
				Entry entry = iter.next();
				if (entry.m_Name.equals(name))
					return index;
			}
		}
			
		return -1;
	}

	@Override
	public int getViewTypeCount() 
	{
		return 1;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}

	@Override
	public synchronized boolean isEmpty() 
	{
		return m_Entries == null || m_Entries.size() == 0;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) 
	{
		m_DataSetObservers.add(observer);
	}

	public void setList(SuperParticipant[] list) 
	{
		
		if ( (RMLogger.getInstance().getLogFlags() & 2L) != 0)
 			RMLogger.getInstance().log(this, "setList: " + (list != null ? list.length : "(null)") + " particiapnts", 2L);
		
		m_List = list;
		
		buildEntries();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) 
	{
		 m_DataSetObservers.remove(observer);
	}
	
	private static final class Entry
	{
		public String m_Name;
	}
	
	public static class SuperParticipant
	{
		private Participant m_Participant;
		
		/**
		 * Starts false, so only participants that are explicitly marked show as talking.
		 */
		private boolean m_Talking = false;
		
		public SuperParticipant( Participant participant)
		{
			m_Participant = participant;
		}
		
		public Participant getParticipant()
		{
			return m_Participant;
		}

		public boolean isTalking() 
		{
			return m_Talking;
		}

		public void setTalking(boolean talking) 
		{
			m_Talking = talking;
		}
	}
}
