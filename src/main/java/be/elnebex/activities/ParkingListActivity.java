/*
 * Shows the start list of parkings and opens the tapped one in ParkingActivity. It registers with
 * the app's LocationFinder. On each location it computes every parking's distance, stores it on
 * the shared Parking objects and refreshes the adapter. In onDestroy it unregisters and hands the
 * usage time and logging file to UserLogger, matching the start date set in onCreate.
 */
package be.elnebex.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import be.elnebex.ElneBexApplication;
import be.elnebex.R;
import be.elnebex.activities.parkinginformation.ParkingActivity;
import be.elnebex.adapters.ParkingListArrayAdapter;
import be.elnebex.model.location.MyLocation;
import be.elnebex.model.parking.Parking;
import be.elnebex.observers.MyLocationListener;
import be.elnebex.research.RateActivity;
import be.elnebex.research.UserLogger;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Arrays;

/**
 * The start screen: lists every parking with its distance from the current location.
 */
public class ParkingListActivity extends SherlockActivity implements MyLocationListener {

	private ElneBexApplication myApp;
	private ParkingListArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the usage clock that endSecondsUsed stops in onDestroy.
		UserLogger.setStartDate();
		myApp = (ElneBexApplication) getApplication();

		ListView list = new ListView(this);
		setContentView(list);
		// Arrays.asList wraps the app's array without copying, so the adapter shows the same
		// Parking objects that update() changes.
		adapter = new ParkingListArrayAdapter(this, R.layout.parkings_distance_view_row,
				Arrays.asList(myApp.getParkings()), true, true);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ParkingListActivity.this, ParkingActivity.class);
				// The id is the parking's index in getParkings(), which is how ParkingActivity and
				// ParkMyCarActivity look it up.
				intent.putExtra("Id", adapter.getItem(position).getId());
				startActivity(intent);
				overridePendingTransition(R.anim.enter_transition, R.anim.exit_transition);
			}
		});

		// A known fix is applied at once, so the distances do not wait for the next location
		// change.
		myApp.getMyLocationFinder().addListener(this);
		if (myApp.getMyLocationFinder().hasLocation())
			update(myApp.getMyLocationFinder().getMyLocation());
	}

	/** Sets every parking's distance from the new location and refreshes the list. */
	@Override
	public void update(MyLocation myLocation) {
		// Location.distanceBetween writes the distance in metres into element 0 of this one-slot
		// array, which is reused for every parking.
		float[] distance = new float[1];
		for (Parking parking : myApp.getParkings()) {
			Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(),
					parking.getAddress().getLatitude(), parking.getAddress().getLongitude(), distance);
			// Stored on the shared Parking, so other screens read this distance too.
			parking.setLocalDistance((double) distance[0]);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_parking_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.parking_list_rate) {
			startActivity(new Intent(this, RateActivity.class));
			overridePendingTransition(R.anim.enter_transition, R.anim.exit_transition);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Unregisters so the shared finder stops calling this destroyed activity.
		myApp.getMyLocationFinder().deleteListener(this);
		UserLogger.endSecondsUsed();
		UserLogger.sendLoggingFile(getApplicationContext());
		super.onDestroy();
	}
}
