package com.quatelin.mdcclient.receiver;

import android.os.Bundle;

/** Gets the results that another app sends back through a ResponseReceiver. */
public interface Receiver
{
	void onReceiveResult(int resultCode, Bundle resultData);
}
