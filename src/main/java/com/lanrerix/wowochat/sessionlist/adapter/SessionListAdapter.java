package com.lanrerix.wowochat.sessionlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.DateUtil;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.wowochat.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SessionListAdapter extends BaseRecyclerAdapter<IMSession>{
    private List<IMSession> mNotifacation;
    private static final int TYPE_NOTIFACATION = 0;
    private static final int TYPE_USER_MESSAGE = 1;

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private OnCellClickListener mOnCellClickListener;

    public SessionListAdapter(Context context){
        mContext = context;
        mNotifacation = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setOnCellClickListener(OnCellClickListener listener){
        mOnCellClickListener = listener;
    }

    public void setNotifacationData(List<IMSession> session){
        mNotifacation = session;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_NOTIFACATION : TYPE_USER_MESSAGE;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1; // 加上顶部通知的Item
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case TYPE_NOTIFACATION:
                View view = mLayoutInflater.inflate(R.layout.layout_session_notifacation_item,parent,false);
                holder = new NotifacationHolder(view);
                break;
            case TYPE_USER_MESSAGE:
                view = mLayoutInflater.inflate(R.layout.layout_session_user_message_item,parent,false);
                holder = new UserMessageHolder(view);
                break;
            default:
                holder = new RecyclerView.ViewHolder(new View(mContext)) {
                };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  NotifacationHolder){
            ((NotifacationHolder)holder).setData(position);
        } else if (holder instanceof UserMessageHolder){
            IMSession data = BaseTypeUtils.getElementFromList(mDatas,position - 1);
            ((UserMessageHolder)holder).setData(data,position);
        }
    }

    private class NotifacationHolder extends RecyclerView.ViewHolder{
        private View layout;
        private View notificationLayout;
        private View redDot;
        private TextView subText;
        private TextView titleText;
        private ImageView ivNotification;
        private NotifacationHolder(View v){
            super(v);
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UIUtils.dipToPx(100)));
            layout = v;
            notificationLayout = UIUtils.findView(v,R.id.notifacation_layout);
            redDot = UIUtils.findView(v,R.id.red_dot);
            subText = (TextView) UIUtils.findView(v,R.id.notifacation_sub_title);
            titleText = (TextView) UIUtils.findView(v,R.id.notifacation_title);
            ivNotification = (ImageView) UIUtils.findView(v,R.id.notifacation_icon);
        }


        private void setData(int postion){
            final IMSession session = BaseTypeUtils.getElementFromList(mNotifacation,postion);
            if(session == null){
                titleText.setText("通知");
                notificationLayout.setBackgroundResource(R.drawable.shape_notify_item_disable);
                ivNotification.setImageResource(R.drawable.icon_notifacation);
                subText.setText("暂无新消息");
                redDot.setVisibility(View.GONE);
                titleText.setTextColor(mContext.getResources().getColor(R.color.wowo_color_ff000000));
                subText.setTextColor(mContext.getResources().getColor(R.color.wowo_color_ff969696));
                layout.setOnClickListener(null);
            } else {
                layout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if(mOnCellClickListener!=null)
                            mOnCellClickListener.onNitifacationClick(session);
                    }
                });
                subText.setText(session.latestMessage);
                // unReadCount
                if(session.unreadCount>0){
                    notificationLayout.setBackgroundResource(R.drawable.shape_notify_item_enable);
                    titleText.setText("通知(" + session.unreadCount + ")");
                    if (!TextUtils.isEmpty(session.avatorUrl)){
                        ImageLoadUtils.loadImage(WowoKit.getContext(),
                                ivNotification,
                                WowoKit.getHeadPhoto(session.avatorUrl), new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.ROUND,
                                        0,
                                        R.color.wowo_color_ffd9d9d9,
                                        -1));
                    }
                    titleText.setTextColor(Color.WHITE);
                    subText.setTextColor(Color.WHITE);
                } else {
                    titleText.setText("通知");
                    notificationLayout.setBackgroundResource(R.drawable.shape_notify_item_disable);
                    ivNotification.setImageResource(R.drawable.icon_notifacation);
                    subText.setText("暂无新消息");
                    redDot.setVisibility(View.GONE);
                    titleText.setTextColor(mContext.getResources().getColor(R.color.wowo_color_ff000000));
                    subText.setTextColor(mContext.getResources().getColor(R.color.wowo_color_ff969696));
                }
            }

        }
    }

    private class UserMessageHolder extends RecyclerView.ViewHolder{
        private View layout;
        private ImageView avator;
        private TextView userName;
        private Button btnTag;
        private TextView subText;
        private TextView bubble;
        private ProgressBar progressBar;
        private ImageView ivError;

        private UserMessageHolder(View v){
            super(v);
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UIUtils.dipToPx(100)));
            layout = v;
            avator = (ImageView) UIUtils.findView(v,R.id.avator_icon);
            userName = (TextView) UIUtils.findView(v,R.id.user_nickname);
            subText = (TextView) UIUtils.findView(v,R.id.user_last_message);
            btnTag = (Button) UIUtils.findView(v,R.id.item_state);
            bubble = (TextView) UIUtils.findView(v,R.id.item_bubble);
            ivError = (ImageView) UIUtils.findView(v,R.id.item_message_error_image);
            progressBar = (ProgressBar) UIUtils.findView(v,R.id.item_message_progress);
        }

        private void setData(final IMSession data, final int position){

            if(data!=null){
                boolean isLocalAssist = false;
                // 类型5为本地助手会话
                if(data.type == IMDataBaseConfig.SESSION.SESSION_TYPE_LOCAL_ASSIST){
                    isLocalAssist = true;
                }
                layout.setVisibility(View.VISIBLE);
                if (isLocalAssist) {
                    avator.setImageResource(R.drawable.icon_local_assist);
                } else {
                    ImageLoadUtils.loadImage(mContext,
                            avator,
                            WowoKit.getHeadPhoto(data.avatorUrl), new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.ROUND,
                                    0, R.color.wowo_color_ffd9d9d9, -1));
                }
                userName.setText(data.sessionTitle);
                if(isLocalAssist){
                    bubble.setText("");
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
                    params.height = UIUtils.getPixels(15);
                    params.width = UIUtils.getPixels(15);
                    bubble.setLayoutParams(params);
                }else{
                    bubble.setText(String.valueOf(data.unreadCount));
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
                    params.height = UIUtils.getPixels(24);
                    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    bubble.setLayoutParams(params);
                }

                bubble.setVisibility(data.unreadCount == 0 ? View.GONE : View.VISIBLE);
                btnTag.setVisibility(data.status == IMDataBaseConfig.SESSION.SESSION_STATUS_NONE?View.GONE:View.VISIBLE);
                if(data.status == IMDataBaseConfig.SESSION.SESSION_STATUS_NORMAL || data.status == IMDataBaseConfig.SESSION.SESSION_STATUS_WRITE2HIM){

                    btnTag.setVisibility(View.VISIBLE);
                } else if(data.status == IMDataBaseConfig.SESSION.SESSION_STATUS_WRITE2HIM){
                    btnTag.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.latestMessage)) {
                    Date date = new Date(data.timeStamp);
                    String time = DateUtil.getTimeLineString(date);
                    if (!TextUtils.isEmpty(time)) {
                        subText.setText(time + " · " + data.latestMessage);
                    } else {
                        subText.setText(data.latestMessage);
                    }
                }
                btnTag.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if(mOnCellClickListener!=null)
                            mOnCellClickListener.onTagClick(data,position);
                    }
                });
                avator.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if(mOnCellClickListener!=null)
                            mOnCellClickListener.onClick(true,data,position);
                    }
                });
                layout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if(mOnCellClickListener!=null)
                            mOnCellClickListener.onClick(false,data,position);
                    }
                });
                layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(mOnCellClickListener!=null)
                            mOnCellClickListener.onLongClick(data,position);
                        return true;
                    }
                });
                // 4: 发送失败, 1: 发送中, 2: 已发送
                switch (data.latestMessageStatus){
                    case 4:
                        ivError.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        break;
                    case 1:
                        ivError.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ivError.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        break;
                    default:
                        ivError.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        break;
                }

            }else {
                avator.setOnClickListener(null);
                layout.setOnClickListener(null);
                layout.setOnLongClickListener(null);
                layout.setVisibility(View.GONE);
            }
        }
    }

    public interface OnCellClickListener {
        void onClick(boolean isAvator, IMSession session, int position);
        void onTagClick(IMSession session, int position);
        void onLongClick(IMSession session, int position);
        void onNitifacationClick(IMSession session);
    }
}
