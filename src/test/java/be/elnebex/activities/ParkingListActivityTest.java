/*
 * Checks the launcher list. The three seeded parkings are listed in order with name and price,
 * distance shows "???" before any fix, and a tap starts ParkingActivity with the row's index as
 * "Id". After a GPS fix near the station, Ladeuze shows whole metres and Bodart shows kilometres.
 */
package be.elnebex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import be.elnebex.AppTestCase;
import be.elnebex.R;
import be.elnebex.activities.parkinginformation.ParkingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ParkingListActivityTest extends AppTestCase {

	/**
	 * The ListView is the content frame's first child, as ParkingListActivity sets it.
	 */
	static ListView list(ParkingListActivity launcher) {
		return (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsEveryParkingAndOpensTheOneTapped() {
		ParkingListActivity launcher = Robolectric.setupActivity(ParkingListActivity.class);
		ListView list = list(launcher);
		assertEquals(3, list.getChildCount());
		assertEquals("Park+Ride Bodart", text(list.getChildAt(0), R.id.parking_name));
		assertEquals("Gratis", text(list.getChildAt(0), R.id.park_price));
		assertEquals("Parking Ladeuze", text(list.getChildAt(1), R.id.parking_name));
		assertEquals("€1.5 /u", text(list.getChildAt(1), R.id.park_price));
		// No location yet, so the distance stays unknown.
		assertEquals("???", text(list.getChildAt(1), R.id.park_distance));

		// Row 2 is also parking index 2, so the extra must be 2.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent opened = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ParkingActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(2, opened.getIntExtra("Id", -1));
	}

	@Test
	public void aLocationFixShowsTheDistances() {
		ParkingListActivity launcher = Robolectric.setupActivity(ParkingListActivity.class);
		setOffline();
		fixNearTheStation();
		ListView list = list(launcher);
		// Laying out again rebinds the rows to the distances update() stored.
		list.layout(0, 0, list.getWidth(), list.getHeight());
		// Ladeuze is within a kilometre of the fix, so three digits and " m"; Bodart lies between
		// 1 and 2 km. The first argument shows the actual text if the match fails.
		assertTrue(text(list.getChildAt(1), R.id.park_distance), text(list.getChildAt(1), R.id.park_distance).matches("\\d{3} m"));
		assertTrue(text(list.getChildAt(0), R.id.park_distance), text(list.getChildAt(0), R.id.park_distance).matches("1\\.\\d+ km"));
	}
}
