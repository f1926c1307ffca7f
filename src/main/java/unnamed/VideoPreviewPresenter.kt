/*
 * Drives a video preview screen that loops a recorded clip, shows the target user's tags, saves a
 * watermarked copy and shares the clip. The `init` method probes the video's metadata on a
 * background pool, then posts back to the main thread to start the shared player. `saveVideo` and
 * `shareVideo` both need that metadata first, because `checkVideoValid` rejects a video whose
 * width, height or duration is not yet positive. Background results always come back through
 * `MainThreadExecutor` before the view or the path fields are touched. The share paths read
 * `mShareVideoPath` and `mVideoThumbPath`, which only `shareVideo` fills in.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.annotation.IdRes
import android.text.TextUtils
import android.view.ViewStub
import com.talvetra.framework.base.BaseFragment
import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.framework.bean.TagBean
import com.talvetra.framework.bean.UserBaseBean
import com.talvetra.framework.bean.UserTagBean
import com.talvetra.framework.bean.WowoUserBean
import com.talvetra.framework.image.bean.Video
import com.talvetra.framework.tag.AutoScrollTagController
import com.talvetra.framework.tag.TagAdapter
import com.talvetra.framework.utils.BitmapUtils
import com.talvetra.framework.utils.BitmapUtils2
import com.talvetra.framework.view.story.StoryShareView
import com.talvetra.wowo.R
import com.talvetra.wowo.wowoplayerlib.ExoTextureLayout
import com.talvetra.wowo.wowoplayerlib.VodPlayer
import unnamed.ShareManager.ShareListenerAdapter
import unnamed.ShareManager.ShareParams
import java.io.File
import java.util.HashMap

/**
 * Desc:视频预览
 */
class VideoPreviewPresenter(view: VideoPreviewContract.VideoPreviewView)
    : BasePresenter<VideoPreviewContract.VideoPreviewView>((view as BaseFragment).activity as IActivityLifecycle),
        VideoPreviewContract.VideoPreviewPresenterInterface {

    /**
     * 来源
     */
    private var mSourceFrom: Int? = null
    /**
     * 带水印，滤镜，裁剪的存储本地视频
     */
    private var mSavedVideoPath: String? = null
    /**
     * 分享时的视频路径
     */
    private var mShareVideoPath: String? = null
    /**
     * 分享时视频的封面
     */
    private var mVideoThumbPath: String? = null
    /**
     * 传入的目标用户信息+标签
     */
    private var mUserTagBean: UserTagBean? = null
    /**
     * 预览当前视频用的播放器
     */
    private var mPlayer: VodPlayer? = null
    /**
     * Created by `setTargetUserTags`; it stays null until the view hands over its stub.
     */
    private var mScrollTagController: AutoScrollTagController? = null

    /**
     * Holds the last click time per view id, for the debounce in `onClick`.
     */
    private val mLastClickTime = HashMap<Int, Long>()

    /**
     * Filled in step by step: the path is set in `init`, and the size, duration, bitrate and other
     * metadata are set later on the background thread.
     */
    private var mVideo = Video()

    /**
     * It is null when the lifecycle owner is not a `Context`.
     */
    private var context: Context? = mActivity as? Context

    init {
        this.attachView(view)
    }

    /**
     * A null bundle returns early, so the video path stays unset and every later validity check
     * fails.
     */
    override fun init(bundle: Bundle?, exoTextureLayout: ExoTextureLayout) {
        if (bundle == null) return
        mVideo.path = bundle.getString("video_path", "")
        mUserTagBean = bundle.getParcelable("target_user_tag_bean")
        mSourceFrom = bundle.getInt("source_from")
        view?.updateTargetUserTags(mUserTagBean?.tags)
        // 探测视频信息,设置默认码率 5Mbps
        WowoService.execute(2, Runnable {
            VideoFileUtil.loadVideoInfo(mVideo)
            val l = File(mVideo.path).length()
            // The byte length is narrowed to Int before the bitrate maths.
            mVideo.size = l.toInt()
            // 当有时长时，计算码率
            mVideo.bitrate = if (mVideo.duration > 0) (mVideo.size * 8000L / mVideo.duration).toInt() else 5 * 1024 * 1024
            // Playback must touch the player and the texture layout, so it is posted back to the
            // main thread after the probe ends.
            MainThreadExecutor.post(Runnable { playVideo(exoTextureLayout) })

        })
    }

    /**
     * 播放视频
     */
    private fun playVideo(exoTextureLayout: ExoTextureLayout) {
        // The player is a shared singleton. Looping is switched on only when this presenter first
        // takes hold of it.
        if (mPlayer == null) {
            mPlayer = VodPlayer.getInstance()
            mPlayer?.setLoopPlayback(true)
        }
        val uri = Uri.parse(mVideo.path)
        // The presenter's `hashCode()` is the session key. `pause` and `resume` pass the same key,
        // so they act only on this session.
        mPlayer?.loadWithSession(uri, hashCode(), null, true, null, null)
        exoTextureLayout.attach(context, mPlayer)
        // Autoplay after loading only when the screen has already resumed (else resume starts
        // it), and ownership is taken last.
        mPlayer?.setPlayWhenReady((view as? BaseFragment)?.isResumed == true)
        mPlayer?.setOwner(hashCode())
    }

    /**
     * This only restores ownership to this presenter's session key; the player instance is kept.
     */
    override fun release() {
        mPlayer?.setOwner(hashCode())
    }

    override fun pause() {
        mPlayer?.pauseForSession(hashCode())
    }

    override fun resume() {
        // The base presenter's `onResume` runs first, and only then does playback restart for this
        // session.
        onResume()
        mPlayer?.startForSession(hashCode())
    }

    override fun setTargetUserTags(targetUserTags: ViewStub) {
        mScrollTagController = AutoScrollTagController(context, targetUserTags)
        mScrollTagController?.setTagClickListener(object : TagAdapter.OnTagClickListener {
            override fun onCleared() {}
            override fun onTagClick(bean: TagBean?) {
                // A tag opens a profile only when it carries a writer whose base info is present;
                // other tags are ignored.
                if (bean != null && bean.writeUserInfo != null && bean.writeUserInfo!!.base != null) {
                    view?.openUserProfile(bean.writeUserInfo?.base?.getWowoId())
                }
            }
        })
        // The empty first argument and the target user's tags come from the bundle that was read
        // in `init`.
        mScrollTagController?.showTags("", mUserTagBean?.tags)
    }

    override fun setShareView(shareView: StoryShareView) {
        shareView.setMyStoryVisibility(true)
        shareView.setTargetUserBean(mUserTagBean?.user)
        shareView.setStoryCallBack(object : StoryShareView.StoryCallBack {
            override fun onBackClick() {
                // Going back from the share panel shows the preview icons again, the reverse of
                // what `shareVideo` hides.
                view?.updateIconVisibility(true)
                release()
            }
        })
        shareView.setStoryShareCallBack(object : StoryShareView.StoryShareCallBack {
            override fun onShareToWxFriend(userBean: WowoUserBean?) {
                shareToWechat(1, userBean)
            }

            override fun onShareToWxTimeLine(userBean: WowoUserBean?) {
                shareToWechat(2, userBean)
            }

            override fun onShareToWowo(ownPushType: Int, otherPushType: Int, userBean: WowoUserBean?, wowoIds: List<String>?) {
                // With no user, an empty `UserBaseBean` stands in, so the title and target id fall
                // back to empty strings.
                val userBase = if (userBean == null) UserBaseBean() else userBean.base
                val shareParams = ShareParams()
                shareParams.mediaUrl = if (mShareVideoPath == null) "" else mShareVideoPath
                shareParams.posterUrl = if (mVideoThumbPath == null) "" else mVideoThumbPath
                shareParams.duration = mVideo.duration
                shareParams.pushHerStory = otherPushType
                shareParams.pushMyStory = ownPushType
                shareParams.title = if (userBase?.nickName == null) "" else userBase?.nickName
                shareParams.targetWowoId = if (userBase?.wowoId == null) "" else userBase?.wowoId
                shareParams.wowoIds = wowoIds
                // Status 0 marks an in-app share. `mShareListener` exits the screen only for this
                // status.
                shareParams.status = 0
                ShareManager.getInstance().shareVideo(0, shareParams, mShareListener)
            }
        })
    }

    // 分享到微信
    private fun shareToWechat(type: Int, bean: WowoUserBean?) {
        val userBase = if (bean == null) UserBaseBean() else bean.base
        val shareParams = ShareParams()
        shareParams.mediaUrl = if (mShareVideoPath == null) "" else mShareVideoPath
        shareParams.posterUrl = if (mVideoThumbPath == null) "" else mVideoThumbPath
        shareParams.duration = mVideo.duration
        shareParams.title = if (userBase?.nickName == null) "" else userBase.nickName
        shareParams.targetWowoId = if (userBase?.wowoId == null) "" else userBase.wowoId
        // `Bundle.getInt` yields 0 when the key is absent, so the fallback of 1 applies only when
        // `init` returned early.
        shareParams.videoKind = mSourceFrom ?: 1
        // Type 1 (friend) gives status 1, and any other type (timeline, 2) gives status 2. Neither
        // status makes the success handler exit the screen.
        shareParams.status = if (type == 1) 1 else 2
        ShareManager.getInstance().shareVideo(type, shareParams, mShareListener)
    }

    override fun onClick(@IdRes id: Int) {
        val last = mLastClickTime[id] ?: 0L
        val thisTime = System.currentTimeMillis()
        // The time is stored before the check, so a steady burst keeps getting dropped. Clicks at
        // 1000, 1500 and 2000 ms are each under 800 ms from the one before, so only the first goes
        // through.
        mLastClickTime[id] = thisTime
        // 800ms 内的重复点击忽略
        if (thisTime - last < 800) return
        when (id) {
            R.id.btn_close -> view?.exit(Bundle())
            R.id.btn_save -> saveVideo(true)
            R.id.target_user_avatar -> view?.openUserProfile(mUserTagBean?.user?.base?.wowoId)
            R.id.btn_publish -> shareVideo()
        }
    }

    /**
     * Every ending (success, failure, cover failure) closes the progress dialog that `onStart` or
     * `shareVideo` opened.
     */
    private val mShareListener = object : ShareListenerAdapter() {
        override fun onStart(info: ShareParams) {
            this@VideoPreviewPresenter.view?.showShareDialog("正在分享...")
        }

        override fun onShareSuccess(info: ShareParams) {
            this@VideoPreviewPresenter.view?.dismissProcessDialog()
            if (info.status == 0) { // 呦呦的情况退出
                val bundle = Bundle()
                // The exit bundle carries `goto.table` = 0 for the screen that receives the
                // result.
                bundle.putInt("goto.table", 0)
                this@VideoPreviewPresenter.view?.exit(bundle)
            }
        }

        override fun onProgress(info: ShareParams, progress: Float) {}
        override fun onShareFailed(info: ShareParams) {
            this@VideoPreviewPresenter.view?.dismissProcessDialog()
        }

        override fun onFailed(info: ShareParams) {
            this@VideoPreviewPresenter.view?.dismissProcessDialog()
        }

        override fun onCoverFailed(info: ShareParams) {
            this@VideoPreviewPresenter.view?.dismissProcessDialog()
        }
    }

    /**
     * 保存视频
     *
     * @param needWatermark 是否需要合成
     */
    private fun saveVideo(needWatermark: Boolean) {
        // This fails until the background probe in `init` has filled in width, height and
        // duration.
        if (!checkVideoValid(mVideo)) {
            ToastUtil.show("视频出错，无法保存")
            return
        }
        // Once a save has copied a non-empty file, a second tap reports it as already saved and
        // does no new composing.
        if (checkVideoExist(mSavedVideoPath)) {
            ToastUtil.show("已经保存")
            return
        }
        view?.showShareDialog("正在保存")

        if (needWatermark) { // 是否需要合成,合成地址+名字，保存新的地址
            val composer = StickerVideoComposer()
            // An empty output path here means the storage directory could not be obtained.
            composer.setOutputPath(getVideoOutPath())
            composer.setSourceBitmap(getWatermark())
            composer.setConfig(getEffectModel())
            // The frame rate is truncated to Int, and the bitrate is the one worked out in `init`.
            composer.setParams(mVideo.width, mVideo.height, mVideo.frameRate.toInt(), mVideo.bitrate, mVideo.rotate, true)
            composer.setListener(object : StickerVideoComposer.Callback {
                override fun onProgress(progress: Float) {}
                // The composer callbacks post to the main thread before touching the dialog or
                // showing a toast.
                override fun onError(msg: String) {
                    MainThreadExecutor.post(Runnable {
                        view?.dismissProcessDialog()
                        ToastUtil.show("保存失败")
                    })
                }

                override fun onSuccess(outputPath: String) {
                    var res = false
                    if (!TextUtils.isEmpty(outputPath)) {
                        val opF = File(outputPath)
                        // The composed file keeps its generated name and is copied from the
                        // `local_trans` work directory into the `lanrerix_wowo` directory.
                        val storagePath = getSaveVideoPath(opF.name)
                        if (!TextUtils.isEmpty(storagePath)) {
                            res = VideoFileUtil.copyFile(opF, File(storagePath))
                            // The saved path is recorded only when the copy succeeds, so a failed
                            // copy lets the user try saving again.
                            mSavedVideoPath = if (res) storagePath else null
                        }
                    }
                    // The outcome is copied into a `val` so the posted `Runnable` captures a fixed
                    // value.
                    val finalRes = res
                    MainThreadExecutor.post(Runnable {
                        view?.dismissProcessDialog()
                        ToastUtil.show(if (finalRes) "保存成功" else "保存失败")
                    })
                }
            })
            composer.startComposing()
        }
    }

    /**
     * 获取水印
     */
    private fun getWatermark(): Bitmap {
        // The watermark bitmap is sized to the video's own width and height, so the composer can
        // overlay it frame for frame.
        return BitmapUtils.addWatermark(null, mVideo.width, mVideo.height)
    }

    /**
     * 获取滤镜
     */
    private fun getEffectModel(): EffectModel {
        val builder = EffectModelBuilder.builder("")
        // Volume is on a 0–100 scale, so 100 becomes a gain of 1.0 and 50 becomes 0.5.
        builder.setAdjust(mVideo.volume / 100f, true)
        // 背景视频
        val layer = FilterLayer(mVideo.path, 0, mVideo.duration, false)
        builder.addLayer(layer)
        return builder.build()
    }

    /**
     * 生成并保存视频封面图
     *
     * @param videoPath 视频路径
     * @return String 保存地址
     */
    private fun buildAndSaveVideoCover(videoPath: String): String {
        var thumbView: Bitmap? = null
        // The thumbnail is requested at 720×1280, with mode argument 2.
        thumbView = BitmapUtils.getVideoThumbnail(videoPath, 720, 1280, 2)
        if (thumbView != null && !thumbView.isRecycled) {
            val output = getThumbOutPath()
            BitmapUtils2.saveJpeg(thumbView, output, 100)
            return output
        }
        // An empty result is stored as `mVideoThumbPath` by `shareVideo`. `checkVideoExist` then
        // fails on the next share, so the cover is generated again.
        return ""
    }

    /**
     * 检测本地路径是否存在,存在有效值
     *
     * @return false 不存在，true 存在
     */
    private fun checkVideoExist(path: String?): Boolean {
        // The path must be non-empty and must point to a non-empty file; a zero-byte leftover
        // counts as missing.
        return !TextUtils.isEmpty(path) && FileUtil.isNonEmptyFile(File(path))
    }

    /**
     * 检测视频信息,false 无效，true 有效
     */
    private fun checkVideoValid(video: Video?): Boolean {
        // The `!!` is reached only after `isEmpty` has seen a non-null path, because a null video
        // gives a null path and the check stops there.
        return !(TextUtils.isEmpty(video?.path) || video!!.width <= 0 || video.height <= 0 || video.duration <= 0)
    }

    /**
     * 合成视频的输出地址(带水印，滤镜，裁剪合成)
     */
    private fun getVideoOutPath(): String {
        val localTransDir: File
        try {
            localTransDir = FileUtil.getDir(StorageDir.lanrerix_users_current_momentvideo, "local_trans")
        } catch (e: Exception) {
            return ""
        }

        val transVideoPath = localTransDir.absolutePath
        // `IdGenerator.nextId()` supplies a unique name so that composer outputs do not overwrite
        // each other.
        val uniqueName = IdGenerator.nextId()

        return transVideoPath + File.separator + uniqueName + ".mp4"
    }

    /**
     * 视频保存到用户本地的地址(带水印，滤镜，裁剪合成)
     */
    private fun getSaveVideoPath(videoName: String): String {
        var dir: File
        try {
            dir = FileUtil.getDir(StorageDir.lanrerix_wowo)
        } catch (e: Exception) {
            return ""
        }

        val path = dir.absolutePath
        return path + File.separator + videoName
    }

    /**
     * 保存到用户本地的封面图地址
     */
    private fun getThumbOutPath(): String {
        var thumbDir: File
        try {
            thumbDir = FileUtil.getDir(StorageDir.lanrerix_users_current_momentvideo, "thumbnails")
        } catch (e: Exception) {
            return ""
        }

        // The thumbnail directory is emptied on each call, so only the newest cover stays on disk.
        if (thumbDir.exists()) FileUtil.clearDirectory(thumbDir, true)

        // The `.nomedia` marker is created again after clearing, which keeps the covers out of the
        // Android media scanner.
        val noMeida = File(thumbDir, ".nomedia")
        if (!noMeida.exists())
            noMeida.createNewFile()

        val uniqueName = IdGenerator.nextId()
        return thumbDir.absolutePath + File.separator + uniqueName + ".jpg"
    }

    /**
     * 分享视频
     */
    private fun shareVideo() {
        if (!checkVideoValid(mVideo)) {
            ToastUtil.show("视频失效，请重新录制")
            return
        }
        // Playback pauses before the background work, and the share dialog replaces the processing
        // dialog later.
        pause()
        view?.showShareDialog("处理中...")
        WowoService.execute(2, Runnable {
            // This check runs on the background pool, while `mVideoThumbPath` itself is only
            // written from the main thread.
            if (checkVideoExist(mVideoThumbPath)) {
                MainThreadExecutor.post(Runnable {// 已有封面图，避免重复生成
                    view?.dismissProcessDialog()
                    // The original recorded file is shared, not the watermarked copy made by
                    // `saveVideo`.
                    mShareVideoPath = mVideo.path
                    view?.updateIconVisibility(false)
                    view?.showShareView()
                })
            } else {
                val path = mVideo.path
                // 生成封面图
                val output = buildAndSaveVideoCover(path)
                MainThreadExecutor.post(Runnable {
                    view?.dismissProcessDialog()
                    mShareVideoPath = mVideo.path
                    mVideoThumbPath = output
                    view?.updateIconVisibility(false)
                    view?.showShareView()
                })
            }
        })
    }
}
