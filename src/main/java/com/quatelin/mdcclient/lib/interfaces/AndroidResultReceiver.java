package com.quatelin.mdcclient.lib.interfaces;

import android.content.Intent;

/**
 * Receives the result of an activity started for a result, by request code
 * (RMMobileActivity.registerResultListener).
 */
public interface AndroidResultReceiver
{
	void receive(int requestCode, int resultCode, Intent data);
}
