/*
 * Extends FilterInfo with the display and download fields of one filter entry. It is filled either
 * from a JSON object or by FilterLoader from folder contents. fromJson and toJson map the same
 * five keys: id, title, tag, img_url and zip_url.
 */
package unnamed;

import android.content.Context;

import com.talvetra.wwutil.DigestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 滤镜信息的封装
 *
 */
public class FilterItem extends FilterInfo {

    public String tag;
    public String zipUrl;
    public String itemId;
    public String title2;
    public String imageUrl;
    /**
     * 内置到app中的filter
     */
    public boolean builtIn;
    public String order = "";
    public String lookupPath;
    public boolean available;

    public FilterItem() {
        super();
    }

    public FilterItem(Context context) {
        super(context);
    }

    /**
     * Only return true if everything is valid, no empty values
     *
     * @return false if one or more fields are empty string
     */
    public boolean isValid() {
        // Only the id, title2 and image URL count; tag and zipUrl may be empty, and getTitle also
        // returns title2 rather than the inherited title.
        return !DigestUtils.isEmpty(this.itemId)
                && !DigestUtils.isEmpty(this.title2)
                && !DigestUtils.isEmpty(this.imageUrl);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title2;
    }

    public String getId() {
        return itemId;
    }

    public void setOrder(String order){
        this.order = order;
    }

    public String getOrder(){
        return order;
    }

    public static FilterItem fromJson(JSONObject jsonObject) {
        final String fieldId = "id";
        // An object without "id" yields null, which FilterCache.parseItems treats as an entry to
        // skip.
        if (jsonObject == null || !jsonObject.has(fieldId)) {
            return null;
        }

        try {
            FilterItem item = new FilterItem();
            final String fieldTitle = "title";
            final String fieldTag = "tag";
            final String fieldImgUrl = "img_url";
            final String fieldZipUrl = "zip_url";
            // id, img_url and zip_url are required: getString throws for a missing key and the
            // whole item becomes null, whereas title and tag fall back to empty strings through
            // optString.
            item.itemId = jsonObject.getString(fieldId);
            item.title2 = jsonObject.optString(fieldTitle);
            item.tag = jsonObject.optString(fieldTag);
            item.imageUrl = jsonObject.getString(fieldImgUrl);
            item.zipUrl = jsonObject.getString(fieldZipUrl);
            return item;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject toJson(FilterItem filterItem) {
        final String fieldId = "id";
        final String fieldTitle = "title";
        final String fieldTag = "tag";
        final String fieldImgUrl = "img_url";
        final String fieldZipUrl = "zip_url";


        if (filterItem == null) {
            return null;
        }

        try {
            JSONObject result = new JSONObject();
            // JSONObject.put removes a key whose value is null, so unset fields are left out
            // rather than written as null.
            result.put(fieldId, filterItem.itemId);
            result.put(fieldTitle, filterItem.title2);
            result.put(fieldTag, filterItem.tag);
            result.put(fieldImgUrl, filterItem.imageUrl);
            result.put(fieldZipUrl, filterItem.zipUrl);
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
