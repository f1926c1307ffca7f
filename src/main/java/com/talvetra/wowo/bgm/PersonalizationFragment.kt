/*
 * Hosts a bottom panel where the user picks a mood filter or background music, and wires its
 * buttons to a BgmPresenterImpl that loads the lists and saves the choice. initViews binds the
 * views and starts the slide-in, onLoad then attaches listeners and builds the presenter, and the
 * presenter reports back through the BgmContractView callbacks (mood or music changes, the
 * playing-music tip, the two RecyclerViews it fills). Mood mode and music mode swap the title and
 * which switch button is enabled. A shared ValueAnimator grows the music list over the normal
 * layout and shrinks it back. Closing or saving resets VodPlayer and slides the panel out.
 */
package com.talvetra.wowo.bgm

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.growingio.android.sdk.collection.GrowingIO
import com.talvetra.framework.WowoUtils
import com.talvetra.framework.base.BaseFragment
import com.talvetra.framework.base.NoDoubleClickListener
import com.talvetra.framework.bean.MusicContent
import com.talvetra.wowo.R
import com.talvetra.wowo.bgm.contract.BgmContractView
import com.talvetra.wwutil.DisplayUtils
import com.talvetra.wwutil.NetworkUtils
import com.talvetra.wwutil.ViewStubUtils
import com.talvetra.wowo.wowoplayerlib.VodPlayer
import com.dorviria.mcamera.mask.MaskModel

import unnamed.JsonBuilder
import unnamed.PreferenceHelper
import unnamed.ToastUtil
import unnamed.SimpleAnimatorListener

class PersonalizationFragment : BaseFragment(), BgmContractView {

    /**
     * Gates the presenter's onResume/onPause forwarding; setMoodAndMusic sets it true and only the
     * end of the slide-out animation clears it, so a panel hidden without animation keeps it true.
     */
    private var visiableToUser = true

    /**
     * 中间标题
     */
    private var titleTv: TextView? = null
    /**
     * 心情按钮
    */
    private var moodBtn: ImageView? = null
    /**
     * 音乐按钮
     */
    private var musicBtn: ImageView? = null
    /**
     * 返回按钮
     */
    private var backBtn: LinearLayout? = null
    /**
     * 确定按钮
     */
    private var sureBtn: ImageView? = null
    /**
     * 关闭按钮
     */
    private var closeBtn: ImageView? = null
    /**
     * 音乐选择布局
     */
    private var musicLayout: LinearLayout? = null
    /**
     * 底部常规布局
     */
    private var normalLayout: LinearLayout? = null
    /**
     * 心情列表
     */
    private var recyclerView: RecyclerView? = null
    /**
     * 音乐列表
     */
    private var recycleMusic: RecyclerView? = null
    /**
     * 播放的音乐名字
     */
    private var musicPlayName: TextView? = null
    /**
     * 滤镜区域的音乐播放提示
     */
    private var musicTipsImage: ImageView? = null
    /**
     * 音乐播放layout
     */
    private var musicTipsLayout: RelativeLayout? = null

    private var bgmPresenter: BgmPresenterImpl? = null
    private var spaceItemDecoration: SpaceItemDecoration? = null
    private var fragmentChangeListener: OnFragmentChangeListener? = null
    private var drawAnimation: AnimationDrawable? = null
    /**
     * Held so that initPresenter can hand them to a presenter created after setMoodAndMusic was
     * called.
     */
    private var moodId: String? = null
    private var music: String? = null
    /**
     * When false, the panel appears without the slide-in, hidePersonalizationLayout only resets
     * the player, onBackPressed never routes to close, and analytics tag the session as coming
     * from settings.
     */
    private var needAnim: Boolean = true

    /**
     * Created lazily by showOrHideMusic and reused for every show and hide, so listeners are
     * cleared before each run.
     */
    private var animator: ValueAnimator? = null
    private var rootView: View? = null

    /**
     * The presenter does not exist yet here, so setMoodMode(true) only updates the buttons and
     * title; the presenter gets its mode later through onLoad.
     */
    override fun initViews(contentView: View) {
        rootView = contentView
        backBtn = DisplayUtils.findView(contentView, R.id.back) as LinearLayout?
        titleTv = DisplayUtils.findView(contentView, R.id.title) as TextView?
        sureBtn = DisplayUtils.findView(contentView, R.id.sure_btn) as ImageView?
        moodBtn = DisplayUtils.findView(contentView, R.id.mood_btn) as ImageView?
        closeBtn = DisplayUtils.findView(contentView, R.id.close_btn) as ImageView?
        musicBtn = DisplayUtils.findView(contentView, R.id.music_btn) as ImageView?
        musicLayout = DisplayUtils.findView(contentView, R.id.music_layout) as LinearLayout?
        recyclerView = DisplayUtils.findView(contentView, R.id.recycler_view) as RecyclerView?
        normalLayout = DisplayUtils.findView(contentView, R.id.normal_layout) as LinearLayout?
        recycleMusic = DisplayUtils.findView(contentView, R.id.recycler_music) as RecyclerView?
        musicPlayName = DisplayUtils.findView(contentView, R.id.music_play_name) as TextView?
        musicTipsImage = DisplayUtils.findView(contentView, R.id.music_play_voice) as ImageView?
        musicTipsLayout  = DisplayUtils.findView(contentView, R.id.music_tips_layout) as RelativeLayout?
        drawAnimation  =  musicTipsImage?.drawable as AnimationDrawable
        moodTips = contentView.findViewById(R.id.layout_mood_tips)

        musicLayout?.visibility = View.GONE
        normalLayout?.visibility = View.VISIBLE
        setMoodMode(true)
        showPersonalizationLayout()
    }

    fun setNeedAnim(needAnim: Boolean) {
        this.needAnim = needAnim
    }

    fun setFragmentChangeListener(fragmentChangeListener: OnFragmentChangeListener) {
        this.fragmentChangeListener = fragmentChangeListener
    }

    /**
     * Forwards to the presenter when it already exists, otherwise the stored values are picked up
     * in initPresenter; either way a tracking event records whether the panel was opened with
     * animation.
     */
    fun setMoodAndMusic(moodId: String?, music: String?) {
        visiableToUser = true
        this.moodId = moodId
        this.music = music
        bgmPresenter?.setMoodId(moodId, music)
        GrowingIO.getInstance().track("startMoodSetting", JsonBuilder().put("from", if (needAnim) "scanSelf" else "Setting").toJsonObject())
    }

    fun isPersonalizationShowing(): Boolean {
        return rootView != null && rootView!!.visibility == View.VISIBLE
    }

    /**
     * Listeners are attached before the presenter is built, and the simulated music click comes
     * last so setMode reaches a live presenter; low-end devices start in music mode because mood
     * mode is refused for them.
     */
    override fun onLoad() {
        initEvent()
        initPresenter()

        if (WowoUtils.isLowEndDevice()) {
            musicBtn?.performClick()
        }
    }

    override fun onResume() {
        super.onResume()
        if (visiableToUser) {
            bgmPresenter?.onResume()
        }
    }

    override fun onPause() {
        if (visiableToUser) {
            bgmPresenter?.onPause()
        }
        super.onPause()
    }

    override fun onMoodChange(maskModel: MaskModel?) {
        fragmentChangeListener?.moodChangeListener(maskModel)
    }

    /**
     * Only a bean whose mode is 2 opens the music list, and only when that list is not already
     * visible, so repeated callbacks do not restart the grow animation.
     */
    override fun onMusicChange(music: MusicContent.MusicBean?) {
        val mode = music?.mode
        if (mode != null && mode == 2) {
            if (musicLayout == null || musicLayout!!.visibility != View.VISIBLE) {
                showOrHideMusic(true)
            }

        }
    }

    /**
     * Callers may be on any thread; off the main looper the call reposts itself to the UI thread
     * and returns, so view updates and the frame animation only happen on the main thread.
     */
    override fun showMusicTips(title: String?, show: Boolean) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            activity?.runOnUiThread { showMusicTips(title, show) }
            return
        }
        if (show) {
            // Starting only when not running keeps repeated show calls from restarting the speaker
            // frames.
            if (drawAnimation != null && !drawAnimation!!.isRunning) {
                drawAnimation?.start()
            }
            musicPlayName?.text = "正在播放：" + title
            musicTipsLayout?.visibility = View.VISIBLE
        } else {
            drawAnimation?.stop()
            musicTipsLayout?.visibility = View.GONE
        }
    }

    override fun getMoodRecyclerView(): RecyclerView? {
        return recyclerView
    }

    override fun getMusicRecyclerView(): RecyclerView? {
        return recycleMusic
    }

    override fun getLayout(): Int {
        return R.layout.fragment_bgm
    }

    /**
     * Returns false when it has handled the press itself by clicking back (music list open) or
     * close (animated panel visible), and true otherwise so the caller can handle it.
     */
    override fun onBackPressed(): Boolean {
        if (musicLayout != null && musicLayout!!.visibility == View.VISIBLE) {
            backBtn?.performClick()
            return false
        } else if (rootView != null && rootView!!.visibility == View.VISIBLE && needAnim) {
            closeBtn?.performClick()
            return false
        }
        return true
    }

    override fun onDestroy() {
        VodPlayer.getInstance().reset()
        bgmPresenter?.onDestroy()
        super.onDestroy()
    }

    fun initEvent() {
        // The music list scrolls vertically while the mood list is horizontal with spacing between
        // items.
        recycleMusic?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        spaceItemDecoration = SpaceItemDecoration()
        recyclerView?.addItemDecoration(spaceItemDecoration!!)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        musicBtn?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                setMoodMode(false)
            }
        })

        moodBtn?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                if (WowoUtils.isLowEndDevice()) {
                    ToastUtil.show("你的设备暂时不支持心情滤镜")
                } else {
                    setMoodMode(true)
                }
            }
        })

        // Tells the presenter to close the extra music list, then shrinks the music layout back to
        // the normal layout.
        backBtn?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                bgmPresenter?.closeMoreMusic()
                showOrHideMusic(false)
            }
        })
        // Close discards the selection: it notifies the listener and releases the presenter
        // without saving.
        closeBtn?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                fragmentChangeListener?.close()
                bgmPresenter?.release()
                hidePersonalizationLayout()
            }
        })
        sureBtn?.setOnClickListener(object : NoDoubleClickListener() {
            // Saving needs the network, so with no connection nothing closes and only a toast is
            // shown; otherwise the panel closes, the presenter is released and the mood and music
            // are saved with the animation flag.
            override fun onNoDoubleClick(view: View?) {
                if (NetworkUtils.isNetworkAvailable()) {
                    fragmentChangeListener?.close()
                    bgmPresenter?.release()
                    bgmPresenter?.saveMoodAndMusic(needAnim)
                    hidePersonalizationLayout()
                } else {
                    ToastUtil.show("网络连接异常")
                }
            }
        })
    }

    private val settingMoodTipsKey = "setting_mood_tips"
    private var moodTips: ViewStub? = null
    /**
     * Shows the mood tips overlay at most once, since the preference flag is written before
     * inflating; low-end devices never see it, and a stub already inflated is not inflated again.
     */
    private fun inflateMoodTipsIfNeeded() {
        if (!WowoUtils.isLowEndDevice()
                && !PreferenceHelper.getDefaultBoolean(settingMoodTipsKey, false)
                && !ViewStubUtils.isInflated(moodTips)) {
            PreferenceHelper.putDefaultBoolean(settingMoodTipsKey, true)

            var tipsLayout = moodTips?.inflate()
            // Any touch on the overlay hides it and is consumed, so it does not pass through to
            // the panel below.
            tipsLayout?.setOnTouchListener { _, _ ->
                tipsLayout?.visibility = View.GONE
                true
            }
        }
    }

    /**
     * Gives every mood item 12.5dp on both its left and right, so neighbouring items end up 25dp
     * apart; the pixel value is truncated, e.g. 37 px at density 3.0.
     */
    private inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {

        val space = DisplayUtils.dipToPxTruncated(12.5f)

        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            outRect.set(space, 0, space, 0)
        }
    }

    /**
     * The presenter is created with this fragment as its view, given any stored mood and music,
     * and then asked to load its data.
     */
    fun initPresenter() {
        bgmPresenter = BgmPresenterImpl(context, this)
        bgmPresenter?.setMoodId(moodId, music)
        bgmPresenter?.loadDate()
    }

    /**
     * Exactly one of the two switch buttons is enabled at a time: in mood mode only musicBtn can
     * be tapped, in music mode only moodBtn.
     */
    fun setMoodMode(isMoodMode: Boolean) {
        moodBtn?.isEnabled = !isMoodMode
        musicBtn?.isEnabled = isMoodMode
        if (isMoodMode) {
            titleTv?.setText("心情装扮")
        } else {
            titleTv?.setText("添加音乐")
        }
        bgmPresenter?.setMode(isMoodMode)
    }

    /**
     * With animation the tips overlay waits for the slide-in to finish; without it, or with no
     * context attached, the overlay check runs at once.
     */
    fun showPersonalizationLayout() {
        rootView?.visibility = View.VISIBLE
        if (needAnim && context != null) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    inflateMoodTipsIfNeeded()
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            normalLayout?.startAnimation(anim)
        } else {
            inflateMoodTipsIfNeeded()
        }

    }

    /**
     * The player is reset in both cases, but without animation the method stops there and the
     * panel stays visible.
     */
    fun hidePersonalizationLayout() {
        VodPlayer.getInstance().reset()
        if (!needAnim) return
        val anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom)
        normalLayout?.startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // Hiding the root and clearing visiableToUser only at the end of the slide-out keeps
            // the panel drawn while it moves; setting the ViewStub's visibility after inflation
            // applies it to the inflated tips view.
            override fun onAnimationEnd(animation: Animation?) {
                visiableToUser = false
                rootView?.visibility = View.GONE
                if(ViewStubUtils.isInflated(moodTips)) {
                    moodTips?.visibility = View.GONE
                }
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    /**
     * Both layouts are made visible first so they can cross-fade; the animated value 0..100 maps
     * to the music layout height and to the inverse alpha of the normal layout.
     */
    fun showOrHideMusic(isShow: Boolean) {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 100)
            animator?.duration = 200L
        }
        // For example at density 3.0 on a 1920 px screen, from is 834 px and to is 1920 - 240 =
        // 1680 px.
        val from = DisplayUtils.dipToPxTruncated(278f)
        val to = DisplayUtils.getScreenHeight() - DisplayUtils.dipToPxTruncated(80f)

        musicLayout?.visibility = View.VISIBLE
        normalLayout?.visibility = View.VISIBLE

        val params = musicLayout?.layoutParams

        // The animator is shared, so old listeners carrying a stale isShow are removed before new
        // ones are added.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.addUpdateListener { animation ->
            val temp = animation.animatedValue as Int
            normalLayout?.alpha = 1 - temp * 1.0f / 100
            // At temp 50 with the values above, the height is 834 + 846 * 0.5 = 1257 px and the
            // normal layout alpha is 0.5.
            val height = from + (to - from) * temp * 1.0f / 100
            params?.height = height.toInt()
            musicLayout?.layoutParams = params
        }
        animator?.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                if (isShow) {
                    normalLayout?.visibility = View.GONE
                    musicLayout?.visibility = View.VISIBLE
                } else {
                    musicLayout?.visibility = View.GONE
                    normalLayout?.visibility = View.VISIBLE
                }
                super.onAnimationEnd(animation)
            }

            // Cancellation leaves the same final layout as a normal end, so an interrupted run
            // never leaves both layouts half-visible.
            override fun onAnimationCancel(animation: Animator?) {
                if (isShow) {
                    normalLayout?.visibility = View.GONE
                    musicLayout?.visibility = View.VISIBLE
                } else {
                    musicLayout?.visibility = View.GONE
                    normalLayout?.visibility = View.VISIBLE
                }
                super.onAnimationCancel(animation)
            }
        })
        // Showing plays 0 to 100 so the list grows; hiding uses reverse so the same animator runs
        // 100 to 0 and the list shrinks back to the from height before being hidden.
        if (isShow) {
            animator?.start()
        } else {
            animator?.reverse()
        }

    }

}
