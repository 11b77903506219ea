package com.quatelin.mdcclient.avm;

/**
 * Told when the vehicle adapter (WVA) has reported a new odometer value; the value itself is
 * already in MainAnchorPoint.getLastOdometer().
 */
public interface WVAListener
{
	void onOdometerChange();
}
