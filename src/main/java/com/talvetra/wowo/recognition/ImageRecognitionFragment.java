/*
 * Shows one still image, runs face recognition on it through RecognitionPresenter, and draws the
 * chosen face's box and a user tag bar that opens a profile. initViews reads the arguments and
 * binds the views. initData validates the image path, wires the listeners and loads the bitmap;
 * once the bitmap arrives, the overlay views are sized to it and it goes to the presenter on a
 * worker thread. Save and share capture the on-screen content with a watermark and cache the file
 * path per selected wowo id, or under NORMAL_KEY when no user with an id is chosen. Sharing goes
 * either to WeChat or through ShareManager, whose listener opens the home activity on success.
 * Temporary images are deleted in onDestroyView, and the presenter, watermark and processor are
 * released in onDestroy.
 */
package com.talvetra.wowo.recognition;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.share.ShareDialog;
import com.talvetra.framework.utils.BeautyProcessor;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.utils.MediaPaths;
import com.talvetra.framework.utils.SwipeGestureDetector;
import com.talvetra.framework.view.MoreUserListView;
import com.talvetra.framework.view.story.StoryShareView;
import com.talvetra.momo.android.view.PublicLoadLayout;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.view.FaceRectView;
import com.talvetra.wwutil.BlurUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.image.BitmapUtils;
import com.dorviria.scan.bean.MNFace;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.android.imageprocessing.FastImageProcessingView;

import unnamed.FaceScanView;
import unnamed.JsonBuilder;
import unnamed.LogUtil;
import unnamed.MainThreadExecutor;
import android.support.annotation.Nullable;
import unnamed.PostHandler;
import unnamed.Router;
import unnamed.ShareManager;
import unnamed.StorageUtils;
import unnamed.ToastUtil;
import unnamed.WeChatShare;
import unnamed.WowoService;

public class ImageRecognitionFragment extends BaseFragment implements FaceScanView, SwipeGestureDetector.OnSwipeListener {
    /**
     * Map key used by savedStories, sharedPaths and captions whenever no selected user with a wowo
     * id exists.
     */
    private static final String NORMAL_KEY = "normal_key";
    /**
     * True only when the data.from argument is 3, the value getFromName reports as localAlbum; it
     * is passed to recognize.
     */
    private boolean fromLocalAlbum;
    private View contentView, imageContentView;
    private PublicLoadLayout loadLayout;
    private RecognitionPresenter scanController;
    private PresenterHost activityCallback;
    private LinearLayout operationView;
    private ImageView backIcon;
    private TextView nicknameView;
    private ImageView moreIcon;
    private MoreUserListView userListView;
    private ImageView backgroundImage, previewImage, shareIcon, saveIcon;
    private ViewStub scanTagsStub, shareViewStub;
    private MNFace currentFace;
    private FaceRectView faceRectView;
    private FastImageProcessingView imageProcessView;
    private RelativeLayout.LayoutParams operationLayoutParams, faceLayoutParams;
    private ImageView faceRectImage;
    /**
     * Bounds of the loaded bitmap in preview coordinates, filled by layoutPreview. It stays empty
     * until then, so onSingleTap rejects every tap before the image loads.
     */
    private Rect imageRect = new Rect();
    /**
     * A third of the screen width, divided as an int before widening, so a 1080 px screen gives
     * 360. showFaceResult uses it as the face width at which the tag bar reaches full scale.
     */
    private float maxPreviewWidth = DisplayUtils.getScreenWidth() / 3;
    private int faceId;
    private String imagePath, imageId, sessionId;
    private UserTagBean currentUser;
    private List<UserTagBean> userTags;
    private SwipeGestureDetector touchHelper;
    private Map<String, String> captions = new HashMap<>();
    private Bitmap watermark;
    /**
     * Gallery paths written by saveImage, keyed by wowo id or NORMAL_KEY. An existing entry stops
     * a second save for that key, and shareToWechat reuses it instead of capturing again.
     */
    private Map<String, String> savedStories = new HashMap<>();
    /**
     * Temporary share images written by shareToWechat. A non-empty map makes onDestroyView clear
     * the temp image directory.
     */
    private Map<String, String> sharedPaths = new HashMap<>();
    private ShareDialog shareDialog;
    private StoryShareView storyShareView;
    private BeautyProcessor imageProcessor;
    private Bitmap processedBitmap;
    private int fromType;
    /**
     * Set in onDestroyView so the late image-load and share-success callbacks stop touching the
     * UI.
     */
    private boolean destroyed;
    /**
     * Last temporary JPEG written by shareImage; a non-empty value also triggers the temp
     * directory cleanup.
     */
    private String savedPath;
    /**
     * Set when one story-panel action issues two ShareManager shares. The first success to arrive
     * is swallowed, so the screen only leaves after the second one.
     */
    private boolean ignoreNextShare;
    /**
     * ShareManager listener. It shows loading when a share starts, hides the story panel and shows
     * content on failure, and shows the panel with loading again on retry.
     */
    private ShareManager.ShareListener shareCallback = new ShareManager.ShareListenerAdapter() {

        @Override
        public void onStart(ShareManager.ShareParams params) {

        }

        @Override
        public void onProgress(ShareManager.ShareParams params, float progress) {
        }

        public void onCancel(ShareManager.ShareParams params) {
        }

        @Override
        public void onShareStarted(ShareManager.ShareParams params) {
            loadLayout.showLoading();
        }

        @Override
        public void onFailed(ShareManager.ShareParams params) {
            storyShareView.setVisibility(View.GONE);
            loadLayout.showContent();
        }

        public void onRetry(ShareManager.ShareParams params) {
            storyShareView.setVisibility(View.VISIBLE);
            loadLayout.showLoading();
        }

        @Override
        public void onShareSuccess(ShareManager.ShareParams params) {
            // Consumes the one pending skip and leaves the panel and loading state untouched for
            // the remaining share.
            if (ignoreNextShare) {
                ignoreNextShare = false;
                return;
            }
            storyShareView.setVisibility(View.GONE);
            loadLayout.showContent();
            // The success can arrive after the view is gone or the fragment is detached. Only a
            // live fragment starts the home activity with goto.table set to 0 and finishes its own
            // activity.
            if (!destroyed && getActivity() != null) {
                Intent intent = new Intent(getActivity(), WowoHomeActivity.class);
                intent.putExtra("goto.table", 0);
                VdsAgent.startActivity(getActivity(), intent);
                getActivity().finish();
            }
        }
    };

    @Override
    protected void initViews(View targetView) {
        // Arguments are read before anything else, so imagePath and the ids are set before
        // initData validates and loads the image.
        readArguments();
        imageProcessor = new BeautyProcessor();
        backIcon = (ImageView) findViewById(R.id.icon_back);
        backgroundImage = (ImageView) findViewById(R.id.back_ground);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        userListView = (MoreUserListView) findViewById(R.id.more);
        shareIcon = (ImageView) findViewById(R.id.share);
        saveIcon = (ImageView) findViewById(R.id.save);
        nicknameView = (TextView) findViewById(R.id.nickname);
        moreIcon = (ImageView) findViewById(R.id.icon_more);
        shareViewStub = (ViewStub) findViewById(R.id.share_view_stub);
        operationView = (LinearLayout) findViewById(R.id.opreation_view);
        loadLayout = (PublicLoadLayout) findViewById(R.id.public_load_layout);
        contentView = findViewById(R.id.content);
        imageContentView = findViewById(R.id.image_content);
        faceRectView = (FaceRectView) findViewById(R.id.face_rect);
        imageProcessView = (FastImageProcessingView) findViewById(R.id.fast_image_process);
        // The processor is bound to the processing view as soon as that view is found;
        // layoutPreview later sizes and reveals that same view.
        imageProcessor.init(getContext(), imageProcessView);
        faceRectImage = (ImageView) findViewById(R.id.image_face_rect);
        scanTagsStub = (ViewStub) findViewById(R.id.scan_user_tags);
        RelativeLayout.LayoutParams shareParams = (RelativeLayout.LayoutParams) shareIcon.getLayoutParams();
        // Lifts the share icon above the status bar. For example, 2.5 dp at density 2 truncates to
        // 5 px, and with a 60 px status bar the bottom margin becomes 65 px.
        shareParams.bottomMargin = DisplayUtils.getStatusBarHeight() == 0 ? DisplayUtils.dipToPxTruncated(2.5f) : DisplayUtils.dipToPxTruncated(2.5f) + DisplayUtils.getStatusBarHeight();
        shareIcon.setLayoutParams(shareParams);
        RelativeLayout.LayoutParams userListParams = (RelativeLayout.LayoutParams) userListView.getLayoutParams();
        userListParams.bottomMargin = DisplayUtils.getStatusBarHeight();
        userListView.setLayoutParams(userListParams);
        // These params objects are kept and mutated in showFaceResult to move the tag bar and the
        // face box.
        operationLayoutParams = (RelativeLayout.LayoutParams) operationView.getLayoutParams();
        faceLayoutParams = (RelativeLayout.LayoutParams) faceRectImage.getLayoutParams();
        // Loading is shown from the start; showEmpty and the share callbacks switch the layout
        // back to content.
        loadLayout.showLoading();
    }

    @Override
    protected void initData() {
        // The host activity must implement PresenterHost, or this cast throws ClassCastException.
        // bindListeners needs this value because it builds the presenter with it.
        activityCallback = (PresenterHost) getActivity();
        bindListeners();
    }

    private void readArguments() {
        fromType = getArguments().getInt("data.from");
        fromLocalAlbum = fromType == 3;
        imagePath = getArguments().getString("input.file.path");
        imageId = getArguments().getString("image_id");
        faceId = getArguments().getInt("face.id");
        sessionId = getArguments().getString("session.id");
        // Analytics event carrying the source name from getFromName and the type image.
        GrowingIO.getInstance().track("imageScan", new JsonBuilder()
                .put("from", getFromName(fromType))
                .put("type", "image")
                .toJsonObject());
    }

    private void bindListeners() {
        backIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // An empty path, or one that fails isSafeZipEntry and does not start with http, ends setup
        // after only the back button is bound. scanController and touchHelper then stay null, so
        // onSingleTap and handleTouch do nothing. The toast text says the image does not exist.
        if (TextUtils.isEmpty(imagePath) || (!StorageUtils.isSafeZipEntry(imagePath) && !imagePath.startsWith("http"))) {
            showEmpty();
            ToastUtil.show("当前图片不存在");
            return;
        }
        touchHelper = new SwipeGestureDetector(this);
        // The presenter gets the host, the context and the tag stub, then this fragment as its
        // view.
        scanController = new RecognitionPresenter(activityCallback, getContext(), scanTagsStub);
        scanController.attachView(this);
        saveIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                saveImage();
                GrowingIO.getInstance().track("saveStory", new JsonBuilder().put("type", "image").toJsonObject());
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With a selected user, sharing goes through the story panel; otherwise through
                // the WeChat dialog.
                if (currentUser != null) {
                    showStoryShare();
                } else {
                    showShareDialog();
                }
            }
        });
        ImageLoader.loadUrlWithCallback(getContext(), previewImage, imagePath, new ImageLoader.LoadCallback() {
            @Override
            public boolean onBitmapReady(final Bitmap bitmap) {
                // Drops the bitmap if the view is already destroyed or the bitmap is missing or
                // recycled.
                if (destroyed || bitmap == null || bitmap.isRecycled()) {
                    return false;
                }
                // Overlay views are sized first, so imageRect is valid before recognition starts.
                layoutPreview(bitmap);
                // Blurs the background only when the bitmap is smaller than the measured preview
                // in either dimension. For example, 720x960 in a 1080x1920 preview qualifies.
                if (bitmap.getWidth() < previewImage.getMeasuredWidth() || bitmap.getHeight() < previewImage.getMeasuredHeight()) {
                    showBlurBackground(bitmap);
                }
                // The processor source and the recognition call run on the worker pool.
                // processedBitmap is the same object as the loaded bitmap.
                WowoService.execute(2, new Runnable() {
                    @Override
                    public void run() {
                        imageProcessor.setSourceBitmap(bitmap);
                        processedBitmap = bitmap;
                        scanController.recognize(fromLocalAlbum, sessionId, faceId, imageId, imagePath, processedBitmap);
                    }
                });
                return false;
            }

            @Override
            public void onLoadFailed() {

            }
        });

        userListView.setOnItemClickListener(new MoreUserListView.OnItemClickListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onErrorReported() {
                // On an error report, this clears the user and the presenter's selection, hides
                // the bar and the more icon, then closes the activity.
                showUser(null);
                operationView.setVisibility(View.GONE);
                if (scanController != null) {
                    scanController.onUserSelected(null);
                }
                moreIcon.setVisibility(View.GONE);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onTagItemClick(String selectedTagKey, UserTagBean userTagBean) {
                currentUser = userTagBean;
                if (scanController != null) {
                    scanController.onUserSelected(userTagBean);
                }
                showUser(userTagBean);
            }
        });

        moreIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The list only opens once showFaceResult has stored candidate tags.
                if (!ValueUtils.isEmpty(userTags)) {
                    userListView.showTagList("-1", userTags);
                }
            }
        });
        operationView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Ignored until a user has been chosen, whether from showFaceResult or from the
                // tag list.
                if (currentUser == null)
                    return;

                // A user without a wowo id is only opened when the current face has
                // features_quality_ equal to 1 and meanFace set. Otherwise a toast says no frontal
                // face was recognized.
                if (TextUtils.isEmpty(currentUser.getWowoId())) {
                    if (currentFace == null || currentFace.features_quality_ != 1 || !currentFace.meanFace) {
                        ToastUtil.show("未识别出正脸无法点赞或贴条");
                        return;
                    }
                }
                // For users without a wowo id, the presenter's selected feature is sent to the
                // profile route in place of an id.
                String screenFeature = "";
                if (TextUtils.isEmpty(currentUser.getWowoId())) {
                    screenFeature = scanController.getSelectedFeature();
                }
                Router.getInstance().build("/WowoProfileLib/profile")
                        .withBoolean("user.info.wowo.full.screen", false)
                        .withBoolean("user.profile.from.image", true)
                        .withString("user.info.wowo.id", currentUser.getWowoId())
                        .withString("user.info.wowo.screen.feature", screenFeature)
                        .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                        .start(getContext());
            }
        });

        imageProcessor.setCallback(new BeautyProcessor.ProcessCallback() {
            @Override
            public void onResult(final Bitmap bitmap) {
                // The processor's result is posted through MainThreadExecutor before it is set on
                // the ImageView.
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        previewImage.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onEmpty() {
                ToastUtil.show("合成失败");
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_image_recognition_layout;
    }

    @Override
    public void showLoading() {
        loadLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // Applies the processor's default filter; the load layout itself is left as it is.
        if (imageProcessor != null) {
            imageProcessor.applyDefaultFilter();
        }
    }

    private void showBlurBackground(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Blurs with radius 120 off the caller's thread. The result is posted back, and the
        // context and view are checked again because the fragment may have detached by then.
        BlurUtils.blurAsync(bitmap, 120.0f, new BlurUtils.BlurCallback() {
            @Override
            public void onBlurred(final Bitmap blurBitmap) {
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null && backgroundImage != null) {
                            backgroundImage.setBackground(new BitmapDrawable(getContext().getResources(), blurBitmap));
                        }
                    }
                });
            }
        });
    }

    /**
     * Sizes the face box view and the processing view to the bitmap's pixel size and centers them
     * in the preview. For example, a 720x960 bitmap in a 1080x1920 preview gives left 180 and top
     * 480, so imageRect becomes (180,480)-(900,1440).
     */
    private void layoutPreview(Bitmap bitmap) {
        RelativeLayout.LayoutParams faceParams = (RelativeLayout.LayoutParams) faceRectView.getLayoutParams();
        faceParams.width = bitmap.getWidth();
        faceParams.height = bitmap.getHeight();
        faceParams.topMargin = (previewImage.getHeight() - bitmap.getHeight()) / 2;
        faceParams.leftMargin = (previewImage.getWidth() - bitmap.getWidth()) / 2;
        faceRectView.setLayoutParams(faceParams);
        imageRect.left = (previewImage.getWidth() - bitmap.getWidth()) / 2;
        imageRect.right = imageRect.left + bitmap.getWidth();
        imageRect.top = (previewImage.getHeight() - bitmap.getHeight()) / 2;
        imageRect.bottom = imageRect.top + bitmap.getHeight();
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageProcessView.getLayoutParams();
        imageParams.width = bitmap.getWidth();
        imageParams.height = bitmap.getHeight();
        imageParams.topMargin = (previewImage.getHeight() - bitmap.getHeight()) / 2;
        imageParams.leftMargin = (previewImage.getWidth() - bitmap.getWidth()) / 2;
        imageProcessView.setLayoutParams(imageParams);
        imageProcessView.setVisibility(View.VISIBLE);
    }

    /**
     * Taps outside imageRect are ignored; the rest are converted to bitmap coordinates. Using the
     * rect above, a tap at (300,600) becomes (120,120).
     */
    @Override
    public void onSingleTap(float x, float y) {
        if (scanController == null)
            return;

        if (!imageRect.contains((int) x, (int) y)) {
            return;
        }
        // A result of 1 from the presenter opens the profile through the tag bar's click handler,
        // which reuses its checks.
        if (scanController.onTouchFace(x - imageRect.left, y - imageRect.top) == 1) {
            operationView.performClick();
        }
    }

    @Override
    public void showFaceResult(int index, String name, List<UserTagBean> keys, MNFace face) {
        currentFace = face;
        UserTagBean userBean = ValueUtils.getItem(keys, index);
        if (userBean != null && !userBean.baseUserIsNull()) {
            showUser(keys.get(index));
        }

        userTags = keys;
        // The more icon is shown when there is more than one candidate or the chosen one has a
        // wowo id.
        moreIcon.setVisibility(ValueUtils.size(keys) > 1 || (userBean != null && !TextUtils.isEmpty(userBean.getWowoId())) ? View.VISIBLE : View.GONE);
        if (face != null && face.faceRect != null) {
            operationLayoutParams.leftMargin = (int) face.faceRect.left;
            // The face rect is in bitmap coordinates. The bar's top adds imageRect.top and a 5 dp
            // gap below the face bottom.
            operationLayoutParams.topMargin = imageRect.top + (int) face.faceRect.bottom + DisplayUtils.dipToPxTruncated(5.0f);
            operationView.setLayoutParams(operationLayoutParams);

            //make the tags can fit the width of the face
            float scale = Math.min(Math.max(0.7f, face.faceRect.width() / maxPreviewWidth), 1.0f);
            // A pivot at the top-left keeps the scaled bar anchored at its margin position under
            // the face.
            operationView.setPivotX(0);
            operationView.setPivotY(0);
            operationView.setScaleX(scale);
            operationView.setScaleY(scale);

            faceLayoutParams.width = (int) face.faceRect.width();
            faceLayoutParams.height = (int) face.faceRect.height();
            faceLayoutParams.leftMargin = (int) face.faceRect.left;
            // The face box uses the same vertical offset as the bar, so both line up on the face.
            faceLayoutParams.topMargin = imageRect.top + (int) face.faceRect.top;
            faceRectImage.setVisibility(View.VISIBLE);
            faceRectImage.setLayoutParams(faceLayoutParams);
        }
    }

    /**
     * Sets currentUser and toggles the tag bar. A null bean hides it.
     */
    private void showUser(UserTagBean bean) {
        currentUser = bean;
        if (bean == null) {
            operationView.setVisibility(View.GONE);
        } else {
            operationView.setVisibility(View.VISIBLE);
            // Shows the unregistered label when the ext user is missing or isReg is not 1;
            // otherwise the base nickname.
            if (bean.extUserIsNull() || bean.user.ext.isReg != 1) {
                nicknameView.setText("未注册");
            } else {
                nicknameView.setText(bean.user.base.nickName);
            }
        }
    }

    @Override
    public void onDoubleTap2(MotionEvent e) {

    }

    @Override
    public void onSwipe(SwipeGestureDetector.SwipeDirection direction, float velocity) {
    }

    /**
     * Creates the watermark once and caches it. saveImage and shareToWechat call this from the
     * worker pool, and onDestroy recycles it.
     */
    private Bitmap getWatermarkBitmap() {
        if (watermark != null) {
            return watermark;
        }
        watermark = BitmapUtils.createShareBitmap(false, getContext());
        return watermark;
    }

    @Override
    public void onPointerDown(MotionEvent e1, MotionEvent e2) {
    }

    @Override
    public void onSwipeRelease(boolean isScrollHorizontal, SwipeGestureDetector.SwipeDirection direction, boolean isFinished, float percent) {
    }

    /**
     * Entry point for the host to forward touches. They are dropped until bindListeners creates
     * the detector.
     */
    public void handleTouch(MotionEvent event) {
        if (touchHelper != null) {
            touchHelper.onTouchEvent(event);
        }
    }

    @Override
    public void showEmpty() {
        if (loadLayout != null) {
            loadLayout.showContent();
        }
    }


    /**
     * Runs on the worker pool. A user with a wowo id gets one save per id; without one, a single
     * save under NORMAL_KEY. A repeat shows the already-saved toast.
     */
    public void saveImage() {
        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {
                if ((currentUser != null && !TextUtils.isEmpty(currentUser.getWowoId())) || !ValueUtils.containsKey(savedStories, NORMAL_KEY)) {
                    if (currentUser != null && !TextUtils.isEmpty(currentUser.getWowoId())) {
                        if (ValueUtils.containsKey(savedStories, currentUser.getWowoId())) {
                            ToastUtil.show("已保存");
                            return;
                        }
                    }
                    try {
                        Bitmap watermark = getWatermarkBitmap();
                        // Captures contentView and draws the watermark in its bottom-right corner.
                        // For example, a 1080x1920 view with a 200x80 watermark places it at
                        // (880,1840).
                        Bitmap storyBitmap = BitmapUtils.drawBitmapAt(BitmapUtils.captureView(contentView, contentView.getWidth(), contentView.getHeight()), watermark, contentView.getWidth() - watermark.getWidth(), contentView.getHeight() - watermark.getHeight());
                        if (currentUser != null && !TextUtils.isEmpty(currentUser.getWowoId())) {
                            savedStories.put(currentUser.getWowoId(), StorageUtils.saveBitmap(getContext(), storyBitmap));
                        } else {
                            savedStories.put(NORMAL_KEY, StorageUtils.saveBitmap(getContext(), storyBitmap));
                        }
                        ToastUtil.show("保存成功");
                    } catch (Exception e) {
                        LogUtil.logThrowableWithTag("ERROR", e);
                        ToastUtil.show("保存失败");
                    }
                    return;
                }
                ToastUtil.show("已保存");
            }
        });
    }

    /**
     * Reuses one dialog but resets its listener on each call. WFriend maps to type 0; every other
     * target maps to 1.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
        }
        shareDialog.setShareListener(new ShareDialog.ShareEventListener() {
            @Override
            public void shareEvent(ShareDialog.ShareType target) {
                shareToWechat(target == ShareDialog.ShareType.WFriend ? 0 : 1);
            }
        });
        ShareDialog dialog = shareDialog;
        // Dialog instances are shown through VdsAgent.showDialog; anything else through show().
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * A ViewStub can only inflate once, so the inflated panel is kept and reused. Callers reach
     * this only with currentUser set, whose user is handed to the panel.
     */
    private void showStoryShare() {
        if (storyShareView == null) {
            storyShareView = (StoryShareView) shareViewStub.inflate();
        }
        if (storyShareView == null) {
            return;
        }
        storyShareView.setMyStoryVisibility(true);
        storyShareView.setTargetUserBean(currentUser.user);
        storyShareView.setStoryCallBack(new StoryShareView.StoryCallBack() {
            @Override
            public void onBackClick() {

            }
        });
        storyShareView.setVisibility(View.VISIBLE);
        storyShareView.setStoryShareCallBack(new StoryShareView.StoryShareCallBack() {
            @Override
            public void onShareToWxFriend(WowoUserBean wowoUserBean) {
                shareToWechat(0);
            }

            @Override
            public void onShareToWxTimeLine(WowoUserBean wowoUserBean) {
                shareToWechat(1);
            }

            @Override
            public void onShareToWowo(int shareType, int pushMyStory, @Nullable WowoUserBean wowoUserBean, @Nullable List<String> list) {
                // Share type 1 posts to my story; a non-empty id list also sends to those ids.
                // When both apply, two shares run, hence the skip flag.
                ignoreNextShare = shareType == 1 && !ValueUtils.isEmpty(list);
                if (shareType == 1) {
                    shareImage(true, pushMyStory, wowoUserBean, new ArrayList<String>());
                }
                if (!ValueUtils.isEmpty(list)) {
                    shareImage(false, pushMyStory, wowoUserBean, list);
                }
            }

            @NonNull
            private String emptyIfNull(String s) {
                if (TextUtils.isEmpty(s)) {
                    return "";
                }
                return s;
            }

        });
    }

    /**
     * My-story shares capture imageContentView; shares to ids capture contentView. Either is
     * written to a new temp JPEG. If capturing or saving throws, the error is only logged and the
     * share still uses the new path.
     */
    private void shareImage(boolean myStory, int pushMyStory, @Nullable WowoUserBean wowoUserBean, @Nullable List<String> wowoIds) {
        try {
            if (myStory) {
                savedPath = MediaPaths.newTempImagePath();
                StorageUtils.saveBitmapAsJpeg(BitmapUtils.captureView(imageContentView, imageContentView.getWidth(), imageContentView.getHeight()), savedPath);
            } else {
                savedPath = MediaPaths.newTempImagePath();
                StorageUtils.saveBitmapAsJpeg(BitmapUtils.captureView(contentView, contentView.getWidth(), contentView.getHeight()), savedPath);
            }
        } catch (Exception e) {
            LogUtil.logThrowableWithTag("ERROR", e);
        }

        final ShareManager.ShareParams params = new ShareManager.ShareParams();
        params.mediaUrl = emptyIfNull("");
        params.posterUrl = emptyIfNull("");
        params.duration = 0L;
        // The caller's pushMyStory goes into pushHerStory, while pushMyStory comes from the
        // myStory flag.
        params.pushHerStory = pushMyStory;
        params.pushMyStory = myStory ? 1 : 0;
        String comment;
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getWowoId())) {
            comment = ValueUtils.getValue(captions, currentUser.getWowoId());
        } else {
            comment = ValueUtils.getValue(captions, NORMAL_KEY);
        }
        // Uses the caption stored for the current key, or a default text saying a picture of you
        // was shared.
        params.comment = TextUtils.isEmpty(comment) ? "分享了一张你的图片" : comment;
        params.title = emptyIfNull(wowoUserBean.base.nickName);
        params.targetWowoId = emptyIfNull(wowoUserBean.base.wowoId);
        params.wowoIds = wowoIds;
        params.type = 0;
        ShareManager.getInstance().shareImage(0, params, new File(savedPath), shareCallback);
    }

    private String emptyIfNull(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    /**
     * Runs on the worker pool. Type 0 sends to a WeChat chat; any other value sends to the
     * timeline.
     */
    public void shareToWechat(final int type) {
        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {
                String sharedBitmapPath = "";
                // Reuses a saved gallery path: the one keyed by the user's wowo id when such a
                // user is selected, otherwise the NORMAL_KEY one if present.
                if ((currentUser != null && (!TextUtils.isEmpty(currentUser.getWowoId()))) || ValueUtils.containsKey(savedStories, NORMAL_KEY)) {
                    if (currentUser != null && !TextUtils.isEmpty(currentUser.getWowoId())) {
                        if (ValueUtils.containsKey(savedStories, currentUser.getWowoId())) {
                            sharedBitmapPath = savedStories.get(currentUser.getWowoId());
                        }
                    } else {
                        sharedBitmapPath = savedStories.get(NORMAL_KEY);
                    }
                }

                // With no reusable path, a watermarked capture is written to a new temp JPEG and
                // recorded in sharedPaths, so onDestroyView cleans it up.
                if (TextUtils.isEmpty(sharedBitmapPath)) {
                    try {
                        Bitmap watermark = getWatermarkBitmap();
                        Bitmap storyBitmap = BitmapUtils.drawBitmapAt(BitmapUtils.captureView(contentView, contentView.getWidth(), contentView.getHeight()), watermark, contentView.getWidth() - watermark.getWidth(), contentView.getHeight() - watermark.getHeight());
                        sharedBitmapPath = MediaPaths.newTempImagePath();
                        StorageUtils.saveBitmapAsJpeg(storyBitmap, sharedBitmapPath);
                        if (currentUser != null && !TextUtils.isEmpty(currentUser.getWowoId())) {
                            sharedPaths.put(currentUser.getWowoId(), sharedBitmapPath);
                        } else {
                            sharedPaths.put(NORMAL_KEY, sharedBitmapPath);
                        }
                    } catch (Exception e) {
                        LogUtil.logThrowableWithTag("ERROR", e);
                    }
                }
                GrowingIO.getInstance().track(type == 0 ? "storyWxFriend" : "storyWxTimeLine", new JsonBuilder().put("type", "image").toJsonObject());
                final String shareBitmapPath = sharedBitmapPath;
                // The WeChat call is posted through PostHandler after the file work finishes on
                // the worker thread.
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 0) {
                            WeChatShare.getInstance().shareImagePathToSession(shareBitmapPath);
                        } else {
                            WeChatShare.getInstance().shareImagePathToTimeline(shareBitmapPath);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Set first so callbacks still in flight see the fragment as gone.
        destroyed = true;
        // Cleanup runs only if this fragment wrote a temp share image. It then clears the whole
        // temp image directory recursively on the worker pool, not just this fragment's files.
        if (!ValueUtils.isEmpty(sharedPaths) || !TextUtils.isEmpty(savedPath)) {
            WowoService.execute(2, new Runnable() {
                @Override
                public void run() {
                    try {
                        StorageUtils.deleteDirectoryRecursive(MediaPaths.tempImageDir(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is released first; it is null when the path check stopped setup.
        if (scanController != null) {
            scanController.onDestroy();
        }
        if (watermark != null && !watermark.isRecycled()) {
            watermark.recycle();
        }
        if (imageProcessor != null) {
            // The processor is told to release on surface destruction and is then released at
            // once.
            imageProcessor.setReleaseOnSurfaceDestroy(true);
            imageProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // A visible story panel is hidden and false is returned; true is returned otherwise. The
        // host decides what each value means.
        if (storyShareView != null && storyShareView.getVisibility() == View.VISIBLE) {
            storyShareView.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    @Override
    public FaceRectView getFaceRectView() {
        return faceRectView;
    }

    private String getFromName(int fromType) {
        // Maps the data.from argument to an analytics name: 0 album, 1 scan, 2 chat, 3 localAlbum.
        // Any other value gives an empty string.
        switch (fromType) {
            case 2:
                return "chat";
            case 3:
                return "localAlbum";
            case 1:
                return "scan";
            case 0:
                return "album";
        }
        return "";
    }
}
