/*
 * Binds the GIF, emoji and dynamic emoji tabs inside a HorizontalScrollView and reports each tap
 * to EmotionPanelCallback.onPanelAction as a TAB_ code. It does the same as EmotionBarController
 * but has no delete button.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.talvetra.framework.base.NoDoubleClickListener;
import com.lanrerix.wowochat.R;

public class ExpandTabBar {
    /**
     * These codes equal EmotionBarController's tab codes, so a callback serving both bars gets one
     * value per tab.
     */
    public static final int TAB_GIF = 1;
    public static final int TAB_EMOJI = 2;
    public static final int TAB_DYNAMIC_EMOJI = 3;

    private TextView gifTab;
    private TextView emojiTab;
    private TextView dynamicEmojiTab;

    private HorizontalScrollView scrollView;
    private EmotionPanelCallback tabListener;

    public ExpandTabBar(@NonNull EmotionPanelCallback callback, @NonNull HorizontalScrollView view) {
        tabListener = callback;
        scrollView = view;
        bindViews();
        bindClicks();
    }

    /**
     * The three ids must exist under the scroll view, or bindClicks dereferences null.
     */
    private void bindViews() {
        gifTab = scrollView.findViewById(R.id.chat_expand_gif);
        emojiTab = scrollView.findViewById(R.id.chat_expand_emoji);
        dynamicEmojiTab = scrollView.findViewById(R.id.chat_expand_dynamic_emoji);
    }

    private void bindClicks() {
        gifTab.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                tabListener.onPanelAction(TAB_GIF);
            }
        });
        emojiTab.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                tabListener.onPanelAction(TAB_EMOJI);
            }
        });
        dynamicEmojiTab.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                tabListener.onPanelAction(TAB_DYNAMIC_EMOJI);
            }
        });
    }


}
