/*
 * Runs a share as a chain of asynchronous steps around one mutable ShareParams. For a video,
 * shareVideo uploads the local file in chunks on a background task and then uploadCoverAndShare
 * uploads the poster image; for an image, shareImage starts directly at the cover upload. When the
 * cover upload succeeds, the server's URLs are written back into the params, and the share type
 * picks the next request: a story post, or a feed post whose returned link is then sent to a
 * WeChat chat or timeline. Each step reports to an optional ShareListener, shows toasts and
 * records GrowingIO events.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.bean.ShareStoryWxItem;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.framework.bean.UploadResult;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.wwhttp.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareManager {
    public static final String SAMPLE_VIDEO_PATH = "/storage/emulated/0/lanrerix/users/momentvideo/local_trans/5QY9k8j-0.mp4";
    public static final String SAMPLE_IMAGE_PATH = "/storage/emulated/0/Pictures/Screenshots/Screenshot_20180419-182059.png";
    public static final float SAMPLE_DURATION = 4595;

    public static final int SHARE_TYPE_STORY = 0;
    public static final int SHARE_TYPE_WX_SESSION = 1;
    public static final int SHARE_TYPE_WX_TIMELINE = 2;

    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to obtain
     * one.
     */
    private static final ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    private ShareManager() {

    }

    /**
     * params.mediaUrl must name a local video file here; it is replaced by a server URL once the
     * cover upload succeeds. The listener adapter below is the only link between the chunk upload
     * and the rest of the chain.
     */
    public void shareVideo(final int shareType, final ShareParams params, final ShareListener listener) {
        File file = new File(params.mediaUrl);
        VideoFileInfo videoFileInfo = new VideoFileInfo(file, params.duration);
        UploadTaskListener taskListener = new UploadTaskListener() {
            @Override
            public void onStart() {
                LogUtils.logDebug("onStart");
                if (listener != null)
                    listener.onStart(params);
            }

            // Progress arrives as (bytes sent, file length) from BlockUploader, so 102400 of
            // 250000 gives 0.4096; the guid is ignored.
            @Override
            public void onChunkProgress(Pair<Long, Long> progress, String fileGUID) {
                if (listener != null)
                    listener.onProgress(params, (float) progress.first.longValue() / progress.second.longValue());
            }

            @Override
            public void onCompleted() {
                LogUtils.logDebug("onCompleted");
            }

            @Override
            public void onFailed() {
                LogUtils.logDebug("onFailed");
                ToastUtil.showToast("分享失败");
                if (listener != null)
                    listener.onFailed(params);
            }

            // A null result stops the chain with a toast and no listener call. doUpload returns
            // null for an empty file, or after it has reported a non-valid result through
            // onFailed.
            @Override
            public void onSuccess(final UploadResult result) {
                LogUtils.logDebug("onSuccess");
                if (result == null) {
                    ToastUtil.showToast("分享失败");
                    return;
                }
                if (listener != null)
                    listener.onUploaded(params);
                // The cover comes from params.posterUrl, which must still be a local path at this
                // point.
                File file = new File(params.posterUrl);
                uploadCoverAndShare(shareType, params, file, result, listener);
            }
        };

        // Chunks go to the feed upload path given here instead of the uploader's default block
        // path.
        VideoUploadTask uploadTask = new VideoUploadTask(new VideoBlockUploader("/v1/upload/file/uploadForFeed"), videoFileInfo, taskListener);
        AsyncTaskHelper.execute("", uploadTask);
    }

    /**
     * Starts the chain at the cover upload with no video result, so with params.type 0 the
     * uploaded image becomes the shared media.
     */
    public void shareImage(final int shareType, final ShareParams params, File file, ShareListener listener) {
        uploadCoverAndShare(shareType, params, file, null, listener);
    }

    /**
     * Uploads coverFile as the only entry of a multipart list. On success it overwrites fields of
     * params with the server's URLs before starting the share request; that same params object is
     * passed to every later listener callback.
     */
    private void uploadCoverAndShare(final int shareType, final ShareParams params, File coverFile, final UploadResult result, final ShareListener listener) {
        List<File> files = new ArrayList<>();
        files.add(coverFile);

        if (listener != null)
            listener.onCoverUploading(params);
        ApiClient.post("/v1/upload/pic/multiImageUpload")
                .addParams(RequestParams.getCommonParams())
                .addParam("type", "3")
                .addFile("files[]", files, new UploadProgressCallback() {
                    @Override
                    public void onProgress(long written, long total, boolean done) {

                    }
                })
                .execute(new BaseApiRequest<UploadImageBean>() {
                    // A failed cover upload ends the chain, and the server's message is shown as
                    // the toast.
                    @Override
                    public void onError(ApiException throwable) {
                        ToastUtil.showToast(throwable.getMessage());
                        if (listener != null)
                            listener.onCoverFailed(params);
                    }

                    @Override
                    public void onSuccess(UploadImageBean bean) {
                        LogUtils.logDebug("upload cover success");
                        // A missing response or an empty URL list returns without any listener
                        // call, so neither onCoverUploaded nor a failure callback is sent.
                        if (bean == null || ValueUtils.isEmpty(bean.getAllUrl())) return;
                        // Type 1 with a video result keeps the uploaded video's URL and takes only
                        // the thumbnail from this response. Type 0 takes the media, thumbnail and
                        // zip URLs from this upload. Any other pairing, such as type 1 coming from
                        // shareImage, leaves these fields as they were.
                        if (result != null && params.type == 1) {
                            params.mediaUrl = result.allUrl;
                            params.posterUrl = ValueUtils.getItem(bean.thumbNail, 0);
                        } else if (params.type == 0) {
                            params.mediaUrl = ValueUtils.getItem(bean.getAllUrl(), 0);
                            params.posterUrl = ValueUtils.getItem(bean.thumbNail, 0);
                            params.zipUrl = ValueUtils.getItem(bean.zipUrl, 0);
                        }

                        // Sessions and timelines both go through shareToFeed, which branches again
                        // on the same value once the feed link is back. Any other shareType sends
                        // nothing, though onCoverUploaded is still reported.
                        switch (shareType) {
                            case SHARE_TYPE_STORY:
                                shareToStory(params, listener);
                                break;
                            case SHARE_TYPE_WX_SESSION:
                                shareToFeed(params, shareType, listener);
                                break;
                            case SHARE_TYPE_WX_TIMELINE:
                                shareToFeed(params, shareType, listener);
                                break;
                        }
                        // Reported after the share request has been started, not before it.
                        if (listener != null)
                            listener.onCoverUploaded(params);
                    }
                }.createRequest());
    }

    /**
     * Posts the story with the media, poster and zip URLs, the comment, the push flags and the
     * joined friend ids. It then reports the outcome, shows a toast and records a success or
     * failure event.
     */
    private void shareToStory(final ShareParams params, final ShareListener listener) {
        if (listener != null)
            listener.onShareStarted(params);
        String comment = params.comment;
        String share_wowo_id = joinWowoIds(params);
        ApiClient.post("/v1/upload/share/share")
                .addParams(RequestParams.getCommonParams())
                .addParam("oriUrl", params.mediaUrl)
                .addParam("poster", params.posterUrl)
                .addParam("zipUrl", params.zipUrl)
                .addParam("comment", comment)
                .addParam("type", params.type + "")
                .addParam("pushHerStory", params.pushHerStory + "")
                .addParam("pushMyStory", params.pushMyStory + "")
                .addParam("shareWowoIds", share_wowo_id)
                .addParam("targetWowoId", params.targetWowoId)
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException throwable) {
                        LogUtils.logDebug(throwable.getMessage());
                        if (listener != null)
                            listener.onShareFailed(params);
                        ToastUtil.showToast(throwable.getMessage());
                        // The event type is videoGood for videoKind 0 and videoTag for any other
                        // kind; the WeChat share methods use the same rule.
                        String type = "videoGood";
                        if (params.videoKind != 0) {
                            type = "videoTag";
                        }
                        GrowingIO.getInstance().track("sendStoryFail", new JsonBuilder()
                                .put("reason", throwable.getMessage())
                                .put("type", type).toJsonObject());
                    }

                    @Override
                    public void onSuccess(String bean) {
                        if (listener != null)
                            listener.onShareSuccess(params);
                        LogUtils.logDebug("share story success");
                        trackShareSuccess(params);
                        ToastUtil.showToast("分享成功");
                    }
                }.createRequest());
    }

    /**
     * Posts a feed entry with type fixed at "1", whatever params.type holds, and hands the
     * returned share link to the chat or timeline share that feedType names. This step makes no
     * onShareStarted call.
     */
    private void shareToFeed(final ShareParams params, final int feedType, final ShareListener listener) {

        ApiClient.post("/v1/feed/feed/sendFeed")
                .addParams(RequestParams.getCommonParams())
                .addParam("oriUrl", params.mediaUrl)
                .addParam("poster", params.posterUrl)
                .addParam("comment", params.comment)
                .addParam("type", "1")
                .addParam("targetWowoId", params.targetWowoId)
                .execute(new BaseApiRequest<ShareStoryWxItem>() {
                    @Override
                    public void onError(ApiException throwable) {
                        if (listener != null)
                            listener.onShareFailed(params);
                        ToastUtil.showToast("分享失败");
                    }

                    @Override
                    public void onSuccess(ShareStoryWxItem bean) {
                        LogUtils.logDebug("请求成功");
                        // A response without a share link only shows a retry toast, and no
                        // listener callback follows.
                        if (bean != null && !TextUtils.isEmpty(bean.shareUrl)) {
                            switch (feedType) {
                                case SHARE_TYPE_WX_SESSION:
                                    shareToWxSession(params, bean.shareUrl, listener);
                                    break;
                                case SHARE_TYPE_WX_TIMELINE:
                                    shareToWxTimeline(params, bean.shareUrl, listener);
                                    break;
                            }
                        } else {
                            ToastUtil.showToast("分享失败，请重试");
                        }
                    }
                }.createRequest());
    }

    /**
     * Stops if checkWxAvailable fails, in which case the listener has already been told. Otherwise
     * it records an event and sends the link as a web page with the poster and a title chosen by
     * videoKind. onShareSuccess is reported as soon as the share call returns.
     */
    private void shareToWxSession(ShareParams params, String url, ShareListener listener) {
        if (checkWxAvailable(params, url, listener)) {
            return;
        }
        String type = "videoGood";
        if (params.videoKind != 0) {
            type = "videoTag";
        }
        GrowingIO.getInstance().track("storyWxFriend",
                new JsonBuilder().put("type", type).toJsonObject());
        String title = getShareText(params);

        WeChatShare.getInstance().shareWebpageToSession(url, params.posterUrl, title, "是他APP 社交黑科技");
        if (listener != null)
            listener.onShareSuccess(params);
    }

    /**
     * Follows the same steps as shareToWxSession, but records a timeline event and sends the page
     * to the timeline.
     */
    private void shareToWxTimeline(ShareParams params, String url, ShareListener listener) {
        if (checkWxAvailable(params, url, listener)) {
            return;
        }
        String type = "videoGood";
        if (params.videoKind != 0) {
            type = "videoTag";
        }
        GrowingIO.getInstance().track("storyWxTimeLine",
                new JsonBuilder().put("type", type).toJsonObject());
        String title = getShareText(params);

        WeChatShare.getInstance().shareWebpageToTimeline(url, params.posterUrl, title, "是他APP 社交黑科技");
        if (listener != null)
            listener.onShareSuccess(params);
    }

    /**
     * Chooses the title by videoKind: kinds 2 and 3 share one text, kind 4 has its own, and every
     * other kind, including the default 0, gets a third text.
     */
    private String getShareText(ShareParams params) {
        String title = "";
        switch (params.videoKind) {
            case 3:
            case 2:
                title = "本宝宝终于跟TA合体啦！你也想试试吗？#是他互动相机#";
                break;
            case 4:
                title = "CP值又双叒叕爆表了！不服来战！#是他互动相机#";
                break;
            default:
                title = "戏精现身，速来围观！#是他互动相机#";
                break;
        }
        return title;
    }

    // returns true when the share cannot go ahead; the listener has then been told
    private boolean checkWxAvailable(ShareParams params, String url, ShareListener listener) {
        // Checked in this order: empty link, WeChat not installed, then installed but unsupported;
        // each failure shows its own toast.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("分享失败");
            if (listener != null)
                listener.onShareFailed(params);
            return true;
        }
        if (!WeChatShare.getInstance().isInstalled()) {
            ToastUtil.showToast("手机未安装微信");
            if (listener != null)
                listener.onShareFailed(params);
            return true;
        }
        if (!WeChatShare.getInstance().isSupported()) {
            ToastUtil.showToast("无法分享到微信");
            if (listener != null)
                listener.onShareFailed(params);
            return true;
        }
        return false;
    }

    /**
     * Sends sendStorySuccess with the type image for params.type 0, and otherwise videoGood or
     * videoTag by videoKind. It then sends one more event for each of these that holds:
     * pushMyStory equal to 1, pushHerStory equal to 1, and a non-empty friend id list, all with
     * the same type.
     */
    private void trackShareSuccess(ShareParams params) {
        String type = "videoGood";
        if (params.videoKind != 0) {
            type = "videoTag";
        }
        if (params.type == 0) {
            type = "image";
        }
        GrowingIO.getInstance().track("sendStorySuccess",
                new JsonBuilder().put("type", type).toJsonObject());

        if (1 == params.pushMyStory) {
            GrowingIO.getInstance().track("shareMyStory",
                    new JsonBuilder().put("type", type).toJsonObject());
        }
        if (1 == params.pushHerStory) {
            GrowingIO.getInstance().track("shareHisStory",
                    new JsonBuilder().put("type", type).toJsonObject());
        }

        if (!ValueUtils.isEmpty(params.wowoIds)) {
            GrowingIO.getInstance().track("shareWowoFriends",
                    new JsonBuilder().put("type", type).toJsonObject());
        }
    }

    /**
     * Blank entries become empty strings, and no comma is written while the builder is still
     * empty, so ["a", null, "b"] yields "a,,b" but [null, "b"] yields "b".
     */
    @NonNull
    private String joinWowoIds(ShareParams params) {
        StringBuilder sb = new StringBuilder();
        List<String> wowoIds = params.wowoIds;
        if (!ValueUtils.isEmpty(wowoIds)) {
            int size = wowoIds.size();
            for (int i = 0; i < size; i++) {
                String id = "";
                if (!TextUtils.isEmpty(wowoIds.get(i))) {
                    id = wowoIds.get(i);
                }
                if (sb.length() <= 0) {
                    sb.append(id);
                } else {
                    sb.append(",").append(id);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Callbacks of one share. onStart, onProgress, onUploaded and onFailed come only from the
     * video upload. onCoverUploading and onCoverFailed come from the cover step, onShareStarted
     * only for stories, onCoverUploaded once the share request has been started, and
     * onShareSuccess or onShareFailed from the share step.
     */
    public interface ShareListener {
        void onStart(ShareParams params);

        void onProgress(ShareParams params, float progress);

        void onUploaded(ShareParams params);

        void onFailed(ShareParams params);

        void onCoverUploading(ShareParams params);

        void onCoverUploaded(ShareParams params);

        void onCoverFailed(ShareParams params);

        void onShareStarted(ShareParams params);

        void onShareSuccess(ShareParams params);

        void onShareFailed(ShareParams params);
    }

    /**
     * Implements every ShareListener callback as a no-op, so a caller can override only the ones
     * it needs.
     */
    public static class ShareListenerAdapter implements ShareListener {

        @Override
        public void onStart(ShareParams params) {

        }

        @Override
        public void onProgress(ShareParams params, float progress) {

        }

        @Override
        public void onUploaded(ShareParams params) {

        }

        @Override
        public void onFailed(ShareParams params) {

        }

        @Override
        public void onCoverUploading(ShareParams params) {

        }

        @Override
        public void onCoverUploaded(ShareParams params) {

        }

        @Override
        public void onCoverFailed(ShareParams params) {

        }

        @Override
        public void onShareStarted(ShareParams params) {

        }

        @Override
        public void onShareSuccess(ShareParams params) {

        }

        @Override
        public void onShareFailed(ShareParams params) {

        }
    }

    /**
     * Carries a share through every step. For shareVideo, mediaUrl and posterUrl hold local paths,
     * and they are overwritten with server URLs after the cover upload.
     */
    public static class ShareParams {
        public String mediaUrl;
        public String zipUrl;
        public String posterUrl;
        public String comment;
        /**
         * 1 takes the video branch after the cover upload and 0 the image branch; the value is
         * also sent as the story's type.
         */
        public int type = 1;
        /**
         * Selects the WeChat title and whether events report videoGood (0) or videoTag (any other
         * value).
         */
        public int videoKind = 0;
        public int status = 0;
        /**
         * Sent as strings, and each one adds an event when it equals 1.
         */
        public int pushHerStory;
        public int pushMyStory;
        /**
         * Joined into shareWowoIds for story posts; a non-empty list adds an event.
         */
        public List<String> wowoIds;
        public String targetWowoId;
        /**
         * Passed into VideoFileInfo, whose duration is a float; the upload task logs it divided by
         * 1000 as seconds.
         */
        public long duration;
        public String title;
    }
}
