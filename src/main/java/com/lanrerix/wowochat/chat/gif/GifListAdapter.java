/*
 * Lists GIF thumbnails in a RecyclerView for picking. Each row loads its bean's thumb with the
 * CORNER style and the grey colour resource. Taps and long presses are forwarded, with the bound
 * bean, to one optional OnRecyclerViewItemClickListener.
 */
package com.lanrerix.wowochat.chat.gif;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.GifLinkBean;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wwutil.BaseTypeUtils;
import com.lanrerix.wowochat.R;

import java.util.List;

public class GifListAdapter extends BaseRecyclerAdapter<GifLinkBean> {

    public GifListAdapter(List<GifLinkBean> datas) {
        super(datas);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif_list, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FriendViewHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position));
    }

    /**
     * 内部类，绑定控件
     */
    private class FriendViewHolder extends RecyclerView.ViewHolder {
        private ImageView gifImage;
        private View itemView;

        private FriendViewHolder(View view) {
            super(view);
            itemView = view;
            gifImage = (ImageView) view.findViewById(R.id.item_gif_image);
        }

        /**
         * Listeners are recreated on every bind, so each one captures the bean the row now shows
         * rather than one from before the row was recycled.
         */
        private void setData(final GifLinkBean gifLinkBean) {
            if (gifLinkBean != null) {
                ImageLoadUtils.loadImage(itemView.getContext(),gifImage,gifLinkBean.thumb,new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.CORNER,0, R.color.wowo_color_ffd9d9d9,-1));
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The listener field is read at press time, so a listener set after the
                        // rows are bound still receives events.
                        if(mOnItemClickListener!=null){
                            mOnItemClickListener.onItemLongClick(v, gifLinkBean);
                        }
                        // Returning true consumes the long press, so releasing the finger does
                        // not also deliver a click.
                        return true;
                    }
                });
                itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, gifLinkBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called; every callback checks it before use.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Both callbacks receive the pressed view and the bean bound to that row.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, GifLinkBean gifLinkBean);
        void onItemLongClick(View view,GifLinkBean gifLinkBean);
    }

    /**
     * Replaces any previous listener; passing null turns press forwarding off.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
