/*
 * Shows a sent emotion growing in the chat list while its key is held, then sends it at its final
 * size when released. The constructor builds one fake outgoing message from the emoji.
 * onEmotionLongPress starts MyHandler, which every DELAY_TIME ms adds 0.05 to that message's
 * weight and republishes the base list with the message appended. onEmotionPressCancel stops the
 * ticks, turns the trailing fake row into a normal one, hands the list to the presenter and sends
 * an EmotionPacket carrying the grown weight. The adapter, the base list and the fake message are
 * shared between the controller and its handler.
 */
package com.lanrerix.wowochat.chat.controller;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.packet.EmotionPacket;
import com.talvetra.framework.im.utils.MessageUtil;
import com.talvetra.framework.log.WowoLog;
import com.talvetra.framework.view.multitype.MultiTypeAdapter;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.DataUtil;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.im.protos.EmoMsg;
import com.lanrerix.wowochat.chat.ChatPresenter;
import com.lanrerix.wowochat.emoji.bean.NormalEmoji;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FakeEmotionMessageController implements IFakeEmotionController {
    public MultiTypeAdapter adapter;
    public List<IMTwoManChat> list;
    public MyHandler handler;
    public NormalEmoji normalEmoji;
    public IMTwoManChat fakeTwoManChat;
    public ChatPresenter presenter;
    public IMSession imSession;
    /**
     * 16 ms between growth ticks, about one frame at 60 Hz.
     */
    public static final long DELAY_TIME = 16;

    public FakeEmotionMessageController(@NonNull NormalEmoji normalEmoji,@NonNull MultiTypeAdapter adapter, @NonNull List<IMTwoManChat> list,@NonNull ChatPresenter presenter,@NonNull IMSession imSession) {
        this.normalEmoji = normalEmoji;
        this.adapter = adapter;
        this.list = list;
        this.presenter=presenter;
        this.imSession=imSession;
        fakeTwoManChat=new IMTwoManChat();
        // Base size is 30 x 30 with weight 1; rows are drawn at weight times width, so growth only
        // ever changes weight.
        fakeTwoManChat.width=30;
        fakeTwoManChat.height=30;
        fakeTwoManChat.timeStamp=System.currentTimeMillis();
        fakeTwoManChat.isFakeMessage=true;
        fakeTwoManChat.messageType=IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_EMOTE;
        fakeTwoManChat.messageStatus=IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_NONE;
        fakeTwoManChat.messageContent=normalEmoji.eFileName;
        fakeTwoManChat.imageId=normalEmoji.eId;
        fakeTwoManChat.eFilename=normalEmoji.eFileName;
        fakeTwoManChat.weight=1;
        fakeTwoManChat.sessionId=presenter.getSessionId();
        fakeTwoManChat.isMessageOwner=true;
        fakeTwoManChat.messageId=DataUtil.randomWowoUUID();
        fakeTwoManChat.isShowTime= MessageUtil.isMessageNeedShowTime(imSession.id,fakeTwoManChat.timeStamp);



    }
    @Override
    public void onEmotionLongPress(NormalEmoji normalEmoji){
        // A new handler per press starts with no cached controller, so its first tick is handled
        // as an insertion.
        handler=new MyHandler(this);
        handler.sendEmptyMessage(0);
    }
    public void onEmotionPressCancel(){
        removeAllMessage();
        // The last adapter item is the fake message only if a tick has run; otherwise nothing is
        // promoted or sent.
        List<IMTwoManChat> chatList = (List<IMTwoManChat>) adapter.getItems();
        if(!BaseTypeUtils.isListEmpty(chatList)){
            int position=chatList.size();
            IMTwoManChat fakeMessage=chatList.get(position-1);
            if(fakeMessage.isMessageOwner&&fakeMessage.isFakeMessage){
                // Removing and re-adding the same object keeps it last while clearing the fake
                // flag, which ChatDiffCallback compares.
                chatList.remove(position-1);
                fakeMessage.isFakeMessage=false;
                chatList.add(fakeMessage);
                adapter.setItems(chatList);
                presenter.onEmotionPressDone(chatList);
                adapter.notifyDataSetChanged();
                // The grown weight is what goes out: for example, after 20 ticks the weight is
                // about 1 + 20 × 0.05 = 2.0, sent with width and height 30.
                sendMessage();
            }
        }
    }

    private void sendMessage() {
        EmoMsg.Builder emoMsgBuild = EmoMsg.newBuilder();
        emoMsgBuild.setEfilename(normalEmoji.eFileName)
                .setAnimated(normalEmoji.animated)
                .setEid(normalEmoji.eId)
                .setWeight(fakeTwoManChat.weight)
                .setHeight(fakeTwoManChat.height)
                .setWidth(fakeTwoManChat.width);

        WowoKit.getApp().onMessageSend(new EmotionPacket(emoMsgBuild, fakeTwoManChat.sessionId, fakeTwoManChat.messageId));
    }

    private static class MyHandler extends Handler {

        /**
         * Holds the controller weakly until the first tick; from then on the resolved controller
         * is kept in the controller field for the rest of this handler's life.
         */
        private final WeakReference<FakeEmotionMessageController> weakReference;
        private FakeEmotionMessageController controller;
        private int maxWidth;
        private boolean isFirstTime;
        MyHandler(FakeEmotionMessageController controller) {
            weakReference = new WeakReference<>(controller);
            // Growth stops once weight × 30 reaches this value; for example, if getDips returns
            // 360, maxWidth is 206.
            maxWidth=UIUtils.getDips(UIUtils.getScreenWidth())-154;
            isFirstTime=true;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (controller == null) {
                controller = weakReference.get();
                isFirstTime=true;
            } else {
                isFirstTime=false;
            }
            if (controller != null && controller.adapter != null&& controller.handler!=null&&controller.fakeTwoManChat!=null&&controller.list!=null&& controller.presenter!=null) {
                controller.fakeTwoManChat.weight += 0.05f;
                // Each tick appends the fake row to a fresh copy of the base list, so it appears
                // once no matter how many ticks run.
                List<IMTwoManChat> tempList=new ArrayList<>();
                tempList.addAll(controller.list);
                tempList.add(controller.fakeTwoManChat);
                controller.adapter.setItems(tempList);
                if (isFirstTime){
                    controller.adapter.notifyItemInserted(tempList.size() - 1);
                    WowoLog.d("position=inser==="+(tempList.size() - 1));
                } else   {
                    controller.adapter.notifyDataSetChanged();
                    WowoLog.d("position=change==="+tempList.size());
                }
                controller.presenter.scrollToBottom();
                // With maxWidth 206, (int)(30 × weight) ≥ 206 needs a weight of at least 6.87,
                // reached after about 118 ticks, roughly 1.9 s.
                if ((int)(controller.fakeTwoManChat.weight*controller.fakeTwoManChat.width)<maxWidth) {
                    sendEmptyMessageDelayed(0, DELAY_TIME);
                    WowoLog.d("continue==send==="+controller.fakeTwoManChat.weight);
                }else {
                    WowoLog.d("quit==send==="+controller.fakeTwoManChat.weight);
                }
            }
        }
    }

    public void removeAllMessage() {
        // A null token removes every pending tick; handler is only assigned in onEmotionLongPress.
        handler.removeCallbacksAndMessages(null);
    }
}
