/*
 * Holds the SyncProperties given at construction, for use by apply, which takes a JSON object.
 */
package com.talvetra.framework.im.sync;

import org.json.JSONObject;

public class PropertiesJsonSync {

    SyncProperties properties = null;
    JSONObject json = null;

    public PropertiesJsonSync(SyncProperties prop) {
        this.properties = prop;
    }

    public void apply(JSONObject json) {

    }
}
