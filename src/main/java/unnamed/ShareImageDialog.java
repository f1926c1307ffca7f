/*
 * Dialog that confirms sending an image to one friend. showFriend displays and stores the friend,
 * the file path and the bitmap. Confirming sets the sending flag and shows progress, then on
 * EventBus queue 2 saves the bitmap to a new photo path when no path was given and posts a
 * SelectionEvent with the friend's id and the path. Back on the main thread it notifies the
 * listener, shows a toast, hides the progress bar and dismisses. The sending flag blocks repeat
 * confirms and the back key until dismiss clears it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.glcore.util.FileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.utils.MediaPaths;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;

public class ShareImageDialog extends Dialog implements View.OnClickListener {

    private ImageView avatarView, previewView;
    private TextView nicknameView;
    private ProgressBar progressBar;
    /**
     * Set to true on confirm and cleared in dismiss.
     */
    private boolean sending = false;
    private Bitmap previewBitmap;

    private FriendBean friend;
    private String message;
    private ShareDialogListener listener;

    public ShareImageDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        initViews();
        initWindow();
    }

    private void initViews() {
        setContentView(R.layout.dialog_image_share);

        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.avatar);
        previewView = (ImageView) findViewById(R.id.preview);
        nicknameView = (TextView) findViewById(R.id.nickname);
        progressBar = (ProgressBar) findViewById(R.id.loading);

        // Returning true consumes the key. Every other key, and back when nothing is being sent,
        // passes through.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // swallow the back key while a share is being sent
                return sending && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.Share_Animation_DownUp);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is the screen width minus 40 dp, which leaves 20 dp on each side.
        int screenWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(40.0f);
        layoutParams.width = screenWidth;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * An empty path means the bitmap is saved when the user confirms. A null friend leaves the
     * avatar and name views unchanged, and confirming is then ignored.
     */
    public void showFriend(FriendBean friendBean, Bitmap bitmap, final String path) {
        if (!(this instanceof Dialog)) {
            super.show();
        } else {
            VdsAgent.showDialog(this);
        }
        if (friendBean != null) {
            ImageLoader.loadUrl(WowoUtils.getWowoApplication(), avatarView, WowoUtils.toSmallImageUrl(friendBean.headPhoto));
            nicknameView.setText(friendBean.nickName);
        }
        previewView.setImageBitmap(bitmap);
        friend = friendBean;
        message = path;
        previewBitmap = bitmap;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.sure) {
            // Ignores the tap when there is no friend or a send is already running.
            if (friend == null || sending) {
                return;
            }

            sending = true;
            progressBar.setVisibility(View.VISIBLE);

            EventBus.execute(2, new Runnable() {
                @Override
                public void run() {
                    // Saves the preview to a new file and stores its path in message, so a later
                    // send reuses that file.
                    if (TextUtils.isEmpty(message)) {
                        message = MediaPaths.newPhotoPath();
                        FileUtil.saveBitmap(previewBitmap, message);
                    }
                    // The event carries the friend's id and the image file path.
                    EventBus.execute(2, new SelectionEvent(friend.wowoId, message));
                    // The listener and view updates are posted back to the main thread because
                    // this runnable runs on the background queue.
                    PostHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onShareSuccess();
                            }
                            ToastUtils.show("发送成功");
                            progressBar.setVisibility(View.GONE);
                            dismiss();
                        }
                    });
                }
            });

        } else if (v.getId() == R.id.cancle) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sending = false;
    }

    public interface ShareDialogListener {
        void onShareSuccess();
    }
}
