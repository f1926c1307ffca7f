/*
 * Shows a sent GIF chat message as one row in the message list. The holder finds the row's views
 * once. Each bind then connects image, long-press, head and retry taps to the listener, loads the
 * local user's head photo and the GIF or photo, and sets the spinner and failure icon from
 * messageStatus. A row still in the sending state once MESSAGE_TIME_OUT has passed since
 * lastResendtimeStamp is switched to the error status during binding. It is then saved to the
 * ObjectBox box opened in the constructor and reported through MessageDBManager.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.im.db.MessageDBManager;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DateUtil;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.bridge.ITwoManGifMeClickListener;

import io.objectbox.Box;

import java.util.Date;

public class GifMe2ViewBinder extends ItemViewBinder<IMTwoManChat, GifMe2ViewBinder.ViewHolder> {

    /**
     * Head photo value of the local user, passed through WowoKit.getHeadPhoto on every bind, so
     * all rows from this binder show the same avatar.
     */
    private String myHeadPhoto;
    private ITwoManGifMeClickListener listener;
    /**
     * Box for IMTwoManChat from the user box store, read once in the constructor; it is used only
     * to save the error status when a sending row times out.
     */
    private Box<IMTwoManChat> twoManChatBox;

    /**
     * Reads the user box store at construction, so the box is looked up once per binder rather
     * than on each bind.
     */
    public GifMe2ViewBinder(ITwoManGifMeClickListener listener, String myHeadPhoto) {
        this.myHeadPhoto = myHeadPhoto;
        this.listener = listener;
        this.twoManChatBox = WowoKit.getApp().getUserBoxStore().boxFor(IMTwoManChat.class);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's own params are resolved.
        View root = inflater.inflate(R.layout.item_im_two_man_gif_me, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final IMTwoManChat iMTwoManChat) {
        holder.ivContent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, iMTwoManChat);
                }
            }
        });

        // Returning true consumes the long press even with no listener set, so the click handler
        // does not also fire afterwards.
        holder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, iMTwoManChat);
                }
                return true;
            }
        });

        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onHeadImageClick(holder, iMTwoManChat);
                }
            }
        });

        // Wired before the status switch, so the retry icon responds to taps whatever status it is
        // shown for.
        holder.ivFailed.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (listener != null) {
                    listener.onErrorClick(holder, iMTwoManChat);
                }
            }
        });

        ImageLoadUtils.loadImage(holder.itemView.getContext(), holder.headImage,
                WowoKit.getHeadPhoto(myHeadPhoto), new ImageLoadUtils.CustomConfig(
                        ImageLoadUtils.BitmapStyle.ROUND, 0, R.color.wowo_color_ffd9d9d9, -1));

        // Chooses the image source. When both messageContent and mainUrl are empty, the GIF comes
        // from eFilename via getGifUrlIfNeed. Otherwise mainUrl goes through getPhotoUrlIfNeed,
        // even when only messageContent is set and mainUrl is empty.
        if (TextUtils.isEmpty(iMTwoManChat.messageContent) && TextUtils.isEmpty(iMTwoManChat.mainUrl)){
            ImageLoadUtils.loadImage(holder.itemView.getContext(), holder.ivContent,
                    WowoKit.getGifUrlIfNeed(iMTwoManChat.eFilename), new ImageLoadUtils.CustomConfig(
                            ImageLoadUtils.BitmapStyle.CORNER, 0, R.color.wowo_color_ffd9d9d9, -1));
        } else {
            ImageLoadUtils.loadImage(holder.itemView.getContext(), holder.ivContent,
                    WowoKit.getPhotoUrlIfNeed(iMTwoManChat.mainUrl), new ImageLoadUtils.CustomConfig(
                            ImageLoadUtils.BitmapStyle.CORNER, 0, R.color.wowo_color_ffd9d9d9, -1));
        }

        // Each known status sets both ivFailed and progressBar, because a recycled holder may
        // still show another message's icons; a status outside these cases leaves them as they
        // were.
        switch (iMTwoManChat.messageStatus) {
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_NONE:
                holder.ivFailed.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING:
                holder.ivFailed.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                long timeStamp = System.currentTimeMillis();
                // still sending after 30 s: mark the message as failed (status 4)
                if (timeStamp - iMTwoManChat.lastResendtimeStamp >= IMDataBaseConfig.MESSAGE.MESSAGE_TIME_OUT) {
                    // The in-memory record is changed first. Saving it to the box, the
                    // MessageDBManager update and the icon swap happen only when the box exists.
                    // Without a box, the spinner stays until the row is bound again and then takes
                    // the error branch.
                    iMTwoManChat.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR;
                    if (twoManChatBox != null){
                        twoManChatBox.put(iMTwoManChat);
                        // The status update is addressed by sessionId, the only key passed here.
                        MessageDBManager.updateMessageStatus(iMTwoManChat.sessionId, IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR);

                        holder.ivFailed.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_REACHED:
                holder.ivFailed.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_READ:
                holder.ivFailed.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;

            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR:
                holder.ivFailed.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                // Registers the same onErrorClick handler that was set before the switch.
                holder.ivFailed.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (listener != null) {
                            listener.onErrorClick(holder, iMTwoManChat);
                        }
                    }
                });
                break;
            default:
                break;
        }

        // If isShowTime is set but the formatted time is empty, tvTime keeps whatever visibility
        // and text it had from its last bind.
        if (iMTwoManChat.isShowTime) {
            Date date = new Date(iMTwoManChat.timeStamp);
            String time = DateUtil.getTimeLineStringStyle2(date);
            if (!TextUtils.isEmpty(time)) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(time);
            }
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the five child views once per inflated row; findViewById gives null for any id that is
     * missing from item_im_two_man_gif_me.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivContent;
        public CircleImageView headImage;
        public ProgressBar progressBar;
        public ImageView ivFailed;
        public TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.chat_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            progressBar = itemView.findViewById(R.id.item_chat_progress);
            ivFailed = itemView.findViewById(R.id.item_chat_progress_fail);
            tvTime = itemView.findViewById(R.id.item_chat_time);
        }
    }
}
