package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the step settings lists; SettingHolderFactory picks each row's holder by its type.
 */
public class SettingAdapter extends RecyclerView.Adapter<AbsSettingItemHolder> {

    private List<SettingItem> data = new ArrayList<>();
    private OnItemCellClickListener onItemCellClickListener;

    public List<SettingItem> getData() {
        return data;
    }

    public void setData(List<SettingItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public OnItemCellClickListener getOnItemCellClickListener() {
        return onItemCellClickListener;
    }

    public void setOnItemCellClickListener(OnItemCellClickListener onItemCellClickListener) {
        this.onItemCellClickListener = onItemCellClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public AbsSettingItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SettingHolderFactory.INSTANCE.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AbsSettingItemHolder holder, int position) {
        holder.setListener(onItemCellClickListener);
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
