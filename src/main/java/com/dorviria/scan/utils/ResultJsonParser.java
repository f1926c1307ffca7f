/*
 * Parses JSON response strings into lists of GUIDs, a nested data string, and TrackResult objects
 * each holding PersonResult entries. Missing keys fall back to opt* defaults (empty string, 0),
 * array items that are not objects are skipped, and malformed JSON or absent arrays give null
 * rather than an exception.
 */
package com.dorviria.scan.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrackResult;
import unnamed.PersonResult;

public class ResultJsonParser {
	
	private static final String KEY_GUID = "guid";
	private static final String KEY_DATA = "data";
	private static final String KEY_TRACK_ID = "trackId";
	private static final String KEY_UNIQUE_TRACK_ID = "uniqueTrackId";
	private static final String KEY_RES = "res";
	private static final String KEY_PERSON_ID = "personId";
	private static final String KEY_SCORE = "score";
	private static final String KEY_FEATURE_ID = "FEATUREID";
	private static final String KEY_PEOPLE = "people";
	private static final String KEY_FEATURES = "features";

	/**
	 * Expects a top-level "data" array of objects; an object lacking "guid" still adds "" to the
	 * list. An empty array returns null, not an empty list.
	 */
	public static List<String> parseGuidList(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		
		JSONArray dataArr = null;
		try {
			JSONObject jo = new JSONObject(json);
			dataArr = jo.optJSONArray("data");
			if (dataArr != null && dataArr.length() > 0) {
				int count = dataArr.length();
				List<String> result = new ArrayList<String>(count);
				for (int i = 0; i < count; i++) {
					JSONObject tmpObj = dataArr.optJSONObject(i);
					if (tmpObj != null) {
						result.add(tmpObj.optString(KEY_GUID));
					}
				}
				return result;
			}
		} catch (org.json.JSONException e) {
		}
		return null;
	}
	
	/**
	 * Reads "data" as an object and returns its own nested "data" string; if the top-level "data"
	 * is not an object, null is returned.
	 */
	public static String parseDataField(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject jo = new JSONObject(json);
			JSONObject data = jo.optJSONObject(KEY_DATA);
			if (data != null) {
				return data.optString("data");
			}
		} catch (JSONException e) {
		}
		return null;
	}
	
	/**
	 * Expects data.res as an array; a track without "trackId" gets 0. Any JSONException returns
	 * null for the whole list, discarding tracks already parsed.
	 */
	public static List<TrackResult> parseTrackResults(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		
		JSONArray resArr = null;
		try {
			JSONObject data = new JSONObject(json).optJSONObject(KEY_DATA);
			if (data == null) {
				return null;
			}
			
			resArr = data.optJSONArray(KEY_RES);
			if (resArr == null || resArr.length() <= 0) {
				return null;
			}
			
			int count = resArr.length();
			List<TrackResult> result = new ArrayList<TrackResult>(count);
			JSONObject eachData = null;
			for (int i = 0; i < count; i++) {
				eachData = resArr.optJSONObject(i);
				if (eachData != null) {
					TrackResult trackRes = new TrackResult();
					trackRes.setTrackId(eachData.optInt(KEY_TRACK_ID));
					trackRes.setUniqueTrackId(eachData.optString(KEY_UNIQUE_TRACK_ID));
					
					trackRes.setPeople(parsePersons(eachData.optJSONArray(KEY_PEOPLE)));
					result.add(trackRes);
				}
			}
			
			return result;
		} catch (JSONException e) {
		}
		return null;
	}
	
	/**
	 * Unlike the string parsers, an empty array returns an empty list; only a null array returns
	 * null.
	 */
	public static List<PersonResult> parsePersons(JSONArray peopleArr) {
		if (peopleArr == null) {
			return null;
		}
		int count = peopleArr.length();
		List<PersonResult> result = new ArrayList<PersonResult>(count);
		JSONObject person = null;
		for (int j = 0; j < count; j++) {
			person = peopleArr.optJSONObject(j);
			if (person != null) {
				PersonResult personRes = new PersonResult();
				personRes.setPersonId(person.optString(KEY_PERSON_ID));
				personRes.setScore(person.optInt(KEY_SCORE));
				personRes.setFeatures(person.optString(KEY_FEATURES));
				result.add(personRes);
			}
		}
		return result;
	}

}
