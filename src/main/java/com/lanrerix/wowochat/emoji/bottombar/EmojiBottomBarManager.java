/*
 * Gives the same tab wiring as the scroll-bar manager, but inside a LinearLayout and with a fourth
 * view, a delete icon, that reports code 0. The constructor finds all four views and then attaches
 * handlers. Tab clicks go through NoDoubleClickListener. The delete click uses a plain
 * OnClickListener that first notifies the GrowingIO VdsAgent and then the listener.
 */
package com.lanrerix.wowochat.emoji.bottombar;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.emoji.listener.IBottomBarSelectedListener;

public class EmojiBottomBarManager {

    /**
     * EMOJI_DELETE is 0, outside the tab codes 1 to 3, so a listener can tell a delete press from
     * a tab choice.
     */
    public static final int EMOJI_DELETE = 0;
    public static final int EMOJI_GIF = 1;
    public static final int EMOJI_NORMAL = 2;
    public static final int EMOJI_DYNAMIC = 3;

    private LinearLayout bottomBar;
    private ImageView ivDelete;
    private TextView gifText;
    private TextView normalEmojiText;
    private TextView dynamicEmojiText;
    private IBottomBarSelectedListener listener;

    public EmojiBottomBarManager(@NonNull IBottomBarSelectedListener listener,
                            @NonNull LinearLayout bottomBar) {
        this.listener = listener;
        this.bottomBar = bottomBar;
        // The four views are looked up before any handler is set, since initEvent uses all of
        // them.
        initView();
        initEvent();
    }

    private void initView() {
        gifText = bottomBar.findViewById(R.id.chat_expand_gif);
        normalEmojiText = bottomBar.findViewById(R.id.chat_expand_emoji);
        dynamicEmojiText = bottomBar.findViewById(R.id.chat_expand_dynamic_emoji);
        ivDelete = bottomBar.findViewById(R.id.emotionbar_iv_delete);
    }

    private void initEvent() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to GrowingIO analytics before the listener sees it.
                VdsAgent.onClick(this, v);
                listener.onEmojiSelected(EMOJI_DELETE);
            }
        });

        gifText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onEmojiSelected(EMOJI_GIF);
            }
        });

        normalEmojiText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onEmojiSelected(EMOJI_NORMAL);
            }
        });

        dynamicEmojiText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onEmojiSelected(EMOJI_DYNAMIC);
            }
        });
    }
}
