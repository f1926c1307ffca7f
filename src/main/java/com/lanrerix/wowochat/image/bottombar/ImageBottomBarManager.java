/*
 * Wires the five controls of the image picker's bottom bar so that each tap reports a fixed code
 * to one IBottomBarSelectedListener through onEmojiSelected. The constructor first finds the views
 * inside the given bar and then attaches their handlers. init lets a caller report the recent
 * control without any tap.
 */
package com.lanrerix.wowochat.image.bottombar;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.framework.base.NoDoubleClickListener;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.emoji.listener.IBottomBarSelectedListener;

/**
 * 图片选择底栏管理
 */
public class ImageBottomBarManager {
    /**
     * These codes are passed to onEmojiSelected, and the listener can tell the controls apart only
     * by these values.
     */
    public static final int SELECT_CAMERA = 1;
    public static final int SELECT_ALBUM = 2;
    public static final int SELECT_RECENT = 3;
    public static final int SELECT_ABOUT_HIM = 4;
    public static final int SELECT_SEND_IMAGE = 5;

    private LinearLayout bottomBar;
    private TextView tvCamera;
    private TextView tvAlbum;
    private TextView tvRecent;
    private TextView tvAboutHim;
    private Button btnSendImage;


    private IBottomBarSelectedListener listener;

    public ImageBottomBarManager(@NonNull IBottomBarSelectedListener listener, @NonNull LinearLayout bottomBar) {
        this.listener = listener;
        this.bottomBar = bottomBar;

        // initView must run before initEvent, because initEvent sets listeners on the views it
        // finds. A missing id would leave a null field and fail there.
        initView();
        initEvent();
    }

    private void initView() {
        tvCamera = bottomBar.findViewById(R.id.chat_expand_image_camera);
        tvAlbum = bottomBar.findViewById(R.id.chat_expand_image_album);
        tvRecent = bottomBar.findViewById(R.id.chat_expand_image_recent);
        tvAboutHim = bottomBar.findViewById(R.id.chat_expand_image_about_him);
        btnSendImage = bottomBar.findViewById(R.id.chat_expand_image_send);
    }

    private void initEvent() {
        // Each handler is a NoDoubleClickListener, so the tap arrives through onNoDoubleClick
        // rather than onClick.
        tvCamera.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onEmojiSelected(SELECT_CAMERA);
            }
        });
        tvAlbum.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onEmojiSelected(SELECT_ALBUM);
            }
        });
        tvRecent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onEmojiSelected(SELECT_RECENT);
            }
        });
        tvAboutHim.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onEmojiSelected(SELECT_ABOUT_HIM);
            }
        });
        btnSendImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onEmojiSelected(SELECT_SEND_IMAGE);
            }
        });
    }


    /**
     * Reports SELECT_RECENT straight to the listener, as if the recent control had been tapped.
     */
    public void init() {
        listener.onEmojiSelected(SELECT_RECENT);
    }


}
