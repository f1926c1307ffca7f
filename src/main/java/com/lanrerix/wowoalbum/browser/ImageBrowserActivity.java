/*
 * Shows a full-screen viewer that pages through a list of image paths. onCreate runs four steps in
 * a fixed order: resetState sets defaults, getRecyclerView reads the intent extras and builds the
 * adapter, showEmptyView binds the pager and the recognition button, and hideEmptyView attaches
 * the listeners. For source type 2 the list comes from one chat session's cached image messages
 * instead of the extras. Types 3 and 4 show a button that opens the recognition screen with the
 * first path.
 */
package com.lanrerix.wowoalbum.browser;

import android.os.Bundle;
import android.support.v4.view.BugFixViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.view.VideoVerticalSlideLayout;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.WindowUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;
import com.lanrerix.wowoalbum.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route;
import unnamed.Router;

@Route(path = "/album/browser")
public class ImageBrowserActivity extends BaseActivity {

  private BugFixViewPager viewPager;
  private TextView recognitionButton;

  private int currentIndex;
  private int fromType=0;
  private ArrayList<String> imagePaths;
  private ImagePagerAdapter pagerAdapter;
  private VideoVerticalSlideLayout slideLayout;
  private long chatId;
  private String sessionId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_browser);

    WindowUtils.setup(this);

    // Must run first, so the list is empty and the index is 0 when there are no extras.
    resetState();
    getRecyclerView();
    showEmptyView();
    hideEmptyView();
  }
  private void resetState() {
    imagePaths = new ArrayList<>();
    currentIndex = 0;
  }
  private void getRecyclerView() {
    Bundle bundle = getIntent().getExtras();
    // This return and each one below it skip creating pagerAdapter, so the pager later receives no
    // adapter.
    if (bundle == null) {
      return;
    }
    fromType = bundle.getInt("browser.image.from.type", 0);
    imagePaths = bundle.getStringArrayList("browser.image.list");
    if (fromType == 2) {
      sessionId = bundle.getString("browser.image.chat.session.id", "");
      if (TextUtils.isEmpty(sessionId)) {
        return;
      }
      chatId = bundle.getLong("browser.image.chat.id", -1);
      if (chatId == -1L) {
        return;
      }

      // 102 is the image message type
      List<IMTwoManChat> imCacheChatList = WowoUtils.getWowoApplication().getUserBoxStore()
          .boxFor(IMTwoManChat.class)
          .query()
          .equal(IMTwoManChat_.sessionId, sessionId)
          .equal(IMTwoManChat_.messageType, 102L)
          .build().find();

      // The query result replaces any list passed in the extras.
      if (ValueUtils.isEmpty(imagePaths)) {
        imagePaths = new ArrayList<>();
      }else {
        imagePaths.clear();
      }
      currentIndex = 0;

      int size = imCacheChatList.size();
      for (int i = 0; i < size; i++) {
        IMTwoManChat imCacheChat = imCacheChatList.get(i);
        if (imCacheChat != null) {
          // Messages this user sent use their local file path, while received ones use the image
          // id, which ImagePagerAdapter later converts.
          if (imCacheChat.isMessageOwner) {
            imagePaths.add(imCacheChat.localPath);
          }else {
            imagePaths.add(imCacheChat.imageId);
          }

          // currentIndex is the position in the query result, which counts skipped null entries,
          // so it can exceed the last path index.
          if (imCacheChat.id == chatId) {
            currentIndex = i;
          }
        }
      }
      // Example: three results with a null first entry and the match at position 2 give two paths
      // and index 2, which is reset to 0.
      if (imagePaths.size() - 1 < currentIndex) {
        currentIndex = 0;
      }
    }

    pagerAdapter = new ImagePagerAdapter(this, imagePaths,fromType);
  }
  private void showEmptyView() {
    slideLayout = findCachedViewById(R.id.vertical_slide_layout);
    viewPager = findCachedViewById(R.id.viewpager);
    viewPager.setAdapter(pagerAdapter);
    // Keeps one page on each side of the current page alive.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setCurrentItem(currentIndex);
    recognitionButton = findCachedViewById(R.id.recognition_image);
    if (fromType == 3 || fromType == 4) {
      recognitionButton.setVisibility(View.VISIBLE);
    }
  }
  private void hideEmptyView() {
    recognitionButton.setOnClickListener(new NoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View v) {
        // Does nothing when there are no paths or no extras. Otherwise it sends the first path,
        // whatever page is showing.
        if(ValueUtils.isEmpty(imagePaths)||getIntent()==null||getIntent().getExtras()==null) return;
        if (fromType == 4) {
          Router.getInstance().withPath("/app/recognition")
                  .withString("input.file.path", imagePaths.get(0))
                  .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                  .start(getActivity());
        }else {
          // Other types also forward the face id, session id and image id from the extras and set
          // data.from to 3.
          Router.getInstance().withPath("/app/recognition")
                  .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                  .withString("input.file.path", imagePaths.get(0))
                  .withInt("face.id", getIntent().getExtras().getInt("browser.image.face_node"))
                  .withString("session.id", getIntent().getExtras().getString("browser.image.chat.session.id"))
                  .withString("image_id", getIntent().getExtras().getString("browser.image.id"))
                  .withInt("data.from", 3)
                  .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                  .start(getActivity());
        }
      }
    });

    slideLayout.setCallback(new VideoVerticalSlideLayout.VideoSlideListener() {
      @Override
      public boolean canStartSlide(MotionEvent event) {
        return true;
      }

      @Override
      public void onSlideStateChanged(int state) {
      }

      @Override
      public void onSlideFinished() {
        // A finished vertical slide closes the screen with no exit animation.
        finish();
        overridePendingTransition(0,0);
      }
    });
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return false;
  }

  @Override
  protected boolean isStatusBarTintEnabled() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return false;
  }
}
