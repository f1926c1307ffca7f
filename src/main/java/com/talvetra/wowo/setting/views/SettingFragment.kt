/*
 * Shows the settings list as one step of a step-based fragment flow. initViews creates a
 * SettingPresenterImpl, attaches this view to it and binds the list to it. Each step-in asks the
 * presenter to load settings, and the presenter is detached in onDestroyView. Requests to move on
 * go to the step host.
 */
package com.talvetra.wowo.setting.views

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.framework.base.BaseStepFragment
import com.talvetra.framework.base.PresenterHost
import com.talvetra.wowo.R
import com.talvetra.wowo.setting.ISettingView
import com.talvetra.wwutil.UIUtils
import unnamed.SettingPresenterImpl

class SettingFragment : BaseStepFragment(), ISettingView {

    private lateinit var mPresenter: SettingPresenterImpl

    override fun getLayout(): Int {
        return R.layout.fragment_setting
    }

    override fun initViews(contentView: View) {
        // The lookup result is treated as nullable, so the layout manager is set only when
        // setting_list is found.
        val recyclerView = UIUtils.findView<RecyclerView>(contentView, R.id.setting_list)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The host activity must implement PresenterHost, or this cast throws
        // ClassCastException.
        mPresenter = SettingPresenterImpl(activity as PresenterHost, this.getContext())
        // The presenter gets this view and the list here, before any loadSettings call, since
        // loading starts only on step-in.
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

    override fun switchToNext(fragmentClass: Class<out BaseStepFragment>) {
        stepHost.gotoNextStep(fragmentClass)
    }
}
