/*
 * Stand-in for Google Play services' maps LatLng, which no registry here serves:
 * a plain pair of coordinates in degrees, with only the members this app uses.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	/**
	 * Stores values as given, unlike Play services, which clamps latitude to ±90 and wraps
	 * longitude.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
