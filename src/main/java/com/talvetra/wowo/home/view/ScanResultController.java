/*
 * Drives the result overlay of the face scan screen. It takes scan items and per-face tag maps
 * through the FaceTagView methods, picks the first candidate user for the current face key, and
 * shows that user's tags and operating bar, plays their music on the shared VodPlayer and loads
 * their mood mask. A type 1 scan item sets the face key, a type 2 item adds the feature string and
 * refreshes the result, and a type 0 item tears the result down. The fields currentKey, scanId,
 * currentUser and lastBase are shared by these paths and decide whether late callbacks still
 * apply. Likes, notes and selections go out as TagListEvents on EventPublisher, and the lifecycle
 * methods pause or release the player, presenter and like animations.
 */
package com.talvetra.wowo.home.view;

import android.animation.Animator;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.tag.TagAdapter;
import com.talvetra.framework.tag.TagListController;
import com.talvetra.framework.utils.PopAddTagsUtils;
import com.talvetra.framework.view.MoreUserListView;
import com.talvetra.wowo.R;
import com.talvetra.wowo.ar.ArCallback;
import com.talvetra.wowo.ar.ArController;
import com.talvetra.wowo.bgm.MoodMaskLoader;
import com.talvetra.wowo.home.HomeHelper;
import com.talvetra.wowo.view.scan.ScanMode;
import com.talvetra.wowo.view.scan.ScanOperatingView;
import com.talvetra.wowo.wowoplayerlib.VodPlayer;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.ViewStubUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.dorviria.mcamera.mask.MaskModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppUtils;
import unnamed.EventPublisher;
import unnamed.FaceTagView;
import unnamed.HistoryManager;
import unnamed.JsonBuilder;
import unnamed.LogUtils;
import unnamed.MaskScanView;
import unnamed.PreferenceHelper;
import unnamed.Router;
import unnamed.ScanEvent;
import unnamed.ScanFacePresenter;
import unnamed.ScanItem;
import unnamed.SoundPlayer;
import unnamed.TagListEvent;
import unnamed.ThreadUtils;
import unnamed.VoteRequest;

/**
 * 人脸识别结果view
 */
public class ScanResultController extends BasePresenter implements FaceTagView, View.OnClickListener, ArCallback {
    /**
     * Also used as the key of the delayed hide task in showLikeAnimation, so clearLikeAnimation
     * can cancel that task by the same key.
     */
    private static final String LOG_TAG = "ScanResultController";

    private BaseActivity activity;
    private ScanFacePresenter presenter;
    private ScanOperatingView operatingView;
    private MoreUserListView userListView;
    private FrameLayout likeLayer;
    private MaskScanView scanCallback;
    private View sendBugView;
    /**
     * Base of the user last passed to updateBase, used to decide whether music or mood must
     * restart; nulled on a new face key, on a face loss and in resetState, so the next bind always
     * restarts both.
     */
    private UserBaseBean lastBase;
    // 记录最后操作的id，注意，不一定和currentUser.getWowoId()是一样的
    private String scanId;
    /**
     * Title of the latest type 1 scan item and the key into userTagsMap; callbacks from the tag
     * panel and the user list are ignored unless their id equals it.
     */
    private String currentKey;
    private HomeHelper homeHelper;
    /**
     * Candidate users for the current key, taken from userTagsMap in loadTags and cleared on each
     * new key; the position 3 button opens the list only when it is not empty.
     */
    private List<UserTagBean> pendingTags = new ArrayList<>();

    private boolean debugMode;
    /**
     * When false, bindUser returns before binding anything.
     */
    private boolean autoPlayEnabled = true;
    private ViewStub likeStub;

    /**
     * Set by onPause and cleared by onResume; playMusic does nothing while it is set.
     */
    private boolean paused;
    /**
     * True from the start of a like animation until its end or cancel; showLikeAnimation ignores
     * calls while it is set.
     */
    private boolean likeAnimating;
    private ArController arController;

    /**
     * Set from setLoading; while false, refreshResult returns early, updateBase is skipped in
     * bindUser, and loaded masks are not handed to the scan callback.
     */
    private boolean visibleToUser = true;
    private boolean suppressed = false; // 是否被拦截操作
    // 底部操作view
    private View recordLayout;
    /**
     * Subtitle of the type 2 item for the current key; it is passed to the tag panel and the
     * profile page, and an empty value for an unsigned user hides the operating bar.
     */
    private String screenFeature;
    /**
     * True after a type 1 or type 2 item and false after type 0; double-tap likes and the like
     * animation from the like button run only while it is true.
     */
    private boolean scanActive;
    /**
     * True while the last scan item had type 0, so showFaceTags drops maps that arrive after the
     * face is gone.
     */
    private boolean scanStopped;
    /**
     * Set on each new face key and cleared by resetState(true); showFaceTags accepts a map only
     * while it is set.
     */
    private AtomicBoolean shouldRefreshTags = new AtomicBoolean(true);
    private static final String MOOD_TIPS_KEY = "scan_mood_tips";

    /**
     * Latest map from face key to candidate users; set to null on a type 0 item, so every reader
     * goes through ValueUtils.containsKey first.
     */
    private Map<String, List<UserTagBean>> userTagsMap;
    /**
     * The user last made current by showTempWowoId; most checks compare incoming ids against it.
     */
    private UserTagBean currentUser;

    private TagListController tagView;
    private static final String MUSIC_SILENT_KEY = "scan_music_silent";
    /**
     * Toggled by the voice switch and reapplied to the player after every load in playMusic.
     */
    private AtomicBoolean muted = new AtomicBoolean(false);
    private PopAddTagsUtils tagPanel;
    private ViewStub tagsStub;
    private ImageView voiceSwitch;
    private ViewStub moodTipsStub;
    private View moodTipsView;

    public ScanResultController(PresenterHost host, BaseActivity activity,
                                View parent, MaskScanView callback, boolean debug,
                                @NonNull ArController arController) {
        super(host);
        this.debugMode = debug;
        this.scanCallback = callback;
        this.arController = arController;

        // init must run first, since bindViews reads the activity that init assigns and
        // bindListeners attaches listeners to the views bindViews looked up.
        init(host, activity, debug);
        bindViews();
        bindListeners();
    }

    private void init(PresenterHost host, BaseActivity act, boolean debug) {
        this.activity = act;
        this.userTagsMap = new HashMap<>();
        // The presenter is given this controller as its FaceTagView.
        this.presenter = new ScanFacePresenter(host, debug);
        this.presenter.attachView(this);
        this.likeAnimating = false;
    }

    private void bindViews() {
        operatingView = activity.findCachedViewById(R.id.scan_operating);
        userListView = activity.findCachedViewById(R.id.more_user_list);
        voiceSwitch = activity.findViewById(R.id.voice_switch);
        likeStub = activity.findCachedViewById(R.id.like_user_layout);
        moodTipsStub = activity.findCachedViewById(R.id.scan_mood_tips);
        tagsStub = activity.findViewById(R.id.scan_user_tags);
        recordLayout = activity.findCachedViewById(R.id.wowo_record_layout);
        // The bug report button is only looked up in debug mode; everywhere else sendBugView is
        // null-checked.
        if (debugMode) {
            sendBugView = activity.findCachedViewById(R.id.send_bug_message);
            sendBugView.setOnClickListener(this);
        }
    }

    private void bindListeners() {
        // Registers this controller as an ArCallback of the AR controller.
        if (arController != null) arController.addCallback(this);

        tagPanel = new PopAddTagsUtils(activity);
        // Tags sent from the edit panel are shown only when the panel's wowoId still equals
        // currentKey.
        tagPanel.setSendTagListener(new PopAddTagsUtils.OnPopListener() {
            @Override
            public void onSendTagListener(String wowoId, String targetWowoId, List<TagBean> tags) {
                if (TextUtils.equals(wowoId, currentKey) && tagView != null) {
                    tagView.showTags(currentKey, tags);
                }
                // The note moment (type 2) is posted even when the key no longer matches.
                postMoment(2, tags);
            }

            @Override
            public void updateUserInfo(String wowoId, UserTagBean user) {
                if (TextUtils.equals(wowoId, currentKey) && user != null && !user.baseUserIsNull()) {
                    showTempWowoId(user);
                }
            }

            @Override
            public void onShowOrHide(boolean visible) {

            }
        });
        // Each outcome of the user list restores the tab bar and, once homeHelper exists, the
        // record panel.
        userListView.setOnItemClickListener(new MoreUserListView.OnUserListListener() {
            @Override
            public void onTagItemClick(String wowoId, UserTagBean user) {
                if (homeHelper != null) {
                    homeHelper.setPanelVisible(true, recordLayout, arController.getArState());
                }
                scanCallback.setTabBarVisible(true);
                if (TextUtils.equals(wowoId, currentKey) && user != null && !user.baseUserIsNull()) {
                    // Picking a candidate records the chosen id against the face key before
                    // switching the shown user to it.
                    presenter.updateScanHistory(user.user.base.getWowoId(), currentKey);
                    showTempWowoId(user);
                }
            }

            @Override
            public void onErrorReported() {
                scanCallback.setTabBarVisible(true);
                if (sendBugView != null) sendBugView.setVisibility(View.GONE);
                voiceSwitch.setVisibility(View.GONE);
                operatingView.setVisibility(View.GONE);
                if (homeHelper != null) {
                    homeHelper.setPanelVisible(true, recordLayout, arController.getArState());
                }
            }

            @Override
            public void onDismiss() {
                scanCallback.setTabBarVisible(true);
                if (homeHelper != null) {
                    homeHelper.setPanelVisible(true, recordLayout, arController.getArState());
                }
            }
        });

        tagView = new TagListController(activity, tagsStub);
        tagView.setTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(TagBean tag) {
                // Opens the profile of the tag's writer; tags without writer info do nothing.
                if (tag != null && tag.getWriteUserInfo() != null && tag.getWriteUserInfo().base != null) {
                    Router.newRequest().to("/WowoProfileLib/profile")
                            .withBoolean("user.info.wowo.full.screen", true)
                            .withBoolean("user.profile.from.home", false)
                            .withString("user.info.wowo.id", tag.getWriteUserInfo().base.getWowoId())
                            .withTransition(R.anim.activity_arote, 0)
                            .start(activity);
                }
            }

            @Override
            public void onCleared() {
                if (currentUser != null && scanCallback != null) {
                    Router.newRequest().to("/WowoProfileLib/profile")
                            .withBoolean("user.info.wowo.full.screen", true)
                            .withBoolean("user.profile.from.home", true)
                            .withString("user.info.wowo.id", currentUser.getWowoId())
                            .withTransition(R.anim.activity_arote, 0)
                            .start(activity);
                }
            }
        });

        operatingView.setOnScanOperatingViewClick(new ScanOperatingView.OnOperatingClickListener() {
            @Override
            public void onClick(WowoUserBean wowoUserBean, int position) {
                // Buttons are told apart by position: 0 opens the profile with the screen feature,
                // 1 likes, 2 opens the tag editor, 3 opens the candidate list, 4 applies the
                // user's mood and music.
                if (wowoUserBean == null || wowoUserBean.base == null) {
                    return;
                }

                if (position == 0) {
                    Router.newRequest().to("/WowoProfileLib/profile")
                            .withBoolean("user.info.wowo.full.screen", true)
                            .withBoolean("user.profile.from.home", true)
                            .withString("user.info.wowo.id", wowoUserBean.base.getWowoId())
                            .withString("user.info.wowo.screen.feature", screenFeature)
                            .withTransition(R.anim.activity_arote, 0)
                            .start(activity);
                } else if (position == 1) {
                    if (presenter != null) {
                        presenter.onLikeResult(wowoUserBean.base.getWowoId(), false);
                        postMoment(1, null);
                        // The screen centre is passed, so both offsets in showLikeAnimation come
                        // out as 0 and the animation plays without any shift.
                        if (scanActive) {
                            showLikeAnimation(DisplayUtils.getScreenWidth() / 2, DisplayUtils.getScreenHeight() / 2);
                        }
                    }
                } else if (position == 2) {
                    if (tagPanel != null) {
                        tagPanel.setExistWithAnim(true);
                        tagPanel.showEditLayout(
                                currentKey, wowoUserBean.base.wowoId, wowoUserBean.base.nickName);
                    }
                } else if (position == 3) {
                    // With no candidates for this face the list is not opened.
                    if (ValueUtils.isEmpty(pendingTags)) {
                        return;
                    }

                    // The record panel and tab bar are hidden while the list is shown; handleBack
                    // and the list's own callbacks show them again.
                    if (homeHelper != null) {
                        homeHelper.setPanelVisible(false, recordLayout, arController.getArState());
                    }
                    scanCallback.setTabBarVisible(false);
                    userListView.showTagList(currentKey, pendingTags);
                } else if (position == 4) {
                    // Music is paused before the mood id and music URL go to the scan callback,
                    // then a normal-mode ScanEvent is posted.
                    VodPlayer.getInstance().pause();
                    scanCallback.onScanResult(wowoUserBean.base.moodId, wowoUserBean.base.musicUrl);
                    EventPublisher.post(new ScanEvent(ScanMode.NORMAL));
                }
            }
        });
        voiceSwitch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The new state is applied to the player, the icon and the MUSIC_SILENT_KEY
                // preference together.
                if (!muted.get()) {
                    muted.set(true);
                    VodPlayer.getInstance().setMuted(true);
                    voiceSwitch.setImageResource(R.drawable.icon_voice_off);
                    PreferenceHelper.putDefaultBoolean(MUSIC_SILENT_KEY, true);
                } else {
                    muted.set(false);
                    VodPlayer.getInstance().setMuted(false);
                    voiceSwitch.setImageResource(R.drawable.icon_voice_on);
                    PreferenceHelper.putDefaultBoolean(MUSIC_SILENT_KEY, false);
                }
            }
        });
        // A saved mute is restored by replaying one click on the switch, which starts from the
        // unmuted state and so turns mute on and updates the icon.
        if (PreferenceHelper.getDefaultBoolean(MUSIC_SILENT_KEY, false)) {
            voiceSwitch.performClick();
        }
    }

    /**
     * Turning auto play off also clears the shown result through resetState(false).
     */
    public void setAutoPlay(boolean enabled) {
        autoPlayEnabled = enabled;
        if (!enabled) {
            resetState(false);
        }
    }

    /**
     * Forgets the shown user, feature and last base, hides the tags, voice switch and operating
     * bar, and resets the player.
     */
    public void resetState(boolean full) {
        screenFeature = null;
        currentUser = null;
        lastBase = null;
        // OR-ing means full can only turn visibility on: false | true gives true, while true |
        // false keeps true.
        visibleToUser = visibleToUser | full;
        voiceSwitch.setVisibility(View.GONE);
        if (tagView != null) {
            tagView.setContainerVisible(false);
        }
        operatingView.setVisibility(View.GONE);
        VodPlayer.getInstance().reset();
        if (full) {
            // After a full reset no tag map is taken until the next type 1 item sets this again.
            shouldRefreshTags.set(false);
        }
    }

    /**
     * While suppressed, refreshResult returns before changing anything; onPause clears it.
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public void openProfile(String wowoId) {
        // Opens only when wowoId is the current face key, the tag map still has that key and a
        // user is shown; the page opens with no transition animation.
        if (currentUser != null
                && TextUtils.equals(wowoId, currentKey)
                && ValueUtils.containsKey(userTagsMap, currentKey)
                && currentUser != null
                && scanCallback != null) {

            Router.newRequest().to("/WowoProfileLib/profile")
                    .withBoolean("user.info.wowo.full.screen", true)
                    .withBoolean("user.profile.from.home", true)
                    .withString("user.info.wowo.id", currentUser.getWowoId())
                    .withTransition(0, 0)
                    .start(activity);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is handed to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.send_bug_message) {
            if (presenter != null) {
                presenter.showFeedbackDialog(activity);
            }
        }
    }

    @Override
    public void onResume() {
        // Only lifts the pause flag so later playMusic calls work; it does not restart music
        // itself.
        paused = false;
        super.onResume();
    }

    @Override
    public void setLoading(boolean loading) {
        // The flag becomes visibleToUser. When true and a user for the current key has an id or a
        // feature, the overlay is shown and the mood mask replayed, and the voice switch and tags
        // appear only if the user has tags; any other case hides everything and resets the player.
        visibleToUser = loading;
        if (loading && currentUser != null && ValueUtils.containsKey(userTagsMap, currentKey)
                && (!TextUtils.isEmpty(currentUser.getWowoId()) || !TextUtils.isEmpty(screenFeature))) {
            if (!ValueUtils.isEmpty(currentUser.tags)) {
                voiceSwitch.setVisibility(View.VISIBLE);
                if (tagView != null) {
                    tagView.setContainerVisible(true);
                }
            }
            operatingView.setVisibility(View.VISIBLE);
            playMood(currentUser.user.base.moodId, currentKey, currentUser.getWowoId(), currentUser.user.base.getNickName());
        } else {
            if (tagView != null) {
                tagView.setContainerVisible(false);
            }
            voiceSwitch.setVisibility(View.GONE);
            operatingView.setVisibility(View.GONE);
            operatingView.stopMusicAnimation();
            VodPlayer.getInstance().reset();
        }
        if (scanCallback != null) {
            // Swipe gestures follow the same flag as the result's visibility.
            scanCallback.setGestureEnabled(loading);
        }
    }

    /**
     * A double-tap like counts only during an active scan and plays the animation at the tap
     * point.
     */
    public void onLikeTap(MotionEvent event) {
        if (!scanActive) {
            return;
        }

        if (presenter != null && currentUser != null && !currentUser.baseUserIsNull() && presenter != null) {
            presenter.onLikeResult(currentUser.getWowoId(), true);
            postMoment(1, null);
            showLikeAnimation(event.getX(), event.getY());
        }
    }

    @Override
    public void showUserTag(UserTagBean user) {
        // Updated data is taken only for the same id as the shown user, so a reply for an earlier
        // face is dropped.
        if (user != null && !user.baseUserIsNull()
                && currentUser != null && !currentUser.baseUserIsNull()
                && TextUtils.equals(user.getWowoId(), currentUser.getWowoId())) {
            showTempWowoId(user);
        }
    }

    /**
     * Tells the scan page of a like (type 1) or a note (type 2, with the person's tags) on the
     * shown person; a recording takes it as its moment.
     */
    private void postMoment(int type, List<TagBean> tags) {
        TagListEvent event = new TagListEvent();
        event.setTypeAndTag(type, currentUser);
        event.tags = tags;
        // The moment carries the wall-clock time in milliseconds at which it was posted.
        event.timestamp = System.currentTimeMillis();
        EventPublisher.post(event);
    }

    /**
     * The like layer is inflated from its stub once; each like adds a fresh Lottie view to it.
     */
    private void showLikeAnimation(float x, float y) {
        if (likeAnimating) {
            return;
        }

        if (likeStub == null) {
            return;
        }

        if (likeLayer == null) {
            likeLayer = (FrameLayout) likeStub.inflate();
        }
        likeLayer.setVisibility(View.VISIBLE);

        // 这里需要做手势坐标转换 和 实际like动画view的平移
        int distanceX = (int) (x - DisplayUtils.getScreenWidth() / 2);
        // Example: on a 1080x1920 screen a tap at (800, 400) gives offsets 800-540 = 260 and
        // 400-960 = -560, and the full-screen view is shifted by them so it plays around the tap.
        int distanceY = (int) (y - DisplayUtils.getScreenHeight() / 2);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final LottieAnimationView anim = new LottieAnimationView(likeLayer.getContext());
        anim.setTranslationX(distanceX);
        anim.setTranslationY(distanceY);
        anim.setAnimation("like.json");
        anim.setImageAssetsFolder("images");
        anim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.logDebug("onAnimationStart");
                // The busy flag is set when playback actually starts, not when this method is
                // called.
                likeAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.logDebug("onAnimationEnd");
                likeAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.logDebug("onAnimationCancel");
                likeAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.logDebug("onAnimationRepeat");
            }
        });


        // Five seconds later this view is removed and the layer hidden; the task is keyed by
        // LOG_TAG so clearLikeAnimation can cancel it.
        ThreadUtils.postDelayed(LOG_TAG, new Runnable() {
            @Override
            public void run() {
                if (likeLayer == null || anim == null) {
                    return;
                }
                likeLayer.removeView(anim);
                likeLayer.setVisibility(View.GONE);
            }
        }, 5000L);

        likeLayer.addView(anim, lp);
        anim.playAnimation();

    }

    /**
     * Cancels pending hide tasks and removes every animation view at once; called from onDestroy.
     */
    private void clearLikeAnimation() {
        ThreadUtils.cancel(LOG_TAG);
        if (likeLayer != null) {
            likeLayer.removeAllViews();
            likeLayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFaceDataReceived(ScanItem scanItem) {
        // Item types: 0 means the face is gone, 1 brings a new face key in its title, 2 brings the
        // feature in its subtitle for the key in its title. The type is also passed on as is to
        // the scan callback.
        int visible = scanItem.getType();
        scanStopped = visible == 0;
        if (scanItem.getType() == 0) {
            scanActive = false;
            if (tagView != null) {
                tagView.setContainerVisible(false);
            }
            if (sendBugView != null) sendBugView.setVisibility(View.GONE);
            if (operatingView != null) operatingView.stopMusicAnimation();
            // The face-lost mask change is reported only while the result is visible.
            if (scanCallback != null && visibleToUser) {
                scanCallback.onMaskSelected(visible, null, true, "");
            }
            if (operatingView != null) {
                // The dismiss animation gets the inverse of the item's selected flag.
                operatingView.playDismissAnimation(!scanItem.isSelected());
            }
            if (arController != null) arController.resetAr();
            if (ViewStubUtils.isInflated(moodTipsStub)) moodTipsStub.setVisibility(View.GONE);
            screenFeature = null;
            // Dropping the map and last base means the next face starts clean and its music
            // restarts.
            userTagsMap = null;
            lastBase = null;
            VodPlayer.getInstance().reset();
        } else if (scanItem.getType() == 1) {
            scanActive = true;
            // A new key clears the candidates, feature and last base and lets the next tag map in.
            pendingTags.clear();
            currentKey = scanItem.getTitle();
            screenFeature = null;
            lastBase = null;
            shouldRefreshTags.set(true);
        } else if (scanItem.getType() == 2) {
            scanActive = true;
            // A type 2 item for any key but the current one changes nothing here.
            if (TextUtils.equals(currentKey, scanItem.getTitle())) {
                screenFeature = scanItem.getSubtitle();
                if (tagPanel != null) tagPanel.setFeature(currentKey, screenFeature);
            }
            if (TextUtils.equals(currentKey, scanItem.getTitle())) {
                refreshResult();
            }
        }
        // Every item type is reported to the scan callback while the result is visible.
        if (scanCallback != null && visibleToUser) {
            scanCallback.onItemSelected(visible, "");
        }
    }

    /**
     * Rebuilds the operating bar and tag list for currentKey; skipped while hidden or suppressed.
     */
    private void refreshResult() {
        if (!visibleToUser || suppressed) {
            return;
        }
        // The capture sound plays only when the key changes: with scanId "a", key "a" gives no
        // sound, while key "b" plays it and stores "b".
        if (updateScanId(currentKey)) {
            SoundPlayer.getInstance().play(R.raw.capture_face);
        }
        // homeHelper is created lazily here, which is why other users of it null-check.
        if (homeHelper == null) {
            homeHelper = new HomeHelper();
        }
        if (currentUser != null && !ValueUtils.isEmpty(currentUser.tags)) {
            voiceSwitch.setVisibility(View.VISIBLE);
            if (tagView != null) {
                tagView.setContainerVisible(true);
            }
            tagView.showTags(currentKey, currentUser.tags);
        } else {
            if (tagView != null) {
                tagView.setContainerVisible(false);
            }
        }
        // A new result closes an open candidate list and gives the record panel back.
        if (userListView.getVisibility() == View.VISIBLE) {
            userListView.setVisibility(View.GONE);
            homeHelper.setPanelVisible(true, recordLayout, arController.getArState());
        }
        operatingView.showOperationView();
        // The operating bar is updated using scanId, which refreshResult set to currentKey just
        // above.
        homeHelper.updateOperating(operatingView, scanId);
    }

    @Override
    public void showFaceTags(Map<String, List<UserTagBean>> tagMap) {
        // Maps are taken only while refresh is allowed and the face is still present.
        if (shouldRefreshTags.get() && !scanStopped) {
            userTagsMap = tagMap;
            loadTags();
        }
    }

    @Override
    public String getFeature() {
        return screenFeature;
    }

    @Override
    public String getNickName() {
        return currentUser == null || currentUser.user == null || currentUser.user.base == null
                ? null : currentUser.user.base.nickName;
    }

    @Override
    public void showLikeCount(long likeCount, int position, boolean isFromScan) {
        if (currentUser != null) {
            if (currentUser.extUserIsNull()) {
                WowoUserBean.ExtBean ext = new WowoUserBean.ExtBean();
                currentUser.user.ext = ext;
            }
            currentUser.user.ext.likeCount = likeCount;
            GrowingIO.getInstance().track("good", new JsonBuilder()
                    .put("from", isFromScan ? "scan" : "scanDoubleClick")
                    .put("isTargetMaleString", Integer.valueOf(currentUser.user.base.gender))
                    .put("isFriendString", Integer.valueOf(currentUser.user.ext.isMyFriend)).toJsonObject());
        }
    }

    private void loadTags() {
        // The candidate list for the current key becomes pendingTags, and its first user is shown.
        if (ValueUtils.containsKey(userTagsMap, currentKey)) {
            pendingTags = userTagsMap.get(currentKey);
            showTags(pendingTags);
        }
    }

    private void showTags(List<UserTagBean> users) {
        if (ValueUtils.isEmpty(users)) {
            return;
        }
        // Only the first candidate is shown automatically; others are reachable through the
        // position 3 list.
        if (ValueUtils.getItem(users, 0) != null) {
            showTempWowoId(users.get(0));
        }
    }

    private void bindUser(UserTagBean user) {
        // From showTempWowoId, user and currentUser are the same object, so both checks test the
        // user being bound.
        if (!autoPlayEnabled || user == null || currentUser.baseUserIsNull()) {
            return;
        }

        if (arController != null) {
            arController.setArEnabled(true);
        }

        UserBaseBean userBase = user.user.base;

        if (AppUtils.debugMode && sendBugView != null) {
            sendBugView.setVisibility(View.VISIBLE);
        }
        // An unsigned user with no feature posts a VoteRequest and keeps the operating bar hidden
        // instead of refreshing the result.
        if (userBase.isUnSignUp() && TextUtils.isEmpty(screenFeature)) {
            EventPublisher.post(new VoteRequest(currentKey));
        }
        operatingView.setData(user.user);
        if (userBase.isUnSignUp() && TextUtils.isEmpty(screenFeature)) {
            operatingView.setVisibility(View.GONE);
        } else {
            refreshResult();
        }

        // Mood tips, music and mask change only while the result is visible.
        if (visibleToUser) {
            if (TextUtils.equals(ObjectBoxUtils.getWowoId(), user.getWowoId())) {
                // 扫到的是自己，显示心情提示
                showMoodTips(user.user.base.moodId, user.user.base.musicUrl);
            } else {
                if (ViewStubUtils.isInflated(moodTipsStub)) {
                    moodTipsStub.setVisibility(View.GONE);
                }
            }

            updateBase(userBase);
        }

        if (scanCallback != null) {
            // Operation mode is set on every bind, including the unsigned-user case.
            scanCallback.setOperationMode(true);
        }

        LogUtils.logDebug("moodId: " + userBase.moodId + "\nmusicUrl " + userBase.musicUrl);
    }

    /**
     * Restarts both music and mood for a different user; for the same user only what changed
     * restarts. Example: same id and music URL with a new moodId replays just the mood.
     */
    private void updateBase(UserBaseBean base) {
        if (lastBase == null || !TextUtils.equals(lastBase.getWowoId(), base.getWowoId())) {
            playMusic(base.musicUrl);
            playMood(base.moodId, scanId, base.wowoId, base.nickName);
            lastBase = base;
            return;
        }

        if (!TextUtils.equals(lastBase.getMusicUrl(), base.getMusicUrl())) {
            playMusic(base.getMusicUrl());
        }

        if (!TextUtils.equals(lastBase.moodId, base.moodId)) {
            playMood(base.moodId, scanId, base.wowoId, base.nickName);
        }
        lastBase = base;
    }

    /**
     * Does nothing while paused; an empty URL stops the music animation and resets the player.
     */
    private void playMusic(String musicUrl) {
        if (paused) {
            return;
        }

        if (!TextUtils.isEmpty(musicUrl)) {
            Uri uri = Uri.parse(musicUrl);
            operatingView.startMusicAnimation();
            VodPlayer.getInstance().reset();
            VodPlayer.getInstance().load(uri);
            // Mute is reapplied because reset and load start the player fresh.
            VodPlayer.getInstance().setMuted(muted.get());
        } else {
            operatingView.stopMusicAnimation();
            VodPlayer.getInstance().reset();
        }
    }

    private void showMoodTips(final String moodId, final String musicUrl) {
        // Shown at most once: the preference is set as soon as the tips are inflated, and the stub
        // is inflated only once.
        if (moodTipsStub != null
                && !ViewStubUtils.isInflated(moodTipsStub)
                && !PreferenceHelper.getDefaultBoolean(MOOD_TIPS_KEY, false)) {
            // 第二次开始，就设置不再提示
            PreferenceHelper.putDefaultBoolean(MOOD_TIPS_KEY, true);

            // 开始初始化提示动画和点击操作
            moodTipsView = moodTipsStub.inflate();
            ImageView imgView = moodTipsView.findViewById(R.id.image_view);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgView.getLayoutParams();
            // Example with 3 px per dp on a 1080 px wide screen: (1080 - 666) / 2 + 84 = 291 px
            // left margin.
            lp.leftMargin = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(222.0F))
                    / 2 + DisplayUtils.dipToPxTruncated(28.0F);
            imgView.setLayoutParams(lp);
            moodTipsView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The hit area is a 72 dp square whose top is 246 dp above the screen bottom,
                    // starting 108 dp into a centred 222 dp block.
                    float top = DisplayUtils.getScreenHeight() - DisplayUtils.dipToPxTruncated(246.0F);
                    float left = (DisplayUtils.getScreenWidth()
                            - DisplayUtils.dipToPxTruncated(222.0F)) / 2 + DisplayUtils.dipToPxTruncated(108.0F);
                    float right = left + DisplayUtils.dipToPxTruncated(72.0F);
                    float bottom = top + DisplayUtils.dipToPxTruncated(72.0F);
                    RectF moodRectF = new RectF(left, top, right, bottom);
                    // Any touch hides the tips; only a touch inside the square applies the mood
                    // and music.
                    moodTipsView.setVisibility(View.GONE);
                    if (moodRectF.contains(event.getX(), event.getY())) {
                        VodPlayer.getInstance().pause();
                        scanCallback.onScanResult(moodId, musicUrl);
                        EventPublisher.post(new ScanEvent(ScanMode.NORMAL));
                    }
                    // Every touch is consumed, so nothing under the tips receives it.
                    return true;
                }
            });
        }
    }


    private void playMood(final String moodId, final String currentKey, final String wowoId, final String nickName) {
        // With a mood and a capable device the mask loads asynchronously; otherwise a null mask is
        // reported at once with the nickname.
        if (!TextUtils.isEmpty(moodId) && !WowoUtils.isLowEndDevice()) {
            MoodMaskLoader.INSTANCE.load(moodId, new MoodMaskLoader.Callback() {
                @Override
                public void onLoaded(MaskModel maskModel) {
                    // The loaded mask is applied only if the result is still visible, the captured
                    // key still equals scanId and the same user is shown, so a slow load for an
                    // earlier face is dropped.
                    if (visibleToUser
                            && TextUtils.equals(currentKey, scanId)
                            && currentUser != null
                            && TextUtils.equals(currentUser.getWowoId(), wowoId)
                            && scanCallback != null) {
                        scanCallback.onMaskSelected(4, maskModel, false, nickName);
                    }
                }
            });
        } else {
            scanCallback.onMaskSelected(4, null, false, nickName);
        }
    }

    /**
     * Returns true when the id changes, including the first assignment, and stores the new id.
     */
    private boolean updateScanId(String newId) {
        if (TextUtils.isEmpty(scanId)) {
            scanId = newId;
            return true;
        } else {
            if (TextUtils.equals(scanId, newId)) {
                return false;
            }
            scanId = newId;
            return true;
        }
    }

    @Override
    public void showTempWowoId(final UserTagBean user) {
        // currentUser must be set before bindUser, which checks it, and the selecte flag marks
        // this user as chosen.
        currentUser = user;
        currentUser.selecte = true;
        bindUser(user);

        // 发送选中用户的事件
        TagListEvent tagListEvent = new TagListEvent();
        tagListEvent.setTypeAndTag(0, user);
        EventPublisher.post(tagListEvent);
        // After binding, a type 0 TagListEvent announces the selection and the user is saved to
        // history.
        HistoryManager.saveHistory(user);
    }

    public boolean handleBack() {
        // Back closes the top layer first, in the order mood tips, tag editor, candidate list,
        // returning false after closing one; otherwise the base class decides.
        if (moodTipsView != null && moodTipsView.getVisibility() == View.VISIBLE) {
            moodTipsView.setVisibility(View.GONE);
            return false;
        }

        if (tagPanel != null && tagPanel.isShowing()) {
            tagPanel.hideEditLayout(false);
            return false;
        }


        if (userListView != null && userListView.getVisibility() == View.VISIBLE) {
            userListView.setVisibility(View.GONE);
            if (homeHelper != null) {
                homeHelper.setPanelVisible(true, recordLayout, arController.getArState());
            }
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        // Clearing suppressed here means the overlay is not left suppressed after the pause.
        paused = true;
        suppressed = false;
        VodPlayer.getInstance().pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter and helper, pauses the player, resets history and drops any like
        // animation before the base class cleanup.
        if (presenter != null) presenter.onDestroy();
        if (homeHelper != null) homeHelper.destroy();
        VodPlayer.getInstance().pause();
        HistoryManager.reset();
        clearLikeAnimation();
        super.onDestroy();
    }

    @Override
    public void showOperating() {
        if (operatingView != null) {
            operatingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideOperating() {
        if (operatingView != null) {
            operatingView.setVisibility(View.GONE);
        }
    }

}
