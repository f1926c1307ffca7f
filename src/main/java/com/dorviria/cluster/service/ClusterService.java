/*
 * Runs scanning and clustering in an Android service, holding one ClusterManager that is built and
 * started in onCreate. Clients bind through LocalBinder to reach the service, then register a
 * progress listener, pause and resume the work, and read or update the manager's deleted
 * representatives. pause stops both scan and cluster and sets the shared paused flag. resume
 * restarts at once if the manager is idle; otherwise checkHandler polls on the main looper until
 * the manager stops running, then clears paused and resumes.
 */
package com.dorviria.cluster.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.dorviria.cluster.ClusterController;
import com.dorviria.cluster.ClusterManager;
import com.dorviria.cluster.listener.IClusterProcessListener;
import com.dorviria.scan.utils.DebugLog;

import java.util.List;

import unnamed.ClusterNode;

public class ClusterService extends Service
{
    /**
     * Delay between checkHandler polls while waiting for the manager to stop running.
     */
    private final static int CHECK_INTERVAL_MS = 500;

    private ClusterManager clusterManager;

    // 是否已经暂停过
    private volatile boolean paused;

    @Override
    public void onCreate()
    {
        super.onCreate();
        initManager();
    }

    @Override
    public void onDestroy()
    {
        // Drops pending polls so the handler cannot resume the manager after the service is
        // destroyed.
        checkHandler.removeCallbacksAndMessages(null);
        if(clusterManager != null)
        {
            clusterManager.pauseScan();
            clusterManager.pauseCluster();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
            return new LocalBinder();
    }

    @Override
    public boolean stopService(Intent name)
    {
        return super.stopService(name);
    }

    public class LocalBinder extends Binder
    {
        public ClusterService getService()
        {
            return ClusterService.this;
        }
    }

    public void setProcessListener(IClusterProcessListener processListener)
    {
        if(clusterManager != null)
        {
            clusterManager.setProcessListener(processListener);
        }
    }

    public void pause()
    {
        // Set before stopping, so a later resume on a still-running manager polls instead of
        // returning early.
        paused = true;
        DebugLog.logDebug("pause.....");
        checkHandler.removeCallbacksAndMessages(null);
        if(clusterManager != null)
        {
            DebugLog.logDebug("pause p and c.....");
            clusterManager.pauseScan();
            clusterManager.pauseCluster();
        }
    }

    public void resume()
    {
        // When the manager is idle, scan and cluster resume immediately, whatever the paused flag
        // says.
        if(!clusterManager.isRunning())
        {
            DebugLog.logDebug("block 111.....");
            stopManager();
            paused = false;
        }
        else
        {
            // Running and never paused means nothing was stopped, so there is nothing to resume.
            if(!paused)
            {
                DebugLog.logDebug("block 222.....");
                return;
            }
            DebugLog.logDebug("block 333.....");
            if(clusterManager != null)
            {
                // wait until the manager is no longer busy
                checkHandler.sendMessageDelayed(Message.obtain(), CHECK_INTERVAL_MS);
            }
        }
    }

    private void stopManager()
    {
        clusterManager.resumeScan();
        clusterManager.resumeCluster();
    }

    public List<ClusterNode> getClusterNodes()
    {
        if(clusterManager != null)
        {
            return clusterManager.getDeleteRepresent();
        }
        // Null when no manager exists.
        return null;
    }

    public void setNodeIds(List<Integer> ids)
    {
        if(clusterManager != null)
        {
            clusterManager.updateDeleteRepresent(ids);
        }
    }

    /**
     * Polls on the main looper. If the manager is still running at the 0 ms and 500 ms checks and
     * idle at 1000 ms, the third message resumes it.
     */
    private Handler checkHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            DebugLog.logDebug("handleMessage");
            // Clears queued messages so only one poll chain stays active.
            checkHandler.removeCallbacksAndMessages(null);
            if(!clusterManager.isRunning())
            {
                DebugLog.logDebug("handleMessage111");
                paused = false;
                stopManager();
            }
            else
            {
                DebugLog.logDebug("handleMessage222");
                checkHandler.sendMessageDelayed(Message.obtain(), CHECK_INTERVAL_MS);
            }
        }
    };

    private void initManager()
    {
            // The manager is created, initialised and started in this order.
            clusterManager = new ClusterController(ClusterService.this);
            clusterManager.init();
            clusterManager.startScan();
            clusterManager.startCluster();
    }

}
