/*
 * Shows a fixed grid of square picture cells in a RecyclerView. Tapping a cell shows or hides its
 * selection overlay. Each cell loads the same image URL with rounded corners, whatever its
 * position. The cell size is computed once, from the screen width, when the adapter is created.
 */
package com.talvetra.wowo.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wowo.login.R;
import com.talvetra.wwutil.UIUtils;

import java.util.List;

public class AboutMineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> mList;
    private Context mContext;
    /**
     * Two cells per row after 70dp of spacing; for example, a 1080px screen at density 3 gives
     * (1080 - 210) / 2 = 435px per side.
     */
    private int mItemHeight = (UIUtils.getScreenWidth() - UIUtils.dipToPx(70)) / 2;

    public AboutMineAdapter(Context context) {

        this.mContext = context;
    }

    /**
     * Stores the list and redraws; the cell count below does not depend on it.
     */
    public void setData(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.wowo_layout_about_mine_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.setDate(position);
    }

    @Override
    public int getItemCount() {
        // Always four cells, whatever list setData received.
        return 4;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public View layout;
        public ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            view = itemView.findViewById(R.id.select);
            layout = itemView;
            // Width and height are both mItemHeight, so every cell is square regardless of the
            // inflated layout's own size.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(new RecyclerView.LayoutParams(mItemHeight, mItemHeight)));
        }

        public void setDate(int position) {
            // position is not used; every cell loads this one URL.
            String url = "http://pic4.nipic.com/20091217/3885730_124701000519_2.jpg";
            ImageLoadUtils.loadImage(mContext, image, url,new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.CORNER, UIUtils.dipToPx(2)));

            // A new listener is set on every bind, replacing the one left by a previous position.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Toggles the overlay between VISIBLE and GONE; the state lives only on the
                    // view.
                    view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                }
            });
        }
    }

}
