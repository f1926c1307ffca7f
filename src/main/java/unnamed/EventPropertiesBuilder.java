package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the properties JSON of an analytics event: put(key, value) for each, then build().
 */
public class EventPropertiesBuilder {

    private final JSONObject properties = new JSONObject();

    public EventPropertiesBuilder put(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject build() {
        return properties;
    }
}
