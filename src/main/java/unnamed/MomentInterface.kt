/*
 * MVP contract for a moment screen: the Presenter drives a View that shows target-user info, tags,
 * comment text and share UI, while the View forwards intent, lifecycle and click events to the
 * Presenter.
 */
package unnamed

import android.content.Intent
import android.support.annotation.IdRes
import android.text.SpannableStringBuilder
import android.view.ViewStub
import com.talvetra.framework.base.MvpView
import com.talvetra.framework.bean.TagBean
import com.talvetra.framework.bean.UserBaseBean
import unnamed.ProcessInfo
import com.talvetra.framework.view.story.StoryShareView
import com.talvetra.wowo.playback.PlaybackView

interface MomentInterface {
    /**
     * The view must also implement PlaybackView.
     */
    interface View : MvpView, PlaybackView {
        fun closeShareDialog()
        fun exit()
        fun getInputText(): String
        fun showShareView()
        fun openUserProfile(wowoId: String?)
        fun showShareDialog(content: String)
        fun updateEditComment(content: String)
        fun updateTargetUserTags(tags: List<TagBean>?)
        fun updateTargetUserInfo(user: UserBaseBean?)
        fun updateCurrentUserTag(content: SpannableStringBuilder)
        fun getProcessInfo(): ProcessInfo
    }

    interface Presenter {
        fun onDestroy()
        fun onCreate(intent: Intent?)
        /**
         * Takes a ViewStub, which has no content of its own until it is inflated.
         */
        fun setTargetUserTags(targetUserTags: ViewStub)
        fun setShareCallback(shareView: StoryShareView)
        fun onPause()
        fun onResume()
        fun getType(): Int
        fun onClick(@IdRes id: Int)
    }
}
