package be.elnebex.model.parking;

import android.os.Parcel;
import android.os.Parcelable;

import be.elnebex.model.location.AddressLocation;

/**
 * A Parking is everything that we know about a car's parking.
 * 
 * Contains a profile picture identifier, and some documentation about a specific parking.
 * Particularly its available places.
 *
 */
public class Parking implements Parcelable {

	/**
	 * Identifier of the parking.
	 */
	private int id;
	/**
	 * Name of the Parking.
	 */
	private String name;
	/**
	 * Name of the Parking used for navigation.
	 */
	private String navigationName;
	/**
	 * Coordinates of the car-park 
	 */
	private AddressLocation address;
	/**
	 * TARIFFS
	 */
	private PriceTable priceTable;
	/**
	 * TYPE
	 */
	private boolean type;
	/**
	 * MAX TIME
	 */
	private String maxTime;
	/**
	 * Image identifier.
	 */
	private int image;
	/**
	 * True if the user marked this parking as favorite.
	 */
	private boolean isFavorite;
	/**
	 * Which floor contains which blocks.
	 */
	private FloorTable floors;
	/**
	 * Parking's maximum height.
	 */
	private String maxHeight;
	/**
	 * Parking's places.
	 */
	private int places;
	/**
	 * Opening Hours
	 */
	private String enterHours;
	private String exitHours;
	/**
	 * Opening Days
	 */
	private String openingDays;
	
	/**
	 * Values initialized to -1.0,
	 * in order to check if it is already well sets (i.e. different than -1.0)
	 */
	private Double foreignDistance = -1.0; //from NavigationStartingPoint
	private Double localDistance = -1.0; //from CurrentPosition
	
	/**
	 * Defaults to 1, so hasFreePlaces is true until a count is set.
	 */
	private int freePlaces = 1; //by default it is set to 1.
	
	/**
	 * Driving time to this parking.
	 */
	private String drivingTime;
	
	/**
	 * @return Enter hours
	 */
	public String getEnterHours() {
		return enterHours;
	}

	/**
	 * Set enter hours
	 * @param enterHours
	 */
	public void setEnterHours(String enterHours) {
		this.enterHours = enterHours;
	}

	/**
	 * @return Exit hours
	 */
	public String getExitHours() {
		return exitHours;
	}

	/**
	 * Set Exit hours
	 * @param exitHours
	 */
	public void setExitHours(String exitHours) {
		this.exitHours = exitHours;
	}

	/**
	 * Default constructor.
	 * 
	 * @param id Identifier of the parking.
	 * @param name Name of the Parking.
	 * @param navigationName Name of the Parking used for navigation.
	 * @param address Coordinates of the car-park 
	 * @param priceTable TARIFFS
	 * @param type TYPE
	 * @param maxTime MAX TIME
	 * @param image Image identifier.
	 * @param isFavorite True if the user marked this parking as favorite.
	 */
	public Parking(int id, String name, String navigationName, AddressLocation address, PriceTable priceTable, boolean type, String maxTime, int image, boolean isFavorite, FloorTable floors, String maxHeight, int places, String enterHours, String exitHours, String openingDays) {
		this.id = id;
		this.name = name;
		this.navigationName = navigationName;
		// This constructor leaves foreignDistance, localDistance, freePlaces and drivingTime at
		// their defaults.
		setAddress(address);
		setPriceTable(priceTable);
		setType(type);
		setMaxTime(maxTime);
		this.image = image;
		this.isFavorite = isFavorite;
		setFloors(floors);
		setMaxHeight(maxHeight);
		setPlaces(places);
		setEnterHours(enterHours);
		setExitHours(exitHours);
		setOpeningDays(openingDays);
	}
	
	/**
	 * This constructor allows to built a Parking
	 * object copy from a serializable one.
	 * @param source Parcelable Parking object
	 */
	public Parking(Parcel source) {
		// Reads must follow writeToParcel's order exactly. localDistance and drivingTime are not
		// in the parcel, so they come back as -1.0 and null.
		this.id = source.readInt();
		this.name = source.readString();
		this.navigationName = source.readString();
		this.address = source.readParcelable(getClass().getClassLoader());
		this.priceTable = source.readParcelable(getClass().getClassLoader());
		// A byte of 1 means true and any other value means false.
		this.type = source.readByte() == 1;
		this.maxTime = source.readString();
		this.image = source.readInt();
		this.isFavorite = source.readByte() == 1;
		this.floors = source.readParcelable(getClass().getClassLoader());
		this.freePlaces = source.readInt();
		this.foreignDistance = source.readDouble();
		this.maxHeight = source.readString();
		this.places = source.readInt();
		this.enterHours = source.readString();
		this.exitHours = source.readString();
		this.openingDays = source.readString();
	}
	
	/**
	 * @return Parking name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set parking name
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	
	/**
	 * @return Parking currently available places
	 */
	public int getFreePlaces() {
		return freePlaces;
	}

	/**
	 * Sets the number of parking's available places.
	 * @param freePlaces
	 */
	public void setFreePlaces(int freePlaces) {
		this.freePlaces = freePlaces;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.navigationName);
		dest.writeParcelable(this.address, PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(this.priceTable, PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeByte((byte) (this.type ? 1 : 0));
		dest.writeString(this.maxTime);
		dest.writeInt(this.image);
		dest.writeByte((byte) (this.isFavorite ? 1 : 0));
		dest.writeParcelable(this.floors, PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeInt(this.freePlaces);
		// The Double is unboxed here, so foreignDistance must not be null when parceling.
		dest.writeDouble(this.foreignDistance);
		dest.writeString(this.maxHeight);
		dest.writeInt(this.places);
		dest.writeString(this.enterHours);
		dest.writeString(this.exitHours);
		dest.writeString(this.openingDays);
	}

	public static final Parcelable.Creator<Parking> CREATOR
    = new Parcelable.Creator<Parking>() {
		@Override
		public Parking createFromParcel(Parcel in) {
			return new Parking(in);
		}
	
		@Override
		public Parking[] newArray(int size) {
			return new Parking[size];
		}
	};

	/**
	 * @return True if this parking is marked as favorite
	 */
	public boolean isFavorite() {
		return this.isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public AddressLocation getAddress() {
		return address;
	}

	public void setAddress(AddressLocation address) {
		this.address = address;
	}
		
	/**
	 * @return True if this has at least one available parking place
	 * Else, false
	 */	
	public boolean hasFreePlaces () {
		return this.getFreePlaces() > 0;
	}

	/**
	 * @return A printable String for a this distance,
	 * if this is from the NavigationStartingPoint Location.
	 */
	public String printForeignDistance () {
		
		String s;
		// The distance is in metres and is truncated, not rounded. 950 gives "950 m", 12345 gives
		// "12.34 km", 250000 gives "250.0 km" and 1500000 gives "1500 km". A null distance throws
		// on unboxing.
		if (this.getForeignDistance() == -1.0)
			s = "???"; // not yet computed
		else if (this.getForeignDistance() < 1000.0)
			s = this.getForeignDistance().intValue() + " m";
		
		else if (this.getForeignDistance() < 100000.0)
			 s = (int)(this.getForeignDistance()/10.0) /100.0 + " km";
		
		else if (this.getForeignDistance() < 1000000.0)
			s = (int)(this.getForeignDistance()/100.0) /10.0 + " km";
		
		else
			s = (int)(this.getForeignDistance()/1000.0) + " km";
		
		return s;
	}
	
	/**
	 * @return A printable String for a this distance,
	 * if this is from the current position.
	 */
	public String printLocalDistance () {
		
		String s;
		// Same thresholds and truncation as printForeignDistance, applied to localDistance.
		if (this.getLocalDistance() == -1.0)
			s = "???"; // not yet computed
		else if (this.getLocalDistance() < 1000.0)
			s = this.getLocalDistance().intValue() + " m";
		
		else if (this.getLocalDistance() < 100000.0)
			s = (int)(this.getLocalDistance()/10.0) /100.0 + " km";
		
		else if (this.getLocalDistance() < 1000000.0)
			s = (int)(this.getLocalDistance()/100.0) /10.0 + " km";
		
		else
			s = (int)(this.getLocalDistance()/1000.0) + " km";
		
		return s;
	}
	
	/**
	 * @return A printable string price to get the parking every hour!
	 */
	public String printPrice () {
		// Zero or a negative amount prints "Gratis". Otherwise the amount is shown per hour
		// ("/u").
		return this.getPrice() > 0 ? "€"+this.getPrice()+" /u" : "Gratis";
	}

	/**
	 * @return Price for the parking (to get every hour)
	 */
	public double getPrice() {
		// Only the first tariff of the first price is used. This throws if the table is empty or
		// that price has no tariffs.
		return this.getPriceTable().getPrices().get(0).getTariffs().get(0).getAmount();
	}
	
	public boolean getType() {
		return type;
	}

	public void setType(boolean type) {
		this.type = type;
	}
	
	/**
	 * @return A printable String for this type (true or false)
	 */
	public String printType () {
		// true prints "Bovengronds" and false prints "Ondergronds".
		return this.getType() ? "Bovengronds" : "Ondergronds" ;
	}

	public String getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(String maxTime) {
		this.maxTime = maxTime;
	}
	
	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public PriceTable getPriceTable() {
		return priceTable;
	}

	public void setPriceTable(PriceTable priceTable) {
		this.priceTable = priceTable;
	}
	
	public Double getForeignDistance() {
		return foreignDistance;
	}

	public void setForeignDistance(Double distance) {
		this.foreignDistance = distance;
	}
	
	@Override
	public int hashCode() {
		// The hash uses only id, which keeps it consistent with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	/**
	 * Equality based only on identifiers
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes means a subclass instance never equals a plain Parking with the same
		// id.
		if (getClass() != obj.getClass())
			return false;
		Parking other = (Parking) obj;
		if (id != other.id)
			return false;
		return true;
	}

	
	public String getNavigationName() {
		return navigationName;
	}

	public void setNavigationName(String navigationName) {
		this.navigationName = navigationName;
	}

	public FloorTable getFloors() {
		return floors;
	}

	public void setFloors(FloorTable floors) {
		this.floors = floors;
	}

	public Double getLocalDistance() {
		return localDistance;
	}

	public void setLocalDistance(Double localDistance) {
		this.localDistance = localDistance;
	}

	public String getDrivingTime() {
		return drivingTime;
	}

	public void setDrivingTime(String drivingTime) {
		this.drivingTime = drivingTime;
	}

	public String getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(String maxHeight) {
		this.maxHeight = maxHeight;
	}

	public int getPlaces() {
		return places;
	}

	public void setPlaces(int places) {
		this.places = places;
	}

	public String getOpeningDays() {
		return openingDays;
	}

	public void setOpeningDays(String openingDays) {
		this.openingDays = openingDays;
	}

}
