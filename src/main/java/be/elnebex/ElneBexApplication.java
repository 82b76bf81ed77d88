/*
 * Builds the process-wide state once at startup. It opens the database, keeps every parking in
 * memory, counts this launch in the database and passes the count to UserLogger, then listens for
 * GPS-provider and connectivity broadcasts and gets the location finder. Activities cast
 * getApplication() to this class, so every screen shares the same Database, Parking objects and
 * LocationFinder.
 */
package be.elnebex;

import android.app.Application;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import be.elnebex.database.Database;
import be.elnebex.model.parking.Parking;
import be.elnebex.observers.GPSStatusReceiver;
import be.elnebex.observers.NetworkStatusReceiver;
import be.elnebex.research.UserLogger;
import be.elnebex.util.LocationFinder;

/**
 * The application singleton: holds the database, the parkings read from it (indexed by id) and
 * the location finder.
 */
public class ElneBexApplication extends Application {

	private Database database;
	private Parking[] parkings;
	private LocationFinder myLocationFinder;

	@Override
	public void onCreate() {
		super.onCreate();
		// The first open seeds the database from the assets.
		database = new Database(this);
		// Read only here, so later database writes reach screens only through these same Parking
		// objects.
		parkings = database.getAllParkings();

		// Read, add one, write back: on the first launch the stored count becomes 1.
		int timesUsed = database.getTimesUsed() + 1;
		database.setTimesUsed(timesUsed);
		UserLogger.applicationLaunches(timesUsed);

		registerReceiver(GPSStatusReceiver.getGPSStatusReceiver(), new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
		registerReceiver(NetworkStatusReceiver.getNetworkStatusReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// getLocationFinder hands out a shared instance; the tests reset its static field so a new
		// one is made per application.
		myLocationFinder = LocationFinder.getLocationFinder(this);
	}

	public Database getDatabase() {
		return database;
	}

	public Parking[] getParkings() {
		return parkings;
	}

	public LocationFinder getMyLocationFinder() {
		return myLocationFinder;
	}
}
