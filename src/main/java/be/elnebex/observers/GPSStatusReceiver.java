package be.elnebex.observers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Relays PROVIDERS_CHANGED broadcasts to listeners kept in a static list shared by every instance.
 */
public class  GPSStatusReceiver extends BroadcastReceiver {

	private static GPSStatusReceiver instance;
	
	private static ArrayList<GPSStatusListener> gpssls = new ArrayList<GPSStatusListener>();
	
	/** Returns the GPSStatusReceiver instance */
	public static GPSStatusReceiver getGPSStatusReceiver() {
		// Lazily creates one shared instance; this is not synchronized, so it assumes calls come
		// from one thread.
		return instance != null ? instance : (instance = new GPSStatusReceiver());
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// matches() treats the action as a regex whose dots match any character, so in practice it
		// behaves as an exact comparison.
		if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
			/* Update all GPSStatusListeners */
			updateListeners();
		}
	}
	
	private void updateListeners() {
		for (GPSStatusListener gpssl : gpssls)
			gpssl.gpsUpdate();
	}
	
	/**
	 * Registering the same listener twice is ignored, so it is notified only once per broadcast.
	 */
	public static void addListener(GPSStatusListener gpssl) {
		if (!gpssls.contains(gpssl))
			gpssls.add(gpssl);
	}

	/** A listener that is closed removes itself, so the static list no longer holds it. */
	public static void deleteListener(GPSStatusListener gpssl) {
		gpssls.remove(gpssl);
	}
}
