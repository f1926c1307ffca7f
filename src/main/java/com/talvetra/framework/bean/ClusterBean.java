package com.talvetra.framework.bean;

import com.dorviria.cluster.db.bean.MNFaceNode;

import java.util.List;

/**
 * One person found in the gallery: the cluster of faces, the user it was matched to
 * (currentUser), other candidates (backUp), and its size and newest photo time.
 */
public class ClusterBean extends WowoBaseBean {

    public String clusterId;
    public MNFaceNode faceNode;
    public UserBean currentUser;
    public List<UserBean> backUp;
    public String wowoId;
    public String nickname;
    public int size;
    public long time;
}
