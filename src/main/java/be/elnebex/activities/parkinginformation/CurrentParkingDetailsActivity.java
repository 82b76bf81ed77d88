/*
 * Shows the opening days, entry and exit hours, type, maximum time, maximum height and number of
 * places for one parking. The parking comes from the Parcelable that the tab-hosting parking
 * screen puts in the launch intent under "Parking".
 */
package be.elnebex.activities.parkinginformation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import be.elnebex.R;
import be.elnebex.model.parking.Parking;
import be.elnebex.research.UserLogger;

/**
 * DETAILS
 * 
 */
public class CurrentParkingDetailsActivity extends Activity {
	
	
	/** Parking */
	private Parking currentParking;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_parking_details);
		// Counted on every creation of this screen.
		UserLogger.incrementParkingScreenDetails();

		//get parking obj from previous activity
		currentParking = getIntent().getParcelableExtra("Parking");
		
		TextView opendays = (TextView) findViewById (R.id.parking_details_opening_days);
		opendays.setText("" + currentParking.getOpeningDays());
		
		TextView enter = (TextView) findViewById (R.id.parking_details_enter);
		enter.setText("" + currentParking.getEnterHours());
		
		TextView exit = (TextView) findViewById (R.id.parking_details_exit);
		exit.setText("" + currentParking.getExitHours());
		
		TextView type = (TextView) findViewById (R.id.parking_details_type);
		type.setText("" + currentParking.printType());
		
		TextView maxTime = (TextView) findViewById (R.id.parking_details_max_time);
		maxTime.setText(currentParking.getMaxTime());
		
		TextView maxHeight = (TextView) findViewById (R.id.parking_details_max_height);
		// The number is appended to a string so that it is shown as text; an int passed alone to
		// setText would be read as a string resource id.
		maxHeight.setText(currentParking.getMaxHeight() + "");
		
		TextView places = (TextView) findViewById (R.id.parking_details_places);
		places.setText(currentParking.getPlaces() + "");
		
	}
	
	@Override
	public void onBackPressed(){
		// This activity runs as tab content, so the back press is forwarded to the hosting
		// activity, which leaves the whole screen.
		getParent().onBackPressed();
	}
}
