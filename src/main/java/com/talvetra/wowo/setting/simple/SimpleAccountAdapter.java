/*
 * Binds each MergeAccountBean to a row with a selectable nickname, up to five avatars of users who
 * liked the account, and up to five tags showing each writer's avatar and the tag text.
 * onBindViewHolder hands the row's bean and the registered OnItemSelectListener to
 * ItemHolder.setData. setData sets the selection and name, then runs updateLikeView and
 * updateTagViews. Both update methods narrow the holder's shared mNeedShowDivider flag, so the
 * divider shows only when at least one like avatar and at least one tag were displayed. Tapping
 * the select icon flips its state and reports the bound position to the listener.
 */
package com.talvetra.wowo.setting.simple;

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
import com.talvetra.framework.bean.MergeAccountBean;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleAccountAdapter extends BaseRecyclerAdapter<MergeAccountBean> {

  /**
   * Handed to each holder at bind time and captured there, so replacing it only affects rows bound
   * afterwards; if it stays null, taps just toggle the icon.
   */
  private OnItemSelectListener mSelectListener;

  public void setOnItemSelectListener(OnItemSelectListener l) {
    mSelectListener = l;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_account, parent, false));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // An out-of-range position leaves the holder unbound, so it keeps whatever it last displayed.
    if (position >= 0 && position < mDatas.size()) {
      ((ItemHolder)holder).setData(position, mDatas.get(position), mSelectListener);
    }
  }

  /**
   * Each section has five fixed slots; the three tag lists are filled in the same order, so index
   * i in each refers to parts of the same tag row.
   */
  private static class ItemHolder extends RecyclerView.ViewHolder {
    private ImageView mSelect;
    private TextView mName;

    private final View mTagContainer;
    private final TextView mLikeCount;
    private final View mLikeAvatarContainer;
    private final View mTagDivider;

    private List<ImageView> mLikeAvatars = new ArrayList<>();
    private List<View> mTagLayouts = new ArrayList<>();
    private List<ImageView> mTagAvatars = new ArrayList<>();
    private List<TextView> mTagDescs = new ArrayList<>();

    /**
     * Reset to true at the start of every setData and only cleared afterwards, so it ends true
     * only if both the like section and the tag section showed something.
     */
    boolean mNeedShowDivider = true;

    private ItemHolder(View itemView) {
      super(itemView);
      mSelect = UIUtils.findView(itemView, R.id.item_select);
      mName = UIUtils.findView(itemView, R.id.item_name);

      mTagContainer = UIUtils.findView(itemView, R.id.item_tag_container);

      mLikeCount = UIUtils.findView(itemView, R.id.like_count_text);
      mLikeAvatarContainer = UIUtils.findView(itemView, R.id.like_avatar_container);
      ImageView mLikeAvatar1 = UIUtils.findView(itemView, R.id.like_avatar_1);
      ImageView mLikeAvatar2 = UIUtils.findView(itemView, R.id.like_avatar_2);
      ImageView mLikeAvatar3 = UIUtils.findView(itemView, R.id.like_avatar_3);
      ImageView mLikeAvatar4 = UIUtils.findView(itemView, R.id.like_avatar_4);
      ImageView mLikeAvatar5 = UIUtils.findView(itemView, R.id.like_avatar_5);

      mTagDivider = UIUtils.findView(itemView, R.id.tag_divider);
      View mTagLayout1 = UIUtils.findView(itemView, R.id.tag_layout_1);
      ImageView mTagAvatar1 = UIUtils.findView(itemView, R.id.tag_avatar_1);
      TextView mTagDesc1 = UIUtils.findView(itemView, R.id.tag_desc_1);

      View mTagLayout2 = UIUtils.findView(itemView, R.id.tag_layout_2);
      ImageView mTagAvatar2 = UIUtils.findView(itemView, R.id.tag_avatar_2);
      TextView mTagDesc2 = UIUtils.findView(itemView, R.id.tag_desc_2);

      View mTagLayout3 = UIUtils.findView(itemView, R.id.tag_layout_3);
      ImageView mTagAvatar3 = UIUtils.findView(itemView, R.id.tag_avatar_3);
      TextView mTagDesc3 = UIUtils.findView(itemView, R.id.tag_desc_3);

      View mTagLayout4 = UIUtils.findView(itemView, R.id.tag_layout_4);
      ImageView mTagAvatar4 = UIUtils.findView(itemView, R.id.tag_avatar_4);
      TextView mTagDesc4 = UIUtils.findView(itemView, R.id.tag_desc_4);

      View mTagLayout5 = UIUtils.findView(itemView, R.id.tag_layout_5);
      ImageView mTagAvatar5 = UIUtils.findView(itemView, R.id.tag_avatar_5);
      TextView mTagDesc5 = UIUtils.findView(itemView, R.id.tag_desc_5);

      mLikeAvatars.add(mLikeAvatar1);
      mLikeAvatars.add(mLikeAvatar2);
      mLikeAvatars.add(mLikeAvatar3);
      mLikeAvatars.add(mLikeAvatar4);
      mLikeAvatars.add(mLikeAvatar5);

      mTagLayouts.add(mTagLayout1);
      mTagLayouts.add(mTagLayout2);
      mTagLayouts.add(mTagLayout3);
      mTagLayouts.add(mTagLayout4);
      mTagLayouts.add(mTagLayout5);

      mTagAvatars.add(mTagAvatar1);
      mTagAvatars.add(mTagAvatar2);
      mTagAvatars.add(mTagAvatar3);
      mTagAvatars.add(mTagAvatar4);
      mTagAvatars.add(mTagAvatar5);

      mTagDescs.add(mTagDesc1);
      mTagDescs.add(mTagDesc2);
      mTagDescs.add(mTagDesc3);
      mTagDescs.add(mTagDesc4);
      mTagDescs.add(mTagDesc5);
    }

    private void setData(final int position, MergeAccountBean bean, final OnItemSelectListener listener) {
      // A reused holder shows the new bean's own selection, not the previous row's.
      mSelect.setSelected(bean.mIsSelected);
      WowoUserBean user = bean.user;
      if (user != null && user.base != null) {
        mName.setText(user.base.getNickName());
        // The listener captures this bind's position; the bean's mIsSelected is not written here,
        // so the new state reaches only the icon and the listener.
        mSelect.setOnClickListener(new View.OnClickListener() {
          @Override @Instrumented public void onClick(View v) {
            VdsAgent.onClick(this, v);
            boolean isSelect = !mSelect.isSelected();
            mSelect.setSelected(isSelect);
            if (listener != null) {
              listener.onItemSelect(position, isSelect);
            }
          }
        });
      } else {
        // Clearing the handler stops a recycled holder from reporting the previous row's position
        // when a bean has no user base.
        mName.setText(null);
        mSelect.setOnClickListener(null);
      }

      // The container hides only when both lists are null or empty; it stays visible when entries
      // exist but none of them yields an avatar or a tag.
      if (BaseTypeUtils.isListEmpty(bean.likeList) && BaseTypeUtils.isListEmpty(bean.tags)) {
        mTagContainer.setVisibility(View.GONE);
      } else {
        mTagContainer.setVisibility(View.VISIBLE);
      }
      // Must be reset before the two updates, which only AND into it; because AND is
      // order-independent, swapping the two calls gives the same divider result.
      mNeedShowDivider = true;
      updateLikeView(bean);
      updateTagViews(bean);
      if (mNeedShowDivider) {
        mTagDivider.setVisibility(View.VISIBLE);
      } else {
        mTagDivider.setVisibility(View.GONE);
      }
    }

    private void updateLikeView(MergeAccountBean bean) {
      List<WowoUserBean> likeList = bean.likeList;
      if (BaseTypeUtils.isListEmpty(likeList)) {
        updateLikeViews(false);
        // An empty like list hides both the count and the avatars and rules out the divider.
        mNeedShowDivider &= false;
      } else {
        int index = 0;
        int avatarsCount = mLikeAvatars.size();
        // index counts every liker whose base exists and whose head photo is non-empty, including
        // likers past the five slots; likers without these are skipped and not counted. Example:
        // eight such likers fill all five avatars, and the count text reports 8.
        for (int i = 0, len = likeList.size(); i < len; i++) {
          WowoUserBean ub = likeList.get(i);
          if (ub.base != null) {
            String photo = ub.base.getHeadPhoto();
            if (!TextUtils.isEmpty(photo)) {
              if (index < avatarsCount) {
                ImageView avatar = mLikeAvatars.get(index);
                avatar.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(itemView.getContext(), avatar, WowoKit.getHeadPhoto(photo));
              }
              index++;
            }
          }
        }
        // Hides the slots that a previously bound bean may have left visible.
        if (index < avatarsCount) {
          for (int i = index; i < avatarsCount; i++) {
            mLikeAvatars.get(i).setVisibility(View.GONE);
          }
        }

        // A non-empty list where no liker has a usable photo is treated like an empty one.
        if (index > 0) {
          updateLikeViews(true);
          mLikeCount.setText(index + "人赞过该用户");
          mNeedShowDivider &= true;
        } else {
          updateLikeViews(false);
          mNeedShowDivider &= false;
        }
      }
    }

    private void updateLikeViews(boolean show) {
      if (show) {
        mLikeCount.setVisibility(View.VISIBLE);
        mLikeAvatarContainer.setVisibility(View.VISIBLE);
      } else {
        mLikeCount.setVisibility(View.GONE);
        mLikeAvatarContainer.setVisibility(View.GONE);
      }
    }

    private void updateTagViews(MergeAccountBean bean) {
      List<TagBean> tags = bean.tags;
      if (BaseTypeUtils.isListEmpty(tags)) {
        // With no tags, every tag row hides and the divider is turned off.
        for (View view : mTagLayouts) {
          view.setVisibility(View.GONE);
          mNeedShowDivider &= false;
        }
      } else {
        int index = 0;
        int tagCount = mTagLayouts.size();
        // A tag counts once its writer's base info exists, even if the head photo is empty.
        // Example: with seven such tags, the first five fill slots 0 to 4 and index ends at 7.
        for (int i = 0, size = tags.size(); i < size; i++) {
          TagBean tag = tags.get(i);
          if (tag != null) {
            WowoUserBean info = tag.getWriteUserInfo();
            if (info != null) {
              UserBaseBean base = info.base;
              if (base != null) {
                if (index < tagCount) {
                  mTagLayouts.get(index).setVisibility(View.VISIBLE);
                  ImageView avatar = mTagAvatars.get(index);
                  ImageLoadUtils.loadImage(itemView.getContext(), avatar, WowoKit.getHeadPhoto(base.getHeadPhoto()));
                  TextView desc = mTagDescs.get(index);
                  desc.setText(tag.getContent());
                }
                index++;
              }
            }
          }
        }
        // Hides the tag rows left over from a previously bound bean.
        if (index < tagCount) {
          for (int i = index; i < tagCount; i++) {
            mTagLayouts.get(i).setVisibility(View.GONE);
          }
        }
        // The divider survives only if at least one tag was counted and the like section kept the
        // flag true.
        mNeedShowDivider = (index > 0) & mNeedShowDivider;
      }
    }
  }

  public interface OnItemSelectListener {
    void onItemSelect(int position, boolean isSelected);
  }
}
