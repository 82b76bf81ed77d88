/*
 * Base class for the Robolectric tests. The tests share its helpers to reach the app, go offline,
 * deliver a GPS fix near Leuven station and switch to the real TabHost. After every test it clears
 * the static LocationFinder and the receivers' listener lists. Without that, a later test's fresh
 * application would meet the previous one's finder and listeners.
 */
package be.elnebex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TabHost;

import be.elnebex.observers.GPSStatusReceiver;
import be.elnebex.observers.NetworkStatusReceiver;
import be.elnebex.util.LocationFinder;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs a test in a fresh ElneBexApplication and forgets the app's process-wide singletons after
 * it, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Robolectric builds the class named by the manifest, so this cast gives the
	 * ElneBexApplication of the running test.
	 */
	protected static ElneBexApplication app() {
		return (ElneBexApplication) RuntimeEnvironment.getApplication();
	}

	protected static void setOffline() {
		// With no active network Util.isNetworkConnected returns false.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** A GPS fix near Leuven station, delivered to the app's location listeners. */
	protected static void fixNearTheStation() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(50.8812);
		fix.setLongitude(4.7159);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Runs the queued main-thread work so the fix reaches the listeners before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void forgetSingletons() {
		// Nulling the field makes the next getLocationFinder build a new finder for the next
		// test's application.
		ReflectionHelpers.setStaticField(LocationFinder.class, "locationFinder", null);
		((List<?>) ReflectionHelpers.getStaticField(GPSStatusReceiver.class, "gpssls")).clear();
		((List<?>) ReflectionHelpers.getStaticField(NetworkStatusReceiver.class, "nsls")).clear();
	}

	/** Lets the real TabHost start its tabs' activities (Robolectric's own shadow never does). */
	protected static void useRealTabs() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		// Turns off this SDK-sandbox flag so the activities that TabHost starts go through the
		// plain path.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
