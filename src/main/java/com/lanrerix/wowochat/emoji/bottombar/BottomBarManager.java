/*
 * Wires three tab views inside a horizontal scroll bar to a selection listener, reporting the
 * choice as an int code. The constructor looks up the views and then attaches click handlers, so
 * the scroll view must already contain all three ids. Each click goes through
 * NoDoubleClickListener, and the listener receives EMOJI_GIF, EMOJI_NORMAL or EMOJI_DYNAMIC.
 */
package com.lanrerix.wowochat.emoji.bottombar;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.talvetra.framework.base.NoDoubleClickListener;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.emoji.listener.IBottomBarSelectedListener;

public class BottomBarManager {

    /**
     * Codes passed to onEmojiSelected. They share their values with the matching tab codes in
     * EmojiBottomBarManager, so one listener can serve both bars.
     */
    public static final int EMOJI_GIF = 1;
    public static final int EMOJI_NORMAL = 2;
    public static final int EMOJI_DYNAMIC = 3;

    private HorizontalScrollView scrollView;
    private TextView gifText;
    private TextView normalEmojiText;
    private TextView dynamicEmojiText;
    private IBottomBarSelectedListener listener;

    public BottomBarManager(@NonNull IBottomBarSelectedListener listener,
                            @NonNull HorizontalScrollView scrollView) {
        this.listener = listener;
        this.scrollView = scrollView;
        // initView must run before initEvent, because initEvent dereferences the views it finds.
        initView();
        initEvent();
    }

    private void initView() {
        gifText = scrollView.findViewById(R.id.chat_expand_gif);
        normalEmojiText = scrollView.findViewById(R.id.chat_expand_emoji);
        dynamicEmojiText = scrollView.findViewById(R.id.chat_expand_dynamic_emoji);
    }

    private void initEvent() {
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
