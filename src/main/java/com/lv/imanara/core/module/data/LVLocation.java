/*
 * Latitude and longitude as strings, fixed by the two-argument constructor; the no-argument one
 * leaves both null.
 */
package com.lv.imanara.core.module.data;

/**
 * 緯度・経度（文字列）。
 */
public class LVLocation {
	private String lat;
	private String lon;

	public LVLocation() {
	}

	public LVLocation(String lat, String lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
