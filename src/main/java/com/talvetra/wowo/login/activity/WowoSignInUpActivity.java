/*
 * Runs the phone sign-in/up flow through four child layouts (phone number, verification code,
 * profile form and avatar) and shows one at a time from showStep and showStepWithData. onCreate
 * reads the intent extras, wires the layouts and builds a PhoneLoginPresenter from those extras. A
 * SignUp or SignIn step logs the user into the application, clears the other activities, routes to
 * the main screen and finishes. finish() then either queues a face-registration task or records a
 * back-click event carrying stepName, depending on fromSignUp and signedUp. LayoutInputCode casts
 * its context to this class, so that layout must be hosted here.
 */
package com.talvetra.wowo.login.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.wowo.login.R;
import com.talvetra.wowo.login.SignInUpView;
import com.talvetra.wowo.login.view.LayoutInputCode;
import com.talvetra.wowo.login.view.LayoutInputPhoneNum;
import com.talvetra.wowo.login.view.LayoutInputUserAvatar;
import com.talvetra.wowo.login.view.LayoutInputUserMessage;
import com.talvetra.wwutil.DisplayUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import unnamed.ActivityTracker;
import unnamed.CommonDialog;
import unnamed.FaceRegisterTask;
import unnamed.JsonBuilder;
import unnamed.PhoneLoginPresenter;
import unnamed.Route;
import unnamed.Router;
import unnamed.WowoService;

/**
 * Description : 登录的第一个页面
 */
@Route(path = "/WowoLoginLib/signInUp")
public class WowoSignInUpActivity extends BaseActivity implements SignInUpView {

    /**
     * Intent extra keys read in onCreate. EXTRA_PHONE_NUM is also passed on when the flow routes
     * to the scan sign-up screen.
     */
    public static final String EXTRA_PEOPLE_ID = "peopleId";
    public static final String EXTRA_FROM_TYPE = "fromType";
    public static final String EXTRA_IMG_IDS = "imgIds";
    public static final String EXTRA_PHONE_NUM = "phoneNum";
    private LayoutInputPhoneNum phoneNumLayout;
    private LayoutInputCode codeLayout;
    private LayoutInputUserMessage userMessageLayout;
    private LayoutInputUserAvatar avatarLayout;
    private PhoneLoginPresenter presenter;
    private InputMethodManager inputMethodManager;

    private TextView titleView;
    private ImageView backView;
    /**
     * Read from EXTRA_FROM_TYPE and true when the extra is absent. When it is false, the phone
     * number is prefilled and finish() may queue face registration.
     */
    private boolean fromSignUp;
    private String peopleId;
    private String imgIds;
    private String phoneNum;
    /**
     * Set when a SignUp or SignIn step arrives. finish() checks it to choose between face
     * registration and back-click tracking.
     */
    private boolean signedUp;
    /**
     * Step label sent with the back-click event. It starts as beforePhone and becomes
     * beforeHeadPhoto once the InputPhoneNum step is handled.
     */
    private String stepName = "beforePhone";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wowo_activity_sign_up);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The extras must be read before showEmptyView and hideEmptyView, because both depend on
        // fromSignUp, phoneNum, peopleId and imgIds.
        peopleId = getIntent().getStringExtra(EXTRA_PEOPLE_ID);
        fromSignUp = getIntent().getBooleanExtra(EXTRA_FROM_TYPE, true);
        imgIds = getIntent().getStringExtra(EXTRA_IMG_IDS);
        phoneNum=getIntent().getStringExtra(EXTRA_PHONE_NUM);
        showEmptyView();
        hideEmptyView();
    }

    /**
     * Looks up the four step layouts and the shared title bar. It hands the title and back views
     * to each layout so that layout can relabel them when shown. The phone number is prefilled
     * only when the screen was not opened from sign-up.
     */
    private void showEmptyView() {
        phoneNumLayout = findCachedViewById(R.id.sign_in_up_input_phonenum);
        codeLayout = findCachedViewById(R.id.sign_in_up_input_code);
        userMessageLayout = findCachedViewById(R.id.sign_up_input_user_message);
        avatarLayout = findCachedViewById(R.id.sign_up_input_user_avator);
        if (!fromSignUp){
            phoneNumLayout.setPhoneNum(phoneNum);
        }
        titleView = findCachedViewById(R.id.title);
        backView = findCachedViewById(R.id.back);
        codeLayout.bindTitle(titleView, backView);
        userMessageLayout.bindTitle(titleView, backView);
        codeLayout.bindTitle(titleView, backView);
        // The code layout uses this flag to choose the login request type and to decide whether to
        // offer the remembered user.
        codeLayout.setSignInUp(fromSignUp);
        avatarLayout.bindTitle(titleView, backView);
        phoneNumLayout.bindTitle(titleView, backView);
    }

    /**
     * Creates and attaches the presenter. When the screen comes from sign-up and a stored user
     * JSON exists, it skips straight to the code step and lets the code layout show the remembered
     * user.
     */
    private void hideEmptyView() {
        presenter = new PhoneLoginPresenter(this, fromSignUp, peopleId,imgIds);
        presenter.attachView(this);
        if (fromSignUp && !TextUtils.isEmpty(ObjectBoxUtils.getUserBeanJson())) {
            codeLayout.setVisibility(View.VISIBLE);
            phoneNumLayout.setVisibility(View.GONE);
            codeLayout.showLastUser();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hides the soft keyboard, then forwards every activity result to the avatar layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onActivityResult(requestCode, resultCode, data);
        if (userMessageLayout != null) {
            avatarLayout.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns from the code step to phone entry. LayoutInputCode calls this when the user changes
     * account or presses back.
     */
    public void showPhoneNumInput() {
        phoneNumLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * Passing true shows the avatar layout and hides the profile form; passing false does the
     * reverse.
     */
    public void showAvatarStep(boolean first) {
        userMessageLayout.setVisibility(first ? View.GONE : View.VISIBLE);
        avatarLayout.setVisibility(!first ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showStepWithData(Step step, Object data) {
        // Step mapping: InputPhoneNum opens the code layout, InputVerifyCode opens the profile
        // form and checkNickName opens the avatar step. UploadUserPhoto only enables the avatar
        // layout's next button.
        if (step == Step.InputPhoneNum) {
            phoneNumLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            stepName="beforeHeadPhoto";
        } else if (step == Step.InputVerifyCode) {
            codeLayout.setVisibility(View.GONE);
            getRecyclerView();
            userMessageLayout.setVisibility(View.VISIBLE);
        } else if (step == Step.SignUp || step == Step.SignIn) {
            // Login branch: the data is handed to the application only when it is a UserBean.
            // signedUp must be set before finish() runs, so that finish() queues face registration
            // instead of tracking a back click.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (data instanceof UserBean) {
                WowoUtils.getWowoApplication().onUserLogin((UserBean) data);
            }

            signedUp = true;
            showProgress();
            finish();
        } else if (step == Step.UploadUserPhoto) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            getRecyclerView();
            avatarLayout.enableNext();
        }else if (step == Step.checkNickName){
            getRecyclerView();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            showAvatarStep(true);
        }
    }

    private void showProgress() {
        // Finishes every tracked activity except this class, then routes to the main screen with
        // the shared transition animation.
        ActivityTracker.getInstance().finishAllExcept(getClass());
        Router.getInstance().build("/app/main")
                .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                .navigate(this);
    }

    @Override
    public void finish() {
        // Runs on every exit path, including the login branch and the dialog's first button. When
        // signed up and not from sign-up, it queues a FaceRegisterTask for peopleId. When leaving
        // without signing in and not from sign-up, it records registerBackClick with stepName.
        // When fromSignUp is true, neither side effect runs.
        if (!fromSignUp&&signedUp){
            WowoService.execute(2, new FaceRegisterTask(peopleId));
        }
        if (!fromSignUp && !signedUp) {
            GrowingIO.getInstance().track("registerBackClick",
                    new JsonBuilder().put("step", stepName).toJsonObject());
        }
        // Hides the soft keyboard before the window closes.
        this.getRecyclerView();
        super.finish();
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public void showStep(Step step) {
        if (step == Step.InputPhoneNum && codeLayout.getVisibility() == View.VISIBLE) {
            phoneNumLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
        } else if (step == Step.UnSignUp) {
            CommonDialog dialog = CommonDialog.create(this, "号码还未注册", "取消", "去注册", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            Router.getInstance().build("/app/scanSignInUp")
                                    .withBoolean("fromSignUp", true)
                                    .withString(WowoSignInUpActivity.EXTRA_PHONE_NUM, phoneNum)
                                    .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                                    .navigate(context);
                        }

                    });
            // Not cancelable, so the dialog closes only through one of its two buttons.
            dialog.setCancelable(false);
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a teardown that happens before hideEmptyView created the
        // presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    public void showInputMethod(View rootView) {
        // Fetches the InputMethodManager once and caches it. The view must hold focus before
        // showSoftInput can target it.
        if (inputMethodManager == null) {
            inputMethodManager = DisplayUtils.getInputMethodManager();
        }
        rootView.requestFocus();
        inputMethodManager.showSoftInput(rootView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Only hides the soft keyboard. The code layout and several step branches call it for that.
     */
    public void getRecyclerView() {
        DisplayUtils.hideKeyboard(this);
    }

}
