/*
 * Shows the about-settings list. initViews sets up the RecyclerView and creates a presenter bound
 * to the host activity and to this view. Each step-in asks the presenter to load settings into
 * that list, and the presenter is detached when the view is destroyed.
 */
package com.talvetra.wowo.setting.views

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.framework.base.BaseStepFragment
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.wowo.R
import com.talvetra.wowo.setting.ISettingView
import unnamed.SettingAboutPresenter
import com.talvetra.wwutil.UIUtils

class SettingAboutFragment : BaseStepFragment(), ISettingView {
    override fun onLoad() {}

    private lateinit var mPresenter: SettingAboutPresenter

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    override fun switchToNext(fragmentClass: Class<out BaseStepFragment>?) {
        TODO("not implemented")
    }

    override fun onStepIn2() {
        super.onStepIn2()
        mPresenter.loadSettings()
    }

    override fun getLayout() = R.layout.fragment_setting

    override fun initViews(contentView: View) {
        val recyclerView: RecyclerView = UIUtils.findView(contentView, R.id.setting_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The host activity must implement IActivityLifecycle, or this cast throws
        // ClassCastException.
        mPresenter = SettingAboutPresenter(activity as IActivityLifecycle)
        mPresenter.attachView(this)
        mPresenter.bindRecyclerView(recyclerView)
    }
}
