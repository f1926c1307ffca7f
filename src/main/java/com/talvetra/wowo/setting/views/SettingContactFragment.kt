/*
 * Lets the user switch contact matching on or off. The button asks the presenter to open or close
 * the permission, depending on the last state it reported. The presenter reports the state back
 * through updateView, which stores it and switches the description and button wording between the
 * enabled and disabled texts. Data is loaded through onLoad, and the presenter is detached when
 * the view is destroyed.
 */
package com.talvetra.wowo.setting.views

import android.view.View
import android.widget.TextView
import com.talvetra.framework.base.BaseStepFragment
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.framework.base.NoDoubleClickListener
import com.talvetra.wowo.R
import unnamed.SettingContactPresenter
import com.talvetra.wwutil.UIUtils

class SettingContactFragment : BaseStepFragment(), IContactView {

    private lateinit var mPresenter : SettingContactPresenter

    private lateinit var mPerDesc : TextView

    private lateinit var mPerBtn : TextView

    /**
     * Starts false and changes only in updateView, so until the presenter reports a state, a tap
     * requests opening.
     */
    private var mOpenContactPer = false

    override fun onLoad() {
        mPresenter.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    override fun switchToNext(fragmentClass: Class<out BaseStepFragment>?) {
        TODO("not implemented")
    }

    override fun getLayout() = R.layout.fragment_setting_contact

    override fun initViews(contentView: View) {
        // The host activity must implement IActivityLifecycle, or the cast throws. The presenter
        // must exist before onLoad runs.
        mPresenter = SettingContactPresenter(activity as IActivityLifecycle)
        mPresenter.attachView(this)
        mPerDesc = UIUtils.findView(contentView, R.id.permission_desc2)
        mPerBtn = UIUtils.findView(contentView, R.id.permission_btn)
        mPerBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (mOpenContactPer) {
                    mPresenter.closeContactPer()
                } else {
                    mPresenter.openContactPer()
                }
            }
        })
    }

    override fun updateView(open: Boolean) {
        mOpenContactPer = open
        if (open) {
            mPerDesc.text = "已开启手机通讯录匹配"
            mPerBtn.text = "关闭通讯录"
        } else {
            mPerDesc.text = "上传你的手机通讯录，一键添加你认识的好友"
            mPerBtn.text = "开启通讯录"
        }
    }
}
