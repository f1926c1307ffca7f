/*
 * Shows a full-screen popup with a text field for sending a tag to a user and posts the tag to the
 * server. The constructor inflates the layout, then wraps it in a PopupWindow and wires listeners.
 * showEditLayout opens the popup; the send button or an editor action calls sendTag;
 * hideEditLayout or doExistAnim closes it. Open, close, send and user-update events are reported
 * through OnPopListener. Without a target id, the face feature and nickname are posted first to
 * obtain a temporary id, which is stored and then used for the tag request. mShowCount and
 * mAnimIsRunning keep late replies and repeated hides from disturbing a newer opening or a running
 * close.
 */
package com.talvetra.framework.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.R;
import com.talvetra.framework.bean.ListTagBean;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.momo.android.view.CheckSoftInputLayout;
import com.talvetra.momo.android.view.util.TooLongValidator;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.List;

public class PopAddTagsUtils {

    /**
     * Sent as the "type" parameter of the tag request; the single-argument constructor uses
     * TYPE_SCAN.
     */
    public static final String TYPE_PROFILE = "2";
    public static final String TYPE_SCAN = "1";
    private String wowoId;
    private EditText mEditText;
    private ImageView mSend;
    private ProgressBar mLoadingBar;
    private PopupWindow popWindow;
    private CheckSoftInputLayout mSoftInputLayout;
    private Context context;
    private InputMethodManager mInputMethodManager;
    /**
     * Set once a resize shows the keyboard taking space. The resize listener only closes the popup
     * after this was set, so a height increase before the keyboard appears does not dismiss it.
     */
    private boolean mInputMethodShown;
    /**
     * Reused for the edit area's hit test on each touch, avoiding an allocation per event.
     */
    private Rect rect = new Rect();
    private View mEditLayout;
    /**
     * Carries the delayed fade-in posted by showEditLayout; hideEditLayout clears every pending
     * callback on it.
     */
    private Handler mHandler = new Handler();
    private OnPopListener listener;
    /**
     * Identifies which track the stored feature belongs to; setFeature and showEditLayout compare
     * against it.
     */
    private String trackId;
    private String type = TYPE_SCAN;
    private String feature;
    private String nickName;
    /**
     * Incremented on each opening; request callbacks compare a captured copy with it to detect
     * that the popup was reopened meanwhile.
     */
    private int mShowCount;

    public PopAddTagsUtils(Context context) {
        this(context, TYPE_SCAN);
    }

    /**
     * init must run before initPopWindow, since the popup wraps the inflated layout and the
     * listeners use its child views.
     */
    public PopAddTagsUtils(Context context, String type) {
        this.context = context;
        this.type = type;
        init();
        initPopWindow();
    }

    public void setSendTagListener(OnPopListener listener) {
        this.listener = listener;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * While showing, a feature for a different track is ignored so the open session keeps its own;
     * while hidden, both values are replaced.
     */
    public void setFeature(String trackId, String feature) {
        if (isShowing()) {
            if (TextUtils.equals(this.trackId, trackId)) this.feature = feature;
        } else {
            this.trackId = trackId;
            this.feature = feature;
        }
    }

    private void init() {
        mSoftInputLayout = (CheckSoftInputLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wowo_layout_add_lable, null);
        mSend = UIUtils.findView(mSoftInputLayout, R.id.send);
        mEditText = UIUtils.findView(mSoftInputLayout, R.id.edittext_add_lable);
        mEditLayout = UIUtils.findView(mSoftInputLayout, R.id.edit_layout);
        mLoadingBar = UIUtils.findView(mSoftInputLayout, R.id.loading_bar);
        mLoadingBar.setVisibility(View.GONE);
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mSend.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unlike the editor action, the click sends even when the field is empty.
                sendTag(wowoId, VdsAgent.trackEditTextSilent(mEditText).toString());
            }
        });
    }

    private void initPopWindow() {
        popWindow = new PopupWindow(mSoftInputLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The keyboard is requested on open and the window resizes, so the layout's resize
        // callback sees the keyboard appear and disappear.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mSoftInputLayout.setOnResizeListener(new CheckSoftInputLayout.OnResizeListener() {

            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                int screenHeight = UIUtils.getScreenHeight();

                // Height grew from at most 80% of the screen to at least 80%. For example, on a
                // 2000px screen the threshold is 1600, so oldh 1100 to h 2000 counts as the
                // keyboard closing. Growth that stays below 1600, or starts above it, is ignored.
                if (h >= oldh && oldh != 0) {
                    // keyboard closed: hide the input layout
                    if (!(oldh > (screenHeight * .8f) || h < (screenHeight * .8f))) {
                        if (mInputMethodShown) {
                            if (!mAnimIsRunning) hideEditLayout(false);
                            mInputMethodShown = false;
                        }
                    }
                } else {
                    // A shrink, or a first layout with oldh 0, that ends at or below 80% of the
                    // screen counts as the keyboard being shown.
                    if (!(h > (screenHeight * .8f))) {
                        mInputMethodShown = true;
                    }
                }
            }
        });
        mSoftInputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press outside the edit area closes the popup at once. Every down event is
                // consumed, so presses never reach views behind the popup.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEditLayout.getHitRect(rect);

                    if (!rect.contains((int) event.getX(), (int) event.getY())) {
                        hideEditLayout(false);
                        mInputMethodShown = false;
                    }

                    return true;
                }
                return false;
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true (consumed, nothing sent) unless actionId is 4 or the key is Enter;
                // in those cases sendText decides on the key down, and the key up is consumed.
                return (actionId != 4 && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER))
                        || (event != null && event.getAction() != KeyEvent.ACTION_DOWN) || sendText();
            }

        });
        mEditText.addTextChangedListener(new TooLongValidator(40, null));

    }

    /**
     * For non-empty text, sends and returns true. For empty text, returns true without sending.
     */
    private boolean sendText() {
        if (!TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEditText))) {
            sendTag(wowoId, VdsAgent.trackEditTextSilent(mEditText).toString());
            return true;
        }
        return true;
    }

    /**
     * Decides whether a successful send closes the popup with doExistAnim or dismisses it
     * immediately.
     */
    public void setExistWithAnim(boolean existWithAnim) {
        mExistWithAnim = existWithAnim;
    }
    public boolean isShowing() {
        return popWindow.isShowing();
    }
    public void showEditLayout(String trackId, String wowoId, String nickName) {
        if (!TextUtils.equals(this.trackId, trackId)) feature = "";
        this.nickName = nickName;
        this.trackId = trackId;
        showEditLayout(wowoId, type);
    }

    /**
     * The text is cleared on every call, even when the popup is already showing; the rest runs
     * only when opening. The edit area starts transparent and becomes opaque after 400 ms, a step
     * hideEditLayout cancels if it runs first.
     */
    public void showEditLayout(String wowoId, String type) {
        this.wowoId = wowoId;
        this.type = type;
        mEditText.setText("");
        View parent = ((Activity)context).getWindow().getDecorView();
        if (!isShowing()) {
            mShowCount++;
            if (!(popWindow instanceof PopupWindow)) {
                popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            } else {
                VdsAgent.showAtLocation((PopupWindow)popWindow, parent, Gravity.BOTTOM, 0, 0);
            }
            mSend.setVisibility(View.VISIBLE);
            mSoftInputLayout.getBackground().setAlpha(255);
            mEditLayout.setTranslationY(0F);
            mEditLayout.setAlpha(0F);
            stopLoading();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEditLayout != null)mEditLayout.setAlpha(1f);
                }
            }, 400);
            if (listener != null) listener.onShowOrHide(false);
        }
    }

    /**
     * Ignored while the closing animation runs. With anim, doExistAnim dismisses the popup and
     * notifies the listener when it ends; without it, both happen here. The keyboard is hidden in
     * both cases if the popup is showing.
     */
    public void hideEditLayout(boolean anim) {
        if (!mAnimIsRunning) {
            if (anim) {
                // Target 15dp from the left and half the layout height down; doExistAnim moves
                // only the edit area's top edge toward it.
                homeRect = new Rect(UIUtils.dipToPx(15), mSoftInputLayout.getHeight() / 2, 0, 0);

                doExistAnim(homeRect);
            }
            mHandler.removeCallbacksAndMessages(null);
            if (isShowing()) {
                mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                if (!anim) {
                    popWindow.dismiss();
                    if (listener != null) listener.onShowOrHide(true);
                }
            }
        }
    }

    private boolean mExistWithAnim = false;

    private Rect homeRect = new Rect();

    private boolean mAnimIsRunning = false;

    /**
     * Moves the edit area's top from its current value to initRect.top while fading the background
     * alpha from 255 to 0; at progress 0.5 the top is halfway and alpha is 127. Dismissal and the
     * listener call wait for the end, and mAnimIsRunning blocks hideEditLayout until then.
     */
    public void doExistAnim(Rect initRect) {
        if (initRect == null) return;
        mAnimIsRunning = true;
        mSend.setVisibility(View.INVISIBLE);
        final int startL = mEditLayout.getLeft();
        final int deltaL = initRect.left - startL;
        final int startT = mEditLayout.getTop();
        final int deltaT = initRect.top - startT;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                mEditLayout.setTop((int) (startT + deltaT * progress));
                mSoftInputLayout.getBackground().setAlpha((int) (255 * (1 - progress)));
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimIsRunning = false;
                popWindow.dismiss();
                if (listener != null) listener.onShowOrHide(true);
            }
        });
        anim.start();
    }

    /**
     * An empty target id goes through uploadUnSignUpUserFeature, which calls back here with the
     * obtained id. Session values are captured before the request, so the reply can tell whether
     * the popup was reopened in between.
     */
    private void sendTag(String targetWowoId, String contents) {
        if (TextUtils.isEmpty(targetWowoId)) {
            uploadUnSignUpUserFeature(contents);
        } else {
            startLoading();
            final int showCount = mShowCount;
            final String sentTrackId = trackId;
            final String sentWowoId = targetWowoId;
            BaseRetrofitHttp.<String>post("/v1/tag/tag/sendTag")
                    .baseUrl(HttpConstant.getBaseUrl())
                    .params("targetWowoId", targetWowoId)
                    .params("contents", contents)
                    .params("type", type)
                    .execute(new SimpleApiResult<ListTagBean>() {
                        @Override
                        public void onError(ApiException e) {
                            Toaster.show(e.getMessage());
                            // Closes only if this is still the same opening; the loading bar is
                            // reset by the next showEditLayout.
                            if (showCount == mShowCount) hideEditLayout(false);
                        }

                        @Override
                        public void onSuccess(ListTagBean bean) {
                            // Reports with the ids captured when the request was sent.
                            if (listener != null) listener.onSendTagListener(sentTrackId, sentWowoId, bean == null ? null : bean.tags);
                            // The listener has already received the result with the captured ids;
                            // a reply for an older opening stops here without touching the current
                            // one.
                            if (showCount != mShowCount) return;
                            stopLoading();
                            hideEditLayout(mExistWithAnim);

                        }
                    }.getCallBack());
        }
    }

    private void startLoading() {
        mLoadingBar.setVisibility(View.VISIBLE);
    }
    private void stopLoading() {
        mLoadingBar.setVisibility(View.GONE);
    }

    /**
     * Without a feature no request is made and a toast is shown instead.
     */
    private void uploadUnSignUpUserFeature(final String content) {
        if (TextUtils.isEmpty(feature)) {
            Toaster.show("未注册用户未获取到正脸信息");
        } else {
            BaseRetrofitHttp.<String>post("/v1/account/feature/getTempWowoId")
                    .baseUrl(HttpConstant.getBaseUrl())
                    .params("feature", feature)
                    .params("nickName", nickName)
                    .execute(new SimpleApiResult<UserTagBean>() {
                        @Override
                        public void onError(ApiException e) {
                            Toaster.show(e.getMessage());
                        }

                        @Override
                        public void onSuccess(UserTagBean userTag) {
                            // Storing wowoId lets later sends in this opening skip the
                            // temporary-id request. Any exception while reading the nested id,
                            // such as a missing user, is printed and no tag is sent.
                            try {
                                wowoId = userTag.user.base.getWowoId();
                                if (listener != null) listener.updateUserInfo(trackId, userTag);
                                sendTag(wowoId, content);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.getCallBack());
        }
    }

    /**
     * onShowOrHide receives false when the popup opens and true when it closes, whether closed
     * directly or at the end of the animation.
     */
    public interface OnPopListener {
        void onSendTagListener(String trackId, String wowoId, List<TagBean> object);

        void updateUserInfo(String trackId, UserTagBean userTag);

        void onShowOrHide(boolean show);
    }
}
