/*
 * Displays the blacklist in a RecyclerView fed by a presenter, with a PublicLoadLayout on top for
 * the loading, error and empty states. A step-in clears earlier data and then loads, and a resume
 * while visible also loads. The isLoading flag keeps these loads from overlapping. The presenter
 * reports back through onLoadError or onLoadFinish, and both clear the flag. Requests to move to
 * another step are passed on to the step host.
 */
package com.talvetra.wowo.setting.views

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.framework.base.BaseStepFragment
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.momo.android.view.PublicLoadLayout
import com.talvetra.wowo.R
import unnamed.SettingBlackListPresenter
import com.talvetra.wwutil.UIUtils

class SettingBlackListFragment : BaseStepFragment(), IBlackListView {

    private lateinit var mPresenter : SettingBlackListPresenter

    private lateinit var mLoadingView : PublicLoadLayout

    private lateinit var recyclerView: RecyclerView

    /**
     * Set when a load is requested and cleared only by onLoadError or onLoadFinish.
     */
    private var isLoading = false

    override fun switchToNext(fragmentClass: Class<out BaseStepFragment>) {
        stepHost.gotoNextStep(fragmentClass)
    }

    override fun onResume() {
        super.onResume()
        if (!isLoading && isVisible) {
            isLoading = true
            mPresenter.loadSettings()
        }
    }

    override fun onStepIn2() {
        super.onStepIn2()
        mLoadingView.visibility = View.VISIBLE
        mLoadingView.showLoading()
        if (!isLoading) {
            isLoading = true
            mPresenter.clearSettings()
            mPresenter.loadSettings()
        }
    }

    override fun onLoadError(errorType: Int) {
        mLoadingView.visibility = View.VISIBLE
        // Type 1 shows the network error state and type 2 the empty state. Any other value leaves
        // the overlay visible with its current state unchanged.
        when (errorType) {
            1 -> {
                mLoadingView.showNetworkError()
            }
            2 -> {
                mLoadingView.showEmpty()
            }
        }
        isLoading = false
    }

    override fun onLoadFinish() {
        mLoadingView.showContent()
        // After switching to content, the overlay is hidden completely so the list underneath is
        // shown.
        mLoadingView.visibility = View.GONE
        isLoading = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayout() = R.layout.activity_black_list

    override fun initViews(contentView: View) {
        mLoadingView = UIUtils.findView(contentView, R.id.loading_view)
        recyclerView = UIUtils.findView(contentView, R.id.black_list)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mPresenter = SettingBlackListPresenter(activity as IActivityLifecycle)
        mPresenter.attachView(this)
        mPresenter.bindRecyclerView(recyclerView)
    }

    override fun onLoad() {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onLoad()
        }
    }
}
