/*
 * Static helpers that read reply values: loose numbers through NumberUtils, and JSON objects into
 * model classes with Gson.
 */
package com.lormenia.qwb.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reads reply fields: numbers the server sends as text, and whole objects into models.
 */
public class ParseUtils {

	/** The value (text or number) as an int; 0 when it is empty or no number. */
	public static int toInt(Object value)
	{
		// A null value is passed on as null, so toString is never called on it.
		return NumberUtils.parseIntSafe(value == null ? null : value.toString());
	}

	/** The object's fields mapped onto a new model of the class. */
	public static <T> T parseObject(JSONObject object, Class<T> type)
	{
		// The object is serialised to text and parsed again, so model fields are matched by their
		// JSON names.
		return new Gson().fromJson(object.toString(), type);
	}

}
