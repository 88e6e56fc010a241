package kr.calrodex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	/**
	 * Not a ConnectivityManager type: its TYPE_MOBILE is 0.
	 */
	public static final int TYPE_NOT_CONNECTED = -1;

	/**
	 * Returns the active network's ConnectivityManager type, or TYPE_NOT_CONNECTED when there is
	 * none or it is not connected.
	 */
	public static int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A network that is still connecting is not connected, so it also gives
		// TYPE_NOT_CONNECTED.
		if (activeNetwork != null && activeNetwork.isConnected())
			return activeNetwork.getType();

		return TYPE_NOT_CONNECTED;
	}
}
