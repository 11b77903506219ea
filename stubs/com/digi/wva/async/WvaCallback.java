// Stand-in for the Digi WVA library (vehicle bus adapter): the answer to a request to the WVA.
package com.digi.wva.async;

public interface WvaCallback<T>
{
	/**
	 * @param error why the request failed, or null
	 * @param response the answer when error is null
	 */
	void onResponse(Throwable error, T response);
}
