/*
 * Shows DBContact entries as contact rows with an avatar, a name, an optional nickname line, and a
 * tag button and action button that depend on status. getItemViewType returns TYPE_CONTACT for
 * every position, and onBindViewHolder binds only that type. Each bind creates one click listener,
 * shared by the row, avatar, action and tag views. It tells them apart by comparing the clicked
 * view and forwards contact.clone() to the optional ContactClickListener.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.DisplayUtils;
import com.lanrerix.basedataobjectbox.DBContact;

public class ContactAdapter extends BaseListAdapter<DBContact> {
    private static final int TYPE_TIPS = 0;
    private static final int TYPE_CONTACT = 1;
    private ContactClickListener listener;

    public interface ContactClickListener {
        void onItemClick(@NonNull DBContact contact);

        void onAvatarClick(@NonNull DBContact contact);

        void onActionClick(@NonNull DBContact contact);

        void onTagClick(@NonNull DBContact contact);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than TYPE_TIPS inflates a contact row. TYPE_TIPS gets a plain holder
        // with the tips layout and no binding.
        if (viewType != TYPE_TIPS) {
            View view = inflater.inflate(R.layout.item_contacts, parent, false);
            return new ContactHolder(view);
        }
        View view = inflater.inflate(R.layout.item_album_tips, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_CONTACT) {
            bindContact((ContactHolder) holder, position);
        }
    }

    private void bindContact(final ContactHolder holder, int position) {
        // A position outside the list returns without touching the holder.
        if (position >= 0 && position < items.size()) {
        } else {
            return;
        }
        final DBContact contact = items.get(position);
        if (contact == null) {
            return;
        }
        // Status 4: contact is not registered, so there is no avatar or nickname to show
        if (contact.status != 4 && !TextUtils.isEmpty(contact.headPhoto)) {
            ImageLoader.loadUrl(holder.itemView.getContext(), holder.avatarView, WowoUtils.toSmallImageUrl(contact.headPhoto));
        } else {
            holder.avatarView.setImageResource(R.drawable.icon_avatar);
        }
        // Created fresh on each bind so it captures this row's contact and holder. The listener
        // field is read at tap time, so a listener set after binding is still reached.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (v == holder.itemView) {
                    if (listener != null) {
                        // The listener is handed the result of contact.clone() rather than the
                        // list entry itself.
                        listener.onItemClick(contact.clone());
                    }
                } else if (v == holder.avatarView) {
                    if (listener != null) {
                        listener.onAvatarClick(contact.clone());
                    }
                } else if (v == holder.actionView) {
                    if (listener != null) {
                        listener.onActionClick(contact.clone());
                    }
                } else if (v == holder.labelView) {
                    if (listener != null) {
                        listener.onTagClick(contact.clone());
                    }
                }
            }
        };
        holder.itemView.setOnClickListener(onClickListener);
        holder.avatarView.setOnClickListener(onClickListener);
        holder.titleView.setText(contact.contactName);
        // Uses the same status 4 rule as the avatar. A status of 4 or an empty nickName hides the
        // nickname line with GONE.
        if (contact.status != 4 && !TextUtils.isEmpty(contact.nickName)) {
            holder.descView.setText(contact.nickName);
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        // Each case sets visibility, image or background, click handler and text on both views,
        // because a recycled holder keeps whatever the previous contact left. A status outside 1
        // to 4 matches no case and leaves those views unchanged.
        switch (contact.status) {
            case 4:
                holder.labelView.setVisibility(View.GONE);
                // Passing 0 to setImageResource or setBackgroundResource clears the drawable.
                holder.labelView.setImageResource(0);
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setBackgroundResource(R.drawable.icon_contact_invite);
                holder.actionView.setOnClickListener(onClickListener);
                holder.actionView.setText("");
                break;
            case 1:
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setOnClickListener(onClickListener);
                holder.labelView.setImageResource(R.drawable.ic_add_tag_cyan);
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setBackgroundResource(R.drawable.ic_add_friend);
                holder.actionView.setOnClickListener(onClickListener);
                holder.actionView.setText("");
                break;
            case 2:
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setOnClickListener(onClickListener);
                holder.labelView.setImageResource(R.drawable.ic_add_tag_cyan);
                holder.actionView.setVisibility(View.GONE);
                holder.actionView.setBackgroundResource(0);
                holder.actionView.setOnClickListener(null);
                holder.actionView.setText("");
                break;
            case 3:
                holder.labelView.setVisibility(View.GONE);
                holder.labelView.setImageResource(0);
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setBackgroundResource(0);
                holder.actionView.setOnClickListener(null);
                holder.actionView.setText("已申请");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static because it only holds view references found once per inflated row.
     */
    private static class ContactHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView titleView;
        private final TextView descView;
        private final ImageView labelView;
        private final TextView actionView;

        private ContactHolder(View itemView) {
            super(itemView);
            avatarView = DisplayUtils.findViewById(itemView, R.id.iv_avatar);
            titleView = DisplayUtils.findViewById(itemView, R.id.tv_title);
            descView = DisplayUtils.findViewById(itemView, R.id.tv_desc);
            labelView = DisplayUtils.findViewById(itemView, R.id.tv_add_label);
            actionView = DisplayUtils.findViewById(itemView, R.id.tv_btn_operation);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTACT;
    }

}
