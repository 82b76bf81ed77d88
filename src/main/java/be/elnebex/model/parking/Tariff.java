package be.elnebex.model.parking;

import android.util.Pair;

/**
 * A Tariff is a Pair of (String, Double)
 * First Object is the time (a period)
 * Second Object is the amount.
 *
 */
public class Tariff extends Pair<String, Double>{

	/**
	 * first holds the time and second holds the amount. Pair's fields are final, so neither
	 * reference changes after construction.
	 */
	public Tariff(String time, Double price) {
		super(time, price);
	}

	/**
	 * @return A period of time.
	 */
	public String getTime() {
		return this.first;
	}
	
	/**
	 * @return An amount of euros.
	 */
	public Double getAmount() {
		return this.second;
	}
	
}
