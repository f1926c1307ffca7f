/*
 * Renders a list of DBAssist entries in a RecyclerView, choosing one of four row layouts from each
 * entry's type field: a plain tip, an album row with two face thumbnails, and two rows that show
 * another user's avatar with friend state. Each holder's setData fills its views and wires clicks
 * to the single OnItemClickListener given to setItemClickListener, and clicks do nothing until one
 * is set. Binding writes derived fields back onto the entry (formatted time, avatar, friend flag,
 * image path) the first time they are missing, so later binds of the same entry skip those
 * lookups.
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

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.im.db.DbUserInfoUtil;
import com.talvetra.framework.task.ClusterClientTask;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.DateUtil;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.basedataobjectbox.assist.DBAssist;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import unnamed.ClusterNode;
import unnamed.FaceNode;

import java.util.Date;
import java.util.List;

public class LocalAssistAdapter extends BaseRecyclerAdapter<DBAssist> {

    /**
     * Row kinds; getItemViewType reads them straight from DBAssist.type, so these values must
     * match what the stored entries carry.
     */
    public static final int TYPE_TIPS = 0, TYPE_ALBUM = 1, TYPE_JOIN = 2, TYPE_GPHOTO = 3;

    /**
     * View type for a position with no entry; it, like any type other than 0 to 3, ends in the
     * empty holder made by onCreateViewHolder.
     */
    private static final int TYPE_NOAMAL = 4;

    private Context context;
    /**
     * Receives every row click; it may stay null, and each click handler checks for that before
     * calling it.
     */
    private OnItemClickListener listener;

    public LocalAssistAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // mDatas.get is reached only when getElementFromList finds an entry at this position;
        // otherwise the row gets TYPE_NOAMAL.
        return BaseTypeUtils.getElementFromList(mDatas, position) != null ? mDatas.get(position).type : TYPE_NOAMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TIPS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_assist_tip, parent, false);
            holder = new LocalTipsItemHolder(view);
        } else if (viewType == TYPE_ALBUM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_assist_album, parent, false);
            holder = new LocalAlbumItemHolder(view);
        } else if (viewType == TYPE_JOIN) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_assist_join, parent, false);
            holder = new LocalJoinItemHolder(view);
        } else if (viewType == TYPE_GPHOTO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_assist_gphoto, parent, false);
            holder = new LocalGPhotoItemHolder(view);
        } else {
            View view = new View(context);
            holder = new RecyclerView.ViewHolder(view) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than view type; the bare fallback holder matches no
        // branch and is never bound.
        if (holder instanceof LocalTipsItemHolder) {
            ((LocalTipsItemHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position));
        } else if (holder instanceof LocalAlbumItemHolder) {
            ((LocalAlbumItemHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position));
        } else if (holder instanceof LocalJoinItemHolder) {
            ((LocalJoinItemHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position));
        } else if (holder instanceof LocalGPhotoItemHolder) {
            ((LocalGPhotoItemHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position));
        }
    }

    /**
     * Formats bean.time, read as epoch milliseconds, once and caches the text in bean.strTime, so
     * rebinding the same entry reuses it; an entry that already carries strTime is shown as is.
     */
    private void setTime(TextView time, DBAssist bean) {
        if (TextUtils.isEmpty(bean.strTime)) {
            Date date = new Date(bean.time);
            bean.strTime = DateUtil.getTimeLineString(date);
        }
        time.setText(bean.strTime);
    }

    /**
     * Looks up the local user record only while bean.avatar is empty, copying both the head photo
     * and the friend flag onto the entry; if no record exists nothing is cached and the lookup
     * repeats on the next bind.
     */
    private void setAvatar(ImageView avatar, DBAssist bean) {
        if (TextUtils.isEmpty(bean.avatar)) {
            DBUserInfo info = DbUserInfoUtil.getUserInfo(bean.wowoId);
            if (info != null) {
                bean.avatar = info.headPhoto;
                bean.isMyFriend = info.friend;
            }
        }
        // A new listener is set on each bind so the click reports this row's wowoId, not the id of
        // a row the recycled view showed earlier.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(bean.wowoId);
                }
            }
        });
        // The stored avatar goes through WowoKit.getHeadPhoto before loading, and this runs even
        // when no avatar could be found.
        ImageLoadUtils.loadImage(context, avatar, WowoKit.getHeadPhoto(bean.avatar));
    }

    /**
     * Plain text row; only the entry's tips text is shown.
     */
    private class LocalTipsItemHolder extends RecyclerView.ViewHolder {

        private TextView text;

        private LocalTipsItemHolder(View view) {
            super(view);
            text = UIUtils.findView(view, R.id.title);
        }

        private void setData(DBAssist bean) {
            if (bean != null) {
                text.setText(bean.tips);
            }
        }
    }

    /**
     * Album row: title, time and up to two face crops taken from the clusters listed in the
     * entry's imageIds.
     */
    private class LocalAlbumItemHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView more;
        private TextView time;
        private TextView title;
        private ImageView localImage1;
        private ImageView localImage2;

        private LocalAlbumItemHolder(View view) {
            super(view);
            this.view = view;
            more = UIUtils.findView(view, R.id.more);
            time = UIUtils.findView(view, R.id.time);
            title = UIUtils.findView(view, R.id.title);
            localImage1 = UIUtils.findView(view, R.id.image);
            localImage2 = UIUtils.findView(view, R.id.image_1);
        }

        private void setData(final DBAssist bean) {
            if (bean != null) {
                title.setText(bean.tips);
                setTime(time, bean);
                // Cleared first because holders are recycled: without this, an entry with no
                // imageIds would keep the click handler of the entry bound before it.
                view.setOnClickListener(null);
                if (!TextUtils.isEmpty(bean.imageIds)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onMoreClick(TYPE_ALBUM, bean);
                            }
                        }
                    });

                    // imageIds is a comma-separated list of cluster ids; only the first two are
                    // used, e.g. "7,12,30" shows clusters 7 and 12, and with a single id neither
                    // image is set on this bind.
                    final String[] imageIds = bean.imageIds.split(",");
                    if (imageIds.length > 1) {
                        // The faces are looked up on every bind, so each row shows the faces of
                        // its own clusters; a cluster with no representative face leaves its
                        // image empty.
                        FaceNode faceNode1 = representFace(imageIds[0]);
                        if (faceNode1 != null) {
                            final String path = faceNode1.getPath();
                            // getFaceRect holds left, top, right and bottom as floats; they are
                            // truncated to ints for the Rect, which goes to the loader together
                            // with the face's sample size and rotation degree.
                            Rect rectF = new Rect((int) faceNode1.getFaceRect()[0], (int) faceNode1.getFaceRect()[1], (int) faceNode1.getFaceRect()[2], (int) faceNode1.getFaceRect()[3]);
                            ImageLoadUtils.loadImage(context, localImage1, path, rectF, faceNode1.getInSampleSize(), faceNode1.getRotationDegree());
                            localImage1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        // The click previews the whole source image the face was
                                        // taken from, via the path captured at bind time.
                                        listener.onPreviewClick(path);
                                    }
                                }
                            });
                        } else {
                            // Clears the image so a recycled view does not keep showing the face
                            // of an earlier row.
                            localImage1.setImageDrawable(null);
                        }

                        FaceNode faceNode2 = representFace(imageIds[1]);
                        if (faceNode2 != null) {
                            final String path = faceNode2.getPath();
                            Rect rectF = new Rect((int) faceNode2.getFaceRect()[0], (int) faceNode2.getFaceRect()[1], (int) faceNode2.getFaceRect()[2], (int) faceNode2.getFaceRect()[3]);
                            ImageLoadUtils.loadImage(context, localImage2, path, rectF, faceNode2.getInSampleSize(), faceNode2.getRotationDegree());
                            localImage2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onPreviewClick(path);
                                    }
                                }
                            });
                        } else {
                            localImage2.setImageDrawable(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * The cluster's first representative face, which supplies its thumbnail; null when the
     * cluster is unknown or has no such face.
     */
    private static FaceNode representFace(String clusterId) {
        // stoi turns the string id into the int key the cluster store is queried by.
        ClusterNode clusterNode = ClusterClientTask.getInstance().queryClusterNodeById(BaseTypeUtils.stoi(clusterId));
        // The null and length checks guard the index 0 read below; the first representative face
        // id is then resolved to its FaceNode, which may itself be null.
        if (clusterNode != null && clusterNode.getRepresentFaces() != null && clusterNode.getRepresentFaces().length != 0) {
            return ClusterClientTask.getInstance().queryFaceNodeById(clusterNode.getRepresentFaces()[0]);
        }
        return null;
    }

    /**
     * Row for another user: avatar, title, time, and either add-friend controls or a my-friend
     * label.
     */
    private class LocalJoinItemHolder extends RecyclerView.ViewHolder {

        private ImageView more;
        private View addFriend;
        private TextView myfriend;
        private TextView time;
        private TextView title;
        private ImageView avatar;

        private LocalJoinItemHolder(View view) {
            super(view);
            more = UIUtils.findView(view, R.id.more);
            time = UIUtils.findView(view, R.id.time);
            title = UIUtils.findView(view, R.id.title);
            avatar = UIUtils.findView(view, R.id.avatar);
            addFriend = UIUtils.findView(view, R.id.add_friend);
            myfriend = UIUtils.findView(view, R.id.myfriend);
        }

        private void setData(final DBAssist bean) {
            if (bean != null) {
                title.setText(bean.tips);
                setTime(time, bean);
                // setAvatar runs before the friend check because it may fill bean.isMyFriend from
                // the user record; in the other order the first bind would read the unfilled flag.
                setAvatar(avatar, bean);
                // Both branches set all three views, so a recycled holder showing a friend row
                // never keeps the add-friend controls of an earlier non-friend row.
                if (bean.isMyFriend) {
                    more.setVisibility(View.GONE);
                    addFriend.setVisibility(View.GONE);
                    myfriend.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.VISIBLE);
                    addFriend.setVisibility(View.VISIBLE);
                    myfriend.setVisibility(View.GONE);
                }
                addFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddFriendClick(bean);
                        }
                    }
                });
                // The more button reports TYPE_JOIN so the shared onMoreClick handler can tell
                // which kind of row was tapped.
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(TYPE_JOIN, bean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same layout logic as the join row, plus one photo whose path is resolved from the entry's
     * image id.
     */
    private class LocalGPhotoItemHolder extends RecyclerView.ViewHolder {

        private ImageView localImage;
        private ImageView more;
        private TextView myfriend;
        private View addFriend;
        private TextView time;
        private TextView title;
        private ImageView avatar;

        private LocalGPhotoItemHolder(View view) {
            super(view);
            more = UIUtils.findView(view, R.id.more);
            time = UIUtils.findView(view, R.id.time);
            title = UIUtils.findView(view, R.id.title);
            avatar = UIUtils.findView(view, R.id.avatar);
            myfriend = UIUtils.findView(view, R.id.myfriend);
            localImage = UIUtils.findView(view, R.id.image);
            addFriend = UIUtils.findView(view, R.id.add_friend);
        }

        private void setData(final DBAssist bean) {
            title.setText(bean.tips);
            setTime(time, bean);
            // As in the join row, setAvatar must run first so isMyFriend is filled before the
            // visibility choice below.
            setAvatar(avatar, bean);
            if (bean.isMyFriend) {
                more.setVisibility(View.GONE);
                addFriend.setVisibility(View.GONE);
                myfriend.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.VISIBLE);
                addFriend.setVisibility(View.VISIBLE);
                myfriend.setVisibility(View.GONE);
            }
            addFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddFriendClick(bean);
                    }
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(TYPE_GPHOTO, bean);
                    }
                }
            });

            // Here imageIds is parsed whole as one image id; the path of the first face found in
            // that image is cached in bean.path, and if none is found the path stays empty and the
            // query repeats on the next bind.
            if (TextUtils.isEmpty(bean.path)) {
                List<FaceNode> list = ClusterClientTask.getInstance().queryFaceNodesByImgId(BaseTypeUtils.stoi(bean.imageIds));
                if (!BaseTypeUtils.isListEmpty(list)) {
                    bean.path = list.get(0).getPath();
                }
            }
            ImageLoadUtils.loadImage(context, localImage, bean.path);
            localImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path check keeps an entry whose image was never found from sending an
                    // empty path to onPreviewClick.
                    if (listener != null && !TextUtils.isEmpty(bean.path)) {
                        listener.onPreviewClick(bean.path);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for row clicks; onMoreClick receives the row's TYPE_ constant along with the
     * entry, so one handler serves album, join and photo rows.
     */
    public interface OnItemClickListener {

        void onMoreClick(int type, DBAssist bean);

        /**
         * Gets the wowoId of the user whose avatar was tapped in a join or photo row.
         */
        void onAvatarClick(String wowoId);

        void onAddFriendClick(DBAssist bean);

        void onPreviewClick(String path);
    }
}
