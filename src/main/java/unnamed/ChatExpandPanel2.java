/*
 * Builds the chat screen's attachment panel. The constructor looks up five controls in the given
 * container and gives each a click handler that reports a TYPE_ constant to the
 * EmotionPanelCallback: 1 camera, 2 album, 3 recent, 4 about-him, 5 send. The recent and about-him
 * entries act as a two-way tab, so each click highlights one and clears the other's background.
 * The about-him entry is shown only when ObjectBoxUtils.getAlbumPermission() returns true at
 * construction, and this is not checked again later.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wowochat.R;
import com.talvetra.framework.base.NoDoubleClickListener;

/**
 * 聊天界面底部打开的附件页
 */

public class ChatExpandPanel2 {

    /**
     * 相机
     */
    public final static int TYPE_CAMERA = 1;
    /**
     * 相册
     */
    public final static int TYPE_ALBUM = 2;
    /**
     * 最近的照片
     */
    public final static int TYPE_RECENT = 3;
    /**
     * 关于TA
     */
    public final static int TYPE_ABOUT_HIM = 4;
    /**
     * 发送
     */
    public final static int TYPE_SEND = 5;

    private TextView cameraView;
    private TextView albumView;
    private TextView recentView;
    private TextView aboutHimView;
    private Button sendButton;
    /**
     * Receives every panel action; it is set once in the constructor and used without a null
     * check.
     */
    private EmotionPanelCallback listener;
    private LinearLayout container;

    /**
     * Every lookup goes through container, so this must run after container is assigned; an id
     * absent from its layout leaves that field null and setListeners then fails on it.
     */
    private void bindViews() {

        cameraView = container.findViewById(R.id.chat_expand_image_camera);
        albumView = container.findViewById(R.id.chat_expand_image_album);
        recentView = container.findViewById(R.id.chat_expand_image_recent);
        aboutHimView = container.findViewById(R.id.chat_expand_image_about_him);
        sendButton = container.findViewById(R.id.chat_expand_image_send);
        // Visibility is decided only here; GONE both hides the entry and removes it from layout.
        aboutHimView.setVisibility(ObjectBoxUtils.getAlbumPermission()?View.VISIBLE: View.GONE);
    }

    /**
     * Each handler reports its constant first; the recent and about-him handlers then update their
     * highlight.
     */
    private void setListeners() {
        cameraView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onPanelAction(TYPE_CAMERA);
            }
        });

        albumView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onPanelAction(TYPE_ALBUM);
            }
        });

        recentView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onPanelAction(TYPE_RECENT);
                // Highlight recent and clear about-him so only one of the pair looks selected.
                recentView.setBackgroundResource(R.drawable.shape_ebebeb_corner);
                aboutHimView.setBackground(null);
            }
        });

        aboutHimView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onPanelAction(TYPE_ABOUT_HIM);
                // Mirror of the recent handler, with the roles swapped.
                aboutHimView.setBackgroundResource(R.drawable.shape_ebebeb_corner);
                recentView.setBackground(null);
            }
        });

        sendButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.onPanelAction(TYPE_SEND);
            }
        });
    }

    /**
     * The fields must be set before bindViews, and bindViews must finish before setListeners
     * dereferences the looked-up views.
     */
    public ChatExpandPanel2(@NonNull EmotionPanelCallback listener, @NonNull LinearLayout container) {
        this.listener = listener;
        this.container = container;
        bindViews();
        setListeners();
    }

    /**
     * Reports TYPE_RECENT to the callback as a click would, but leaves both entries' backgrounds
     * as they are.
     */
    public void selectRecent() {
        listener.onPanelAction(TYPE_RECENT);
    }
}
