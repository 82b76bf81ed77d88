/*
 * Checks how the app's LocationFinder picks a location provider and names a fix, using
 * Robolectric's shadow LocationManager and a shadow Geocoder. Provider changes reach the finder
 * only through a PROVIDERS_CHANGED_ACTION broadcast run on the main looper, so each switch is
 * followed by idling that looper.
 */
package be.elnebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;

import be.elnebex.AppTestCase;
import be.elnebex.model.location.MyLocation;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Applies to every test here, so any Geocoder the app uses returns the fixed address.
 */
@Config(shadows = LocationFinderTest.LeuvenGeocoder.class)
public class LocationFinderTest extends AppTestCase {

	/** A geocoder that knows one address. */
	@Implements(Geocoder.class)
	public static class LeuvenGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.getDefault());
			address.setAddressLine(0, "Martelarenplein 1");
			address.setAddressLine(1, "Leuven");
			address.setPostalCode("3000");
			return Collections.singletonList(address);
		}
	}

	/**
	 * Through this shadow the tests switch providers and read which listeners are registered with
	 * each.
	 */
	private final ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));

	@Test
	public void usesGpsWhenOnAndTheNetworkWhenGpsTurnsOff() {
		LocationFinder finder = app().getMyLocationFinder();
		assertTrue(finder.isGpsEnabled());
		// At the start GPS is on and the finder listens to GPS alone.
		assertEquals(Collections.singletonList(finder), locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER));

		// Robolectric's passive provider has no properties and so meets every criteria.
		locations.removeProvider(LocationManager.PASSIVE_PROVIDER);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
		// Runs the queued broadcast; before this the finder has not seen the change.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(finder.isGpsEnabled());
		assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		assertEquals(Collections.singletonList(finder), locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER));
		// After the switch the finder is registered with the network provider only and still waits
		// for a fix.
		assertTrue(finder.isRetrievingLocation());
	}

	@Test
	public void requestsNothingWhenGpsIsOffAndNoNetworkProviderIsOn() {
		LocationFinder finder = app().getMyLocationFinder();
		locations.removeProvider(LocationManager.PASSIVE_PROVIDER);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Activating with a no-op listener while no provider is on must register nothing with the
		// network provider.
		finder.activate(location -> {});
		assertFalse(finder.isGpsEnabled());
		assertTrue(locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void storesOngekendForAFixWhileOffline() {
		setOffline();
		fixNearTheStation();
		MyLocation here = app().getMyLocationFinder().getMyLocation();
		assertEquals("Ongekend", here.getName());
		assertEquals("Ongekend", here.getCity());
		// Offline, the name and city fall back to "Ongekend" but the fix's coordinates are kept.
		assertEquals(50.8812, here.getLatitude(), 0);
	}

	@Test
	public void looksTheAddressUpWhileOnline() {
		// Runs AsyncTask work on the calling thread, so the address lookup is done before the
		// assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		fixNearTheStation();
		MyLocation here = app().getMyLocationFinder().getMyLocation();
		assertEquals("Martelarenplein 1", here.getName());
		assertEquals("3000", here.getPostalCode());
		assertEquals("Leuven", here.getCity());
		assertFalse(app().getMyLocationFinder().isRetrievingLocation());
	}
}
