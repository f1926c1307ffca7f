/*
 * Copies image ids onto MNImage objects by position, attaches the latitude and longitude held by
 * ObjectBoxUtils, and serialises everything through MNImage.generatePostJson.
 */
package com.talvetra.framework.utils;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.wwutil.ValueUtils;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNLocation;

import org.json.JSONObject;

import java.util.List;

public class ImagePostJsonBuilder {
    public static String buildPostJson(List<String> imgIds, List<MNImage> images) {
        // Either list being null or empty gives null, and so does any exception while the JSON is
        // built.
        if (ValueUtils.isEmpty(imgIds) || ValueUtils.isEmpty(images)) {
            return null;
        }
        // Pairs items by index up to the shorter list, mutating the images in place. For example,
        // three ids and two images set ids on those two images only.
        for (int i = 0, len = Math.min(imgIds.size(), images.size()); i < len; i++) {
            images.get(i).imgId = imgIds.get(i);
        }

        MNLocation mnLocation = new MNLocation();
        mnLocation.latitude = ValueUtils.toFloat(ObjectBoxUtils.getLat());
        mnLocation.longitude = ValueUtils.toFloat(ObjectBoxUtils.getLng());

        try {
            JSONObject postJson = MNImage.generatePostJson(images, null, mnLocation);
            return postJson.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
