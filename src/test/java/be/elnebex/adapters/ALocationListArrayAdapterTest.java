/*
 * Tests ALocationListArrayAdapter. Filtering the seeded streets by "STRAAT" keeps just the twenty
 * names containing "straat", in database order, and an empty fragment brings back the full list.
 * For the section index, names are grouped by their upper-cased first letter.
 */
package be.elnebex.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import be.elnebex.AppTestCase;
import be.elnebex.R;
import be.elnebex.database.Database;
import be.elnebex.model.location.ALocation;
import be.elnebex.model.location.PlaceLocation;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ALocationListArrayAdapterTest extends AppTestCase {

	private static List<String> names(ALocationListArrayAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(adapter.getItem(i).getName());
		return names;
	}

	/**
	 * The filter publishes its result through the main looper, so idling is needed before the
	 * adapter shows it.
	 */
	private static void filter(ALocationListArrayAdapter adapter, String fragment) {
		adapter.getFilter().filter(fragment);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void filtersTheStreetsByAFragmentAndRestoresThemAll() {
		List<ALocation> streets = Arrays.asList(new Database(app()).getAllALocations());
		// The adapter gets its own ArrayList, so streets stays the full list for the later size
		// check.
		ALocationListArrayAdapter adapter = new ALocationListArrayAdapter(app(), R.layout.alocations_view_row, new ArrayList<ALocation>(streets));

		// An upper-case fragment matches lower-case names, so the match ignores case.
		filter(adapter, "STRAAT");
		assertEquals(Arrays.asList("Diestsestraat", "Brusselsestraat", "Tiensestraat", "Naamsestraat", "Mechelsestraat",
				"Parijsstraat", "Muntstraat", "Bogaardenstraat", "Vital Decosterstraat", "Tervuursestraat", "Vaartstraat",
				"Burchtstraat", "Minderbroedersstraat", "Ridderstraat", "Parkstraat", "Brouwersstraat",
				"Ierse Predikherenstraat", "Schapenstraat", "Blijde-Inkomststraat", "Krakenstraat"), names(adapter));
		// An empty fragment must restore every street, not leave the last filtered list.
		filter(adapter, "");
		assertEquals(streets.size(), adapter.getCount());
	}

	@Test
	public void sectionsByFirstLetter() {
		List<ALocation> places = new ArrayList<ALocation>();
		// "abdij" is lower-case and the two B names share a letter, to test the upper-casing and
		// merging of sections.
		for (String name : new String[] { "abdij", "Begijnhof", "Brug", "Dijle" })
			places.add(new PlaceLocation(name, new LatLng(50.88, 4.7)));
		ALocationListArrayAdapter adapter = new ALocationListArrayAdapter(app(), R.layout.alocations_view_row, places);

		assertArrayEquals(new String[] { "A", "B", "D" }, adapter.getSections());
		// Section 0 ("A") starts at the first item.
		assertEquals(0, adapter.getPositionForSection(0));
	}
}
