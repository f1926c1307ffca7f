/*
 * Serializable latitude and longitude pair, with a helper that writes it as a JSON object under
 * the keys lat and lng and returns null for a null location.
 */
package com.dorviria.scan.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MNLocation implements Serializable {
    private static final long serialVersionUID = 4L;
    public float latitude;
    public float longitude;

    public static JSONObject generateJson(MNLocation location) throws JSONException {
        if (location == null) {
            return null;
        }
        JSONObject loc = new JSONObject();
        // The float is widened to double, so a latitude of 0.1f is written as 0.10000000149011612.
        loc.put("lat", location.latitude);
        loc.put("lng", location.longitude);
        return loc;
    }
}
