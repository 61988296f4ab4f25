// Stand-in for the Baidu location SDK's BDLocation: one location fix with its street address.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String street;
	private final String streetNumber;

	public BDLocation(double latitude, double longitude, String street, String streetNumber) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.street = street;
		this.streetNumber = streetNumber;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
