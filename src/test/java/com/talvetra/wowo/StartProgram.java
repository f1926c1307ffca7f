package com.talvetra.wowo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.dorviria.scan.FaceFrames;
import com.talvetra.framework.WowoKit;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.scansignup.WowoScanSignInUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import unnamed.CommonDialog;

/**
 * The program's start, as README's start command runs it (not one of the tests: surefire runs it
 * only when named): the stub servers on this machine, then the app under Robolectric as its host,
 * from the launcher activity, printing the screen it ends on and whether the IM is signed in. The
 * app's files (its stores, with a user signed in earlier) and the stand-ins' data are kept between
 * runs in -Dwowo.data (default wowo-data beside the pom). With -Dwowo.phone=NUMBER, a start that
 * ends on the sign-in/up screen signs in with that number as a user does: 手机号登录, the number,
 * the SMS code (read from the API stand-in, as the phone would receive it); a number not yet
 * registered goes on as a new user: 去注册, the face sign-up (the front camera sees the synthetic
 * face -Dwowo.face=SEED, default 7), the number and its code, the nickname -Dwowo.nick (default
 * 小王) and an avatar of the same face.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Path data = Paths.get(System.getProperty("wowo.data", "../wowo-data")).toAbsolutePath();
        ApiStubServer api = ApiStubServer.start(0, data.resolve("api-stub.json"));
        System.setProperty("wowo.api.baseUrl", api.getBaseUrl());
        System.setProperty("wowo.image.baseUrl", api.getBaseUrl() + "/files/");
        ImStubServer im = new ImStubServer();
        api.useIm(im);
        im.start(0, data.resolve("im-stub.json"));
        im.useForApp();
        try {
            Launcher.restoreFiles(data);
            // the phone's cameras
            FaceSignUp.cameras();
            // the device stands in Beijing
            Launcher.setLocation(39.9042, 116.4074);
            Activity shown = Launcher.launch();
            // the face models on the phone
            FaceFrames.setUp(RuntimeEnvironment.getApplication(), Files.createTempDirectory("wowo-models").toFile());
            String phone = System.getProperty("wowo.phone");
            if (phone != null && shown instanceof WowoScanSignInUpActivity) {
                shown = signInByPhone(shown, api, phone);
            }
            // the app's location window at cold start (5 s of its clock), then the IM sign-in
            Launcher.run(() -> false, 2000);
            Launcher.run(() -> WowoKit.getApp().isIMConnected() && im.isOnline(ObjectBoxUtils.getWowoId()), 10000);
            System.out.println(Launcher.describe(shown));
            String me = ObjectBoxUtils.isUserLogin() ? ObjectBoxUtils.getWowoId() : null;
            System.out.println("IM: " + (WowoKit.getApp().isIMConnected() ? "connected" : "not connected")
                    + (me != null && im.isOnline(me) ? ", signed in as " + me : ""));
            if (me != null) {
                double[] at = api.lastLocation(me);
                System.out.println("location reported: " + (at == null || at[0] == 0 ? "none" : at[0] + ", " + at[1]));
            }
            Launcher.close();
            Launcher.saveFiles(data);
        } finally {
            im.close();
            api.stop();
        }
    }

    /** 手机号登录, the number, 下一步, the SMS code, 下一步; an unknown number answers 号码还未注册, then 去注册. */
    static Activity signInByPhone(Activity shown, ApiStubServer api, String phone) throws Exception {
        shown.findViewById(R.id.sign_in_phone).performClick();
        final Activity signIn = Launcher.follow(shown);
        View phoneStep = signIn.findViewById(R.id.sign_in_up_input_phonenum);
        ((EditText) phoneStep.findViewById(R.id.input_phonenum)).setText(phone);
        phoneStep.findViewById(R.id.btn_next).performClick();
        final View codeStep = signIn.findViewById(R.id.sign_in_up_input_code);
        Launcher.run(() -> codeStep.getVisibility() == View.VISIBLE
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof CommonDialog && dialog.isShowing()) {
            System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            ((CommonDialog) dialog).getButton(CommonDialog.BUTTON_POSITIVE).performClick();
            // 去注册: a new user's face sign-up, the number, its code, the nickname and avatar
            Activity scan = Launcher.follow(signIn);
            return Launcher.follow(FaceSignUp.signUp(scan, api, Long.getLong("wowo.face", 7),
                    phone, System.getProperty("wowo.nick", "小王")));
        }
        String countryCode = ((TextView) phoneStep.findViewById(R.id.input_country_code)).getText().toString().replace("+", "");
        ((EditText) codeStep.findViewById(R.id.input)).setText(api.lastPhoneCode(countryCode, phone));
        codeStep.findViewById(R.id.btn_next).performClick();
        Launcher.run(signIn::isFinishing, 10000);
        return Launcher.follow(signIn);
    }
}
