package unnamed;

import java.util.LinkedHashMap;

/**
 * Form fields HttpManager adds to every request it is given.
 */
public class HttpParams extends LinkedHashMap<String, String> {

    public void putAll(HttpParams params) {
        if (params != null) {
            super.putAll(params);
        }
    }
}
