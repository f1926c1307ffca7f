/*
 * Gives the app one entry point to face clustering: start binds ClusterService, and once the local
 * binder connects, pause, resume, listener and delete-representative calls reach the service;
 * before that they do nothing or return null. Face and cluster queries read ClusterDataManager's
 * DAOs directly and work without the service. Upload follows a fixed order: bindPostJson installs
 * an uploader that a wrapping listener tells when a pass ends, generateClusterNodes builds the
 * JSON and records its cluster ids, and onPostResult marks those ids posted on success.
 */
package com.dorviria.cluster;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorviria.cluster.listener.IClusterProcessListener;
import com.dorviria.cluster.listener.PostJsonListener;
import com.dorviria.cluster.service.ClusterService;
import com.dorviria.scan.app.MAppContext;
import com.dorviria.scan.utils.StreamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClusterDataManager;
import unnamed.ClusterNode;
import unnamed.FaceNode;
import unnamed.ImageItem;
import unnamed.MNImageBuilder;

public class MNClusterClient {
    /**
     * Set only in onServiceConnected and cleared on disconnect or stop; every service call first
     * checks it for null.
     */
    private ClusterService mService;
    /**
     * The screen's listener, kept so onServiceConnected and bindPostJson can hand it over once the
     * service exists.
     */
    private IClusterProcessListener listener;

    /**
     * 启动 ClusterService
     */
    public void start() {
        Context context = MAppContext.getContext();
        if (context == null) {
            throw new NullPointerException("call MAppContext.init when App start");
        }
        Intent intent = new Intent(context, ClusterService.class);
        // BIND_AUTO_CREATE creates the service if needed; mService is filled in later,
        // asynchronously, through conn.
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 关闭 ClusterService
     */
    public void stop() {
        Context context = MAppContext.getContext();
        if (context == null) {
            throw new NullPointerException("call MAppContext.init when App start");
        }
        // unbindService throws IllegalArgumentException for a connection that is not bound, so
        // stop must follow start.
        context.unbindService(conn);
        if (mService != null) {
            mService.stopSelf();
        }
        // After stop, service calls are ignored until start binds again.
        mService = null;
    }

    /**
     * 查询最原始的扫描结果
     */
    public List<ImageItem> getRecentImages() {
        // Reads stored faces straight from the DAO, so this works whether or not the service is
        // connected.
        return MNImageBuilder.toImageItems(ClusterDataManager.getInstance().getFaceDao().getRecentFaces());
    }

    /**
     * 暂停聚类分析
     */
    public void pause() {
        if (mService != null)
            mService.pause();
    }

    /**
     * 恢复聚类分析
     */
    public void resume() {
        if (mService != null)
            mService.resume();
    }


    public void updateDeleteRepresent(List<Integer> clusterIds) {
        // The ids are passed to the service only while it is connected; otherwise they are
        // dropped.
        if (mService != null) {
            mService.setNodeIds(clusterIds);
        }
    }

    public List<ClusterNode> queryDeleteRepresent() {
        if (mService != null) {
            return mService.getClusterNodes();
        }
        return null;
    }

    /**
     * The listener is always stored, so onServiceConnected and bindPostJson hand over the current
     * one; before connection it is only stored, afterwards it also goes straight to the service.
     */
    public void bindClusterProcess(IClusterProcessListener processListener) {
        listener = processListener;
        if (mService == null) {
            return;
        }

        // While an uploader is bound, the screen listener is wrapped, so upload notices keep
        // flowing alongside screen callbacks.
        mService.setProcessListener(postJsonListener == null ? processListener : postingListener(processListener));
    }

    public void unBindClusterProcess() {
        listener = null;
        if (mService != null) {
            // With an uploader bound, a wrapper with no screen stays installed, so unbinding the
            // screen does not stop upload notices.
            mService.setProcessListener(postJsonListener == null ? null : postingListener(null));
        }
    }

    /**
     * Set by bindPostJson; every postingListener wrapper reads this field at callback time, not at
     * creation.
     */
    private PostJsonListener postJsonListener;
    /**
     * Cluster ids in the last generateClusterNodes payload; every access locks on the list, since
     * building and confirming can run on different threads.
     */
    private final List<Integer> postingClusterIds = new ArrayList<>();

    /**
     * The app's uploader of cluster data: after each clustering pass it is told that clusters may
     * wait for upload (first pass, full scan finished, or a later pass over new photos); it
     * answers with onPostResult.
     */
    public void bindPostJson(Object host, PostJsonListener postJsonListener) {
        this.postJsonListener = postJsonListener;
        if (mService != null) {
            // Reinstalls the wrapper around the current screen listener so the uploader takes
            // effect on a service that is already connected.
            mService.setProcessListener(postingListener(listener));
        }
    }

    /**
     * The upload's answer: on success the clusters of the last generateClusterNodes are marked
     * uploaded; on failure they stay for the next pass.
     */
    public void onPostResult(boolean isSuccess) {
        synchronized (postingClusterIds) {
            if (isSuccess) {
                for (int clusterId : postingClusterIds) {
                    updateUploadByClusterId(clusterId);
                }
            }
            // Cleared on success and failure alike, so a second onPostResult without a new
            // generateClusterNodes marks nothing.
            postingClusterIds.clear();
        }
    }

    /**
     * Passes every callback on to the screen's listener (if any) and tells the uploader when a
     * pass has ended. The first post is the one made while no cluster has been uploaded yet.
     */
    private IClusterProcessListener postingListener(final IClusterProcessListener screen) {
        return new IClusterProcessListener() {
            @Override
            public void process(int times, int duration) {
                if (screen != null) screen.process(times, duration);
            }

            @Override
            public void processFinish() {
                if (screen != null) screen.processFinish();
                // isFirstPost reads the database only after the screen callback, so it reflects
                // posted flags at the moment the pass ends.
                postJsonListener.hasNewClusterNode(isFirstPost(), true);
            }

            @Override
            public void processAgainFinish() {
                if (screen != null) screen.processAgainFinish();
                postJsonListener.hasIncrementClusterNodes();
            }

            @Override
            public void recentProcess(List<ImageItem> recentItems) {
                if (screen != null) screen.recentProcess(recentItems);
            }

            @Override
            public void delete(List<ClusterNode> deleteNodes) {
                if (screen != null) screen.delete(deleteNodes);
            }

            @Override
            public void quickProcessFinish() {
                if (screen != null) screen.quickProcessFinish();
                // The quick pass reports the same first-post flag as a full pass, but with false
                // as the second argument.
                postJsonListener.hasNewClusterNode(isFirstPost(), false);
            }
        };
    }

    /**
     * True when there are no clusters or none is posted: clusters A, B and C with only B posted
     * give false.
     */
    private boolean isFirstPost() {
        List<ClusterNode> nodes = queryClusterNodes();
        if (nodes != null) {
            for (ClusterNode node : nodes) {
                if (node != null && node.isPosted()) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 根据faceId查询其FaceNode
     *
     * @param faceId The FaceNode's Id
     */
    public FaceNode queryFaceNodeById(int faceId) {
        return ClusterDataManager.getInstance().getFaceDao().findByFaceId(faceId);
    }

    /**
     * 查询所有的FaceNode
     */
    public List<FaceNode> queryFaceNodes() {
        return ClusterDataManager.getInstance().getFaceDao().getFaceList();
    }

    /**
     * 查询无特征值的faceNode
     */
    public List<FaceNode> queryFaceNodesWithNoFeature() {
        return ClusterDataManager.getInstance().getFaceDao().queryFaceNodesWithNoFeature();
    }

    /**
     * 根据imgId查询其所有的faceNode
     *
     * @param imgId 图片id
     */
    public List<FaceNode> queryFaceNodesByImgId(int imgId) {
        return ClusterDataManager.getInstance().getFaceDao().findByImgId(imgId);
    }


    /**
     * 根据clusterId查询其所有的faceNode
     *
     * @param clusterId 聚类id
     */
    public List<FaceNode> queryFaceNodesByClusterId(int clusterId) {

        // Null for an unknown cluster; otherwise its face ids are turned into a list and fetched
        // in one DAO call.
        ClusterNode clusterNode = ClusterDataManager.getInstance().getClusterDao().findByClusterId(clusterId);
        if (clusterNode == null) {
            return null;
        }
        int[] faceIds = clusterNode.getIncludeFaceId();
        List<Integer> faceList = StreamUtils.toIntList(faceIds);
        return ClusterDataManager.getInstance().getFaceDao().findByFaceIds(faceList);
    }

    /**
     * 根据ClusterNode 查询其所有的faceNodes
     *
     * @param clusterNode 聚类节点
     */
    public List<FaceNode> queryFaceNodesByCluster(ClusterNode clusterNode) {
        if (clusterNode == null) {
            return null;
        }
        return queryFaceNodesByClusterId(clusterNode.getClusterId());
    }


    /**
     * 根据 clusterId 查找ClusterNode
     */
    public ClusterNode queryClusterNodeById(int clusterId) {
        return ClusterDataManager.getInstance().getClusterDao().findByClusterId(clusterId);
    }

    /**
     * 根据传入的参数，查询指定的ClusterNode
     */
    public List<ClusterNode> queryClusterNodesByIds(List<Integer> ids) {
        // An empty or missing result gives null, not an empty list.
        List<ClusterNode> nodes = ClusterDataManager.getInstance().getClusterDao().findByClusterIds(ids);

        if (nodes == null || nodes.isEmpty()) {
            return null;
        }

        // Sorted by face count, largest first: counts 2, 5 and 3 become 5, 3, 2. Null nodes go to
        // the front and nodes with no face-id array go to the back.
        Collections.sort(nodes, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareClusterNodes((ClusterNode) lhs, (ClusterNode) rhs);
            }

            public int compareClusterNodes(ClusterNode lhs, ClusterNode rhs) {
                if (lhs == null)
                    return -1;
                if (rhs == null)
                    return 1;

                int[] l = lhs.getIncludeFaceId();
                int[] r = rhs.getIncludeFaceId();

                if (l == null)
                    return 1;
                if (r == null)
                    return -1;

                int x = r.length;
                int y = l.length;

                return Integer.compare(x, y);
            }
        });
        return nodes;
    }

    /**
     * 查询未上报的聚类节点信息
     */
    public List<ClusterNode> queryNotUploaded() {
        return ClusterDataManager.getInstance().getClusterDao().getUnpostedClusters();
    }

    /**
     * 查询所有的ClusterNode
     */
    public List<ClusterNode> queryClusterNodes() {
        // Same largest-first order as queryClusterNodesByIds, except that null nodes go to the
        // back here.
        List<ClusterNode> rtNodes = ClusterDataManager.getInstance().getClusterDao().getAllClusters();
        if (rtNodes == null || rtNodes.isEmpty())
            return null;

        Collections.sort(rtNodes, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareClusterNodes((ClusterNode) lhs, (ClusterNode) rhs);
            }

            public int compareClusterNodes(ClusterNode lhs, ClusterNode rhs) {
                if(lhs==null && rhs==null) {
                    return 0;
                }

                if (lhs == null)
                    return 1;

                if (rhs == null)
                    return -1;

                int[] l = lhs.getIncludeFaceId();
                int[] r = rhs.getIncludeFaceId();

                if (l == null)
                    return 1;
                if (r == null)
                    return -1;

                int x = r.length;
                int y = l.length;

                return Integer.compare(x, y);
            }
        });

        return rtNodes;
    }

    /**
     * 根据指定的ClusterId 更新上传状态
     */
    public void updateUploadByClusterId(int clusterId) {
        ClusterDataManager.getInstance().getClusterDao().markPostedByClusterId(clusterId);
    }

    /**
     * 查询聚类代表人脸的特征值
     */
    public List<String> queryFeaturesByClusterId(int nodeId) {
        // Only the cluster's representative faces count; faces that are missing or lack feature3k
        // are skipped, so the list can be empty while null means an unknown cluster or no
        // representatives.
        ClusterNode clusterNode = queryClusterNodeById(nodeId);
        if (clusterNode == null) {
            return null;
        }


        List<String> features = new ArrayList<>();
        int[] faceIds = clusterNode.getRepresentFaces();
        if (faceIds == null || faceIds.length <= 0) {
            return null;
        }
        for (int faceId : faceIds) {
            FaceNode faceNode = queryFaceNodeById(faceId);
            if (faceNode != null && faceNode.getFeature3k() != null) {
                features.add(faceNode.getFeature3k());
            }
        }
        return features;
    }

    /**
     * The uploader takes precedence: with one bound, the stored screen listener (possibly null) is
     * wrapped; otherwise the screen listener is installed as is, if present.
     */
    private final ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Until the service connects again, mService stays null and the calls that need it do
            // nothing.
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service == null) {
                return;
            }
            // The cast only works for a binder from the same process, which is what
            // ClusterService's LocalBinder provides.
            ClusterService.LocalBinder binder = (ClusterService.LocalBinder) service;
            mService = binder.getService();
            if (postJsonListener != null) {
                mService.setProcessListener(postingListener(listener));
            } else if (listener != null) {
                mService.setProcessListener(listener);
            }
        }
    };


    /**
     * 聚类上传数据生成方法
     */
    public String generateClusterNodes(List<ClusterNode> clusterNodes) {
        JSONArray root = new JSONArray();
        synchronized (postingClusterIds) {
            // Starting a new payload drops ids from any unconfirmed earlier one, so a later
            // onPostResult confirms only this batch.
            postingClusterIds.clear();
        }
        for (ClusterNode clusterNode : clusterNodes) {
            if (clusterNode == null) {
                continue;
            }
            JSONObject clusterObject = new JSONObject();
            synchronized (postingClusterIds) {
                // The id is recorded before its JSON is built, so a cluster whose JSON fails is
                // still marked posted on success.
                postingClusterIds.add(clusterNode.getClusterId());
            }
            try {
                clusterObject.put("clusterId", clusterNode.getClusterId());
                JSONArray faces = generateFaceNodes(clusterNode);
                if (faces == null || faces.length() <= 0) {
                    // A cluster with no remaining faces is sent as removed; org.json drops a null
                    // value, so such an entry has no "faces" key. Example:
                    // {"clusterId":7,"removed":true}.
                    clusterObject.put("removed", true);
                } else {
                    clusterObject.put("removed", false);
                }
                clusterObject.put("faces", faces);
                root.put(clusterObject);
            } catch (JSONException e) {
                // A JSONException skips only this cluster; the others stay in the array.
                continue;
            }
        }
        return root.toString();
    }

    /**
     * 根据clusterNode 构建json
     */
    private JSONArray generateFaceNodes(ClusterNode clusterNode) {
        // Faces come from the cluster's face ids; null when the cluster or its faces are missing.
        List<FaceNode> faceNodes = queryFaceNodesByClusterId(clusterNode.getClusterId());

        if (faceNodes == null || faceNodes.isEmpty()) {
            return null;
        }

        List<Integer> representedIds = StreamUtils.toIntList(clusterNode.getRepresentFaces());

        JSONArray faces = new JSONArray();
        for (FaceNode fn : faceNodes) {
            if (fn == null) {
                continue;
            }

            JSONObject faceObject = new JSONObject();
            try {
                // Representative faces get faceType 1 and carry their feature only while the
                // cluster is unposted, so features are sent once per cluster; other faces get
                // faceType 0.
                if (representedIds.contains(fn.getFaceId())) {
                    faceObject.put("faceType", 1);
                    if (!clusterNode.isPosted()) {
                        faceObject.put("featureBase64", fn.getFeature3k());
                    }
                } else {
                    faceObject.put("faceType", 0);
                }
                faceObject.put("faceId", fn.getFaceId());
                faceObject.put("imgId", fn.getImgId());
                // The stored rectangle holds two corners and is sent as origin plus size: [10, 20,
                // 110, 220] becomes x 10, y 20, w 100, h 200.
                if (fn.getFaceRect() != null && fn.getFaceRect().length >= 4) {
                    JSONObject rect = new JSONObject();
                    rect.put("x", fn.getFaceRect()[0]);
                    rect.put("y", fn.getFaceRect()[1]);
                    rect.put("w", fn.getFaceRect()[2] - fn.getFaceRect()[0]);
                    rect.put("h", fn.getFaceRect()[3] - fn.getFaceRect()[1]);
                    faceObject.put("faceRect", rect);
                }
                // The times are stored as strings; a null or non-numeric value throws
                // NumberFormatException, which leaves generateClusterNodes because only
                // JSONException is caught.
                faceObject.put("takeTime", Long.parseLong(fn.getTakeTime()));
                faceObject.put("modifyTime", Long.parseLong(fn.getModifyTime()));
                // Index order is pitch, yaw, roll; arrays shorter than three are left out.
                if (fn.getEulerAngle() != null && fn.getEulerAngle().length >= 3) {
                    JSONObject eulerAngle = new JSONObject();
                    eulerAngle.put("pitch", fn.getEulerAngle()[0]);
                    eulerAngle.put("yaw", fn.getEulerAngle()[1]);
                    eulerAngle.put("roll", fn.getEulerAngle()[2]);
                    faceObject.put("eulerAngles", eulerAngle);
                }
                faces.put(faceObject);
            } catch (JSONException je) {
                continue;
            }
        }
        return faces;
    }
}
