/*
 * Lays out face clusters in a RecyclerView as a tips header, an optional block of recommended
 * cells under its own title, a second title, the rest of the clusters and an optional load-more
 * footer. getItemCount adds these fixed rows to the data count, getItemViewType assigns a type to
 * each position, and onBindViewHolder subtracts the matching offset to find the ClusterBean. Both
 * rely on recommendSize and mHashLoadMore, so callers set these through setTopCount and
 * updateLoadingMore before the list asks for counts. Each cell shows a representative face crop,
 * the user's nickname and tag count. Its taps go to an OnItemClickListener as a profile request or
 * as a list of candidate users.
 */
package com.talvetra.wowo.recommend.Adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.ClusterBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.task.ClusterClientTask;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.log.Log4Android;
import unnamed.ClusterNode;
import unnamed.FaceNode;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumAdapter extends BaseRecyclerAdapter<ClusterBean> {
    private static final int TYPE_TIPS = 0;
    private static final int TYPE_RECOMMEND_CELL = 1;
    private static final int TYPE_RECOMMEND_TITLE = 2;
    private static final int TYPE_LOCAL_TITLE = 3;
    private static final int TYPE_LOAD_MORE = 4;


    /**
     * Cell side length: half of the screen width after 36dp is taken off, so two square cells fit
     * across each row.
     */
    private int width = (UIUtils.getScreenWidth() - UIUtils.dipToPx(36)) / 2;
    private OnItemClickListener listener;
    private Context context;
    /**
     * Number of recommended cells between the recommend title and the second title; 0 means
     * neither the recommend title nor its block is shown.
     */
    private int recommendSize;
    /**
     * Whether a load-more footer is counted as the last position.
     */
    private boolean mHashLoadMore = true;

    public LocalAlbumAdapter(Context context) {
        super();
        this.context = context;
    }
    @Override
    public void setData(List<ClusterBean> datas) {
        super.setData(datas);
        if(!BaseTypeUtils.isListEmpty(datas)){
            for(int i=0;i<datas.size();i++){
                ClusterBean bean = datas.get(i);
                if(bean != null && bean.currentUser != null){
                    bean.currentUser.selecte = true;
                }
            }
        }
    }

    @Override
    public void addAll(List<ClusterBean> datas) {
        super.addAll(datas);
        if(!BaseTypeUtils.isListEmpty(datas)){
            for(int i=0;i<datas.size();i++){
                ClusterBean bean = datas.get(i);
                if(bean != null && bean.currentUser != null){
                    bean.currentUser.selecte = true;
                }
            }
        }
    }

    public void setTopCount(int count) {
        this.recommendSize = count;
    }

    /**
     * Only stores the flag; getItemCount and getItemViewType read it the next time they are
     * called.
     */
    public void updateLoadingMore(boolean visiable) {
        mHashLoadMore = visiable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The position-1 checks come before the load-more check, so position 1 is always a title
        // whenever the data list is non-empty. With recommendSize 3, position 1 is the recommend
        // title and position 5 is the second title.
        if (position == 0) {
            return TYPE_TIPS;
        } else if (recommendSize == 0 && position == 1) {//无大家都在搜
            return TYPE_LOCAL_TITLE;
        } else if (recommendSize != 0 && position == 2 + recommendSize) {//本地相册
            return TYPE_LOCAL_TITLE;
        } else if (recommendSize != 0 && position == 1) {//大家都在搜
            return TYPE_RECOMMEND_TITLE;
        } else if (mHashLoadMore && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }

        return TYPE_RECOMMEND_CELL;
    }

    @Override
    public int getItemCount() {
        // An empty or missing list yields a count of 1, so only the tips row at position 0 is
        // shown.
        int size = BaseTypeUtils.getListSize(mDatas);
        if (size == 0) {
            return 1;
        }
        // Example with super reporting 10 items, recommendSize 3 and load-more on: 14 rows, namely
        // tips 0, title 1, cells 2 to 4, title 5, cells 6 to 12 and footer 13.
        if (mHashLoadMore) {
            //tips + 标题 + 加载更多
            return super.getItemCount() + (recommendSize == 0 ? 3 : 4);
        }
        return super.getItemCount() + (recommendSize == 0 ? 2 : 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both title types share one layout; they differ only in the text bound in
        // onBindViewHolder.
        if (viewType == TYPE_RECOMMEND_TITLE || viewType == TYPE_LOCAL_TITLE) {
            //相册标题
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_album_title, parent, false);
            viewHolder = new LocalAlbumTitleHolder(view);
        } else if (viewType == TYPE_TIPS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_album_tips, parent, false);
            viewHolder = new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(context).inflate(R.layout.public_layout_loading_more, parent, false);
            viewHolder = new RecyclerView.ViewHolder(view) {
            };
        } else {
            //相册item
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_album, parent, false);
            viewHolder = new LocalAlbumItemHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any position that is not a title, tips or footer is a cell. Cells before the second
        // title sit 2 rows past their data index, and cells after it sit 3 rows past. With
        // recommendSize 3, position 4 reads item 2 and position 6 reads item 3.
        if (holder instanceof LocalAlbumItemHolder) {
            int pos = 2;
            if (recommendSize != 0 && position > recommendSize + 1) {
                pos = 3;
            }

            ((LocalAlbumItemHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position - pos));
        } else if (holder.getItemViewType() == TYPE_LOCAL_TITLE) {
            ((LocalAlbumTitleHolder) holder).setData("全部结果");
        } else if (holder.getItemViewType() == TYPE_RECOMMEND_TITLE) {
            ((LocalAlbumTitleHolder) holder).setData("最新识别");
        } else if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            //底部加载更多
        }
    }

    /**
     * True only for cell positions, the ones that map to a ClusterBean.
     */
    public boolean isNormalType(int position) {
        return getItemViewType(position) == TYPE_RECOMMEND_CELL;
    }

    private class LocalAlbumTitleHolder extends RecyclerView.ViewHolder {

        private TextView title;

        private LocalAlbumTitleHolder(View itemView) {
            super(itemView);
            title = UIUtils.findView(itemView, R.id.title);
        }

        private void setData(String text) {
            title.setText(text);
        }
    }

    private class LocalAlbumItemHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nickname;
        private TextView tagCount;
        private ImageView showMore;

        private LocalAlbumItemHolder(final View itemView) {
            super(itemView);
            // Each cell is forced to a width-by-width square, whatever size the layout declares.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(width, width));
            imageView = UIUtils.findView(itemView, R.id.image);
            nickname = UIUtils.findView(itemView, R.id.nickname);
            tagCount = UIUtils.findView(itemView, R.id.tag_count);
            showMore = UIUtils.findView(itemView, R.id.show_more);
        }

        /**
         * Binds one cluster cell; the adapter's listener is looked up when a tap happens, so it
         * can be set after binding.
         */
        private void setData(final ClusterBean bean) {
            try {
                // A null bean clears the image click and returns before any image, text or button
                // is updated.
                if (bean == null) {
                    imageView.setOnClickListener(null);
                    return;
                }
                ClusterNode clusterNode = ClusterClientTask.getInstance().queryClusterNodeById(bean.clusterId);
                FaceNode faceNode = bean.faceNode;
                // When the bean has no cached face, the cluster's first representative face is
                // looked up and stored on the bean, so later binds of the same bean skip both
                // lookups.
                if (faceNode==null  && clusterNode != null && clusterNode.getRepresentFaces() != null &&clusterNode.getRepresentFaces().length != 0) {
                    faceNode = ClusterClientTask.getInstance().queryFaceNodeById(clusterNode.getRepresentFaces()[0]);
                    bean.faceNode = faceNode;
                }

                if (faceNode != null) {
                    String path = faceNode.getPath();
                    // The first four face-rectangle values, cast to int, become left, top, right
                    // and bottom of the crop passed to the image loader along with the sample size
                    // and rotation.
                    Rect rectF = new Rect((int) faceNode.getFaceRect()[0], (int) faceNode.getFaceRect()[1], (int) faceNode.getFaceRect()[2], (int) faceNode.getFaceRect()[3]);
                    ImageLoadUtils.loadImage(context, imageView, path, rectF, faceNode.getInSampleSize(), faceNode.getRotationDegree());
                } else {
                    // Clearing the drawable stops a recycled cell from showing the previous
                    // cluster's face.
                    imageView.setImageDrawable(null);
                }

                // When currentUser or its user is null, nickname and tagCount are left
                // empty.
                nickname.setText("");
                tagCount.setText("");
                if (bean.currentUser != null) {
                    if (bean.currentUser.user != null) {

                        if (bean.currentUser.user.base != null) {
                            nickname.setText(bean.currentUser.user.base.nickName);
                        } else {
                            nickname.setText("");
                        }

                        // The tag count line appears only for a non-zero count, after a fixed text
                        // prefix.
                        if (bean.currentUser.user.ext != null && bean.currentUser.user.ext.tagCount != 0) {
                            tagCount.setText("纸条" + bean.currentUser.user.ext.tagCount);
                        } else {
                            tagCount.setText("");
                        }
                    }

                }

                // A tap does nothing unless currentUser, its user and its base are all present.
                // User type 2 is ignored; otherwise a non-empty wowoId gives the string profile
                // callback, and an empty one gives the cluster-id callback with the bean.
                imageView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (listener != null) {
                            if (bean.currentUser != null && bean.currentUser.user != null && bean.currentUser.user.base != null) {
                                if (bean.currentUser.user.base.userType == 2) //不处理
                                    return;
                                if(!TextUtils.isEmpty(bean.currentUser.user.base.wowoId)){
                                    listener.profileClick(bean.currentUser.user.base.wowoId);
                                }else
                                    listener.profileClick(bean.clusterId, bean);
                            }

                        }
                    }
                });

                // The more button is shown only when the bean has backup candidates.
                if (!BaseTypeUtils.isListEmpty(bean.backUp)) { //有备选人
                    showMore.setVisibility(View.VISIBLE);
                } else {
                    showMore.setVisibility(View.GONE);
                }

                // The list handed to moreClick starts with the current user, followed by every
                // backup in order.
                showMore.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (listener != null) {
                            List<UserBean> list = new ArrayList<>();
                            list.add(bean.currentUser);
                            list.addAll(bean.backUp);
                            listener.moreClick(list);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception thrown while binding is logged here rather than passed to
                // RecyclerView.
                Log4Android.e("ERROR", e);
            }
        }
    }

    /**
     * Callbacks for cell taps: the candidate list for the more button, or a profile by cluster id
     * and bean or by wowo id.
     */
    public interface OnItemClickListener {
        void moreClick(List<UserBean> backUpUser);

        void profileClick(int clusterId, ClusterBean bean);

        void profileClick(String wowoid);
    }
}
