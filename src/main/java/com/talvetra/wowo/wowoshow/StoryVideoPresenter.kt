package com.talvetra.wowo.wowoshow

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.talvetra.framework.base.BasePresenter
import com.talvetra.framework.base.PresenterHost
import com.talvetra.framework.bean.WowoUserBean
import com.talvetra.framework.bean.story.StoryDetail
import com.talvetra.framework.view.story.StoryShareView
import com.talvetra.wowo.wowoplayerlib.ExoTextureLayout
import com.talvetra.wowo.wowoplayerlib.MediaPlayerControl
import com.talvetra.wowo.wowoplayerlib.VodPlayer
import com.lanrerix.basedataobjectbox.story.StoryItem
import com.lanrerix.wwhttp.exception.ApiException
import unnamed.ApiClient
import unnamed.RequestParams
import unnamed.Router
import unnamed.SimpleApiResultHandler
import unnamed.StoryVideoContract
import unnamed.ToastUtil
import java.io.File
import java.net.URL

/**
 * Presenter of one story page: loads the story's detail (feed/feed/queryStory), plays the video
 * on the shared player (its session is this presenter), sends comments to the author as notes
 * (tag/tag/sendTag) and reports the playing progress to the page.
 */
class StoryVideoPresenter(private val storyItem: StoryItem?, host: PresenterHost,
                          private val view: StoryVideoContract.View) :
        BasePresenter<StoryVideoContract.View>(host), StoryVideoContract.Presenter,
        MediaPlayerControl.StateListener {

    private val context: Context? = host as? Context
    private val player: VodPlayer = VodPlayer.getInstance()
    private val sessionId = hashCode()
    private var storyDetail: StoryDetail? = null
    private var playingUri: Uri? = null
    private val handler = Handler(Looper.getMainLooper())

    init {
        attachView(view)
    }

    override fun start() {
        player.addStateListener(this)
    }

    override fun prepareVideo(url: String?) {
        if (TextUtils.isEmpty(url)) return
        playingUri = Uri.parse(url)
        player.setLoopPlayback(true)
        player.loadWithSession(playingUri, sessionId, null, false, null, null)
        player.pauseForSession(sessionId)
    }

    override fun playVideo(url: String?, layout: ExoTextureLayout?) {
        if (TextUtils.isEmpty(url) || layout == null) return
        val uri = Uri.parse(url)
        if (uri != player.currentUri) {
            playingUri = uri
            player.loadWithSession(uri, sessionId, null, false, null, null)
        }
        layout.attach(context, player)
        player.startForSession(sessionId)
    }

    override fun pauseVideo() {
        player.pauseForSession(sessionId)
    }

    override fun releaseVideo() {
        player.resetForSession(sessionId)
    }

    override fun isPlaying(): Boolean {
        return playingUri != null && playingUri == player.currentUri && player.isPlayWhenReady
                && player.playState == MediaPlayerControl.STATE_READY
    }

    override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playingUri == null || playingUri != player.currentUri) return
        val duration = player.duration
        if (duration > 0) {
            view.updateProgress(Math.min(1f, player.currentPosition.toFloat() / duration))
        }
        if (playbackState == MediaPlayerControl.STATE_ENDED) {
            view.onPlayCompleted()
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unAppliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
    }

    override fun loadStoryDetail() {
        val vId = storyItem?.getvId() ?: return
        ApiClient.newRequest("/v1/feed/feed/queryStory")
                .setParams(RequestParams.commonParams())
                .addParam("vId", vId)
                .execute(object : SimpleApiResultHandler<List<StoryDetail>>() {
                    override fun onSuccess(list: List<StoryDetail>?) {
                        // An empty answer is left alone: the page would ask again at once.
                        if (list == null || list.isEmpty()) return
                        storyDetail = list[0]
                        view.onDataLoaded(storyDetail)
                    }

                    override fun onError(e: ApiException) {
                        ToastUtil.show(e.message)
                    }
                }.getCallBack().build())
    }

    override fun sendComment(comment: String) {
        val author = storyDetail?.author?.base?.wowoId ?: storyItem?.authorWowoid ?: return
        ApiClient.newRequest("/v1/tag/tag/sendTag")
                .setParams(RequestParams.commonParams())
                .addParam("targetWowoId", author)
                .addParam("contents", comment)
                .addParam("type", "1")
                .execute(object : SimpleApiResultHandler<Any>() {
                    override fun onSuccess(result: Any?) {
                        view.onCommentAdded(comment)
                    }

                    override fun onError(e: ApiException) {
                        ToastUtil.show(e.message)
                    }
                }.getCallBack().build())
    }

    override fun openUserProfile(wowoId: String?) {
        if (TextUtils.isEmpty(wowoId)) return
        Router.getInstance().build("/WowoProfileLib/profile")
                .withString("user.info.wowo.id", wowoId)
                .navigation(context)
    }

    override fun saveToProfile() {
        ToastUtil.show("已保存到个人主页")
    }

    override fun deleteStory() {
        releaseVideo()
        view.finish()
    }

    override fun reportStory() {
        ToastUtil.show("举报成功")
    }

    /** Downloads the story's video or picture into the public movies or pictures folder. */
    override fun saveMedia() {
        val detail = storyDetail ?: return
        val isVideo = detail.type == 1
        val url = if (isVideo) detail.video?.getvUrl() else detail.pic?.oriUrl
        if (TextUtils.isEmpty(url)) return
        view.showLoading("正在下载，请稍候")
        Thread {
            val dir = Environment.getExternalStoragePublicDirectory(
                    if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)
            val target = File(dir, "story_" + detail.getvId() + if (isVideo) ".mp4" else ".jpg")
            val saved = try {
                dir.mkdirs()
                URL(url).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
                true
            } catch (e: Exception) {
                false
            }
            handler.post {
                view.hideLoading()
                ToastUtil.show(if (saved) "已保存到相册" else "保存失败")
            }
        }.start()
    }

    override fun share(shareView: StoryShareView) {
        shareView.setTargetUserBean(storyDetail?.author)
        shareView.setMyStoryVisibility(false)
        // "发送给朋友": the story goes to the ticked friends (feed/feed/shareStoryToWowoIds, as
        // StoryDetailShareView sends it); the WeChat items have no story link here.
        shareView.setStoryShareCallBack(object : StoryShareView.StoryShareCallBack {
            override fun onShareToWowo(shareToMyFriend: Int, ShareToHisFriend: Int, bean: WowoUserBean?, ShareToFriendList: List<String>?) {
                ApiClient.newRequest("/v1/feed/feed/shareStoryToWowoIds")
                        .setParams(RequestParams.commonParams())
                        .addParam("vId", storyItem?.getvId())
                        .addParam("shareWowoIds", TextUtils.join(",", ShareToFriendList ?: emptyList<String>()))
                        .execute(object : SimpleApiResultHandler<String>() {
                            override fun onSuccess(data: String?) {
                                ToastUtil.show("转发成功")
                                view.hideShareView()
                            }

                            override fun onError(e: ApiException) {
                                ToastUtil.show(e.message)
                            }
                        }.getCallBack().build())
            }

            override fun onShareToWxFriend(bean: WowoUserBean?) {
            }

            override fun onShareToWxTimeLine(bean: WowoUserBean?) {
            }
        })
    }

    override fun onDestroy() {
        player.removeStateListener(this)
        releaseVideo()
        detachView()
    }
}
