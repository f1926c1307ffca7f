/*
 * Shows the story items passed in the launching intent as pages, starting at the given index, and
 * lets a tap on either half of the screen step between pages. onCreate must read the extras before
 * it builds StoryVideoAdapter, so that the adapter gets the intent's list. onTouchEventDelegate
 * receives the pager's touch events and uses the down point and the touch slop to tell a tap from
 * a drag. VideoVerticalSlideLayout closes the activity when a vertical slide finishes, but only
 * while canSlideDown is true.
 */
package com.talvetra.wowo.wowoshow.view

import android.os.Bundle
import android.support.v4.view.BugFixViewPager
import android.view.MotionEvent
import com.talvetra.framework.base.BaseActivity
import com.talvetra.framework.view.VideoVerticalSlideLayout
import com.talvetra.wowo.R
import com.talvetra.wwutil.ActivityUtils
import com.talvetra.wwutil.DisplayUtils
import com.lanrerix.basedataobjectbox.story.StoryItem
import unnamed.Route
import unnamed.StoryVideoAdapter
import kotlin.math.abs

@Route(path = "/show/showDetail")
class StoryActivity : BaseActivity() {
    private lateinit var viewPager: BugFixViewPager
    private lateinit var adapter: StoryVideoAdapter
    var position: Int = 0
    var storyList: ArrayList<StoryItem> = ArrayList()
    /**
     * Read each time a slide begins, through canStartSlide; setting it false blocks
     * slide-to-close.
     */
    var canSlideDown = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show)
        ActivityUtils.setupActivity(this)
        // Runs before the adapter is built, because it replaces storyList with a new list; an
        // adapter built earlier would keep the empty default.
        getBundleData()
        val configuration = android.view.ViewConfiguration.get(this)
        mTouchSlop = configuration.scaledTouchSlop
        adapter = StoryVideoAdapter(supportFragmentManager, storyList)
        viewPager = findViewById<BugFixViewPager>(R.id.viewpager)!!
        viewPager.adapter = adapter
        // Keeps one neighbouring page on each side of the current page alive.
        viewPager.offscreenPageLimit = 1
        viewPager.setCurrentItem(position, false)
        // Only a tap's UP can return true and consume the event; DOWN and MOVE return false, so
        // swipes still reach the pager.
        viewPager.setOnTouchListener { v, event -> onTouchEventDelegate(event)}
        videoVerticalSlideLayout = findViewById(R.id.video_slide_layout)
        videoVerticalSlideLayout?.setCallback(object: VideoVerticalSlideLayout.VideoSlideListener {
            override fun onSlideStateChanged(state: Int) {

            }

            override fun onSlideFinished() {
                this@StoryActivity.finish()
                // Passing 0 for both resources turns off the exit transition.
                this@StoryActivity.overridePendingTransition(0, 0)
            }

            override fun canStartSlide(event: MotionEvent?) : Boolean {
                return canSlideDown
            }

        })
    }

    override fun isSetBackground(): Boolean {
        return false
    }

    private var videoVerticalSlideLayout: VideoVerticalSlideLayout? = null

    private var mTouchSlop = 0
    private var mPointX = 0f
    private var mPointY = 0f
    private var mIsClick = true

    // A tap on the left half of the screen goes back, on the right half goes forward.
    private fun onTouchEventDelegate(motionEvent: MotionEvent) : Boolean {
        val action = motionEvent.action
        when( action ) {
            MotionEvent.ACTION_DOWN -> {
                mPointX = motionEvent.rawX
                mPointY = motionEvent.rawY
                mIsClick = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (mIsClick) {
                    // If the move exceeds the slop on either axis, the gesture stays a non-click
                    // until the next DOWN; with slop 16, a move of dx 20 ends the click.
                    mIsClick = mTouchSlop > abs(motionEvent.rawX - mPointX) &&
                            mTouchSlop > abs(motionEvent.rawY - mPointY)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (mIsClick) {
                    // Uses the DOWN position with integer half-width: on a 1080 px screen, a tap
                    // at x 400 is under 540, so it goes back.
                    if (mPointX < DisplayUtils.getScreenWidth() / 2)
                        return scrollToPrev()
                    else
                        return scrollToNext()
                }
            }
        }
        return false
    }

    fun getBundleData() {
        // With no extras, the empty list and position 0 are kept.
        val extras: Bundle = intent.extras ?: return
        // A missing key keeps the current list rather than null.
        storyList = extras.getParcelableArrayList<StoryItem>("storyList") ?: storyList
        position = extras.getInt("position", 0)
    }

    private fun scrollToPrev() : Boolean {
        val currentItem = viewPager.currentItem
        // On the first page it returns false, so the UP passes on to the pager.
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1, true)
            return true
        }
        return false
    }

    private fun scrollToNext() : Boolean {
        val currentItem = viewPager.currentItem
        // With an empty adapter, count - 1 is -1, so it never advances.
        if (currentItem < adapter.count - 1) {
            viewPager.setCurrentItem(currentItem + 1, true)
            return true
        }
        return false
    }
}
