package com.talvetra.wowo.setting.views

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.framework.base.BaseStepFragment
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.wowo.R
import com.talvetra.wwutil.UIUtils
import unnamed.SettingPresenter

class SettingFragment : BaseStepFragment(), ISettingView {

    private lateinit var mPresenter: SettingPresenter

    override fun getLayout(): Int {
        return R.layout.fragment_setting
    }

    override fun initViews(contentView: View) {
        val recyclerView = UIUtils.findView<RecyclerView>(contentView, R.id.setting_list)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The host activity must implement IActivityLifecycle, or this cast throws
        // ClassCastException.
        mPresenter = SettingPresenter(activity as IActivityLifecycle, this.getContext())
        mPresenter.attachView(this)
        mPresenter.bindRecyclerView(recyclerView)
    }

    override fun onStepIn() {
        super.onStepIn()
        // Settings reload on every step-in, not just once when the views are built.
        mPresenter.loadSettings()
    }

    override fun onLoad() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released with the view; initViews creates a new one if the view is
        // rebuilt.
        mPresenter.destroy()
    }

    override fun switchToNext(fragmentClass: Class<out BaseStepFragment>) {
        FragmentNavigator.showFragment(fragmentClass)
    }
}
