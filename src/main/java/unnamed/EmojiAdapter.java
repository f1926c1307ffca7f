/*
 * Binds ChatItemData emoji entries into RecyclerView rows of item_chat_normal_emoji. Each bind
 * first shows a drawable from ImageLoader, then fetches the bitmap for the same imageUrl and swaps
 * it in when it arrives. Row taps go to the ItemActionListener. The holder remembers the item it
 * last bound, so a late bitmap for a recycled row is dropped.
 */
package unnamed;

import com.talvetra.framework.view.multitype.ItemViewBinder;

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
import com.lanrerix.wowochat.R;
import com.talvetra.framework.utils.ImageLoader;

/**
 * 系统表情包
 */
public class EmojiAdapter extends ItemViewBinder<ChatItemData, RecyclerView.ViewHolder> {

    /**
     * May be null; taps are then ignored.
     */
    private ItemActionListener listener;

    public EmojiAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createEmojiViewHolder(inflater, parent);
    }

    @NonNull
    protected EmojiViewHolder createEmojiViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_normal_emoji, parent, false);

        return new EmojiViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only creates EmojiViewHolder instances.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull ChatItemData data) {
        bindEmoji((EmojiViewHolder) viewHolder, data);
    }

    protected void bindEmoji(@NonNull EmojiViewHolder holder, @NonNull final ChatItemData item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is handed to VdsAgent before the listener is consulted.
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onItemClick(holder, item);
                }
            }
        });

        // The image view's current laid-out size is the size hint given to getDrawable.
        int width = holder.image.getWidth();
        int height = holder.image.getHeight();

        Drawable drawable = ImageLoader.getDrawable(holder.image.getContext(), item.imageUrl, width, height);
        holder.image.setImageDrawable(drawable);
        // Recorded before the fetch starts so the callback can tell whether this holder still
        // shows the item.
        holder.boundItem = item;

        ImageLoader.fetchBitmap(item.imageUrl, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Identity check: if the holder was rebound from item A to item B meanwhile, A's
                // late bitmap is discarded instead of overwriting B.
                if (holder.boundItem == item) {
                    holder.image.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {

            }
        });
    }

    static class EmojiViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        /**
         * Last item bound to this holder; only the bitmap callback reads it.
         */
        private ChatItemData boundItem;

        EmojiViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_chat_normal_emoji_image);
        }
    }
}
