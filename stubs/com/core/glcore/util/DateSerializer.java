// Stand-in for the glcore SDK's Gson Date adapter (com.core.glcore.util.DateSerializer): a Date is
// written as epoch milliseconds and read from milliseconds (number or numeric string).
package com.core.glcore.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        String s = json.getAsString().trim();
        if (s.length() == 0) {
            return null;
        }
        try {
            return new Date(Long.parseLong(s));
        } catch (NumberFormatException e) {
            throw new JsonParseException("not a date: " + s, e);
        }
    }
}
