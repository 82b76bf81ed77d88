package be.elnebex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import be.elnebex.model.location.AddressLocation;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Util {

	/**
	 * @return The text of the first element with the given tag under the given element, or null
	 *         when there is none.
	 */
	public static String getTextValue(Element element, String tagName) {
		NodeList nl = element.getElementsByTagName(tagName);
		if (nl.getLength() == 0)
			return null;
		// Matches at any depth below the element, and only the first counts. Surrounding
		// whitespace in the XML is dropped.
		return nl.item(0).getTextContent().trim();
	}

	public static double getDoubleValue(Element element, String tagName) {
		// A missing tag gives null, and parseDouble then throws a NullPointerException.
		return Double.parseDouble(getTextValue(element, tagName));
	}

	/**
	 * Reads the streets of a file of street elements, each with a name, a latitude and a
	 * longitude. Every street lies in 3000 Leuven.
	 */
	public static List<AddressLocation> getAllAddresses(InputStream is) throws Exception {
		List<AddressLocation> addresses = new ArrayList<AddressLocation>();
		NodeList streets = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is)
				.getElementsByTagName("street");
		for (int i = 0; i < streets.getLength(); i++) {
			Element street = (Element) streets.item(i);
			addresses.add(new AddressLocation(getTextValue(street, "name"), "3000", "Leuven",
					new LatLng(getDoubleValue(street, "latitude"), getDoubleValue(street, "longitude"))));
		}
		// Closed only after a successful parse; if parsing throws, the caller still has to close
		// the stream.
		is.close();
		return addresses;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}
}
