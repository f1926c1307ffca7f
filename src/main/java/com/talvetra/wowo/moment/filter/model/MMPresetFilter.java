package com.talvetra.wowo.moment.filter.model;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A preset colour filter of the moment camera: its id, name, icon and lookup image, and whether
 * its files are on disk. Net presets come from the filter list json (fromJson); their files are
 * unpacked into folders named "position_id_name".
 */
public class MMPresetFilter extends MMFilter {
    public String mFilterId = "";
    public String mFilterName = "";
    public String mFilterIcon;
    public String lookupUrl;
    public String zipUrl;
    public boolean isIconLocal;
    public boolean isFilterFileExist;
    private String tag;
    private String postionInList = "";

    public MMPresetFilter() {
        super();
    }

    public MMPresetFilter(Context context) {
        super(context);
    }

    /**
     * Listed only with an id, a name and an icon.
     */
    public boolean isShowItem() {
        return !TextUtils.isEmpty(mFilterId) && !TextUtils.isEmpty(mFilterName) && !TextUtils.isEmpty(mFilterIcon);
    }

    public String getmFilterId() {
        return mFilterId;
    }

    public String getName() {
        return mFilterName;
    }

    public String getIconUrl() {
        return mFilterIcon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPostionInList() {
        return postionInList;
    }

    public void setPostionInList(String postionInList) {
        this.postionInList = postionInList;
    }

    /**
     * id, img_url and zip_url are required; a missing one gives null. A missing title or tag
     * becomes an empty string.
     */
    public static MMPresetFilter fromJson(JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.has("id")) {
            return null;
        }
        try {
            MMPresetFilter filter = new MMPresetFilter();
            filter.mFilterId = jsonObject.getString("id");
            filter.mFilterName = jsonObject.optString("title");
            filter.tag = jsonObject.optString("tag");
            filter.mFilterIcon = jsonObject.getString("img_url");
            filter.zipUrl = jsonObject.getString("zip_url");
            return filter;
        } catch (JSONException e) {
            return null;
        }
    }
}
