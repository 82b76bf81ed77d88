/*
 * Holds one parking floor's name and block names, and can be sent inside a Parcel. writeToParcel
 * writes the name, then the block list. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package be.elnebex.model.parking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A floor of a parking with the names of its blocks.
 */
public class Floor implements Parcelable {

	private String name;
	private ArrayList<String> blocks;

	public Floor(String name, ArrayList<String> blocks) {
		this.name = name;
		this.blocks = blocks;
	}

	/**
	 * Must read in the order writeToParcel writes: name first, then the string list.
	 */
	public Floor(Parcel source) {
		this.name = source.readString();
		this.blocks = source.createStringArrayList();
	}

	public String getName() {
		return name;
	}

	public ArrayList<String> getBlocks() {
		return blocks;
	}

	/**
	 * Android finds this static field by name to rebuild Floors from a Parcel.
	 */
	public static final Parcelable.Creator<Floor> CREATOR
    = new Parcelable.Creator<Floor>() {
		@Override
		public Floor createFromParcel(Parcel in) {
			return new Floor(in);
		}

		@Override
		public Floor[] newArray(int size) {
			return new Floor[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeStringList(this.blocks);
	}
}
