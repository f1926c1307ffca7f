/*
 * Shows a matched person as a header row followed by a square grid of their face photos, three per
 * row. The header at position 0 shows the cluster's avatar, nickname and signature. Photos fill
 * the remaining positions, shifted down by one. setClusterData supplies the list and the cluster
 * together. Taps on a photo report its path, image id and face id, and taps on the avatar report
 * the cluster, both through ClusterActionListener.
 */
package com.talvetra.wowo.recommend.match;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.ClusterBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseListAdapter;
import unnamed.ClusterNode;
import unnamed.FaceManager;
import unnamed.FaceNode;

/**
 * 配对照片列表，首项为人物头部
 */

public class MatchAdapter extends BaseListAdapter<FaceNode> {
    private Context context;
    private ClusterActionListener listener;
    /**
     * The 8dp taken from the screen width equals the horizontal offsets that the three-column
     * spacing in MatchPersonFragment adds across one row: 2dp at each of four inner edges. For
     * example, on a 1080px screen with 8dp = 24px, each cell is (1080 - 24) / 3 = 352px.
     */
    private int itemSize = (int)((DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(8.0F)) * 1.0f / 3);

    private int headerViewType = 0;
    private int itemViewType = 1;
    private ClusterBean cluster;

    public MatchAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ClusterActionListener listener) {
        this.listener = listener;
    }

    /**
     * The cluster is stored before the list, so the header and the photos always describe the same
     * person.
     */
    public void setClusterData(List<FaceNode> list, ClusterBean cluster) {
        this.cluster = cluster;
        super.setItems(list);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and every later position is a photo.
        if (position == 0) {
            return headerViewType;
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        // An empty or missing list yields no rows at all, not even the header. Otherwise the count
        // is one more than the list: 5 faces give 6 rows.
        if (ValueUtils.isEmpty(items)) {
            return 0;
        }
        return items.size() + 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.item_local_herder, parent, false);
            return new HeaderViewHolder(headerView);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_local_match, parent, false);
        return new MatchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Photos read items[position - 1] because the header takes position 0. For example,
        // position 1 binds the first face.
        if (holder instanceof MatchViewHolder) {
            ((MatchViewHolder) holder).bind(ValueUtils.getItem(items, position - 1));

        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindHeader(cluster);
        }
    }

    /**
     * Returns true for every position except 0, so it can tell photo cells apart from the header.
     */
    public boolean isMatchItem(int position) {
        return getItemViewType(position) == itemViewType;
    }

    public interface ClusterActionListener {
        /**
         * Receives the tapped face's photo path, image id and face id.
         */
        void onClick(String path, String imgId, int faceId);
        void onClusterClick(ClusterBean cluster);
    }


    private class MatchViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView cover;

        private MatchViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cover = (ImageView)DisplayUtils.findViewById(itemView, R.id.image);
        }


        /**
         * Forces square cells of itemSize, as RecentPhotoAdapter does. A null item leaves the cell
         * without a click handler.
         */
        private void bind(final FaceNode item) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            itemView.setLayoutParams(params);

            if (item == null) {
                ImageLoader.loadUrl(AppUtils.getAppContext(), cover, "");
                return;
            }

            ImageLoader.loadUrl(AppUtils.getAppContext(), cover, item.getPath());
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if(listener != null){
                        listener.onClick(item.getPath(), item.getImgId(), item.getFaceId());
                    }
                }
            });
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nickname, signature;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView)DisplayUtils.findViewById(itemView, R.id.avatar);
            nickname = (TextView)DisplayUtils.findViewById(itemView, R.id.nickname);
            signature = (TextView)DisplayUtils.findViewById(itemView, R.id.signature);
        }

        /**
         * A null cluster leaves the header views as they were.
         */
        private void bindHeader(final ClusterBean cluster) {
            if (cluster == null) {
                return;
            }

            // When any link from currentUser down to user.base is missing, the nickname falls back
            // to the cluster's own nickname and the signature is left untouched.
            if (cluster.currentUser == null || cluster.currentUser.user == null
                    || cluster.currentUser.user.base == null) {
                nickname.setText(cluster.nickname);

            } else {
                final WowoUserBean user = cluster.currentUser.user;
                if (cluster.currentUser.user.ext != null) {
                    // The account nickname is shown only when isReg is 1; any other value shows a
                    // fixed label instead.
                    nickname.setText(cluster.currentUser.user.ext.isReg == 1 ? user.base.nickName :"未注册");
                } else {
                    nickname.setText(user.base.nickName);
                }
                signature.setText(user.base.signature);
            }

            ClusterNode clusterNode = FaceManager.getInstance().getClusterNode(cluster.clusterId);
            FaceNode faceNode = cluster.faceNode;
            // If the cluster has no face yet, the first of its cluster node's representative faces
            // is used. Writing it back to cluster.faceNode lets later binds skip this lookup.
            if (faceNode == null && clusterNode != null && clusterNode.getRepresentFaces() != null
                    && clusterNode.getRepresentFaces().length != 0) {
                // choose one to display
                faceNode = FaceManager.getInstance().getFaceNode(clusterNode.getRepresentFaces()[0]);
                cluster.faceNode = faceNode;
            }

            if (faceNode != null) {
                String path = faceNode.getPath();
                // The face rect array is read as left, top, right, bottom, with each float
                // truncated to int.
                Rect rect = new Rect((int)faceNode.getFaceRect()[0], (int)faceNode.getFaceRect()[1],
                        (int)faceNode.getFaceRect()[2], (int)faceNode.getFaceRect()[3]);
                // Only the face region of the photo is loaded into the avatar. The stored sample
                // size and rotation are applied, so the crop lines up with how the face was
                // detected.
                ImageLoader.loadRegion(context, avatar, path, rect, faceNode.getInSampleSize(), faceNode.getRotationDegree());
            }

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The click is reported to the analytics agent before the listener runs.
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onClusterClick(cluster);
                    }
                }
            });
        }
    }

}
