/*
 * Sets up app-wide services at process start: crash reporting, GrowingIO analytics, log settings,
 * event subscribers, proxy context, sound and the saved session. On each login it recomputes the
 * debug and internal-build flags from the build values, the user's mobile number and local
 * settings. It then tags crash reports and analytics with that user. Reset, sign-out and push
 * events arrive on the main thread through three subscribers registered in onCreate.
 */
package com.talvetra.wowo;

import com.talvetra.framework.event.SignOutEvent;
import com.core.glcore.util.MdLogConfig;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.event.PushEvent;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DeviceUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.dorviria.proxy.ProxyContextHolder;
import com.tencent.bugly.crashreport.CrashReport;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ChatNotifier;
import unnamed.LogUtil;
import unnamed.MainThreadSubscriber;
import unnamed.ResetEvent;
import unnamed.SoundPlayer;
import unnamed.ToastUtil;

/**
 * <p>Title: WowoApplication</p>
 * <p>Description: 全局朋友圈 Application </p>
 *
 */
public class WowoApplication extends WowoBaseApplication {
    /**
     * These build-time values are captured in onCreate before any login changes AppUtils.
     * adjustDebugFlags therefore starts from them each time, not from a previous user's result.
     */
    private boolean buildDebugMode;
    private boolean buildInternalBuild;

    @Override
    public void onCreate() {
        super.onCreate();
        buildDebugMode = AppUtils.debugMode;
        buildInternalBuild = AppUtils.internalBuild;
        //crashlytics
        Crashlytics crashlyticsKit = new Crashlytics();
        CrashlyticsNdk ndkkit = new CrashlyticsNdk();
        // Fabric is set up before printLogConfig, whose catch block reports exceptions through
        // Crashlytics.
        Fabric.with(this, crashlyticsKit, ndkkit);
        // 初始化growingIO
        GrowingIO.startWithConfiguration(this, new Configuration()
                .useID()// 开启ID映射功能
                .trackAllFragments()// 自动收集fragment页面
                .setChannel(DeviceUtils.getAppSource())  // 渠道名称
                .setDebugMode(AppUtils.debugMode));
        // Must run before printLogConfig, which reads the level, logcat state and filter tags from
        // MdLogConfig.
        MdLogConfig.init(this);
        printLogConfig();
        registerEventSubscribers();

        initPlaceholder();

        ProxyContextHolder.init(this);
        SoundPlayer.warmUp();
        // 恢复上次登录的用户（onUserLogin 里按其手机号调整调试开关）
        initSession();

        // Reads AppUtils.debugMode after initSession, so any change adjustDebugFlags made during
        // that call decides whether Bugly starts.
        if (AppUtils.debugMode) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", AppUtils.debugMode);
        }
    }

    private void initPlaceholder() {
    }

    /**
     * Both flags start from the build values. They are raised for one fixed mobile number and for
     * a fixed block of numbers. A local setting equal to 1 then lowers each flag, and that wins
     * over the number checks. Example: a number in the block, with debug setting 1 and alpha-beta
     * setting 0, ends with debugMode false and internalBuild true.
     */
    private void adjustDebugFlags() {
        boolean debugMode = buildDebugMode;
        boolean internalBuildFlag = buildInternalBuild;
        long mobile = WowoUtils.getMobileNumber();
        if (mobile == 18600546002L) {
            debugMode = true;
            internalBuildFlag = true;
        }

        // The lower bound is inclusive and the upper bound exclusive.
        if (mobile >= 16020000000L && mobile < 16021000000L) {
            debugMode = true;
            internalBuildFlag = true;
        }

        // 本地设置覆盖
        if (ObjectBoxUtils.getDebugSetting() == 1) {
            debugMode = false;
        }

        if (ObjectBoxUtils.getDebugAlphaBetaSetting() == 1) {
            internalBuildFlag = false;
        }

        AppUtils.debugMode = debugMode;
        AppUtils.internalBuild = internalBuildFlag;
    }

    @Override
    public void onUserLogin(UserBean userBean) {
        super.onUserLogin(userBean);
        // Runs only when the build is not both debug and internal. A build with both flags set
        // keeps them, and the local overrides are never applied.
        if (!buildDebugMode || !buildInternalBuild) {
            adjustDebugFlags();
        }

        setCrashlyticsUser();
        setGrowingIoPeopleVariables();
    }

    private void setCrashlyticsUser() {
        Crashlytics.setUserName(WowoUtils.getNickName());
        // The identifier joins the mobile number and the Wowo id into one string.
        Crashlytics.setUserIdentifier("Phone:" + WowoUtils.getMobileNumber() + " WowoId:" + WowoUtils.getWowoId());
    }

    private void setGrowingIoPeopleVariables() {
        GrowingIO.getInstance()
                .setPeopleVariable("gender", WowoUtils.getGenderCode())
                .setPeopleVariable("deviceScore", WowoUtils.getDevicePerformanceScoreValue())
                .setPeopleVariable("isDebugUser", WowoUtils.isSpecialUser())
                .setUserId(WowoUtils.getUserEncryptId());
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterEventSubscribers();
    }

    /*------------event subscribers----------------*/
    public MainThreadSubscriber resetSubscriber = new MainThreadSubscriber<ResetEvent>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onEventMainThread(ResetEvent event) {
            // Each ResetEvent runs the IM service setup again.
            initIMService();
        }
    };

    /**
     * The toast shows only while the user is still marked logged in. A second sign-out event,
     * arriving after the flag is cleared, stays silent but repeats the teardown.
     */
    public MainThreadSubscriber logoutSubscriber = new MainThreadSubscriber<SignOutEvent>() {
        @Override
        public void onEventMainThread(SignOutEvent event) {
            //超时
            if (ObjectBoxUtils.isUserLogin()) {
                ToastUtil.showToast("请重新登录。");
            }
            ObjectBoxUtils.setUserLogin(false);
            stopIMService();//end the IM session: the next sign-in binds it again
            closeDataBase();//close databse
            releaseUserKVStore();
            GrowingIO.getInstance().clearUserId();
        }
    };

    public MainThreadSubscriber updateSubscriber = new MainThreadSubscriber<PushEvent>() {
        @Override
        public void onEventMainThread(PushEvent event) {
            // A null event is ignored. Otherwise its push command is passed to ChatNotifier.
            if (event == null) {
                return;
            }
            ChatNotifier.dispatchNotification(event.pushCommand);
        }

    };

    /**
     * Each subscriber is registered once here and removed in onTerminate through
     * unregisterEventSubscribers.
     */
    public void registerEventSubscribers() {
        resetSubscriber.register();
        logoutSubscriber.register();
        updateSubscriber.register();
    }

    public void unregisterEventSubscribers() {
        resetSubscriber.unregister();
        logoutSubscriber.unregister();
        updateSubscriber.unregister();
    }

    /**
     * 配置mdlog日志参数
     */
    private void printLogConfig() {
        try {
            // Reads the build flag at startup, before any login has adjusted it.
            boolean isDebugEnv = AppUtils.debugMode;
            // 配置mdlog基本参数
            int level = MdLogConfig.getLevel(-1);
            if (level != -1) {
                MDLog.setLevel(level);
            } else {
                if (isDebugEnv) {
                    MDLog.setLevel(0);
                } else {
                    MDLog.setLevel(7);
                }
            }

            int logCatState = MdLogConfig.getLogcatState(-1);
            if (logCatState != -1) {
                // A stored state of 1 turns console output on, and any other stored value turns it
                // off.
                MDLog.setConsoleLogOpen(logCatState == 1);
            } else {

                if (isDebugEnv) {
                    MDLog.setConsoleLogOpen(true);
                } else {
                    MDLog.setConsoleLogOpen(false);
                }
            }
            if (isDebugEnv) {
                MDLog.setOpenStackInfo(true);
                MDLog.setLogWrapperClass(LogUtil.class);
            } else {
                MDLog.setOpenStackInfo(false);
            }
            // 用白名单过滤tag 只显示该tag内的MDLog.
            List<String> tags = MdLogConfig.getFilterTags();
            // A null or empty list skips registration, leaving the whitelist untouched.
            if (tags != null && tags.size() > 0) {
                MDLog.registerWhiteList(tags);
            }
        } catch (Exception e) {
            // Any failure in this setup is reported to Crashlytics, and startup continues.
            Crashlytics.logException(e);
        }
    }

}
