package com.quatelin.mdcclient.lib.interfaces;

import com.quatelin.mdcclient.lib.objects.AddressDO;

import java.util.Vector;

/** Told when the manifest store changes (MUW_RecordManager.registerChangeListener). */
public interface MUWChangeListener
{
	/**
	 * @param active the active end points in display order
	 * @param history the performed end points kept as history
	 */
	void onMUWStoreChanged(Vector<AddressDO> active, Vector<AddressDO> history);
}
