package be.elnebex.activities.parkinginformation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import be.elnebex.ElneBexApplication;
import be.elnebex.R;
import be.elnebex.activities.mycar.ParkMyCarActivity;
import be.elnebex.model.parking.Parking;
import be.elnebex.research.UserLogger;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * This is the overall parking activity view which holds both the detailed and the pricetable view.
 */
public class ParkingActivity extends SherlockActivity {

	/** Request code for navigation. */
	private static int NAVIGATION_ACTIVITY = 1;
	/** Request code for the location settings screen. */
	private static int GPS_ENABLING = 2;

	
	/** A reference to the singleton. */
	private ElneBexApplication myApp;
	
	/** Holder of the needed parkinginformation */
	private Parking currentParking;

	/** Boolean to check if parking is local or not.*/
	private boolean local;
	
	/** The parent view grouping the different views by tabs, this is always visible. */
	private TabHost tabHost;
	
	/** This inflates the view. */
	private LayoutInflater inflater;

	/** Boolean to check if gps was used to navigate here. */
	private boolean gpsUsed=false;

	/** Runs the activities shown in the tabs. */
	private LocalActivityManager localActivityManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_parking);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		UserLogger.incrementParkingScreen();

		//get our application
		myApp = (ElneBexApplication) getApplication();

		//get parking obj from previous activity
		currentParking = myApp.getParkings()[getIntent().getIntExtra("Id", -1)];
		
		//Change title
		setTitle(currentParking.getName());

		//get boolean local/not
		local = getIntent().getBooleanExtra("Local", true);

		//name and address contract
		TextView adres = (TextView) findViewById (R.id.parking_screen_parking_address);
		TextView postalCity = (TextView) findViewById (R.id.parking_screen_postal_and_city);
		TextView distance = (TextView) findViewById (R.id.parking_screen_distance);
		adres.setText(currentParking.getAddress().getName());
		postalCity.setText(currentParking.getAddress().getPostalCode()+ " "+currentParking.getAddress().getCity());
		// The "Local" extra defaults to true, so callers that omit it get the local distance text.
		if(local){
			distance.setText(currentParking.printLocalDistance());			
		}
		else {
			distance.setText(currentParking.printForeignDistance());
		}
		LinearLayout image = (LinearLayout) findViewById (R.id.parking_screen_parking_image);
		image.setBackgroundResource(currentParking.getImage());
		// Tapping the parking image warns that navigation may crash and only starts the GPS check
		// after "Doorgaan" is chosen.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder gpsCrashAlert = new AlertDialog.Builder(ParkingActivity.this);
				gpsCrashAlert.setTitle("Opgelet");
				gpsCrashAlert.setMessage("Google Navigation (GPS) bevindt zich in testversie. Crashes zijn mogelijk en onvoorspelbaar.");
				gpsCrashAlert.setPositiveButton("Doorgaan", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						startNavigationCheck();
					}
				});
				gpsCrashAlert.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						//nothing
					}
				});
				AlertDialog dialog = gpsCrashAlert.create();
				dialog.show();
			}
		});

		//initialize tabs
		customizeTabs(savedInstanceState);
	}

	/**
	 * Navigates straight away when GPS is on, otherwise offers the location settings screen;
	 * onActivityResult then retries with GPS_ENABLING.
	 */
	private void startNavigationCheck() {
		if(myApp.getMyLocationFinder().isGpsEnabled()){
			startNavigation();
			UserLogger.incrementTriedGPS();
		}
		else{
			AlertDialog.Builder noInternetAlert = new AlertDialog.Builder(this);
			noInternetAlert.setTitle(R.string.gps_no_gps);
			noInternetAlert.setMessage(R.string.gps_message_turn_gps_on);
			UserLogger.incrementTriedGPS();
			// When they click turn_on take them to the settings screen to enable their gps.
			noInternetAlert.setPositiveButton(R.string.word_turn_on, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Started for a result so that returning from settings re-checks GPS in
					// onActivityResult.
					startActivityForResult(intent, GPS_ENABLING);
				}
			});
			noInternetAlert.setNegativeButton(R.string.word_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// No action on cancel click.
				}
			});
			AlertDialog dialog = noInternetAlert.create();
			dialog.show();
		}
	}

	/**
	 * Builds a google.navigation query of the form "q=<navigation name>,+<postal code>+Leuven" and
	 * sets gpsUsed so the next park-my-car screen is told navigation was used.
	 */
	private void startNavigation(){
		Toast toast = Toast.makeText(getApplicationContext(), R.string.toast_navigation_loading, Toast.LENGTH_SHORT);
		toast.show();
		UserLogger.incrementUsedGPS();
		gpsUsed=true;
		String parkingName = currentParking.getNavigationName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+parkingName+",+"+ currentParking.getAddress().getPostalCode() +"+Leuven"));
		// FLAG_ACTIVITY_NEW_TASK runs navigation in its own task, so the result for
		// NAVIGATION_ACTIVITY may not carry a meaningful result code.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(intent,  NAVIGATION_ACTIVITY);
	}

	/**
	 * Adds the tabs to this activity.
	 */
	private void customizeTabs(Bundle savedInstanceState) {
		//define the tabholder
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The tabs host whole activities, which needs a LocalActivityManager given the saved state
		// before TabHost.setup.
		localActivityManager = new LocalActivityManager(this, false);
		localActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(localActivityManager);

		// Setup the tabs for the details and the price table.
		createTab("DETAILS", true, CurrentParkingDetailsActivity.class);
		// Tab order matters: the first tab added is the one shown, so it is the one created with
		// the visible selected divider.
		createTab("PRIJSTABEL", false, PriceTabelActivity.class);

		// Handle when a tab switch.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// All selected dividers are hidden first so only the current tab shows one.
				clearTabStyles(tabHost);
				TextView textView = (TextView) tabHost.getCurrentTabView().findViewById(R.id.tabSelectedDivider);
				textView.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Build a new tab.
	 * 
	 * @param tabName
	 *            the name of the tab.
	 * @param activeTab
	 *            true if this tab is the active one.
	 * @param tabContentActivity
	 *            the class of the activity that is launched as content of this
	 *            tab.
	 */
	private void createTab(String tabName, boolean activeTab, Class<? extends Activity> tabContentActivity) {
		// A weight of .5 makes the two tabs share the tab bar width equally.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, .5f);
		View tab = inflater.inflate(R.layout.tab, tabHost, false);
		tab.setLayoutParams(layoutParams);

		// Add the text tab.
		TextView textView = (TextView) tab.findViewById(R.id.tabLabel);
		textView.setText(tabName);

		// Add the divider.
		if (activeTab) {
			textView = (TextView) tab.findViewById(R.id.tabSelectedDivider);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView = (TextView) tab.findViewById(R.id.tabSplitter);
			textView.setVisibility(View.INVISIBLE);
		}

		// Build the tab.
		Intent intent = new Intent(this, tabContentActivity);
		// Each tab activity receives the parking as a parcel, so changes made there are not seen
		// by this activity's currentParking.
		intent.putExtra("Parking", currentParking);
		// The lower-cased tab name doubles as the tab id, so tab names must be unique.
		TabHost.TabSpec spec = tabHost.newTabSpec(tabName.toLowerCase()).setIndicator(tab).setContent(intent);
		tabHost.addTab(spec);
	}

	/**
	 * Resets the style of all tabs.
	 */
	private void clearTabStyles(TabHost tabs) {
		for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
			// Assumes every tab view was inflated from R.layout.tab; any other child would lack
			// the divider and throw a NullPointerException.
			View view = tabs.getTabWidget().getChildAt(i).findViewById(R.id.tabSelectedDivider);
			view.setVisibility(View.GONE);
		}
	}


	/** Builds the action bar menu and shows the matching favorite icon.
	 * @param menu Menu to fill.
	 * @return the result of the superclass.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.activity_parking, menu);

		// Called on every menu rebuild, so invalidateOptionsMenu after a favorite toggle swaps
		// which icon is visible.
		adaptFavoriteIcon(menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Executes the actions of the menuitem that was tapped.
	 * @param item the menuitem tapped.
	 * @return true when action succeeded.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			//Goes back to main screen
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
			break;
		case R.id.parking_screen_favorite:
			//change icons
			currentParking.setFavorite(true);
			myApp.getDatabase().updateParking(currentParking);
			invalidateOptionsMenu();
			break;
		case R.id.parking_screen_unfavorite:
			//change icons
			currentParking.setFavorite(false);
			myApp.getDatabase().updateParking(currentParking);
			invalidateOptionsMenu();
			break;
		case R.id.parking_screen_ok:
			//goes to the park my car screen with the resulting parking
			Intent intent = new Intent(getApplicationContext(),ParkMyCarActivity.class);
			// Passes the id, not the parcel, so ParkMyCarActivity reads the shared instance from
			// the application; gpsUsed is cleared so only one park reports navigation use.
			intent.putExtra("Id", currentParking.getId());
			intent.putExtra("GPSUsed", gpsUsed);
			gpsUsed=false;
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.enter_transition, R.anim.exit_transition); //animation on swapping screens
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}


	/**
	 * Adapt the favorite icon of the menu dependent on the value of the variable isFavorite.
	 * 
	 * @param menu
	 *            the menu from which the correct icon needs to be found.
	 * @return true iff the icon was successfully set.
	 */
	public boolean adaptFavoriteIcon(Menu menu) {
		// Both items must exist in R.menu.activity_parking; exactly one of them is visible at a
		// time.
		MenuItem favorited = menu.findItem(R.id.parking_screen_favorite);
		MenuItem unfavorited = menu.findItem(R.id.parking_screen_unfavorite);

		if (currentParking.isFavorite()) {
			unfavorited.setVisible(true);
			favorited.setVisible(false);
		} else {
			favorited.setVisible(true);
			unfavorited.setVisible(false);
		}
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onRestart() {
		super.onRestart();
		// The parking is reloaded from the application array so favorite and distance changes made
		// elsewhere are shown when returning.
		currentParking = myApp.getParkings()[getIntent().getIntExtra("Id", -1)];
		this.invalidateOptionsMenu(); //sets all options again
		
		//Change the distance
		TextView distance = (TextView) findViewById (R.id.parking_screen_distance);
		if(local){
			distance.setText(currentParking.printLocalDistance());			
		}
		else {
			distance.setText(currentParking.printForeignDistance());
		}
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )  {
		super.onActivityResult( requestCode, resultCode, data );
		// Results other than a successful navigation result are handled here: a return from
		// location settings retries navigation when GPS is now on, and any other successful result
		// (from ParkMyCarActivity) closes this screen back to the main screen.
		if (resultCode != RESULT_OK || requestCode != NAVIGATION_ACTIVITY) {
			if(requestCode == GPS_ENABLING) {
				if(myApp.getMyLocationFinder().isGpsEnabled()){
					startNavigation();
				}
			}
			else{
				if(resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tabs' activities are torn down with this screen.
		localActivityManager.dispatchDestroy(isFinishing());
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_transition, R.anim.leave_transition);
	}

}
