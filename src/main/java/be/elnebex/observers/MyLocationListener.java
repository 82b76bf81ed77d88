package be.elnebex.observers;

import be.elnebex.model.location.MyLocation;

/* Class to observe after notification of a location update */
public interface MyLocationListener {

	/**
	 * Called with the new location each time an update is published.
	 */
	public void update(MyLocation myLocation);
	
}
