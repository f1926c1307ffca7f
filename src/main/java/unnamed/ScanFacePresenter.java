/*
 * Presenter for face scanning: it subscribes to scan-item, image and scan-mode events, and to face
 * recognition results broadcast as "actions.scanface". A result bundle is parsed in a queued task,
 * then on the main thread its first response becomes tags for the view and VoteRequest events
 * marked finished or not; star info becomes finished VoteRequests directly. The latest captured
 * image is kept so debug info can be uploaded, both when the recognized track changes and from a
 * feedback dialog. Like and correction requests go to the API, fetching a temporary ID first for
 * faces with no account ID.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.FaceResponse;
import com.talvetra.framework.bean.LikeBean;
import com.talvetra.framework.bean.StarResBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.im.main.ActionBroadcaster;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.EncodeUtils;
import com.talvetra.wwutil.JsonUtil;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.wwhttp.exception.ApiException;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNLocation;
import com.talvetra.wowo.view.scan.ScanMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanFacePresenter extends BasePresenter2<FaceTagView> implements ScanFeedbackView, ActionBroadcaster.ActionCallback {
    /**
     * Track ID for which a type-5 debug upload was last queued; that upload is skipped while the
     * image's first face carries this ID.
     */
    private String lastTrackId;
    /**
     * Most recent image from an ImageEvent and the source of every debug upload; null until the
     * first event arrives.
     */
    private MNImage scanImage;
    /**
     * Part of the broadcaster key together with hashCode, so the key differs by flag and by
     * instance.
     */
    private boolean autoScan;

    ScanItemSubscriber faceListener = new ScanItemSubscriber() {
        @Override
        public void onEventMainThread(ScanItem scanItem) {
            if (getView() != null) {
                getView().onFaceDataReceived(scanItem);
            }
        }
    };
    MainThreadSubscriber profileListener = new MainThreadSubscriber<ImageEvent>() {
        @Override
        public void onEventMainThread(ImageEvent ev) {
            scanImage = ev.image;
        }
    };

    MainThreadSubscriber scanModeListener = new MainThreadSubscriber<ScanEvent>() {
        @Override
        public void onEventMainThread(ScanEvent ev) {
            if (getView() != null) {
                // Loading is shown only while the scan mode is SCAN.
                getView().setLoading(ev.scanInfo == ScanMode.SCAN);
            }
        }
    };

    public ScanFacePresenter(PresenterHost host,boolean autoScan) {
        super(host);
        this.autoScan = autoScan;
        registerListeners();
    }

    private void registerListeners() {
        faceListener.register();
        profileListener.register();
        scanModeListener.register();
        // onResume, onPause and onDestroy unregister under this same key.
        ActionBroadcaster.register(autoScan+""+this.hashCode(), this, 800, "actions.scanface");
    }

    @Override
    public boolean onAction(Bundle data, String action) {
        if (data == null) {
            return false;
        }
        switch (action) {
            case "actions.scanface":
                MDLog.i("wowo_im", "get face info");
                // Type 0 is a face result only, 1 star info only, 2 both; other types and other
                // actions do nothing.
                int type = data.getInt("face.respose.type", 0);
                if (type == 0 || type == 2) {
                    handleFaceResponse(data);
                }
                if (type == 2 || type == 1) {
                    handleStarInfo(data);
                }
                break;
        }
        // Returns false on every path.
        return false;
    }

    private boolean handleFaceResponse(@NonNull final Bundle data) {
        // Parsing runs in a task queued with WowoService and view work is posted back through
        // MainThreadPoster; an empty message or empty list ends silently.
        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {
                String jsonStr = data.getString("face.respose.message", "");
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }
                final List<FaceResponse> list = JsonUtil.fromJsonList(jsonStr, FaceResponse.class);
                if (ValueUtils.isEmpty(list)) {
                    return;
                }
                MainThreadPoster.post3(new Runnable() {
                    @Override
                    public void run() {
                        // trackId stays empty when the first response has no people; the view then
                        // receives an empty tag map.
                        String trackId = "";
                        Map<String, List<UserTagBean>> map = new HashMap<>();
                        // Only the first response in the list is used.
                        FaceResponse response = ValueUtils.getItem(list, 0);
                        if (response == null) {
                            return;
                        }
                        if (!ValueUtils.isEmpty(response.getPeople())) {
                            trackId = response.getUniqueTrackId();
                            map.put(response.getUniqueTrackId(), response.getPeople());
                        }
                        // Special users get a log line listing each person's ID and nickname;
                        // nothing is logged when the response has no vote.
                        if (WowoUtils.isSpecialUser()) {
                            if (!ValueUtils.isEmpty(response.getPeople())) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (UserTagBean bean : response.getPeople()) {
                                    stringBuffer.append("WowoID_");
                                    stringBuffer.append(bean.getWowoId());
                                    stringBuffer.append("__nickname" + (bean.baseUserIsNull() ? null : bean.user.base.nickName));
                                    stringBuffer.append("\n");
                                }
                                if (response.getVote() != null) {
                                    MDLog.d("scan_tag", "收到服务端结果 trackId__" + response.getTrackId() + "__vote__" + response.getVote().isFinished() + "__backup__" + stringBuffer.toString());
                                }
                            } else {
                                if (response.getVote() != null) {
                                    MDLog.d("scan_tag", "收到服务端结果 trackId__" + response.getTrackId() + "__vote__" + response.getVote().isFinished() + "__back__null");
                                }
                            }
                        }

                        if (getView() != null) {
                            getView().showFaceTags(map);
                        }

                        // 识别结果的 trackId 变化时上传一次调试信息
                        if (!TextUtils.equals(lastTrackId, trackId) && uploadDebugInfo(5)) {
                            lastTrackId = trackId;
                        }
                        sendVoteEvents(response);
                    }
                });
            }
        });
        return true;
    }

    private boolean handleStarInfo(Bundle data) {
        // Star info arrives as a serialized ArrayList; each non-null entry posts a finished
        // VoteRequest for its track.
        ArrayList<StarResBean> list = (ArrayList<StarResBean>) data.getSerializable("face.respose.star.info");
        if (ValueUtils.isEmpty(list)) {
            return false;
        }
        for (StarResBean bean : list) {
            if (bean == null) {
                continue;
            }
            EventPublisher.post(new VoteRequest(true, bean.uniqueTrackId, null));
        }
        return true;
    }

    private void sendVoteEvents(FaceResponse response) {
        // A missing vote or isFinished() of 1 ends voting with a finished request and no angles;
        // otherwise the start time is stamped and an unfinished request is posted.
        if (response.getVote() == null || response.getVote().isFinished() == 1) {
            if (AppUtils.debugMode) {
                EventPublisher.post(new StatusEvent("投票结束", 3, response.getUniqueTrackId()));
            }
            EventPublisher.post(new VoteRequest(true, response.getUniqueTrackId(), null));
            return;
        }
        response.getVote().setStartVoteTime(System.currentTimeMillis());
        if (AppUtils.debugMode) {
            EventPublisher.post(new StatusEvent("投票继续", 2, response.getUniqueTrackId()));
        }
        float[] angles = null;
        if (response.getVote().getEulerAngles() != null) {
            FaceResponse.VoteBean.EulerAnglesBean eulerAnglesBean = response.getVote().getEulerAngles();
            // Angle order is pitch, roll, yaw; angles stays null without Euler data.
            angles = new float[]{eulerAnglesBean.getPitch(), eulerAnglesBean.getRoll(), eulerAnglesBean.getYaw()};
        }
        EventPublisher.post(new VoteRequest(false, response.getUniqueTrackId(), angles));
    }

    @Override
    public void onLikeResult(String wowoId, boolean liked) {
        // The like sound plays before the request, whatever its outcome.
        SoundPlayer.getInstance().play(R.raw.do_like);
        // An empty wowoId means the face has no account ID: a temporary ID is fetched first, and
        // its success calls back here with that ID.
        if (TextUtils.isEmpty(wowoId)) {
            requestTempWowoId(liked);
            return;
        }
        ApiClient.request("/v1/account/profile/like")
                .params(RequestParams.create())
                .params("targetWowoId", wowoId)
                .execute(new BaseApiRequest<LikeBean>() {
                    @Override
                    public void onSuccess(LikeBean likeBean) {
                        if (getView() == null || likeBean == null) {
                            return;
                        }
                        // liked is passed through from the caller, not read from the response.
                        getView().showLikeCount(likeBean.likeCount, likeBean.haveLike, liked);
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }
                }.createRequest());
    }

    private void requestTempWowoId(final boolean liked) {
        if (getView() == null) {
            return;
        }
        // Feature and nickname come from the view; without a feature no request is sent and a
        // toast is shown.
        String feature = getView().getFeature();
        String nickName = getView().getNickName();
        if (TextUtils.isEmpty(feature)) {
            ToastUtil.show("未注册用户未获取到正脸信息");
            return;
        }
        ApiClient.request("/v1/account/feature/getTempWowoId")
                .params(RequestParams.create())
                .params("feature", feature)
                .params("nickName", nickName)
                .execute(new BaseApiRequest<UserTagBean>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserTagBean userTagBean) {
                        // The view gets the result even when it is null; onLikeResult is called
                        // again only when the base user is present.
                        if (getView() != null) {
                            getView().showTempWowoId(userTagBean);
                        }
                        if (userTagBean == null || userTagBean.baseUserIsNull()) {
                            return;
                        }
                        onLikeResult(userTagBean.user.base.getWowoId(), liked);
                    }
                }.createRequest());
    }

    @Override
    public void showFeedbackDialog(final Context context) {
        // Positions 0 to 3 become upload types 1 to 4; type 5 comes from the automatic upload in
        // the face-result handler.
        final ActionDialog dialog = new ActionDialog(context, new String[]{"扫描识别错误", "扫描无结果", "其他错误", "测试DEBUG系统"});
        dialog.setTitle("bug类型");
        dialog.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                uploadDebugInfo(position + 1);
            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }


    private boolean uploadDebugInfo(final int type) {
        // Returns false without an image or a first face; type 5 is also skipped when that face's
        // quality is 1 or its ID equals lastTrackId, so after a queued upload a second result for
        // the same face uploads nothing.
        if (scanImage == null || ValueUtils.getItem(scanImage.faces, 0) == null) {
            return false;
        }
        if (type == 5 && (scanImage.faces.get(0).features_quality_ == 1 || TextUtils.equals(scanImage.faces.get(0).uniqueTrackId, lastTrackId))) {
            return false;
        }
        // 放入后台队列上传，忽略上传结果
        final MNImage image = scanImage;
        WowoService.execute(1, new Runnable() {
            @Override
            public void run() {
                // Only the first face's quality is sent; any exception while building the request
                // is printed and dropped.
                try {
                    List<MNImage> list = new ArrayList<>();
                    list.add(image);
                    ApiClient.request("/v1/common/debug/uploadDebugInfo")
                            .params(RequestParams.create())
                            .params("debugInfo", EncodeUtils.encode(MNImage.generatePostPB(list, null, new MNLocation()).toByteArray()))
                            .params("deviceId", DeviceUtils.getImei())
                            .params("qualityLevel", image.faces.get(0).features_quality_ + "")
                            .params("type", type + "")
                            .execute(new BaseApiRequest<String>() {
                                @Override
                                public void onSuccess(String s) {
                                }

                                @Override
                                public void onError(ApiException e) {
                                }
                            }.createRequest());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    @Override
    public void updateScanHistory(String errorWowoId, String apiID) {
        // Sends the selected ID together with the API ID; success and error both show a toast.
        ApiClient.request("/v1/scan/history/update").params(RequestParams.create())
                .params("selectWowoId", errorWowoId)
                .params("apiId", apiID)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.show("更新扫描结果成功");
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }
                }.createRequest());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers under the same key; the constructor already registered once, so the first
        // resume replaces that registration.
        ActionBroadcaster.unregister(autoScan+""+this.hashCode());
        ActionBroadcaster.register(autoScan+""+this.hashCode(), this, 800, "actions.scanface");
    }

    @Override
    public void onPause() {
        // While paused no scan-face actions arrive; the other event listeners stay registered
        // until onDestroy.
        ActionBroadcaster.unregister(autoScan+""+this.hashCode());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The event listeners are unregistered only here.
        ActionBroadcaster.unregister(autoScan+""+this.hashCode());
        if (profileListener != null) profileListener.unregister();
        if (faceListener != null) faceListener.unregister();
        if (scanModeListener != null) scanModeListener.unregister();
        super.onDestroy();
    }
}
