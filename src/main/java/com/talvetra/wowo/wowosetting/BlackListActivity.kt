/*
 * Shows the blacklist as a vertical RecyclerView and serves as the View side of a presenter
 * contract. onCreate wires up the list, the presenter and an adapter that starts empty, then asks
 * the presenter to load. Results come back through showBlackList, which replaces the adapter's
 * data. Item taps go to the presenter so it can open that user's profile.
 */
package com.talvetra.wowo.wowosetting

import android.os.Bundle
import android.view.View
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.talvetra.framework.base.BaseActivity
import com.talvetra.wowo.R
import com.talvetra.framework.bean.WowoUserBean
import unnamed.Route

@Route(path = "/setting/blackList")
class BlackListActivity : BaseActivity(), BlackListContract.View {
    private lateinit var recyclerView: RecyclerView
    private lateinit var presenter: BlackListContract.Presenter
    private lateinit var adapter: BlackListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_list)
        recyclerView = findViewById<View>(R.id.black_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        presenter = BlackListPresenter(this)
        adapter = BlackListAdapter(ArrayList(), itemListener)
        recyclerView.adapter = adapter
        // This runs last because showBlackList reads the lateinit adapter, which must be assigned
        // before a load can report back.
        presenter.loadData()
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbarHelper.setTitle("黑名单列表")
    }

    private var itemListener: BlackListAdapter.BlackItemListener = object : BlackListAdapter.BlackItemListener {
        override fun onItemClick(wowoUserBean: WowoUserBean, position: Int) {
            presenter.gotoProfile(wowoUserBean)
        }

    }

    override fun showToast() {

    }

    override fun showBlackList(dataList: List<WowoUserBean>?) {
        adapter.setData(dataList)
    }

}
