/*
 * Shows story comments as rows inflated from one layout, each with the commenter's small head
 * photo, nickname and the comment's span content. Taps on the head photo go back through the
 * listener passed to the constructor. onCreateViewHolder always builds a CommentHolder.
 * onBindViewHolder passes only the position, and the holder reads the item from the adapter's
 * items list.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.framework.base.NoDoubleClickListener
import com.talvetra.framework.bean.story.StoryCommentItem
import com.talvetra.framework.WowoUtils
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter
import com.talvetra.framework.utils.ImageLoader
import com.talvetra.wowo.R
import com.talvetra.wwutil.ValueUtils
import com.talvetra.wwutil.ViewUtils

/**
 * des: Comment List
 */
class CommentListAdapter(private val mContext: Context, private val listener: OnClickListener) : BaseRecyclerAdapter<StoryCommentItem>() {

    /**
     * Callback for head photo taps; the item and the position it was bound at are passed back.
     */
    interface OnClickListener {
        fun onHeadClick(item: StoryCommentItem?, position: Int)
    }

    private val mLayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_story_comment_list, parent, false)
        return CommentHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentHolder) {
            holder.setData(position)
        }
    }

    private inner class CommentHolder(private var layout: View) : RecyclerView.ViewHolder(layout) {
        /**
         * The views are nullable, so each safe call below skips a view missing from the layout
         * instead of throwing.
         */
        private val ivHead: ImageView? = ViewUtils.findView(layout, R.id.head_image)
        private val tvContent: TextView? = ViewUtils.findView(layout, R.id.text_content)
        private val tvNickName: TextView? = ViewUtils.findView(layout, R.id.text_nick_name)

        fun setData(position: Int) {
            // If no item comes back for this position, the row is left as it was last bound.
            val item: StoryCommentItem = ValueUtils.getItem(items, position) ?: return

            ImageLoader.loadUrl(layout.context, ivHead, WowoUtils.toSmallImageUrl(item.user?.base?.headPhoto))

            tvContent?.text = item.spanContent
            // Without LinkMovementMethod, clickable spans in the content would show but not react
            // to taps.
            tvContent?.movementMethod = LinkMovementMethod.getInstance()

            tvNickName?.text = item.user?.base?.nickName

            // The anonymous listener captures this bind's item and position, so a tap reports
            // whatever the row held when it was last bound.
            ivHead?.setOnClickListener(object :NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    listener.onHeadClick(item, position)
                }

            })
        }
    }
}
