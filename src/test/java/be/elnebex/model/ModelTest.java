/*
 * Checks the parking model's printed texts, its floor table lookups and that a parking survives
 * Android parcelling. The parking helper builds one fixed parking in which only the first tariff's
 * amount, the above-ground flag and the floor table vary, so each test changes just the input it
 * checks.
 */
package be.elnebex.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import be.elnebex.AppTestCase;
import be.elnebex.model.location.AddressLocation;
import be.elnebex.model.parking.Floor;
import be.elnebex.model.parking.FloorTable;
import be.elnebex.model.parking.Parking;
import be.elnebex.model.parking.Price;
import be.elnebex.model.parking.PriceTable;
import be.elnebex.model.parking.Tariff;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ModelTest extends AppTestCase {

	private static Parking parking(double firstAmount, boolean aboveGround, FloorTable floors) {
		ArrayList<Price> prices = new ArrayList<Price>();
		// Two periods with two and one tariffs; the parcel test reads back the second period and
		// the second tariff of the first.
		prices.add(new Price("Dag", new ArrayList<Tariff>(Arrays.asList(new Tariff("1 uur", firstAmount), new Tariff("2 uur", 3.0)))));
		prices.add(new Price("Nacht", new ArrayList<Tariff>(Arrays.asList(new Tariff("Per uur", 0.0)))));
		return new Parking(4, "Parking Test", "Teststraat", new AddressLocation("Teststraat", "3000", "Leuven", new LatLng(50.88, 4.7)),
				new PriceTable(prices), aboveGround, "4 uur", 7, true, floors, "1,90 m", 250, "08:00 - 20:00", "00:00 - 24:00", "Ma - Za");
	}

	private static String localDistance(Parking parking, double metres) {
		parking.setLocalDistance(metres);
		return parking.printLocalDistance();
	}

	@Test
	public void printsDistancesInMetresAndKilometres() {
		Parking p = parking(1.5, true, new FloorTable());
		assertEquals("???", p.printLocalDistance());
		// Below 1000 m whole metres are printed with the fraction dropped: 999.9 gives "999 m",
		// not "1000 m".
		assertEquals("999 m", localDistance(p, 999.9));
		assertEquals("1.0 km", localDistance(p, 1000.0));
		// From 1000 m on, kilometres get fewer decimals as the number grows: 1000 gives "1.0 km",
		// 12345 gives "12.34 km", 123456 gives "123.4 km" and 1234567 gives "1234 km".
		assertEquals("12.34 km", localDistance(p, 12345.0));
		assertEquals("123.4 km", localDistance(p, 123456.0));
		assertEquals("1234 km", localDistance(p, 1234567.0));
		p.setForeignDistance(2500.0);
		// The foreign distance uses the same format: 2500 m gives "2.5 km".
		assertEquals("2.5 km", p.printForeignDistance());
	}

	@Test
	public void printsPriceAndType() {
		// printPrice follows the first tariff's amount; an amount of zero prints "Gratis" instead
		// of a price.
		assertEquals("€1.5 /u", parking(1.5, true, new FloorTable()).printPrice());
		assertEquals("Gratis", parking(0.0, true, new FloorTable()).printPrice());
		assertEquals("Bovengronds", parking(1.5, true, new FloorTable()).printType());
		assertEquals("Ondergronds", parking(1.5, false, new FloorTable()).printType());
	}

	@Test
	public void namesFloorsAndBlocks() {
		FloorTable none = new FloorTable();
		// A table without floors answers both queries with the single entry "n.v.t.".
		assertArrayEquals(new String[] { "n.v.t." }, none.getFloorNames());
		assertArrayEquals(new String[] { "n.v.t." }, none.getAllBlocks());

		FloorTable floors = new FloorTable();
		floors.add(new Floor("0", new ArrayList<String>(Arrays.asList("", "A", "B"))));
		floors.add(new Floor("1", new ArrayList<String>(Arrays.asList("", "B", "C"))));
		// Floor names start with an empty entry, then the names in the order the floors were
		// added.
		assertArrayEquals(new String[] { "", "0", "1" }, floors.getFloorNames());
		assertArrayEquals(new String[] { "", "B", "C" }, floors.getBlocksForFloorWithName("1"));
		assertArrayEquals(new String[] { "n.v.t." }, floors.getBlocksForFloorWithName("7"));
		// All blocks merges the floors' lists without repeats, in first-seen order: "", A, B from
		// floor 0 plus C from floor 1.
		assertArrayEquals(new String[] { "", "A", "B", "C" }, floors.getAllBlocks());
	}

	@Test
	public void aParkingSurvivesAParcelRoundTrip() {
		FloorTable floors = new FloorTable();
		floors.add(new Floor("-1", new ArrayList<String>(Arrays.asList("", "A"))));
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(parking(1.5, false, floors), 0);
		// Rewinds the parcel so the read starts where the write began instead of after the written
		// data.
		parcel.setDataPosition(0);
		Parking copy = parcel.readParcelable(Parking.class.getClassLoader());

		assertEquals(4, copy.getId());
		assertEquals("Teststraat", copy.getAddress().getName());
		assertEquals(50.88, copy.getAddress().getLatitude(), 0);
		assertEquals("Ondergronds", copy.printType());
		assertEquals("4 uur", copy.getMaxTime());
		assertTrue(copy.isFavorite());
		assertEquals("1,90 m", copy.getMaxHeight());
		assertEquals(250, copy.getPlaces());
		assertEquals("08:00 - 20:00", copy.getEnterHours());
		assertEquals("00:00 - 24:00", copy.getExitHours());
		assertEquals("Ma - Za", copy.getOpeningDays());
		assertEquals(2, copy.getPriceTable().getPrices().size());
		assertEquals("Nacht", copy.getPriceTable().getPrices().get(1).getPeriod());
		assertEquals("2 uur", copy.getPriceTable().getPrices().get(0).getTariffs().get(1).getTime());
		assertEquals(3.0, copy.getPriceTable().getPrices().get(0).getTariffs().get(1).getAmount(), 0);
		assertEquals(Arrays.asList("", "A"), copy.getFloors().get(0).getBlocks());
	}

	@Test
	public void aParkingItsAddressAndItsFloorsGoInAnIntentWithoutFileDescriptors() {
		Parking even = parking(1.5, true, new FloorTable());
		// The cast picks the Parcelable overload of putExtra for the floor table.
		Intent intent = new Intent().putExtra("Parking", even).putExtra("Address", even.getAddress()).putExtra("Floors", (Parcelable) even.getFloors());
		// None of the three values writes a file descriptor when flattened into the intent's
		// extras.
		assertFalse(intent.hasFileDescriptors());
	}
}
