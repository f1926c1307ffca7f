/*
 * Backs an image preview screen that shows a target user's tags and offers saving and sharing of
 * the image. onCreate reads the image path, the user tag bean and a source code from the bundle,
 * shows the tags, and decodes the image on a worker into mBitmap. Each save or share action takes
 * a hold on mBitmap, then on a worker builds a composite with tags and/or a watermark, writes it
 * out, drops its hold, and reports on the main thread. mBitmap is recycled only after the page and
 * every running task have dropped their holds. Sharing inside the app registers expected keys with
 * a WaitNotifier, share successes mark them done, and onFire exits the screen.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.support.annotation.IdRes
import android.text.TextUtils
import android.view.ViewStub
import com.core.glcore.util.ImageUtil
import com.talvetra.framework.base.BaseFragment
import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.framework.bean.TagBean
import com.talvetra.framework.bean.UserBaseBean
import com.talvetra.framework.bean.UserTagBean
import com.talvetra.framework.bean.WowoUserBean
import com.talvetra.framework.image.bean.Photo
import com.talvetra.framework.tag.AutoScrollTagController
import com.talvetra.framework.tag.TagAdapter
import com.talvetra.framework.utils.BitmapUtils2
import com.talvetra.framework.utils.MediaPaths
import com.talvetra.framework.utils.WaitNotifier
import com.talvetra.framework.view.story.StoryShareView
import com.talvetra.wwutil.ValueUtils
import com.talvetra.wwutil.image.BitmapLoadUtils
import com.talvetra.wowo.R
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * @Description: 图片预览层，包括 目标用户信息层，分享层等等
 */

class ImagePreviewPresenter(view: ImagePreviewInterface.View) : BasePresenter<ImagePreviewInterface.View>((view as BaseFragment).getActivity() as IActivityLifecycle), ImagePreviewInterface.Presenter, WaitNotifier.FireListener {
    /**
     * Key expected in mWaitNotifier and marked done for the story share; FLAG_SHARE_TO_IM is the
     * key for the share to the chosen friend list.
     */
    val FLAG_SHARE_TO_STORY = "toStory"
    val FLAG_SHARE_TO_IM = ""

    private var context: Context? = null
    private var mBitmap: Bitmap? = null
    private var mPhoto: Photo = Photo()
    private var mUserTagBean: UserTagBean? = null
    private var mScrollTagController: AutoScrollTagController? = null
    /**
     * Values 2 and 3 select the star variant of the share watermark in getWatermark.
     */
    private var mSourceFrom: Int? = null
    /**
     * Set after a successful save; while the file at this path exists and is non-empty, saveImage
     * skips saving again.
     */
    private var mSavedImagePath: String? = null
    /**
     * Created on the first in-app share and then reused for later ones.
     */
    private var mWaitNotifier: WaitNotifier? = null
    // 持有mBitmap的数量：页面一份，每个还在合成的保存/分享任务一份，最后放手的回收它
    private val mBitmapHolds = AtomicInteger(1)
    /**
     * Last accepted-or-suppressed click time in milliseconds per view id; read and written only in
     * onClick.
     */
    private val mLastClickTime = HashMap<Int, Long>()

    init {
        attachView(view)
        // Stays null if the activity is not a Context.
        context = mActivity as? Context
    }

    public override fun onCreate(bundle: Bundle?) {
        // With no bundle nothing is read and no decode starts, so mBitmap stays null and every
        // merge returns null.
        if (bundle == null) {
            return
        }
        mPhoto.path = bundle.getString("image_path", "")
        mUserTagBean = bundle.getParcelable("target_user_tag_bean")
        // getInt yields 0 for a missing key, so mSourceFrom is never null once this runs.
        mSourceFrom = bundle.getInt("source_from")
        getView()?.updateTargetUserTags(mUserTagBean?.tags)
        parseImage()
    }

    /** 解析图片  */
    private fun parseImage() {
        // The empty-path and failed-decode cases call updateImage(null) directly from the worker;
        // a decoded bitmap is handed over through MainThreadExecutor.post, so mBitmap is assigned
        // and shown on the main thread.
        WowoService.execute(2) {
            if (TextUtils.isEmpty(mPhoto.path)) {
                getView()?.updateImage(null)
                return@execute
            }
            val bitmap = ImageUtil.decodeFile(mPhoto.path)
            if (bitmap == null || bitmap.isRecycled) {
                getView()?.updateImage(null)
                return@execute
            } else {
                MainThreadExecutor.post(hashCode(), Runnable {
                    mBitmap = bitmap
                    getView()?.updateImage(bitmap)
                })
            }
        }
    }

    override fun onDestroy() {
        detachView()
        // Drops the page's own hold; if a save or share task still holds the bitmap, that task's
        // release does the recycling instead.
        releaseBitmap()
    }

    /** 放手mBitmap，最后一个放手时回收  */
    private fun releaseBitmap() {
        // Example: the count starts at 1, a save raises it to 2, onDestroy lowers it to 1 without
        // recycling, and the save's release lowers it to 0 and recycles.
        if (mBitmapHolds.decrementAndGet() == 0 && mBitmap != null && mBitmap?.isRecycled == false) {
            mBitmap?.recycle()
        }
    }

    /** 封装设置tags  */
    override fun setTargetUserTags(targetUserTags: ViewStub) {
        // The controller is built once and reused; tags are shown again on every call.
        if (null == mScrollTagController) {
            mScrollTagController = AutoScrollTagController(context, targetUserTags)
            mScrollTagController?.setTagClickListener(object : TagAdapter.OnTagClickListener {
                override fun onTagClick(bean: TagBean?) {
                    // Opens the profile of the user who wrote the clicked tag; the id may be null.
                    val wowoId = bean?.writeUserInfo?.base?.getWowoId()
                    getView()?.openUserProfile(wowoId)
                }

                override fun onCleared() {

                }
            })
        }
        mScrollTagController?.showTags("", mUserTagBean?.tags)
    }

    /** 设置分享层回调  */
    override fun setShareCallback(shareView: StoryShareView) {
        shareView.setMyStoryVisibility(true)
        shareView.setTargetUserBean(mUserTagBean?.user)
        //设置分享层回调
        shareView.setStoryCallBack(object : StoryShareView.StoryCallBack {
            //点击返回按钮
            override fun onBackClick() {
                // Brings back the icons that btn_publish hid before opening the share layer.
                getView()?.updateIconVisibility(true)
            }
        })

        //设置分享层回调
        shareView.setStoryShareCallBack(object : StoryShareView.StoryShareCallBack {
            override fun onShareToWxFriend(bean: WowoUserBean?) {
                // true shares to a WeChat chat, false to the timeline.
                shareImageToWeixin(true)
            }

            override fun onShareToWxTimeLine(bean: WowoUserBean?) {
                shareImageToWeixin(false)
            }

            //分享到wowo&群
            override fun onShareToWowo(myStoryVisibility: Int, targetStoryVisibility: Int,
                                       targetStoryUserBean: WowoUserBean?, mWowoIds: List<String>?) {
                shareImageToWowo(myStoryVisibility, targetStoryVisibility, targetStoryUserBean, mWowoIds)
            }
        })
    }

    override fun onClick(@IdRes id: Int) {
        //800ms内不重复点击
        val lastClickTime = mLastClickTime[id] ?: 0L
        val current = System.currentTimeMillis()
        mLastClickTime.put(id, current)
        // The time is stored even for suppressed clicks, so steady tapping keeps being ignored.
        // Example: taps at 0, 500 and 1000 ms pass, fail (500 < 800) and fail (1000 - 500 = 500).
        if (current - lastClickTime < 800) {
            return
        }
        when (id) {
            R.id.btn_close -> {
                getView()?.exit(Bundle())
            }
            R.id.btn_save -> {
                saveImage(true)
            }
            R.id.btn_publish -> {
                getView()?.updateIconVisibility(false)
                getView()?.showShareView()
            }
            R.id.target_user_avatar -> {
                val wowoId = mUserTagBean?.user?.base?.wowoId
                getView()?.openUserProfile(wowoId)
            }
            else -> {
            }
        }
    }

    /** 保存图片到本地  */
    private fun saveImage(containsWatermark: Boolean) {
        // A previous save left a non-empty file, so the toast is shown and nothing is saved again.
        if (checkImageExist(mSavedImagePath)) {
            ToastUtil.show("")
            return
        }
        getView()?.showShareDialog("")
        // The hold is taken before scheduling so that onDestroy cannot recycle mBitmap while the
        // worker merges it.
        mBitmapHolds.incrementAndGet()
        WowoService.execute(2) {
            val result: Bitmap? = mergeBitmap(true, containsWatermark)
            // An empty path stands for failure here, both when no composite was made and when
            // saving fails.
            val path = if (result == null || result.isRecycled) "" else StorageUtils.saveBitmap(context, result)
            // Released once the composite is written, before the result is posted, whatever the
            // outcome.
            releaseBitmap()
            MainThreadExecutor.post {
                getView()?.closeShareDialog()
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.show("")
                } else {
                    mSavedImagePath = path
                    ToastUtil.show("")
                }
            }
        }
    }

    private fun checkImageExist(path: String?): Boolean {
        // The !! cannot throw because a null or empty path stops at the first check.
        return !TextUtils.isEmpty(path) && StorageUtils.isNonEmptyFile(File(path!!))
    }

    /**
     * Callers pick the layers: saving uses tags and the given watermark flag, WeChat uses both,
     * the story uses neither, and the friend-list share uses tags only.
     */
    private fun mergeBitmap(needTag: Boolean, needWatermark: Boolean): Bitmap? {
        // 图片未解析出（解析失败或尚未完成）时没有可合成的图
        if (mBitmap == null) {
            return null
        }
        var tagsBitmap: Bitmap? = null
        if (needTag && mScrollTagController != null) {
            // The tags are captured at the preview image view's size; a missing size gives 0 for
            // that side.
            tagsBitmap = mScrollTagController?.captureBitmap(getView()?.getImageViewSize()?.width ?: 0, getView()?.getImageViewSize()?.height ?: 0)
        }
        // Without a usable tag capture the result is mBitmap itself, so with no watermark the
        // shared bitmap is what gets written out.
        var result: Bitmap? = if (tagsBitmap != null && !tagsBitmap.isRecycled) {
            mergeTagsBitmap(mBitmap, tagsBitmap)
        } else {
            mBitmap
        }
        result =  if (needWatermark) {
            mergeWatermarkBitmap(result, getWatermark())
        } else {
            result
        }
        return result
    }

    private fun mergeWatermarkBitmap(back: Bitmap?, front: Bitmap?): Bitmap {
        val scaledBitmap = getScaledBitmap(back, front)
        // The watermark is scaled to the image width, so x comes out 0 and it sits on the bottom
        // edge. Example: image 1080x1920 and watermark 540x100 give scale 2, a 1080x200 mark, and
        // position (0, 1720).
        val result: Bitmap = BitmapLoadUtils.mergeBitmap(back, scaledBitmap, (back?.width ?: 0) - (scaledBitmap?.width ?: 0), (back?.height
                ?: 0) - (scaledBitmap?.height ?: 0));
        return result;
    }

    private fun mergeTagsBitmap(back: Bitmap?, front: Bitmap?): Bitmap {
        // The tag layer is scaled to the image width and drawn from the top-left corner.
        val result: Bitmap = BitmapLoadUtils.mergeBitmap(back, getScaledBitmap(back, front), 0, 0)
        return result
    }

    private fun getScaledBitmap(back: Bitmap?, front: Bitmap?): Bitmap? {
        val screenWidth = back?.width ?: 0
        // Scale factor that brings front to back's width; a null front divides by 1 instead.
        val scale = screenWidth.toFloat() / (front?.width ?: 1)
        val newWidth = back?.width ?: 0
        val newHeight = ((front?.height ?: 0) * scale).toInt()
        return BitmapUtils2.scaleBitmap(front, newWidth, newHeight)
    }

    private fun getWatermark(): Bitmap {
        // Example: source 2 or 3 gives the star watermark, any other value the normal one.
        val isStar = mSourceFrom == 2 || mSourceFrom == 3
        return BitmapLoadUtils.getShareWatermark(isStar, context)
    }

    /** 分享到微信、朋友圈  */
    private fun shareImageToWeixin(toSession: Boolean) {
        getView()?.showShareDialog("")
        mBitmapHolds.incrementAndGet()
        WowoService.execute(2) {
            val result = mergeBitmap(true, true)
            // The composite is written as a JPEG at quality 100 to a new temp file; if the write
            // fails, savePath is null and the failure toast is shown.
            val savePath: String? = if (result != null && !result.isRecycled) {
                val outPath = getImageOutPath()
                if (BitmapUtils2.saveJpeg(result, outPath, 100)) outPath else null
            } else {
                null
            }
            releaseBitmap()
            MainThreadExecutor.post(Runnable {
                getView()?.closeShareDialog()
                if (TextUtils.isEmpty(savePath)) {
                    ToastUtil.show("")
                    return@Runnable
                }
                if (toSession) {
                    WeChatShare.getInstance().shareImagePathToSession(savePath)
                } else {
                    WeChatShare.getInstance().shareImagePathToTimeline(savePath)

                }
            })
        }
    }

    /** 调用分享逻辑  */
    private fun shareImageToWowo(shareToMyFriend: Int, ShareToHisFriend: Int,
                                 bean: WowoUserBean?, shareToFriendList: List<String>?) {
        getView()?.showShareDialog("")

        if (mWaitNotifier == null) {
            mWaitNotifier = WaitNotifier(this)
        }

        // Only the chosen targets are expected: both keys when the story and a friend list are
        // chosen, otherwise just the one for the chosen target.
        if (shareToMyFriend == 1 && !ValueUtils.isEmpty(shareToFriendList)) {
            mWaitNotifier?.expectKeys(FLAG_SHARE_TO_STORY, FLAG_SHARE_TO_IM)
        } else if (shareToMyFriend == 1) {
            mWaitNotifier?.expectKeys(FLAG_SHARE_TO_STORY)
        } else if (!ValueUtils.isEmpty(shareToFriendList)) {
            mWaitNotifier?.expectKeys(FLAG_SHARE_TO_IM)
        }

        // Without a target user, an empty UserBaseBean is used, so the title and target id fall
        // back to "".
        val wowoUserBean = if (bean == null) {
            UserBaseBean()
        } else {
            bean.base
        }

        // The story share uses the plain image without tags or watermark, while the friend-list
        // share below uses the image with tags.
        if (shareToMyFriend == 1) {
            val shareParams = ShareManager.ShareParams()
            shareParams.mediaUrl = ""
            shareParams.posterUrl = ""
            shareParams.duration = 0
            shareParams.pushHerStory = ShareToHisFriend
            shareParams.title = wowoUserBean?.nickName ?: ""
            shareParams.targetWowoId = wowoUserBean?.wowoId ?: ""
            shareParams.pushMyStory = shareToMyFriend
            shareParams.type = 0
            shareParams.status = 0
            shareImageToWowoStory(shareParams)
        }

        if (!ValueUtils.isEmpty(shareToFriendList)) {
            val shareParams = ShareManager.ShareParams()
            shareParams.mediaUrl = ""
            shareParams.posterUrl = ""
            shareParams.duration = 0
            shareParams.pushHerStory = ShareToHisFriend
            shareParams.title = wowoUserBean?.nickName ?: ""
            shareParams.targetWowoId = wowoUserBean?.wowoId ?: ""
            shareParams.type = 0
            shareParams.wowoIds = shareToFriendList
            shareParams.status = 0
            shareImageToWowoIM(shareParams)
        }
    }

    /** 分享图片到wowo story  */
    private fun shareImageToWowoStory(info: ShareManager.ShareParams) {
        mBitmapHolds.incrementAndGet()
        WowoService.execute(2) {
            val result = mergeBitmap(false, false)
            val savePath: String? = if (result != null && !result.isRecycled) {
                val outPath = getImageOutPath()
                if (BitmapUtils2.saveJpeg(result, outPath, 100)) outPath else null
            } else {
                null
            }
            releaseBitmap()
            MainThreadExecutor.post(Runnable {
                getView()?.closeShareDialog()
                if (TextUtils.isEmpty(savePath)) {
                    ToastUtil.show("")
                    return@Runnable
                }
                // The upload outcome comes back through mShareListener, which closes the dialog
                // and reports to notify.
                ShareManager.getInstance().shareImage(0, info, File(savePath), mShareListener)
            })
        }
    }

    /** 分享图片到wowo好友  */
    private fun shareImageToWowoIM(info: ShareManager.ShareParams) {
        mBitmapHolds.incrementAndGet()
        WowoService.execute(2) {
            val result =  mergeBitmap(true, false)
            val savePath: String? = if (result != null && !result.isRecycled) {
                val outPath = getImageOutPath()
                if (BitmapUtils2.saveJpeg(result, outPath, 100)) outPath else null
            } else {
                null
            }
            releaseBitmap()
            MainThreadExecutor.post(Runnable {
                getView()?.closeShareDialog()
                if (TextUtils.isEmpty(savePath)) {
                    ToastUtil.show("")
                    return@Runnable
                }
                ShareManager.getInstance().shareImage(0, info, File(savePath), mShareListener)
            })
        }
    }

    /** 分享图片的临时保存路径，目录不可用时为空串  */
    private fun getImageOutPath(): String {
        val absolutePath = MediaPaths.tempImageDir()?.absolutePath
        // When the temp directory is unavailable, the empty string is passed on as the output
        // path.
        return if (TextUtils.isEmpty(absolutePath)) "" else absolutePath + File.separator + IdGenerator.nextId() + ".jpg"
    }

    // 分享回调
    private val mShareListener = object : ShareManager.ShareListenerAdapter() {
        override fun onProgress(info: ShareManager.ShareParams, v: Float) {
        }

        override fun onCoverUploading(info: ShareManager.ShareParams) {
            getView()?.showShareDialog("")
        }

        // The failure callbacks close the dialog, and notify ignores a false result, so no key is
        // marked and onFire is not reached by this share.
        override fun onFailed(info: ShareManager.ShareParams) {
            getView()?.closeShareDialog()
            notify(info, false)
        }

        override fun onCoverFailed(info: ShareManager.ShareParams) {
            getView()?.closeShareDialog()
            notify(info, false)
        }

        override fun onShareFailed(info: ShareManager.ShareParams) {
            getView()?.closeShareDialog()
            notify(info, false)
        }

        override fun onShareSuccess(info: ShareManager.ShareParams) {
            getView()?.closeShareDialog()
            // A success marks the share's key in notify; onFire follows from mWaitNotifier.
            notify(info, true)
        }
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    /**
     * Leaves the screen with goto.table set to 0 in the result bundle.
     */
    override fun onFire() {
        val data = Bundle()
        data.putInt("goto.table", 0)
        getView()?.exit(data)
    }

    private fun notify(info: ShareManager.ShareParams, result: Boolean) {
        // Only successful shares whose status is 0 count; both builders in shareImageToWowo set
        // status to 0.
        if (!result || info.status != 0) {
            return
        }
        // The story params carry pushMyStory 1 and the friend-list params carry the wowoIds, so
        // each success marks its own key.
        if (info.pushMyStory == 1) {
            mWaitNotifier?.markDone(FLAG_SHARE_TO_STORY)
        }

        if (!ValueUtils.isEmpty(info.wowoIds)) {
            mWaitNotifier?.markDone(FLAG_SHARE_TO_IM)
        }
    }
}
