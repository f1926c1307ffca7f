/*
 * Starts Sophix hot patching as early as possible. attachBaseContext initializes SophixManager
 * before the real application, named by the stub's annotation, is created. Patch load results show
 * as debug toasts for two codes, and every result is published as a PatchLoadEvent.
 */
package com.talvetra.wowo;

import android.content.Context;
import android.support.annotation.Keep;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import unnamed.EventPublisher;
import unnamed.LogUtils;
import unnamed.PatchLoadEvent;
import unnamed.ToastUtil;

public class SophixStubApplication extends SophixApplication {
    private final String logTag = "SophixStubApplication";
    @SophixEntry(WowoApplication.class)
    @Keep
    static class RealApplicationStub
    {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        initSophix();
    }

    private void initSophix()
    {
        // Used if the package lookup throws, so a failed lookup still yields a version string.
        String version = "0.0.0";

        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }


        SophixManager.getInstance().setContext(this)
                .setAppVersion(version)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(false)
                .setEnableFullLog().setPatchLoadStatusStub(new PatchLoadStatusListener() {
            @Override
            public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                // Codes 1 and 12 get debug toasts. By the log text, code 12 means a patch was
                // preloaded and takes effect after a restart.
                if (code == 1) {
                    ToastUtil.showDebugToast("调试信息-修复成功");
                } else if (code == 12) {
                    ToastUtil.showDebugToast("调试信息-修复成功，重启生效。");
                    LogUtils.logDebug("sophix preload patch success. restart app to make effect.");
                }


                // Every callback, including other codes, is published, so subscribers receive the
                // mode, code, info and patch version.
                PatchLoadEvent sophixApplyInfo = new PatchLoadEvent(mode, code, info, handlePatchVersion);

                EventPublisher.post(sophixApplyInfo);
            }
        }).initialize();
    }
}
