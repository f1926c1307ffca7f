/*
 * Shows a picture loaded from a local file path, runs face recognition on it through the
 * presenter, and lets the user tap faces to see the matching users. It also opens their profiles,
 * and can save, share or send a merged copy of the picture. Fragment arguments fix the mode in
 * onLoad, and initEvent then wires the listeners and starts the image load. A successful load
 * sizes the tag overlay and hands the bitmap to the presenter. The presenter reports back through
 * userFocusChange, mergeBitmapSus and loadFinish. The fields previewBitmap, previewBitmapRect,
 * currentList and userTagBean are shared between the tap, click and presenter callbacks.
 */
package com.lanrerix.wowoalbum.recognition;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.Router;
import com.core.glcore.util.FileUtil;
import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.tag.TagContainerLayout;
import com.talvetra.wwutil.MainThreadPoster;
import com.talvetra.framework.task.SendImageTask;
import com.talvetra.framework.utils.GestureUtils;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.utils.LocalPathUtil;
import com.talvetra.framework.view.MoreUserListView;
import com.talvetra.momo.android.view.PublicLoadLayout;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.task.WowoMainThreadExecutor;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wowoalbum.R;
import com.lanrerix.wowoalbum.recognition.bridge.IImageRecognitionView;
import com.lanrerix.wowoalbum.recognition.view.AlbumShareView;

import java.util.List;

/**
 * Acts as the presenter's view through IImageRecognitionView and receives taps through
 * GestureUtils.GestureListener. The host must forward touch events to onTouchEvent for any tap
 * handling to happen.
 */
public class ImageRecognitionFragment extends BaseFragment implements IImageRecognitionView, GestureUtils.GestureListener {

    /**
     * Null until initEvent runs inside onLoad, and detached in onDestroy, so callbacks that fire
     * earlier are guarded by null checks.
     */
    private ImageRecognitionPrecenter precenter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_album_recognition_layout;
    }

    //展示用户分享图片
    private ImageView previewImage;
    //返回
    private ImageView mBack;
    //发送
    private TextView send;
    //用户更多列表
    private MoreUserListView moreUserListView;
    //分享
    private LinearLayout shareImage;
    //保存到相册
    private LinearLayout saveToGallery;
    //用户头像
    private ImageView avatar;
    //用户昵称
    private TextView nickName;
    //用户签名
    private TextView signature;
    //显示更多用户入口
    private ImageView iconMore;
    //当前显示的用户信息
    private UserTagBean userTagBean;
    //分享布局
    private AlbumShareView shareView;
    //分享View容器
    private ViewStub shareViewStub;
    //头部布局
    private RelativeLayout headerLayout;
    //用户头像布局
    private LinearLayout opreationView;
    //标签容器
    private TagContainerLayout tagContainerLayout;
    //当前用户List
    private List<UserTagBean> currentList;
    //底部功能布局
    private RelativeLayout bottomOperationView;
    //生命周期回调
    private IActivityLifecycle lifecycle;
    //预览图片Rect
    private Rect previewBitmapRect = new Rect();
    //预览图片的 Bitmap
    private Bitmap previewBitmap;
    //扫描 trackId
    private String uniqueTrackId;
    //扫描列表上坐标
    private int selectIndex;
    //扫描message
    private String scanMessage;
    //加载提示
    private PublicLoadLayout publicLoadLayout;
    //手势
    private GestureUtils gestureUtils;
    //本地文件地址
    private String localPath;
    //会话对象的 wowoId
    private String wowoId;
    //当前传递的是什么数据
    private int dataFrom;

    /**
     * Binds every view and keeps the loading overlay up until loadFinish hides it.
     */
    @Override
    protected void initViews(View contentView) {
        send = findViewById(R.id.send);
        avatar = findViewById(R.id.avatar);
        mBack = findViewById(R.id.icon_back);
        previewImage = findViewById(R.id.preview_image);
        moreUserListView = findViewById(R.id.more);
        shareImage = findViewById(R.id.share);
        saveToGallery = findViewById(R.id.save);
        nickName = findViewById(R.id.nickname);
        signature = findViewById(R.id.signature);
        iconMore = findViewById(R.id.icon_more);
        shareViewStub = findViewById(R.id.share_view_stub);
        headerLayout = findViewById(R.id.header_layout);
        opreationView = findViewById(R.id.opreation_view);
        tagContainerLayout = findViewById(R.id.tag_content);
        publicLoadLayout = findViewById(R.id.public_load_layout);
        bottomOperationView = findViewById(R.id.bottom_opreation);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomOperationView.getLayoutParams();
        // The bottom bar sits above the navigation bar when one is reported, or 20dp above the
        // screen edge when the height is 0.
        layoutParams.bottomMargin = UIUtils.getNavigationBarHeight() == 0 ? UIUtils.dipToPx(20) : UIUtils.getNavigationBarHeight();
        bottomOperationView.setLayoutParams(layoutParams);
        publicLoadLayout.showLoading();
    }

    /**
     * The host activity must implement IActivityLifecycle or this cast throws. initArguments has
     * to run before initViewStatus and initEvent, because both read dataFrom.
     */
    @Override
    protected void onLoad() {
        lifecycle = (IActivityLifecycle) getActivity();
        initArguments();
        initViewStatus();
        initEvent();
    }

    /**
     * getArguments() is dereferenced without a check, so the fragment must be created with
     * arguments. getInt returns 0 for a missing key, which sends dataFrom and selectIndex down
     * their default paths.
     */
    private void initArguments() {
        dataFrom = getArguments().getInt("data.from");
        wowoId = getArguments().getString("session.id");
        selectIndex = getArguments().getInt("select.index");
        uniqueTrackId = getArguments().getString("track.id");
        scanMessage = getArguments().getString("scan.message");
        localPath = getArguments().getString("input.file.path");
    }

    /**
     * With dataFrom 2, the user card is centred, share and save are hidden, send is shown and the
     * header gets a tinted background. Any other value hides send and leaves the header
     * transparent.
     */
    private void initViewStatus() {
        if (dataFrom == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) opreationView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            opreationView.setLayoutParams(layoutParams);
            shareImage.setVisibility(View.GONE);
            saveToGallery.setVisibility(View.GONE);
            send.setVisibility(View.VISIBLE);
            headerLayout.setBackgroundResource(R.color.wowo_color_64000000);
        } else {
            send.setVisibility(View.GONE);
            headerLayout.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * The presenter is built before any listener, so the click handlers can call it. The image
     * load at the end is what starts recognition.
     */
    private void initEvent() {
        gestureUtils = new GestureUtils(this);
        precenter = new ImageRecognitionPrecenter(lifecycle, getContext(), tagContainerLayout);
        precenter.attachView(this);
        // Scan parameters reach the presenter only when dataFrom is 1.
        if (dataFrom == 1) {
            if (precenter != null) precenter.setScanParameter(uniqueTrackId, selectIndex, scanMessage);
        }

        saveToGallery.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Merge type 1 is save. The QR bitmap is decoded again on every click.
                if (precenter != null) precenter.mergeBitmap(1, previewBitmap, getQRBitmap());
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                precenter.mergeBitmap(0, previewBitmap, getQRBitmap());
            }
        });
        // previewBitmap is assigned only inside onSuccess, so a save or share before the load
        // finishes passes a null preview to mergeBitmap.
        ImageLoadUtils.loadImage(getContext(), previewImage, localPath, new ImageLoadUtils.ImageLoadListener() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) return;
                // Runs on the callback's thread before recognition, so the overlay rectangle
                // already matches the bitmap when face taps arrive.
                changgTagViewParams(bitmap);
                ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW, new Runnable() {
                    @Override
                    public void run() {
                        previewBitmap = bitmap;
                        precenter.recognitionImage(localPath, previewBitmap);
                    }
                });

            }

            @Override
            public void onFailure() {
                // A failed load removes the loading overlay so the screen does not stay blocked.
                loadFinish();
                Toaster.show("图片加载失败");
            }
        });
        moreUserListView.setOnItemClickListener(new MoreUserListView.OnItemClickListener() {
            @Override
            public void onErrorReported() {

            }

            @Override
            public void onTagItemClick(String trackId, UserTagBean bean) {
                userTagBean = bean;
                if (precenter != null) {
                    precenter.changeSelectUser(bean);
                }
                setUserView(bean);
            }

            @Override
            public void onDismiss() {

            }
        });
        iconMore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the list only when the presenter has supplied users, and passes "-1" as
                // the track id.
                if (!BaseTypeUtils.isListEmpty(currentList))
                    moreUserListView.showTagList("-1", currentList);
            }
        });

        opreationView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (userTagBean != null) {
                    // A screen feature from the presenter is sent only when the tagged user has no
                    // wowoId. Otherwise an empty string is passed along with the id.
                    String screenFeature = TextUtils.isEmpty(userTagBean.getWowoId()) ? precenter.getCurrentUserFeature() : "";
                    Router.getInstance()
                            .build("/WowoProfileLib/profile")
                            .withBoolean("user.info.wowo.full.screen", false)
                            .withBoolean("user.profile.from.image", true)
                            .withString("user.info.wowo.id", userTagBean.getWowoId())
                            .withString("user.info.wowo.screen.feature", screenFeature)
                            .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                            .navigation(getContext());
                }
            }
        });

        mBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (precenter != null) precenter.mergeBitmap(2, previewBitmap, getQRBitmap());
            }
        });
    }


    /**
     * 修改 tag 容器的大小
     *
     * @param bitmap 预览图
     */
    private void changgTagViewParams(Bitmap bitmap) {
        // Sizes the tag overlay to the bitmap and centres it inside previewImage. This relies on
        // previewImage already being laid out. For example, a 1080x1920 view and a 1080x1440
        // bitmap give topMargin (1920-1440)/2 = 240 and leftMargin 0. A bitmap larger than the
        // view yields negative margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagContainerLayout.getLayoutParams();

        layoutParams.width = bitmap.getWidth();
        layoutParams.height = bitmap.getHeight();

        layoutParams.topMargin = (previewImage.getHeight() - bitmap.getHeight()) / 2;
        layoutParams.leftMargin = (previewImage.getWidth() - bitmap.getWidth()) / 2;

        tagContainerLayout.setLayoutParams(layoutParams);

        // The rectangle mirrors the overlay's bounds in previewImage coordinates. onClickScreen
        // uses it to hit-test taps and shift them into bitmap coordinates. With the example above
        // it becomes (0, 240, 1080, 1680).
        previewBitmapRect.left = layoutParams.leftMargin;
        previewBitmapRect.right = layoutParams.leftMargin + bitmap.getWidth();
        previewBitmapRect.top = layoutParams.topMargin;
        previewBitmapRect.bottom = layoutParams.topMargin + bitmap.getHeight();


    }

    /**
     * A tap inside the bitmap area is shifted to bitmap-relative coordinates, so (500, 300) with
     * top 240 becomes (500, 60). The presenter then checks whether that point hits a face. A miss,
     * or any tap outside the area, toggles the bottom bar instead.
     */
    @Override
    public void onClickScreen(float x, float y) {
        if (precenter != null && previewBitmapRect.contains((int) x, (int) y)) {
            float newX = x - previewBitmapRect.left;
            float newY = y - previewBitmapRect.top;
            boolean isFace = precenter.changeFocus(newX, newY);
            if (!isFace) {
                changeBottonViewVisibility();
            }
        } else {
            changeBottonViewVisibility();
        }

    }

    @Override
    public void mergeBitmapSus(final int type, final Bitmap bitmap, final String path) {
        /**
         * 生成完长图片后 0：分享，1保存，2发送给朋友
         */
        MainThreadPoster.post2(new Runnable() {
            @Override
            public void run() {
                if (type == 0) {
                    showShareDialog(bitmap, path);
                } else if (type == 1) {
                    Toaster.show("保存成功");
                } else if (type == 2) {
                    sendToFriend(bitmap, path);
                }
            }
        });
    }


    @Override
    public void userFocusChange(int index, String trackId, List<UserTagBean> list) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) saveToGallery.getLayoutParams();
        if (BaseTypeUtils.isListEmpty(list)) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.rightMargin = 0;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            layoutParams.leftMargin = UIUtils.dipToPx(20);
            saveToGallery.setLayoutParams(layoutParams);
            opreationView.setVisibility(View.GONE);
            avatar.setImageDrawable(null);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.leftMargin = 0;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            layoutParams.rightMargin = UIUtils.dipToPx(85);
            saveToGallery.setLayoutParams(layoutParams);
            opreationView.setVisibility(View.VISIBLE);
            // getElementFromList guards an out-of-range index. An entry whose base user is null is
            // skipped, so the card keeps showing the previous user.
            if (BaseTypeUtils.getElementFromList(list, index) != null && !list.get(index).baseUserIsNull()) {
                setUserView(list.get(index));
            }
            // currentList is replaced only by a non-empty list. After an empty update it still
            // holds the last list shown.
            currentList = list;
            // The more-users icon appears only when there are at least two users to switch
            // between.
            if (BaseTypeUtils.getListSize(list) > 1) {
                iconMore.setVisibility(View.VISIBLE);
            } else {
                iconMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null bean hides the card. userTagBean is reassigned in both cases, so the profile click
     * sees null after a hide.
     */
    private void setUserView(UserTagBean bean) {
        if (bean == null) {
            opreationView.setVisibility(View.GONE);
        } else {
            ImageLoadUtils.loadImage(getContext(), avatar, bean.user.base.getPhotoUrl());
            nickName.setText(bean.user.base.nickName);
            signature.setText(bean.user.base.signature);
            signature.setVisibility(TextUtils.isEmpty(bean.user.base.signature) ? View.GONE : View.VISIBLE);
            // The cast assumes the card background is a GradientDrawable. mutate() keeps the
            // colour change off other views that share the same drawable state.
            GradientDrawable gradientDrawable = (GradientDrawable) opreationView.getBackground();
            gradientDrawable.mutate();
            boolean isSignUp = false;
            // isSignUp is true only when ext data exists and isReg is 1. A registered user with
            // gender 1 gets the first colour and any other registered user the second. An
            // unregistered user, or one without ext data, gets the third.
            if (!bean.extUserIsNull()) {
                if (bean.user.ext.isReg == 1) isSignUp = true;
                else isSignUp = false;
            }
            gradientDrawable.setColor(
                    isSignUp ? (bean.user.base.getGender() == 1 ? 0xff13c8f0 : 0xffff76c6)
                            :
                            0xff83f2f6);

        }
        userTagBean = bean;

    }

    /**
     * inSampleSize 2 halves the width and height, so the decoded QR image has a quarter of the
     * pixels. A new bitmap is decoded on every call.
     */
    private Bitmap getQRBitmap() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), R.drawable.icon_qr_code, options);
    }


    /**
     * This is not an override, so the host activity has to call it. Events are dropped until
     * onLoad creates gestureUtils.
     */
    public void onTouchEvent(MotionEvent event) {
        if (gestureUtils != null) gestureUtils.onTouchEvent(event);
    }

    /**
     * Only onClickScreen reacts to gestures; the zoom, double-tap, up and detector callbacks are
     * left empty.
     */
    @Override
    public void onZoom(MotionEvent preEv, MotionEvent curEv) {

    }

    @Override
    public void onDoubleTap(MotionEvent e) {

    }

    @Override
    public void onGestureUp(GestureUtils.GestureMode gestureMode, boolean isTap, float slop) {

    }

    @Override
    public void onGestureDetector(GestureUtils.GestureMode gestureMode, float scale) {

    }

    /**
     * Called by the presenter, after an image load fails and after a send. Besides switching to
     * content, it hides the overlay entirely.
     */
    @Override
    public void loadFinish() {
        if (publicLoadLayout != null) {
            publicLoadLayout.showContent();
            publicLoadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 改变底部view显示状态
     */
    private void changeBottonViewVisibility() {
        // weakView sets INVISIBLE immediately, so the next tap sees a non-VISIBLE bar and shows it
        // again. Taps therefore alternate reliably even while an animation is running.
        if (bottomOperationView.getVisibility() == View.VISIBLE) {
            weakView(bottomOperationView);
        } else {
            strongView(bottomOperationView);
        }
    }

    /**
     * 初始化分享 view
     */
    private void showShareDialog(Bitmap bitmap, String path) {
        // A ViewStub can be inflated only once, so the inflated view is cached and reused on later
        // shares.
        if (shareView == null) {
            shareView = (AlbumShareView) shareViewStub.inflate();
        }
        shareView.setVisibility(View.VISIBLE);
        shareView.setShareBitmap(bitmap, path);
    }


    /**
     * 发送给朋友
     */
    private void sendToFriend(final Bitmap bitmap, final String path) {
        // Without a session wowoId, only a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(wowoId)) {
            Toaster.show("为获取到用户信息");
        } else {
            /** 发送 **/
            publicLoadLayout.showLoading();
            ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW, new Runnable() {
                @Override
                public void run() {
                    // When the merge produced no file path, the bitmap is first written to a newly
                    // generated photo path so SendImageTask has a file to send.
                    String localPath = path;
                    if (TextUtils.isEmpty(localPath)) {
                        localPath = LocalPathUtil.generatePhotoPath();
                        FileUtil.saveBitmap(bitmap, localPath);
                    }
                    // The toast and navigation are posted right after the task is handed to
                    // ThreadUtils, without waiting for it to finish.
                    ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW, new SendImageTask(wowoId, localPath));
                    WowoMainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have closed while the file was written, so the UI
                            // is touched and chat is opened only while it is still alive.
                            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                Toaster.show("发送成功");
                                loadFinish();
                                Router.getInstance()
                                        .build("/chat/twomanchat")
                                        .withString("chat.session.id", wowoId)
                                        .navigation();
                            }
                        }
                    });
                }
            });
        }
    }

    //////////////////////////////////对View的一些操作///////////////////////////
    private void weakView(View v) {
        // Fades alpha from 1 to 0 while scaling height from 1 to 0 around the view's bottom edge,
        // over 150ms. The visibility change takes effect at once and the animation plays over it.
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(150);
        v.startAnimation(alphaAnimation);
        animationSet.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(150);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(scaleAnimation);
        v.startAnimation(animationSet);
        v.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of weakView: fades in and grows the height from the bottom edge over 150ms, with the
     * view made visible immediately.
     */
    private void strongView(View v) {
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(150);
        v.startAnimation(alphaAnimation);
        animationSet.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(150);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(scaleAnimation);
        v.startAnimation(animationSet);
        v.setVisibility(View.VISIBLE);
    }

    ////////////////////////////////////////////end///////////////////////////////

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into views that
        // are being torn down.
        if (precenter != null) precenter.detachView();
        super.onDestroy();
    }

}
