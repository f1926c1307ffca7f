/*
 * Shows a settings list of title strings, all in one layout, and decides each row's content and
 * behaviour by its position. Row 0 carries a notification switch and row 1 a view count. Row 2 is
 * the similar-account badge when that row exists, followed by the version row. The second-to-last
 * row shows the IMEI, and the last row asks to confirm sign-out. setSettingBean supplies server
 * values and may drop the similar-account title, which shifts the later positions, so the titles
 * must be set before it.
 */
package com.talvetra.wowo.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.bean.SettingBean;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.momo.android.view.MomoSwitchButton;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

/**
 * @name: 设置页面
 */
public class SettingAdapter extends BaseRecyclerAdapter<String> {
    private Context context;
    private OnItemCellClick onItemCellClick;
    private SettingBean mSettingBean;
    /**
     * Stays true until setSettingBean removes the similar-account row. setData reads it to tell
     * whether position 2 is the badge or the version row.
     */
    private boolean mHasSimpleAccount = true;

    public SettingAdapter(Context context) {
        this.context = context;
    }

    public void setSettingBean(SettingBean settingBean) {
        mSettingBean = settingBean;
        // Removes the row only when the count is 0 or less and the title is present. A null bean
        // keeps it, and a later bean with a positive count does not add it back.
        if (settingBean!=null&&settingBean.likeAccountNum<=0) {
            if (!BaseTypeUtils.isListEmpty(mDatas) && mDatas.contains("相似账户")) {
                mDatas.remove("相似账户");
                mHasSimpleAccount = false;
            }
        }
        // Redraws even when nothing was removed, so that new counts and the switch state show.
        notifyDataSetChanged();
    }

    public void setOnItemCellClick(OnItemCellClick onItemCellClick) {
        this.onItemCellClick = onItemCellClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_normal_item, parent, false);
        return new NormalItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NormalItemHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position), position);
    }

    private class NormalItemHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView title, text;
        private ImageView arrow;
        private MomoSwitchButton switchButton;

        private NormalItemHolder(View itemView) {
            super(itemView);
            view = itemView;
            title = UIUtils.findView(view, R.id.title);
            text = UIUtils.findView(view, R.id.text);
            arrow = UIUtils.findView(view, R.id.arrow);
            switchButton = UIUtils.findView(view, R.id.switch_btn);
        }

        private void setData(String temp, int position) {
            title.setText(temp);
            // Only row 0 gets the switch. Its state comes from noticeStatus == 1 when a bean is
            // set, otherwise from the stored push setting.
            if (position == 0) {
                text.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                // Cleared before the state is set so that restoring it does not call
                // onSwitchClick.
                switchButton.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
                if (mSettingBean != null)
                    switchButton.setCheckedAnimated(mSettingBean.noticeStatus == 1, false);
                else
                    switchButton.setCheckedAnimated(ObjectBoxUtils.isAllowPush(), false);
            } else {
                text.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
            }
            // Attached on every row, including rows where the switch is hidden.
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onItemCellClick != null) {
                        onItemCellClick.onSwitchClick(switchButton.isChecked(), switchButton);
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCellClick != null) {
                        onItemCellClick.onItemClick(position, NormalItemHolder.this.view);
                    }
                }
            });
            // Holders are reused, so the styling is reset first; otherwise the badge look of one
            // row would carry over to others.
            text.setBackground(null);
            // The badge styling applies to position 2 only while the similar-account row is
            // present.
            if (mHasSimpleAccount && position == 2) {
                text.setBackgroundResource(R.drawable.shape_corner_ffff2b7f_25);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                ViewGroup.LayoutParams layoutParams = text.getLayoutParams();
                layoutParams.width = layoutParams.height = UIUtils.dipToPx(25);
                text.setLayoutParams(layoutParams);
            } else {
                text.setBackground(null);
                text.setGravity(Gravity.END);
                text.setTextColor(UIUtils.getColor(R.color.wowo_color_ffd2d2d2));
                ViewGroup.LayoutParams layoutParams = text.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                text.setLayoutParams(layoutParams);
            }
            // With the similar-account row present, position 2 shows likeAccountNum and position 3
            // the version; without it, position 2 shows the version.
            if (mHasSimpleAccount) {
                if (position == 2) {
                    if (mSettingBean != null)
                        text.setText("" + mSettingBean.likeAccountNum);
                } else if (position == 3)
                    text.setText("ver" + DeviceUtils.getVersionName());
            } else {
                if (position == 2)
                    text.setText("ver" + DeviceUtils.getVersionName());
            }
            // Row 1 shows scanMeUserNum followed by the unit 人. Because of the else chain, this
            // row skips the checks on the last two positions.
            if (position == 1 && mSettingBean != null) {
                if (mSettingBean != null)
                    text.setText(mSettingBean.scanMeUserNum + "人");
            } else if (position == getItemCount() - 2)
                text.setText(DeviceUtils.getImei());
            else if (position == getItemCount() - 1) {
                // Replaces the listener set above, so the last row opens the confirm dialog
                // instead of calling onItemClick.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MAlertDialog.makeConfirm(context, "确认退出登陆?", "确认", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sign-out only happens when the context is a SettingActivity;
                                // otherwise confirming does nothing.
                                if (context instanceof SettingActivity){
                                    ((SettingActivity) context).setSignOut();
                                }
                            }
                        }, null).show();
                    }
                });
            }
        }
    }

    public interface OnItemCellClick {
        void onItemClick(int position, View view);

        void onSwitchClick(boolean isChecked, MomoSwitchButton switchButton);
    }
}
