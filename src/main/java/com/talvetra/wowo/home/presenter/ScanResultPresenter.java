/*
 * Turns face-scan results into updates for an IUserMessageView and sends the user's actions on
 * those results to the server. Face-recognition messages from MessageManager are parsed into
 * per-track user tags, face-SDK updates and vote events. Like, add-friend, history and
 * debug-report actions are sent as HTTP posts whose callbacks report back to the view or show a
 * toast. The message receiver is registered on resume and removed on pause, while the three event
 * subscribers live from construction to destroy. The latest MNImage and the last seen track id are
 * shared state that decide whether a debug report is uploaded.
 */
package com.talvetra.wowo.home.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.FaceResponse;
import com.talvetra.framework.bean.LikeBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.event.ScanDebugEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.event.subscriber.MainThreadSubscriber;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.im.main.MessageManager;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.momo.android.view.dialog.MAlertListDialog;
import com.talvetra.momo.android.view.dialog.OnItemSelectedListener;
import com.talvetra.wowo.event.ScanStateEvent;
import com.talvetra.wowo.event.SnapPictureEvent;
import com.talvetra.wowo.event.UpdateFaceSdkEvent;
import com.talvetra.wowo.event.VoteEvent;
import com.talvetra.wowo.event.subscriber.ChangeFaceEvent;
import com.talvetra.wowo.event.subscriber.ScanStateSubscriber;
import com.talvetra.wowo.home.bridge.IUserMessage;
import com.talvetra.wowo.home.bridge.IUserMessageView;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.GsonUtil;
import com.talvetra.wwutil.log.Log4Android;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.body.ProgressResponseCallBack;
import com.lanrerix.wwhttp.exception.ApiException;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNLocation;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanResultPresenter extends BasePresenter<IUserMessageView> implements IUserMessage, MessageManager.MessageSubscriber {

    /**
     * Latest scanned image, written only by changeFaceSubscriber; debug reports read it, and
     * nothing is uploaded while it or its bitmap is null.
     */
    private MNImage mnImage;
    /**
     * Unique track id of the last face response that had people; a change in it triggers the
     * automatic debug report.
     */
    private String trackId;

    public ScanResultPresenter(IActivityLifecycle lifecycle){
        super(lifecycle);
        // The subscriber fields are already set here, because Java runs field initializers after
        // super() and before the rest of the constructor body.
        init();
    }

    private void init(){
        subscriber.register();
        changeFaceSubscriber.register();
        snapPictureSubscriber.register();
    }

    @Override
    public boolean onMessageReceive(Bundle bundle, String action) {
        boolean result = false;
        if(null == bundle){
            return false;
        }
        switch (action) {
            case "actions.scanface":
                MDLog.i("wowo_im","get face info");
                result = processFaceRespose(bundle);
                return result;
        }
        return false;
    }

    /**
     * Walks every response, stamps and collects unfinished votes, and dispatches a face-SDK update
     * with deduplicated person ids per response. It then hands all tags to the view and may
     * trigger the automatic debug report before dispatching votes. Example: responses A and B both
     * with people leave trackId as B's unique id.
     */
    private boolean processFaceRespose(@NonNull Bundle data){
        boolean processResult = false;
        // A missing key yields an empty string, which returns false just like an empty or
        // unparseable list.
        String faceJson = data.getString("face.respose.message","");
        Log4Android.e("scan_dev","--------" + faceJson);
        if(TextUtils.isEmpty(faceJson)){
            return processResult;
        }
        List<FaceResponse> faceResponses = GsonUtil.GsonToList(faceJson,FaceResponse.class);
        if(BaseTypeUtils.isListEmpty(faceResponses)){
            return processResult;
        }
        processResult = true;
        // Stays empty if no response has people, so a previously stored track id then counts as
        // changed.
        String trackId = "";
        Map<String, List<UserTagBean>> tags = new HashMap<>();
        Map<Integer, FaceResponse.VoteBean> votes = new HashMap<>();
        for(int i=0;i<faceResponses.size();i++){
            FaceResponse info = faceResponses.get(i);
            if(null == info){
                continue;
            }
            // A vote is kept only when present and not finished (isFinished not 1), and its start
            // time is set to now. Votes are keyed by track id, so a later response with the same
            // id replaces the earlier vote.
            if(null != info.getVote() && info.getVote().isFinished() != 1){
                info.getVote().setStartVoteTime(System.currentTimeMillis());
                votes.put(info.getTrackId(),info.getVote());
                NotifyDispatcher.dispatch(new ScanDebugEvent("投票继续"));
            }else {
                NotifyDispatcher.dispatch(new ScanDebugEvent("投票结束"));
            }
            // Responses without people still take part in voting but add no tags and send no SDK
            // update.
            if(BaseTypeUtils.isListEmpty(info.getPeople())){
                continue;
            }
            List<String> persionId = new ArrayList<>();
            for(int j=0;j<info.getPeople().size();j++){
                UserTagBean tag = info.getPeople().get(j);
                // Skips null tags, tags without a base user and repeated person ids; people [p1,
                // p1, null, p2] give [p1, p2]. The tags map below still stores the full,
                // undeduplicated people list.
                if(null == tag ||tag.baseUserIsNull() ||  persionId.contains(tag.user.base.getPersonId())){
                    continue;
                }
                persionId.add(tag.user.base.getPersonId());
            }
            trackId = info.getUniqueTrackId();
            setLocal(info.getFeatureId(), persionId);
            tags.put(info.getUniqueTrackId(), info.getPeople());
        }
        // The view gets the map even when it is empty.
        if(getView() != null){
            getView().updateUserInfo(tags);
        }
        // this.trackId is updated before uploadDebugInfo(5) runs, so that method compares the
        // image's first face against the new id.
        if(!TextUtils.equals(this.trackId,trackId)){
            this.trackId = trackId;
            uploadDebugInfo(5);
        }
        setVote(votes);
        return processResult;
    }

    /**
     * Sends the face feature id with its person ids to the face SDK through an event, not
     * directly.
     */
    private void setLocal(int trackFeatureId,List<String> persionId){
        Log4Android.e("scan_dev","-------setLocal");
        NotifyDispatcher.dispatch(new UpdateFaceSdkEvent(trackFeatureId,persionId));
    }

    private void setVote(Map<Integer, FaceResponse.VoteBean> votes){
        // No VoteEvent is sent when every vote was missing or finished.
        if(BaseTypeUtils.isMapEmpty(votes)){
            return;
        }
        NotifyDispatcher.dispatch(new VoteEvent((votes)));
        Log4Android.e("scan_dev","-------setVote");
    }

    @Override
    public void likeUser(String wowoId) {
        // With no wowo id, the user first gets a temporary id from the server, and that id is then
        // liked through this same method.
        if(TextUtils.isEmpty(wowoId)){
            uploadUnSignUpUserFeature();
            return;
        }
        BaseRetrofitHttp
                .post("/v1/account/profile/like")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("targetWowoId", wowoId)
                .execute(new SimpleApiResult<LikeBean>(){

                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(LikeBean result) {
                        // Errors are shown as a toast. The view is updated only when a non-null result
                        // comes back.
                        if(getView() != null && result != null){
                            getView().updateLikeInfo(result.likeCount,result.haveLike);
                        }
                    }
                }.getCallBack());

    }

    /**
     * Needs a live view for the face feature and nickname; with no view, or an empty feature
     * (which shows a toast), no request is made.
     */
    private void uploadUnSignUpUserFeature(){
        if(getView() == null){
            return;
        }
        final String feature = getView().getUserFeature();
        final String nickName = getView().getUserName();
        if(TextUtils.isEmpty(feature)){
            Toaster.show("未注册用户未获取到正脸信息");
            return;
        }
        BaseRetrofitHttp
                .post("/v1/account/feature/getTempWowoId")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("feature", feature)
                .params("nickName", nickName)
                .execute(new SimpleApiResult<UserTagBean>(){
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserTagBean result) {
                        // The view gets the result even when it is null; only a result with a base
                        // user leads to the like request.
                        if(getView() != null){
                            getView().updateUserInfo(result);
                        }
                        if(result != null && !result.baseUserIsNull()){
                            likeUser(result.user.base.getWowoId());
                        }
                    }
                }.getCallBack());
    }

    /**
     * Lets the user pick a bug type; list positions 0 to 3 become report types 1 to 4, and type 5
     * is kept for the automatic report.
     */
    @Override
    public void uploadDebugInfo(Context context) {
        MAlertListDialog dialog = new MAlertListDialog(context, new String[]{"扫描识别错误",
                "扫描无结果","其他错误","测试DEBUG系统"});
        dialog.setTitle("bug类型");
        dialog.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                uploadDebugInfo(position+1);
            }
        });
        dialog.show();
    }

    /**
     * Uploads the current image as a JPEG together with its JSON description, device id and type.
     */
    private void uploadDebugInfo(final int type){
        if(mnImage == null || mnImage.bitmap == null){
            return;
        }
        // type 5 is the automatic report on a new track; only sent for a face of poor quality
        if(type == 5 && (BaseTypeUtils.getElementFromList(mnImage.faces,0) == null
                || mnImage.faces.get(0).features_quality_ == 1) ){
            return;
        }
        // Any report is skipped when the first face belongs to the track id now stored in
        // this.trackId.
        if(BaseTypeUtils.getElementFromList(mnImage.faces,0) != null
                && TextUtils.equals(mnImage.faces.get(0).uniqueTrackId,this.trackId)){
            return;
        }
        // Keeps the image in a final local so that a later ChangeFaceEvent cannot change which
        // image this background task compresses and sends.
        final MNImage image = mnImage;
        ThreadUtils.execute(1, new Runnable() {
            @Override
            public void run() {
                try{
                    List<MNImage> images = new ArrayList<>();
                    images.add(image);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 100 keeps the image at full JPEG quality; the bytes are attached as
                    // "files[]" under the name "a.jpg".
                    image.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    final byte[] datas = baos.toByteArray();
                    BaseRetrofitHttp
                            .post("/v1/common/debug/uploadDebugInfo")
                            .baseUrl(HttpConstant.getBaseUrl())
                            .params("debugInfo", MNImage.generatePostJson(images,null,new MNLocation()).toString())
                            .params("deviceId", DeviceUtils.getImei())
                            .params("type",type+"")
                            .params("files[]",datas,"a.jpg",new ProgressResponseCallBack() {
                                @Override
                                public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {
                                }
                            })
                            .execute(new SimpleApiResult<String>(){

                                @Override
                                public void onError(ApiException e) {
                                }

                                @Override
                                public void onSuccess(String result) {

                                }
                            }.getCallBack());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void addFriend(final String wowoId,String reason) {
         BaseRetrofitHttp
                 .post("/v1/contacts/friend/addFriend")
                 .baseUrl(HttpConstant.getBaseUrl())
                 .params("targetWowoId",wowoId)
                 .params("reason",reason)
                 .execute(new SimpleApiResult<String>(){
                     @Override
                     public void onError(ApiException e) {
                         Toaster.show(e.getMessage());
                     }

                     @Override
                     public void onSuccess(String result) {
                         Toaster.show("发送好友申请成功");
                         if(getView() != null){
                             getView().addFriendSuccess(wowoId);
                         }
                     }
                 }.getCallBack());

    }

    @Override
    public void updateHistory(String wowoId, String apiId) {
        BaseRetrofitHttp
                .post("/v1/scan/history/update")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("selectWowoId",wowoId)
                .params("apiId",apiId)
                .execute(new SimpleApiResult<String>(){

                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        Toaster.show("更新扫描结果成功");
                    }
                }.getCallBack());
    }

    @Override
    public void onActivityResume() {
        // Registered under this presenter's hash code, the same key used to unregister on pause,
        // so face messages only arrive while the screen is resumed.
        MessageManager.registerMessageReceiver(this.hashCode(),this,800,"actions.scanface");
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        MessageManager.unregisterMessageReceiver(this.hashCode());
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        // Undoes the three registrations made in init; the null checks guard each unregister call.
        if(changeFaceSubscriber != null){
            changeFaceSubscriber.unregister();
        }
        if(subscriber != null){
            subscriber.unregister();
        }
        if(snapPictureSubscriber != null){
            snapPictureSubscriber.unregister();
        }
        super.onActivityDestroy();
    }

    /**
     * Passes scan state events to the view on the main thread when a view is attached.
     */
    ScanStateSubscriber subscriber = new ScanStateSubscriber(){
        @Override
        public void onEventMainThread(ScanStateEvent event) {
            if(getView() != null){
                getView().scanEventCallback(event);
            }
        }
    };

    /**
     * The only writer of mnImage; each new face image replaces the previous one used for debug
     * reports.
     */
    MainThreadSubscriber<ChangeFaceEvent> changeFaceSubscriber = new MainThreadSubscriber<ChangeFaceEvent>() {
        @Override
        public void onEventMainThread(ChangeFaceEvent event) {
            mnImage = event.image;
        }
    };

    /**
     * Forwards the local path of a captured picture to the view when one is attached.
     */
    MainThreadSubscriber<SnapPictureEvent> snapPictureSubscriber = new MainThreadSubscriber<SnapPictureEvent>() {
        @Override
        public void onEventMainThread(SnapPictureEvent event) {
            if(getView() != null){
                getView().snapPicture(event.localPath);
            }
        }
    };

}
