package com.talvetra.wowo.bgm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvetra.framework.bean.MomentFace;
import com.talvetra.framework.bean.MusicContent;
import com.talvetra.wowo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of the personalisation panel: the moods (MomentFace) or the music (MusicBean), with the
 * picked mood and the playing track marked.
 */
public class PersonalizationAdapter extends RecyclerView.Adapter<PersonalizationAdapter.Holder> {

    private final Context context;
    private final List<Object> dataList = new ArrayList<>();
    private OnItemClickListener listener;
    private int selectedPosition = -1;
    private int playingPosition = -1;

    public PersonalizationAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDataList(List<?> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_bgm_mood, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final Object item = dataList.get(position);
        String title = null;
        String image = null;
        boolean marked;
        if (item instanceof MomentFace) {
            MomentFace face = (MomentFace) item;
            title = face.isEmptyFace() ? (face.id == null ? "" : "无") : face.title;
            image = face.imageUrl;
            marked = position == selectedPosition;
        } else if (item instanceof MusicContent.MusicBean) {
            MusicContent.MusicBean music = (MusicContent.MusicBean) item;
            title = music.mode == 2 ? "更多" : music.title;
            marked = position == playingPosition;
        } else {
            marked = false;
        }
        holder.title.setText(title);
        holder.itemView.setSelected(marked);
        if (image != null) {
            Glide.with(context).load(image).into(holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (item instanceof MomentFace) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onMoodClick((MomentFace) item, position);
                } else if (item instanceof MusicContent.MusicBean) {
                    playingPosition = position;
                    notifyDataSetChanged();
                    listener.onMusicClick((MusicContent.MusicBean) item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }
    }
}
