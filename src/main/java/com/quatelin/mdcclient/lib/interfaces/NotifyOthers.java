package com.quatelin.mdcclient.lib.interfaces;

import com.quatelin.mdcclient.lib.objects.AddressDO;

import java.util.ArrayList;

/**
 * Sends the driver's work to another app on the device (the pay app); MainAnchorPoint.notify and
 * notifyDemandRmpay pick the call by their bit flags.
 */
public interface NotifyOthers
{
	/** Sends the trips of the manifest. */
	void sendTrips();

	/** Sends the trips again. */
	void resendTrips();

	/** Starts a payment for one unit of work. */
	void sendCustomerTransaction(Object muw);

	/** Tells the other app that the driver logged in or out (bit 0x40 / 0x80). */
	void sendLoginStatus(int bit);

	/** Starts one payment for several nearby end points. */
	void groupArrive(ArrayList<AddressDO> nearbyEndpoints);

	/** Opens the link to the other app. */
	void initializeHHVConnection();
}
