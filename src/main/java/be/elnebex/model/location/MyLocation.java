package be.elnebex.model.location;

import android.location.Location;

/**
 * This class represents the user's location in a sense that
 * this is an AddressLocation with an additional "location" attribute.
 *
 */
public class MyLocation extends AddressLocation {
	/**
	 * Contains the user's current location coordinates (latitude, longitude)
	 */
	private Location location;
	
	/**
	 * This constructor allows to build an AddressLocation which
	 * consists of a location (latitude, longitude)
	 * with an address (street, city, postalCode)
	 * 
	 * @param l Location object from which we can retrieve a LatLng (Latitude, Longitude)
	 * @param streetName Our address name (street)
	 * @param postalCode Our address postal code
	 * @param city Our address city
	 */
	public MyLocation(Location l, String streetName, String postalCode, String city) {
		// The superclass copies only the coordinates. This class also keeps the Location object
		// itself. The inherited writeToParcel does not write that Location.
		super(l, streetName, postalCode, city);
		// The same Location feeds both latLng and location, so they agree. setLocation is private,
		// so the location never changes afterwards.
		setLocation(l);
	}

	/**
	 * 
	 * @return Current location's coordinates.
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * Sets a new current location.
	 * 
	 * @param location New current location.
	 */
	private void setLocation(Location location) {
		this.location = location;
	}
	
}
