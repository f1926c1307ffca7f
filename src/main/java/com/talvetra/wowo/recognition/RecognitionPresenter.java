/*
 * Runs face recognition on one photo and shows the candidate users and their tags for the face the
 * user picks. recognize is the entry point: it either loads stored face records (loadCachedFaces)
 * or scans a bitmap with the scan library (scanFaces). Both paths encode the faces, start
 * requestRecognition, and then call onFacesDetected, which divides each face rectangle by scale to
 * get display coordinates and stores it in faceMap. The server reply goes to onFaceResponses,
 * which fills userMap, keyed by unique track id like faceMap, and picks the face to show. faceMap,
 * userMap and selectedTrackId are shared by the touch handler, the tag-event subscriber and
 * showUsers, and onDestroy sets a flag that stops late replies from reaching the view.
 */
package com.talvetra.wowo.recognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewStub;

import com.google.protobuf.ByteString;
import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.FaceResponse;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.tag.TagListController;
import com.talvetra.framework.tag.TagPanel;
import com.talvetra.framework.utils.UserBeanConverter;
import com.talvetra.wwutil.EncodeUtils;
import com.talvetra.wwutil.ImageUtils;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;
import com.lanrerix.wwhttp.exception.ApiException;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNLocation;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Api;
import unnamed.ApiCallback;
import unnamed.CommonParams;
import unnamed.FaceManager;
import unnamed.FaceNode;
import unnamed.FaceScanView;
import unnamed.IRecognitionPresenter;
import unnamed.JsonBuilder;
import unnamed.MNImageBuilder;
import unnamed.MainThreadExecutor;
import unnamed.MainThreadSubscriber;
import unnamed.PostRequest;
import unnamed.ToastUtils;
import unnamed.Router;
import unnamed.UserTagEvent;

public class RecognitionPresenter extends BasePresenter2<FaceScanView> implements IRecognitionPresenter {
    /**
     * Set only in onDestroy; the request callbacks check it so they do not update a destroyed
     * screen.
     */
    private boolean destroyed;
    private MScanManager scanManager;
    /**
     * Track id of the face passed to recognize on the stored path, kept as a string so it can be
     * compared with MNFace.uniqueTrackId.
     */
    private String targetTrackId;
    /**
     * Local database user matching the wowoId given to recognize; it is null when no row matches,
     * and then onFaceResponses does not reorder the candidates.
     */
    private DBUserInfo targetUser;
    /**
     * Copied from the latest recognize call and read later by onFaceResponses to choose how
     * candidates are ordered and shown.
     */
    private boolean fromCache;
    // ratio between the scanned bitmap and the displayed bitmap
    private float scale = 1.0F;
    /**
     * An empty string means no face is selected, and onFacesDetected then takes the first face it
     * sees.
     */
    private String selectedTrackId = "";
    /**
     * Track id to detected face; after onFacesDetected each faceRect is in display-bitmap
     * coordinates.
     */
    private Map<String, MNFace> faceMap = new HashMap<>();
    /**
     * Track id to the candidate users returned for that face.
     */
    private Map<String, List<UserTagBean>> userMap = new HashMap<>();
    /**
     * Applies tag edits from UserTagEvent to the selected face's candidate list and redraws the
     * result and tags.
     */
    MainThreadSubscriber<UserTagEvent> eventSubscriber = new MainThreadSubscriber<UserTagEvent>() {
        @Override
        public void onEventMainThread(UserTagEvent event) {
            if (event.tag != null && event.tag.user != null) {
                if (ValueUtils.get(RecognitionPresenter.this.userMap, RecognitionPresenter.this.selectedTrackId) == null) {
                    return;
                }
                List<UserTagBean> list = RecognitionPresenter.this.userMap.get(RecognitionPresenter.this.selectedTrackId);
                if (ValueUtils.isEmpty(list)) {
                    return;
                }
                // Falls back to 0 when no bean is marked selecte; if several are marked, the last
                // one wins.
                int selectedIndex = 0;
                for (int index = 0; index < list.size(); index++) {
                    UserTagBean bean = list.get(index);
                    if (bean != null) {
                        if (bean.selecte) {
                            selectedIndex = index;
                        }
                        // Every candidate with the event's wowo id is updated, not only the
                        // selected one.
                        if (TextUtils.equals(bean.getWowoId(), event.tag.getWowoId())) {
                            bean.tags = event.tag.tags;
                            bean.user.ext = event.tag.user.ext;
                        }
                    }
                }
                // The tag list always follows the selected candidate, even when a different entry
                // was edited.
                if (RecognitionPresenter.this.tagController != null && ValueUtils.get(list, selectedIndex) != null) {
                    RecognitionPresenter.this.tagController.showTags(RecognitionPresenter.this.selectedTrackId, list.get(selectedIndex).tags);
                }
                if (RecognitionPresenter.this.getView() != null) {
                    RecognitionPresenter.this.getView().showFaceResult(selectedIndex, RecognitionPresenter.this.selectedTrackId, list,
                            ValueUtils.get(RecognitionPresenter.this.faceMap, RecognitionPresenter.this.selectedTrackId));
                }
            }
        }
    };
    private TagListController tagController;

    /**
     * The subscriber is registered here and stays registered until onDestroy.
     */
    protected RecognitionPresenter(PresenterHost host, Context context, ViewStub stub) {
        super(host);
        eventSubscriber.register();
        tagController = new TagListController(context, stub);
        tagController.setOnTagListener(new TagPanel.OnTagListener() {
            @Override
            public void onTagClick(TagBean bean) {
                // Opens the profile of the user who wrote the tag, and only when that user's base
                // info is present.
                if (bean != null && bean.getWriteUserInfo() != null && bean.getWriteUserInfo().base != null) {
                    Router.getInstance().build("/WowoProfileLib/profile")
                            .withString("user.info.wowo.id", bean.getWriteUserInfo().base.getWowoId())
                            .withBoolean("user.info.wowo.full.screen", false)
                            .withTransition(com.talvetra.wowo.R.anim.activity_arote, com.talvetra.wowo.R.anim.activity_arote)
                            .navigation(context);
                }
            }

            @Override
            public void onDismiss() {}
        });
    }

    @Override
    public void recognize(boolean fromCache, String wowoId, int trackId, String recordId, String path, Bitmap bitmap) {
        Bitmap displayBitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        this.fromCache = fromCache;
        try {
            Bitmap scanBitmap;
            // Only local file paths are read for EXIF and size; empty or http paths scan the
            // display bitmap directly.
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                // Orientation defaults to 1 when the tag is missing; exifToDegrees turns it into a
                // rotation in degrees.
                int degrees = ImageUtils.exifToDegrees(new ExifInterface(path).getAttributeInt("Orientation", 1));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // The stored path needs the raw file size and the display width to map stored
                // rectangles; it does not scan at all.
                if (fromCache) {
                    loadCachedFaces(trackId, wowoId, recordId, options.outWidth, options.outHeight, bitmap.getWidth(), degrees);
                    return;
                }
                // decode a larger copy of big images for a more accurate scan
                if (options.outWidth > 2000) {
                    // Rounds up so the decoded width is at most about 2000. For example, 4000
                    // gives (4000+1999)/2000 = 2, which decodes 2000 pixels wide.
                    options.inSampleSize = (options.outWidth + 1999) / 2000;
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        options.outConfig = Bitmap.Config.ARGB_8888;
                    }
                    // The decoded copy is rotated by the EXIF angle so that its pixels are upright
                    // before scanning.
                    scanBitmap = rotateBitmap(BitmapFactory.decodeFile(path, options), degrees);
                    // Maps scan coordinates to display coordinates; a 2000-wide scan of a
                    // 1000-wide display bitmap gives 2.
                    scale = scanBitmap.getWidth() * 1.0F / bitmap.getWidth();
                } else {
                    // Files up to 2000 wide are scanned on the display bitmap itself, and scale is
                    // left untouched.
                    scanBitmap = null;
                }
            } else {
                scanBitmap = null;
            }
            scanFaces(bitmap, scanBitmap == null ? displayBitmap : scanBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an MNImage from stored face records instead of scanning, then follows the same
     * request and detection steps as the scan path with fromCache true.
     */
    private void loadCachedFaces(int trackId, String wowoId, String recordId, int imageWidth, int imageHeight, int bitmapWidth,
            int degrees) {
        targetTrackId = String.valueOf(trackId);
        targetUser = WowoKit.getApp().getUserBoxStore().boxFor(DBUserInfo.class).query().equal(DBUserInfo_.wowoId, wowoId)
                .build().findFirst();
        List<FaceNode> records = FaceManager.getInstance().findFaceNodes(java.util.Collections.singletonList(recordId));
        // Without a stored record nothing is requested and no loading state is shown.
        if (ValueUtils.isEmpty(records)) {
            return;
        }
        // The bounds rect is the file size divided by the record's inSampleSize, so the stored
        // rects are treated as coordinates of that sampled, unrotated image.
        if (degrees != 0) {
            for (int index = 0; index < records.size(); index++) {
                FaceNode record = records.get(index);
                if (record != null) {
                    float[] rect = record.getFaceRect();
                    if (rect != null && rect.length >= 4) {
                        RectF rotated = ImageUtils.rotateRect(
                                new RectF(0.0F, 0.0F, imageWidth * 1.0F / record.getInSampleSize(), imageHeight * 1.0F / record.getInSampleSize()),
                                new RectF(rect[0], rect[1], rect[2], rect[3]), degrees);
                        // Writes the rotated rect back into the record so that MNImageBuilder sees
                        // upright coordinates.
                        rect[0] = rotated.left;
                        rect[1] = rotated.top;
                        rect[2] = rotated.right;
                        rect[3] = rotated.bottom;
                        record.setFaceRect(rect);
                    }
                }
            }
        }
        MNImage image = MNImageBuilder.buildImage(records);
        List<MNImage> images = new ArrayList<>();
        images.add(image);
        if (ValueUtils.get(records, 0) != null) {
            // A 90 or 270 degree turn swaps the axes, so the file height becomes the upright
            // width. For example, 4000x3000 at inSampleSize 2, turned 90 degrees, with a 750-wide
            // display gives 3000/2/750 = 2.
            if (degrees != 0 && degrees != 180) {
                scale = imageHeight * 1.0F / records.get(0).getInSampleSize() / bitmapWidth;
            } else {
                scale = imageWidth * 1.0F / records.get(0).getInSampleSize() / bitmapWidth;
            }
        }
        // One image, no extra data and an empty location are packed into the protobuf that the
        // request sends.
        ByteString data = MNImage.generatePostPB(images, null, new MNLocation());
        try {
            // If encoding fails, no request is sent, but the faces are still drawn below.
            requestRecognition(EncodeUtils.encode(data.toByteArray()), image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onFacesDetected(true, image);
    }

    /**
     * Creates a fresh scan manager for each call; its single result is handled on the main thread
     * and then the manager is dropped.
     */
    private void scanFaces(Bitmap displayBitmap, Bitmap scanBitmap) {
        scanManager = new MScanManager();
        scanManager.bindScanListener(new OnScanListener() {
            @Override
            public void onScanBitmap(MNImage image) {
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a separate, larger scan copy is recycled; the display bitmap stays
                        // owned by the caller.
                        if (scanBitmap != displayBitmap && !scanBitmap.isRecycled()) {
                            scanBitmap.recycle();
                        }
                        // At least one face is needed before anything is sent to the server.
                        if (image != null && ValueUtils.size(image.faces) != 0) {
                            List<MNImage> images = new ArrayList<>();
                            images.add(image);
                            ByteString data = MNImage.generatePostPB(images, null, new MNLocation());
                            try {
                                RecognitionPresenter.this.requestRecognition(EncodeUtils.encode(data.toByteArray()), image);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            RecognitionPresenter.this.onFacesDetected(false, image);
                        } else {
                            // Shows a fixed toast and clears the result view when no face was
                            // found.
                            ToastUtils.show("\u5f53\u524d\u56fe\u7247\u672a\u68c0\u6d4b\u5230\u6709\u6548\u4fe1\u606f");
                            if (RecognitionPresenter.this.getView() != null) {
                                RecognitionPresenter.this.getView().hideLoading();
                                RecognitionPresenter.this.getView().showFaceResult(0, "", null, null);
                            }
                        }
                        // Detaching the listener and clearing the field makes this the only result
                        // handled for the scan.
                        if (RecognitionPresenter.this.scanManager != null) {
                            RecognitionPresenter.this.scanManager.bindScanListener(null);
                            RecognitionPresenter.this.scanManager = null;
                        }
                    }
                });
            }

            @Override
            public void onScanner(MNImage image) {}
        });
        // The config dimensions come from the bitmap actually being scanned, which may be the
        // larger rotated copy.
        scanManager.processScanBitmap(createScanConfig(scanBitmap), scanBitmap);
    }

    /**
     * Returns the input unchanged for 0 degrees or when createBitmap throws. Otherwise the input
     * is recycled, so the caller must use only the returned bitmap.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated;
        try {
            // The last argument turns on filtering, which smooths the pixels while rotating.
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            return bitmap;
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return rotated;
    }

    private MRegisterScanConfig createScanConfig(Bitmap bitmap) {
        MRegisterScanConfig config = MRegisterScanConfig.obtain();
        config.mobileLevel = 2;
        config.width = bitmap.getWidth();
        config.height = bitmap.getHeight();
        // Caps the number of faces the scanner reports for one image.
        config.maxFace = 200;
        return config;
    }

    /**
     * Returns -1 when no face was hit, 1 when the selected face was hit again and 0 when another face got selected.
     */
    @Override
    public int onTouchFace(float x, float y) {
        if (ValueUtils.isEmpty(faceMap)) {
            return -1;
        }
        // HashMap order is unspecified, so when touch areas overlap, whichever face is visited
        // first wins.
        for (String trackId : faceMap.keySet()) {
            MNFace face = faceMap.get(trackId);
            if (face == null) {
                continue;
            }
            RectF faceRect = face.faceRect;
            RectF touchRect = new RectF(faceRect);
            // extend the touch area above the face
            touchRect.top = (int) (touchRect.top - (touchRect.bottom - touchRect.top) * 0.4);
            if (touchRect.contains(x, y)) {
                if (TextUtils.equals(trackId, selectedTrackId)) {
                    return 1;
                }
                selectedTrackId = trackId;
                // A face with no reply yet gets a null list, which showUsers shows as an empty
                // result.
                showUsers(ValueUtils.get(userMap, selectedTrackId), face);
                return 0;
            }
        }
        return -1;
    }

    /**
     * The loading indicator is shown only when the network is available, because
     * requestRecognition hides it at once otherwise.
     */
    private void onFacesDetected(boolean fromCache, MNImage image) {
        if (getView() != null && NetworkUtils.isNetworkAvailable()) {
            getView().showLoading();
        }
        if (image != null && !ValueUtils.isEmpty(image.faces)) {
            int count = ValueUtils.size(image.faces);
            int index = 0;
            // Analytics: a single face is reported with its mean-face flag and quality, and
            // several faces are reported without them.
            if (count != 1) {
                GrowingIO.getInstance().track("imageFaceDetected");
            } else {
                GrowingIO.getInstance()
                        .track("imageFaceDetected",
                        new JsonBuilder().put("isMeanFaceString", Boolean.valueOf(image.faces.get(0).meanFace))
                        .put("qualityString", Integer.valueOf(image.faces.get(0).features_quality_)).toJsonObject());
            }
            List<RectF> rects = new ArrayList<>();
            for (; index < image.faces.size(); index++) {
                MNFace face = image.faces.get(index);
                if (face != null) {
                    // Stored faces are marked quality 1 and mean face, which onFaceResponses and
                    // selectRegisteredFace treat as usable.
                    if (fromCache) {
                        face.features_quality_ = 1;
                        face.meanFace = true;
                    }
                    // The first face is selected when none is, but a face matching targetTrackId
                    // takes over whenever it appears later in the list.
                    if (TextUtils.isEmpty(selectedTrackId) || TextUtils.equals(targetTrackId, face.uniqueTrackId)) {
                        selectedTrackId = face.uniqueTrackId;
                    }
                    // The rect is replaced in place, so a face must pass through here only once or
                    // it would be divided again.
                    RectF rect = face.faceRect = new RectF(face.faceRect.left / this.scale, face.faceRect.top / this.scale,
                            face.faceRect.right / this.scale, face.faceRect.bottom / this.scale);
                    faceMap.put(face.uniqueTrackId, face);
                    rects.add(rect);
                }
            }
            if (getView() != null) {
                getView().getFaceRectView().setFaceRect(rects);
            }
        }
    }

    /**
     * Loading is hidden even when the reply is empty; in that case no face result is updated.
     */
    private void onFaceResponses(List<FaceResponse> responses) {
        if (getView() != null) {
            getView().hideLoading();
        }
        if (ValueUtils.isEmpty(responses)) {
            return;
        }
        for (int index = 0; index < responses.size(); index++) {
            FaceResponse response = responses.get(index);
            if (response != null && !ValueUtils.isEmpty(response.getPeople())) {
                // On the stored path, the known user is put first in the list for the face it
                // belongs to.
                if (fromCache && TextUtils.equals(response.getUniqueTrackId(), targetTrackId) && targetUser != null) {
                    // put the known user of this face first
                    List<UserTagBean> users = new ArrayList<>();
                    boolean found = false;
                    for (int peopleIndex = 0; peopleIndex < response.getPeople().size(); peopleIndex++) {
                        UserTagBean bean = response.getPeople().get(peopleIndex);
                        // Candidates without base user info are left out of this list.
                        if (bean != null && !bean.baseUserIsNull()) {
                            if (TextUtils.equals(targetUser.wowoId, bean.getWowoId())) {
                                users.add(0, bean);
                                found = true;
                            } else {
                                users.add(bean);
                            }
                        }
                    }
                    // When the known user was not returned, a list led by an entry without a wowo
                    // id is dropped. A candidate built from the local database row is then put
                    // first.
                    if (!found) {
                        if (ValueUtils.get(users, 0) != null && TextUtils.isEmpty(users.get(0).getWowoId())) {
                            users.clear();
                        }
                        UserTagBean bean = new UserTagBean();
                        bean.user = UserBeanConverter.toWowoUserBean(targetUser);
                        users.add(0, bean);
                    }
                    userMap.put(response.getUniqueTrackId(), users);
                } else {
                    userMap.put(response.getUniqueTrackId(), response.getPeople());
                }
            }
        }
        // Nothing changes on screen when the selected face got no candidates.
        if (ValueUtils.containsKey(userMap, selectedTrackId)) {
            List<UserTagBean> users = userMap.get(selectedTrackId);
            // For stored photos or a single answered face, the selected face's candidates are
            // shown as they are.
            if (fromCache || userMap.size() == 1) {
                showUsers(users, faceMap.get(selectedTrackId));
                return;
            }
            MNFace face = faceMap.get(selectedTrackId);
            if (face == null) {
                return;
            }
            // The list is non-empty here because only non-empty people lists are stored. A face
            // that is not a quality-1 mean face and whose top candidate is unknown clears the tags
            // and hands off to selectRegisteredFace.
            if ((!face.meanFace || face.features_quality_ != 1)
                    && (users.get(0).baseUserIsNull() || TextUtils.isEmpty(users.get(0).getWowoId()))) {
                tagController.showTags(selectedTrackId, null);
                selectRegisteredFace();
                return;
            }
            showUsers(users, faceMap.get(selectedTrackId));
        }
    }

    /**
     * Looks, in map order, for a face whose top candidate has base info and is usable, selects it
     * and shows it. If none is found, it shows the current selection.
     */
    private void selectRegisteredFace() {
        for (String trackId : userMap.keySet()) {
            List<UserTagBean> users = userMap.get(trackId);
            if (ValueUtils.get(users, 0) == null) {
                continue;
            }
            UserTagBean bean = users.get(0);
            if (bean != null && !bean.baseUserIsNull()) {
                // A top candidate that is not signed up counts only when its face is a mean face
                // of quality 1.
                boolean usable = !bean.user.base.isUnSignUp();
                MNFace face = faceMap.get(trackId);
                if (!usable && face != null) {
                    if (face.features_quality_ == 1 && face.meanFace) {
                        usable = true;
                    } else {
                        usable = false;
                    }
                }
                if (usable && face != null) {
                    selectedTrackId = trackId;
                    showUsers(users, face);
                    return;
                }
            }
        }
        // May pass null lists or faces, which showUsers shows as an empty result.
        showUsers(userMap.get(selectedTrackId), faceMap.get(selectedTrackId));
    }

    @Override
    public void onUserSelected(UserTagBean bean) {
        // A null bean clears the tag list for the selected face.
        tagController.showTags(selectedTrackId, bean == null ? null : bean.tags);
    }

    @Override
    public String getSelectedFeature() {
        // Returns the selected face's features encoded as a string, or null when no face is
        // selected or encoding throws.
        if (ValueUtils.containsKey(faceMap, selectedTrackId)) {
            try {
                return EncodeUtils.encode(faceMap.get(selectedTrackId).features);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Shows the candidates for one face and its tags, and hides the face rectangles. It returns
     * early when the view is gone.
     */
    private void showUsers(List<UserTagBean> users, MNFace face) {
        if (getView() == null) {
            return;
        }
        if (ValueUtils.isEmpty(users)) {
            getView().showFaceResult(0, selectedTrackId, null, face);
            getView().getFaceRectView().setFaceRect(null);
            return;
        }
        int selectedIndex = 0;
        // Finds the first bean marked selecte; with entries unmarked, unmarked, marked it stops at
        // 2, and with none marked it falls back to 0.
        while (true) {
            if (selectedIndex >= users.size()) {
                selectedIndex = 0;
                break;
            }
            UserTagBean bean = users.get(selectedIndex);
            if (bean != null && bean.selecte) {
                break;
            }
            selectedIndex++;
        }
        // Marks entry 0 as selected so later events and redraws keep the same choice.
        if (selectedIndex == 0) {
            users.get(0).selecte = true;
        }
        getView().showFaceResult(selectedIndex, selectedTrackId, users, face);
        getView().getFaceRectView().setFaceRect(null);
        tagController.showTags(selectedTrackId, users.get(selectedIndex).tags);
    }

    /**
     * Without a network, it shows a fixed toast, hides loading and sends nothing.
     */
    private void requestRecognition(String imgInfo, MNImage image) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u8bc6\u522b");
            if (getView() != null) {
                getView().hideLoading();
            }
            return;
        }
        // Request analytics follow the same single-face or many-faces split as detection.
        if (ValueUtils.size(image.faces) != 1) {
            GrowingIO.getInstance().track("imageFaceRegRequest");
        } else {
            GrowingIO.getInstance()
                    .track("imageFaceRegRequest",
                    new JsonBuilder().put("isMeanFaceString", Boolean.valueOf(image.faces.get(0).meanFace))
                    .put("qualityString", Integer.valueOf(image.faces.get(0).features_quality_)).toJsonObject());
        }
        ((PostRequest) Api.post("/v1/scan/picture/distinguish").params(CommonParams.get()).param("imgInfo", imgInfo))
                .execute(new ApiCallback<List<FaceResponse>>() {
            @Override
            public void onError(ApiException e) {
                // The error text is always shown as a toast, but loading is hidden only while the
                // presenter is alive.
                ToastUtils.show(e.getMessage());
                if (!RecognitionPresenter.this.destroyed && RecognitionPresenter.this.getView() != null) {
                    RecognitionPresenter.this.getView().hideLoading();
                }
                if (ValueUtils.size(image.faces) != 1) {
                    GrowingIO.getInstance().track("imageFaceRegFail", new JsonBuilder().put("reason", e.getMessage()).toJsonObject());
                } else {
                    GrowingIO.getInstance()
                            .track("imageFaceRegFail",
                            new JsonBuilder().put("isMeanFaceString", Boolean.valueOf(image.faces.get(0).meanFace))
                            .put("qualityString", Integer.valueOf(image.faces.get(0).features_quality_))
                            .put("reason", e.getMessage()).toJsonObject());
                }
            }

            @Override
            public void onSuccess(List<FaceResponse> responses) {
                // The reply is dropped after onDestroy, while analytics are still recorded.
                if (!RecognitionPresenter.this.destroyed) {
                    RecognitionPresenter.this.onFaceResponses(responses);
                }
                if (ValueUtils.size(image.faces) != 1) {
                    GrowingIO.getInstance().track("imageFaceRegSuccess");
                } else {
                    GrowingIO.getInstance()
                            .track("imageFaceRegSuccess",
                            new JsonBuilder().put("isMeanFaceString", Boolean.valueOf(image.faces.get(0).meanFace))
                            .put("qualityString", Integer.valueOf(image.faces.get(0).features_quality_)).toJsonObject());
                }
            }
        });
    }

    @Override
    public void setTagVisible(boolean visible) {
        // Shows or hides the tag container without changing the selection.
        if (tagController != null) {
            tagController.setContainerVisible(visible);
        }
    }

    @Override
    public void detachView() {
        // Detaching the listener first means a scan finishing after detach cannot touch the view.
        if (scanManager != null) {
            scanManager.bindScanListener(null);
            scanManager.release();
            scanManager = null;
        }
        super.detachView();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in the constructor. Afterwards destroyed
        // blocks pending replies from reaching onFaceResponses.
        if (eventSubscriber != null) {
            eventSubscriber.unregister();
        }
        if (scanManager != null) {
            scanManager.release();
        }
        destroyed = true;
        super.onDestroy();
    }
}
