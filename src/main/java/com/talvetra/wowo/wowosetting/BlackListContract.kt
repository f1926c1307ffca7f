/*
 * Pairs the blacklist screen's presenter, which loads users and opens profiles, with the view that
 * shows them or a toast.
 */
package com.talvetra.wowo.wowosetting

import com.talvetra.framework.base.MvpView
import com.talvetra.framework.bean.WowoUserBean

interface BlackListContract {
    interface Presenter {
        fun loadData()
        fun gotoProfile(wowoUserBean: WowoUserBean)
    }

    interface View : MvpView {
        fun showBlackList(dataList: List<WowoUserBean>?)
        fun showToast()
    }
}
