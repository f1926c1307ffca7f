package com.talvetra.framework.utils;

import android.content.Context;

import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;

import java.util.List;

/**
 * Writing a tag (note) about the person a profile page shows: it opens the add-tag popup for that
 * person and reports the tags the server returns. A person without an account is first given a
 * temporary id from the face feature the page was opened with.
 */
public class TagManager {

    public interface TagCallback {
        /** currentPage: the popup's track, addFeatureID: the tagged person's id. */
        void onTagsAdded(String currentPage, String addFeatureID, String tagContent, List<TagBean> tagBeans);

        void onUserTagUpdated(String feature, UserTagBean userTagBean);

        void onShowHot(boolean isShowHot);
    }

    private final PopAddTagsUtils popAddTags;
    private TagCallback callback;
    private String screenFeature;
    private String wowoId;

    public TagManager(Context context) {
        popAddTags = new PopAddTagsUtils(context, PopAddTagsUtils.TYPE_PROFILE);
        popAddTags.setSendTagListener(new PopAddTagsUtils.OnPopListener() {
            @Override
            public void onSendTagListener(String trackId, String wowoId, List<TagBean> tags) {
                if (callback != null) {
                    String content = tags == null || tags.isEmpty() || tags.get(0) == null ? "" : tags.get(0).getContent();
                    callback.onTagsAdded(trackId, wowoId, content, tags);
                }
            }

            @Override
            public void updateUserInfo(String trackId, UserTagBean userTag) {
                if (callback != null) {
                    callback.onUserTagUpdated(screenFeature, userTag);
                }
            }

            @Override
            public void onShowOrHide(boolean show) {
            }
        });
    }

    public void setCallback(TagCallback callback) {
        this.callback = callback;
    }

    public void setScreenFeature(String screenFeature) {
        this.screenFeature = screenFeature;
        popAddTags.setFeature(screenFeature);
    }

    public void setWowoId(String wowoId) {
        this.wowoId = wowoId;
    }

    /** Opens the popup for wowoId (the page's own id when none is given) as a tag of the given type. */
    public void showAddTag(String wowoId, String type) {
        popAddTags.showEditLayout(wowoId == null ? this.wowoId : wowoId, type);
    }
}
