package com.quatelin.mdcclient.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * A ResultReceiver handed to other apps; the results they send are passed to the Receiver set
 * with setReceiver (on the given Handler's thread). Results arriving without a receiver are
 * dropped.
 */
public class ResponseReceiver extends ResultReceiver
{
	private volatile Receiver m_Receiver;

	public ResponseReceiver(Handler handler)
	{
		super(handler);
	}

	public void setReceiver(Receiver receiver)
	{
		m_Receiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData)
	{
		Receiver r = m_Receiver;
		if (r != null)
			r.onReceiveResult(resultCode, resultData);
	}
}
