/*
 * Binds a delete button and three tabs found inside the given LinearLayout. Each click is reported
 * to EmotionPanelCallback.onPanelAction as one of the TAB_ codes. The constructor stores its
 * arguments, finds the views and only then attaches the listeners.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.lanrerix.wowochat.R;

/**
 * Description:  控制表情面板的按钮功能
 */
public class EmotionBarController {
    /**
     * These are the values onPanelAction receives. TAB_DELETE is 0, and the tab codes 1 to 3 are
     * the same numbers ExpandTabBar sends for the same view ids.
     */
    public static final int TAB_DELETE = 0;
    public static final int TAB_GIF = 1;
    public static final int TAB_EMOJI = 2;
    public static final int TAB_DYNAMIC_EMOJI = 3;

    private TextView gifTab;
    private TextView emojiTab;
    private TextView dynamicEmojiTab;
    private ImageView deleteButton;

    private LinearLayout container;
    private EmotionPanelCallback tabListener;

    public EmotionBarController(@NonNull EmotionPanelCallback callback, @NonNull LinearLayout view) {
        tabListener = callback;
        container = view;
        bindViews();
        bindClicks();
    }

    /**
     * All four ids must be in the container; findViewById returns null for a missing id, and
     * bindClicks would then throw NullPointerException.
     */
    private void bindViews() {
        gifTab = container.findViewById(R.id.chat_expand_gif);
        emojiTab = container.findViewById(R.id.chat_expand_emoji);
        dynamicEmojiTab = container.findViewById(R.id.chat_expand_dynamic_emoji);
        deleteButton = container.findViewById(R.id.emotionbar_iv_delete);
    }

    private void bindClicks() {
        // Delete is not wrapped in NoDoubleClickListener like the tabs. VdsAgent.onClick records
        // the click before the callback runs.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                tabListener.onPanelAction(TAB_DELETE);
            }
        });
        // Each tab goes through NoDoubleClickListener and passes its own constant to the shared
        // callback.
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
