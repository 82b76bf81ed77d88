package be.elnebex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import be.elnebex.R;
import be.elnebex.model.parking.Parking;

import java.util.List;

/**
 * Renders parkings in one of two row layouts. The layout is chosen once, when the adapter is
 * created.
 */
public class ParkingListArrayAdapter extends ArrayAdapter<Parking> {

	/**
	 * The attribute defines what to print as a distance (foreign or local distance).
	 * True prints the local distance, else the foreign distance.
	 */
	private boolean localSearch;
	/**
	 * List of parkings to be rendered as a listView
	 */
	private List<Parking> parkings;
	/**
	 * True if the rows use the distance layout,
	 * else, they use the price layout
	 */
	private boolean sortByDistance;
	
	/**
	 * Constructor.
	 * @param context Context to extract the LayoutInflater
	 * @param textViewResourceId Resource id passed to the ArrayAdapter
	 * @param parkings List of parkings to be listed
	 * @param sortByDistance True if the order is Distance based else it's a Price based.
	 * @param localSearch  True to print the local distance.
	 *                     Else, the foreign distance is printed.
	 */
	public ParkingListArrayAdapter(Context context, int textViewResourceId,
			List<Parking> parkings, boolean sortByDistance, boolean localSearch) {
		super(context, textViewResourceId ,parkings);
		// Stores the same list reference that was passed to the base adapter.
		setParkings(parkings);
		this.sortByDistance = sortByDistance;
		this.localSearch = localSearch;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
			// The layout is picked only when a new row is inflated. Since sortByDistance never
			// changes, recycled rows always have the matching layout. Both layouts must contain
			// every id looked up below.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (this.sortByDistance)
					convertView = inflater.inflate(R.layout.parkings_distance_view_row, parent, false);
				else
					convertView = inflater.inflate(R.layout.parkings_price_view_row, parent, false);
			}
			
			Parking parking = getItem(position);
			
			// Set on every call because recycled rows keep their old background.
			if (position%2 == 0)
				convertView.setBackgroundResource(R.drawable.list_item_even_background);
			else
				convertView.setBackgroundResource(R.drawable.list_item_odd_background);
			
			TextView parkingName = (TextView) convertView.findViewById(R.id.parking_name);
			parkingName.setText(parking.getName());
			
			TextView parkingDistance = (TextView) convertView.findViewById(R.id.park_distance);
			// The distance text shows "???" until the chosen distance has been computed.
			if (!this.localSearch)
				parkingDistance.setText(parking.printForeignDistance());
			else
				parkingDistance.setText(parking.printLocalDistance());
			
			TextView parkingPrice = (TextView) convertView.findViewById(R.id.park_price);
			parkingPrice.setText(parking.printPrice());
			
			ImageView advicePicture = (ImageView) convertView.findViewById(R.id.parking_free_places);
			advicePicture.setImageResource(R.drawable.blue_marker_p);
			
			return convertView;
	}
	

	/**
	 * 
	 * @return The list of parkings that this adapter handle.
	 */
	public List<Parking> getParkings() {
		return parkings;
	}

	/**
	 * Sets the parking list to be fetched by this adapter.
	 * 
	 * @param parkings New parking list.
	 */
	public void setParkings(List<Parking> parkings) {
		// Replacing this list only changes what getParkings returns. Rows are drawn through
		// getItem from the list given to the constructor.
		this.parkings = parkings;
	}
	
}
