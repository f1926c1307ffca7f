package com.talvetra.framework.task;

import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.NetUtils;
import com.talvetra.wwutil.log.Log4Android;
import com.talvetra.wwutil.preference.PreferenceUtil;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;
import com.dorviria.cluster.MNClusterClient;
import com.dorviria.cluster.listener.IClusterProcess;
import com.dorviria.cluster.listener.PostJsonListener;

import java.util.List;

import unnamed.ClusterNode;
import unnamed.FaceNode;

public class ClusterClientTask {

    private static volatile ClusterClientTask instance;

    private MNClusterClient client;
    private boolean hasStart;

    private ClusterClientTask() {
        client = new MNClusterClient();
        client.bindPostJson(this, new PostJsonListener() {

            /**
             * 将聚类信息上传到服务器
             */
            @Override
            public void hasNewClusterNode(boolean isFirstPost, boolean isInited) {
                if (client == null) return;

                List<ClusterNode> mnClusterNodeList = client.queryNotUploaded();
                Log4Android.e("cluster_debug", "------hasNewClusterNode");
                if (BaseTypeUtils.isListEmpty(mnClusterNodeList)) {
                    onPostResult(true);
                    return;
                }

                String gzipData = client.generateClusterNodes(mnClusterNodeList);
                uploadClusterData(gzipData, isFirstPost, isInited);
            }

            @Override
            public void hasIncrementClusterNodes() {
                if (client == null) return;

                List<ClusterNode> mnClusterNodeList = client.queryNotUploaded();
                Log4Android.e("cluster_debug", "------hasIncrementClusterNodes");
                if (BaseTypeUtils.isListEmpty(mnClusterNodeList)) {
                    onPostResult(true);
                    return;
                }

                String gzipData = client.generateClusterNodes(mnClusterNodeList);
                uploadClusterData(gzipData, false, false);
            }
        });
    }

    public static ClusterClientTask getInstance() {
        if (null == instance) {
            synchronized (ClusterClientTask.class) {
                if (null == instance) {
                    instance = new ClusterClientTask();
                }
            }
        }
        return instance;
    }

    public void start() {
        if (ObjectBoxUtils.isUserLogin() && client != null) {
            hasStart = true;
            client.start();
        }
    }

    public void pause() {
        if (hasStart && client != null) {
            client.pause();
        }
    }

    public void resume() {
        if(ObjectBoxUtils.isUserLogin()){
            if (!hasStart) {
                start();
            } else if (client != null) {
                client.resume();
            }
        }
    }

    /**
     * The one client of ClusterService; FaceManager's screens bind their progress on it too.
     */
    public MNClusterClient getClient() {
        return client;
    }

    public void bindClusterProcess(IClusterProcess clusterProcess) {
        if (client != null) {
            client.bindClusterProcess(clusterProcess);
        }
    }

    public void unBindClusterProcess() {
        if (client != null) {
            client.unBindClusterProcess();
        }
    }

    public FaceNode queryFaceNodeById(int id) {
        return client == null ? null : client.queryFaceNodeById(id);
    }

    public List<String> queryFeaturesByClusterId(int clusterId) {
        List<String> features = null;
        if (client != null) {
            try {
                features = client.queryFeaturesByClusterId(clusterId);
            } catch (Exception e) {
            }
        }
        return features;
    }

    public List<FaceNode> queryFaceNodesByImgId(int id) {
        return client == null ? null : client.queryFaceNodesByImgId(id);
    }

    public ClusterNode queryClusterNodeById(int id) {
        return client == null ? null : client.queryClusterNodeById(id);
    }

    public List<ClusterNode> queryClusterNodes() {
        return client == null ? null : client.queryClusterNodes();
    }

    private void uploadClusterData(String gzipData, boolean isFirstPost, boolean isInited) {
        if (!NetUtils.isNetworkAvailable()) return;
        //upload
        Log4Android.e("cluster_debug", "isFirstPost---"+isFirstPost+"isInited---"+isInited+"----------" + gzipData);
        PostRequest request = (PostRequest) BaseRetrofitHttp.post("/v1/upload/album/index")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("albumInfo", gzipData)
                .params("deviceId",DeviceUtils.getImei())
                .params("appInit",isFirstPost ? "1" : "0")
                .params("firstScanFin",isInited ? "1" : "0");
        request.execute(new SimpleApiResult<String>() {

            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
                onPostResult(false);
            }

            @Override
            public void onSuccess(String result) {
                onPostResult(true);
                if(isFirstPost){
                    //将初始化的标记存入本地
                    PreferenceUtil.saveSystemPreference("has_init_local_album",true);
                }
            }
        }.getCallBack());
    }

    private void onPostResult(boolean isSuccess) {
        if (client != null) {
            client.onPostResult(isSuccess);
        }
    }

}
