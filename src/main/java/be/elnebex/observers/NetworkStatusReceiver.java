/*
 * Broadcast receiver, reached through one lazily created shared instance, that records whether the
 * network in a connectivity broadcast is connected. Listeners register in a static list shared by
 * all instances. They are notified, with true, only when a broadcast reports a connection. A
 * disconnect only clears the stored flag and notifies no one.
 */
package be.elnebex.observers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class NetworkStatusReceiver extends BroadcastReceiver {

	private static NetworkStatusReceiver instance;
	
	/* Store the current Data/WiFi connection status */
	private boolean networkState;
	
	/* Store all NetworkStatusListeners */
	private static ArrayList<NetworkStatusListener> nsls = new ArrayList<NetworkStatusListener>();
	
	
	/* Returns the NetworkStatusReceiver instance */
	public static NetworkStatusReceiver getNetworkStatusReceiver() {
		return instance != null ? instance : (instance = new NetworkStatusReceiver());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (networkInfo.isConnected()) {
				networkState = true;
				/* Update all NetworkStatusListeners */
				updateListeners();			
			}
			else 
				networkState = false;
		}
	}
	
	/* Notify all NetworkStatusListeners */
	private void updateListeners() { 	
		for (NetworkStatusListener nsl : nsls)
			nsl.networkUpdate(networkState);
	}
	
	/** Add a NetworkStatusListener to nsls */
	public static void addListener(NetworkStatusListener nsl) { 
		// Duplicates are skipped, so a listener added twice is still notified once per broadcast.
		if (!nsls.contains(nsl))
			nsls.add(nsl);
	}
	
	/** Delete a NetworkStatusListener from nsls */
	public static void deleteListener(NetworkStatusListener nsl) { 
			// Removing a listener that was never added leaves the list unchanged.
			nsls.remove(nsl);
	}

}
