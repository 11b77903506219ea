// Stand-in for the LWUIT toolkit (com.sun.lwuit): the data and selection behind a List.
package com.sun.lwuit.list;

import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.events.SelectionListener;

import java.util.Vector;

/** Stock LWUIT plus getSelectionListeners, which this project's port adds. */
public interface ListModel
{
	Object getItemAt(int index);

	int getSize();

	int getSelectedIndex();

	/** Selects index; the selection listeners hear (old, new). */
	void setSelectedIndex(int index);

	void addDataChangedListener(DataChangedListener l);

	void removeDataChangedListener(DataChangedListener l);

	void addSelectionListener(SelectionListener l);

	void removeSelectionListener(SelectionListener l);

	/** The selection listeners now registered (a copy: changing it changes nothing). */
	Vector<SelectionListener> getSelectionListeners();

	void addItem(Object item);

	void removeItem(int index);
}
