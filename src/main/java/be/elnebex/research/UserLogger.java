/*
 * Counts how the user moves through the app's screens and features, keeps those counts and lists
 * of chosen positions in static fields, and later turns them into an XML report that is mailed.
 * Screens call the increment and add methods as things happen, and setStartDate and endSecondsUsed
 * bracket a session to measure its length. sendLoggingFile starts a background task whose
 * doInBackground calls writeXMLFile, which builds one DOM through the write helpers in a fixed
 * section order and saves it as logging.xml in the app's files directory; the task then mails that
 * file. No method resets a counter or clears a list, so each mail carries totals gathered since
 * the class was loaded in this process.
 */
package be.elnebex.research;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import be.elnebex.util.mail.GMailSender;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Has no instance fields, so every value lives in statics shared by the whole process and reached
 * only through static calls.
 */
public class UserLogger {
	// Application fields
	private static int applicationLaunches = 0;
	/**
	 * Length in whole seconds of the last session closed by endSecondsUsed; each close replaces it
	 * rather than adding to it.
	 */
	private static long secondsUsed = 0;
	/**
	 * Set by setStartDate and cleared by endSecondsUsed; null means no session is open.
	 */
	private static Date startTime;

	// Start screen fields
	private static int searchHere = 0;
	private static int searchAt = 0;
	private static int favorites = 0;
	private static int whereIsMyCar = 0;

	// SearchHere details
	private static int searchHereListDistance = 0;
	private static int searchHereListPrice = 0;
	private static int searchHereMap = 0;
	private static int searchHereSelectedViaListDistance = 0;
	private static int searchHereSelectedViaListPrice = 0;
	private static int searchHereSelectedViaMap = 0;
	/**
	 * Each list keeps one entry per selection, in call order, with duplicates kept; the add
	 * methods and writeXMLFile reach them only under the class lock.
	 */
	private static ArrayList<Integer> searchHereSelectedViaListDistanceParkings = new ArrayList<Integer>();
	private static ArrayList<Integer> searchHereSelectedViaListPriceParkings = new ArrayList<Integer>();
	/**
	 * Holds the numbers exactly as passed in, without the +1 shift the list-position lists apply.
	 */
	private static ArrayList<Integer> searchHereSelectedViaMapInfoWindows = new ArrayList<Integer>();

	// SearchHere connection settings details
	private static int noGPSorInternet;
	private static int onlyGPS;
	private static int onlyInternet;
	private static int bothGPSandInternet;

	// SearchAt details
	private static int searchAtListDistance = 0;
	private static int searchAtListPrice = 0;
	private static int searchAtMap = 0;
	private static int searchAtSelectedViaListDistance = 0;
	private static int searchAtSelectedViaListPrice = 0;
	private static int searchAtSelectedViaMap = 0;
	/**
	 * Written out as the HouseNumber element, the first child of SearchAtDetails.
	 */
	private static int searchAtSetHouseNumber = 0;
	private static ArrayList<Integer> searchAtSelectedViaListDistanceParkings = new ArrayList<Integer>();
	private static ArrayList<Integer> searchAtSelectedViaListPriceParkings = new ArrayList<Integer>();
	private static ArrayList<Integer> searchAtSelectedViaMapInfoWindows = new ArrayList<Integer>();

	// Parking details
	private static int parkingScreen = 0;
	private static int parkingScreenDetails = 0;
	private static int parkingScreenPriceTable = 0;

	// GPS
	private static int triedGPS;
	private static int usedGPS;

	// Parked
	private static int parked;
	private static int floorsAndBlocks;
	private static int finishedParked;

	// Favorites
	private static int favoritesSelectedParking;

	// WhereIsMyCar
	private static int whereIsMyCarWhenParked;
	private static int whereIsMyCarNoFloorsAndBlocks;
	private static int whereIsMyCarWithFloorsAndBlocks;

	/**
	 * Opens a session; calling it again before endSecondsUsed moves the start forward and the
	 * earlier start is lost.
	 */
	public static void setStartDate() {
		startTime = new Date();
	}

	/**
	 * Closes the session opened by setStartDate. With no open session, secondsUsed keeps its
	 * previous value, so a second call in a row changes nothing.
	 */
	public static void endSecondsUsed() {
		if(startTime != null)
			UserLogger.secondsUsed = (new Date().getTime() - startTime.getTime()) / 1000;
		// Clearing the start makes each setStartDate close at most one measurement.
		startTime = null;
	}

	/**
	 * Stores the count the caller passes instead of counting itself; passing 3 makes
	 * NumberOfLaunches read 3 no matter how often this is called.
	 */
	public static void applicationLaunches(int timesUsed) {
		UserLogger.applicationLaunches = timesUsed;
	}

	/**
	 * Like every increment method here, it adds one to a single counter with no lock and no upper
	 * check; the matching write helper later prints the counter as decimal text.
	 */
	public static void incrementSearchHere() {
		UserLogger.searchHere++;
	}

	public static void incrementSearchAt() {
		UserLogger.searchAt++;
	}

	public static void incrementFavorites() {
		UserLogger.favorites++;
	}

	public static void incrementWhereIsMyCar() {
		UserLogger.whereIsMyCar++;
	}

	public static void incrementSearchHereListDistance() {
		UserLogger.searchHereListDistance++;
	}

	public static void incrementSearchHereListPrice() {
		UserLogger.searchHereListPrice++;
	}

	public static void incrementSearchHereMap() {
		UserLogger.searchHereMap++;
	}

	public static void incrementSearchHereSelectedViaListDistance() {
		UserLogger.searchHereSelectedViaListDistance++;
	}

	public static void incrementSearchHereSelectedViaListPrice() {
		UserLogger.searchHereSelectedViaListPrice++;
	}

	public static void incrementSearchHereSelectedViaMap() {
		UserLogger.searchHereSelectedViaMap++;
	}

	/**
	 * Converts the zero-based list position to one-based, so position 0 is logged as Parking 1.
	 * Synchronized on the class, like writeXMLFile, so an add cannot change the list while it is
	 * being written out.
	 */
	public static synchronized void addSearchHereSelectedViaListDistanceParking(
			int listPosition) {
		UserLogger.searchHereSelectedViaListDistanceParkings
				.add(listPosition + 1);
	}

	/**
	 * Despite the shorter name, this feeds the list-by-price list, which appears under
	 * List/Price/ParkingNumbers.
	 */
	public static synchronized void addSearchHereSelectedViaPriceParking(int listPosition) {
		UserLogger.searchHereSelectedViaListPriceParkings.add(listPosition + 1);
	}

	/**
	 * Stores the number unchanged, so the InfoWindow elements show the caller's value, not a
	 * position plus one.
	 */
	public static synchronized void addSearchHereSelectedViaMapInfoWindows(int number) {
		UserLogger.searchHereSelectedViaMapInfoWindows.add(number);
	}

	/**
	 * These four counters become the Connection section of SearchHereDetails; nothing links them,
	 * so a caller may bump any number of them per search.
	 */
	public static void incrementOnlyInternet() {
		UserLogger.onlyInternet++;
	}

	public static void incrementOnlyGPS() {
		UserLogger.onlyGPS++;
	}

	public static void incrementBothGPSAndInternet() {
		UserLogger.bothGPSandInternet++;
	}

	public static void incrementNoGPSOrInternet() {
		UserLogger.noGPSorInternet++;
	}

	public static void incrementSearchAtListDistance() {
		UserLogger.searchAtListDistance++;
	}

	public static void incrementSearchAtListPrice() {
		UserLogger.searchAtListPrice++;
	}

	public static void incrementSearchAtMap() {
		UserLogger.searchAtMap++;
	}

	public static void incrementSearchAtSelectedViaListDistance() {
		UserLogger.searchAtSelectedViaListDistance++;
	}

	public static void incrementSearchAtSelectedViaListPrice() {
		UserLogger.searchAtSelectedViaListPrice++;
	}

	public static void incrementSearchAtSelectedViaMap() {
		UserLogger.searchAtSelectedViaMap++;
	}

	public static void incrementSearchAtSetHouseNumber() {
		UserLogger.searchAtSetHouseNumber++;
	}

	/**
	 * Same scheme as the SearchHere lists: choosing position 2 twice stores two entries of 3.
	 */
	public static synchronized void addSearchAtSelectedViaListDistanceParking(
			int listPosition) {
		UserLogger.searchAtSelectedViaListDistanceParkings
				.add(listPosition + 1);
	}

	public static synchronized void addSearchAtSelectedViaPriceParking(int listPosition) {
		UserLogger.searchAtSelectedViaListPriceParkings.add(listPosition + 1);
	}

	public static synchronized void addSearchAtSelectedViaMapInfoWindows(int number) {
		UserLogger.searchAtSelectedViaMapInfoWindows.add(number);
	}

	/**
	 * The three parking screen counters appear as TimesUsed, Details and PriceTable under
	 * ParkingDetails.
	 */
	public static void incrementParkingScreen() {
		UserLogger.parkingScreen++;
	}

	public static void incrementParkingScreenDetails() {
		UserLogger.parkingScreenDetails++;
	}

	public static void incrementParkingScreenPriceTable() {
		UserLogger.parkingScreenPriceTable++;
	}

	public static void incrementTriedGPS() {
		UserLogger.triedGPS++;
	}

	public static void incrementUsedGPS() {
		UserLogger.usedGPS++;
	}

	public static void incrementParked() {
		UserLogger.parked++;
	}

	/**
	 * Written as the FloorsAndBlock element of ParkedDetails.
	 */
	public static void incrementUsedFloorsAndBlocks() {
		UserLogger.floorsAndBlocks++;
	}

	public static void incrementFinishedParked() {
		UserLogger.finishedParked++;
	}

	public static void incrementFavoritesSelectedParking() {
		UserLogger.favoritesSelectedParking++;
	}

	public static void incrementWhereIsMyCarWhenParked() {
		UserLogger.whereIsMyCarWhenParked++;
	}

	public static void incrementWhereIsMyCarNoFloorsAndBlocks() {
		UserLogger.whereIsMyCarNoFloorsAndBlocks++;
	}

	public static void incrementWhereIsMyCarWithFloorsAndBlocks() {
		UserLogger.whereIsMyCarWithFloorsAndBlocks++;
	}

	/**
	 * Returns at once; each call starts a new task, and each task writes the XML file again and
	 * sends one mail. The context is needed for the files directory.
	 */
	public static void sendLoggingFile(Context context) {
		new SendMailTask().execute(context);
	}

	/**
	 * Builds the whole log as one DOM and writes it to logging.xml in the app's files directory,
	 * replacing any earlier file. It holds the class lock, as the methods that add to the lists
	 * do, so the lists are not changed while they are written. Returns "Success" or "Failure";
	 * any exception is printed and turned into "Failure", never rethrown.
	 */
	private static synchronized String writeXMLFile(Context context) {
		String result = "";
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("Logging");
			doc.appendChild(rootElement);

			// The order of these calls fixes the order of the sections under the Logging root, so
			// moving one changes the layout of the report.
			writeApplication(doc, rootElement);
			writeStartScreen(doc, rootElement);
			writeSearchHereDetails(doc, rootElement);
			writeSearchAtDetails(doc, rootElement);
			writeParkingDetails(doc, rootElement);
			writeParkedDetails(doc, rootElement);
			writeFavoritesDetails(doc, rootElement);
			writeWhereIsMyCarDetails(doc, rootElement);

			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			// Opening the FileWriter truncates any existing logging.xml, so only the latest report
			// remains on disk.
			FileWriter writer = new FileWriter(
					new File(context.getFilesDir() + File.separator
							+ "logging.xml"));
			StreamResult streamResult = new StreamResult(writer);
			// The transformer is used with its default settings, copying the DOM unchanged into
			// the file.
			transformer.transform(source, streamResult);
			// Closing flushes the text to the file before Success is reported.
			writer.close();
			result = "Success";
		} catch (Exception e) {
			e.printStackTrace();
			result = "Failure";
		}
		return result;
	}

	/**
	 * NumberOfLaunches is whatever applicationLaunches last stored; SecondsUsed is 0 until
	 * endSecondsUsed closes a session.
	 */
	private static void writeApplication(Document doc, Element rootElement) {
		Element applicationElement = doc.createElement("Application");
		rootElement.appendChild(applicationElement);

		Element timesUsedElement = doc.createElement("NumberOfLaunches");
		timesUsedElement.appendChild(doc.createTextNode(""
				+ UserLogger.applicationLaunches));
		applicationElement.appendChild(timesUsedElement);

		Element secondsUsedElement = doc.createElement("SecondsUsed");
		secondsUsedElement.appendChild(doc.createTextNode(""
				+ UserLogger.secondsUsed));
		applicationElement.appendChild(secondsUsedElement);
	}

	/**
	 * Holds one counter for each of the four start screen choices.
	 */
	private static void writeStartScreen(Document doc, Element rootElement) {
		Element startScreenElement = doc.createElement("StartScreen");
		rootElement.appendChild(startScreenElement);

		Element searchHereElement = doc.createElement("SearchHere");
		searchHereElement.appendChild(doc.createTextNode(""
				+ UserLogger.searchHere));
		startScreenElement.appendChild(searchHereElement);

		Element searchAtElement = doc.createElement("SearchAt");
		searchAtElement
				.appendChild(doc.createTextNode("" + UserLogger.searchAt));
		startScreenElement.appendChild(searchAtElement);

		Element favoritesElement = doc.createElement("Favorites");
		favoritesElement.appendChild(doc.createTextNode(""
				+ UserLogger.favorites));
		startScreenElement.appendChild(favoritesElement);

		Element whereIsMyCarElement = doc.createElement("WhereIsMyCar");
		whereIsMyCarElement.appendChild(doc.createTextNode(""
				+ UserLogger.whereIsMyCar));
		startScreenElement.appendChild(whereIsMyCarElement);
	}

	/**
	 * Builds SearchHereDetails with three children: List, which has Distance and Price parts that
	 * each hold TimesUsed, SelectedVia and ParkingNumbers; then Map with TimesUsed, SelectedVia
	 * and InfoWindows; then Connection with the four connection counters.
	 */
	private static void writeSearchHereDetails(Document doc, Element rootElement) {
		Element searchHereDetailsElement = doc.createElement("SearchHereDetails");
		rootElement.appendChild(searchHereDetailsElement);
		
		Element searchHereDetailsListElement = doc.createElement("List");
		searchHereDetailsElement.appendChild(searchHereDetailsListElement);
		
		Element searchHereDetailsListDistanceElement = doc.createElement("Distance");
		searchHereDetailsListElement.appendChild(searchHereDetailsListDistanceElement);
		
		Element searchHereListDistanceElement = doc.createElement("TimesUsed");
		searchHereListDistanceElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchHereListDistance));
		searchHereDetailsListDistanceElement.appendChild(searchHereListDistanceElement);
		
		Element searchHereSelectedViaListDistanceElement = doc
				.createElement("SelectedVia");
		searchHereSelectedViaListDistanceElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchHereSelectedViaListDistance));
		searchHereDetailsListDistanceElement
				.appendChild(searchHereSelectedViaListDistanceElement);
		
		Element searchHereSelectedViaListDistanceParkingsElement = doc
				.createElement("ParkingNumbers");
		searchHereDetailsListDistanceElement
				.appendChild(searchHereSelectedViaListDistanceParkingsElement);

		// Safe to iterate because the caller holds the class lock the add methods need; an empty
		// list yields an empty ParkingNumbers element.
		for (Integer i : UserLogger.searchHereSelectedViaListDistanceParkings) {
			Element searchHereSelectedViaListDistanceParkingElement = doc
					.createElement("Parking");
			searchHereSelectedViaListDistanceParkingElement.appendChild(doc
					.createTextNode("" + i));
			searchHereSelectedViaListDistanceParkingsElement
					.appendChild(searchHereSelectedViaListDistanceParkingElement);
		}

		Element searchHereDetailsListPriceElement = doc.createElement("Price");
		searchHereDetailsListElement.appendChild(searchHereDetailsListPriceElement);
		
		Element searchHereListPriceElement = doc.createElement("TimesUsed");
		searchHereListPriceElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchHereListPrice));
		searchHereDetailsListPriceElement.appendChild(searchHereListPriceElement);
		
		Element searchHereSelectedViaListPriceElement = doc
				.createElement("SelectedVia");
		searchHereSelectedViaListPriceElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchHereSelectedViaListPrice));
		searchHereDetailsListPriceElement
				.appendChild(searchHereSelectedViaListPriceElement);
		
		Element searchHereSelectedViaListPriceParkingsElement = doc
				.createElement("ParkingNumbers");
		searchHereDetailsListPriceElement
				.appendChild(searchHereSelectedViaListPriceParkingsElement);

		// One Parking element per recorded selection, in the order the selections were added.
		for (Integer i : UserLogger.searchHereSelectedViaListPriceParkings) {
			Element searchHereSelectedViaListPriceParkingElement = doc
					.createElement("Parking");
			searchHereSelectedViaListPriceParkingElement.appendChild(doc
					.createTextNode("" + i));
			searchHereSelectedViaListPriceParkingsElement
					.appendChild(searchHereSelectedViaListPriceParkingElement);
		}

		// Map is attached to SearchHereDetails itself, as a sibling of List rather than a child of
		// it.
		Element searchHereMapDetailsElement = doc.createElement("Map");
		searchHereDetailsElement.appendChild(searchHereMapDetailsElement);
		
		Element searchHereMapElement = doc.createElement("TimesUsed");
		searchHereMapElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchHereMap));
		searchHereMapDetailsElement.appendChild(searchHereMapElement);
		
		Element searchHereSelectedViaMapElement = doc
				.createElement("SelectedVia");
		searchHereSelectedViaMapElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchHereSelectedViaMap));
		searchHereMapDetailsElement
				.appendChild(searchHereSelectedViaMapElement);
		
		Element searchHereSelectedViaMapInfoWindowsElement = doc
				.createElement("InfoWindows");
		searchHereMapDetailsElement
				.appendChild(searchHereSelectedViaMapInfoWindowsElement);

		// One InfoWindow element per recorded number; none recorded leaves InfoWindows empty.
		for (Integer i : UserLogger.searchHereSelectedViaMapInfoWindows) {
			Element searchHereSelectedViaMapInfoWindowElement = doc
					.createElement("InfoWindow");
			searchHereSelectedViaMapInfoWindowElement.appendChild(doc
					.createTextNode("" + i));
			searchHereSelectedViaMapInfoWindowsElement
					.appendChild(searchHereSelectedViaMapInfoWindowElement);
		}
		
		// Connection is the last child of SearchHereDetails; SearchAtDetails has no such section.
		Element connectionDetailsListElement = doc.createElement("Connection");
		searchHereDetailsElement.appendChild(connectionDetailsListElement);

		Element noInternetNoGPSElement = doc.createElement("NoInternetOrGPS");
		noInternetNoGPSElement.appendChild(doc.createTextNode(""
				+ UserLogger.noGPSorInternet));
		connectionDetailsListElement.appendChild(noInternetNoGPSElement);
		
		Element onlyGPSElement = doc.createElement("OnlyGPS");
		onlyGPSElement.appendChild(doc.createTextNode(""
				+ UserLogger.onlyGPS));
		connectionDetailsListElement.appendChild(onlyGPSElement);
		
		Element onlyInternetElement = doc.createElement("OnlyInternet");
		onlyInternetElement.appendChild(doc.createTextNode(""
				+ UserLogger.onlyInternet));
		connectionDetailsListElement.appendChild(onlyInternetElement);
		
		Element bothInternetAndGPSElement = doc.createElement("BothInternetOrGPS");
		bothInternetAndGPSElement.appendChild(doc.createTextNode(""
				+ UserLogger.bothGPSandInternet));
		connectionDetailsListElement.appendChild(bothInternetAndGPSElement);
	}

	/**
	 * Mirrors writeSearchHereDetails but reads only the searchAt fields, even though its local
	 * names start with searchHere. It also puts HouseNumber first and adds no Connection section.
	 */
	private static void writeSearchAtDetails(Document doc, Element rootElement) {
		Element searchHereDetailsElement = doc.createElement("SearchAtDetails");
		rootElement.appendChild(searchHereDetailsElement);
		
		Element searchAtHouseNumber = doc.createElement("HouseNumber");
		searchAtHouseNumber.appendChild(doc.createTextNode(""
				+ UserLogger.searchAtSetHouseNumber));
		searchHereDetailsElement.appendChild(searchAtHouseNumber);
		
		Element searchHereDetailsListElement = doc.createElement("List");
		searchHereDetailsElement.appendChild(searchHereDetailsListElement);

		Element searchHereDetailsListDistanceElement = doc.createElement("Distance");
		searchHereDetailsListElement.appendChild(searchHereDetailsListDistanceElement);
		
		Element searchHereListDistanceElement = doc.createElement("TimesUsed");
		searchHereListDistanceElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchAtListDistance));
		searchHereDetailsListDistanceElement.appendChild(searchHereListDistanceElement);
		
		Element searchHereSelectedViaListDistanceElement = doc
				.createElement("SelectedVia");
		searchHereSelectedViaListDistanceElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchAtSelectedViaListDistance));
		searchHereDetailsListDistanceElement
				.appendChild(searchHereSelectedViaListDistanceElement);
		
		Element searchHereSelectedViaListDistanceParkingsElement = doc
				.createElement("ParkingNumbers");
		searchHereDetailsListDistanceElement
				.appendChild(searchHereSelectedViaListDistanceParkingsElement);

		// Reads the SearchAt list under the caller's class lock, so the add methods cannot change
		// it during the loop.
		for (Integer i : UserLogger.searchAtSelectedViaListDistanceParkings) {
			Element searchHereSelectedViaListDistanceParkingElement = doc
					.createElement("Parking");
			searchHereSelectedViaListDistanceParkingElement.appendChild(doc
					.createTextNode("" + i));
			searchHereSelectedViaListDistanceParkingsElement
					.appendChild(searchHereSelectedViaListDistanceParkingElement);
		}

		Element searchHereDetailsListPriceElement = doc.createElement("Price");
		searchHereDetailsListElement.appendChild(searchHereDetailsListPriceElement);
		
		Element searchHereListPriceElement = doc.createElement("TimesUsed");
		searchHereListPriceElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchAtListPrice));
		searchHereDetailsListPriceElement.appendChild(searchHereListPriceElement);
		
		Element searchHereSelectedViaListPriceElement = doc
				.createElement("SelectedVia");
		searchHereSelectedViaListPriceElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchAtSelectedViaListPrice));
		searchHereDetailsListPriceElement
				.appendChild(searchHereSelectedViaListPriceElement);
		
		Element searchHereSelectedViaListPriceParkingsElement = doc
				.createElement("ParkingNumbers");
		searchHereDetailsListPriceElement
				.appendChild(searchHereSelectedViaListPriceParkingsElement);

		for (Integer i : UserLogger.searchAtSelectedViaListPriceParkings) {
			Element searchHereSelectedViaListPriceParkingElement = doc
					.createElement("Parking");
			searchHereSelectedViaListPriceParkingElement.appendChild(doc
					.createTextNode("" + i));
			searchHereSelectedViaListPriceParkingsElement
					.appendChild(searchHereSelectedViaListPriceParkingElement);
		}

		// As in SearchHereDetails, Map is a sibling of List under the section element.
		Element searchHereMapDetailsElement = doc.createElement("Map");
		searchHereDetailsElement.appendChild(searchHereMapDetailsElement);
		
		Element searchHereMapElement = doc.createElement("TimesUsed");
		searchHereMapElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchAtMap));
		searchHereMapDetailsElement.appendChild(searchHereMapElement);
		
		Element searchHereSelectedViaMapElement = doc
				.createElement("SelectiedVia");
		searchHereSelectedViaMapElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.searchAtSelectedViaMap));
		searchHereMapDetailsElement
				.appendChild(searchHereSelectedViaMapElement);
		
		Element searchHereSelectedViaMapInfoWindowsElement = doc
				.createElement("InfoWindows");
		searchHereMapDetailsElement
				.appendChild(searchHereSelectedViaMapInfoWindowsElement);

		// One InfoWindow element per number recorded for SearchAt maps, in call order.
		for (Integer i : UserLogger.searchAtSelectedViaMapInfoWindows) {
			Element searchHereSelectedViaMapInfoWindowElement = doc
					.createElement("InfoWindow");
			searchHereSelectedViaMapInfoWindowElement.appendChild(doc
					.createTextNode("" + i));
			searchHereSelectedViaMapInfoWindowsElement
					.appendChild(searchHereSelectedViaMapInfoWindowElement);
		}
	}

	/**
	 * Adds three screen counters directly under ParkingDetails, then a GPS child holding the tried
	 * and used counts.
	 */
	private static void writeParkingDetails(Document doc, Element rootElement) {
		Element parkingDetailsElement = doc
				.createElement("ParkingDetails");
		rootElement.appendChild(parkingDetailsElement);

		Element timesUsedElement = doc.createElement("TimesUsed");
		timesUsedElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.parkingScreen));
		parkingDetailsElement.appendChild(timesUsedElement);

		Element timesDetailsElement = doc.createElement("Details");
		timesDetailsElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.parkingScreenDetails));
		parkingDetailsElement.appendChild(timesDetailsElement);
		
		Element timesPriceTableElement = doc.createElement("PriceTable");
		timesPriceTableElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.parkingScreenPriceTable));
		parkingDetailsElement.appendChild(timesPriceTableElement);

		Element gpsElement = doc.createElement("GPS");
		parkingDetailsElement.appendChild(gpsElement);

		Element timesGPSTriedElement = doc.createElement("TimesTried");
		timesGPSTriedElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.triedGPS));
		gpsElement.appendChild(timesGPSTriedElement);
		
		Element timesGPSUsedElement = doc.createElement("TimesUsed");
		timesGPSUsedElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.usedGPS));
		gpsElement.appendChild(timesGPSUsedElement);
	}

	/**
	 * Adds three counters in a fixed order: TimesUsed for parked, then floors and blocks, then
	 * finished.
	 */
	private static void writeParkedDetails(Document doc, Element rootElement) {
		Element parkedDetailsElement = doc
				.createElement("ParkedDetails");
		rootElement.appendChild(parkedDetailsElement);

		Element timesUsedElement = doc.createElement("TimesUsed");
		timesUsedElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.parked));
		parkedDetailsElement.appendChild(timesUsedElement);
		
		Element floorsAndBlocksElement = doc.createElement("FloorsAndBlock");
		floorsAndBlocksElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.floorsAndBlocks));
		parkedDetailsElement.appendChild(floorsAndBlocksElement);
		
		Element finishedParkedElement = doc.createElement("FinishedParked");
		finishedParkedElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.finishedParked));
		parkedDetailsElement.appendChild(finishedParkedElement);
	}

	/**
	 * This section has a single counter, for parkings chosen from favorites.
	 */
	private static void writeFavoritesDetails(Document doc, Element rootElement) {
		Element favoritesDetailsElement = doc
				.createElement("FavoritesDetails");
		rootElement.appendChild(favoritesDetailsElement);

		Element timesUsedElement = doc.createElement("TimesSelectedParking");
		timesUsedElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.favoritesSelectedParking));
		favoritesDetailsElement.appendChild(timesUsedElement);
	}

	/**
	 * The elements are written in the order when parked, with floors and blocks, then without,
	 * which differs from the order the fields are declared in.
	 */
	private static void writeWhereIsMyCarDetails(Document doc,
			Element rootElement) {
		Element whereIsMyCarDetailsElement = doc
				.createElement("WhereIsMyCarDetais");
		rootElement.appendChild(whereIsMyCarDetailsElement);

		Element timesUsedElement = doc.createElement("TimesUsedWhenParked");
		timesUsedElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.whereIsMyCarWhenParked));
		whereIsMyCarDetailsElement.appendChild(timesUsedElement);
		
		Element timesUsedWithFloorsAndBlocksElement = doc.createElement("TimesUsedWhenParkedWithFloorsAndBlocks");
		timesUsedWithFloorsAndBlocksElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.whereIsMyCarWithFloorsAndBlocks));
		whereIsMyCarDetailsElement.appendChild(timesUsedWithFloorsAndBlocksElement);
		
		Element timesUsedNoFloorsAndBlocksElement = doc.createElement("TimesUsedWhenParkedNoFloorsAndBlocks");
		timesUsedNoFloorsAndBlocksElement.appendChild(doc
				.createTextNode(""
						+ UserLogger.whereIsMyCarNoFloorsAndBlocks));
		whereIsMyCarDetailsElement.appendChild(timesUsedNoFloorsAndBlocksElement);
	}

	/**
	 * AsyncTask runs doInBackground on a worker thread and the two callbacks on the main thread,
	 * so the file write and mail send stay off the UI thread.
	 */
	private static class SendMailTask extends
			AsyncTask<Context, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			// Writes the same text at info, warn, debug and error level under the tag Mail.
			Log.i("Mail", "Doing");
			Log.w("Mail", "Doing");
			Log.d("Mail", "Doing");
			Log.e("Mail", "Doing");
		}

		/**
		 * Runs whether or not the mail went out; obj is false when doInBackground caught a failure.
		 */
		@Override
		protected void onPostExecute(Boolean obj) {
			String state = obj ? "Sent" : "Not sent";
			Log.i("Mail", state);
			Log.w("Mail", state);
			Log.d("Mail", state);
			Log.e("Mail", state);
		}

		/**
		 * Returns whether the mail went out.
		 */
		@Override
		protected Boolean doInBackground(Context... contexts) {
			try {
				// The account's password is a setting, the system property elnebex.logging.password.
				GMailSender sender = new GMailSender(
						"logging.sender@mail.example",
						System.getProperty("elnebex.logging.password"));
				// Only the first context passed to execute is used; the attachment path is the
				// same file that writeXMLFile writes.
				sender.addAttachment(contexts[0].getFilesDir() + File.separator
						+ "logging.xml", "test");
				// Java evaluates the arguments before sendMail runs, so writeXMLFile rebuilds the
				// file first and its result, Success or Failure, becomes the mail body. A failed
				// write does not stop the send; the body then reads Failure.
				sender.sendMail("[Logging] " + new Date(),
						UserLogger.writeXMLFile(contexts[0]),
						"logging.sender@mail.example",
						"logging.recipient@mail.example");
				return true;
			} catch (Exception e) {
				// Any exception from building the sender, adding the attachment or sending ends up
				// here and turns the result into false.
				Log.e("SendMail", e.getMessage(), e);
			}
			return false;
		}
	}
}
