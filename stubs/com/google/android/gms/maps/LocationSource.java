/*
 * Stand-in for Google Play services' maps LocationSource, which no registry here serves:
 * the interface a map's location layer calls, with only the members this app uses.
 */
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
