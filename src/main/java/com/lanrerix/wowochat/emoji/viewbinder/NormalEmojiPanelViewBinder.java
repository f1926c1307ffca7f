/*
 * Binds NormalEmoji items to grid cells in a multitype RecyclerView list. Each bind sets a click
 * handler that forwards the holder and the emoji to the panel listener. It then draws the image
 * synchronously from emojiPath and starts an asynchronous load. The async result is applied only
 * if the holder still shows the same emoji, and the holder's boundEmoji field is the state shared
 * between the bind and that callback.
 */
package com.lanrerix.wowochat.emoji.viewbinder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.utils.image.OnImageLoadListener;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.emoji.bean.NormalEmoji;
import com.lanrerix.wowochat.emoji.listener.IEmojiPanelListener;

public class NormalEmojiPanelViewBinder extends ItemViewBinder<NormalEmoji, NormalEmojiPanelViewBinder.ViewHolder> {

    private IEmojiPanelListener listener;

    public NormalEmojiPanelViewBinder(IEmojiPanelListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates without attaching, because RecyclerView adds the cell to the parent itself.
        View root = inflater.inflate(R.layout.item_chat_normal_emoji, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final NormalEmoji normalEmoji) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With a null listener the cell stays clickable but the tap has no effect.
                if (listener != null) {
                    listener.onItemClick(holder, normalEmoji);
                }
            }
        });

        // The synchronous load fills the cell at once. On a freshly inflated view, getWidth and
        // getHeight return 0 until layout has run.
        Drawable drawable = ImageLoadUtils.loadBitmapSync(holder.ivEmoji.getContext(), normalEmoji.emojiPath,
                holder.ivEmoji.getWidth(), holder.ivEmoji.getHeight());
        holder.ivEmoji.setImageDrawable(drawable);
        // Records the emoji before starting the async load. If the holder is recycled for another
        // emoji before loading ends, the reference check fails and the stale bitmap is dropped.
        holder.boundEmoji = normalEmoji;
        ImageLoadUtils.loadImage(normalEmoji.emojiPath, new OnImageLoadListener() {
            @Override
            public void onLoadFinish(Bitmap bitmap) {
                if (holder.boundEmoji == normalEmoji) {
                    holder.ivEmoji.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {

            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivEmoji;
        /**
         * Emoji most recently bound to this holder, compared by reference in the load callback.
         */
        NormalEmoji boundEmoji;

        ViewHolder(View itemView) {
            super(itemView);
            ivEmoji = itemView.findViewById(R.id.item_chat_normal_emoji_image);
        }
    }
}
