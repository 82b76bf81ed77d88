package be.elnebex.util;

import android.content.Context;
import android.util.Log;

import be.elnebex.model.location.AddressLocation;
import be.elnebex.model.parking.Floor;
import be.elnebex.model.parking.FloorTable;
import be.elnebex.model.parking.Parking;
import be.elnebex.model.parking.Price;
import be.elnebex.model.parking.PriceTable;
import be.elnebex.model.parking.Tariff;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLParser {
	
	/**
	 * Parses one Parking from each file under assets/parkings. The file's index in list order
	 * becomes the parking id, so adding or renaming files can change ids.
	 */
	public static ArrayList<Parking> parseParkings(Context context) throws Exception{
		ArrayList<Parking> parkingsList = new ArrayList<Parking>();
		String [] files = context.getAssets().list("parkings");
		for(int id=0;id<files.length;id++){
			InputStream is = context.getAssets().open("parkings/"+files[id]);
			
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc;
			// The stream is closed once parsed, also when parsing fails.
			try {
				doc = dBuilder.parse(is);
			} finally {
				is.close();
			}
			String name, navigationName, openingDays, maxTime, enterHours, exitHours, maxHeight, streetName, postal, city, drawableName;
			Double latitude, longitude;
			boolean type;
			int draw, places;
			Element parkingElement, priceTableElement, floorTableElement, addressElement, locationElement, openingHoursElement;
			NodeList pricesList, tariffsList, floorList, n;
		
			// get data of parkings
			NodeList nl = doc.getElementsByTagName("Parking");
			
				// get the parking of this file
				parkingElement = (Element) nl.item(0);
				
				//get name
				name = Util.getTextValue(parkingElement,"name");
				//get navigationName
				navigationName = Util.getTextValue(parkingElement,"navigationName");
				//get type
				if(Util.getTextValue(parkingElement,"type").equals("Bovengronds")) type = true;
				else{
					if(Util.getTextValue(parkingElement,"type").equals("Ondergronds")) type = false;
					else throw new Exception("Error in type of parking");
				}
				//get openingDays
				openingDays = Util.getTextValue(parkingElement,"openingDays");
				//get openingHours
				openingHoursElement = (Element)parkingElement.getElementsByTagName("openingHours").item(0);
				enterHours = Util.getTextValue(openingHoursElement, "enter");
				exitHours = Util.getTextValue(openingHoursElement, "exit");
				//get maxTime
				maxTime = Util.getTextValue(parkingElement,"maximumTime");
				//get places
				places = (int) Util.getDoubleValue(parkingElement,"places");
				//get maxHeight
				maxHeight = Util.getTextValue(parkingElement,"maximumHeight");
				//get address
				n = parkingElement.getElementsByTagName("address");
				addressElement = (Element) n.item(0);
				//get streetName
				streetName = Util.getTextValue(addressElement, "streetName");
				//get postalCode
				postal= Util.getTextValue(addressElement, "postalCode");
				//get city
				city = Util.getTextValue(addressElement, "city");
				//get location
				locationElement = (Element) parkingElement.getElementsByTagName("location").item(0);
				//get latitude
				latitude = Util.getDoubleValue(locationElement, "latitude");
				//get longitude
				longitude = Util.getDoubleValue(locationElement, "longitude");
				//create address
				AddressLocation address = new AddressLocation(streetName, postal, city, new LatLng(latitude, longitude));
				//get priceTable for parking
				priceTableElement = (Element) parkingElement.getElementsByTagName("priceTable").item(0);
				//get prices
				pricesList = priceTableElement.getElementsByTagName("price");
				ArrayList<Price> prices = new ArrayList<Price>();
				for(int i=0;i<pricesList.getLength();i++){
					//for each price
					Element price = (Element) pricesList.item(i);
					//get period
					String period = Util.getTextValue(price, "period");
					tariffsList = price.getElementsByTagName("tariff");
					//get tariff
					ArrayList<Tariff> tariffs = new ArrayList<Tariff>(); 
					for(int j=0;j<tariffsList.getLength();j++){
						//for each tariff
						Element tariff = (Element) tariffsList.item(j);
						//get time
						String time = Util.getTextValue(tariff, "time");
						//get amount
						Double amount = Util.getDoubleValue(tariff, "amount");
						//get tariff
						tariffs.add(new Tariff(time,amount));
					}
					prices.add(new Price(period, tariffs));
				}
				//get floorTable for parking
				floorTableElement = (Element) parkingElement.getElementsByTagName("floorTable").item(0);
				//get floors
				floorList = floorTableElement.getElementsByTagName("floor");
				FloorTable floors = new FloorTable();
				for(int i=0;i<floorList.getLength();i++){
					//for each floor
					Element floor = (Element) floorList.item(i);
					//get floorName
					String floorName = Util.getTextValue(floor, "floorName");
					//get blocks
					Element blocksElement = (Element) floor.getElementsByTagName("blocks").item(0);
					NodeList blocksList = blocksElement.getElementsByTagName("blockName");
					ArrayList<String> blocks = new ArrayList<String>();
					// The first block entry is a header: "n.v.t." when the floor has no blockName
					// elements, otherwise "". The real names follow it.
					if(blocksList.getLength()==0) blocks.add("n.v.t.");
					else blocks.add("");
					for(int j=0;j<blocksList.getLength();j++){
						//get name block
						Node blockElement = blocksList.item(j);
						// An empty blockName has no child node; it counts as a block without a name.
						String blocksName = blockElement.getFirstChild() == null ? null : blockElement.getFirstChild().getNodeValue();
						//add if not empty block
						if(blocksName==null) continue;
						else blocks.add(blocksName);
					}
					//add floor
					floors.add(new Floor(floorName,blocks));
				}
				//get drawableName
				drawableName = Util.getTextValue(parkingElement, "drawableName");
				//get draw
				draw = context.getResources().getIdentifier("drawable/" + "parking_" + drawableName, null, context.getPackageName());
				// adding parking to parkingsList
				Parking parking = new Parking(id, name, navigationName, address, new PriceTable(prices), type, maxTime, draw, false, floors,  maxHeight, places, enterHours, exitHours,openingDays);
				Log.i("Parking", parking.getName());
				parkingsList.add(parking);
		}
		return parkingsList;
	}
}
