/*
 * Feeds a pager with one fragment per story item, picking an image or video fragment from the
 * item's type. Fragments are created lazily in getItem and cached by position in a list sized to
 * the show list at construction. destroyItem clears the cached slot, so returning to a page builds
 * a new fragment.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.talvetra.wowo.wowoshow.view.StoryImageFragment
import com.talvetra.wowo.wowoshow.view.StoryVideoFragment
import com.lanrerix.basedataobjectbox.story.StoryItem

/**
 * des: 视频内容适配器
 */
class StoryVideoAdapter(fm: FragmentManager, private val showList: ArrayList<StoryItem>) : FragmentStatePagerAdapter(fm) {
    private val mFragments = ArrayList<Fragment?>()

    init {
        // Pads the cache with nulls so getItem can index any position up to the list's starting
        // size.
        while (mFragments.size < showList.size) {
            mFragments.add(null)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // The size check keeps a position past the cache from throwing.
        if (mFragments.size > position) {
            mFragments[position] = null
        }
    }

    override fun getCount(): Int {
        return showList.size
    }

    override fun getItem(position: Int): Fragment {
        if (mFragments[position] == null) {
            // Type 1 gets a video fragment. Type 0 and every other value get an image fragment.
            when (showList[position].type) {
                0 -> mFragments[position] = StoryImageFragment.newInstance(showList[position])
                1 -> mFragments[position] = StoryVideoFragment.newInstance(showList[position])
                else -> mFragments[position] = StoryImageFragment.newInstance(showList[position])
            }
        }
        return mFragments[position]!!
    }
}
