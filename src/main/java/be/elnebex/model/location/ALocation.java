package be.elnebex.model.location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Any named place with coordinates, so that addresses and other places can be handled the same way.
 */
public abstract class ALocation {

	protected String name;
	/**
	 * Set by subclass constructors; the coordinate getters need it set.
	 */
	protected LatLng latLng;

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latLng.latitude;
	}

	public double getLongitude() {
		return latLng.longitude;
	}
}
