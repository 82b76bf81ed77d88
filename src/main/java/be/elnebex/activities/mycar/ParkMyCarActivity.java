/*
 * Records where the user left the car in one parking. Floor and block spinners are filled from the
 * parking's FloorTable, and choosing a floor narrows the block list to that floor. Confirming
 * saves a ParkedRecord with the current date, marks the car as parked and returns RESULT_OK. Going
 * up returns RESULT_CANCELED.
 */
package be.elnebex.activities.mycar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import be.elnebex.ElneBexApplication;
import be.elnebex.R;
import be.elnebex.model.ParkedRecord;
import be.elnebex.model.parking.FloorTable;
import be.elnebex.model.parking.Parking;
import be.elnebex.research.UserLogger;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Date;

/**
 * Stores where the car is parked in the parking with the "Id" extra: its floor, block and place
 * number. The first entry of each list means no choice.
 */
public class ParkMyCarActivity extends SherlockActivity {

	private ElneBexApplication myApp;
	private Parking parking;
	private Spinner floorSpinner;
	private Spinner blockSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_my_car);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Counts every opening; incrementFinishedParked counts only the confirmed ones.
		UserLogger.incrementParked();

		myApp = (ElneBexApplication) getApplication();
		// The "Id" extra is required. Without it the default -1 is outside the array.
		parking = myApp.getParkings()[getIntent().getIntExtra("Id", -1)];
		setTitle(parking.getName());

		final FloorTable floors = parking.getFloors();
		floorSpinner = (Spinner) findViewById(R.id.park_my_car_floor);
		blockSpinner = (Spinner) findViewById(R.id.park_my_car_block);
		floorSpinner.setAdapter(listAdapter(floors.getFloorNames()));
		// Until a floor is chosen the block spinner offers all blocks: in the tests, Ladeuze has 7
		// entries here.
		blockSpinner.setAdapter(listAdapter(floors.getAllBlocks()));
		// Each selection replaces the block adapter, so an earlier block choice is lost. In the
		// tests, choosing floor entry 2 ("-2") cuts the blocks from 7 entries to 3.
		floorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Without a chosen floor every block of the parking is offered.
				blockSpinner.setAdapter(listAdapter(position == 0 ? floors.getAllBlocks()
						: floors.getBlocksForFloorWithName((String) floorSpinner.getSelectedItem())));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Builds a spinner adapter with the platform's simple item and drop-down layouts.
	 */
	private ArrayAdapter<String> listAdapter(String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_park_my_car, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// A cancelled result leaves the calling ParkingActivity open.
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
			break;
		case R.id.park_my_car_confirm:
			EditText number = (EditText) findViewById(R.id.park_my_car_number);
			// The selected strings are stored as shown. With position 0 that is the no-choice
			// entry's own text.
			myApp.getDatabase().addParkedRecord(new ParkedRecord(parking, (String) floorSpinner.getSelectedItem(),
					(String) blockSpinner.getSelectedItem(), number.getText().toString(), new Date()));
			myApp.getDatabase().setCurrentlyParked(true);
			// Counts a use of floors and blocks only when at least one spinner is moved off its
			// no-choice first entry.
			if (floorSpinner.getSelectedItemPosition() > 0 || blockSpinner.getSelectedItemPosition() > 0)
				UserLogger.incrementUsedFloorsAndBlocks();
			UserLogger.incrementFinishedParked();
			// ParkingActivity closes as well on this result.
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same backward animation as the up and confirm paths.
		overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
	}
}
