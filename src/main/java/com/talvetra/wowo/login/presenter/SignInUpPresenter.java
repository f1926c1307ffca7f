/*
 * Drives the phone sign-in and sign-up flow. SignInUpEvents delivered on the main thread are
 * routed to HTTP POST calls, and each result goes back to the view tagged with its step. State is
 * kept between steps: the phone number and country code from the code request, the name and gender
 * from the nickname check, and the photo id from the avatar upload. Later sign-in or sign-up
 * requests reuse all of it, so the code request has to come first. The subscriber is registered in
 * the constructor and unregistered in onActivityDestroy.
 */
package com.talvetra.wowo.login.presenter;

import android.text.TextUtils;

import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.event.subscriber.MainThreadSubscriber;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.wowo.login.ISignInUp;
import com.talvetra.wowo.login.ISignInUpView;
import com.talvetra.wowo.login.event.SignInUpEvent;
import com.talvetra.wwutil.NetUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.body.ProgressResponseCallBack;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignInUpPresenter extends BasePresenter<ISignInUpView> implements ISignInUp {

    /**
     * Selects the code type sent to the server: "2" when logging in, "1" for registration.
     */
    private boolean isLogin;
    /**
     * Set by requestVerifyCode and reused by the check, sign-in and sign-up requests; null until a
     * code has been requested.
     */
    private String mLastphoneNum;
    private String mLastCountryCode;
    private String userName;
    private String gender;
    /**
     * Filled from the first id of an avatar upload; sent as headPhoto on sign-up, and null if no
     * upload has stored one.
     */
    private String photoId;
    /**
     * The empty default is always overwritten by the constructor argument, null included.
     */
    private String personId="";
    /**
     * Passed through unchanged as imgIds on sign-up.
     */
    private String imageIds;

    public SignInUpPresenter(IActivityLifecycle lifecycle, boolean isLogin, String personId, String imageIds) {
        super(lifecycle);
        this.isLogin = isLogin;
        this.personId = personId;
        this.imageIds = imageIds;
        // The subscriber already exists here, because field initializers run after super() and
        // before the rest of the constructor body.
        subscriber.register();
    }

    /**
     * Dispatches each event by currentType; a value outside the six constants does nothing.
     */
    MainThreadSubscriber subscriber = new MainThreadSubscriber<SignInUpEvent>() {
        @Override
        public void onEventMainThread(SignInUpEvent event) {
            // With no network every event is dropped after a toast, and the view gets no onError.
            if (!NetUtils.isNetworkAvailable()) {
                Toaster.show("网络错误，请检测网络连接");
                return;
            }
            if (event.currentType == SignInUpEvent.TYPE_SEND_PHONE_NUM) {
                String code = event.countryCode;
                if (!TextUtils.isEmpty(code)) {
                    // Strips one leading plus, so "+44" is sent as "44"; a null or empty code
                    // passes through unchanged.
                    if (code.startsWith("+")) {
                        code = code.substring(1, code.length());
                    }
                }

                // Uses the personId given to the constructor, not one taken from the event.
                requestVerifyCode(code, event.phoneNum,personId);
            } else if (event.currentType == SignInUpEvent.TYPE_SEND_SIGN_UP_CODE) {
                requestCheckVerifyCode(event.verifyCode);
            } else if (event.currentType == SignInUpEvent.TYPE_SEND_SIGN_IN_CODE) {
                requestSignIn(event.verifyCode);
            } else if (event.currentType == SignInUpEvent.TYPE_SEND_USER_MESSAGE) {
                requestCheckNickName(event.userName, event.gender);
            } else if (event.currentType == SignInUpEvent.TYPE_SEND_USER_AVATOR) {
                // The face check runs first; the actual picture upload follows only if the server
                // confirms it is the same person.
                uploadAvatar(event.file, event.feature, personId);
            } else if (event.currentType == SignInUpEvent.TYPE_SEND_SIGN_UP) {
                requestSignUp();
            }
        }
    };

    @Override
    public void requestVerifyCode(String countyCode, String phoneNum, String personId) {
        // Stored before the request is sent, so even a failed request replaces the previous
        // number.
        mLastphoneNum = phoneNum;
        mLastCountryCode = countyCode;
        BaseRetrofitHttp.post("/v1/common/verify/getPhoneCode")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("mobile", phoneNum)
                .params("personId", personId)
                .params("countryCode", countyCode)
                .params("type", isLogin ? "2" : "1")
                .execute(new SimpleApiResult<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                        // The view may be detached by the time the response arrives, which is why
                        // every callback checks for null.
                        if (getView() != null) {
                            getView().onError(ISignInUpView.CurrentMode.InputPhoneNum);
                        }
                    }

                    @Override
                    public void onSuccess(String value) {
                        if (getView() != null) {
                            getView().onSuccess(ISignInUpView.CurrentMode.InputPhoneNum, value);
                        }
                    }
                }.getCallBack());
    }

    @Override
    public void requestCheckVerifyCode(String verifyCode) {
        // Sends the number and country code stored by the last requestVerifyCode, which are null
        // if none was requested.
        BaseRetrofitHttp.post("/v1/common/verify/checkPhoneCode")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("mobile", mLastphoneNum)
                .params("countryCode", mLastCountryCode)
                .params("verifyCode", verifyCode)
                .params("type", isLogin ? "2" : "1")
                .execute(new SimpleApiResult<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                        if (getView() != null) {
                            getView().onError(ISignInUpView.CurrentMode.InputVerifyCode);
                        }
                    }

                    @Override
                    public void onSuccess(String value) {
                        if (getView() != null) {
                            getView().onSuccess(ISignInUpView.CurrentMode.InputVerifyCode, value);
                        }
                    }
                }.getCallBack());
    }

    /**
     * Name and gender are stored before the check runs, so they stay set even if the check fails.
     */
    public void requestCheckNickName(String name, String gender) {
        this.userName = name;
        this.gender = gender;
        BaseRetrofitHttp.post("/v1/spam/profile/profileSpam")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("nickName", name)
                .execute(new SimpleApiResult<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Only a toast is shown; the view gets no onError for this step.
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String value) {
                        if (getView() != null) {
                            getView().onSuccess(ISignInUpView.CurrentMode.checkNickName, value);
                        }
                    }
                }.getCallBack());
    }

    /**
     * Builds the registration from state gathered in earlier steps; lat and lng become strings by
     * concatenation with an empty string.
     */
    private void requestSignUp() {
        BaseRetrofitHttp.post("/v1/account/reg/reg")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("mobile", mLastphoneNum)
                .params("countryCode", mLastCountryCode)
                .params("nickName", userName)
                .params("gender", gender)
                .params("imgIds", imageIds)
                .params("personId", personId)
                .params("deviceId", DeviceUtils.getImei())
                .params("headPhoto", photoId)
                .params("lat", "" + ObjectBoxUtils.getLat())
                .params("lng", "" + ObjectBoxUtils.getLng())
                .execute(new SimpleApiResult<UserBean>() {
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                        if (getView() != null) {
                            getView().onError(ISignInUpView.CurrentMode.SignUp);
                        }
                    }

                    @Override
                    public void onSuccess(UserBean value) {
                        // Sets the flag to 1 only while it is still 0, leaving any other value
                        // untouched.
                        int showDialog = ObjectBoxUtils.getShowSignFinishDialogFlag();
                        if (showDialog == 0) {
                            ObjectBoxUtils.setNeedShowSignFinishDialog(1);
                        }


                        if (getView() != null) {
                            getView().onSuccess(ISignInUpView.CurrentMode.SignUp, value);
                        }

                        // Runs after SignUp success has already reached the view; a failure here
                        // is reported as a SignIn error.
                        noticeAsync();
                    }
                }.getCallBack());
    }

    private void noticeAsync() {
        BaseRetrofitHttp.post("/v1/account/import/noticeAsync")
                .baseUrl(HttpConstant.getBaseUrl())
                .execute(new SimpleApiResult<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                        if (getView() != null) {
                            getView().onError(ISignInUpView.CurrentMode.SignIn);
                        }
                    }

                    @Override
                    public void onSuccess(String value) {

                    }
                }.getCallBack());
    }

    @Override
    public void requestSignIn(String verifyCode) {
        // Logs in with the stored number and this verify code; cflag is always sent as "1".
        BaseRetrofitHttp.post("/v1/account/login/login")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("mobile", mLastphoneNum)
                .params("countryCode", mLastCountryCode)
                .params("verifyCode", verifyCode)
                .params("cflag", "1")
                .params("deviceId", DeviceUtils.getImei())
                .params("lat", "" + ObjectBoxUtils.getLat())
                .params("lng", "" + ObjectBoxUtils.getLng())
                .execute(new SimpleApiResult<UserBean>() {
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                        if (getView() != null) {
                            getView().onError(ISignInUpView.CurrentMode.SignIn);
                        }
                    }

                    @Override
                    public void onSuccess(UserBean value) {
                        if (getView() != null) {
                            getView().onSuccess(ISignInUpView.CurrentMode.SignIn, value);
                        }
                    }
                }.getCallBack());
    }

    @Override
    public void uploadAvatar(File file) {
        // The upload endpoint takes a list, so the single file is wrapped in one.
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        // Type "4" and the field name files[] are fixed; upload progress is ignored.
        BaseRetrofitHttp.post("/v1/upload/pic/multiImageUpload")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("type", "4")
                .addFileParams("files[]", fileList, new ProgressResponseCallBack() {
                    @Override
                    public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {
                    }
                })
                .execute(new SimpleApiResult<UploadImageBean>() {
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                        if (getView() != null) {
                            getView().onError(ISignInUpView.CurrentMode.UploadUserPhoto);
                        }
                    }

                    @Override
                    public void onSuccess(UploadImageBean value) {
                        // photoId is only stored while a view is attached, taken from the first
                        // returned id.
                        if (getView() != null) {

                            photoId = value.getImgIds().get(0);
                            // Passes an empty string as the response; the id stays in photoId for
                            // requestSignUp.
                            getView().onSuccess(ISignInUpView.CurrentMode.UploadUserPhoto, "");
                        }
                    }
                }.getCallBack());
    }

    /**
     * Overload that asks isOneSelf whether the face feature belongs to personId, and only then
     * calls the single-argument upload with the same file.
     */
    public void uploadAvatar(File file, String feature, String personId) {
        BaseRetrofitHttp.post("/v1/account/reg/isOneSelf")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("personId", personId)
                .params("feature", feature)
                .execute(new SimpleApiResult<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                        if (getView() != null) {
                            getView().onError(ISignInUpView.CurrentMode.UploadUserPhoto);
                        }
                    }

                    @Override
                    public void onSuccess(String value) {
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            // Any value other than the string "1", including a missing key, counts
                            // as not the same person.
                            boolean isMine = TextUtils.equals(jsonObject.optString("isOneSelf"), "1");
                            if (isMine) {
                                uploadAvatar(file);
                            } else {
                                if (getView() != null) {
                                    // Reports success with Boolean false, so the view must tell
                                    // this apart from the empty-string response of a real upload.
                                    getView().onSuccess(ISignInUpView.CurrentMode.UploadUserPhoto,isMine);
                                }
                                Toaster.show("当前头像识别失败，请上传本人头像");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.getCallBack());
    }

    @Override
    public void onActivityDestroy() {
        // Unregistering before the base cleanup stops further events from reaching a presenter
        // whose activity is gone.
        if (subscriber != null) {
            subscriber.unregister();
        }
        super.onActivityDestroy();
    }
}
