/*
 * Builds a JSONObject through chained put calls, turning any JsonConvertible value into its own
 * JSONObject so that objects nest. Every new builder already holds a "networkString" entry taken
 * from NetworkUtils. put also turns Integer values into strings, while putValue and putNested
 * store them as given. toJsonObject hands out the live object the builder keeps writing to.
 */
package unnamed;

import com.talvetra.wwutil.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder implements JsonConvertible
{
    private JSONObject json = new JSONObject();

    public JsonBuilder()
    {
        put("networkString", NetworkUtils.getNetworkType());
    }

    public JsonBuilder put(String key, Object value)
    {
        if (value instanceof JsonConvertible)
        {
            value = ((JsonConvertible) value).toJsonObject();
        }
        // Only Integer is converted: for example 5 is stored as "5", while a Long or Double keeps
        // its number type.
        if (value instanceof Integer)
        {
            value = value.toString();
        }
        try
        {
            // putOpt skips a null key or value, and a JSONException (such as one for a NaN double)
            // is swallowed, so the entry is quietly left out and the chain goes on.
            json.putOpt(key, value);
        } catch (JSONException e)
        {

        }

        return this;
    }

    public JsonBuilder putValue(String key, Object value)
    {
        if (value instanceof JsonConvertible)
        {
            value = ((JsonConvertible) value).toJsonObject();
        }

        try
        {
            json.putOpt(key, value);
        } catch (JSONException e)
        {

        }

        return this;
    }

    public JsonBuilder putNested(String key, Object value)
    {
        if (value instanceof JsonConvertible)
        {
            value = ((JsonConvertible) value).toJsonObject();
        }
        try
        {
            json.putOpt(key, value);
        } catch (JSONException e)
        {

        }

        return this;
    }

    @Override
    public JSONObject toJsonObject()
    {
        return json;
    }

    @Override
    public String toString()
    {
        try
        {
            // Indents nested levels by 4 spaces; on a JSONException it falls back to the compact
            // form.
            return json != null ? json.toString(4) : "";
        } catch (JSONException e)
        {
            return json.toString();
        }
    }
}
