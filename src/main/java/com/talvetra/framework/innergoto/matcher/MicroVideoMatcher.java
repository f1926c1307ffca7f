/*
 * Builds the serialized source JSON for a micro-video jump. It writes "type" and "extra", and in
 * the second overload "data", then merges web-source fields through MatcherBase. It returns the
 * JSON text, or null if a JSONException occurs.
 */
package com.talvetra.framework.innergoto.matcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des:短视频跳转Matcher
 */

public class MicroVideoMatcher extends MatcherBase {

	public static String buildApiMicroVideoSource(String microVideoSource, String from,String webSource){
		String api_source = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", microVideoSource);
			jsonObject.put("extra", from);
			// This runs after the puts, so a non-empty websource or websourcetype replaces the
			// "data" or "type" written above.
			appendGotoWebSource(webSource,jsonObject);
			appendStack(jsonObject);
			api_source = jsonObject.toString();
		} catch (JSONException e) {

		}
		return api_source;
	}
	public static String buildApiMicroVideoSource(String microVideoSource, String from,String webSource,String data){
		String api_source = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", microVideoSource);
			jsonObject.put("extra", from);
			// JSONObject.put with a null value removes the key, so a null data leaves "data"
			// absent unless websource supplies it.
			jsonObject.put("data", data);
			appendGotoWebSource(webSource,jsonObject);
			appendStack(jsonObject);
			api_source = jsonObject.toString();
		} catch (JSONException e) {

		}
		return api_source;
	}
}
