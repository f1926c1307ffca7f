/*
 * Lets the presenter hand the fragment a cluster's face list together with the cluster itself.
 */
package com.talvetra.wowo.recommend.match;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.ClusterBean;

import java.util.List;

import unnamed.FaceNode;

/**
 * 需要UI完成的事件
 */

public interface MatchView extends MvpView {
    void showCluster(List<FaceNode> list, ClusterBean cluster);
}
