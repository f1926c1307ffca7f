package com.dorviria.proxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of one preload task of the media proxy.
 */
public class PreloadTaskInfo {
    /** Why the task ended: 0 = all wanted bytes cached, 6 = cancelled, others = errors. */
    public int mEndReasonCode;
    /** True when the task fetched from the network (nothing of it was cached before). */
    public boolean mIsFirstNetworkPacket;
    public int mPriority;
    public String mUrl;
    public String mCacheKey;
    public long mDownloadedSize;
    public long mCostMs;

    public String toJsonString() {
        try {
            JSONObject o = new JSONObject();
            o.put("url", mUrl);
            o.put("key", mCacheKey);
            o.put("end_reason", mEndReasonCode);
            o.put("first_network_packet", mIsFirstNetworkPacket);
            o.put("priority", mPriority);
            o.put("size", mDownloadedSize);
            o.put("cost_ms", mCostMs);
            return o.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
