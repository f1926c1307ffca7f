/*
 * Binds a list of DBContact records to contact rows in a RecyclerView, showing an avatar, a name,
 * an optional nickname and an action button whose look depends on the contact's status.
 * onCreateViewHolder picks a layout from the view type. onBindViewHolder then fills data rows
 * through onBindItemData, which reads the adapter's inherited mDatas list. Row, avatar and button
 * taps go to the single OnItemClickListener set through setOnItemClickListener, and each callback
 * receives contact.clone() rather than the list element itself.
 */
package com.talvetra.wowo.recommend.Adapter;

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
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.basedataobjectbox.DBContact;

public class ContactsAdapter extends BaseRecyclerAdapter<DBContact> {
    /**
     * View type for a row that only inflates the tips layout and binds no data.
     */
    private static final int TYPE_TIPS = 0;
    /**
     * View type for a contact row backed by a DataItemHolder.
     */
    private static final int TYPE_DATA = 1;

    /**
     * Receives row, avatar and button taps; while it is null, taps are ignored because each
     * callback checks it at click time.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * 当RecyclerView需要一个新的ViewHolder的时候会调用
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The default branch shares the TYPE_DATA case, so any unrecognised view type also gets
        // the contact layout and a DataItemHolder.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_DATA:
            default:
                View v = inflater.inflate(R.layout.item_contacts, parent, false);
                viewHolder = new DataItemHolder(v);
                break;
            case TYPE_TIPS:
                v = inflater.inflate(R.layout.item_album_tips, parent, false);
                // RecyclerView.ViewHolder is abstract, so the tips row uses an empty anonymous
                // subclass because it has no views to cache.
                viewHolder = new RecyclerView.ViewHolder(v) {
                };
                break;
        }
        return viewHolder;
    }

    /**
     * 当需要将某个position的数据绑定到某个ViewHolder上面时就会调用
     *
     * @param holder   ViewHolder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tips rows need no binding; only TYPE_DATA holders can be cast to DataItemHolder here.
        switch (holder.getItemViewType()) {
            case TYPE_TIPS:
                break;
            case TYPE_DATA:
                onBindItemData((DataItemHolder) holder, position);
                break;
        }
    }

    /**
     * An out-of-range position or a null contact returns without touching the holder, so it keeps
     * whatever it showed before.
     */
    private void onBindItemData(final DataItemHolder holder, final int position) {
        if (position >= 0 && position < mDatas.size()) {
            final DBContact contact = mDatas.get(position);
            if (contact != null) {
                // Status 4 and a missing head photo both fall back to the bundled avatar;
                // otherwise the stored value is turned into a loadable address by
                // WowoKit.getHeadPhoto.
                if (contact.status == 4 || TextUtils.isEmpty(contact.headPhoto)) {
                    holder.mAvatar.setImageResource(R.drawable.icon_avatar);
                } else {
                    ImageLoadUtils.loadImage(holder.itemView.getContext(),
                            holder.mAvatar, WowoKit.getHeadPhoto(contact.headPhoto));
                }

                // One listener serves the row, the avatar and the button, and tells them apart by
                // comparing the clicked view with the holder's own views.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (v == holder.itemView) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(contact.clone());
                            }
                        } else if (v == holder.mAvatar) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onAvatarClick(contact.clone());
                            }
                        } else if (v == holder.mButton) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onButtonClick(contact.clone());
                            }
                        }
                    }
                };
                // Listeners are set again on every bind because holders are recycled and this
                // closure captures the contact for the current position.
                holder.itemView.setOnClickListener(onClickListener);
                holder.mAvatar.setOnClickListener(onClickListener);

                holder.mTitle.setText(contact.contactName);
                // The nickname line is hidden for status 4 or an empty nickname, and made visible
                // again otherwise so that a recycled row shows it.
                if (contact.status == 4 || TextUtils.isEmpty(contact.nickName)) {
                    holder.mDesc.setVisibility(View.GONE);
                } else {
                    holder.mDesc.setText(contact.nickName);
                    holder.mDesc.setVisibility(View.VISIBLE);
                }

                // Status 1 shows a clickable add icon, 2 hides the button, 3 shows an unclickable
                // text label and 4 shows a clickable invite icon. Each case resets the background,
                // listener and text because a recycled holder keeps the previous contact's button
                // state.
                switch (contact.status) {
                    case 1:
                        holder.mButton.setVisibility(View.VISIBLE);
                        holder.mButton.setBackgroundResource(R.drawable.icon_contact_add);
                        holder.mButton.setOnClickListener(onClickListener);
                        holder.mButton.setText("");
                        break;
                    case 2:
                        holder.mButton.setVisibility(View.GONE);
                        holder.mButton.setBackgroundResource(0);
                        holder.mButton.setOnClickListener(null);
                        holder.mButton.setText("");
                        break;
                    case 3:
                        holder.mButton.setVisibility(View.VISIBLE);
                        holder.mButton.setBackgroundResource(0);
                        holder.mButton.setOnClickListener(null);
                        holder.mButton.setText("已申请");
                        break;
                    case 4:
                        holder.mButton.setVisibility(View.VISIBLE);
                        holder.mButton.setBackgroundResource(R.drawable.icon_contact_invite);
                        holder.mButton.setOnClickListener(onClickListener);
                        holder.mButton.setText("");
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_DATA, so each row is bound as a contact.
        return TYPE_DATA;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Callbacks for the three tap targets of a contact row; each receives a clone of the bound
     * contact.
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull DBContact contact);

        void onAvatarClick(@NonNull DBContact contact);

        void onButtonClick(@NonNull DBContact contact);
    }

    /**
     * Looks up the avatar, title, description and button views once per inflated row, so binding
     * does not search the view tree again.
     */
    private static class DataItemHolder extends RecyclerView.ViewHolder {
        private final ImageView mAvatar;
        private final TextView mTitle;
        private final TextView mDesc;
        private final TextView mButton;

        private DataItemHolder(View itemView) {
            super(itemView);

            mAvatar = UIUtils.findView(itemView, R.id.iv_avatar);
            mTitle = UIUtils.findView(itemView, R.id.tv_title);
            mDesc = UIUtils.findView(itemView, R.id.tv_desc);
            mButton = UIUtils.findView(itemView, R.id.tv_button);
        }
    }
}
