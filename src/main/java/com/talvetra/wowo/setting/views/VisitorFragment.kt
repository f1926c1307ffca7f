/*
 * Shows the visitor list as one step of the fragment flow, with a loading layout over it. Each
 * step-in shows the loading state, then clears and reloads the settings through VisitorPresenter.
 * onLoadFinish hides the loading layout, and onLoadError turns it into an error or empty state.
 */
package com.talvetra.wowo.setting.views

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.framework.base.BaseStepFragment
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.momo.android.view.PublicLoadLayout
import com.talvetra.wowo.R
import com.talvetra.wwutil.UIUtils
import unnamed.VisitorPresenter

class VisitorFragment : BaseStepFragment(), IVisitorView {


    private lateinit var mPresenter: VisitorPresenter
    private lateinit var mLoadingView: PublicLoadLayout

    override fun getLayout(): Int {
        return R.layout.fragment_setting
    }

    override fun initViews(contentView: View) {
        // The loading view is looked up here because onStepIn2 and both callbacks use mLoadingView
        // directly.
        mLoadingView = UIUtils.findView(contentView, R.id.loading_view)
        val recyclerView: RecyclerView = UIUtils.findView(contentView, R.id.setting_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mPresenter = VisitorPresenter(activity as IActivityLifecycle)
        mPresenter.attachView(this)
        mPresenter.bindRecyclerView(recyclerView)
    }

    override fun onLoad() {

    }

    override fun onStepIn2() {
        super.onStepIn2()
        mLoadingView.visibility = View.VISIBLE
        mLoadingView.showLoading()
        mPresenter.clearSettings()
        mPresenter.loadSettings()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    override fun switchToNext(fragmentClass: Class<out BaseStepFragment>) {
        stepHost.gotoNextStep(fragmentClass)
    }

    override fun onLoadError(errorType: Int) {
        // Only 1 (network error) and 2 (empty) change the layout. Any other value leaves it
        // showing the loading state set in onStepIn2.
        when (errorType) {
            1 -> mLoadingView.showNetworkError()
            2 -> mLoadingView.showEmpty()
        }
    }

    override fun onLoadFinish() {
        mLoadingView.showContent()
        // The layout is also hidden so the list shows. The next onStepIn2 makes it visible again.
        mLoadingView.visibility = View.GONE
    }
}
