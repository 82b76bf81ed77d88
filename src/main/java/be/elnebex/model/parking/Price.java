package be.elnebex.model.parking;

import java.util.ArrayList;

/**
 * Represents the price of a Parking
 */
public class Price {
	/**
	 * SHORT
	 * MIDDLE
	 * LONG
	 */
	private String period;
	/**
	 * LIST OF TARIFFS
	 */
	private ArrayList<Tariff> tariffs;
	
	
	/**
	 * The setters are private, so period and the tariff list reference are fixed after
	 * construction. The list's contents can still change through getTariffs.
	 */
	public Price(String period, ArrayList<Tariff> tariffs)
	{
		this.setPeriod(period);
		this.setTariffs(tariffs);
	}
	
	public String getPeriod() {
		return period;
	}
	
	
	private void setPeriod(String period) {
		this.period = period;
	}
	
	
	public ArrayList<Tariff> getTariffs() {
		return tariffs;
	}
	
	
	private void setTariffs(ArrayList<Tariff> tariffs) {
		this.tariffs = tariffs;
	}
	
}
