/*
 * Shows a local placeholder emotion message at the end of the chat list and grows its weight one
 * frame at a time. The constructor builds the placeholder from the ChatItemData fields. start
 * creates the AnimationHandler and gives the presenter the message list with the placeholder
 * appended. On each message the handler adds WEIGHT_STEP, rebuilds the adapter list and posts
 * itself again after FRAME_DELAY_MILLIS until MAX_WEIGHT is reached. stop and cancelPending drop
 * any queued frames, so start must have run before either.
 */
package unnamed;

import com.talvetra.framework.im.packet.EmotionPacket;

import com.lanrerix.im.protos.EmoMsg;

import com.talvetra.framework.view.multitype.MultiTypeAdapter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.WowoUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.IdUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.chat.ChatPresenter;
import com.lanrerix.wowochat.chat.viewbinder.EmotionMe2ViewBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FakeMessageSender implements SendAnimationController {

    /**
     * Going from MIN_WEIGHT 1.0 to MAX_WEIGHT 100 in steps of 0.5 takes (100 - 1) / 0.5 = 198
     * frames, about 198 × 16 = 3168 ms.
     */
    public static final long FRAME_DELAY_MILLIS = 16;
    public static final float WEIGHT_STEP = 0.5f;
    public static final float MAX_WEIGHT = 100f;
    public static final float MIN_WEIGHT = 1.0f;

    public AnimationHandler animationHandler;
    public ChatItemData listener;
    public MultiTypeAdapter adapter;
    public List<IMTwoManChat> messages;
    public ChatPresenter chatPresenter;
    public IMSession imSession;
    public IMTwoManChat fakeMessage;

    public FakeMessageSender(@NonNull ChatItemData listener,
                             @NonNull MultiTypeAdapter adapter,
                             @NonNull List<IMTwoManChat> messages,
                             @NonNull ChatPresenter chatPresenter,
                             @NonNull IMSession session) {
        this.listener = listener;
        this.adapter = adapter;
        this.messages = messages;
        this.chatPresenter = chatPresenter;
        this.imSession = session;
        // The placeholder gets a fresh messageId from IdUtils, which MessageDiffCallback uses to
        // match rows. Whether its time is shown is decided by ImChatUtils from the session id and
        // the creation timestamp.
        fakeMessage = new IMTwoManChat();
        fakeMessage.width = 30;
        fakeMessage.height = 30;
        fakeMessage.timeStamp = System.currentTimeMillis();
        fakeMessage.isFakeMessage = true;
        fakeMessage.messageType = 7;
        fakeMessage.messageStatus = 0;
        fakeMessage.messageContent = listener.content;
        fakeMessage.imageId = listener.imageId;
        fakeMessage.eFilename = listener.content;
        fakeMessage.weight = MIN_WEIGHT;
        fakeMessage.sessionId = chatPresenter.getChatId();
        fakeMessage.isMessageOwner = true;
        fakeMessage.messageId = IdUtils.generateId();
        fakeMessage.headPhoto = WowoUtils.getHeadPhotoUrl();
        fakeMessage.isShowTime = ImChatUtils.isShowTimeExpiredById(session.id, fakeMessage.timeStamp);
    }

    @Override
    public void start(ChatItemData itemData) {
        // Each call creates a new handler and assigns it to the field.
        animationHandler = new AnimationHandler(this);
        // Appends to a copy, so the shared messages list never holds the placeholder.
        List<IMTwoManChat> tempData = new ArrayList<>();
        tempData.addAll(messages);
        tempData.add(fakeMessage);
        chatPresenter.updateMessages(tempData);
    }

    @Override
    public void stop() {
        cancelPending();
        // Also cancels the static press animator shared through EmotionMe2ViewBinder, if it is
        // running.
        if (EmotionMe2ViewBinder.pressAnimator != null && EmotionMe2ViewBinder.pressAnimator.isRunning()) {
            EmotionMe2ViewBinder.pressAnimator.cancel();
        }
    }

    private void sendFakeMessage(IMTwoManChat chat) {
        EmoMsg.Builder builder = EmoMsg.newBuilder();
        builder.setDesc(listener.content).setEfilename(listener.fileName)
                .setEid(listener.imageId).setWeight(chat.weight)
                .setHeight(chat.height).setWidth(chat.width);
        WowoUtils.getWowoApplication().onMessageSend(new EmotionPacket(builder, chat.sessionId, chat.messageId));
    }


    @Override
    public void cancelPending() {
        // Removes every pending message and callback. It throws NullPointerException if start has
        // not created the handler.
        animationHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds its owner through a WeakReference. On the first message it copies the owner into a
     * strong field, and later frames use that field.
     */
    private static class AnimationHandler extends Handler {

        private FakeMessageSender owner;
        private final WeakReference<FakeMessageSender> ownerRef;
        private int maxWidth;
        private boolean firstFrame;

        AnimationHandler(FakeMessageSender owner) {
            this.ownerRef = new WeakReference<>(owner);
            maxWidth = DisplayUtils.pxToDip(DisplayUtils.getScreenWidth()) - 154;
            firstFrame = true;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Whether owner was still null on entry decides firstFrame: the first message gets an
            // insert notification, and every later one gets a full change.
            if (owner == null) {
                owner = ownerRef.get();
                firstFrame = true;
            } else {
                firstFrame = false;
            }
            // If any piece is missing the method returns without posting again, which ends the
            // animation.
            if (owner == null || owner.adapter == null || owner.animationHandler == null || owner.fakeMessage == null
                    || owner.messages == null || owner.chatPresenter == null || owner.chatPresenter.getRecyclerView() == null) {
                return;
            }
            // Clamps the weight to [1, 100]; for example 99.5 + 0.5 = 100 stops further frames.
            owner.fakeMessage.weight = owner.fakeMessage.weight + WEIGHT_STEP;
            if (owner.fakeMessage.weight > MAX_WEIGHT) {
                owner.fakeMessage.weight = MAX_WEIGHT;
            }
            if (owner.fakeMessage.weight < MIN_WEIGHT) {
                owner.fakeMessage.weight = MIN_WEIGHT;
            }
            List<IMTwoManChat> tempData = new ArrayList<>();
            tempData.addAll(owner.messages);
            tempData.add(owner.fakeMessage);
            owner.adapter.setItems(tempData);
            if (firstFrame) {
                // The placeholder is always last. With 10 real messages the list has 11 items and
                // position 10 is inserted.
                owner.adapter.notifyItemInserted(tempData.size() - 1);
                LogUtils.logDebug("position=inser===" + (tempData.size() - 1));
            } else {
                // Every branch below ends in notifyDataSetChanged.
                RecyclerView.LayoutManager layoutManager = owner.chatPresenter.getRecyclerView().getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    int firstItem = llm.findLastVisibleItemPosition();
                    int lastItem = llm.findLastVisibleItemPosition();
                    if (firstItem < owner.adapter.getItemCount() && lastItem < owner.adapter.getItemCount()) {
                        owner.adapter.notifyDataSetChanged();
                    } else {
                        owner.adapter.notifyDataSetChanged();
                    }
                } else {
                    owner.adapter.notifyDataSetChanged();
                }
                LogUtils.logDebug("position=change===" + tempData.size());
            }
            // Input is re-enabled through the presenter on every frame.
            owner.chatPresenter.enableInput();
            // The next frame is posted with what 0 while the weight is below 100; at 100 nothing
            // more is queued.
            if (owner.fakeMessage.weight < MAX_WEIGHT) {
                sendEmptyMessageDelayed(0, FRAME_DELAY_MILLIS);
                LogUtils.logDebug("continue==send===" + owner.fakeMessage.weight);
            } else {
                LogUtils.logDebug("quit==send===" + owner.fakeMessage.weight);
            }
        }
    }
}
