/*
 * Lets an object supply its JSONObject form, which JsonBuilder uses to nest it.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonConvertible
{
    JSONObject toJsonObject();
}
