/*
 * Shows a dimmed overlay with a horizontal strip of people, filled from one of three kinds of
 * list: tagged users from showTagList, plain users from showUserList, or scan history entries from
 * showHistoryView. Each show call stores its list in userList, makes the view visible and hands
 * items to the inner adapter, whose view holders bind by item type and route avatar taps to the
 * matching listener. Tag lists also get a trailing error-report item and may show a merge tip
 * that, when tapped, posts the users' IDs to the merge endpoint. A touch outside the content, a
 * finished merge, or a tap on a tag, user or error item hides the view, which cancels the entry
 * animation and empties the adapter.
 */
package com.talvetra.framework.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.R;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseApiRequest;
import unnamed.BaseListAdapter;
import unnamed.RecyclerAnimator;
import unnamed.RequestParams;
import unnamed.ToastUtil;

public class MoreUserListView extends FrameLayout implements View.OnClickListener {

    /**
     * Equals 86,400,000 ms; the int product stays within int range before it is widened to long.
     */
    public static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;

    private RecyclerView recyclerView;
    private ItemSpacingDecoration itemDecoration;
    private MoreUserAdapter adapter;

    /**
     * Reused by the touch listener for both hit tests, so no Rect is allocated per event.
     */
    private Rect hitRect = new Rect();
    private String sourceKey;
    private RelativeLayout contentLayout;
    private LinearLayout mergeTipsLayout;
    private ImageView mergeTipsClose;

    private Context context;
    /**
     * Starts true so the first entry animation waits for the first onScrolled callback, which
     * clears it; after that every setVisibility(VISIBLE) starts the animation directly.
     */
    private boolean animationPending = true;
    /**
     * When true the adapter reports one extra position at the end, bound as the error-report item;
     * showTagList sets it, showHistoryView clears it and showUserList leaves it as it was.
     */
    private boolean hasMergeItem;

    private MoreListener moreListener;
    private UserSelectListener userSelectListener;
    private OnHistoryClickListener historyClickListener;
    /**
     * The ringed entry of the history list shown by showHistoryView.
     */
    private int historySelectedIndex = -1;

    public MoreUserListView(Context context) {
        this(context, null);
    }

    public MoreUserListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreUserListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_more_user, this, true);

        this.setBackgroundResource(R.color.wowo_color_64000000);
        recyclerView = (RecyclerView) DisplayUtils.findViewById(root, R.id.recycler_view);
        contentLayout = (RelativeLayout) DisplayUtils.findViewById(root, R.id.relative_content);
        mergeTipsLayout = (LinearLayout) DisplayUtils.findViewById(root, R.id.merge_tips);
        mergeTipsClose = (ImageView) DisplayUtils.findViewById(root, R.id.merge_tips_close);

        itemDecoration = new ItemSpacingDecoration();
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new ScrollLinearLayoutManger(context, RecyclerView.HORIZONTAL, false));
        // Must follow the recyclerView lookup above, because the adapter constructor throws if
        // recyclerView is still null and registers its scroll listener on it.
        adapter = new MoreUserAdapter();
        recyclerView.setAdapter(adapter);
        // Returning true while visible consumes every touch that reaches the backdrop; a touch
        // outside the content area and, when shown, the merge tip area counts as a tap outside and
        // dismisses the overlay.
        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v == root && root.getVisibility() != View.GONE) {
                    contentLayout.getHitRect(hitRect);
                    boolean hit = hitRect.contains((int) event.getX(), (int) event.getY());
                    if(mergeTipsLayout.getVisibility() == View.VISIBLE){
                        mergeTipsLayout.getHitRect(hitRect);
                        // The OR keeps a touch inside the visible tip from counting as outside,
                        // even when it misses contentLayout.
                        hit |= hitRect.contains((int) event.getX(), (int) event.getY());
                    }
                    if (!hit) {
                        if (moreListener != null) {
                            moreListener.onDismiss();
                        }
                        // Going GONE also cancels the animation and empties the adapter, see
                        // setVisibility.
                        MoreUserListView.this.setVisibility(View.GONE);
                        mergeTipsLayout.setVisibility(View.GONE);
                    }

                    return true;
                }
                return false;
            }
        });
        mergeTipsLayout.setOnClickListener(this);
        mergeTipsClose.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v == mergeTipsLayout){
            startMerge();
        }else if(v == mergeTipsClose){
            mergeTipsLayout.setVisibility(View.GONE);
        }
    }

    //开始合并
    private void startMerge() {
        // Both checks show the same toast: one for an empty list, one for a list whose entries
        // carry no usable ID.
        if(ValueUtils.isEmpty(userList)){
            ToastUtil.show("没有可合并账户");
            return;
        }

        String tempAccountsStr = getTempAccountsStr();
        if(TextUtils.isEmpty(tempAccountsStr)){
            ToastUtil.show("没有可合并账户");
            return;
        }

        requestMerge(tempAccountsStr);
    }

    /**
     * Sends the common parameters plus the joined ID string; on success the overlay closes the
     * same way an outside tap does, on error only the message is shown and the overlay stays open.
     */
    private void requestMerge(String tempAccountsStr) {
        ((ApiRequest) ApiClient.request("/v1/account/merge/mergeUser")
                .params(RequestParams.common())
                .param("tempWowoId", tempAccountsStr))
                .execute(new BaseApiRequest<String>() {
                    @Override
                    public void onError(ApiException exception) {
                        MDLog.i("forTest", "onError:" + exception.getMessage());
                        ToastUtil.show(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(String list) {
                        ToastUtil.show("合并成功");
                        if (moreListener != null) {
                            moreListener.onDismiss();
                        }
                        MoreUserListView.this.setVisibility(View.GONE);
                        mergeTipsLayout.setVisibility(View.GONE);
                    }
                }.createRequest());
    }

    @NonNull
    private String getTempAccountsStr() {
        StringBuilder sb = new StringBuilder();
        int size = userList.size();
        for(int i=0; i<size; i++){
            UserTagBean userTagBean = (UserTagBean) userList.get(i);
            if(userTagBean == null || userTagBean.user == null || userTagBean.user.base == null){
                continue;
            }

            String wowoId = userTagBean.user.base.getWowoId();
            if(TextUtils.isEmpty(wowoId)){
                continue;
            }

            if(sb.length() == 0){
                sb.append(wowoId);
            }else{
                sb.append("，");
                sb.append(wowoId);
            }
        }
        return sb.toString();
    }

    /**
     * Only entries with user, base and ext present are shown, and collection stops right after the
     * first one with userType 4 and similarity of at least 90, which also turns on the merge tip
     * check. With [A, B(userType 4, similarity 95), C] the adapter gets A and B while userList
     * keeps all three, so selectItem and getTempAccountsStr work on the full list.
     */
    public void showTagList(String sourceKey, List<UserTagBean> userTagBeanArrayList) {
        int size = userTagBeanArrayList.size();

        List<Object> userList = new ArrayList<>();
        boolean hasMultipleMerge = false;

        for(int i = 0; i < size; i++) {
            UserTagBean userTagBean = userTagBeanArrayList.get(i);

            WowoUserBean wowoUserBean = userTagBean.user;
            if(wowoUserBean == null) {
                continue;
            }

            UserBaseBean base = wowoUserBean.base;
            WowoUserBean.ExtBean ext = wowoUserBean.ext;

            if (base == null || ext == null) {
                continue;
            }
            userList.add(userTagBean);
            if(base.userType == 4 && ext.similarity >= 90){
                hasMultipleMerge = true;
                break;
            }
        }

        setVisibility(View.VISIBLE);
        updateMergeTips(hasMultipleMerge);

        hasMergeItem = true;
        this.userList = userTagBeanArrayList;
        this.sourceKey = sourceKey;
        if(this.adapter != null){
            this.adapter.setItems(userList);
        }
    }

    /**
     * The tip appears at most once per day: last shown 25 hours ago, it is shown and the current
     * time saved; last shown 2 hours ago, or no candidate found, it is hidden and the saved time
     * is untouched.
     */
    private void updateMergeTips(boolean hasMultipleMerge) {
        long mergeTipsLastShowTime = ObjectBoxUtils.getMergeTipsLastShowTime();

        long now = System.currentTimeMillis();
        if(hasMultipleMerge && (now - mergeTipsLastShowTime) > MILLIS_PER_DAY){
            mergeTipsLayout.setVisibility(View.VISIBLE);
            ObjectBoxUtils.setMergeTipsLastShowTime(now);
        } else{
            mergeTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * hasMergeItem is not reset here, so the extra end position follows whatever the last tag or
     * history call set.
     */
    public void showUserList(List<UserBean> dataList) {
        this.setVisibility(View.VISIBLE);
        this.contentLayout.setBackgroundResource(R.drawable.user_more_bg);
        this.userList = dataList;
        if(this.adapter != null){
            this.adapter.setItems(dataList);
        }
    }

    /**
     * The three overloads share one name and are told apart only by parameter type; this listener
     * also receives dismissal and error-report callbacks.
     */
    public void setOnItemClickListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setOnItemClickListener(OnHistoryClickListener historyClickListener) {
        this.historyClickListener = historyClickListener;
    }

    /**
     * Shows the people of one scan history entry, with a ring on the one at selectedIndex. There
     * is no error-report item in this list.
     */
    public void showHistoryView(List<HistoryItemBean> historyList, int selectedIndex) {
        hasMergeItem = false;
        // Kept apart from the beans' selecte flags; history rows read their ring state from this
        // index in bind.
        historySelectedIndex = selectedIndex;
        this.userList = historyList;
        this.setVisibility(View.VISIBLE);
        this.contentLayout.setBackgroundResource(R.drawable.user_more_bg);
        if(this.adapter != null){
            this.adapter.setItems(historyList);
        }
    }

    /**
     * 设置监听
     *
     * @param userSelectListener
     */
    public void setOnItemClickListener(UserSelectListener userSelectListener) {
        this.userSelectListener = userSelectListener;
    }


    /**
     * Going GONE cancels any running entry animation and empties the adapter, so each show call
     * must pass its list again; VISIBLE starts the animation only once the first scroll callback
     * has cleared animationPending. INVISIBLE does neither.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (!animationPending && visibility == View.VISIBLE && adapter != null) {
            adapter.startAnimation();
        }else if(visibility == View.GONE){
            adapter.cancelAnimation();
            adapter.setItems((List) null);
        }
    }

    /**
     * Each item gets 4dp left and right and 10dp above and below, so neighbouring items end up 8dp
     * apart.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        final int horizontalSpacing = DisplayUtils.dipToPxTruncated(4.0F);
        final int verticalSpacing = DisplayUtils.dipToPxTruncated(10.0F);

        @Override
        @Deprecated
        public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }
    }

    public static class ScrollLinearLayoutManger extends LinearLayoutManager {

        public ScrollLinearLayoutManger(Context context) {
            super(context);
        }

        public ScrollLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

    }

    private class MoreUserAdapter extends BaseListAdapter {

        private Animator runningAnimator;

        private MoreUserAdapter() {
            if (recyclerView == null) {
                throw new NullPointerException("recyclerView is null");
            }
            // Runs on every scroll event but acts only once, on the first one while
            // animationPending is true.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if(animationPending){
                        animationPending = false;
                        startAnimation();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more than the item list when hasMergeItem is set; the last position then has no
            // list item and is bound as the error-report entry.
            return super.getItemCount() + (hasMergeItem ? 1 : 0);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserViewHolder vh = (UserViewHolder) holder;
            vh.bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.layout_more_user_item, parent, false);
            return new UserViewHolder(root);
        }

        private void startAnimation(){
            // A running animator is ended rather than cancelled, so its children jump to their
            // final values before the new animation starts.
            if(runningAnimator != null && runningAnimator.isRunning()){
                runningAnimator.end();
            }
            runningAnimator = RecyclerAnimator.animateChildrenIn(recyclerView, new OvershootInterpolator(), 300L, 40L);
        }

        private void cancelAnimation(){
            // Cancel stops the animation where it is, without jumping to the end values.
            if(runningAnimator != null && runningAnimator.isRunning()){
                runningAnimator.cancel();
            }
        }
    }

    /**
     * Raw list of whatever the last show call passed: UserTagBean, UserBean or HistoryItemBean;
     * after showTagList it is the unfiltered list, which can be longer than the adapter's items.
     */
    private List userList;

    private class UserViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView avatar;
        ImageView badgeImage;
        TextView nickname;
        TextView location;
        View selectRing;

        public UserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (ImageView) DisplayUtils.findViewById(itemView, R.id.avatar);
            nickname = (TextView) DisplayUtils.findViewById(itemView, R.id.nickname);
            location = (TextView) DisplayUtils.findViewById(itemView, R.id.location);
            badgeImage = (ImageView) DisplayUtils.findViewById(itemView, R.id.src);
            selectRing = DisplayUtils.findViewById(itemView, R.id.ring);
        }

        public void bind(final int position) {
            // Dispatches on the runtime type of the item at this position; each branch sets the
            // holder's views and click handler again because holders are recycled, and the final
            // branch covers the extra end position.
            if (ValueUtils.getItem(adapter.getItemList(), position) instanceof UserTagBean) {
                final UserTagBean tagBean = ValueUtils.getItem(adapter.getItemList(), position);
                selectRing.setVisibility(tagBean.selecte ? View.VISIBLE : View.GONE);
                itemView.setTag(tagBean.selecte ? selectRing : null);
                ImageLoader.loadUrl(context, avatar, tagBean.user.base.getPhotoUrl());
                nickname.setText(tagBean.user.base.getNickName());
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (moreListener != null) {
                            MoreUserListView.this.setVisibility(View.GONE);
                            // setVisibility(GONE) has just emptied the adapter, so the captured
                            // tagBean is used; its index is looked up in the full userList, and a
                            // result of -1 leaves every entry unselected.
                            selectItem(userList.indexOf(tagBean));
                            moreListener.onTagItemClick(sourceKey, tagBean);
                        }
                    }
                });
            } else if (ValueUtils.getItem(adapter.getItemList(), position) instanceof UserBean) {
                final UserBean userBean = ValueUtils.getItem(adapter.getItemList(), position);
                selectRing.setVisibility(userBean.selecte ? View.VISIBLE : View.GONE);
                // Cleared first so a recycled holder shows no stale text when user is null and the
                // method returns early.
                location.setText("");
                nickname.setText("");
                itemView.setTag(null);
                if (userBean.user == null) {
                    return;
                }
                if (userBean.user.ext != null) {
                    // Counts above 99 are capped: 42 shows as the prefix plus 42, 150 as the
                    // prefix plus 99+.
                    location.setText("印象" + (userBean.user.ext.tagCount > 99 ? "99+" : userBean.user.ext.tagCount));
                } else {
                    location.setText("");
                }
                ImageLoader.loadUrl(context, avatar, userBean.user.base.getPhotoUrl());
                nickname.setText(userBean.user.base.nickName);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (userSelectListener != null) {
                            MoreUserListView.this.setVisibility(View.GONE);
                            userSelectListener.onUserItemClick(userBean);
                            // Unlike the tag branch, the listener is called before the selection
                            // flags change, and the adapter position is used as the index.
                            selectItem(position);
                        }
                    }
                });
            } else if (ValueUtils.getItem(adapter.getItemList(), position) instanceof HistoryItemBean) {
                final HistoryItemBean historyBean = ValueUtils.getItem(adapter.getItemList(), position);
                // The ring comes from historySelectedIndex rather than from a bean flag.
                selectRing.setVisibility(position == historySelectedIndex ? View.VISIBLE : View.GONE);
                itemView.setTag(position == historySelectedIndex ? selectRing : null);
                location.setText("印象" + (historyBean.tagCount > 99 ? "99+" : historyBean.tagCount));
                ImageLoader.loadUrl(context, avatar, historyBean.avatar);
                nickname.setText(historyBean.nickName);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (historyClickListener != null) {
                            // Only the index is updated; the view stays visible and no rows are
                            // rebound here, so the ring moves only when the list is bound again.
                            historySelectedIndex = position;
                            historyClickListener.onItemClickListener(historyBean, position);
                        }
                    }
                });
            } else if(hasMergeItem && position == adapter.getItemCount() - 1){
                nickname.setText("");
                selectRing.setVisibility(View.GONE);
                itemView.setTag(null);
                avatar.setImageResource(R.drawable.scan_error);
                avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The overlay hides even with no listener set; the toast and the callback
                        // need moreListener.
                        MoreUserListView.this.setVisibility(View.GONE);
                        if(moreListener != null){
                            ToastUtil.show("错误信息已上报");
                            moreListener.onErrorReported();
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks only the entry at position as selected and clears the flag on every other UserTagBean
     * or UserBean; history items are not touched and nothing is rebound. A position past the end
     * selects the first entry, so with 3 entries position 5 becomes 0; a negative position such as
     * -1 matches no index and clears every flag.
     */
    private void selectItem(int position) {
        if (ValueUtils.isEmpty(userList)) {
            return;
        }
        if (position >= userList.size()) {
            position = 0;
        }
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i) instanceof UserTagBean) {
                UserTagBean tmp = (UserTagBean) userList.get(i);
                if (tmp != null) {
                    tmp.selecte = (position == i);
                }
            } else if (userList.get(i) instanceof UserBean) {
                UserBean tmp = (UserBean) userList.get(i);
                if (tmp != null) {
                    tmp.selecte = (position == i);
                }
            }
        }
    }

    /**
     * more接口
     */
    public interface MoreListener {
        /**
         * key is the sourceKey passed to the last showTagList call.
         */
        void onTagItemClick(String key, UserTagBean userBean);
        void onDismiss();
        void onErrorReported();
    }


    /**
     * 用户选择监听
     */
    public interface UserSelectListener {
        void onUserItemClick(UserBean userBean);
    }

    /**
     * The MoreListener under the names the screens use.
     */
    public interface OnUserListListener extends MoreListener {
    }

    /**
     * Adds nothing to MoreListener.
     */
    public interface OnItemClickListener extends MoreListener {
    }

    /**
     * Told which person of a scan history list was tapped, and at which index.
     */
    public interface OnHistoryClickListener {
        void onItemClickListener(HistoryItemBean bean, int index);
    }

    /**
     * The UserSelectListener under the name the match screen uses.
     */
    public interface OnUserItemClickListener extends UserSelectListener {
    }
}
