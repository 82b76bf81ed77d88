/*
 * Callback with one no-argument method, which GPSStatusReceiver calls when location providers
 * change.
 */
package be.elnebex.observers;

public interface GPSStatusListener {

	public void gpsUpdate();
	
}
