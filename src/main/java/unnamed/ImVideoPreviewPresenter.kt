/*
 * Plays one story video in a preview screen and lets the user save a watermarked copy of it. init
 * reads the source and StoryItem from the arguments. It loads the video into VodPlayer under a
 * session keyed by this presenter's hashCode, and it requests the story detail whose tags go to
 * the view and to an AutoScrollTagController. Saving runs as a chain of callbacks: download to a
 * temp folder, read the file's video info, compose it through StickerVideoComposer, then copy the
 * result into the save folder. savedVideoPath links repeated saves, so a save tap is skipped while
 * the last saved file still exists.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.annotation.IdRes
import android.text.TextUtils
import android.view.ViewStub
import com.growingio.android.sdk.collection.GrowingIO
import com.talvetra.framework.base.BaseFragment
import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.IActivityLifecycle
import com.talvetra.framework.bean.TagBean
import com.talvetra.framework.bean.story.StoryDetail
import com.talvetra.framework.image.bean.Video
import com.talvetra.framework.tag.AutoScrollTagController
import com.talvetra.framework.tag.TagAdapter
import com.talvetra.framework.utils.BitmapUtils
import com.talvetra.framework.utils.MediaPaths
import com.talvetra.framework.view.story.StoryShareView
import com.talvetra.mdlog.MDLog
import com.talvetra.wowo.R
import com.talvetra.wowo.wowoplayerlib.ExoTextureLayout
import com.talvetra.wowo.wowoplayerlib.VodPlayer
import com.talvetra.wowo.wowoplayerlib.MediaPlayerControl
import com.talvetra.wwutil.ValueUtils
import com.lanrerix.basedataobjectbox.story.StoryItem
import com.lanrerix.wwhttp.exception.ApiException
import java.io.File

/**
 * The view must be a BaseFragment whose activity implements IActivityLifecycle, or the casts in
 * the superclass call throw.
 */
class ImVideoPreviewPresenter(view: VideoPreviewContract.VideoPreviewView):
        BasePresenter<VideoPreviewContract.VideoPreviewView>((view as  BaseFragment).activity as IActivityLifecycle), VideoPreviewContract.VideoPreviewPresenterInterface {
    /**
     * Set by a safe cast of mActivity, so it is null when the activity is not a Context; it is
     * passed to the texture layout and the tag controller.
     */
    private var context : Context ?= null
    private var sourceFrom : Int ?= null
    private var videoItem : StoryItem ?= null
    /**
     * Path of the last copy made by saveVideo, or null after a failed copy; downloadVideo checks
     * it to avoid saving twice.
     */
    private var savedVideoPath : String ?= null
    private var storyDetail : StoryDetail ?= null
    /**
     * Obtained from VodPlayer.getInstance(); every call here passes this.hashCode() as the session
     * key.
     */
    private var player : VodPlayer ?= null
    private var scrollTagController : AutoScrollTagController?=null
    private var retryCount: Int = 0
    /**
     * Last tap time in milliseconds per view id, used by onClick to drop taps closer together than
     * 800 ms.
     */
    private val  lastClickTime = HashMap<Int, Long>()
    init {
        attachView(view)
        context = mActivity as? Context
    }

    /**
     * With null args nothing is set up; with a non-empty video URL playback is prepared and the
     * detail requested, otherwise only a toast is shown.
     */
    override fun init(args: Bundle?, exoTextureLayout: ExoTextureLayout) {
       if (args == null) return
        sourceFrom = args.getInt("source_from")
        videoItem = args.getParcelable("video_item")
        val videoUrl = videoItem?.video?.getvUrl()
        if (!TextUtils.isEmpty(videoUrl)){
            playVideo(exoTextureLayout)
            loadData()
        } else {
            ToastUtil.show("\u89c6\u9891\u94fe\u63a5\u65e0\u6548")
        }
    }

    /**
     * 获取Story 详情
     */
    private fun loadData() {
        // Looks up the story by the item's vId; only the first entry of the returned list is used.
        ApiClient.post("/v1/feed/feed/queryStory")
            .addParams(RequestParams.common())
            .addParam("vId", videoItem?.getvId())
            .execute(object : SimpleApiResultHandler<List<StoryDetail>>() {
                override fun onSuccess(list: List<StoryDetail>?) {
                    LogUtils.logDebug("Story \u8be6\u60c5\u8bf7\u6c42\u6210\u529f")
                    // An empty or null list leaves storyDetail unchanged.
                    if (!ValueUtils.isEmpty(list)){
                        // setTargetUserTags reads storyDetail when it runs, so if it runs before
                        // this reply it shows null tags; this call hands the view the tags once
                        // they arrive.
                        storyDetail = list?.get(0)
                        getView()?.updateTargetUserTags(storyDetail?.tags)
                    }
                }

                override fun onError(e: ApiException) {
                    LogUtils.logDebug(e.message)
                }
            }
                .getCallBack()
                .build())

    }

    /**
     * Loads the URL and attaches the texture, then pauses at once, so nothing plays until resume()
     * starts the session.
     */
    private fun playVideo(exoTextureLayout: ExoTextureLayout) {
        val videoUrl = videoItem?.video?.getvUrl()
        if (TextUtils.isEmpty(videoUrl)) return
        // The error listener and loop mode are set only on the first call; later calls reuse the
        // same player.
        if (player == null){
            player = VodPlayer.getInstance()
            player?.setErrorListener(OnErrorListener())
            player?.setLoopPlayback(true)
        }
        // pause, resume and release pass the same hashCode key to reach this session.
        player?.loadWithSession(Uri.parse(videoUrl), this.hashCode(), null, true, null, null)
        exoTextureLayout.attach(context,player)
        player?.setMuted(false)
        player?.pauseForSession(this.hashCode())
    }

    override fun pause() {
        player?.pauseForSession(this.hashCode())
    }

    override fun resume() {
        player?.startForSession(this.hashCode())
    }

    /**
     * Detaches the view, then resets this presenter's player session; the player reference stays
     * in the field.
     */
    override fun release() {
        detachView()
        player?.resetForSession(this.hashCode())
    }

    override fun setShareView(shareView: StoryShareView) {
    }

    /**
     * 监听视频播放错误
     */
    private inner class OnErrorListener : MediaPlayerControl.ErrorListener {

        /**
         * For the first three errors the count rises, the error is logged and the session is
         * paused; from the fourth on nothing happens, since retryCount is not reset in this class.
         */
        override fun onError(what: Int, extra: Int) {
            if (retryCount < 3) {
                retryCount++
                MDLog.i("forTest", "onPlayerError -- retry count:$retryCount")
                pause()
            }
        }
    }

    /**
     * 设置相标签
     */
    override fun setTargetUserTags(targetUserTags: ViewStub) {
        scrollTagController = AutoScrollTagController(context, targetUserTags)
        scrollTagController?.setTagClickListener(object : TagAdapter.OnTagClickListener {
            override fun onTagClick(bean: TagBean?) {
                if (bean?.writeUserInfo?.base != null) {
                    getView()?.openUserProfile(bean.writeUserInfo?.base?.wowoId)
                }
            }

            override fun onCleared() {

            }
        })

        // Uses whatever storyDetail holds now, which is null until loadData succeeds.
        scrollTagController?.showTags("", storyDetail?.tags)
    }

    override fun onClick(@IdRes id: Int) {
        //双击防抖
        val lastEventTime = lastClickTime.get(id)?:0L
        val timestamp = System.currentTimeMillis()
        // The time is stored before the check, so an ignored tap also restarts the window. Taps at
        // 0, 500 and 1000 ms let only the first through, since 500 − 0 and 1000 − 500 are both
        // under 800. A first tap compares against 0 and passes.
        lastClickTime.put(id,timestamp)
        if(timestamp - lastEventTime < 800){
            return
        }
        when(id) {
            R.id.btn_close -> {
                getView()?.exit(Bundle())
            }
            R.id.btn_save -> {
                downloadVideo()
            }
        }

    }

    /**
     * 下载视频
     */
    private fun downloadVideo() {
        // Skips the whole download while the file from the last successful save still exists.
        if (checkVideoExist(savedVideoPath)) {
            ToastUtil.show("\u5df2\u7ecf\u4fdd\u5b58")
            return
        }
        // Every exit path below dismisses this dialog: directory failure, download failure,
        // invalid file, compose error and compose success.
        getView()?.showShareDialog("\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u5019")

        val saveDir = MediaPaths.tempVideoDir()
        if (!FileUtil.makeDirs(saveDir)) {
            getView()?.dismissProcessDialog()
            return
        }

        // Downloads to the temp video folder under a fresh id with an .mp4 name; saveVideo deletes
        // this file after a successful copy.
        FileDownloader.getInstance().download(videoItem?.video?.getvUrl(),File(saveDir, IdGenerator.nextId() + ".mp4"),object : FileDownloader.DownloadListener{
            override fun onDownloadFailed() {
                getView()?.dismissProcessDialog()
            }

            override fun onProgress(progress: Int) {
            }

            override fun onDownloadSuccess(downloadFile: File) {
                val originVideo = parseVideo(downloadFile)
                // A file with no path, or a zero width, height or duration, is treated as a failed
                // download.
                if (checkVideoValid(originVideo)){
                    saveToGallery(originVideo)
                    // The event is tracked as soon as composing starts, before its outcome is
                    // known.
                    GrowingIO.getInstance().track("downloadStory",  JsonBuilder().put("type", "video").toJsonObject())
                } else {
                    getView()?.dismissProcessDialog()
                    ToastUtil.show("\u4e0b\u8f7d\u5931\u8d25")
                }
            }
        })
    }

    /**
     * Convert the given file to a {@link Video} instance.
     */
    private fun parseVideo(downloadFile: File): Video {
       val originVideo = Video()
        originVideo.path = downloadFile.absolutePath
        // Width, height, duration, frame rate, rotation and volume are expected to be filled here;
        // only path, size and bitrate are set in this method.
        VideoFileUtil.loadVideoInfo(originVideo)
        originVideo.size = File(originVideo.path).length().toInt()
        // Bitrate is 8000 × size ÷ duration in Long arithmetic. A 1,000,000-byte file with
        // duration 4000 gives 2,000,000. A zero or negative duration falls back to 5 × 1024 × 1024
        // = 5,242,880, which avoids dividing by zero.
        originVideo.bitrate = if (originVideo.duration > 0L) (8000L * originVideo.size / originVideo.duration).toInt() else 5 * 1024 * 1024

        return originVideo
    }

    /**
     * 保存到相册
     */
    private fun saveToGallery(originVideo: Video) {
        val composerBuilder = StickerVideoComposer()
        composerBuilder.setOutputPath(getVideoOutPath())
        composerBuilder.setSourceBitmap(getWatermark(originVideo))
        composerBuilder.setConfig(getEffectModel(originVideo))
        // The frame rate is truncated to Int; size, bitrate and rotation come straight from
        // parseVideo.
        composerBuilder.setParams(originVideo.width,originVideo.height,originVideo.frameRate.toInt(),
                originVideo.bitrate,originVideo.rotate,true)
        composerBuilder.setListener(object : StickerVideoComposer.Callback{
            override fun onProgress(progress: Float) {
            }

            override fun onSuccess(outputPath: String) {
                // The copy runs inside this callback before anything is posted, so the toast
                // reports whether the copy into the save folder worked.
                var ok = saveVideo(outputPath,originVideo)
                // Dialog and toast updates are posted through MainThreadExecutor so that UI work
                // runs on the main thread.
                MainThreadExecutor.post(object : Runnable {
                    override fun run() {
                        getView()?.dismissProcessDialog()
                        ToastUtil.show(if (ok) "\u4fdd\u5b58\u6210\u529f" else "\u4fdd\u5b58\u5931\u8d25")
                    }
                })
            }

            override fun onError(msg: String) {
                MainThreadExecutor.post(object : Runnable {
                    override fun run() {
                        getView()?.dismissProcessDialog()
                        ToastUtil.show("\u4fdd\u5b58\u5931\u8d25")
                    }
                })
            }
        })
        composerBuilder.startComposing()
    }


    /**
     * 保存视频到存储空间
     */
    private fun saveVideo(outputPath: String,originVideo: Video): Boolean {
        // An empty output path, or an empty save path from getSaveVideoPath, fails the save
        // without copying.
        if (TextUtils.isEmpty(outputPath)) return false
        val temp = File(outputPath)
        val saveFileName = temp.name
        val savePath = getSaveVideoPath(saveFileName)
        if (TextUtils.isEmpty(savePath)) return false
        // The composed file keeps its generated name in the save folder. On success the downloaded
        // original is deleted and the new path is recorded; on failure the recorded path is
        // cleared.
        val ok = VideoFileUtil.copyFile(temp, File(savePath))
        if (ok) {
            savedVideoPath = savePath
            FileUtil.delete(File(originVideo.path))
        } else {
            savedVideoPath = null
        }
        return ok
    }

    private fun checkVideoExist(path: String?): Boolean {
        // A null or empty path counts as missing, so the first save always goes on to download.
        return !TextUtils.isEmpty(path) && FileUtil.exists(File(path))
    }

    private fun checkVideoValid(originVideo: Video?): Boolean {
        // The !! is reached only after the path check passed, and that check needs originVideo to
        // be non-null.
        return (!TextUtils.isEmpty(originVideo?.path)
                && originVideo!!.width > 0 && originVideo.height > 0 && originVideo.duration > 0
                )
    }


    private fun getWatermark(video: Video): Bitmap {
        return BitmapUtils.addWatermark(null, video.width, video.height)
    }

    private fun getEffectModel(video: Video): EffectModel {
        val builder = EffectModelBuilder.builder("")
        // Volume is divided by 100, so 80 becomes 0.8; the next layer covers the file from 0 to
        // its full duration.
        builder.setAdjust((video.volume / 100f),true)
        builder.addLayer(FilterLayer(video.path, 0, video.duration, false))
        return builder.build()

    }

    /**
     * 视频导出路径，居然会返回空
     */
    private fun getVideoOutPath(): String {
        // Any exception from getDir makes the method return an empty string, which then goes to
        // the composer as its output path.
        val dir = try {
            FileUtil.getDir(StorageDir.lanrerix_users_current_momentvideo, "local_trans")
        } catch (ingore: Exception) {
            return ""
        }
        return dir.absolutePath  + File.separator + IdGenerator.nextId() + ".mp4"
    }

    /**
     * 获取视频保存
     */
    private fun getSaveVideoPath(videoName : String): String {
        // Returns an empty string when the save folder cannot be obtained, and saveVideo treats
        // that as failure.
        return try {
            val dir = FileUtil.getDir(StorageDir.lanrerix_wowo)
            dir.absolutePath  + File.separator + videoName
        } catch (ignore: Exception) {
            ""
        }
    }


}
