/*
 * Shows an image story inside the video fragment's lifecycle. newInstance stores the item's pic
 * zipUrl and the item itself under the shared argument keys. initViews runs the parent's setup
 * first, then inflates the image stub and loads the inherited storyUrl into the image with a
 * colour resource. Replay is turned into a no-op, and the tag bitmap is captured at the image
 * view's size.
 */
package com.talvetra.wowo.wowoshow.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import com.talvetra.framework.utils.ImageLoader
import com.talvetra.wowo.R
import com.talvetra.wwutil.DisplayUtils
import com.lanrerix.basedataobjectbox.story.StoryItem

class StoryImageFragment : StoryVideoFragment() {
    /**
     * The empty override makes replay requests do nothing for an image.
     */
    override fun tryToReplay() {

    }
    private var imageViewStub: ViewStub? = null
    private var storyContentView: ImageView? = null
    companion object {
        @JvmStatic
        public fun newInstance(storyItem: StoryItem) : StoryImageFragment {
            val fragment = StoryImageFragment()
            val args = Bundle()
            args.putString(SHOW_VIDEO_ID, storyItem.pic?.zipUrl)
            args.putParcelable(SHOW_VIDEO_ITEM, storyItem)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews(contentView: View) {
        super.initViews(contentView)
        imageViewStub = DisplayUtils.findViewById(contentView, R.id.story_image_stub)
        // The cast requires the stub's layout to be an ImageView; a second inflate of the same
        // stub throws.
        storyContentView = imageViewStub?.inflate() as ImageView

        ImageLoader.loadUrlWithWidth(
            activity,
            storyContentView,
            storyUrl,
            R.color.wowo_color_ff000000
        )
    }

    override fun onLoad() {
        super.onLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun getTargetTagBitmap() : Bitmap? {
        // Returns null when there is no controller, and passes a size of 0 when the image view is
        // null.
        return mScrollTagController?.captureBitmap(storyContentView?.width ?: 0, storyContentView?.height ?: 0)
    }
}
