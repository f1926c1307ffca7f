// Stand-in for the native momocv SDK (not served): incremental face clustering by feature
// similarity (FrameAnalyzer.similarity, the same measure as FaceFeatures.CompareFeatures).
package com.momocv.cluster;

import com.momocv.FrameAnalyzer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MomoFaceCluster {

    /** A face joins a cluster when it is at least this similar to one of the cluster's faces. */
    public static final float SAME_PERSON = 0.6f;
    /** Faces kept as a cluster's representatives. */
    public static final int MAX_REPRESENT = 3;

    /**
     * Puts every face that no cluster includes yet into the most similar cluster (compared with
     * the cluster's faces found in faces), or into a new cluster with id -1. Then recomputes the
     * representatives of all clusters. clusters is changed in place.
     */
    public static void processMomoIncrementCluster(ArrayList<MomoFaceNode> faces, ArrayList<MomoClusterNode> clusters) {
        if (faces == null || clusters == null) {
            return;
        }
        Map<Integer, MomoFaceNode> byId = new HashMap<>();
        for (MomoFaceNode f : faces) {
            if (f != null) {
                byId.put(f.getFaceId(), f);
            }
        }
        for (MomoFaceNode f : faces) {
            if (f == null || f.getFeature() == null || findCluster(clusters, f.getFaceId()) != null) {
                continue;
            }
            MomoClusterNode best = null;
            float bestScore = SAME_PERSON;
            for (MomoClusterNode c : clusters) {
                if (c == null || c.getIncludeFaceId() == null) {
                    continue;
                }
                for (int id : c.getIncludeFaceId()) {
                    MomoFaceNode other = byId.get(id);
                    if (other == null) {
                        continue;
                    }
                    float s = FrameAnalyzer.similarity(f.getFeature(), other.getFeature());
                    if (s >= bestScore) {
                        bestScore = s;
                        best = c;
                    }
                }
            }
            if (best == null) {
                best = new MomoClusterNode(new int[0], new int[0], -1);
                clusters.add(best);
            }
            int[] old = best.getIncludeFaceId();
            int[] ids = new int[old.length + 1];
            System.arraycopy(old, 0, ids, 0, old.length);
            ids[old.length] = f.getFaceId();
            best.setIncludeFaceId(ids);
        }
        calcClusterRepresentFaces(faces, clusters);
    }

    /**
     * Representatives of each cluster: up to MAX_REPRESENT of its faces found in faces, those most
     * similar to the rest of the cluster first. A cluster with none of its faces found gets none.
     */
    public static void calcClusterRepresentFaces(ArrayList<MomoFaceNode> faces, ArrayList<MomoClusterNode> clusters) {
        if (faces == null || clusters == null) {
            return;
        }
        Map<Integer, MomoFaceNode> byId = new HashMap<>();
        for (MomoFaceNode f : faces) {
            if (f != null) {
                byId.put(f.getFaceId(), f);
            }
        }
        for (MomoClusterNode c : clusters) {
            if (c == null) {
                continue;
            }
            final ArrayList<MomoFaceNode> members = new ArrayList<>();
            if (c.getIncludeFaceId() != null) {
                for (int id : c.getIncludeFaceId()) {
                    if (byId.containsKey(id)) {
                        members.add(byId.get(id));
                    }
                }
            }
            final Map<Integer, Float> score = new HashMap<>();
            for (MomoFaceNode a : members) {
                float s = 0;
                for (MomoFaceNode b : members) {
                    if (a != b) {
                        s += FrameAnalyzer.similarity(a.getFeature(), b.getFeature());
                    }
                }
                score.put(a.getFaceId(), s);
            }
            java.util.Collections.sort(members, new java.util.Comparator<MomoFaceNode>() {
                @Override
                public int compare(MomoFaceNode a, MomoFaceNode b) {
                    int byScore = Float.compare(score.get(b.getFaceId()), score.get(a.getFaceId()));
                    return byScore != 0 ? byScore : a.getFaceId() - b.getFaceId();
                }
            });
            int n = Math.min(MAX_REPRESENT, members.size());
            int[] reps = new int[n];
            for (int i = 0; i < n; i++) {
                reps[i] = members.get(i).getFaceId();
            }
            c.setRepresentFaces(reps);
        }
    }

    private static MomoClusterNode findCluster(ArrayList<MomoClusterNode> clusters, int faceId) {
        for (MomoClusterNode c : clusters) {
            if (c == null || c.getIncludeFaceId() == null) {
                continue;
            }
            for (int id : c.getIncludeFaceId()) {
                if (id == faceId) {
                    return c;
                }
            }
        }
        return null;
    }
}
