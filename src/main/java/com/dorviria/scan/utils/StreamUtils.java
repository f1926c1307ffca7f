/*
 * Small static helpers that close streams, cursors and databases without extra checks, and that
 * turn number arrays into strings, lists and JSON and back. The string parsers accept the output
 * of Arrays.toString. So intArrayToString and parseIntArray round-trip, as do floatArrayToString
 * and parseFloatArray, with a null array written as "null" and read back as null.
 */
package com.dorviria.scan.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class StreamUtils {

    /**
     * Any IOException from close is swallowed, so the caller cannot tell whether the close
     * succeeded.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
    }

    public static void closeDatabase(SQLiteDatabase database) {
        if (database!=null && database.isOpen()){
            database.close();
        }
    }


    /**
     * Base64.DEFAULT wraps long output into lines and ends with a newline. A null or empty array
     * gives an empty string.
     */
    public static String encodeBase64(byte[] vector) {
        if (vector != null && vector.length > 0) {
            return Base64.encodeToString(vector, Base64.DEFAULT);
        }
        return "";
    }

    /**
     * Date parts are joined by colons rather than dashes, and the device's default time zone is
     * applied.
     */
    public static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.CHINA);
        return format.format(time);
    }

    public static String floatArrayToString(float[] value) {
        return Arrays.toString(value);
    }

    public static String intArrayToString(int[] value){
        return Arrays.toString(value);
    }

    public static int[] parseIntArray(String modes){
        if (TextUtils.isEmpty(modes) || "null".equalsIgnoreCase(modes)) {
            return null;
        }

        // Example: "[3, 5,7]" becomes "3, 5,7", which splits into "3", " 5" and "7" and, after
        // trim, gives {3, 5, 7}.
        modes = modes.replace("[", "").replace("]", "");
        if (TextUtils.isEmpty(modes)) {
            return null;
        }
        // split drops trailing empty pieces, so "1,2," yields two entries. An empty piece in the
        // middle, as in "1,,2", leaves 0 in its slot.
        String[] modeArray = modes.split(",");
        if (modeArray.length <= 0) {
            return null;
        }
        int[] temps = new int[modeArray.length];
        int index = 0;
        for (String s : modeArray) {
            if (!TextUtils.isEmpty(s)) {
                // A piece that is only spaces, or that is not a number, makes Integer.valueOf
                // throw NumberFormatException.
                temps[index] = Integer.valueOf(s.trim());
            }
            index ++;
        }
        return temps;
    }

    public static float[] parseFloatArray(String vector){
        if (TextUtils.isEmpty(vector) || "null".equalsIgnoreCase(vector)) {
            return null;
        }
        vector = vector.replace("[", "").replace("]", "");
        if (TextUtils.isEmpty(vector)) {
            return null;
        }
        String[] vectorArray = vector.split(",");
        if (vectorArray.length <= 0) {
            return null;
        }
        float[] temps = new float[vectorArray.length];
        int index = 0;
        for (String s : vectorArray) {
            if (!TextUtils.isEmpty(s)) {
                // Follows the same rules as parseIntArray; Float.valueOf throws
                // NumberFormatException on a non-numeric piece.
                temps[index] = Float.valueOf(s.trim());
            }
            index ++;
        }
        return temps;
    }

    /**
     * Unboxes the elements in order; a null element in the list throws NullPointerException.
     */
    public static int[] toIntArray(List<Integer> values){
        if(values == null || values.isEmpty()){
            return new int[0];
        }
        final int n = values.size();
        int[] result = new int[n];
        for(int i = 0; i < n; i++){
            result[i] = values.get(i);
        }
        return result;
    }

    public static List<Integer> toIntList(int[] data){
        if(data == null || data.length <= 0){
            return new ArrayList<>();
        }
        final int n = data.length;
        ArrayList<Integer> intList = new ArrayList<>(n);
        for(int i : data) {
            intList.add(i);
        }
        return intList;
    }


    public static List<Float> toFloatList(float[] data){
        if(data == null || data.length <= 0){
            return new ArrayList<>();
        }
        final int n = data.length;
        ArrayList<Float> intList = new ArrayList<>(n);
        for(float i : data) {
            intList.add(i);
        }
        return intList;
    }


    /**
     * Each float is widened to double. put throws JSONException for NaN or infinity, and that
     * element is then skipped, so the array can be shorter than data.
     */
    public static JSONArray toJsonArray(float[] data){
        JSONArray array = new JSONArray();
        if(data == null || data.length <= 0){
            return array;
        }

        for(float f : data) {
            try {
                array.put((double)f);
            }catch (JSONException e){}
        }
        return array;
    }
}
