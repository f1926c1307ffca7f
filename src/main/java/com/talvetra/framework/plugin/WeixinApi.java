/*
 * Singleton wrapper around the WeChat open SDK's IWXAPI. It is created on first get() with the app
 * context and registered under APPID. The share methods build a SendMessageToWX.Req for text, an
 * image, a webpage or a video, set the scene to Timeline or Session, and send it. The WithUrl
 * variants load a thumbnail asynchronously and send from the load callback on both success and
 * failure, so sending happens after the call returns. handleIntent passes incoming intents to the
 * SDK with the caller's event handler.
 */
package com.talvetra.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.core.glcore.util.ImageUtils;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.utils.ImageUtil;
import com.talvetra.framework.utils.image.OnImageLoadListener;
import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.log.Log4Android;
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

public class WeixinApi {

	public static final String APPID="YOUR_WEIXIN_APP_ID";
	/**
	 * Edge length in pixels that URL thumbnails are scaled to before encoding.
	 */
	private static final int THUMB_SIZE = 150;
	
	public static WeixinApi get(){
		return Holder.sInstance;
	}
	
	
	/**
	 * Holder idiom: the instance is built when get() first touches Holder, so WowoKit.getContext()
	 * must be usable by then.
	 */
	private static class Holder {
		private static WeixinApi sInstance = new WeixinApi(WowoKit.getContext());
	}

	
	private IWXAPI mWXApi;

	private WeixinApi(Context context) {
		mWXApi = WXAPIFactory.createWXAPI(context, APPID);
		// Registering here means the app is registered before any share method can call sendReq.
		mWXApi.registerApp(APPID);
	}
	
	/**
	 * 当前手机是否安装微信客户端
	 * @return
	 */
	public boolean isWXAppInstalled(){
		
		return mWXApi.isWXAppInstalled();
	}
	
	/**
	 * 当前微信是否支持分享功能
	 * @return
	 */
	public boolean canShare(){
		
		// True when the installed client's supported API level is at least the SDK's build
		// constant.
		return mWXApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
	}
	
	public void handleIntent(Intent data, IWXAPIEventHandler iwxapiEventHandler){
		mWXApi.handleIntent(data, iwxapiEventHandler);
	}
	
	public void shareWebpageToTimeline(String url, String title, File appLogoFile){
		SendMessageToWX.Req request = getWebRequest(url, title, appLogoFile);
		request.scene = SendMessageToWX.Req.WXSceneTimeline;
		// getWebRequest puts title into description, and this also sets it as the message title.
		request.message.title = title;
		mWXApi.sendReq(request);
	}
	//分享时使用链接
	public void shareWebpageToTimelineWithUrl(String url, String imageUrl, String title, String summary){
		sendWebRequest(url, title, summary, imageUrl, SendMessageToWX.Req.WXSceneTimeline);
	}
	/**
	 * The arguments and msg are final because the anonymous load listener uses them later.
	 */
	private void sendWebRequest(final String url, final String title, final String summary, String imageUrl, final int scene){
		final WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		final WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = summary;
		msg.mediaObject = webpage;

		ImageLoadUtils.loadImage(imageUrl, new OnImageLoadListener() {
			@Override
			public void onLoadFinish(Bitmap resource) {
				// A thumbnail is attached only for a live bitmap; otherwise the message is still
				// sent without one.
				if (resource != null && !resource.isRecycled()) {
					// Scaled to 150x150 regardless of aspect ratio.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, THUMB_SIZE, THUMB_SIZE, true);

					byte[] fullThumbdata = ImageUtils.bitmap2Bytes(thumbBmp);
					// If the encoded thumbnail exceeds 32768 bytes, it is shrunk to 100x100 and
					// re-encoded, and that result is used.
					if (fullThumbdata.length > 32 * 1024) {//Only sharing image smaller than 32K
						Bitmap newBmp = ImageUtil.zoomBitmap(thumbBmp, 100, 100);
						fullThumbdata = ImageUtil.bitmap2Bytes(newBmp);
					}
					msg.thumbData = fullThumbdata;
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is the current time in milliseconds as text, so two requests
				// built in the same millisecond share an id.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.scene = scene;
				req.message = msg;

				mWXApi.sendReq(req);
			}

			@Override
			public void onLoadFailed(Exception error) {
				// On load failure, the same message is sent without thumbData.
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.scene = scene;
				req.message = msg;

				mWXApi.sendReq(req);
			}
		});
	}
	/**
	 * Builds a webpage request with no scene set; callers set the scene and the title. The title
	 * goes into description here.
	 */
	private SendMessageToWX.Req getWebRequest(String url, String title, File appLogoFile) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.description = title;
		msg.mediaObject = webpage;
		
		if (appLogoFile != null) {
			
			// The thumbnail comes from a square version of the logo file. If that is null or
			// reading fails, the request is built without thumbData.
			File squareImage = ImageUtil.getSquareImageFile(appLogoFile);
			
			if (squareImage != null) {
				try {
					// The whole file is used as thumbData with no size step, unlike the URL
					// thumbnail path.
					byte[] temp = FileUtil.stream2bytes(new FileInputStream(squareImage));
					
					if (temp != null) {
						msg.thumbData = temp;
					}
				} catch (IOException e) {
					Log4Android.e(e);
				}
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		return req;
	}
	/**
	 * 分享文本到朋友圈
	 * @param text
	 */
	public void shareTextToTimeline(String text){
		SendMessageToWX.Req request = getTextRequest(text);
		request.scene = SendMessageToWX.Req.WXSceneTimeline;	
		mWXApi.sendReq(request);
	}
	
	/**
	 * The same text fills the text object, the description and the title.
	 */
	private SendMessageToWX.Req getTextRequest(String text) {
		WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.description = text;
        msg.title = text;
        msg.mediaObject = textObj;
        
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		return req;
	}
	/**
	 * Same flow as sendWebRequest, but the media object is a WXVideoObject carrying videoUrl.
	 */
	private void sendVideoRequest(String url, final String title, final String summary, String imageUrl, final int scene){
		final WXVideoObject webpage = new WXVideoObject();

		webpage.videoUrl = url;
		final WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = summary;
		msg.mediaObject = webpage;

		ImageLoadUtils.loadImage(imageUrl, new OnImageLoadListener() {
			@Override
			public void onLoadFinish(Bitmap resource) {
				if (resource != null && !resource.isRecycled()) {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, THUMB_SIZE, THUMB_SIZE, true);

					byte[] fullThumbdata = ImageUtils.bitmap2Bytes(thumbBmp);
					if (fullThumbdata.length > 32 * 1024) {//Only sharing image smaller than 32K
						Bitmap newBmp = ImageUtil.zoomBitmap(thumbBmp, 100, 100);
						fullThumbdata = ImageUtil.bitmap2Bytes(newBmp);
					}
					msg.thumbData = fullThumbdata;
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.scene = scene;
				req.message = msg;

				mWXApi.sendReq(req);
			}

			@Override
			public void onLoadFailed(Exception error) {
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.scene = scene;
				req.message = msg;

				mWXApi.sendReq(req);
			}
		});
	}
	/**
	 * 分享图片到朋友圈
	 * @param image
	 */
	public void shareImageToTimeline(File image){
		SendMessageToWX.Req request = getImageRequest(image);
		request.scene = SendMessageToWX.Req.WXSceneTimeline;
		mWXApi.sendReq(request);
	}
	public void shareImageToTimeline(String imagePath){
		SendMessageToWX.Req request = getImageRequest(imagePath);
		request.scene = SendMessageToWX.Req.WXSceneTimeline;
		mWXApi.sendReq(request);
	}

	/**
	 * Image requests reference a local path; no thumbnail is set, and callers set the scene.
	 */
	private SendMessageToWX.Req getImageRequest(File image) {
        WXImageObject imageObj = new WXImageObject();
        imageObj.imagePath = image.getPath();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		return req;
	}
	
	private SendMessageToWX.Req getImageRequest(String imagePath) {
		WXImageObject imageObj = new WXImageObject();
        imageObj.imagePath = imagePath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		return req;
	}
	
	
	/**
	 * 分享连接到好友回话
	 * @param url
	 * @param title
	 * @param appLogoFile
	 */
	public void shareWebpageToFriendSession(String url, String title, File appLogoFile){
		SendMessageToWX.Req request = getWebRequest(url, title, appLogoFile);
		request.scene = SendMessageToWX.Req.WXSceneSession;
		// Session webpage shares get a fixed literal title; the passed title appears only in the
		// description.
		request.message.title = "示例分享";
		
		mWXApi.sendReq(request);
	}
	public void shareWebpageToFriendSessionWithUrl(String url, String imageUrl, String title, String summary){
		sendWebRequest(url, title, summary, imageUrl, SendMessageToWX.Req.WXSceneSession);
	}
	
	/**
	 * 分享字符串到好友会话
	 * @param text
	 */
	public void shareTextToFriendSession(String text){
		SendMessageToWX.Req request = getTextRequest(text);
		request.scene = SendMessageToWX.Req.WXSceneSession;	
		mWXApi.sendReq(request);
	}
	/**
	 * 分享图片到朋友会话
	 * @param image
	 */
	public void shareImageToFriendSession(File image){
		SendMessageToWX.Req request = getImageRequest(image);
		request.scene = SendMessageToWX.Req.WXSceneSession;	
		mWXApi.sendReq(request);
	}
	public void shareImageToFriendSession(String imagePath){
		SendMessageToWX.Req request = getImageRequest(imagePath);
		request.scene = SendMessageToWX.Req.WXSceneSession;
		mWXApi.sendReq(request);
	}
	//分享视频到朋友
	public void shareVideoToFriendSessionWithUrl(String url, String title, String imageUrl, String summary){
		// This signature takes title before imageUrl; the arguments are reordered to match
		// sendVideoRequest.
		sendVideoRequest(url, title, summary, imageUrl, SendMessageToWX.Req.WXSceneSession);
	}
	//分享视频到朋友圈
	public void shareVideoToTimelineWithUrl(String url, String title, String imageUrl){
		// Timeline video shares pass title as both title and summary.
		sendVideoRequest(url, title, title, imageUrl, SendMessageToWX.Req.WXSceneTimeline);
	}
}
