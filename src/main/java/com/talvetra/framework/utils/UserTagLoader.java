package com.talvetra.framework.utils;

import android.content.Context;

import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;

import java.util.List;

/**
 * Loads a user's profile with the notes written about them, and hands both to the callback.
 */
public class UserTagLoader {

    private final Context context;
    private Callback callback;

    public UserTagLoader(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param from where the load was asked from; handed back with the notes
     */
    public void load(final String wowoId, final String from) {
        PostRequest request = BaseRetrofitHttp.<UserTagBean>post("/v1/account/profile/userTagProfile")
                .baseUrl(HttpConstant.getBaseUrl())
                .<PostRequest>params("targetWowoId", wowoId);
        request.execute(new SimpleApiResult<UserTagBean>() {
            @Override
            public void onError(ApiException e) {
                if (callback != null) {
                    callback.onLoadFinished(false);
                }
            }

            @Override
            public void onSuccess(UserTagBean userTag) {
                if (callback == null) {
                    return;
                }
                callback.onUserTagLoaded(wowoId, userTag);
                if (userTag != null && userTag.tags != null) {
                    String tagId = userTag.tags.isEmpty() ? null : userTag.tags.get(0).getTagId();
                    callback.onTagsLoaded(from, wowoId, tagId, userTag.tags);
                }
                callback.onLoadFinished(true);
            }
        }.getCallBack());
    }

    public interface Callback {
        void onUserTagLoaded(String wowoId, UserTagBean userTag);

        /**
         * @param tagId the id of the newest note, null when there is none
         */
        void onTagsLoaded(String from, String wowoId, String tagId, List<TagBean> tags);

        void onLoadFinished(boolean success);
    }
}
