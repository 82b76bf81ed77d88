/*
 * Drives ParkingActivity for a chosen parking through the real TabHost. It checks the header and
 * the details and prices tabs, the favourite item that swaps and is saved, and navigation with GPS
 * on and off. The GPS-off path shows two dialogs, opens the location settings and navigates once
 * GPS is back. The last test stores a parked car through ParkMyCarActivity, which must close both
 * screens. Database results are read through new Database objects, so they come from storage, not
 * from the shared in-memory parkings.
 */
package be.elnebex.activities.parkinginformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import be.elnebex.AppTestCase;
import be.elnebex.R;
import be.elnebex.activities.mycar.ParkMyCarActivity;
import be.elnebex.database.Database;
import be.elnebex.model.ParkedRecord;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs these tests on the real TabHost and TabSpec instead of Robolectric's shadows.
 */
@Config(shadows = { AppTestCase.RealTabHost.class, AppTestCase.RealTabSpec.class })
public class ParkingActivityTest extends AppTestCase {

	// Index of Parking Ladeuze in the app's parkings array and its "Id" extra.
	private static final int LADEUZE = 1;

	@Before
	public void tabs() {
		// Runs before each test, so every TabHost built here can start its tab activities.
		useRealTabs();
	}

	private static ParkingActivity open(int id) {
		Intent intent = new Intent(app(), ParkingActivity.class).putExtra("Id", id);
		// setup() takes the activity through create, start and resume, so the tabs and views exist
		// on return.
		return Robolectric.buildActivity(ParkingActivity.class, intent).setup().get();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void clickPositive() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void setGps(boolean on) {
		// The provider change is broadcast to the app's GPSStatusReceiver; idling delivers it
		// before the test goes on.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheParkingWithItsDetailsAndPriceTableTabs() {
		// Set before opening, since the header shows the stored distance: 892.0 becomes "892 m".
		app().getParkings()[LADEUZE].setLocalDistance(892.0);
		ParkingActivity screen = open(LADEUZE);
		assertEquals("Parking Ladeuze", screen.getTitle().toString());
		assertEquals("Mgr. Ladeuzeplein", text(screen.getWindow().getDecorView(), R.id.parking_screen_parking_address));
		assertEquals("3000 Leuven", text(screen.getWindow().getDecorView(), R.id.parking_screen_postal_and_city));
		assertEquals("892 m", text(screen.getWindow().getDecorView(), R.id.parking_screen_distance));

		TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
		// One tab for details and one for the price table.
		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertEquals("DETAILS", text(tabs.getTabWidget().getChildTabViewAt(0), R.id.tabLabel));
		View details = tabs.getCurrentView();
		assertEquals("Maandag - Zondag", text(details, R.id.parking_details_opening_days));
		assertEquals("00:00 - 24:00", text(details, R.id.parking_details_enter));
		assertEquals("00:00 - 24:00", text(details, R.id.parking_details_exit));
		assertEquals("Ondergronds", text(details, R.id.parking_details_type));
		assertEquals("Onbeperkt", text(details, R.id.parking_details_max_time));
		assertEquals("2,00 m", text(details, R.id.parking_details_max_height));
		assertEquals("700", text(details, R.id.parking_details_places));

		tabs.setCurrentTab(1);
		// Only the selected tab shows its divider; switching to tab 1 hides tab 0's.
		assertEquals(View.VISIBLE, tabs.getCurrentTabView().findViewById(R.id.tabSelectedDivider).getVisibility());
		assertEquals(View.GONE, tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tabSelectedDivider).getVisibility());
		LinearLayout prices = (LinearLayout) tabs.getCurrentView().findViewById(R.id.main_linearlayout);
		assertEquals("Kort parkeren", ((TextView) prices.getChildAt(0)).getText().toString());
		// Child 0 is the section heading and child 2 the first tariff row, with label and price as
		// its two children.
		LinearLayout firstTariff = (LinearLayout) prices.getChildAt(2);
		assertEquals("Eerste uur", ((TextView) firstTariff.getChildAt(0)).getText().toString());
		assertEquals("€1.50", ((TextView) firstTariff.getChildAt(1)).getText().toString());
		assertEquals("Dagtarief", ((TextView) prices.getChildAt(4)).getText().toString());


		// Parking 0 (Bodart) has no tariff, so its first price row reads "Gratis".
		TabHost freeTabs = (TabHost) open(0).findViewById(android.R.id.tabhost);
		freeTabs.setCurrentTab(1);
		LinearLayout free = (LinearLayout) ((LinearLayout) freeTabs.getCurrentView().findViewById(R.id.main_linearlayout)).getChildAt(2);
		assertEquals("Gratis", ((TextView) free.getChildAt(1)).getText().toString());
	}

	/** True when the action bar offers to make the parking a favourite, false when it offers the opposite. */
	private static boolean offersFavorite(ParkingActivity screen) {
		// A fresh menu per call, so the visibility reflects the parking's current favourite state.
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		// Exactly one of favourite and unfavourite may be visible.
		assertTrue(menu.findItem(R.id.parking_screen_favorite).isVisible() != menu.findItem(R.id.parking_screen_unfavorite).isVisible());
		return menu.findItem(R.id.parking_screen_favorite).isVisible();
	}

	@Test
	public void theFavoriteSwapsItsItemAndIsKeptByTheDatabase() {
		ParkingActivity screen = open(LADEUZE);
		assertTrue(offersFavorite(screen));
		shadowOf(screen).clickMenuItem(R.id.parking_screen_favorite);
		assertFalse(offersFavorite(screen));
		// A new Database reads the stored flag, so this checks the saved value, not the in-memory
		// one.
		assertTrue(new Database(app()).getAllParkings()[LADEUZE].isFavorite());
		shadowOf(screen).clickMenuItem(R.id.parking_screen_unfavorite);
		assertTrue(offersFavorite(screen));
		assertFalse(new Database(app()).getAllParkings()[LADEUZE].isFavorite());
	}

	@Test
	public void navigatesWithGpsOn() {
		ParkingActivity screen = open(LADEUZE);
		screen.findViewById(R.id.parking_screen_parking_image).performClick();
		// Confirms the dialog that the image tap opens before navigation starts.
		clickPositive();
		Intent navigation = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		// The Ladeuze address, a comma, then the postal code and city joined with '+'.
		assertEquals("google.navigation:q=Mgr. Ladeuzeplein,+3000+Leuven", navigation.getData().toString());
	}

	@Test
	public void offersTheLocationSettingsWithGpsOffAndNavigatesOnReturn() {
		// GPS is off before the screen opens, so the tap leads to the settings path.
		setGps(false);
		ParkingActivity screen = open(LADEUZE);
		screen.findViewById(R.id.parking_screen_parking_image).performClick();
		clickPositive();
		// The second positive click answers the dialog that offers the location settings.
		clickPositive();
		Intent settings = shadowOf(screen).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

		setGps(true);
		// The settings screen returns RESULT_CANCELED; with GPS on again, that return is what
		// starts navigation.
		shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertTrue(shadowOf(screen).getNextStartedActivity().getData().toString().startsWith("google.navigation:"));
	}

	@Test
	public void parkMyCarStoresTheRecordAndClosesBothScreens() {
		ParkingActivity screen = open(LADEUZE);
		// The OK item opens ParkMyCarActivity for the same parking.
		shadowOf(screen).clickMenuItem(R.id.parking_screen_ok);
		Intent parkIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ParkMyCarActivity.class.getName(), parkIntent.getComponent().getClassName());

		ParkMyCarActivity park = Robolectric.buildActivity(ParkMyCarActivity.class, parkIntent).setup().get();
		Spinner floors = (Spinner) park.findViewById(R.id.park_my_car_floor);
		Spinner blocks = (Spinner) park.findViewById(R.id.park_my_car_block);
		// Four floor entries and seven block entries, the first of each being the no-choice entry.
		assertEquals(4, floors.getCount());
		assertEquals(7, blocks.getCount());
		floors.setSelection(2);
		// The selection listener runs through the looper, so idling is needed before the block
		// list narrows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, blocks.getCount());
		blocks.setSelection(2);
		((EditText) park.findViewById(R.id.park_my_car_number)).setText("42");
		shadowOf(park).clickMenuItem(R.id.park_my_car_confirm);

		assertTrue(park.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(park).getResultCode());
		Database database = new Database(app());
		ParkedRecord record = database.getLastParkedRecord();
		assertEquals(LADEUZE, record.getParking().getId());
		// Entry 2 of the floors is "-2" and entry 2 of that floor's blocks is "E".
		assertEquals("-2", record.getFloor());
		assertEquals("E", record.getBlock());
		assertEquals("42", record.getNumber());
		assertTrue(database.getCurrentlyParked());

		// Passing the OK result back must make ParkingActivity finish as well.
		shadowOf(screen).receiveResult(parkIntent, Activity.RESULT_OK, null);
		assertTrue(screen.isFinishing());
	}
}
