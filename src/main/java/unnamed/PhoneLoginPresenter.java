/*
 * Runs the phone-number sign-in and sign-up steps for a SignInUpView. LoginRequest events reach
 * eventSubscriber's onEventMainThread and are dispatched by type. Each step posts one API request
 * and reports the outcome through showStep or showStepWithData, plus GrowingIO tracking. The
 * requesting flag is shared by all steps except onAvatarFile, so a step is refused while another
 * request is in flight. Values stored by earlier steps (mobile, countryCode, nickName, gender,
 * avatarImgId) are sent by later ones, so the code request must come before verification, login
 * and register.
 */
package unnamed;

import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.wowo.login.LoginCallback;
import com.talvetra.wowo.login.SignInUpView;
import com.talvetra.wwutil.NetworkUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhoneLoginPresenter extends BasePresenter2<SignInUpView> implements LoginCallback {

  private String nickName, gender;
  private String countryCode, mobile;
  private String avatarImgId;
  private String imgIds;
  /**
   * Set before each request and cleared in both callbacks; while it is true, calls show a
   * too-frequent toast and return without sending anything.
   */
  private boolean requesting;
  /**
   * True for login and false for sign-up. It is sent as type "2" or "1" to the verify endpoints
   * and picks the tracking event names.
   */
  private boolean isLoginFlow;
  /**
   * Sent to getPhoneCode, register and isOneSelf; the event handlers pass this field rather than
   * any value carried by the event.
   */
  private String personId = "";
  /**
   * Recorded from type-4 events and used only to label avatar tracking as album or takePhoto.
   */
  private boolean fromAlbum;

  // 本地事件
  MainThreadSubscriber eventSubscriber = new MainThreadSubscriber<LoginRequest>() {

    // Without a network nothing is sent, and only type 0 also resets the view to phone input.
    // Types map as: 0 requests a code, 2 goes to onError (checks the code), 1 goes to
    // onPhoneNumber (logs in), 3 checks the nickname, 4 checks the avatar and 5 registers. Other
    // types are ignored.
    @Override public void onEventMainThread(LoginRequest loginRequest) {
      if (!NetworkUtils.isNetworkAvailable()) {
        ToastUtil.show("网络错误，请检测网络连接");
        if (getView() != null && loginRequest.type == 0) {
          getView().showStep(SignInUpView.Step.InputPhoneNum);
        }
        return;
      }

      if (loginRequest.type == 0) {
        // strip a leading "+" from the country code
        String rawCode = loginRequest.countryCode;
        // "+44" becomes "44"; an empty, null or unprefixed code passes through unchanged.
        String trimmedCode = !TextUtils.isEmpty(rawCode) && rawCode.startsWith("+") ? rawCode.substring(1, rawCode.length()) : rawCode;
        onUserInfoSubmitted(trimmedCode, loginRequest.mobile, personId);
      } else if (loginRequest.type == 2) {
        onError(loginRequest.value);
      } else if (loginRequest.type == 1) {
        onPhoneNumber(loginRequest.value);
      } else if (loginRequest.type == 3) {
        checkNickName(loginRequest.nickName, loginRequest.gender);
      } else if (loginRequest.type == 4) {
        fromAlbum = loginRequest.fromAlbum;
        checkSelfAvatar(loginRequest.avatarFile, loginRequest.feature, personId);
      } else if (loginRequest.type == 5) {
        PhoneLoginPresenter.this.register();
      }
    }
  };

  /**
   * Registers eventSubscriber at once, so events can arrive as soon as the presenter exists;
   * onDestroy must run to unregister it.
   */
  public PhoneLoginPresenter(PresenterHost host, boolean isLoginFlow, String personId, String imgIds) {
    super(host);
    this.isLoginFlow = isLoginFlow;
    this.personId = personId;
    this.imgIds = imgIds;
    eventSubscriber.register();
  }

  /**
   * Once past the requesting check, stores mobile and countryCode for the later verify, login and
   * register calls, even if this request then fails. The personId parameter shadows the field.
   */
  @Override public void onUserInfoSubmitted(final String countryCode, String mobile, String personId) {
    if (!isLoginFlow) {
      GrowingIO.getInstance().track("inputPhone");
    }

    if (requesting) {
      ToastUtil.show("操作过于频繁，请稍后再试");
      return;
    }
    requesting = true;

    this.mobile = mobile;
    this.countryCode = countryCode;
    ApiRequest request = ApiClient.post("/v1/common/verify/getPhoneCode")
        .params(RequestParams.create())
        .param("mobile", mobile)
        .param("personId", personId)
        .param("countryCode", countryCode)
        .param("type", isLoginFlow ? "2" : "1");
    request.execute(new BaseApiRequest<String>() {
      @Override public void onError(ApiException error) {
        // Error code 41210 sends the view to UnSignUp instead of back to phone input, and no toast
        // is shown.
        if (error.getCode() == 41210) {
          if (getView() != null) {
            getView().showStep(SignInUpView.Step.UnSignUp);
          }
        } else {
          if (getView() != null) {
            getView().showStep(SignInUpView.Step.InputPhoneNum);
          }
          ToastUtil.show(error.getMessage());
        }
        requesting = false;
        GrowingIO.getInstance().track(isLoginFlow ? "getVerifyLoginFai" : "getVerifyRegisterFail",
            new JsonBuilder().put("reason", error.getMessage()).toJsonObject());
      }

      @Override public void onSuccess(String s) {
        requesting = false;
        if (getView() != null) {
          // The response string is passed to the view unchanged.
          getView().showStepWithData(SignInUpView.Step.InputPhoneNum, s);
        }

        GrowingIO.getInstance().track(isLoginFlow ? "getVerifyLoginSuccess" : "getVerifyRegisterSuccess");
      }
    }.createRequest());
  }

  /**
   * Sends the given code to checkPhoneCode with the mobile and countryCode stored by
   * onUserInfoSubmitted; if that step never ran, both are still null.
   */
  @Override public void onError(String code) {
    if (requesting) {
      ToastUtil.show("操作过于频繁，请稍后再试");
      return;
    }
    requesting = true;

    ApiRequest request = ApiClient.post("/v1/common/verify/checkPhoneCode")
            .params(RequestParams.create())
            .param("mobile", mobile)
            .param("countryCode", countryCode)
            .param("verifyCode", code)
            .param("type", isLoginFlow ? "2" : "1");
    request.execute(new BaseApiRequest<String>() {
      @Override public void onError(ApiException error) {
        requesting = false;
        ToastUtil.show(error.getMessage());
        if (getView() != null) {
          getView().showStep(SignInUpView.Step.InputVerifyCode);
        }
        GrowingIO.getInstance().track("inputVerifyCodeFail",
                new JsonBuilder().put("reason", error.getMessage()).toJsonObject());
      }

      @Override public void onSuccess(String s) {
        requesting = false;
        if (getView() != null) {
          getView().showStepWithData(SignInUpView.Step.InputVerifyCode, s);
        }

        GrowingIO.getInstance().track("inputVerifyCodeSuccess");
      }
    }.createRequest());
  }

  /**
   * nickName and gender are stored before the requesting check, so even a refused call replaces
   * them for register.
   */
  public void checkNickName(String nickName, String gender) {
    this.nickName = nickName;
    this.gender = gender;

    if (requesting) {
      ToastUtil.show("操作过于频繁，请稍后再试");
      return;
    }
    requesting = true;

    // Only nickName is sent here; gender is kept for register.
    ApiRequest request = ApiClient.post("/v1/spam/profile/profileSpam")
            .params(RequestParams.create())
            .param("nickName", nickName);
    request.execute(new BaseApiRequest<String>() {
      @Override public void onError(ApiException error) {
        ToastUtil.show(error.getMessage());
        requesting = false;
      }

      @Override public void onSuccess(String s) {
        requesting = false;
        GrowingIO.getInstance().track("nickName");
        if (getView() != null) {
          getView().showStepWithData(SignInUpView.Step.checkNickName, s);
        }
      }
    }.createRequest());
  }

  /**
   * Sends everything collected by earlier steps; lat and lng are appended to "" to turn them into
   * strings. avatarImgId stays null unless onAvatarFile succeeded while a view was attached.
   */
  private void register() {
    if (requesting) {
      ToastUtil.show("操作过于频繁，请稍后再试");
      return;
    }
    requesting = true;

    ApiRequest request = ApiClient.post("/v1/account/reg/reg")
            .params(RequestParams.create())
            .param("mobile", mobile)
            .param("countryCode", countryCode)
            .param("nickName", nickName)
            .param("gender", gender)
            .param("imgIds", imgIds)
            .param("personId", personId)
            .param("deviceId", DeviceUtils.getImei())
            .param("headPhoto", avatarImgId)
            .param("lat", ObjectBoxUtils.getLat() + "")
            .param("lng", ObjectBoxUtils.getLng() + "");

    request.execute(new BaseApiRequest<UserBean>() {
      @Override public void onError(ApiException error) {
        requesting = false;
        ToastUtil.show(error.getMessage());
        if (getView() != null) {
          getView().showStep(SignInUpView.Step.SignUp);
        }
      }

      @Override public void onSuccess(UserBean userBean) {
        requesting = false;
        // The sign-finish dialog flag is set to 1 only while it is still 0, so any other existing
        // value is left alone.
        if (ObjectBoxUtils.getShowSignFinishDialogFlag() == 0)
          ObjectBoxUtils.setNeedShowSignFinishDialog(1);
        if (getView() != null) {
          getView().showStepWithData(SignInUpView.Step.SignUp, userBean);
        }
        GrowingIO.getInstance().track("registerSuccess", new JsonBuilder().put("from", "from").toJsonObject());
      }
    }.createRequest());
  }

  /**
   * Logs in with the stored mobile and countryCode and the given code; cflag is always "1".
   */
  @Override public void onPhoneNumber(String code) {
    if (requesting) {
      ToastUtil.show("操作过于频繁，请稍后再试");
      return;
    }
    requesting = true;

    ApiRequest request = ApiClient.post("/v1/account/login/login")
            .params(RequestParams.create())
            .param("mobile", mobile)
            .param("countryCode", countryCode)
            .param("verifyCode", code)
            .param("cflag", "1")
            .param("deviceId", DeviceUtils.getImei())
            .param("lat", ObjectBoxUtils.getLat() + "")
            .param("lng", ObjectBoxUtils.getLng() + "");

    request.execute(new BaseApiRequest<UserBean>() {
      @Override public void onError(ApiException error) {
        requesting = false;
        ToastUtil.show(error.getMessage());
        if (getView() != null) {
          getView().showStep(SignInUpView.Step.SignIn);
        }
        GrowingIO.getInstance().track("verifyLoginFail",
                new JsonBuilder().put("reason", error.getMessage()).toJsonObject());
      }

      @Override public void onSuccess(UserBean userBean) {
        requesting = false;
        if (getView() != null) {
          getView().showStepWithData(SignInUpView.Step.SignIn, userBean);
        }
        GrowingIO.getInstance().track("verifyLoginSuccess");
      }
    }.createRequest());
  }

  /**
   * Does not check or set requesting; it is reached from checkSelfAvatar after that flag was
   * cleared. Uploads the single file as files[] with type "4", and the progress callback does
   * nothing.
   */
  @Override public void onAvatarFile(File avatarFile) {
    List<File> files = new ArrayList<>();
    files.add(avatarFile);

    ApiRequest request = ApiClient.post("/v1/upload/pic/multiImageUpload")
            .params(RequestParams.create())
            .param("type", "4")
            .upload("files[]", files, new UploadProgressCallback() {
              @Override public void onProgress(long written, long total, boolean done) {

              }
            });

    request.execute(new BaseApiRequest<UploadImageBean>() {
      @Override public void onError(ApiException error) {
        ToastUtil.show(error.getMessage());
        if (getView() != null) {
          getView().showStep(SignInUpView.Step.UploadUserPhoto);
        }
        GrowingIO.getInstance().track("uploadAvatarFail",
                new JsonBuilder().put("from", "from").put("reason", "notSelf").toJsonObject());
      }

      @Override public void onSuccess(UploadImageBean bean) {
        if (getView() != null) {
          // avatarImgId is taken from the first returned id, and only while a view is attached;
          // register later sends it as headPhoto.
          avatarImgId = bean.getImgIds().get(0);
          getView().showStepWithData(SignInUpView.Step.UploadUserPhoto, "");
        }

        GrowingIO.getInstance().track("uploadAvatarSuccess",
                new JsonBuilder().put("from", fromAlbum ? "album" : "takePhoto").toJsonObject());
      }
    }.createRequest());
  }

  /**
   * Uploads the avatar only after isOneSelf confirms it: the reply must be JSON whose isOneSelf
   * equals "1". Any other value shows a toast and tracks notSelf. Unparseable JSON is only
   * printed, which leaves the view on its current step.
   */
  private void checkSelfAvatar(final File avatarFile, String feature, String personId) {
    if (requesting) {
      ToastUtil.show("操作过于频繁，请稍后再试");
      return;
    }
    requesting = true;

    ApiRequest request = ApiClient.post("/v1/account/reg/isOneSelf")
            .params(RequestParams.create())
            .param("personId", personId)
            .param("feature", feature);
    request.execute(new BaseApiRequest<String>() {
      @Override public void onError(ApiException error) {
        requesting = false;
        ToastUtil.show(error.getMessage());
        if (getView() != null) {
          getView().showStep(SignInUpView.Step.UploadUserPhoto);
        }
        GrowingIO.getInstance().track("uploadAvatarFail",
                new JsonBuilder().put("from", fromAlbum ? "album" : "takePhoto").put("reason", error.getMessage()).toJsonObject());
      }

      @Override public void onSuccess(String string) {
        requesting = false;
        try {
          JSONObject object = new JSONObject(string);
          String isSelf = object.optString("isOneSelf");

          if (TextUtils.equals(isSelf, "1")) {
            onAvatarFile(avatarFile);
          } else {
            ToastUtil.show("当前头像识别失败，请上传本人头像");
            GrowingIO.getInstance().track("uploadAvatarFail",
                    new JsonBuilder().put("from", fromAlbum ? "album" : "takePhoto").put("reason", "notSelf").toJsonObject());
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }.createRequest());
  }

  /**
   * Unregisters before super.onDestroy so that no more events reach this presenter.
   */
  @Override public void onDestroy() {
    if (eventSubscriber != null) {
      eventSubscriber.unregister();
    }
    super.onDestroy();
  }
}
