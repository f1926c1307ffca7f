/*
 * Shared JSON keys and helpers for building message payloads. putWebSource copies web source
 * fields from a JSON string into an object, and putParams adds a feed's parameters. Both ignore
 * every exception.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvetra.wwutil.GsonUtils;

import org.json.JSONObject;

public class WebPayloadHelper {
    static final String TYPE = "type";
    static final String DATA = "data";
    static final String EXTRA = "extra";
    static final String PARAMS = "params";
    static final String STACK = "stack";

    static void putWebSource(String webSourceStr, JSONObject jsonObject) {
        try {
            if (TextUtils.isEmpty(webSourceStr)) {
                return;
            }
            // For {"websource":"s","websourcetype":"t"} this puts data s and type t, replacing
            // existing values; empty fields leave the keys alone.
            WebSourceInfo webSourceInfo = GsonUtils.getGson().fromJson(webSourceStr, WebSourceInfo.class);
            if (!TextUtils.isEmpty(webSourceInfo.webSource)) {
                jsonObject.put(DATA, webSourceInfo.webSource);
            }
            if (!TextUtils.isEmpty(webSourceInfo.webSourceType)) {
                jsonObject.put(TYPE, webSourceInfo.webSourceType);
            }
        } catch (Exception e) {
        }
    }

    static void putParams(String feedId, String half, JSONObject jsonObject) {
        try {
            if (TextUtils.isEmpty(feedId)) {
                return;
            }
            FeedParams params = new FeedParams.Builder().feedId(feedId).half(half).build();
            String paramsJson = params.toJson();
            // The params value is the JSON text stored as a string, not a nested object: feedId f1
            // and half 1 give "{\"feedid\":\"f1\",\"half\":\"1\"}".
            jsonObject.put(PARAMS, paramsJson);
        } catch (Exception e) {

        }
    }

    static void addDefaults(JSONObject jsonObject) {
    }

    /**
     * Gson target whose fields map the websource and websourcetype keys.
     */
    private static class WebSourceInfo {
        @SerializedName("websource")
        @Expose
        public String webSource;

        @SerializedName("websourcetype")
        @Expose
        public String webSourceType;
    }
}
