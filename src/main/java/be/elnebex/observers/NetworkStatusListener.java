package be.elnebex.observers;

/* Class to observe after notification of the WiFi/Data status */
public interface NetworkStatusListener {

	/**
	 * Receives the current connection state; NetworkStatusReceiver only calls it with true.
	 */
	public void networkUpdate(boolean enabled);
	
}
