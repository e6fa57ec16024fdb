/*
 * Reports true only when an active network exists and reports itself available.
 */
package com.letv.component.feedback.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

	public static boolean checkNet(Context aContext) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) aContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null) {
					if (!info.isAvailable())
						return false;

					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when there is no connectivity service or no active network, or after a printed
		// exception.
		return false;
	}

}
