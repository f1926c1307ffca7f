/*
 * Screen that plays back a recorded moment on a SurfaceView and acts as the view half of a
 * presenter pair. It builds its views, wires click listeners, then creates a MomentPresenter with
 * itself and hands it the launch intent. From then on the presenter drives the screen through the
 * MomentInterface.View callbacks (user info, tags, comment text, share dialog, progress), and
 * every click is forwarded to the presenter by view id. Lifecycle events are passed on to the
 * presenter and to the like animation. Progress updates arm a one-time like animation that runs on
 * a posted Runnable, guarded by the destroyed flag.
 */
package com.talvetra.wowo.moment;

import android.animation.Animator;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.view.story.StoryShareView;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.List;

import unnamed.LoadingDialog;
import unnamed.MomentInterface;
import unnamed.MomentPresenter;
import unnamed.AppUtils;
import unnamed.PostHandler;
import unnamed.NotNull;
import android.support.annotation.Nullable;
import unnamed.Route;
import unnamed.Router;
import unnamed.LogUtils;
import unnamed.ProcessInfo;

/**
 * Registered with Router under this path, so other screens open it by path instead of by class.
 */
@Route(path = "/playback/moment")
public class MomentActivity extends BaseActivity implements MomentInterface.View, View.OnClickListener {
    /**
     * Stays null until the first showShareView call inflates the stub, and is then reused by
     * making it visible again.
     */
    private StoryShareView storyShareView;
    private ViewStub shareViewStub;
    private SurfaceView surfaceView;

    private TextView commentInput;

    // like effect
    private ViewStub likeUserStub;
    /**
     * Layout inflated from likeUserStub on the first like; it holds the Lottie view.
     */
    private FrameLayout likeUserLayout;
    /**
     * Built once by showLikeAnimation; later likes replay this same instance, and the lifecycle
     * methods pause, resume or cancel it only once it exists.
     */
    private LottieAnimationView likeAnimationView;

    // target user
    private View targetUserLayout;
    private ImageView targetUserAvatar;
    private TextView targetUserName;
    private ViewStub scanUserTagsStub;
    // current user
    private ImageView currentUserTagAvatar;
    private TextView currentUserTagContent;

    private MomentInterface.Presenter presenter;

    /**
     * The one loading dialog, reused while it is showing so that repeated share messages update it
     * instead of stacking new dialogs.
     */
    private LoadingDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or every lookup finds nothing; views come
        // before listeners because initListeners uses targetUserAvatar and commentInput; the
        // presenter comes last so any callback it makes during onCreate finds the fields already
        // set.
        setContentView(R.layout.layout_moment);
        initViews();
        initListeners();
        initPresenter();
        destroyed = false;
    }

    private void initViews() {
        commentInput = (TextView) DisplayUtils.findViewById(this, R.id.edit_comment);
        likeUserStub = (ViewStub) DisplayUtils.findViewById(this, R.id.like_user_layout);
        shareViewStub = (ViewStub) DisplayUtils.findViewById(this, R.id.share_view_stub);
        surfaceView = (SurfaceView) DisplayUtils.findViewById(this, R.id.video_surface);
        targetUserLayout = DisplayUtils.findViewById(this, R.id.target_user_layout);
        targetUserAvatar = (ImageView) DisplayUtils.findViewById(this, R.id.target_user_avatar);
        targetUserName = (TextView) DisplayUtils.findViewById(this, R.id.target_user_name);
        currentUserTagAvatar = (ImageView) DisplayUtils.findViewById(this, R.id.current_user_tag_avatar);
        currentUserTagContent = (TextView) DisplayUtils.findViewById(this, R.id.current_user_tag_content);
        scanUserTagsStub = (ViewStub) DisplayUtils.findViewById(this, R.id.scan_user_tags);
    }

    private void initListeners() {
        DisplayUtils.findViewById(this, R.id.btn_close).setOnClickListener(this);
        DisplayUtils.findViewById(this, R.id.btn_save).setOnClickListener(this);
        DisplayUtils.findViewById(this, R.id.btn_share).setOnClickListener(this);
        targetUserAvatar.setOnClickListener(this);
        currentUserTagAvatar.setOnClickListener(this);
        commentInput.setOnClickListener(this);
    }

    /**
     * The presenter gets this activity as its view and reads its own arguments from the launch
     * intent.
     */
    private void initPresenter() {
        presenter = new MomentPresenter(this);
        presenter.onCreate(getIntent());
    }

    @Override
    public void updateTargetUserInfo(UserBaseBean heroUserInfo) {
        // A null user hides the whole target block instead of leaving stale or empty avatar and
        // name.
        if (heroUserInfo == null) {
            targetUserLayout.setVisibility(View.GONE);
            return;
        }
        targetUserLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadUrl(AppUtils.getAppContext(), targetUserAvatar, heroUserInfo.getPhotoUrl());
        targetUserName.setText(heroUserInfo.getNickName());
    }


    @Override
    public void updateTargetUserTags(@Nullable List<? extends TagBean> tagResult) {
        // The tag list itself is not passed on: it only decides whether the presenter is given the
        // stub to fill, and nothing happens when ValueUtils reports it empty.
        if (ValueUtils.isEmpty(tagResult))
            return;
        if (presenter != null) {
            presenter.setTargetUserTags(scanUserTagsStub);
        }
    }

    @Override
    public void updateCurrentUserTag(@android.support.annotation.NonNull SpannableStringBuilder content) {
        // The avatar comes from the current user's head photo, turned into its small-image URL
        // before loading.
        String avatarUrl = WowoUtils.toSmallImageUrl(WowoUtils.getHeadPhotoUrl());
        ImageLoader.loadUrl(AppUtils.getAppContext(), currentUserTagAvatar, avatarUrl);
        currentUserTagContent.setText(content);
    }

    @NotNull
    @Override
    public ProcessInfo getProcessInfo() {
        ProcessInfo processInfo = new ProcessInfo();
        processInfo.setRatioX(0.5f);
        processInfo.setRatioY(0.5f);
        // Before layout a View reports 0 width and height, so called too early this describes a
        // 0x0 surface; the 0.5 ratios give the centre point.
        processInfo.setWidth(surfaceView.getWidth());
        processInfo.setHeight(surfaceView.getHeight());
        return processInfo;
    }

    @Override
    public void updateEditComment(@NotNull String comment) {
        commentInput.setText(comment);
    }


    @Override
    public void showShareDialog(@android.support.annotation.NonNull String msg) {
        // A new dialog is made only when none is showing; in every case the message is then set,
        // so a second call while the dialog is up just replaces its text.
        if (tipDialog == null || !tipDialog.isShowing()) {
            tipDialog = new LoadingDialog(this, msg);
            showDialog(tipDialog);
        }
        tipDialog.setMessage(msg);
    }

    @Override
    public void closeShareDialog() {
        dismissDialog();
    }

    @Override
    public void openUserProfile(String uid) {
        // TextUtils.isEmpty is true for both null and "", so no navigation happens without an id.
        if (TextUtils.isEmpty(uid))
            return;
        Router.getInstance().build("/WowoProfileLib/profile")
                .withString("user.info.wowo.id", uid)
                .withTransition(R.anim.activity_arote, R.anim.activity_arote).navigation(context);
    }

    @NotNull
    @Override
    public String getInputText() {
        return commentInput.getText().toString();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // likeAnimationView is null until the first like has played, hence the guard here and in
        // onPause and onDestroy.
        if (likeAnimationView != null) {
            likeAnimationView.resumeAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
        if (likeAnimationView != null) {
            likeAnimationView.pauseAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the presenter is torn down, so a likeRunnable still queued on PostHandler
        // sees it and does nothing.
        destroyed = true;
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (likeAnimationView != null) {
            likeAnimationView.cancelAnimation();
        }
    }

    private void showLikeAnimation(float startX, float startY) {
        // The stub is inflated only once, because a ViewStub is removed from its parent when
        // inflated and cannot be inflated again.
        if (likeUserStub == null)
            return;
        if (likeUserLayout == null)
            likeUserLayout = (FrameLayout) likeUserStub.inflate();
        likeUserLayout.setVisibility(View.VISIBLE);
        // After the first play the existing view is restarted from the beginning instead of adding
        // another one to the layout.
        if (likeAnimationView != null) {
            likeAnimationView.cancelAnimation();
            likeAnimationView.playAnimation();
            return;
        }
        // The translation is measured from the screen centre, since the view fills the layout. For
        // example, with a 1080-pixel-wide screen, startX 540 gives 540 - 540 = 0 and the animation
        // stays centred, which is what likeRunnable asks for.
        int transX = (int) (startX - DisplayUtils.getScreenWidth() / 2);
        int transY = (int) (startY - DisplayUtils.getScreenHeight() / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        likeAnimationView = new LottieAnimationView(likeUserLayout.getContext());
        likeAnimationView.setTranslationX(transX);
        likeAnimationView.setTranslationY(transY);
        // The animation and its images are loaded from the app's assets: like.json and the images
        // folder.
        likeAnimationView.setAnimation("like.json");
        likeAnimationView.setImageAssetsFolder("images");
        likeAnimationView.loop(false);
        likeAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.logDebug("onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.logDebug("onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.logDebug("onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.logDebug("onAnimationRepeat");
            }
        });
        likeUserLayout.addView(likeAnimationView, params);
        likeAnimationView.playAnimation();
    }

    /**
     * False from onCreate and true from onDestroy; it is read only by likeRunnable.
     */
    private boolean destroyed = false;

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent is notified of every click before the presenter handles it.
        VdsAgent.onClick(this, v);
        if (presenter != null) {
            presenter.onClick(v.getId());
        }
    }

    @Override
    public void showShareView() {
        if (shareViewStub == null)
            return;
        // The first call inflates the share view from its stub, and later calls only make it
        // visible again; the presenter's share callback is set again each time.
        if (storyShareView == null) {
            storyShareView = (StoryShareView) shareViewStub.inflate();
        } else {
            storyShareView.setVisibility(View.VISIBLE);
        }
        if (presenter != null) {
            presenter.setShareCallback(storyShareView);
        }
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @Override
    public void updateProgress(long progress) {
        if (presenter == null)
            return;
        // The presenter's type selects the progress handler: 0 arms the like animation, 1 goes to
        // onPlaybackTick, and any other value is ignored.
        switch (presenter.getType()) {
            case 0:
                scheduleLike(progress);
                break;
            case 1:
                onPlaybackTick(progress);
                break;
            default:
                break;
        }
    }

    private void onPlaybackTick(long progress) {
    }

    /**
     * -1 means no like has fired in the current playback; otherwise it holds the progress at which
     * the like fired.
     */
    private long lastLikeTime = -1;

    // posts the like animation once, after playback passes one second
    private void scheduleLike(long progress) {
        // For example, with updates at 980 and 1010, the first is below 1000 and the second sets
        // lastLikeTime to 1010 and posts the like; a later 2000 sees lastLikeTime no longer -1 and
        // does nothing until onPlaybackEnd resets it.
        if (progress >= 1000 && lastLikeTime == -1) {
            lastLikeTime = progress;
            PostHandler.post(likeRunnable);
        }
    }

    @Override
    public void onPlaybackEnd() {
        // Clearing the marker lets the next playback fire the like once again.
        lastLikeTime = -1;
    }

    final Runnable likeRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable may run after the activity is finished, and then it must not inflate or
            // animate views.
            if (destroyed)
                return;
            showLikeAnimation(DisplayUtils.getScreenWidth() / 2, DisplayUtils.getScreenHeight() / 2);
        }
    };
}
