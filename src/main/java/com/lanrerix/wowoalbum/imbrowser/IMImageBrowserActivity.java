/*
 * Shows the images of one two-person chat session in a swipeable full-screen pager, opens it at
 * the image whose id was passed in, and closes it when the user slides the page vertically away.
 * onCreate resets the index and reads the extras, then queries the user's ObjectBox store for the
 * session's messages and builds the adapter. After that it binds the pager and wires the slide
 * callback. The order matters because the adapter and slideLayout are created by the earlier
 * steps.
 */
package com.lanrerix.wowoalbum.imbrowser;

import android.os.Bundle;
import android.support.v4.view.BugFixViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.view.VideoVerticalSlideLayout;
import com.talvetra.wwutil.StatusBarUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;
import com.lanrerix.wowoalbum.R;

import java.util.List;

import unnamed.Route;

@Route(path = "/album/imbrowser")
public class IMImageBrowserActivity extends BaseActivity {
    private int fromType;
    private String sessionId;
    private long chatId;
    private int currentIndex;

    private BugFixViewPager viewPager;
    private ImageBrowserAdapter adapter;
    private TextView counterView;
    private VideoVerticalSlideLayout slideLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        setStatusBarColor2(0, isLightStatusBar());
        StatusBarUtils.setTransparent(this);
        resetIndex();
        getRecyclerView();
        showEmptyView();
        hideEmptyView();
    }

    private void resetIndex() {
        currentIndex = 0;
    }

    private void getRecyclerView() {
        // Each missing value (no bundle, empty session id, chat id of -1) returns early, which
        // leaves adapter null and currentIndex at 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        fromType = bundle.getInt("browser.image.from.type", 0);
        sessionId = bundle.getString("browser.image.chat.session.id", "");
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        chatId = bundle.getLong("browser.image.chat.id", -1);
        if (chatId == -1) {
            return;
        }
        // Loads every message of the session whose messageType equals 102, and the pager shows
        // them in the order find() returns them.
        List<IMTwoManChat> messageList = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class)
                .query()
                .equal(IMTwoManChat_.sessionId, sessionId)
                .equal(IMTwoManChat_.messageType, 102L)
                .build().find();
        // Picks the list position of the message with the requested chat id, and falls back to the
        // first image if none matches; for example, ids [7, 9, 12] with chatId 12 give index 2.
        currentIndex = 0;
        int count = messageList.size();
        for (int i = 0; i < count; i++) {
            IMTwoManChat message = messageList.get(i);
            if (message == null) {
                continue;
            }
            if (message.id == chatId) {
                currentIndex = i;
                break;
            }
        }
        // For an empty list, size - 1 is -1, so the index is forced back to 0.
        if (messageList.size() - 1 < currentIndex) {
            currentIndex = 0;
        }
        adapter = new ImageBrowserAdapter(this, messageList, fromType);
    }

    private void showEmptyView() {
        slideLayout = findCachedViewById(R.id.vertical_slide_layout);
        viewPager = findCachedViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Keeps one built page on each side of the current one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentIndex);
    }

    private void hideEmptyView() {
        // Any vertical slide may start because canStartSlide returns true; when the slide
        // finishes, the activity closes and overridePendingTransition(0, 0) replaces the default
        // exit animation with none.
        slideLayout.setCallback(new VideoVerticalSlideLayout.VideoSlideListener() {
            @Override
            public void onSlideStateChanged(int state) {
            }

            @Override
            public boolean canStartSlide(MotionEvent ev) {
                return true;
            }

            @Override
            public void onSlideFinished() {
                IMImageBrowserActivity.this.finish();
                IMImageBrowserActivity.this.overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Status bar tint, toolbar and light status bar are all turned off, in keeping with the
     * transparent status bar set in onCreate.
     */
    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }
}
