/*
 * The Builder fills one JsonParamsGenerator instance, and toJson formats its feedid and half into
 * a two-key JSON string.
 */
package com.talvetra.framework.innergoto.matcher.helper;

/**
 * Des:生成一个json对象
 */
public class JsonParamsGenerator {
    private String feedid;
    private String half;

    public String toJson(){
		// Values are inserted verbatim, and null prints as text. For example, feedid "a1" with
		// half null gives {"feedid":"a1","half":"null"}.
		return String.format("{\"feedid\":\"%s\",\"half\":\"%s\"}",feedid, half);
	}

    public static class Builder {
		
		private JsonParamsGenerator obj;
		
		public Builder(){
			obj = new JsonParamsGenerator();
		}

		public Builder feedid(String id){
			obj.feedid = id;
			return this;
		}

		public Builder half(String half){
			obj.half = half;
			return this;
		}

		/**
		 * Returns the builder's own instance, so later setter calls on the same builder still
		 * change it.
		 */
		public JsonParamsGenerator build(){
			return obj;
		}
	}
	
}
