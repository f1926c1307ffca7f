package com.talvetra.framework.bean;

import android.support.annotation.NonNull;

import java.util.List;

import unnamed.FaceNode;

/**
 * One person found in the gallery: the cluster of faces, the user it was matched to
 * (currentUser), other candidates (backUp), and its size and newest photo time. Sorted by size,
 * the person with most photos first, then newest first.
 */
public class ClusterBean extends WowoBaseBean implements Comparable<ClusterBean> {

    public int clusterId;
    public FaceNode faceNode;
    public UserBean currentUser;
    public List<UserBean> backUp;
    public String wowoId;
    public String nickname;
    public int size;
    public long time;

    @Override
    public int compareTo(@NonNull ClusterBean other) {
        if (size != other.size) {
            return Integer.compare(other.size, size);
        }
        return Long.compare(other.time, time);
    }
}
