/*
 * Presenter for a picker that applies a face-filter "mood" and chooses, downloads and plays
 * background music. It attaches two adapters to the view's recycler views and loads the mood
 * filters and a music config asynchronously. Clicks lead either to applying a face mask or to
 * playing or downloading a track. Shared flags decide which list the personalization adapter shows
 * (isMood) and which adapter owns the playing track (isFromNormal). setMoodId feeds in a
 * preselected mood and music URL, and a background pass matches them against local download
 * records. Play-position callbacks rotate the playing item's image and move the inner list's range
 * bar.
 */
package com.talvetra.wowo.bgm

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView

import com.google.gson.Gson
import com.talvetra.framework.WowoKit
import com.talvetra.framework.bean.MomentFace
import com.talvetra.framework.bean.MusicContent
import com.talvetra.framework.bean.WowoBaseBean
import com.talvetra.moment.mediautils.AudioSpeedControlPlayer
import com.talvetra.wowo.R
import com.talvetra.wowo.bgm.music.MusicDownloader
import com.talvetra.wowo.bgm.music.MusicLoadTask
import com.talvetra.wowo.bgm.music.MusicPlayer
import com.talvetra.wowo.bgm.music.MusicRangeBar
import com.talvetra.wowo.wowoplayerlib.VodPlayer
import com.talvetra.wwutil.FileUtil
import com.talvetra.wwutil.NetworkUtils
import com.talvetra.wwutil.ValueUtils
import com.lanrerix.basedataobjectbox.music.DBMusicBean
import com.lanrerix.basedataobjectbox.music.DBMusicBean_
import com.lanrerix.wwhttp.exception.ApiException
import com.dorviria.mcamera.mask.MaskModel

import java.io.File
import java.util.ArrayList

import unnamed.AbstractFaceLoader
import unnamed.FileDownloader
import com.talvetra.wwutil.task.ThreadUtils
import unnamed.FaceFilterData
import unnamed.FaceFilterLoader
import unnamed.FaceResourceHelper
import unnamed.MaskMomentListener
import unnamed.PreferenceHelper
import unnamed.ApiClient
import unnamed.RequestParams
import unnamed.ApiRequest
import unnamed.SimpleApiResultHandler
import unnamed.MainThreadExecutor
import unnamed.ToastUtils
import unnamed.LogUtil

/**
 * The context is only handed to the two adapters. contractView supplies both recycler views and
 * receives mood and music changes, so its recycler views must already exist when this constructor
 * runs.
 */
class BgmPresenterImpl(var context: Context?, private val contractView: BgmContract.View) : BgmContract.Presenter {
    /**
     * After loading, this holds the server moods, with an empty-face entry first and a second
     * empty-face entry last.
     */
    private var moodList: List<MomentFace>? = null
    private var currentMoodBean: MomentFace? = null
    /**
     * On network success two placeholder beans sit at indices 0 and 1, so real tracks start at
     * index 2. The cached JSON is written after that insertion.
     */
    private var outMusicList: List<MusicContent.MusicBean>? = null
    private var innerMusicList: List<MusicContent.MusicBean>? = null

    private var musicContent: MusicContent? = null
    private var currentMusicBean: MusicContent.MusicBean? = null

    // rotation angle of the playing item's image, wraps at 360
    private var lastRotation = 0

    private val cacheTag = "music_cache_tag"

    /**
     * URL of the music to preselect; compared with each outer bean's musicUrl and each inner
     * record's cutPushUrl.
     */
    private var musicUrl: String? = ""
    private var selectedMoodId: String? = ""

    /**
     * True while the panel shows moods; list refreshes and play-position updates are skipped then.
     */
    private var isMood = true
    /**
     * True when the playing track came from the personalization list, false when it came from the
     * music adapter; refreshBar and notifyAdapterFromOtherThreed pick their target by it.
     */
    private var isFromNormal = true

    /**
     * Position of the most recently requested mood; a mask that finishes loading is applied only
     * if its position still equals this.
     */
    private var moodListPosition = -1
    /**
     * Adapter position of the track being played; a finished download starts playback only if its
     * position still matches.
     */
    private var playPosition = -1

    /**
     * Moods whose resources were not intact when requested, kept until their mask arrives.
     */
    private var loadingMood = ArrayList<MomentFace?>()

    private var personalizationAdapter: PersonalizationAdapter? = null
    private var musicAdapter: MusicAdapter? = null

    private val playPositionListener: PlayPositionListener = PlayPositionListener()

    init {
        personalizationAdapter = PersonalizationAdapter(context)
        personalizationAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onMoodClick(moodBean: MomentFace?, position: Int) {
                // Position and bean are stored before maskMood so that the load callback's
                // position check passes for this tap.
                moodListPosition = position
                currentMoodBean = moodBean
                maskMood(moodBean, position)
            }

            override fun onMusicClick(music: MusicContent.MusicBean?, position: Int) {
                isFromNormal = true
                contractView.onMusicChange(music)
                val mode = music?.mode

                contractView.showMusicTips(music?.title, false)

                // Mode 1 is the divider placeholder from initMusicDate, which only restarts
                // MusicPlayer's current music. Mode 2 is the "show" placeholder, which fills the
                // music adapter with the inner list.
                when (mode) {
                    0 -> {
                        musicPlayOrDownload(music, position)
                    }
                    1 -> {
                        currentMusicBean = music
                        MusicPlayer.play(MusicPlayer.currentMusic())
                    }
                    2 -> {
                        musicAdapter?.setMusicList(innerMusicList)
                    }
                }
            }
        })

        musicAdapter = MusicAdapter(context)
        musicAdapter?.setOnMusicSelectListener(object : MusicSelectListener {
            override fun onMusicSelected(selectMusic: MusicContent.MusicBean?, position: Int) {
                // A pick from the music adapter makes refreshBar drive that adapter's range bar
                // instead of the personalization list.
                isFromNormal = false
                musicPlayOrDownload(selectMusic, position)
                contractView.showMusicTips(selectMusic?.title, true)
            }

            override fun onMusicRangeChanged(music: MusicContent.MusicBean?, start: Int, end: Int) {
                MusicPlayer.playRange(music, start, end)
            }
        })

        contractView.getMoodRecyclerView()?.adapter = personalizationAdapter
        contractView.getMusicRecyclerView()?.adapter = musicAdapter
    }

    /**
     * Download callbacks call this, so the refresh is posted to the main thread. In mood mode
     * nothing is refreshed.
     */
    fun notifyAdapterFromOtherThreed() {
        if (isMood) {
            return
        }
        unnamed.MainThreadExecutor.post(object : Runnable {
            override fun run() {
                if (isFromNormal) {
                    personalizationAdapter?.notifyDataSetChanged()
                } else {
                    musicAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * The counter is incremented before the comparison, so it equals the index. If the third bean
     * matches, position is 2. If the id is empty, the list is null or nothing matches, the view
     * gets a null mood and position 0, the leading empty face, is selected.
     */
    private fun applySelectedMood() {
        var isFindFlag = false
        var position = -1
        if (!TextUtils.isEmpty(selectedMoodId)) {
            moodList?.let {
                position = -1
                for (moodBean in it) {
                    position++
                    if (TextUtils.equals(selectedMoodId, moodBean.id)) {
                        moodListPosition = position
                        maskMood(moodBean, position)
                        isFindFlag = true
                        break
                    }
                }
            }
        }

        if (!isFindFlag) {
            contractView.onMoodChange(null)
            position = 0
        }
        personalizationAdapter?.setSelectedPosition(position)
    }

    /**
     * The empty-face placeholders clear the mood at once, without loading anything.
     */
    private fun maskMood(moodBean: MomentFace?, position: Int) {
        if (moodBean != null && moodBean.isEmptyFace()) {
            contractView.onMoodChange(null)
            return
        }

        // Until onMaskApplied, the mood sits in loadingMood and the adapter is refreshed.
        if (!FaceResourceHelper.isFaceIntact(moodBean)) {
            loadingMood.add(moodBean)
            personalizationAdapter?.notifyDataSetChanged()
        }

        FaceResourceHelper.loadFace(moodBean, object : MaskMomentListener {
            override fun onFaceChanged(tmpBean: MomentFace) {
            }

            override fun onMaskApplied(maskModel: MaskModel, tmpBean: MomentFace) {
                if (loadingMood.contains(moodBean)) {
                    loadingMood.remove(moodBean)
                    personalizationAdapter?.notifyDataSetChanged()
                }
                // Guards against stale loads: if the user taps position 3 and then 5 while 3 is
                // loading, 3's mask arrives with 3 != 5 and is not applied.
                if (position == moodListPosition) {
                    contractView.onMoodChange(maskModel)
                }

                personalizationAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * On low-end devices nothing is loaded and moodList stays null, so applySelectedMood falls
     * back to no mood.
     */
    private fun loadMoodDate() {
        if (com.talvetra.framework.WowoUtils.isLowEndDevice()) {
            return
        }

        val callback = object : AbstractFaceLoader.Callback<FaceFilterData> {
            override fun onSuccess(data: FaceFilterData?) {
                // Two empty faces are built; only the first gets an empty id. They go in at index
                // 0 and at the end, so 10 server moods give a list of 12. The preselected mood is
                // applied only after the data arrives.
                val emptyFace = MomentFace(true)
                emptyFace.id = ""
                val divider = MomentFace(true)
                moodList = data?.filterBean?.moodList
                ValueUtils.insertItem(moodList, emptyFace, 0)
                ValueUtils.insertItem(moodList, divider, moodList?.size ?: 0)
                personalizationAdapter?.setDataList(moodList)
                applySelectedMood()
            }

            override fun onFailure() {
                ToastUtils.show("加载滤镜失败，请稍后重试")
            }
        }

        FaceFilterLoader().load(callback)
    }

    /**
     * Builds the two placeholders that onMusicClick dispatches by mode. The divider's empty URL
     * keeps it from matching any musicUrl.
     */
    private fun initMusicDate() {
        val divider = MusicContent.MusicBean()
        divider.mode = 1
        divider.musicUrl = ""

        val show = MusicContent.MusicBean()
        show.mode = 2

        val request = ApiClient.get("/v1/setting/config/getMusicConfig").setParams(RequestParams.create()) as ApiRequest

        request.enqueue(object : SimpleApiResultHandler<MusicContent>() {
            // On a request error the last cached JSON is used if present, and the cache is not
            // rewritten. The cached list already holds both placeholders.
            override fun onError(e: ApiException) {
                unnamed.LogUtil.logDebug(e.message)

                val cacheMusic = unnamed.PreferenceHelper.getDefaultString(cacheTag, "")
                if (!TextUtils.isEmpty(cacheMusic)) {
                    musicContent = Gson().fromJson(cacheMusic, MusicContent::class.java)
                    outMusicList = musicContent?.outMusicList
                    innerMusicList = musicContent?.innerMusicList

                    checkMusicDownloadAndPlay(false)
                }

            }

            override fun onSuccess(content: MusicContent?) {
                musicContent = content
                // The placeholders must be inserted before checkMusicDownloadAndPlay serializes
                // musicContent, so cache and UI share the same indices.
                musicContent?.outMusicList?.add(0, divider)
                musicContent?.outMusicList?.add(1, show)
                outMusicList = musicContent?.outMusicList
                innerMusicList = musicContent?.innerMusicList

                checkMusicDownloadAndPlay(true)

                // If the music list is on screen, it is swapped for the new data at once.
                if (!isMood) {
                    personalizationAdapter?.setDataList(outMusicList)
                }
            }
        }.getCallBack().build())
    }

    /**
     * downloadStatu is 0 for not downloaded, 1 for downloading and 2 for downloaded. A bean
     * already at 1 matches neither branch, so repeated taps during a download do nothing.
     * VodPlayer is reset first so direct URL playback stops.
     */
    fun musicPlayOrDownload(music: MusicContent.MusicBean?, position: Int) {
        lastRotation = 0
        playPosition = position

        VodPlayer.getInstance().reset()

        if (music != null) {
            if (music.downloadStatu == 0) {
                // URLs that are empty or four characters or shorter are rejected before any
                // network check.
                if (TextUtils.isEmpty(music.musicUrl) || music.musicUrl.length <= 4) {
                    ToastUtils.show("当前音乐无法下载")
                    return
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show("网络连接异常，请检测网络连接")
                    return
                }
                MusicPlayer.play(MusicPlayer.currentMusic())

                // Marked 1 before the download starts, so the adapter and repeat taps see it as in
                // progress.
                music.downloadStatu = 1
                MusicDownloader.getInstance().download(music, object : FileDownloader.DownloadListener {
                    override fun onDownloadSuccess(downloadFile: File) {
                        if (FileUtil.isNonEmptyFile(downloadFile)) {

                            music.downloadStatu = 2
                            music.path = downloadFile.absolutePath
                            notifyAdapterFromOtherThreed()

                            // An endTime of 0 means the whole track, so playback runs from 0 to
                            // musicLength.
                            if (music.endTime == 0) {
                                music.endTime = music.musicLength
                            }

                            // Plays only if the track is still selected or the user has not moved
                            // to another position while it downloaded.
                            if (music.isSelected || position == playPosition) {
                                currentMusicBean = music
                                MusicPlayer.playRange(music, 0, music.endTime)
                            }
                        }
                    }

                    override fun onDownloadFailed() {
                        // Reset to 0 so a later tap retries the download.
                        music.downloadStatu = 0
                        notifyAdapterFromOtherThreed()
                    }

                    override fun onProgress(progress: Int) {
                    }
                })
            } else if (music.downloadStatu == 2) {
                val downloadFile = File(music.path)
                // A record marked downloaded whose file is gone is reset to 0 and sent once
                // through the download branch.
                if (!FileUtil.isNonEmptyFile(downloadFile)) {
                    music.downloadStatu = 0
                    musicPlayOrDownload(music, position)
                    return
                }

                playPosition = position
                currentMusicBean = music
                if (music.endTime == 0) {
                    music.endTime = music.musicLength
                }

                MusicPlayer.playRange(music, 0, music.endTime)
            }
        }
    }

    /**
     * Runs on a worker thread and posts every player and UI action to the main thread. isDownload
     * is written and read only inside this runnable and records whether the preselected URL
     * matched any track.
     */
    private fun checkMusicDownloadAndPlay(saveCache: Boolean) {
        var isDownload = false
        ThreadUtils.execute(1, object : Runnable {
            override fun run() {
                if (saveCache) {
                    unnamed.PreferenceHelper.putDefaultString(cacheTag, Gson().toJson(musicContent))
                }

                val box = WowoKit.getApp().getSystemBoxStore()
                val musicBox = box.boxFor(DBMusicBean::class.java)
                // i starts at -1 and is incremented first, so it equals the list index.
                // matchPosition copies it so the posted runnable keeps that index.
                var i = -1
                outMusicList?.forEach { bean ->
                    i += 1
                    // Only mode 0 beans are real tracks. A stored record whose file is missing is
                    // removed, and the bean keeps its own status.
                    if (bean.mode == 0) {
                        val musicDb = musicBox.query().equal(DBMusicBean_.url, bean.musicUrl).build().findFirst() as DBMusicBean?
                        if (musicDb != null) {
                            if (musicDb.downloadStatu == 2) {
                                if (FileUtil.isNonEmptyFile(File(musicDb.localPath))) {
                                    bean.downloadStatu = musicDb.downloadStatu
                                    bean.path = musicDb.localPath
                                } else {
                                    musicBox.remove(musicDb)
                                }
                            }
                        }

                        // This match does not depend on a stored record. An undownloaded match is
                        // downloaded by musicPlayOrDownload.
                        if (TextUtils.equals(musicUrl, bean.musicUrl)) {
                            isDownload = true
                            val matchPosition = i
                            unnamed.MainThreadExecutor.post(object : Runnable {
                                override fun run() {
                                    isFromNormal = true
                                    playPosition = matchPosition
                                    personalizationAdapter?.setPlayingPosition(matchPosition)
                                    contractView.showMusicTips(bean.title, false)
                                    musicPlayOrDownload(bean, playPosition)
                                }
                            })
                        }
                    }
                }

                innerMusicList?.forEach { bean ->
                    val musicDb = musicBox.query().equal(DBMusicBean_.url, bean.musicUrl).build().findFirst() as DBMusicBean?
                    if (musicDb != null) {
                        if (musicDb.downloadStatu == 2) {
                            if (FileUtil.isNonEmptyFile(File(musicDb.localPath))) {
                                bean.downloadStatu = musicDb.downloadStatu
                                bean.path = musicDb.localPath

                                // Inner tracks match on cutPushUrl and replay the saved start..end
                                // range. Position 1, the "show" placeholder, is marked as playing.
                                if (TextUtils.equals(musicUrl, musicDb.cutPushUrl)) {
                                    isDownload = true
                                    unnamed.MainThreadExecutor.post(object : Runnable {
                                        override fun run() {
                                            MusicPlayer.playRange(bean, musicDb.startTime, musicDb.endTime)
                                            personalizationAdapter?.setPlayingPosition(1)
                                            contractView.showMusicTips(bean.title, true)
                                            VodPlayer.getInstance().reset()
                                        }
                                    })
                                }
                            } else {
                                musicBox.remove(musicDb)
                            }
                        }
                    }
                }

                // If the URL matched nothing and outer tracks exist, the URL is played directly
                // through VodPlayer as unknown music. Exceptions from parsing or loading are
                // swallowed.
                if (!isDownload && !TextUtils.isEmpty(musicUrl) && !ValueUtils.isEmpty(outMusicList as List<Any?>?)) {
                    unnamed.MainThreadExecutor.post(object : Runnable {
                        override fun run() {
                            try {
                                var uri = Uri.parse(musicUrl)
                                VodPlayer.getInstance().reset()
                                VodPlayer.getInstance().load(uri)
                                personalizationAdapter?.setPlayingPosition(1)
                                contractView.showMusicTips("未知音乐", true)
                            } catch (e: Exception) {
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Stops MusicPlayer, then reapplies the tapped mood or, failing that, the preselected one with
     * the same URL, which reruns matching and playback.
     */
    override fun onResume() {
        MusicPlayer.stop()
        setMoodId(currentMoodBean?.id ?: selectedMoodId, musicUrl)
    }

    override fun onPause() {
        MusicPlayer.play(MusicPlayer.currentMusic())
    }

    override fun onDestroy() {
        musicAdapter?.release()
    }

    /**
     * Both loads are asynchronous and may finish in either order.
     */
    fun loadDate() {
        loadMoodDate()
        initMusicDate()
    }

    /**
     * If moods are not loaded yet, applySelectedMood clears the mood; loadMoodDate applies it
     * again once data arrives.
     */
    override fun setMoodId(moodId: String?, musicUrl: String?) {
        selectedMoodId = moodId
        this.musicUrl = musicUrl
        // Until a mood is tapped, the opened one is saved.
        currentMoodBean = null

        MusicPlayer.addPlayPositionListener(playPositionListener)

        applySelectedMood()
        checkMusicDownloadAndPlay(false)
    }

    override fun setMode(mood: Boolean) {
        isMood = mood
        if (mood) {
            // Both lists are cast to WowoBaseBean lists so one adapter can show either.
            personalizationAdapter?.setDataList(moodList as List<WowoBaseBean>?)
        } else {
            personalizationAdapter?.setDataList(outMusicList as List<WowoBaseBean>?)
        }
    }

    override fun saveMoodAndMusic(isScan: Boolean) {
        // !isFromNormal is passed so the task knows whether the track came from the music adapter.
        // The tapped mood's id wins over the preselected one.
        val task = MusicLoadTask(currentMusicBean, musicUrl, !isFromNormal, currentMoodBean?.id ?: selectedMoodId, isScan)
        ThreadUtils.execute(2, task)
    }

    override fun release() {
        VodPlayer.getInstance().reset()
        MusicPlayer.release()
    }

    /**
     * Besides stopping both players, the lists are dropped, so setMode shows nothing until data is
     * loaded again.
     */
    override fun closeMoreMusic() {
        release()
        moodList = null
        outMusicList = null
        innerMusicList = null
    }

    /**
     * Throttles play-position callbacks and turns them into main-thread view updates.
     */
    private inner class PlayPositionListener : AudioSpeedControlPlayer.OnPlayPositionListener {
        private var lastPosition: Int = 0

        override fun onPlayPositionListener(sp: AudioSpeedControlPlayer, position: Int) {
            if (isMood) {
                return
            }

            // The absolute difference also throttles jumps backward. With lastPosition 1000, a
            // callback at 1010 is ignored and one at 1025 refreshes.
            if (Math.abs(position - lastPosition) < 20) {
                return
            }

            // Callbacks may arrive off the main thread, and views may only be touched on it.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                unnamed.MainThreadExecutor.post(object : Runnable {
                    override fun run() {
                        refreshBar(position)
                    }
                })
            } else {
                refreshBar(position)
            }
        }

        /**
         * Each refresh turns the image one degree; after 360 it wraps to 0. lastPosition is
         * updated here, so a posted refresh throttles the callbacks that follow.
         */
        private fun refreshBar(position: Int) {

            lastRotation += 1
            if (lastRotation > 360) {
                lastRotation = 0
            }

            lastPosition = position

            // Positions 0 and 1 in the outer list are placeholders, so only real tracks rotate.
            // Off-screen rows give null views, and the safe calls skip them.
            if (isFromNormal && playPosition > 1) {
                val layoutManager = contractView.getMoodRecyclerView()?.layoutManager

                var view = layoutManager?.findViewByPosition(playPosition)
                var imageView = view?.findViewById<ImageView>(R.id.image)
                imageView?.rotation = lastRotation * 1.0f
            } else if (!isFromNormal) {
                val layoutManager = contractView.getMusicRecyclerView()?.layoutManager

                var view = layoutManager?.findViewByPosition(playPosition)
                val bar = view?.findViewById<MusicRangeBar>(R.id.progress_play)

                bar?.setCurrentPlayingPosOfMs(lastPosition)

                var imageView = view?.findViewById<ImageView>(R.id.image)
                imageView?.rotation = lastRotation * 1.0f
            }
        }
    }
}
