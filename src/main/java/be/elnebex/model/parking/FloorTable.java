/*
 * Keeps an ordered list of floors that writes to a parcel as a count followed by each floor. It
 * answers spinner-style queries as string arrays of floor names and block names, using "n.v.t." as
 * a placeholder when there is nothing to show. Name lookup scans the floors linearly.
 */
package be.elnebex.model.parking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A floor table is an ArrayList of Floor
 * 
 * Related to a parking, it represents which floor contains which blocks.
 *
 */
public class FloorTable extends ArrayList<Floor> implements Parcelable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default constructor.
	 * Do nothing special...
	 */
	public FloorTable()
	{}
	
	/**
	 * This constructor allows to built an FloorTable
	 * object copy from a serializable one.
	 * @param source Parcelable FloorTable object
	 */
	public FloorTable(Parcel source) {
	
		// Reads in the same order that writeToParcel writes: the count first, then each floor.
		int size = source.readInt();
		for (int i = 0 ; i < size ; i++) {
			Floor f = source.readParcelable(getClass().getClassLoader());
			this.add(f);
		}
	}
	
	public static final Parcelable.Creator<FloorTable> CREATOR
    = new Parcelable.Creator<FloorTable>() {
		@Override
		public FloorTable createFromParcel(Parcel in) {
			return new FloorTable(in);
		}
	
		@Override
		public FloorTable[] newArray(int size) {
			return new FloorTable[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int size = this.size();
		dest.writeInt(size);
		for (int i = 0 ; i < size ; i++) {
			Floor f = this.get(i);
			dest.writeParcelable(f, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		}	
	}

	public String[] getFloorNames() {
		
		// One slot longer than the floors, because index 0 is a leading entry. Floors "-1" and "0"
		// give ["", "-1", "0"], and no floors gives ["n.v.t."].
		String[] floorNames = new String[this.size()+1];
		if (this.size() == 0)
			floorNames[0] = "n.v.t.";
		else
			floorNames[0] = "";
		for ( int i = 0 ; i < this.size() ; i++ )
			floorNames[i+1] = get(i).getName();
			
		return floorNames;
	}

	public String[] getBlocksForFloorWithName(String name) {
		String[] blocks ;
		Floor f = getFloorWithName(name);
		
		// An unknown name yields the single placeholder, while a known floor with no blocks yields
		// an empty array.
		if (f == null)
			blocks = new String[] { "n.v.t." } ;
		
		else {
			ArrayList<String> blocksList = f.getBlocks();
			int l = blocksList.size();
			blocks = new String[l];
			blocks = blocksList.toArray(blocks);
		}
		
		return blocks;
	}

	private Floor getFloorWithName(String name) {
		Iterator<Floor> iterator = iterator();
		while (iterator.hasNext()) {
			Floor f = iterator.next();
			// Calling equals on the argument means a null name throws. With duplicate names, the
			// first floor found is used.
			if (name.equals(f.getName()))
				return f;
		}
		return null;
	}

	public String[] getAllBlocks() {
		// Drops blocks repeated across floors but keeps first-seen order, so [A, B] and [B, C]
		// give [A, B, C].
		LinkedHashSet<String> blocksList = new LinkedHashSet<String>();
		
		for (Floor f : this)
			blocksList.addAll(f.getBlocks());
		
		int l = blocksList.size();
		String[] blocks ;
		if (l == 0)
			blocks = new String[] { "n.v.t." } ;
		else {
			blocks = new String[l];
			blocks = blocksList.toArray(blocks);
		}
		
		return blocks;
	}

	
}
