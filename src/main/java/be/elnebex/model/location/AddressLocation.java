package be.elnebex.model.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * This class represents any address.
 * It extends a further more abstract class called ALocation,
 * so that any kind of location can be handled the same way,
 * such as in auto-complete text boxes.
 * 
 * An AddressLocation contains a street (its name), a city and a postal code.
 * It can be compute via a LatLng (Latitude, Longitude) and a (street, city, postal code) triplet.
 * 
 * This class can be used for a MyLocation object
 * (current location) but also for a normal string address typed by the user.
 *
 */
public class AddressLocation extends ALocation implements Parcelable {
	
	private String postalCode;
	private String city;
	
	/**
	 * This constructor allows to build an AddressLocation which
	 * consists of a location (latitude, longitude)
	 * with an address (street, city, postalCode)
	 * 
	 * @param l Location object from which we can retrieve a LatLng (Latitude, Longitude)
	 * @param streetName Our address name (street)
	 * @param postalCode Our address postal code
	 * @param city Our address city
	 */
	public AddressLocation(Location l, String streetName, String postalCode, String city)
	{
		this.name = streetName;
		this.postalCode = postalCode;
		this.city = city;
		// Only latitude and longitude are kept from the Location.
		this.latLng = new LatLng(l.getLatitude(), l.getLongitude());
	}
	
	/**
	 * This constructor allows to build an AddressLocation which
	 * consists of a street, a city and a postal code
	 * Such as the AddressLocation we build is an address
	 * put by the user.
	 * 
	 * @param streetName
	 * @param postalCode
	 * @param city
	 * @param latLng (which contains latitude and longitude)
	 */
	public AddressLocation(String streetName, String postalCode, String city, LatLng latLng)
	{
		this.name = streetName;
		this.postalCode = postalCode;
		this.city = city;
		this.latLng = latLng;
	}
	
	/**
	 * This constructor allows to built an AddressLocation
	 * object copy from a serializable one.
	 * @param source Parcelable AddressLocation object
	 */
	public AddressLocation(Parcel source)
	{
		// Values must be read in exactly the order writeToParcel writes them: name, postal code,
		// city, latitude, longitude.
		this.name = source.readString();
		this.postalCode = source.readString();
		this.city = source.readString();
		// Java evaluates arguments left to right, so the first readDouble supplies the latitude.
		this.latLng = new LatLng(source.readDouble(), source.readDouble());
	}
	
	public String getPostalCode() {
		return postalCode;
	}

	public String getCity() {
		return city;
	}

	/**
	 * Needed by Parcelable to rebuild an AddressLocation from a Parcel.
	 */
	public static final Parcelable.Creator<AddressLocation> CREATOR
    = new Parcelable.Creator<AddressLocation>() {
		@Override
		public AddressLocation createFromParcel(Parcel in) {
			return new AddressLocation(in);
		}
	
		@Override
		public AddressLocation[] newArray(int size) {
			return new AddressLocation[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in sync with the Parcel constructor. Adding a field means changing both
		// places.
		dest.writeString(this.getName());
		dest.writeString(this.getPostalCode());
		dest.writeString(this.getCity());
		dest.writeDouble(this.getLatitude());
		dest.writeDouble(this.getLongitude());
	}

}
