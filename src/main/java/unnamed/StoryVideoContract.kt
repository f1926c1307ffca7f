package unnamed

import android.graphics.Bitmap
import com.talvetra.framework.bean.story.StoryDetail
import com.talvetra.framework.view.story.StoryShareView
import com.talvetra.wowo.wowoplayerlib.ExoTextureLayout

/**
 * One page of the story viewer: what the page shows (View) and what it asks of its presenter.
 */
interface StoryVideoContract {

    interface View {
        fun onDataLoaded(storyDetail: StoryDetail?)
        fun onLoad()
        fun onCommentAdded(comment: String?)
        fun setupMoreDialog()
        fun showMoreDialog()
        fun showShareView()
        fun hideShareView()
        fun showLoading(message: String)
        fun hideLoading()
        fun finish()
        fun processExpireOrDeleted(status: Int?)
        fun processExpire()
        fun processDeleted()
        fun updateProgress(progress: Float)
        fun isUserVisibleHint(): Boolean
        fun onPlayCompleted()
        fun getTargetTagBitmap(): Bitmap?
        /** Plays the story again from the start (after it ended). */
        fun tryToReplay() {}
    }

    interface Presenter {
        fun start()
        fun prepareVideo(url: String?)
        fun playVideo(url: String?, layout: ExoTextureLayout?)
        fun pauseVideo()
        fun releaseVideo()
        fun isPlaying(): Boolean
        fun loadStoryDetail()
        fun sendComment(comment: String)
        fun openUserProfile(wowoId: String?)
        fun saveToProfile()
        fun deleteStory()
        fun reportStory()
        fun saveMedia()
        fun share(shareView: StoryShareView)
    }
}
