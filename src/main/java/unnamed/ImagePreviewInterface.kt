package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.support.annotation.IdRes
import android.util.Size
import android.view.ViewStub
import com.talvetra.framework.bean.TagBean
import com.talvetra.framework.view.story.StoryShareView

/**
 * The image preview screen (ImagePreviewFragment) and its presenter (ImagePreviewPresenter).
 */
interface ImagePreviewInterface {

    interface View {
        fun updateImage(image: Bitmap?)

        fun updateTargetUserTags(tags: List<TagBean>?)

        fun showShareDialog(content: String)

        fun closeShareDialog()

        fun showShareView()

        fun openUserProfile(wowoId: String?)

        fun getImageViewSize(): Size

        fun updateIconVisibility(show: Boolean)

        fun exit(data: Bundle)
    }

    interface Presenter {
        fun onCreate(bundle: Bundle?)

        fun onClick(@IdRes id: Int)

        fun setTargetUserTags(targetUserTags: ViewStub)

        fun setShareCallback(shareView: StoryShareView)

        fun onResume()

        fun onPause()

        fun onDestroy()
    }
}
