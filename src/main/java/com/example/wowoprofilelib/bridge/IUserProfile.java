/*
 * Presenter contract for a tag-based user profile screen. It binds a RecyclerView, refreshes tags
 * with or without a feature string, loads a profile by wowo id, reacts to clicks by position and
 * records a cluster id.
 */
package com.example.wowoprofilelib.bridge;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;

import java.util.List;

public interface IUserProfile {

    void initAdapter(RecyclerView recyclerView);

    void updateListTags(List<TagBean> result);

    void updateListTags(List<TagBean> result, String feature);

    void loadUserProfile(String wowoId);

    void onClick(int position);

    void updateUserInfo(UserTagBean result);

    void setClusterId(int id);
}
