/*
 * Sends text, images, webpages and videos to WeChat through the open SDK, either to the timeline
 * or to a chat session. A single instance, created lazily with the application context, owns an
 * IWXAPI registered under APP_ID. Each share builds a WXMediaMessage around a media object and
 * wraps it in a SendMessageToWX.Req whose transaction is the current time in milliseconds. It then
 * sets the scene and calls sendReq. Shares that take a thumbnail URL fetch it asynchronously and
 * send from the load callback, with or without a thumbnail, so they return before anything is
 * sent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.core.glcore.util.BitmapUtil;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.BitmapUtils2;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wwutil.FileUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * WeChat share helper
 */
public class WeChatShare {
    /**
     * Used both to create the API object and to register the app with WeChat.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the app context must
         * be available by then.
         */
        private static WeChatShare INSTANCE = new WeChatShare(WowoUtils.getAppContext());
    }

    private IWXAPI api;

    /**
     * Target edge in pixels for the webpage and video thumbnails built from downloaded bitmaps.
     */
    private static final int THUMB_SIZE = 150;

    private WeChatShare(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
    }

    public static WeChatShare getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    public boolean isSupported() {
        // True when the installed WeChat reports a supported API level at least equal to the SDK's
        // own level.
        return api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
    }

    /**
     * Passes a received intent to the SDK, which reports requests and responses to the given
     * handler.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    public void shareWebpageFileToTimeline(String webpageUrl, String description, File originData) {
        SendMessageToWX.Req req = buildWebpageMessage(webpageUrl, description, originData);
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // buildWebpageMessage sets no title, so the timeline variant reuses the description as
        // title.
        req.message.title = description;
        api.sendReq(req);
    }

    public void shareWebpageToTimeline(String webpageUrl, String thumbUrl, String title, String text) {
        // Returns before sending: the request goes out once the thumbnail load succeeds or fails.
        buildAndSendWebpage(webpageUrl, title, text, thumbUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareVideoToTimeline(String videoUrl, String title, String thumbUrl) {
        // The title doubles as the description.
        sendVideo(videoUrl, title, title, thumbUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Text shares send a WXTextObject and set no thumbnail.
     */
    public void shareTextToTimeline(String text) {
        SendMessageToWX.Req req = buildTextMessage(text);
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    public void shareImageToTimeline(File image) {
        SendMessageToWX.Req req = buildImageMessage(image);
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    public void shareImagePathToTimeline(String imagePath) {
        SendMessageToWX.Req req = buildImagePathMessage(imagePath);
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    public void shareWebpageFileToSession(String webpageUrl, String description, File originData) {
        SendMessageToWX.Req req = buildWebpageMessage(webpageUrl, description, originData);
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The session variant uses a fixed title instead of the description.
        req.message.title = "精彩分享";
        api.sendReq(req);
    }

    public void shareWebpageToSession(String webpageUrl, String thumbUrl, String title, String text) {
        buildAndSendWebpage(webpageUrl, title, text, thumbUrl, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareImageToSession(File image) {
        SendMessageToWX.Req req = buildImageMessage(image);
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareTextToSession(String text) {
        SendMessageToWX.Req req = buildTextMessage(text);
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareImagePathToSession(String imagePath) {
        SendMessageToWX.Req req = buildImagePathMessage(imagePath);
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareVideoToSession(String videoUrl, String videoTitle, String thumbUrl, final String description) {
        // videoTitle fills the title and description fills the description.
        sendVideo(videoUrl, videoTitle, description, thumbUrl, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * The message is complete except for its thumbnail before the fetch starts; both callbacks
     * build the request, so the transaction time is taken at send time.
     */
    private void buildAndSendWebpage(String webpageUrl, final String title, final String description, String thumbUrl, final int scene) {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = webpageUrl;
        final WXMediaMessage message = new WXMediaMessage();
        message.title = title;
        message.description = description;
        message.mediaObject = wxWebpageObject;
        ImageLoader.fetchBitmap(thumbUrl, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Center-cropped to a THUMB_SIZE square; a null or recycled bitmap yields an empty
                // array, and the message still goes out.
                message.thumbData = scaleThumbnail(bitmap, THUMB_SIZE, THUMB_SIZE);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = scene;
                req.message = message;
                api.sendReq(req);
            }

            @Override
            public void onLoadFailed(Exception e) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = scene;
                req.message = message;
                api.sendReq(req);
            }
        });
    }

    private SendMessageToWX.Req buildWebpageMessage(String webpageUrl, final String description, File originImage) {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = webpageUrl;
        WXMediaMessage message = new WXMediaMessage();
        message.description = description;
        message.mediaObject = wxWebpageObject;
        // The thumbnail comes from a local file here; a null thumbnail file or a read error leaves
        // thumbData unset, and the share proceeds.
        if (originImage != null) {
            File thumb = BitmapUtils2.createThumbnail(originImage);
            if (thumb != null) {
                try {
                    message.thumbData = FileUtil.readStreamToBytes(new FileInputStream(thumb));
                } catch (IOException e) {
                    LogUtil.logThrowable(e);
                }
            }
        }


        // The scene is left for the caller to set.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        return req;
    }

    private SendMessageToWX.Req buildTextMessage(String text) {
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = text;
        WXMediaMessage message = new WXMediaMessage();
        // Title and description both carry the full text, in addition to the text object.
        message.description = text;
        message.title = text;
        message.mediaObject = wxTextObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        return req;
    }

    private SendMessageToWX.Req buildImageMessage(File image) {
        WXImageObject wxImageObject = new WXImageObject();
        // Differs from buildImagePathMessage only in taking the path from a File.
        wxImageObject.imagePath = image.getPath();
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = wxImageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        return req;
    }

    private SendMessageToWX.Req buildImagePathMessage(String imagePath) {
        WXImageObject wxImageObject = new WXImageObject();
        wxImageObject.imagePath = imagePath;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = wxImageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        return req;
    }

    private void sendVideo(String videoUrl, String title, final String description, String thumbUrl, final int scene) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;

        final WXMediaMessage message = new WXMediaMessage();
        message.title = title;
        message.description = description;
        message.mediaObject = video;

        ImageLoader.fetchBitmap(thumbUrl, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Unlike scaleThumbnail, this stretches the whole bitmap to 150 by 150 without
                // cropping; a null or recycled bitmap leaves thumbData unset, and the video still
                // goes out.
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                    byte[] thumbData = BitmapUtil.toBytes(thumbBmp);
                    // Above 32 * 1024 = 32768 bytes, the thumbnail is re-encoded as a JPEG after
                    // scaling to 100 by 100.
                    if (thumbData.length > 32 * 1024) {
                        thumbData = BitmapUtils2.toJpegBytes(BitmapUtils2.scaleBitmap(thumbBmp, 100, 100));
                    }
                    message.thumbData = thumbData;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = scene;
                req.message = message;
                api.sendReq(req);
            }

            @Override
            public void onLoadFailed(Exception e) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = scene;
                req.message = message;
                api.sendReq(req);
            }
        });
    }

    /**
     * Center-crops to the target aspect, scales to the target size and encodes; null or recycled
     * input gives an empty array.
     */
    private byte[] scaleThumbnail(Bitmap bitmap, int toWidth, int toHeight) {
        if (bitmap == null || bitmap.isRecycled()) {
            return new byte[0];
        }
        // center crop
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        float ratio;
        int startX = 0;
        int startY = 0;
        int cropWidth = width;
        int cropHeight = height;
        // A cross-multiplied aspect test: true when the bitmap is wider than the target, so the
        // sides are cropped; otherwise the top and bottom are.
        if (width * toHeight > toWidth * height) {
            ratio = (float) toHeight / height;
            cropWidth = (int) (toWidth / ratio);
            // For 600x300 to 150x150: ratio = 150/300 = 0.5, cropWidth = 150/0.5 = 300 and startX
            // = (600-300)/2 = 150, so the middle 300x300 becomes 150x150.
            startX = (width - cropWidth) / 2;
        } else {
            ratio = (float) toWidth / width;
            cropHeight = (int) (toHeight / ratio);
            // For 300x600 the same numbers apply vertically: ratio 0.5, cropHeight 300, startY
            // 150. An image already at the target aspect takes this branch and keeps its full size
            // before scaling.
            startY = (height - cropHeight) / 2;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        // The matrix scales the cropped region while copying, so the result is the target size,
        // give or take rounding.
        Bitmap thumbBmp = Bitmap.createBitmap(bitmap, startX, startY, cropWidth, cropHeight, matrix, false);
        byte[] thumbData = BitmapUtil.toBytes(thumbBmp);
        if (thumbData.length > 32 * 1024) {
            return BitmapUtils2.toJpegBytes(BitmapUtils2.scaleBitmap(thumbBmp, 100, 100));
        }
        return thumbData;
    }

    /**
     * Does the same crop and encoding as scaleThumbnail on a TaskExecutor task. It then posts the
     * bytes, or a failure for a null or recycled bitmap, through MainThreadExecutor to the
     * callback.
     */
    private void generateThumbAsync(final Bitmap bitmap, final int toWidth, final int toHeight, final ShareCallback callback) {
        TaskExecutor.execute(2, new Runnable() {
            @Override
            public void run() {
                // The failure is posted too, so a non-null callback runs through
                // MainThreadExecutor in both cases.
                if (bitmap == null || bitmap.isRecycled()) {
                    MainThreadExecutor.INSTANCE.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                    return;
                }
                // center crop
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                float ratio;
                int startX = 0;
                int startY = 0;
                int cropWidth = width;
                int cropHeight = height;
                if (width * toHeight > toWidth * height) {
                    ratio = (float) toHeight / height;
                    cropWidth = (int) (toWidth / ratio);
                    startX = (width - cropWidth) / 2;
                } else {
                    ratio = (float) toWidth / width;
                    cropHeight = (int) (toHeight / ratio);
                    startY = (height - cropHeight) / 2;
                }
                Matrix matrix = new Matrix();
                matrix.setScale(ratio, ratio);
                final Bitmap thumbBmp = Bitmap.createBitmap(bitmap, startX, startY, cropWidth, cropHeight, matrix, false);
                byte[] thumbData = BitmapUtil.toBytes(thumbBmp);
                if (thumbData.length > 32 * 1024) {
                    thumbData = BitmapUtils2.toJpegBytes(BitmapUtils2.scaleBitmap(thumbBmp, 100, 100));
                }

                final byte[] thumb = thumbData;

                // thumbData is reassigned above, so a final copy is needed for the anonymous
                // runnable to capture it.
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(thumb);
                        }
                    }
                });

            }
        });
    }

    /**
     * Receives a generated thumbnail or a failure from generateThumbAsync; a null callback is
     * skipped.
     */
    public interface ShareCallback {
        void onSuccess(byte[] thumb);

        void onFailure();
    }
}
