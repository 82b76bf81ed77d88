/*
 * Checks the parkings and streets the database is seeded with, the values it stores, and the
 * parking XML parser fed with files built on the fly. Values asserted on a new Database(app())
 * must have been stored, not just held by the instance that set them. The parse helper packs one
 * XML string into an asset package and gives the parser a context that sees only that package.
 */
package be.elnebex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import be.elnebex.AppTestCase;
import be.elnebex.model.ParkedRecord;
import be.elnebex.model.location.ALocation;
import be.elnebex.model.parking.Floor;
import be.elnebex.model.parking.Parking;
import be.elnebex.model.parking.Price;
import be.elnebex.util.XMLParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class DatabaseTest extends AppTestCase {

	@Test
	public void seedsTheParkingsWithTheirPricesFloorsAndBlocksAndTheStreets() {
		Parking[] parkings = new Database(app()).getAllParkings();
		// Exactly three parkings are seeded, and the assertions below depend on their order:
		// Bodart first, Ladeuze second.
		assertEquals(3, parkings.length);

		Parking bodart = parkings[0];
		assertEquals("Park+Ride Bodart", bodart.getName());
		assertTrue(bodart.getType());
		assertEquals(0.0, bodart.getPrice(), 0);
		assertTrue(bodart.getFloors().isEmpty());

		Parking ladeuze = parkings[1];
		assertEquals("Mgr. Ladeuzeplein", ladeuze.getAddress().getName());
		assertEquals("3000", ladeuze.getAddress().getPostalCode());
		assertEquals(50.879, ladeuze.getAddress().getLatitude(), 1e-9);
		assertFalse(ladeuze.getType());
		assertEquals(700, ladeuze.getPlaces());
		assertEquals("2,00 m", ladeuze.getMaxHeight());
		assertEquals("00:00 - 24:00", ladeuze.getEnterHours());
		// The image is a drawable resource id, so it is compared with the id that the name
		// parking_ladeuze resolves to in this package.
		assertEquals(app().getResources().getIdentifier("parking_ladeuze", "drawable", app().getPackageName()), ladeuze.getImage());
		Price shortStay = ladeuze.getPriceTable().getPrices().get(0);
		assertEquals("Kort parkeren", shortStay.getPeriod());
		assertEquals(2, shortStay.getTariffs().size());
		assertEquals("Per bijkomend uur", shortStay.getTariffs().get(1).getTime());
		assertEquals(1.7, shortStay.getTariffs().get(1).getAmount(), 0);
		assertEquals("Dagtarief", ladeuze.getPriceTable().getPrices().get(1).getPeriod());
		assertEquals(3, ladeuze.getFloors().size());
		Floor first = ladeuze.getFloors().get(0);
		assertEquals("-1", first.getName());
		// A floor's block list starts with an empty entry before the named blocks.
		assertEquals(Arrays.asList("", "A", "B", "C"), first.getBlocks());
		assertEquals(Arrays.asList("n.v.t."), ladeuze.getFloors().get(2).getBlocks());

		ALocation[] streets = new Database(app()).getAllALocations();
		assertEquals(36, streets.length);
		assertEquals("Bondgenotenlaan", streets[0].getName());
		assertEquals(4.7095, streets[0].getLongitude(), 1e-9);
	}

	@Test
	public void keepsTheFavoriteTheParkedRecordsAndTheUserSettings() {
		Database database = new Database(app());
		Parking ladeuze = database.getAllParkings()[1];
		ladeuze.setFavorite(true);
		database.updateParking(ladeuze);
		// The flag is read through new instances, so it came from storage; the first parking stays
		// unset, so the update changed only the parking it was given.
		assertTrue(new Database(app()).getAllParkings()[1].isFavorite());
		assertFalse(new Database(app()).getAllParkings()[0].isFavorite());

		// Expecting null here relies on the test starting with no parked record stored.
		assertNull(database.getLastParkedRecord());
		database.addParkedRecord(new ParkedRecord(ladeuze, "-1", "A", "12", new Date()));
		database.addParkedRecord(new ParkedRecord(ladeuze, "-2", "D", "7", new Date()));
		// Of the two records added, the one added last comes back: floor -2, block D, number 7.
		ParkedRecord last = database.getLastParkedRecord();
		// Both records were made with the Ladeuze parking, and the parking read back with the
		// record carries id 1.
		assertEquals(1, last.getParking().getId());
		assertEquals("-2", last.getFloor());
		assertEquals("D", last.getBlock());
		assertEquals("7", last.getNumber());

		assertFalse(database.getAcceptedAgreement());
		assertTrue(database.getShowAgreement());
		assertFalse(database.getRated());
		assertFalse(database.getCurrentlyParked());
		database.setAcceptedAgreement(true);
		database.setShowAgreement(false);
		database.setRated(true);
		database.setCurrentlyParked(true);
		database.setTimesUsed(5);
		// A new instance reads all five settings back, so each setter must have stored its value.
		Database reread = new Database(app());
		assertTrue(reread.getAcceptedAgreement());
		assertFalse(reread.getShowAgreement());
		assertTrue(reread.getRated());
		assertTrue(reread.getCurrentlyParked());
		assertEquals(5, reread.getTimesUsed());
	}

	/** Parses one parking file, as if it were the only one under assets/parkings. */
	private static ArrayList<Parking> parse(String parkingXml) throws Exception {
		// Builds a zip in the app's cache directory with one entry under assets/parkings, the
		// layout an APK uses for its assets.
		File apk = new File(app().getCacheDir(), "parkings.apk");
		// The try-with-resources closes the zip before it is loaded; ZipOutputStream writes the
		// zip's central directory only on close, and ApkAssets needs it to read the archive.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/parkings/roof.xml"));
			zip.write(parkingXml.getBytes("UTF-8"));
		}
		final AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
		// The wrapper changes only getAssets, so XMLParser.parseParkings finds roof.xml as its
		// only parking file while every other call reaches the real app context.
		return XMLParser.parseParkings(new ContextWrapper(app()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		});
	}

	@Test
	public void refusesAParkingThatIsNeitherAboveNorUnderground() throws Exception {
		try {
			parse("<Parking><name>Dak</name><navigationName>Dak</navigationName><type>Dak</type></Parking>");
			fail("a parking of type Dak was accepted");
		} catch (Exception e) {
			assertEquals("Error in type of parking", e.getMessage());
		}
	}

	@Test
	public void skipsAnEmptyBlockName() throws Exception {
		Parking roof = parse("<Parking><name>Dak</name><navigationName>Dak</navigationName><type>Bovengronds</type>"
				+ "<openingHours/><places>10</places><address/><location><latitude>50.88</latitude><longitude>4.7</longitude></location>"
				+ "<priceTable/><floorTable><floor><floorName>0</floorName><blocks><blockName/><blockName>A</blockName></blocks></floor></floorTable></Parking>").get(0);
		// The floor ends up with one empty entry followed by A, the same leading empty entry the
		// seeded floors have, so the empty blockName adds no second one.
		assertEquals(Arrays.asList("", "A"), roof.getFloors().get(0).getBlocks());
	}
}
