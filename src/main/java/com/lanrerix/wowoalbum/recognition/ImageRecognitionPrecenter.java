/*
 * Runs on-device face detection on a picture, sends the detected faces to a server lookup, and
 * uses the returned candidate users to drive the tag overlay and the view. recognitionImage fills
 * mFaceRectMap with face rectangles keyed by track id and starts searchFaceInfo, whose result
 * processFaceRespose stores in map under the same ids. mLastSelectFaceId ties the two maps
 * together: changeFocus, maskUserMessage and setFocusFaceTag move it, and currentUser follows the
 * candidate shown for it. mergeBitmap later renders the tag layer onto the picture and saves it.
 * The event subscriber is registered in the constructor and unregistered in onActivityDestroy.
 */
package com.lanrerix.wowoalbum.recognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.FaceResponse;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.event.ImageRecognitionEvent;
import com.talvetra.framework.event.subscriber.MainThreadSubscriber;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.tag.TagContainerLayout;
import com.talvetra.framework.tag.TagController;
import com.talvetra.framework.utils.LocalPathUtil;
import com.talvetra.framework.utils.storage.FileUtil;
import com.talvetra.wwutil.Base64;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.GsonUtil;
import com.talvetra.wwutil.image.BitmapLoadUtils;
import com.talvetra.wwutil.log.Log4Android;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.task.WowoMainThreadExecutor;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wowoalbum.recognition.bridge.IImageRecognition;
import com.lanrerix.wowoalbum.recognition.bridge.IImageRecognitionView;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNLocation;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageRecognitionPrecenter extends BasePresenter<IImageRecognitionView> implements
    IImageRecognition {

  private Context context;
  private MScanManager mManager;
  /**
   * Set only in onActivityDestroy, so search results that arrive after destroy are dropped.
   */
  private boolean mIsDestroy;
  /**
   * Set only by setScanParameter; while true, processFaceRespose may replace the server's
   * candidates for uniqueTrackId with scanList.
   */
  private boolean mIsScan;
  /**
   * Ratio of the downsampled decode width to the caller's bitmap width; saveUserRect divides face
   * rectangles by it to map them back onto the caller's bitmap.
   */
  private float scale = 1.0f;
  /**
   * Track id of the focused face, used as a key into both mFaceRectMap and map.
   */
  private String mLastSelectFaceId = "";// 当前选中的id
  private String uniqueTrackId;   //单个人
  private List<UserTagBean> scanList;   //单个人扫描的人
  private Map<String, MNFace> mFaceRectMap = new HashMap<>();// 当前所有人脸列表
  /**
   * Candidate users per face track id, filled from the server response; the first element of each
   * list decides whether a face can be tagged.
   */
  private Map<String, List<UserTagBean>> map = new HashMap<>();
  /**
   * Saved file path per user id, so merging again for the same user reuses the first saved file.
   */
  private Map<String, String> mapUserWithBitmap = new HashMap<>(); //存储用户和bitmap的信息
  private TagContainerLayout tagContainerLayout;
  private TagController tagController;
  /**
   * User id of the candidate currently shown on the tag; mergeBitmap reads it to key the saved
   * path.
   */
  private String currentUser = "";

  /**
   * The subscriber field is initialised before this body runs, so registering it here is never
   * done on null.
   */
  public ImageRecognitionPrecenter(IActivityLifecycle lifecycle, Context context, TagContainerLayout
      tagContainerLayout) {
    super(lifecycle);
    this.context = context;
    this.tagContainerLayout = tagContainerLayout;
    tagController = new TagController(tagContainerLayout);
    tagController.setIsHome(false);
    subscriber.register();
  }

  /**
   * The scan result comes back through the listener and is handled on the main thread; the server
   * lookup is then started from that handler, so results reach processFaceRespose asynchronously.
   */
  @Override
  public void recognitionImage(final String picUrl, final Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    try {
      Bitmap scalBip = null;
      // Only a local file path can be re-decoded at a smaller size; remote URLs and empty paths
      // are scanned from the given bitmap unchanged.
      if (!TextUtils.isEmpty(picUrl) && !picUrl.startsWith("http")) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picUrl, options);
        if (options.outWidth > 2500) {
          // This is a ceiling division: a 6000 px wide file gives (6000 + 2499) / 2500 = 3, while
          // exactly 2500 px is not downsampled at all.
          int nSampleSize = (options.outWidth + 2500 - 1) / 2500;//压缩的倍数
          options.inSampleSize = nSampleSize;
          options.inJustDecodeBounds = false;
          scalBip = BitmapFactory.decodeFile(picUrl, options);
          scale = scalBip.getWidth() * 1.0f / bitmap.getWidth();
        }
      }
      // The scan runs on the smaller decode when one was made, so face coordinates come back in
      // its pixel space.
      final Bitmap normal = scalBip == null ? bitmap : scalBip;
      final long time = System.currentTimeMillis();
      mManager = new MScanManager();
      mManager.bindScanListener(new OnScanListener() {
        @Override
        public void onScanner(MNImage mnImage) {
        }

        @Override
        public void onScanBitmap(final MNImage mnImage) {
          Log4Android.e("devlog", "----time---"+(System.currentTimeMillis()-time));

          WowoMainThreadExecutor.post(new Runnable() {

            @Override
            public void run() {
              // Only the downsampled copy is recycled here; the caller's bitmap stays untouched.
              if (normal != bitmap && !normal.isRecycled()) {
                normal.recycle();
              }
              // No image or no first face ends loading and tells the view that no user is focused.
              if (mnImage == null || BaseTypeUtils.getElementFromList(mnImage.faces, 0) == null) {
                Toaster.show("当前图片未检测到有效信息");
                if (getView() != null) {
                  getView().loadFinish();
                  getView().userFocusChange(0, "", null);
                }
              } else {
                List<MNImage> list = new ArrayList<>();
                list.add(mnImage);
                // The scanned image is packed into a protobuf message and Base64 encoded for the
                // request; an encoding failure silently skips the server lookup but still saves
                // the rectangles.
                ByteString byteString = MNImage.generatePostPB(list, null, new MNLocation());
                String imgInfo;
                try {
                  imgInfo = Base64.encode(byteString.toByteArray());
                  searchFaceInfo(imgInfo);
                } catch (Exception e) {
                }
                // This must run before the lookup below, because it chooses mLastSelectFaceId and
                // fills the map read on the next line.
                saveUserRect(mnImage);
                RectF faceRect = mFaceRectMap.get(mLastSelectFaceId).faceRect;
                tagController.onFaceDetected((int) faceRect.left, (int) faceRect.top, (int)
                    faceRect.right, (int) faceRect.bottom);
              }
              // Detaching the listener releases the manager after the single expected result.
              if (mManager != null) {
                mManager.bindScanListener(null);
                mManager = null;
              }
            }
          });
        }
      });
      mManager.processScanBitmap(getMNRegisterScanConfig(scalBip == null ? bitmap : scalBip), scalBip == null ? bitmap : scalBip);
    } catch (Exception e) {
      Log4Android.e("devlog",e);
      System.gc();
    }

  }

  @Override
  public void setScanParameter(String uniqueTrackId, int key, String configStr) {
    mIsScan = true;
    this.uniqueTrackId = uniqueTrackId;
    scanList = GsonUtil.GsonToList(configStr, UserTagBean.class);
  }

  /**
   * Sizes the scan config to the bitmap actually scanned and allows up to 200 faces.
   */
  private MRegisterScanConfig getMNRegisterScanConfig(Bitmap bitmap) {
    MRegisterScanConfig mnRegisterScanConfig = MRegisterScanConfig.obtain();
    mnRegisterScanConfig.width = bitmap.getWidth();
    mnRegisterScanConfig.height = bitmap.getHeight();
    mnRegisterScanConfig.maxFace = 200;
    return mnRegisterScanConfig;
  }

  /**
   * Returns true when the tap lands on any face, even one without candidates, and false when it
   * misses them all or no faces are stored.
   */
  @Override
  public boolean changeFocus(float x, float y) {
    if (BaseTypeUtils.isMapEmpty(mFaceRectMap)) {
      return false;
    }
    Iterator<String> it = mFaceRectMap.keySet().iterator();
    while (it.hasNext()) {
      String in = it.next();
      MNFace mnFace = mFaceRectMap.get(in);
      if (mnFace != null) {
        RectF faceRect = mnFace.faceRect;
        RectF rectF = new RectF(faceRect);
        // The hit area reaches upward by 40% of the face height: a face from top 100 to bottom 200
        // accepts taps from 60 down to 200.
        rectF.top = (int) (rectF.top - ((rectF.bottom - rectF.top) * 0.4));
        if (rectF.contains(x, y)) {
          //判断是否点中已经选中的
          if (TextUtils.equals(in, mLastSelectFaceId)) {
            return true;
          }
          // Focus moves before the candidate check, so a face without candidates still becomes the
          // selected one.
          mLastSelectFaceId = in;
          if (!BaseTypeUtils.isMapContainsKey(map, mLastSelectFaceId) || BaseTypeUtils.isListEmpty(map.get(mLastSelectFaceId))) {
            return true;
          }
          List<UserTagBean> dataList = map.get(
              mLastSelectFaceId);
          // A face is taggable when it is a mean face with quality 1, or when its first candidate
          // has a base user with a non-empty id; otherwise the user is asked to retake a frontal
          // shot.
          if ((mnFace.meanFace && mnFace.features_quality_ == 1) || (!dataList.get(0).baseUserIsNull() && !TextUtils.isEmpty(dataList.get(0).getWowoId()))) {
            if (tagContainerLayout != null) {
              tagController.onPositionChange((int) faceRect.left, (int) faceRect.top,
                  (int) faceRect.right, (int) faceRect.bottom);
            }
            setFocusFaceTag(dataList);
          } else {
            Toaster.show("无法点赞或贴条，请尝试拍正脸");
          }
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Faces with a duplicate track id overwrite earlier ones in the map.
   */
  private void saveUserRect(MNImage mnImage) {
    if (mnImage == null || BaseTypeUtils.isListEmpty(mnImage.faces)) {
      return;
    }
    Log4Android.e("devlog", "--------size"+mnImage.faces.size());

    for (int i = 0; i < mnImage.faces.size(); i++) {
      MNFace mnFace = mnImage.faces.get(i);
      if (mnFace == null) {
        continue;
      }
      // The first face becomes the selection when none is chosen yet, and a face matching
      // uniqueTrackId takes over the selection.
      if (TextUtils.isEmpty(mLastSelectFaceId) || TextUtils.equals(uniqueTrackId, mnFace.uniqueTrackId)) {
        mLastSelectFaceId = mnFace.uniqueTrackId;
      }
      RectF rectF = new RectF();
      rectF.left = mnFace.faceRect.left / scale;
      rectF.top = mnFace.faceRect.top / scale;
      rectF.right = mnFace.faceRect.right / scale;
      rectF.bottom = mnFace.faceRect.bottom / scale;
      // Each face's rectangle is replaced with one in the caller's bitmap space; with scale 2.0, a
      // left edge of 400 becomes 200.
      mnFace.faceRect = rectF;
      mFaceRectMap.put(mnFace.uniqueTrackId, mnFace);
    }
  }

  /**
   * Loading is finished before any checks, so an empty or failed response still stops the view's
   * progress state.
   */
  private void processFaceRespose(List<FaceResponse> lists) {
    if (getView() != null) {
      getView().loadFinish();
    }
    Log4Android.e("devlog","--------finish");
    if (BaseTypeUtils.isListEmpty(lists)) {
      return;
    }
    for (int i = 0; i < lists.size(); i++) {
      FaceResponse faceResponse = lists.get(i);
      if (faceResponse == null || BaseTypeUtils.isListEmpty(faceResponse.getPeople())) {
        continue;
      }

      List<String> peoples = new ArrayList<>();
      for (int j = 0; j < faceResponse.getPeople().size(); j++) {
        UserTagBean userTagBean = faceResponse.getPeople().get(0);
        if (userTagBean == null || userTagBean.baseUserIsNull() || peoples.contains(userTagBean.user.base.getPersonId())) {
          continue;
        }
        peoples.add(userTagBean.user.base.getPersonId());
      }
      // In scan mode the preset list replaces the server candidates, but only for the face whose
      // track id matches uniqueTrackId.
      if (mIsScan && !BaseTypeUtils.isListEmpty(scanList) && TextUtils.equals(faceResponse.getUniqueTrackId(), uniqueTrackId)) {
        map.put(faceResponse.getUniqueTrackId(), scanList);
      } else {
        map.put(faceResponse.getUniqueTrackId(), faceResponse.getPeople());
      }
    }
    if (BaseTypeUtils.isMapContainsKey(map, mLastSelectFaceId) && !BaseTypeUtils.isListEmpty(map
        .get(mLastSelectFaceId))) {
      if(BaseTypeUtils.isListEmpty(map
          .get(mLastSelectFaceId))){
        return;
      }
      List<UserTagBean> dataList = map.get(
          mLastSelectFaceId);
      if (BaseTypeUtils.isListEmpty(dataList)) {
        return;
      }
      if (BaseTypeUtils.isMapContainsKey(mFaceRectMap, mLastSelectFaceId)) {
        MNFace face = mFaceRectMap.get(mLastSelectFaceId);
        // When the focused face fails the same taggability test as in changeFocus, tags are
        // cleared and maskUserMessage looks for another face to focus.
        if ((!face.meanFace || face.features_quality_ != 1) && (dataList.get(0).baseUserIsNull() || TextUtils.isEmpty(dataList.get(0).getWowoId()))) {
          tagController.clearScreen();
          maskUserMessage();
          return;
        }
      }
      setFocusFaceTag(dataList);
    }
  }

  /**
   * With no entries or only one, there is no other face to fall back to.
   */
  private void maskUserMessage() {
    if (BaseTypeUtils.isMapEmpty(map) || map.size() == 1) {
      return;
    }

    for (String it : map.keySet()) {
      List<UserTagBean> beans = map.get(it);
      if (BaseTypeUtils.getElementFromList(beans, 0) == null) {
        continue;
      }
      UserTagBean dataList = beans.get(0);
      if (dataList == null || dataList.baseUserIsNull()) {
        continue;
      }
      UserBaseBean userBaseBean = dataList.user.base;
      // A signed-up user is taggable at once; an unsigned one only when its face has quality 1.
      // The first match in map iteration order takes focus.
      boolean isMask = !userBaseBean.isUnSignUp();
      MNFace mnFace = mFaceRectMap.get(it);
      if (!isMask && mnFace != null) {
        isMask = (mnFace.features_quality_ == 1);
      }

      if (isMask && mnFace != null) {
        mLastSelectFaceId = it;
        if (tagContainerLayout != null) {
          tagController.onPositionChange((int) mnFace.faceRect.left, (int) mnFace.faceRect.top,
              (int) mnFace.faceRect.right, (int) mnFace.faceRect.bottom);
        }
        setFocusFaceTag(beans);
        break;
      }
    }
  }

  /**
   * A null user clears currentUser so later merges are keyed by an empty id.
   */
  @Override
  public void changeSelectUser(UserTagBean userTagBean) {
    tagController.onFaceRecognized(userTagBean);
    if (userTagBean == null) {
      currentUser = "";
    } else {
      currentUser = userTagBean.getWowoId();
    }
  }

  /**
   * Returns null when no face is selected or when encoding fails.
   */
  @Override
  public String getCurrentUserFeature() {
    String faceInfo = null;
    if (BaseTypeUtils.isMapContainsKey(mFaceRectMap, mLastSelectFaceId)) {
      try {
        faceInfo = Base64.encode(mFaceRectMap.get(mLastSelectFaceId).features);
      } catch (Exception e) {
      }
    }
    return faceInfo;
  }

  /**
   * An empty list clears currentUser and sends the view a null list for the focused face.
   */
  private void setFocusFaceTag(List<UserTagBean> dataList) {
    if (BaseTypeUtils.isListEmpty(dataList)) {
      currentUser = "";
      if (getView() != null) {
        getView().userFocusChange(0, mLastSelectFaceId, null);
      }
      return;
    }
    // The first candidate flagged as selected wins: in a list of three where the second is
    // flagged, index 1 is shown; with none flagged, index 0 is used.
    int selectPoi = 0;
    for (int i = 0; i < dataList.size(); i++) {
      UserTagBean userTagBean = dataList.get(i);
      if (userTagBean != null && userTagBean.selecte) {
        selectPoi = i;
        break;
      }
    }
    if (getView() != null) {
      // The first candidate is only marked selected when a view exists to receive the list.
      if (selectPoi == 0) {
        dataList.get(0).selecte = true;
      }
      getView().userFocusChange(selectPoi, mLastSelectFaceId, dataList);
    }
    tagController.onFaceRecognized(dataList.get(selectPoi));
    currentUser = dataList.get(selectPoi).getWowoId();
  }

  /**
   * The tag layer is rendered at the bitmap's size and drawn over it, then the QR code is placed
   * in the bottom-right corner on a background thread.
   */
  @Override
  public void mergeBitmap(final int type, final Bitmap bitmap, final Bitmap qrBitmap) {
    // The user id is captured now because the selection may change before the background task
    // runs.
    final String user = currentUser;
    ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW, new Runnable() {

      @Override
      public void run() {
        if (bitmap == null || bitmap.isRecycled()) {
          return;
        }
        Bitmap scalBip = BitmapLoadUtils.createBitmapByView(tagContainerLayout, bitmap.getWidth
            (), bitmap.getHeight());
        Bitmap mergeBitmap = BitmapLoadUtils.mergeBitmap(bitmap, scalBip);
        // A 1080 by 1920 picture with a 200 by 200 QR code places it at (880, 1720).
        mergeBitmap = BitmapLoadUtils.mergeBitmap(mergeBitmap, qrBitmap,
            bitmap.getWidth() - qrBitmap.getWidth(), bitmap.getHeight() - qrBitmap.getHeight());
        if (scalBip != null && !scalBip.isRecycled()) {
          scalBip.recycle();
        }
        // The caller's QR bitmap is recycled after use, so it cannot be passed in again.
        if (!qrBitmap.isRecycled()) {
          qrBitmap.recycle();
        }
        try {
          // The saved path is cached per user selected when the merge was requested, so merging
          // again for the same user reuses the first file. Type 1 saves to the gallery and type 0
          // saves to the share path. Any other type saves nothing.
          String savedPath;
          // Locked so that concurrent merges for the same user check and fill the cache one at a
          // time; savedPath is null for an unsupported type with no earlier entry.
          synchronized (mapUserWithBitmap) {
            if (!BaseTypeUtils.isMapContainsKey(mapUserWithBitmap, user) && type == 1) {
              mapUserWithBitmap.put(user, FileUtil.saveImageToCallery(context, mergeBitmap));
            } else if (!BaseTypeUtils.isMapContainsKey(mapUserWithBitmap, user) && type == 0) {
              String mergePath = LocalPathUtil.sharePhotoPath();
              com.core.glcore.util.FileUtil.saveBitmap(mergeBitmap, mergePath);
              mapUserWithBitmap.put(user, mergePath);
            }
            savedPath = mapUserWithBitmap.get(user);
          }
          if (getView() != null) {
            getView().mergeBitmapSus(type, mergeBitmap, savedPath);
          }
        } catch (Exception e) {
          Log4Android.e(e);
        }
      }
    });
  }

  /**
   * Sends the encoded scan as imgInfo; the error path shows the message even after destroy but
   * only updates the view before it.
   */
  public void searchFaceInfo(final String imgInfo) {
    BaseRetrofitHttp.post("/v1/scan/picture/distinguish")
        .baseUrl(HttpConstant.getBaseUrl())
        .params("imgInfo", imgInfo)
        .execute(new SimpleApiResult<List<FaceResponse>>() {
          @Override
          public void onSuccess(List<FaceResponse> model) {
            if (!mIsDestroy) {
              processFaceRespose(model);
            }
          }

          @Override
          public void onError(ApiException e) {
            Toaster.show(e.getMessage());
            if (!mIsDestroy && getView() != null) {
              getView().loadFinish();
            }
          }
        }.getCallBack());
  }

  /**
   * Tag updates from events are applied on the main thread for as long as this presenter stays
   * registered.
   */
  MainThreadSubscriber subscriber = new MainThreadSubscriber<ImageRecognitionEvent>() {
    @Override
    public void onEventMainThread(ImageRecognitionEvent event) {
      tagController.updateTags(event.list);
    }
  };

  @Override
  public void onActivityPause() {
    super.onActivityPause();
  }

  @Override
  public void onActivityDestroy() {
    if (subscriber != null) {
      subscriber.unregister();
    }
    // A scan still running at destroy is detached and never delivers its result.
    if (mManager != null) {
      mManager.bindScanListener(null);
      mManager = null;
    }
    // Set after detaching, so any lookup still in flight is ignored when it returns.
    mIsDestroy = true;
    super.onActivityDestroy();
  }
}
