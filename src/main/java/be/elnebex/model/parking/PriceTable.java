package be.elnebex.model.parking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Price Table contains other Price objects whom meanings are periods of reference (short, middle or long)
 * Each Price contains a list of Tariffs.
 * A Tariff is associated to a Time and a double amount.
 *
 */
public class PriceTable implements Parcelable {
	
	private ArrayList<Price> prices;

	public PriceTable()
	{
		this.prices = new ArrayList<Price>();
	}
	
	/**
	 * The list is stored as given. A null list makes addPrice and writeToParcel throw.
	 */
	public PriceTable (ArrayList<Price> prices)
	{
		this.setPrices(prices);
	}

	/**
	 * This constructor allows to built a PriceTable
	 * object copy from a serializable one.
	 * @param source Parcelable PriceTable object
	 */
	public PriceTable(Parcel source) {
		// this() creates the empty list before addPrice fills it.
		this();
		// Layout: the price count, then for each price its period, its tariff count, and its
		// (time, amount) pairs.
		int size = source.readInt();
		for (int i = 0 ; i < size ; i++) {
			String period = source.readString();
			ArrayList<Tariff> tariffs = new ArrayList<Tariff>();
			int tariffsSize = source.readInt();
			for (int j = 0 ; j < tariffsSize ; j++)
				tariffs.add(new Tariff(source.readString(), source.readDouble()));
			this.addPrice(new Price(period, tariffs));
		}
	}

	public static final Parcelable.Creator<PriceTable> CREATOR
    = new Parcelable.Creator<PriceTable>() {
		@Override
		public PriceTable createFromParcel(Parcel in) {
			return new PriceTable(in);
		}

		@Override
		public PriceTable[] newArray(int size) {
			return new PriceTable[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(prices.size());
		for (Price p : prices) {
			dest.writeString(p.getPeriod());
			dest.writeInt(p.getTariffs().size());
			for (Tariff t : p.getTariffs()) {
				dest.writeString(t.getTime());
				// The Double is unboxed here, so no tariff amount may be null.
				dest.writeDouble(t.getAmount());
			}
		}
	}

	/**
	 * @return Prices Array List
	 */
	public ArrayList<Price> getPrices() {
		return prices;
	}
	
	/**
	 * Sets price list.
	 * @param prices New price list for this PriceTable.
	 */
	private void setPrices(ArrayList<Price> prices) {
		this.prices = prices;
	}

	/**
	 * Utilitary function used to add a Price Object to this PriceTable.
	 * @param p
	 */
	public void addPrice(Price p) {
		this.prices.add(p);
	}
	
	
}
