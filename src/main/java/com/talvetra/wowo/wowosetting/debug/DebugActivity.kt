/*
 * Debug settings screen with three switches. setup sets each switch's starting state without
 * animation and then attaches a listener. The first two switches update AppUtils flags in memory
 * and also persist them through ObjectBoxUtils. The scan switch only persists its value and shows
 * a toast saying a restart is needed.
 */
package com.talvetra.wowo.wowosetting.debug

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.talvetra.framework.base.BaseActivity
import com.talvetra.momo.android.view.MomoSwitchButton
import com.talvetra.wowo.R
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils
import unnamed.AppUtils
import unnamed.Route
import unnamed.ToastUtil

@Route(path = "/setting/debug")
class DebugActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
        setup()
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbarHelper.setTitle("调试开关")
    }

    fun setup() {
        val debugSwitchBtn : MomoSwitchButton = findViewById<View>(R.id.debug_switch_btn) as MomoSwitchButton
        val debugAlphaSwitchBtn : MomoSwitchButton = findViewById<View>(R.id.debug_alpha_switch_btn) as MomoSwitchButton
        val debugScanSwitchBtn : MomoSwitchButton = findViewById<View>(R.id.scan_debug_switch_btn) as MomoSwitchButton
        // The starting state is set before the listener is attached, so restoring it cannot
        // trigger the listener and rewrite the stored setting.
        debugSwitchBtn.setCheckedAnimated(AppUtils.debugMode,false)
        debugSwitchBtn.setOnCheckedChangeListener {
            buttonView: CompoundButton?, isChecked: Boolean
            ->
            AppUtils.debugMode = isChecked
            ObjectBoxUtils.setDebugSetting(isChecked)
        }

        debugAlphaSwitchBtn.setCheckedAnimated(AppUtils.internalBuild,false)
        debugAlphaSwitchBtn.setOnCheckedChangeListener {
            buttonView: CompoundButton?, isChecked: Boolean
            ->
            AppUtils.internalBuild = isChecked
            ObjectBoxUtils.setDebugAlphaBetaSetting(isChecked)
        }

        // a stored scan debug value of 2 means the switch is on
        if (ObjectBoxUtils.getScanDebugSetting() != 2) {
            debugScanSwitchBtn.setCheckedAnimated(false,false)
        } else {
            debugScanSwitchBtn.setCheckedAnimated(true,false)
        }
        debugScanSwitchBtn.setOnCheckedChangeListener {
            buttonView: CompoundButton?, isChecked: Boolean
            ->
            ObjectBoxUtils.setScanDebugSetting(isChecked)
            if (isChecked) {
                ToastUtil.show("已打开，重启应用后生效")
            } else {
                ToastUtil.show("已关闭，重启应用后生效")
            }
        }
    }

}
