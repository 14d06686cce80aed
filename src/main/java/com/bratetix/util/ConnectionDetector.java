/*
 * Asks the system ConnectivityManager for the active network on every call and caches nothing, so
 * each answer follows the current network state.
 */
package com.bratetix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Whether the phone has a network connection, from its ConnectivityManager
public class ConnectionDetector {

	private final Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
