/*
 * Holds one shared Gson, built when the class loads with adapters for int, Integer and Date and
 * with null serialization, and wraps it to convert objects to and from JSON text, JSON trees, raw
 * resources, assets and files. The resource and file helpers read the text first and then hand it
 * to the string parsers, so they get the same handling of empty input and of String targets.
 * Registering an adapter adds it to the kept builder and rebuilds the Gson, so later calls through
 * getGson or the instance see it.
 */
package com.core.glcore.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * JsonUtil
 * Json序列化工具
 * 注册自定义Gson适配器以处理对象序列化规则，比如：
 * <pre>
 *      <code>registerAdapter(Date.class, new DateSerializer());</code>
 * </pre>
 */
public class JsonUtil {
    private static JsonUtil INSTANCE = new JsonUtil();

    private Gson        gson;
    private GsonBuilder builder;

    private JsonUtil() {
        // 默认的gsonBuilder
        builder = new GsonBuilder();
        builder.registerTypeAdapter(int.class, new IntSerializer());
        builder.registerTypeAdapter(Integer.class, new IntSerializer());
        builder.registerTypeAdapter(Date.class, new DateSerializer());

        // serializeNulls makes toJson write null fields as JSON null instead of leaving them out.
        builder.serializeNulls();
        gson = builder.create();
    }

    public static Gson getGson() {
        return getInstance().gson;
    }

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 将 object 转化为Json字符串
     */
    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 将字符串转化为指定类内容的类实例
     */
    public <T> T fromJson(String value, Class<T> tClass) throws JsonSyntaxException {
        // Null or empty text gives null rather than a parse error.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // Asking for String returns the raw text unparsed, so text such as abc comes back as is
        // instead of failing as invalid JSON.
        if (tClass.equals(String.class)) {
            return (T) value;
        }

        return gson.fromJson(value, tClass);
    }

    public <T> T fromJsonElement(JsonElement obj, Class<T> tClass) throws JsonSyntaxException {

        if (obj == null) {
            return null;
        }

        return gson.fromJson(obj, tClass);
    }

    /**
     * 将字符串转化为指定类内容的类实例
     */
    public <T> T fromJsonType(String value, Type type) throws JsonSyntaxException {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        if (type.equals(String.class)) {
            return (T) value;
        }

        return gson.fromJson(value, type);
    }

    /**
     * Unlike fromJsonElement, this does no null check and passes the element straight to Gson.
     */
    public <T> T fromJsonElementType(JsonElement element, Type type) throws JsonSyntaxException {
        return gson.fromJson(element, type);
    }

    public String readRawResource(Context context, int id) throws JsonSyntaxException {
        InputStream is   = context.getResources().openRawResource(id);

        return FileUtil.readString(is, "UTF-8");
    }

    /**
     * An asset that cannot be opened is logged, and null is returned instead of an exception.
     */
    public String loadText(Context context, String assetName) throws JsonSyntaxException {

        try {
            InputStream is   = context.getAssets().open(assetName);
            return FileUtil.readString(is, "UTF-8");
        } catch (IOException e) {
            Log.e("json util", "loadText", e);
            return null;
        }
    }

    public <T> T fromRawResource(Context context, int id, Class<T> tClass) throws JsonSyntaxException {
        return fromJson(readRawResource(context, id), tClass);
    }

    public <T> T fromRawResourceType(Context context, int id, Type type) throws JsonSyntaxException {
        return fromJsonType(readRawResource(context, id), type);
    }

    public <T> T fromFile(Context context, String path, Type type) throws JsonSyntaxException {
        return fromJsonType(FileUtil.readText(path), type);
    }

    public void registerTypeAdapter(Type type, Object object) {
        builder.registerTypeAdapter(type, object);
        // A built Gson is fixed, so it is rebuilt after each registration; a Gson that a caller
        // got earlier from getGson keeps the old adapters.
        gson = builder.create();
    }

    public static void registerAdapter(Type type, JsonDeserializer deserializer) {
        // Exceptions from registration are logged and swallowed, so a failed registration leaves
        // the previous Gson in use.
        try {
            getInstance().registerTypeAdapter(type, deserializer);
        } catch (Exception e) {
            Log.e("json util", "registerAdapter", e);
        }
    }
}
