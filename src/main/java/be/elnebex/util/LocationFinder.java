package be.elnebex.util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;

import be.elnebex.model.location.MyLocation;
import be.elnebex.observers.GPSStatusListener;
import be.elnebex.observers.GPSStatusReceiver;
import be.elnebex.observers.MyLocationListener;
import be.elnebex.observers.NetworkStatusListener;
import be.elnebex.observers.NetworkStatusReceiver;

import com.google.android.gms.maps.LocationSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Singleton serving as the map's location source and as a plain location provider for
 * MyLocationListeners. It prefers GPS and falls back to a network provider.
 */
public class LocationFinder implements LocationListener, LocationSource, NetworkStatusListener, GPSStatusListener{

	//it is a singleton
	private static LocationFinder locationFinder;
	//listener of the map's location layer
	private LocationSource.OnLocationChangedListener mListener;
	//my location
	private MyLocation myLocation;
	//context to use
	private Context context;
	//location manager
	private static LocationManager locationManager;
	//is obtaining location
	private boolean retrievingLocation;
	//list of listener, when myLocationSet
	private ArrayList<MyLocationListener> myListeners = new ArrayList<MyLocationListener>();
	//state gps
	private boolean gpsEnabled;

	//constructor
	private LocationFinder(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		NetworkStatusReceiver.addListener(this);
		GPSStatusReceiver.addListener(this);
		setGpsEnabled(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}
	
	//always use this method to get instance!
	//it is a singleton pattern
	public static LocationFinder getLocationFinder(Context context){
		if(locationFinder != null){
			locationManager.removeUpdates(locationFinder);
			locationFinder.retrieveLocation();
			return locationFinder;			
		}
		locationFinder = new LocationFinder(context);
		locationFinder.retrieveLocation();
		return locationFinder;
	}
	
	//called by google maps when the location layer is activated
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
	    // Pushes the cached fix at once so the map layer does not wait for the next update.
	    if(hasLocation()) mListener.onLocationChanged(myLocation.getLocation());
	    boolean internetEnabled = Util.isNetworkConnected(context);
	    // Removing first prevents duplicate subscriptions when activate follows an earlier
	    // request.
	    locationManager.removeUpdates(this);
	    if( gpsEnabled ) {
	    	// GPS uses a 0 ms interval and 25 m minimum distance. The network uses 1000 ms and 25
	    	// m.
	    	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 25, this );
	    } else if( internetEnabled ) {
	    	//gets optimal network provider; none may be enabled, then there is nothing to request
	    	String provider = getNetworkProvider();
	    	if( provider != null )
	    		locationManager.requestLocationUpdates(provider, 1000L, 25, this );
	    }
	}
	//gets optimal network provider
	private String getNetworkProvider(){
		Criteria criteria = new Criteria();
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(true);
		criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
		criteria.setVerticalAccuracy(Criteria.ACCURACY_LOW);
		// The true flag allows only enabled providers; the result can be null if none matches.
		return locationManager.getBestProvider(criteria, true);
	}

	//called by google maps when the location layer is deactivated
	@Override
	public void deactivate() {
		locationManager.removeUpdates(this);
		mListener = null;
		// After the map detaches, updates continue at the slower background rates.
		retrieveLocation();
	}	
	
	@Override
	public void onLocationChanged(Location location) {
		if (mListener != null) {
			mListener.onLocationChanged(location);
		}
		// Every fix starts an address lookup, on a background task when online.
		setMyLocation(location);
	}

	@Override
	//not necessary
	public void onProviderDisabled(String provider) {
	}

	@Override
	//not necessary
	public void onProviderEnabled(String provider) {
	}

	@Override
	//not necessary
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	//update listeners when there is a new location
	private void notifyMyListeners() {
		if(myLocation != null){
			 for (MyLocationListener listener : myListeners) {
				 listener.update(myLocation);
			 }
		}
	}
	
	public void addListener(MyLocationListener listener){
		if(!this.myListeners.contains(listener)){
			myListeners.add(listener);
		}
	}
	
	public void deleteListener(MyLocationListener listener){
		myListeners.remove(listener);
	}
	
	//retrieves location using gps, or network when gps is off
	private void retrieveLocation(){
		// While the map's location layer is active, its faster subscription is kept. With neither
		// GPS nor network, nothing is requested and retrievingLocation drops to false.
		if( mListener != null ) {
			activate(mListener);
		} else if( gpsEnabled ) {
    		retrieveGPSLocation();
    	} else if(Util.isNetworkConnected(context)) {
    		retrieveNetworkLocation();
    	} else {
    		//not retrieving anymore
    		setRetrievingLocation(false);
    	}
	}
	//retrieves location using network
	private void retrieveNetworkLocation(){
		setRetrievingLocation(true);
		String provider = getNetworkProvider();
		// No network provider may be enabled; then there is nothing to request.
		if(provider != null)
			locationManager.requestLocationUpdates(provider, 5000, 50, this);
	}
	//retrieves location using gps
	private void retrieveGPSLocation(){
		setRetrievingLocation(true);
        // Background GPS uses 5000 ms and 125 m; network retrieval uses 5000 ms and 50 m.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 125, this);
	}

	public MyLocation getMyLocation() {
		return myLocation;
	}

	//looks up the address of the location and stores it
	protected void setMyLocation(Location loc) {
		getAddressOfLocation(context, loc);
	}

	
	public boolean isRetrievingLocation() {
		return retrievingLocation;
	}

	private void setRetrievingLocation(boolean retrievingLocation) {
		this.retrievingLocation = retrievingLocation;
	}

	public boolean isGpsEnabled() {
		return gpsEnabled;
	}

	private void setGpsEnabled(boolean gpsEnabled) {
		this.gpsEnabled = gpsEnabled;
	}

	@Override
	//when update of network
	public void networkUpdate(boolean connected) {
		//gps dont care about network
		if(gpsEnabled && !connected) {
			return;
		}
		//if gps and network, look up the address of a location that has none yet
		if(gpsEnabled && connected && hasLocation() && getMyLocation().getName().equals("Ongekend")){
			setMyLocation(getMyLocation().getLocation());
		} else if(!gpsEnabled) { //if network is used and there is a new one
			//maybe there can be a new location
			if(!gpsEnabled && connected){
				// Network-only mode re-subscribes so the best provider is chosen again after the
				// connection comes back.
				locationManager.removeUpdates(this);
				setRetrievingLocation(false);
				retrieveLocation(); //there is a new location
			} else {
				//not retrieving anymore
				setRetrievingLocation(false);
			}
		}
	}

	@Override
	//if gps is changed somehow
	public void gpsUpdate() {
		// Re-reads the provider state instead of trusting the broadcast, then restarts retrieval
		// with the current mode.
		setGpsEnabled(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
		//retrieve new location
		locationManager.removeUpdates(this);
		setRetrievingLocation(false);
		retrieveLocation();
	}

	//if there is last one
	public boolean hasLocation() {
		return getMyLocation() != null;
	}
	
	//erases the last saved location
	public void eraseMyLocation(){
		myLocation = null;
		locationManager.removeUpdates(this);
	}
	
	//looks up the address in a background task when there is network
	private void getAddressOfLocation(Context context, Location location){
		if(!Util.isNetworkConnected(context)){
			// Offline fixes are stored at once with "Ongekend" in all three fields, so listeners
			// still receive the coordinates.
			myLocation = new MyLocation(location, "Ongekend", "Ongekend", "Ongekend");
			setRetrievingLocation(false);
			notifyMyListeners();
		} else {
			new RetrieveAddressTask().execute(location);
		}
	}
	private class RetrieveAddressTask extends AsyncTask<Location, Integer, MyLocation> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(MyLocation myLoc) {
			// Runs on the main thread; a slower earlier task must not overwrite a newer result.
			if(myLocation != null && myLoc.getLocation().getTime() < myLocation.getLocation().getTime())
				return;
			myLocation = myLoc;
			setRetrievingLocation(false);
			notifyMyListeners();
		}

		@Override
		protected MyLocation doInBackground(Location... locations) {
			Location location = locations[0];
			Geocoder gc;
			MyLocation getAddressLocation;

			//try 10 x before getting address
			for(int i = 0; i < 10; i++){
				try{
					if(Util.isNetworkConnected(context)){
						gc = new Geocoder(context, Locale.getDefault());
						List<Address> addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

						if(addresses.get(0)!=null){
							
							//adres
							Address address = addresses.get(0);
							// Line 1 of the address goes into the third field; a postal code may
							// be null.
							getAddressLocation = new MyLocation(location, address.getAddressLine(0), address.getPostalCode(), address.getAddressLine(1));
							//return
							return getAddressLocation;
						}
					}
					//if something goes wrong, sleep for 1s
					Thread.sleep(1000);
					
				}catch(Exception e)
				{
					
					e.printStackTrace();
				}
			}
			return  new MyLocation(location, "Ongekend", "Ongekend", "Ongekend");
		}
	}
}
