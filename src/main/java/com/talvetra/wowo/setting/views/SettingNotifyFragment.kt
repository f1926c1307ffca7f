/*
 * Shows notification settings as one step of the fragment flow and reuses the general settings
 * layout. initViews wires a SettingNotifyPresenter to this view and the list. Settings load on
 * every step-in, and the presenter is detached when the view is destroyed.
 */
package com.talvetra.wowo.setting.views

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.framework.base.BaseStepFragment
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.wowo.R
import com.talvetra.wowo.setting.ISettingView
import com.talvetra.wwutil.UIUtils
import unnamed.SettingNotifyPresenter

class SettingNotifyFragment : BaseStepFragment(), ISettingView {

    private lateinit var mPresenter: SettingNotifyPresenter

    override fun getLayout(): Int {
        return R.layout.fragment_setting
    }

    override fun initViews(contentView: View) {
        // The list is declared non-null here, so setting_list must exist in the layout.
        val recyclerView: RecyclerView = UIUtils.findView(contentView, R.id.setting_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The host activity must implement IActivityLifecycle, or this cast throws
        // ClassCastException.
        mPresenter = SettingNotifyPresenter(activity as IActivityLifecycle)
        mPresenter.attachView(this)
        mPresenter.bindRecyclerView(recyclerView)
    }

    override fun onStepIn2() {
        super.onStepIn2()
        mPresenter.loadSettings()
    }

    override fun onLoad() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    override fun switchToNext(fragmentClass: Class<out BaseStepFragment>?) {
        TODO("not implemented")
    }
}
