/*
 * Helpers that fill a JSONObject describing where a jump came from. appendGotoWebSource parses a
 * JSON string and copies its non-empty websource and websourcetype values into "data" and "type".
 * appendChatHalfModeParams stores a generated feedid/half JSON string under "params". Errors are
 * swallowed, so the caller keeps whatever was written before the failure.
 */
package com.talvetra.framework.innergoto.matcher;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvetra.framework.innergoto.matcher.helper.JsonParamsGenerator;
import com.talvetra.wwutil.GsonUtils;

import org.json.JSONObject;

public class MatcherBase {
	
	final static String JsonKeyStack = "stack";

	final static String JsonKeyParams = "params";

	final static String JsonkeyData = "data";

	final static String JsonKeyType = "type";

	final static String JsonKeyExtra = "extra";

	@SuppressWarnings("unused")
	static void appendStack(JSONObject delJson){
		//TODO 这里现在还不支持stack
	}

	static void appendChatHalfModeParams(String feedid, String half, JSONObject delJsonObject){
		try{
			if(!TextUtils.isEmpty(feedid)){
				// The "params" value is a JSON string, not a nested object, so readers must parse
				// it a second time.
				String params =
						new JsonParamsGenerator.Builder().feedid(feedid).half(half).build().toJson();
				delJsonObject.put(JsonKeyParams, params);
			}			
		}catch(Exception e){

		}
	}

	/**
	 * Gson target for the websource JSON string passed to appendGotoWebSource.
	 */
	private static class GotoWebSource {
		@Expose
		@SerializedName("websource")
		public String websource;
		@Expose
		@SerializedName("websourcetype")
		public String websourcetype;
	}

	static void appendGotoWebSource(String websource, JSONObject delJsonObject){
		try{
			if(!TextUtils.isEmpty(websource)){
				GotoWebSource webSourceObj = GsonUtils.g().fromJson(websource, GotoWebSource.class);
				if(!TextUtils.isEmpty(webSourceObj.websource)){
					delJsonObject.put(JsonkeyData, webSourceObj.websource);
				}
				// These puts overwrite keys the caller may already have set. MicroVideoMatcher
				// writes "type" first, so a non-empty websourcetype replaces it.
				if(!TextUtils.isEmpty(webSourceObj.websourcetype)){
					delJsonObject.put(JsonKeyType, webSourceObj.websourcetype);
				}
			}
		}catch(Exception e){

		}
	}
}
