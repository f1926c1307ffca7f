/*
 * Actions the local album presenter offers: paged loading and two ways to open a profile.
 */
package com.talvetra.wowo.recommend.bridge;

import com.talvetra.framework.bean.ClusterBean;

public interface ILocalAlbum {
    void loadData(int page);
    void goProfile(String wowoId);
    void profileClick(int clusterId, ClusterBean bean);
}
