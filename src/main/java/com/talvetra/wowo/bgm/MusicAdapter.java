package com.talvetra.wowo.bgm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.framework.bean.MusicContent;
import com.talvetra.wowo.R;
import com.talvetra.wowo.bgm.music.MusicRangeBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The full music list: tap a track to pick it, drag its bar to set the part that plays.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {

    private final Context context;
    private final List<MusicContent.MusicBean> musicList = new ArrayList<>();
    private MusicSelectListener listener;

    public MusicAdapter(Context context) {
        this.context = context;
    }

    public void setOnMusicSelectListener(MusicSelectListener listener) {
        this.listener = listener;
    }

    public void setMusicList(List<MusicContent.MusicBean> list) {
        musicList.clear();
        if (list != null) {
            musicList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void release() {
        listener = null;
        musicList.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_bgm_music, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final MusicContent.MusicBean music = musicList.get(position);
        holder.title.setText(music.title);
        holder.bar.setRange(music.musicLength, music.startTime, music.endTime);
        holder.itemView.setSelected(music.isSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MusicContent.MusicBean bean : musicList) {
                    bean.isSelected = bean == music;
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onMusicSelected(music, position);
                }
            }
        });
        holder.bar.setOnRangeChangedListener(new MusicRangeBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(int start, int end) {
                if (listener != null) {
                    listener.onMusicRangeChanged(music, start, end);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final MusicRangeBar bar;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            bar = itemView.findViewById(R.id.progress_play);
        }
    }
}
