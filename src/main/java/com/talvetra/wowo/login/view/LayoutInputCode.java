/*
 * Verification-code step of the sign-in/up flow. It hosts a CodeInputView, a resend countdown and
 * an optional card showing the last logged-in user. Entering six characters enables the next
 * button, which posts a LoginRequest carrying the code on EventPublisher. showLastUser posts a
 * different LoginRequest carrying the stored user's mobile. A Handler ticks the countdown once per
 * second, and setVisibility starts the countdown when the layout is shown and stops it when
 * hidden. The context must be a WowoSignInUpActivity, since code completion and account changes
 * call that activity directly.
 */
package com.talvetra.wowo.login.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wowo.login.R;
import com.talvetra.wowo.login.activity.WowoSignInUpActivity;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.image.CornerType;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import unnamed.EventPublisher;
import unnamed.LoginRequest;

public class LayoutInputCode extends RelativeLayout implements View.OnClickListener {

    private static final int MSG_COUNTDOWN = 1;
    private View rootView;
    private TextView titleView;
    private ImageView backButton;
    private CodeInputView codeInputView;
    private ImageView nextButton;
    private Context context;
    private String code;
    private boolean signInUp;
    /**
     * Seconds left before the resend label is re-enabled. startCountDown resets it to 60.
     */
    private int countDown = 60;
    /**
     * Cleared when the user changes account or presses back. Nothing here sets it back to true, so
     * showLastUser does nothing from then on.
     */
    private boolean autoLoginEnabled = true;
    private TextView countDownText;
    private RelativeLayout lastUserLayout;
    private CircleImageView avatarView;
    private TextView phoneNumText;
    private ImageView changeAccountButton;
    /**
     * Each tick first drops any queued tick so only one chain runs, then decrements the count. A
     * fresh start shows 59 at once and counts down once per second. At 0, it re-enables the resend
     * label and relabels it.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || msg.what != MSG_COUNTDOWN) {
                return;
            }
            countDownHandler.removeCallbacksAndMessages(null);

            countDown--;
            if (countDown == 0) {
                countDownText.setEnabled(true);
                countDownText.setText("重新发送");
                countDownText.setAlpha(1f);
            } else {
                countDownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                // resend_code is used as a format string that takes the remaining seconds.
                countDownText.setText(String.format(context.getResources().getString(R.string.resend_code), countDown));
            }
        }
    };

    public LayoutInputCode(Context context) {
        this(context, null);
    }

    public LayoutInputCode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutInputCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
        // initViews must run first because initCodeListener starts the countdown on countDownText
        // and wires codeInputView.
        initCodeListener();
    }

    public void setSignInUp(boolean signInUp) {
        this.signInUp = signInUp;
    }

    public void bindTitle(TextView titleView, ImageView backButton) {
        this.titleView = titleView;
        this.backButton = backButton;
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.wowo_layout_input_vertify_code, this);
        nextButton = DisplayUtils.findViewById(rootView, R.id.btn_next);
        countDownText = DisplayUtils.findViewById(rootView, R.id.count_down_tv);
        codeInputView = DisplayUtils.findViewById(rootView, R.id.lauout_input_code);
        lastUserLayout = DisplayUtils.findViewById(rootView, R.id.last_user_message);
        avatarView = DisplayUtils.findViewById(rootView, R.id.user_avator);
        changeAccountButton = DisplayUtils.findViewById(rootView, R.id.change_user_account);
        phoneNumText = DisplayUtils.findViewById(rootView, R.id.phone_num);
        // Next stays disabled until CodeInputView reports six characters.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        countDownText.setOnClickListener(this);
        changeAccountButton.setOnClickListener(this);
    }

    private void initCodeListener() {
        startCountDown(true);
        codeInputView.setNextActionEnable(new CodeInputView.OnCodeInputListener() {
            @Override
            public void onCodeIncomplete() {
                // Resets both the stored code and the button, so a code that was edited after
                // completion cannot be submitted.
                code = "";
                nextButton.setEnabled(false);
            }

            @Override
            public void onCodeComplete(String code) {
                LayoutInputCode.this.code = code;
                nextButton.setEnabled(true);
                ((WowoSignInUpActivity) context).getRecyclerView();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_next) {
            submitCode();
        } else if (v.getId() == R.id.count_down_tv) {
            startCountDown(true);
        } else if (v.getId() == R.id.change_user_account || v.getId() == R.id.back) {
            autoLoginEnabled = false;
            ((WowoSignInUpActivity) context).showPhoneNumInput();
            startCountDown(false);
        }
    }

    private void submitCode() {
        LoginRequest loginRequest = new LoginRequest();
        // The request type depends on signInUp, and value carries the six-character code.
        loginRequest.type = signInUp ? 1 : 2;
        loginRequest.value = code;
        EventPublisher.post(loginRequest);
    }

    /**
     * Shows the remembered user only when auto login is still on, the layout is in sign-up mode,
     * and the stored JSON parses to a user with user info. If not in sign-up mode or the JSON is
     * missing, it switches to the compact layout. If the parse yields no user or no user info, the
     * layout is left unchanged.
     */
    public void showLastUser() {
        if (!autoLoginEnabled) {
            return;
        }
        if (!signInUp) {
            updateLayout(false);
            return;
        }
        String UserBeanJson = ObjectBoxUtils.getUserBeanJson();
        if (TextUtils.isEmpty(UserBeanJson)) {
            updateLayout(false);
            return;
        }
        UserBean userBean = new Gson().fromJson(UserBeanJson, UserBean.class);
        if (userBean == null || userBean.getUserInfo() == null) {
            return;
        }
        updateLayout(true);
        startCountDown(true);
        UserBaseBean baseBean = userBean.getUserInfo().base;
        // Masks the middle digits. "(12345678901)" has 13 characters, so indices 4-7 become
        // "****", giving "(123****8901)". Mobiles of nine characters or fewer stay unmasked.
        StringBuilder stringBuilder = new StringBuilder("(" + baseBean.getMobile() + ")");
        if (stringBuilder.length() > 11) {
            stringBuilder.replace(4, 8, "****");
        }
        phoneNumText.setText(stringBuilder.toString());
        ImageLoader.loadUrlWithOptions(context, avatarView, baseBean.getPhotoUrl(), new ImageLoader.ImageOptions(CornerType.ROUND, 0));
        // Posts a type-0 request with the stored country code and mobile, without any code typed
        // by the user.
        LoginRequest request = new LoginRequest();
        request.type = 0;
        request.countryCode = baseBean.getCountryCode();
        request.mobile = String.valueOf(baseBean.getMobile());
        EventPublisher.post(request);
    }

    /**
     * Shows or hides the last-user card and sets the code input's top margin to 120dp or 80dp to
     * match. The cast assumes the code input's layout params are RelativeLayout params.
     */
    private void updateLayout(boolean showLastUser) {
        lastUserLayout.setVisibility(showLastUser ? VISIBLE : GONE);
        LayoutParams layoutParams = (LayoutParams) codeInputView.getLayoutParams();
        layoutParams.setMargins(0, DisplayUtils.dipToPxTruncated(showLastUser ? 120.0F : 80.0F), 0, 0);
        codeInputView.setLayoutParams(layoutParams);
    }

    /**
     * Always drops any pending tick, resets the count to 60 and shows the resend label at full
     * opacity. Only when start is true does it dim and disable the label and send the first tick
     * at once. A stop leaves the label's enabled state as it was.
     */
    public void startCountDown(boolean start) {
        countDownHandler.removeCallbacksAndMessages(null);
        countDownText.setText("重新发送");
        countDownText.setAlpha(1f);
        countDown = 60;
        if (start) {
            countDownText.setAlpha(0.6f);
            countDownText.setEnabled(false);
            countDownHandler.sendEmptyMessage(MSG_COUNTDOWN);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Every show restarts the countdown and every hide stops it, so the activity's step
        // switches drive the timer.
        this.startCountDown(visibility == VISIBLE);
        if (visibility == VISIBLE) {
            if (backButton != null) {
                backButton.setVisibility(VISIBLE);
                // While this layout is shown, the shared back button uses it as its listener, so
                // back goes through onClick's back branch.
                backButton.setOnClickListener(this);
            }
            if (titleView != null) {
                titleView.setText(context.getString(R.string.input_code));
            }
            codeInputView.getEditText().performClick();
        } else {
            // Clearing the field fires the watcher, which resets code and disables next, so a
            // half-entered code does not survive a hide.
            codeInputView.getEditText().setText("");
            updateLayout(false);
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so no tick runs after detach.
        startCountDown(false);
        super.onDetachedFromWindow();
    }
}
