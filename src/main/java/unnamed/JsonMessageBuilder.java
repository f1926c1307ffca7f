/*
 * Builds flat JSON message strings with type and extra, plus data in the second variant, then
 * applies any web source through the inherited helpers. Any JSONException makes the result null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通方式构建json, 不支持数据嵌套
 */
public class JsonMessageBuilder extends WebPayloadHelper {
    public static String buildMessage(String type, String extra , String webSource) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(TYPE, type);
            jsonObject.put(EXTRA, extra);
            // Runs after type is put, so a web source type overwrites the given type and a web
            // source value is stored as data.
            putWebSource(webSource, jsonObject);
            addDefaults(jsonObject);
            json = jsonObject.toString();
        } catch (JSONException e) {
        }
        return json;
    }

    public static String buildMessageWithData(String type, String extra, String webSource, String data) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(TYPE, type);
            jsonObject.put(EXTRA, extra);
            // Put before putWebSource, so a non-empty web source value replaces this data.
            jsonObject.put(DATA, data);
            putWebSource(webSource, jsonObject);
            addDefaults(jsonObject);
            json = jsonObject.toString();
        } catch (JSONException e) {
        }
        return json;
    }
}
