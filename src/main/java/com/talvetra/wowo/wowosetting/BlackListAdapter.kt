/*
 * Shows users in a RecyclerView, with each row loading the user's head image and showing their
 * nickname. A click on a row passes that user and row position to the BlackItemListener given at
 * construction, and NoDoubleClickListener filters the clicks. The list passed in becomes the
 * adapter's data, and each holder binds one user when the row is bound.
 */
package com.talvetra.wowo.wowosetting

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.talvetra.framework.WowoKit
import com.talvetra.framework.bean.WowoUserBean
import com.talvetra.framework.base.NoDoubleClickListener
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter
import com.talvetra.framework.utils.ImageLoadUtils
import com.talvetra.wwutil.UIUtils
import com.talvetra.wowo.R

class BlackListAdapter(dataList: List<WowoUserBean>, val blackItemListener: BlackItemListener) : BaseRecyclerAdapter<WowoUserBean>() {

    init {
        mDatas = dataList
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BlackItemHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.item_black_list, viewGroup, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Entries must be non-null, because a null at this position throws.
        val wowoUserBean = mDatas[position]!!
        // onCreateViewHolder only makes BlackItemHolder, so every row passes this check.
        if (holder is BlackItemHolder) {
            holder.setData(wowoUserBean,position)
        }
    }

    inner class BlackItemHolder(itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        var headImage: ImageView = UIUtils.findView(itemView, R.id.head_image)
        var tvName = UIUtils.findView<TextView>(itemView, R.id.name_text)


        fun setData(wowoUserBean: WowoUserBean,position: Int) {
            ImageLoadUtils.loadImage(WowoKit.getContext(), headImage, WowoKit.getHeadPhoto(wowoUserBean.base.photoUrl))
            tvName.text = wowoUserBean.base.nickName
            // The click listener is replaced on each bind, so it always reports the user and
            // position last bound to this row.
            itemView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    blackItemListener.onItemClick(wowoUserBean,position)
                }

            })
        }

    }

    /**
     * Implemented by the screen that owns the adapter to react to a tapped user.
     */
    interface BlackItemListener {
        fun onItemClick(wowoUserBean: WowoUserBean,position: Int)
    }
}
