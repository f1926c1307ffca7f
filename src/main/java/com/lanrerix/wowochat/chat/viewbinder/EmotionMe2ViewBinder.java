/*
 * Binds the user's own emotion messages in the chat list and drives the press-to-grow send
 * gesture. Each bind sizes the image from the message weight, shows send status and time, and
 * forwards taps to ChatTextCallback. A fake message at weight 1 starts a 3.3-second animation that
 * grows its weight from 1 to 100 through ViewWrapper, which copies each value into lastWeight.
 * Binding a real message right after a fake one cancels that animation: the weight reached is
 * kept, a bounce plays, and commitFakeMessage then swaps the list's last item and sends an
 * EmotionPacket. Reaching 100 instead removes the message. The animator is static, shared by every
 * instance.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.FrameworkHelper;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.EmojiUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.CollectionUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.ChatPresenter;

import java.util.Date;
import java.util.List;

import io.objectbox.Box;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatTextCallback;
import com.lanrerix.im.protos.EmoMsg;
import com.talvetra.framework.view.multitype.MultiTypeAdapter;
import unnamed.JsonBuilder;
import unnamed.LogUtil;
import com.talvetra.framework.im.db.MessageDBManager;
import com.talvetra.framework.im.packet.EmotionPacket;
import unnamed.SoundPlayer;

/**
 * 表示的气泡
 */
public class EmotionMe2ViewBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {
    public static final String TAG = "EmotionMe2ViewBinder";
    /**
     * Static, so all binder instances share one press animation; animateWeightGrowth replaces it,
     * and the end and cancel handlers set it to null.
     */
    public static AnimatorSet pressAnimator;
    private String sessionId;
    private ChatTextCallback listener;
    private ChatPresenter chatPresenter;
    /**
     * Bubble side bounds set in the constructor, half the screen width and dipToPx(30); weights 1
     * to 100 map linearly between them.
     */
    private int maxBubbleSize;
    private int minBubbleSize;
    /**
     * Last message bound; the cancel handler, the bounce and commitFakeMessage all act on it.
     */
    private IMTwoManChat currentMessage;
    /**
     * Latest weight written by ViewWrapper.setViewWeight; the end handler treats 100 as a finished
     * press, and the cancel handler copies the value into currentMessage.
     */
    private float lastWeight = 1f;
    /**
     * Whether the previously bound message was fake; a real message that follows a fake one
     * cancels the press animation.
     */
    private boolean wasFakeMessage;
    /**
     * Cleared when the animation starts and set on cancel, so an end callback after a cancel
     * leaves the message in the list.
     */
    private boolean pressCancelled = false;
    /**
     * ObjectBox store used to save a message whose sending timed out.
     */
    private Box<IMTwoManChat> messageBox;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull IMTwoManChat item) {
        bindMessage((MeViewHolder) viewHolder, (IMTwoManChat) item);
    }

    public EmotionMe2ViewBinder(@NonNull ChatTextCallback listener, @NonNull String sessionId,
                                @NonNull ChatPresenter presenter) {
        this.sessionId = sessionId;
        this.listener = listener;
        this.chatPresenter = presenter;
        this.messageBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
        // Example: a screen width of 1080 gives a maxBubbleSize of 540.
        maxBubbleSize = (int) (DisplayUtils.getScreenWidth() / 2.0d);
        minBubbleSize = DisplayUtils.dipToPx(30f);
    }

    @NonNull
    protected MeViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_im_two_man_emotion_me, parent, false);
        return new MeViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    protected void bindMessage(@NonNull final MeViewHolder holder, @NonNull final IMTwoManChat chat) {
        // The cancel runs before currentMessage is reassigned, so the cancel handler stores
        // lastWeight in the previously bound fake message rather than in this one.
        if (!chat.isFakeMessage && wasFakeMessage) {
            cancelPressAnimation();
        }
        wasFakeMessage = chat.isFakeMessage;
        currentMessage = chat;

        // The listeners capture this holder and chat, so every rebind of a recycled holder
        // replaces them with ones for the new message.
        holder.emotionImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleClick(holder, chat);
                }
            }
        });
        holder.emotionImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.handleLongClick(holder, chat);
                }
                return true;
            }
        });

        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleAvatarClick(holder, chat);
                }
            }
        });

        holder.failIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleResend(holder, chat);
                }
            }
        });

        // 加载头像
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.headImage,
                WowoUtils.toSmallImageUrl(chat.headPhoto), R.color.wowo_color_ffd9d9d9);

        // 加载表情:显隐藏的
        String bitmapPath = EmojiUtils.getEmojiPath(chat.eFilename);
        // The message is tagged on the image under the chat_content_image id so it can be read
        // back from the view.
        holder.emotionImage.setTag(R.id.chat_content_image, chat);
        // Without a local emoji file the image is loaded from the messageContent URL; otherwise,
        // fake or not, the local file is decoded through BoundEmotionCallback.
        if (TextUtils.isEmpty(bitmapPath)) {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.emotionImage,
                    WowoUtils.toMediumImage(chat.messageContent), R.color.wowo_color_ffd9d9d9);
        } else {
            if (chat.isFakeMessage) {
                ImageLoader.fetchBitmap(bitmapPath, new BoundEmotionCallback(holder.emotionImage, chat));
            } else {
                ImageLoader.fetchBitmap(bitmapPath, new BoundEmotionCallback(holder.emotionImage, chat));
            }
        }

        // 是否显示上传的进度
        // 消息的状态更新
        switch (chat.messageStatus) {
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_NONE:
                holder.failIcon.setVisibility(View.GONE);
                holder.sendProgress.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING:
                holder.failIcon.setVisibility(View.GONE);
                holder.sendProgress.setVisibility(View.VISIBLE);
                // 判断当前消息是否超时 30 秒
                if (System.currentTimeMillis() - chat.lastResendtimeStamp >= IMDataBaseConfig.MESSAGE.MESSAGE_TIME_OUT) {
                    // On a timeout the status becomes error. When messageBox exists it is also
                    // saved there and in MessageDBManager, the fail icon replaces the progress
                    // bar, and a GrowingIO event with reason timeOut is tracked. Without
                    // messageBox only the in-memory status changes.
                    chat.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR;
                    if (messageBox != null) {
                        messageBox.put(chat);
                        MessageDBManager.updateMessageStatus(chat.sessionId, IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR);
                        holder.failIcon.setVisibility(View.VISIBLE);
                        holder.sendProgress.setVisibility(View.GONE);
                        GrowingIO.getInstance().track("storyGood", new JsonBuilder()
                                .put("emoteId", chat.eFilename)
                                .put("reason", "timeOut")
                                .toJsonObject());
                    }
                }
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_REACHED:
                holder.failIcon.setVisibility(View.GONE);
                holder.sendProgress.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_READ:
                holder.failIcon.setVisibility(View.GONE);
                holder.sendProgress.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR:
                holder.failIcon.setVisibility(View.VISIBLE);
                holder.sendProgress.setVisibility(View.GONE);
                holder.failIcon.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (listener != null) {
                            listener.handleResend(holder, chat);
                        }
                    }
                });
                break;
        }

        if (chat.isShowTime) {
            String time = TimeUtils.formatTime(new Date(chat.timeStamp));
            if (!TextUtils.isEmpty(time)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(time);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        // Weight is clamped to 1 through 100 and written back into the message, so later binds and
        // the bounce see the clamped value.
        if (chat.weight < 1) {
            chat.weight = 1f;
        }
        if (chat.weight > 100) {
            chat.weight = 100f;
        }
        // Example: with max 540 and min 90, weight 50 gives (int)(0.5 * 450 + 90) = 315, and
        // weight 1 gives 94.
        int bubbleSize = (int) (chat.weight / 100f * (maxBubbleSize - minBubbleSize) + minBubbleSize);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(bubbleSize, bubbleSize);
        holder.emotionImage.setLayoutParams(params);
        holder.emotionImage.setVisibility(View.VISIBLE);
        holder.itemView.setVisibility(View.VISIBLE);
        // RecyclerView reuses holders, so any offset left from an earlier use is cleared here.
        holder.emotionImage.setTranslationX(0);
        holder.emotionImage.setTranslationY(0);
        if (!chat.isFakeMessage) {
            return;
        }
        // Only a fake message still at weight 1, including one clamped up from below 1, starts the
        // grow animation; a fake message with a larger weight keeps its bound size.
        if (chat.isFakeMessage && chat.weight == 1) {
            animateWeightGrowth(holder, chat);
        }
    }

    private void animateWeightGrowth(@NonNull final MeViewHolder holder, @NonNull final IMTwoManChat message) {
        // Ending a running animator jumps its weight to 100 and fires its end handler before the
        // new set replaces it.
        if (pressAnimator == null) {
            pressAnimator = new AnimatorSet();
        } else {
            if (pressAnimator.isRunning()) {
                pressAnimator.end();
            }
            pressAnimator = new AnimatorSet();
        }
        pressAnimator.removeAllListeners();
        final ViewWrapper viewWrapper = new ViewWrapper(holder.emotionImage, holder.itemView);
        // ObjectAnimator drives the viewWeight property by calling ViewWrapper.setViewWeight on
        // every frame.
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(viewWrapper, "viewWeight", 1f, 100f);
        pressAnimator.playTogether(objectAnimator);
        pressAnimator.addListener(new Animator.AnimatorListener() {
            // Kept per listener so the cancel handler can stop the press sound this animation
            // started.
            int soundStreamId = 0;

            @Override
            public void onAnimationStart(Animator animation) {
                pressCancelled = false;
                soundStreamId = SoundPlayer.getInstance().play(R.raw.press_emoji);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a press that reached weight 100 without being cancelled removes the
                // message.
                if (lastWeight < 100 || pressCancelled) {
                    return;
                }
                SoundPlayer.getInstance().play(R.raw.cancel_press_emoji);
                // The adapter's list is changed in place, set back on the adapter and then handed
                // to the presenter with the holder's position.
                List data = getAdapter().getItems();
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }

                int lastIndex = data.size();
                data.remove(message);
                getAdapter().setItems(data);
                chatPresenter.insertMessages(getPosition(holder), data);

                LogUtil.logDebug("onAnimationEnd");
                // The static field is cleared so the next press starts a fresh set.
                if (pressAnimator != null) {
                    pressAnimator.removeAllListeners();
                    pressAnimator = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (pressAnimator != null) {
                    pressAnimator.removeAllListeners();
                }
                // This freezes the size the press reached; with lastWeight 40, the message is
                // later sent with weight 40.
                currentMessage.weight = lastWeight;
                // The bounce's end handler calls commitFakeMessage, which marks the message real
                // and sends it.
                playBounceAnimation(holder);
                LogUtil.logDebug("onAnimationCancel");
                if (pressAnimator != null) {
                    pressAnimator.end();
                }
                // An end callback delivered after this point returns early because of this flag.
                pressCancelled = true;
                pressAnimator = null;
                // Stops the press sound started in onAnimationStart.
                SoundPlayer.getInstance().stop(soundStreamId);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pressAnimator.setDuration(3300);
        pressAnimator.start();
    }

    private void cancelPressAnimation() {
        // Only a running animation is cancelled, so the cancel handler and the send it triggers
        // never fire for an idle animator.
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
    }


    private void playBounceAnimation(@NonNull final MeViewHolder holder) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.emotionImage.setVisibility(View.VISIBLE);
        holder.itemView.requestFocus();
        final ViewWrapper viewWrapper = new ViewWrapper(holder.emotionImage, holder.itemView);
        // Captured now so the end handler restores this message even if a bind replaces
        // currentMessage during the bounce.
        final IMTwoManChat pressedMessage = currentMessage;

        // 控制图片的大小
        int startWidth = (int) (currentMessage.weight / 100f * (maxBubbleSize - minBubbleSize) + minBubbleSize);
        int startHeight = (int) (currentMessage.weight / 100f * (maxBubbleSize - minBubbleSize) + minBubbleSize);
        // Example: a start size of 315 gives an end size of (int)(315 * 1.5) = 472.
        int endWidth = (int) (startWidth * 1.5f);
        int endHeight = (int) (startHeight * 1.5f);

        // The width and height property names make ObjectAnimator call ViewWrapper.setWidth and
        // setHeight.
        ObjectAnimator widthAnimator = ObjectAnimator.ofInt(viewWrapper, "width", startWidth, endWidth);
        ObjectAnimator heightAnimator = ObjectAnimator.ofInt(viewWrapper, "height", startHeight, endHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(widthAnimator, heightAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                currentMessage = pressedMessage;
                commitFakeMessage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.setDuration(200);
        // CycleInterpolator(1) follows one sine period, so a 315 bubble grows to 472, shrinks to
        // about 158, and finishes back at 315.
        animatorSet.setInterpolator(new CycleInterpolator(1));
        animatorSet.start();
    }

    private void commitFakeMessage() {
        MultiTypeAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        List data = adapter.getItems();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        // Whatever item is last in the list is replaced by currentMessage, now marked real; with
        // no adapter or an empty list nothing is changed or sent.
        int lastIndex = data.size() - 1;
        IMTwoManChat onRecordEmotion = (IMTwoManChat) data.get(lastIndex);
        data.remove(lastIndex);
        currentMessage.isFakeMessage = false;
        data.add(currentMessage);
        adapter.setItems(data);
        // Adapter and presenter receive the same list object.
        chatPresenter.setMessages(data);
        sendEmotion(currentMessage);
    }

    private void sendEmotion(IMTwoManChat imTwoManChat) {
        // Every other field comes from the argument, but weight is read from currentMessage;
        // commitFakeMessage passes that same object.
        EmoMsg.Builder builder = EmoMsg.newBuilder();
        builder.setEfilename(imTwoManChat.eFilename)
                .setAnimated(imTwoManChat.isAnimated)
                .setEid(imTwoManChat.imageId)
                .setWeight(currentMessage.weight)
                .setHeight(imTwoManChat.height)
                .setWidth(imTwoManChat.width);
        // The packet carries the message's session id and message id, so the app can report status
        // for this message.
        WowoUtils.getWowoApplication().onMessageSend(new EmotionPacket(builder, imTwoManChat.sessionId,
                imTwoManChat.messageId));
    }

    private void resetState() {

    }

    /**
     * Holds the views of item_im_two_man_emotion_me; failIcon and sendProgress show the send
     * status.
     */
    static class MeViewHolder extends RecyclerView.ViewHolder {
        public ImageView emotionImage;
        public CircleImageView headImage;
        public ImageView failIcon;
        public ProgressBar sendProgress;
        public TextView timeText;

        MeViewHolder(View itemView) {
            super(itemView);
            emotionImage = itemView.findViewById(R.id.chat_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            sendProgress = itemView.findViewById(R.id.item_chat_progress);
            failIcon = itemView.findViewById(R.id.item_chat_progress_fail);
            timeText = itemView.findViewById(R.id.item_chat_time);
        }
    }

    /**
     * Animation target exposing viewWeight, width and height as properties; it writes the image's
     * layout params and mirrors each weight into the binder's lastWeight.
     */
    private class ViewWrapper extends FrameworkHelper {
        private View targetView;
        private View containerView;
        private float weight = 1;

        public ViewWrapper(View targetView, View containerView) {
            this.targetView = targetView;
            this.containerView = containerView;
        }

        public float getViewWeight() {
            return weight;
        }

        public void setViewWeight(float weight) {
            this.weight = weight;
            lastWeight = weight;
            // Example: weight 100 gives percent 1 and a side of maxBubbleSize; weight 1 gives one
            // percent of the range above minBubbleSize.
            float percent = weight / 100f;
            setWidth((int) (percent * (maxBubbleSize - minBubbleSize) + minBubbleSize));
            setHeight((int) (percent * (maxBubbleSize - minBubbleSize) + minBubbleSize));
        }

        public int getWidth() {
            return targetView.getLayoutParams().width;
        }

        public void setWidth(int width) {
            targetView.getLayoutParams().width = width;
            // Changing layout params does not resize the view until requestLayout is called.
            targetView.requestLayout();
            LogUtil.logDebugWithTag("xiaoming==width==", width);
        }

        public int getHeight() {
            return targetView.getLayoutParams().height;
        }

        public void setHeight(int height) {
            targetView.getLayoutParams().height = height;
            // enableInput runs on every height change, so it runs on every frame of both the grow
            // animation and the bounce.
            chatPresenter.enableInput();
            targetView.requestLayout();
            LogUtil.logDebugWithTag("xiaoming==Height==", height);
        }
    }
}
