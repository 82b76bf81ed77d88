/*
 * Holds one parking event: the Parking, the floor, block and place strings as chosen on screen,
 * and the time of confirming. ParkMyCarActivity builds it for the Database, and the tests read it
 * back through getLastParkedRecord.
 */
package be.elnebex.model;

import be.elnebex.model.parking.Parking;

import java.util.Date;

/**
 * Where and when the user parked the car.
 */
public class ParkedRecord {

	private Parking parking;
	private String floor;
	private String block;
	private String number;
	private Date date;

	/**
	 * Values are kept as passed; floor and block may be a spinner's no-choice text.
	 */
	public ParkedRecord(Parking parking, String floor, String block, String number, Date date) {
		this.parking = parking;
		this.floor = floor;
		this.block = block;
		this.number = number;
		this.date = date;
	}

	public Parking getParking() {
		return parking;
	}

	public String getFloor() {
		return floor;
	}

	public String getBlock() {
		return block;
	}

	public String getNumber() {
		return number;
	}

	public Date getDate() {
		return date;
	}
}
