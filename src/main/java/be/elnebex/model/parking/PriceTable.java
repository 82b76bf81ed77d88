package be.elnebex.model.parking;

import java.util.ArrayList;

/**
 * Price Table contains other Price objects whom meanings are periods of reference (short, middle or long)
 * Each Price contains a list of Tariffs.
 * A Tariff is associated to a Time and a double amount.
 *
 */
public class PriceTable {
	
	private ArrayList<Price> prices;

	public PriceTable()
	{
		this.prices = new ArrayList<Price>();
	}
	
	public PriceTable (ArrayList<Price> prices)
	{
		this.setPrices(prices);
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
