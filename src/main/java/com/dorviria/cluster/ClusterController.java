/*
 * Runs face clustering as two threads joined by one bounded ScanTask deque: startScan starts a
 * MediaScanTask that fills it, and startCluster starts a FaceClusterWorker that drains it. Each
 * worker is created once and afterwards only paused, resumed or given a listener. The Context is
 * held weakly and checked before either start. Clusters picked for deletion come from ids stored
 * under "album_delete" and are resolved through the cluster DAO, while updateDeleteRepresent marks
 * the given clusters posted.
 */
package com.dorviria.cluster;

import android.content.Context;

import com.dorviria.cluster.listener.IClusterProcessListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import unnamed.ClusterDataManager;
import unnamed.ClusterNode;
import unnamed.FaceClusterWorker;
import unnamed.MediaScanTask;
import unnamed.MediaScanWorker;
import unnamed.ScanTask;
import unnamed.ScanUtils;

public class ClusterController implements ClusterManager {

    /**
     * Capacity 5, set in the constructor; the same instance goes to both workers and is the only
     * link between them here.
     */
    private LinkedBlockingDeque<ScanTask> taskQueue;
    /**
     * Weak so the controller does not keep the Context alive; once it is collected, getContext
     * returns null and both start methods throw.
     */
    private WeakReference<Context> contextRef;

    private MediaScanTask scanTask;
    private FaceClusterWorker clusterTask;

    private int processState;

    /**
     * volatile so a count written on one thread is seen by getTotalCount on another.
     */
    private volatile int photoCount;

    public ClusterController(Context context) {
        taskQueue = new LinkedBlockingDeque<>(5);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void init() {
    }

    @Override
    public void startScan() {
        if (getContext() == null) {
            throw new NullPointerException("the Context is null");
        }
        // Only the first call creates a worker; later calls do nothing, even after that scan has
        // ended.
        if (scanTask == null) {
            // an earlier scan's end must not end this controller's consumer before its producer starts
            MediaScanWorker.finished = false;
            scanTask = new MediaScanTask(this, taskQueue);
            scanTask.start();
        }
    }

    @Override
    public void startCluster() {
        if (getContext() == null) {
            throw new NullPointerException("the Context is null");
        }
        // Same once-only rule as startScan: a second call neither restarts nor replaces the
        // worker.
        if (clusterTask == null) {
            clusterTask = new FaceClusterWorker(this, taskQueue);
            clusterTask.start();
        }
    }

    @Override
    public void pauseScan() {
        // Before startScan there is no worker, so pause and resume are ignored rather than
        // remembered.
        if (scanTask != null)
            scanTask.pause();
    }

    @Override
    public void resumeScan() {
        if (scanTask != null)
            scanTask.resume();
    }

    @Override
    public void pauseCluster() {
        if (clusterTask != null) {
            clusterTask.pause();
        }
    }

    @Override
    public void resumeCluster() {
        if (clusterTask != null) {
            clusterTask.resume();
        }
    }

    /**
     * Only workers that already exist receive the listener, so call this after startScan and
     * startCluster.
     */
    @Override
    public void setProcessListener(IClusterProcessListener listener) {
        if (scanTask != null) {
            scanTask.setListener(listener);
        }
        if (clusterTask != null) {
            clusterTask.setListener(listener);
        }
    }

    @Override
    public List<ClusterNode> getDeleteRepresent() {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        // Null comes back when the Context is gone or no ids are stored; ids with no cluster row
        // are dropped, so the list can be shorter than the ids, or empty.
        List<Integer> clusterIds = ScanUtils.readIdList(context, "album_delete");
        if (clusterIds == null || clusterIds.isEmpty()) {
            return null;
        }

        List<ClusterNode> rtNodes = new ArrayList<>();
        for (int clusterId : clusterIds) {
            ClusterNode clusterNode = ClusterDataManager.getInstance().getClusterDao().findByClusterId(clusterId);
            if (clusterNode != null) {
                rtNodes.add(clusterNode);
            }
        }

        return rtNodes;
    }

    @Override
    public void updateDeleteRepresent(List<Integer> clusterIds) {
        // Each id is marked posted one at a time; null or empty input changes nothing.
        if (clusterIds == null || clusterIds.isEmpty()) {
            return;
        }
        for (int clusterId : clusterIds) {
            ClusterDataManager.getInstance().getClusterDao().markPostedByClusterId(clusterId);
        }
    }

    @Override
    public void setProcessState(int processState) {
        this.processState = processState;
    }

    @Override
    public int getProcessState() {
        return processState;
    }

    @Override
    public Context getContext() {
        if (contextRef == null) {
            return null;
        }
        return contextRef.get();
    }

    @Override
    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    @Override
    public int getTotalCount() {
        return photoCount;
    }

    @Override
    public boolean isRunning() {
        // Both workers are dereferenced, so startScan and startCluster must both have run first.
        return clusterTask.running || scanTask.running;
    }
}
