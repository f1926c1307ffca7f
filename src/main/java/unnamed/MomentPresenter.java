package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.ViewStub;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.tag.TagListController;
import com.talvetra.framework.utils.PopEditViewController;
import com.talvetra.framework.view.story.StoryShareView;
import com.talvetra.wowo.R;
import com.talvetra.wowo.wowoplayerlib.MediaPlayerControl;
import com.talvetra.wowo.wowoplayerlib.VodPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Presenter of the moment screen (/playback/moment): the clip just recorded of a person, sent to
 * them as a like (moment_type 0, "videoGood") or with a note (1, "videoTag"). It loops the clip on
 * the screen's surface and reports the playing time, shows the person and their notes, takes a
 * comment, saves the clip, and shares it through ShareManager (upload in blocks, cover, then the
 * story or a WeChat post).
 */
public class MomentPresenter implements MomentInterface.Presenter, SurfaceHolder.Callback {
    private static final long PROGRESS_INTERVAL = 100;

    private final MomentInterface.View view;
    private final Context context;
    private final VodPlayer player = VodPlayer.getInstance();
    private final int sessionId = hashCode();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int type;
    private long likeTimestamp;
    private String videoPath;
    private String imagePath;
    private String tagContent;
    private UserTagBean userTag;
    private boolean resumed;
    private boolean ended;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (!resumed) {
                return;
            }
            if (player.getPlayState() == MediaPlayerControl.STATE_ENDED) {
                if (!ended) {
                    ended = true;
                    view.onPlaybackEnd();
                }
            } else {
                ended = false;
                view.updateProgress(player.getCurrentPosition());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MomentPresenter(MomentInterface.View view) {
        this.view = view;
        this.context = (Context) view;
    }

    @Override
    public void onCreate(Intent intent) {
        if (intent == null) {
            return;
        }
        type = intent.getIntExtra("moment_type", 0);
        likeTimestamp = intent.getLongExtra("video_like_timestamp", 0);
        videoPath = intent.getStringExtra("video_path");
        imagePath = intent.getStringExtra("image_path");
        tagContent = intent.getStringExtra("tag_content");
        userTag = intent.getParcelableExtra("target_user_tag_bean");

        view.updateTargetUserInfo(userTag == null || userTag.user == null ? null : userTag.user.base);
        view.updateTargetUserTags(userTag == null ? null : userTag.tags);
        if (type == 1 && !TextUtils.isEmpty(tagContent)) {
            view.updateCurrentUserTag(new SpannableStringBuilder(tagContent));
        }
        if (!TextUtils.isEmpty(videoPath)) {
            player.setLoopPlayback(true);
            player.loadWithSession(Uri.fromFile(new File(videoPath)), sessionId, null, false, null, null);
            view.getSurfaceHolder().addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setSurface(null);
    }

    @Override
    public void onResume() {
        resumed = true;
        player.startForSession(sessionId);
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
    }

    @Override
    public void onPause() {
        resumed = false;
        handler.removeCallbacks(progressTicker);
        player.pauseForSession(sessionId);
    }

    @Override
    public void onDestroy() {
        resumed = false;
        handler.removeCallbacks(progressTicker);
        player.resetForSession(sessionId);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setTargetUserTags(ViewStub targetUserTags) {
        if (userTag == null) {
            return;
        }
        String who = userTag.user == null || userTag.user.base == null ? null : userTag.user.base.nickName;
        new TagListController(context, targetUserTags).showTags(who, userTag.tags);
    }

    private String targetWowoId() {
        return userTag == null || userTag.user == null || userTag.user.base == null ? null : userTag.user.base.getWowoId();
    }

    @Override
    public void setShareCallback(StoryShareView shareView) {
        shareView.setTargetUserBean(userTag == null ? null : userTag.user);
        shareView.setStoryShareCallBack(new StoryShareView.StoryShareCallBack() {
            @Override
            public void onShareToWowo(int shareToMyFriend, int shareToHisFriend, WowoUserBean bean, List<String> shareToFriendList) {
                ShareManager.ShareParams params = shareParams();
                params.pushMyStory = shareToMyFriend;
                params.pushHerStory = shareToHisFriend;
                params.wowoIds = shareToFriendList;
                share(ShareManager.SHARE_TYPE_STORY, params);
            }

            @Override
            public void onShareToWxFriend(WowoUserBean bean) {
                share(ShareManager.SHARE_TYPE_WX_SESSION, shareParams());
            }

            @Override
            public void onShareToWxTimeLine(WowoUserBean bean) {
                share(ShareManager.SHARE_TYPE_WX_TIMELINE, shareParams());
            }
        });
    }

    private ShareManager.ShareParams shareParams() {
        ShareManager.ShareParams params = new ShareManager.ShareParams();
        params.mediaUrl = videoPath;
        params.posterUrl = imagePath;
        params.comment = view.getInputText();
        params.type = 1;
        params.videoKind = type;
        params.targetWowoId = targetWowoId();
        params.duration = Math.max(player.getDuration(), likeTimestamp);
        return params;
    }

    private void share(int shareType, ShareManager.ShareParams params) {
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile()) {
            ToastUtil.showToast("视频获取失败");
            return;
        }
        // The upload reports from its own thread; the screen is updated on the main thread.
        ShareManager.getInstance().shareVideo(shareType, params, new ShareManager.ShareListenerAdapter() {
            @Override
            public void onStart(ShareManager.ShareParams params) {
                showShareDialog("正在上传");
            }

            @Override
            public void onProgress(ShareManager.ShareParams params, float progress) {
                showShareDialog("正在上传 " + (int) (Math.min(progress, 1f) * 100) + "%");
            }

            @Override
            public void onFailed(ShareManager.ShareParams params) {
                finishShare(false);
            }

            @Override
            public void onCoverFailed(ShareManager.ShareParams params) {
                finishShare(false);
            }

            @Override
            public void onShareFailed(ShareManager.ShareParams params) {
                finishShare(false);
            }

            @Override
            public void onShareSuccess(ShareManager.ShareParams params) {
                finishShare(true);
            }
        });
    }

    private void showShareDialog(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.showShareDialog(message);
            }
        });
    }

    /** Closes the progress; a shared moment also closes the screen. */
    private void finishShare(final boolean shared) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.closeShareDialog();
                if (shared) {
                    view.exit();
                }
            }
        });
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_close) {
            view.exit();
        } else if (id == R.id.btn_share) {
            view.showShareView();
        } else if (id == R.id.btn_save) {
            saveVideo();
        } else if (id == R.id.target_user_avatar) {
            view.openUserProfile(targetWowoId());
        } else if (id == R.id.current_user_tag_avatar) {
            view.openUserProfile(WowoUtils.getWowoId());
        } else if (id == R.id.edit_comment) {
            PopEditViewController editor = new PopEditViewController(context);
            editor.setOnEditListener(new PopEditViewController.OnEditListener() {
                @Override
                public void onEditStateChanged(String text, boolean isShow) {
                    if (isShow && !TextUtils.isEmpty(text)) {
                        view.updateEditComment(text);
                    }
                }
            });
            editor.show();
        }
    }

    /** Copies the clip into the public movies folder. */
    private void saveVideo() {
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile()) {
            ToastUtil.showToast("视频获取失败");
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File target = new File(dir, "moment_" + System.currentTimeMillis() + ".mp4");
        try {
            dir.mkdirs();
            InputStream in = new FileInputStream(videoPath);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            ToastUtil.showToast("已保存到相册");
        } catch (IOException e) {
            ToastUtil.showToast("保存失败");
        }
    }
}
