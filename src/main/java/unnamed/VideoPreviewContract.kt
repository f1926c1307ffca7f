package unnamed

import android.os.Bundle
import android.support.annotation.IdRes
import android.view.ViewStub
import com.talvetra.framework.bean.TagBean
import com.talvetra.framework.view.story.StoryShareView
import com.talvetra.wowo.wowoplayerlib.ExoTextureLayout

/**
 * The video preview screen (VideoPreviewFragment) and its presenters (VideoPreviewPresenter,
 * ImVideoPreviewPresenter).
 */
interface VideoPreviewContract {

    interface VideoPreviewView {
        fun updateTargetUserTags(tags: List<TagBean>?)

        fun showShareDialog(content: String)

        fun dismissProcessDialog()

        fun showShareView()

        fun openUserProfile(wowoId: String?)

        fun updateIconVisibility(show: Boolean)

        fun exit(data: Bundle)
    }

    interface VideoPreviewPresenterInterface {
        fun init(bundle: Bundle?, exoTextureLayout: ExoTextureLayout)

        fun onClick(@IdRes id: Int)

        fun setTargetUserTags(targetUserTags: ViewStub)

        fun setShareView(shareView: StoryShareView)

        fun resume()

        fun pause()

        fun release()
    }
}
