/*
 * Binds a session row of type 6 to a horizontal RecyclerView of stories and hides the row when its
 * show list is empty. Each list update goes through MainThreadExecutor after a 200 ms delay under
 * the holder's tag. Before posting, it cancels any pending submit under that tag, so rapid rebinds
 * apply only the last list. A scroll listener asks the listener for more stories when scrolling
 * stops on the last item and the item count is an exact multiple of the page size.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.lanrerix.basedataobjectbox.im.IMSession
import com.lanrerix.basedataobjectbox.story.StoryItem
import com.lanrerix.wowochat.R
import com.talvetra.wwutil.UIUtils
import com.talvetra.wwutil.ValueUtils

class StoryListHolder(private val layout: View, private val listener: OnStoryClickListener, private val context: Context)
    : RecyclerView.ViewHolder(layout) {
    val TAG = "StoryListHolder"

    private var oldShowList: MutableList<StoryItem> = mutableListOf()
    private val recyclerView: RecyclerView = UIUtils.findView(layout, R.id.recycler_story)
    private val linearLayoutManager = LinearLayoutManager(context)
    private var mLastVisibleItemPosition: Int = 0
    private var adapter = StoryListAdapter(context, listener)
    private var monScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val layoutManager = recyclerView.layoutManager

            if (layoutManager is LinearLayoutManager) {
                // If the layout manager is not linear, the position keeps its previous value.
                mLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            }
            // Load more only when the last item is shown and the list holds full pages
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition + 1 == adapter.itemCount) {
                // Example: if the page count were 20, then 40 items triggers loading more, while
                // 35 means the last page was short and nothing happens.
                if (adapter.itemCount % SessionListPresenter.STORY_DEFAULT_PAGE_COUNT != 0) {
                } else {
                    listener.onMoreClick()
                }

            }
        }
    }

    init {
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(StoryItemDecoration())
        recyclerView.addOnScrollListener(monScrollListener)
        recyclerView.adapter = adapter
    }

    fun setData(data: IMSession?, position: Int) {
        if (data == null) return
        // Other session types leave the row as it was last bound.
        if (data.type == 6) {
            val layoutParams = layout.layoutParams

            if (ValueUtils.isEmpty(data.showList)) {
                layoutParams.height = 0
                layout.layoutParams = layoutParams
                layout.visibility = View.GONE
                return
            }
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layout.layoutParams = layoutParams
            layout.visibility = View.VISIBLE
            MainThreadExecutor.removeByTag(TAG)
            MainThreadExecutor.postDelayed(TAG, Runnable { adapter.submitList(data.showList) }, 200)
        }
    }
}
