/*
 * Orders City objects by their sort letters. "@" goes first, "#" goes last, and everything else
 * uses plain string order.
 */
package com.lormenia.qwb.utils;

import com.lormenia.qwb.model.City;

import java.util.Comparator;

public class CityComparator implements Comparator {

	public int compareCities(City hiCity, City meCity) {
		if (hiCity.getSortLetters().equals(meCity.getSortLetters())) {
			return 0;
		}
		// These checks run before compareTo, so "@" and "#" land at the ends whatever their
		// character codes; for example ("#", "A") returns 1.
		if (hiCity.getSortLetters().equals("@") || meCity.getSortLetters().equals("#")) {
			return -1;
		} else if (hiCity.getSortLetters().equals("#") || meCity.getSortLetters().equals("@")) {
			return 1;
		}
		return hiCity.getSortLetters().compareTo(meCity.getSortLetters());
	}

	@Override
	public int compare(Object he, Object me) {
		// Raw Comparator: a non-City element throws ClassCastException here.
		return compareCities((City) he, (City) me);
	}

}
