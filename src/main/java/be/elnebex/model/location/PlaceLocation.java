package be.elnebex.model.location;

import com.google.android.gms.maps.model.LatLng;

/**
 * A named place that is not a street address.
 */
public class PlaceLocation extends ALocation {

	/**
	 * Keeps the LatLng as given; the coordinate getters read it.
	 */
	public PlaceLocation(String name, LatLng latLng) {
		this.name = name;
		this.latLng = latLng;
	}
}
