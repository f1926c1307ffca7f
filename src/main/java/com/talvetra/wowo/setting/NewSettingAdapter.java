/*
 * Renders SettingItem rows in a RecyclerView and forwards row taps and switch changes to one
 * OnItemCellClick listener. getItemViewType returns each item's type. onCreateViewHolder maps that
 * type to one of three layouts and holders, and onBindViewHolder passes the position to that
 * holder's setData, which reads mDatas itself. The listener is looked up at click time, so it may
 * be set before or after binding.
 */
package com.talvetra.wowo.setting;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.momo.android.view.MomoSwitchButton;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.UIUtils;

/**
 * @name: 新设置
 */
public class NewSettingAdapter extends BaseRecyclerAdapter<SettingItem> {
    private Context context;
    private OnItemCellClick onItemCellClick;

    public NewSettingAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemCellClick(OnItemCellClick onItemCellClick) {
        this.onItemCellClick = onItemCellClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // These five types share the normal layout. USER_CONTRACT, DEBUG_ENTRANCE and UNKNOW
            // fall to the default and get the same layout.
            case SettingItem.WHO_SEE_ME:
            case SettingItem.LOGOUT:
            case SettingItem.BLACK_LIST:
            case SettingItem.DEVICE_ID:
            case SettingItem.ABOUT_OMG:
                view = LayoutInflater.from(context).inflate(R.layout.setting_normal_item, parent, false);
                return new NormalItemHolder(view);
            case SettingItem.SIMILAR_ACCOUNT:
                view = LayoutInflater.from(context).inflate(R.layout.setting_similar_item, parent, false);
                return new SimilarItemHolder(view);
            case SettingItem.NOTIFY_MESSAGE:
                view = LayoutInflater.from(context).inflate(R.layout.setting_switch_item, parent, false);
                return new SwitchItemHolder(view);
            default:
                view = LayoutInflater.from(context).inflate(R.layout.setting_normal_item, parent, false);
                return new NormalItemHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        SettingItem item = mDatas.get(position);
        // A null entry maps to UNKNOW (0), which gets the normal layout. Its setData then leaves
        // the row's views unchanged.
        return item == null ? SettingItem.UNKNOW : item.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, picks the bind path.
        if (holder instanceof NormalItemHolder) {
            ((NormalItemHolder) holder).setData(position);
        } else if (holder instanceof SwitchItemHolder) {
            ((SwitchItemHolder) holder).setData(position);

        } else if (holder instanceof SimilarItemHolder) {
            ((SimilarItemHolder) holder).setData(position);
        }
    }

    private class SimilarItemHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView title, text;
        private ImageView arrow;

        private SimilarItemHolder(View itemView) {
            super(itemView);
            view = itemView;
            title = UIUtils.findView(view, R.id.title);
            text = UIUtils.findView(view, R.id.text);
            arrow = UIUtils.findView(view, R.id.arrow);
        }

        private void setData(int position) {
            SettingItem settingItem = mDatas.get(position);
            if (settingItem != null) {
                title.setText(settingItem.title);
                text.setText(settingItem.content);
                text.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.VISIBLE);
                // Styles the content text as a badge: a fixed 25 dp square with a rounded
                // background and centred white text.
                text.setBackgroundResource(R.drawable.shape_corner_ffff2b7f_25);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams layoutParams = text.getLayoutParams();
                // dipToPx turns 25 dp into pixels, and the result is used for both width and
                // height.
                layoutParams.width = layoutParams.height = UIUtils.dipToPx(25);
                text.setLayoutParams(layoutParams);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemCellClick != null) {
                            // Passes the item itself rather than its position, so the listener can
                            // switch on settingItem.type.
                            onItemCellClick.onItemClick(settingItem, SimilarItemHolder.this.view);
                        }
                    }
                });
            }
        }
    }

    private class SwitchItemHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView title;
        private MomoSwitchButton switchButton;

        private SwitchItemHolder(View itemView) {
            super(itemView);
            view = itemView;
            title = UIUtils.findView(view, R.id.title);
            switchButton = UIUtils.findView(view, R.id.switch_btn);
        }

        private void setData(int position) {
            SettingItem settingItem = mDatas.get(position);
            if (settingItem != null) {
                title.setText(settingItem.title);
                switchButton.setVisibility(View.VISIBLE);
                // The old listener is cleared before the state is restored from the item.
                // Otherwise every rebind of a recycled row would report a switch change to
                // onSwitchClick.
                switchButton.setOnCheckedChangeListener(null);
                switchButton.setCheckedAnimated(settingItem.checked, false);
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (onItemCellClick != null) {
                            // Reports the button's current state and the button itself. The item's
                            // checked field is not updated here, so a rebind shows the old value
                            // unless the listener updates the item.
                            onItemCellClick.onSwitchClick(switchButton.isChecked(), switchButton);
                        }
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemCellClick != null) {
                            onItemCellClick.onItemClick(settingItem, SwitchItemHolder.this.view);
                        }
                    }
                });
            }
        }
    }

    private class NormalItemHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView title, text;
        private ImageView arrow;

        private NormalItemHolder(View itemView) {
            super(itemView);
            view = itemView;
            title = UIUtils.findView(view, R.id.title);
            text = UIUtils.findView(view, R.id.text);
            arrow = UIUtils.findView(view, R.id.arrow);
        }

        private void setData(int position) {
            SettingItem settingItem = mDatas.get(position);
            if (settingItem != null) {
                title.setText(settingItem.title);
                text.setVisibility(View.VISIBLE);
                text.setText(settingItem.content);
                arrow.setVisibility(View.VISIBLE);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemCellClick != null) {
                            onItemCellClick.onItemClick(settingItem, NormalItemHolder.this.view);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives row taps with the tapped item, and switch changes with the switch.
     */
    public interface OnItemCellClick {
        void onItemClick(SettingItem settingItem, View view);

        void onSwitchClick(boolean isChecked, MomoSwitchButton switchButton);
    }
}
