/*
 * Builds a RecyclerView grid of face clusters with optional leading rows: a shared recommendation
 * view, a strip of recent photos and a title, followed by one cell per ClusterBean. getItemCount,
 * getItemViewType and onBindViewHolder must agree on how many leading rows exist. That number
 * depends on headerMode and on whether the cluster list and the photo list are empty.
 * onBindViewHolder subtracts it from the position to find the cluster index. Photos are supplied
 * separately through setPhotos and are read by the last-week row both at bind time and at tap
 * time. Taps go to an optional ClusterListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.ClusterBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wowo.recommend.LocalRecommendView;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.List;

public class ClusterAdapter extends BaseListAdapter<ClusterBean> {
    private static final int TYPE_RECOMMEND = 0;
    private static final int TYPE_ALBUM = 1;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_LAST_WEEK = 3;

    private Context context;
    /**
     * Side of a cluster cell in pixels: half of the screen width minus 40 dp. On a 1080 px screen
     * where 40 dp is 120 px, (1080 − 120) / 2 = 480. Cells are then 480 px wide and 480 px plus 10
     * dp tall.
     */
    private int itemSize;
    private PresenterHost presenter;
    private ClusterListener listener;
    /**
     * Created in onCreateViewHolder the first time a recommend row is needed. Later recommend
     * holders are handed this same instance instead of a new one.
     */
    private LocalRecommendView recommendView;
    private List<ImageItem> photos;
    /**
     * When true, the list is just a title row followed by the clusters. The recommend and
     * last-week rows are left out whatever items and photos hold.
     */
    private boolean headerMode;

    public ClusterAdapter(PresenterHost presenter, Context context) {
        itemSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(40)) / 2;
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void setItems(List<ClusterBean> items) {
        super.setItems(items);
    }


    /**
     * Replaces the photo list and redraws every row. Whether photos is empty changes the row
     * count, where the title sits and the offset used to map positions to clusters.
     */
    public void setPhotos(boolean isHeaderMode, List<ImageItem> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setListener(ClusterListener listener) {
        this.listener = listener;
    }

    public interface ClusterListener {
        void onClusterClick(int position, ClusterBean cluster);

        void onPhotoClick(String path);

        void onMoreClick(List<ImageItem> photos);

        void onImageClick(String path);
    }

    /**
     * Does not notify the adapter, so the new layout appears only after the next data change or
     * refresh.
     */
    public void setHeaderMode(boolean headerMode) {
        this.headerMode = headerMode;
    }

    // Layout: recommend view (if clusters), last week photos (if any), title, then clusters
    @Override
    public int getItemViewType(int position) {
        // In header mode, position 0 is the title and every later position is a cluster cell.
        if (headerMode) {
            if (position == 0) {
                return TYPE_TITLE;
            }
            return TYPE_ALBUM;
        }
        // With 4 clusters and some photos, position 0 is the recommend row, 1 is last week, 2 is
        // the title and 3 to 6 are clusters. With 4 clusters and no photos, 0 is the recommend
        // row, 1 is the title and 2 to 5 are clusters. With photos but no clusters, only position
        // 0 exists, as the last-week row.
        if (position == 0 && !ValueUtils.isEmpty(items)) {
            return TYPE_RECOMMEND;
        }

        if (position == 0 && ValueUtils.isEmpty(items) && !ValueUtils.isEmpty(photos)) {
            return TYPE_LAST_WEEK;
        }

        if (position == 1 && !ValueUtils.isEmpty(items) && !ValueUtils.isEmpty(photos)) {
            return TYPE_LAST_WEEK;
        }

        if ((position == 2 && !ValueUtils.isEmpty(items) && !ValueUtils.isEmpty(photos)) ||
                (position == 1 && !ValueUtils.isEmpty(items) && ValueUtils.isEmpty(photos))) {
            return TYPE_TITLE;
        }
        return TYPE_ALBUM;
    }

    @Override
    public int getItemCount() {
        // Header mode adds one title row to the clusters. Otherwise the extra rows are: none when
        // both lists are empty; only the last-week row, with no title, for photos without
        // clusters; recommend plus title for clusters without photos; and recommend, last week and
        // title when both exist.
        if (headerMode) {
            return super.getItemCount() + 1;
        }

        if ((ValueUtils.isEmpty(items) && ValueUtils.isEmpty(photos))) {
            return 0;
        }

        if (ValueUtils.isEmpty(items) && !ValueUtils.isEmpty(photos)) {
            return 1;
        }

        if (!ValueUtils.isEmpty(items) && ValueUtils.isEmpty(photos)) {
            return super.getItemCount() + 2;
        }

        return super.getItemCount() + 3;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_RECOMMEND) {
            // Built for the first recommend holder and reused afterwards. Its own title is turned
            // off.
            if (recommendView == null) {
                recommendView = new LocalRecommendView(context, presenter);
                recommendView.setShowTitle(false);
            }
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(recommendView) {
            };
            return holder;
        }

        if (viewType == TYPE_LAST_WEEK) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_last_week_item, parent, false);
            return new LastWeekHolder(view);
        }

        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_album_title, parent, false);
            return new TitleHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_album, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumHolder) {
            // Number of rows placed before the first cluster
            int leadingRows = 3;
            // These counts must match getItemCount: one title row in header mode, recommend plus
            // title when there are no photos, otherwise three rows. For example, with photos
            // present, position 5 binds cluster 5 − 3 = 2.
            if (headerMode) {
                leadingRows = 1;
            } else if (ValueUtils.isEmpty(photos)) {
                leadingRows = 2;
            }
            ((AlbumHolder) holder).bindCluster(ValueUtils.getItem(items, position - leadingRows));
        } else if (holder.getItemViewType() == TYPE_TITLE) {
            ((TitleHolder) holder).setTitle("人物");
        } else if (holder.getItemViewType() == TYPE_LAST_WEEK) {
            ((LastWeekHolder) holder).bindWeekPhotos();
        }
    }

    /**
     * Produces the capped count text for the last-week overlay: 42 photos give "42", and 150 give
     * "99+".
     */
    private String formatCount(List<ImageItem> photos) {
        int count = ValueUtils.size(photos);
        if (count > 99) {
            return "99+";
        }
        return String.valueOf(count);
    }

    /**
     * True only for cluster cells. Title, recommend and last-week rows return false.
     */
    public boolean isAlbumItem(int position) {
        return getItemViewType(position) == TYPE_ALBUM;
    }

    private class LastWeekHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView imageSize;
        private RelativeLayout imageLayout;
        private View maskView;

        public LastWeekHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            maskView = DisplayUtils.findViewById(itemView, R.id.mask_view);
            image1 = DisplayUtils.findViewById(itemView, R.id.image_1);
            image2 = DisplayUtils.findViewById(itemView, R.id.image_2);
            image3 = DisplayUtils.findViewById(itemView, R.id.image_3);
            imageLayout = DisplayUtils.findViewById(itemView, R.id.image_layout);
            imageSize = DisplayUtils.findViewById(itemView, R.id.image_size);
        }

        public void bindWeekPhotos() {
            // hasPhotos is true when photos has entries; the row is then sized and shown.
            boolean hasPhotos = !ValueUtils.isEmpty(photos);
            // With no photos, zero width and height plus GONE collapse the row completely. With
            // photos, on a 1080 px screen where 10 dp is 30 px, the row is 1080 − 90 = 990 px wide
            // and (1080 − 150) / 3 + 180 = 490 px tall.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.width = hasPhotos ? DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(30) : 0;
            layoutParams.height = hasPhotos ? (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(50)) / 3 + DisplayUtils.dipToPxTruncated(60) : 0;
            rootView.setLayoutParams(layoutParams);
            if (!hasPhotos) {
                rootView.setVisibility(View.GONE);
                return;
            }
            rootView.setVisibility(View.VISIBLE);

            // Each thumbnail is a square one third of the screen width minus 50 dp, which is 310
            // px in the same example. image2 also gets a 10 dp left gap.
            LinearLayout.LayoutParams imageParam1 = (LinearLayout.LayoutParams) image1.getLayoutParams();
            imageParam1.width = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(50)) / 3;
            imageParam1.height = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(50)) / 3;
            image1.setLayoutParams(imageParam1);
            LinearLayout.LayoutParams imageParam2 = (LinearLayout.LayoutParams) image2.getLayoutParams();
            imageParam2.width = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(50)) / 3;
            imageParam2.height = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(50)) / 3;
            imageParam2.leftMargin = DisplayUtils.dipToPxTruncated(10);
            image2.setLayoutParams(imageParam2);

            // imageLayout is given image2's params object, so it takes the same square size and 10
            // dp left margin.
            imageLayout.setLayoutParams(imageParam2);


            // A slot is shown only when a photo exists at its index, so one or two photos leave
            // the later slots GONE.
            if (ValueUtils.getItem(photos, 0) != null) {
                image1.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(AppUtils.getAppContext(), image1, photos.get(0).path);
            } else {
                image1.setVisibility(View.GONE);
            }
            if (ValueUtils.getItem(photos, 1) != null) {
                image2.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(AppUtils.getAppContext(), image2, photos.get(1).path);
            } else {
                image2.setVisibility(View.GONE);
            }
            if (ValueUtils.getItem(photos, 2) != null) {
                image3.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(AppUtils.getAppContext(), image3, photos.get(2).path);
            } else {
                image3.setVisibility(View.GONE);
            }

            // The mask and the count appear only when there are more than three photos. The count
            // is the full list size, so 8 photos show "8".
            if (ValueUtils.size(photos) > 3) {
                maskView.setVisibility(View.VISIBLE);
                imageSize.setVisibility(View.VISIBLE);
                imageSize.setText(formatCount(photos));
            } else {
                maskView.setVisibility(View.GONE);
                imageSize.setVisibility(View.GONE);
            }

            // Tap handlers read the photos field when tapped, not when bound. They use the list
            // from the latest setPhotos call and check the index again before reading it.
            image1.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (listener != null && ValueUtils.getItem(photos, 0) != null) {
                        listener.onImageClick(photos.get(0).path);
                    }
                }
            });

            image2.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (listener != null && ValueUtils.getItem(photos, 1) != null) {
                        listener.onImageClick(photos.get(1).path);
                    }
                }
            });

            image3.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // With exactly three photos, tapping the third slot opens that photo. With
                    // more than three, it opens the full list instead, as the mask does.
                    if (listener != null && ValueUtils.size(photos) == 3) {
                        listener.onImageClick(photos.get(2).path);
                    } else if (listener != null && ValueUtils.size(photos) > 3) {
                        listener.onMoreClick(photos);
                    }
                }
            });

            maskView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onMoreClick(photos);
                    }
                }
            });

        }
    }

    private class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private TitleHolder(View itemView) {
            super(itemView);
            titleView = DisplayUtils.findViewById(itemView, R.id.title);
        }

        private void setTitle(String title) {
            titleView.setText(title);
        }
    }

    private class AlbumHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nicknameView;

        private AlbumHolder(View itemView) {
            super(itemView);
            // Every cluster cell gets the fixed size computed from itemSize, whatever the inflated
            // layout declares.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize + DisplayUtils.dipToPxTruncated(10)));
            imageView = DisplayUtils.findViewById(itemView, R.id.image);
            nicknameView = DisplayUtils.findViewById(itemView, R.id.nickname);
        }

        /**
         * A null cluster clears the image and removes the click handler, so a recycled cell shows
         * nothing stale. Without a usable face rectangle the image is cleared, but the nickname
         * and the click handler are still bound.
         */
        private void bindCluster(final ClusterBean cluster) {
            try {
                if (cluster == null) {
                    imageView.setOnClickListener(null);
                    ImageLoader.loadUrl(context, imageView, "");
                    return;
                }

                final FaceNode faceNode = cluster.faceNode;
                if (faceNode == null || faceNode.getFaceRect() == null) {
                    ImageLoader.loadUrl(context, imageView, "");
                } else {
                    String path = faceNode.getPath();
                    float[] r = faceNode.getFaceRect();
                    // The face rectangle array is read as left, top, right and bottom. Each float
                    // is truncated to int, so 10.9 becomes 10.
                    Rect rect = new Rect((int) r[0], (int) r[1], (int) r[2], (int) r[3]);
                    ImageLoader.loadRegion(context, imageView, path, rect, faceNode.getInSampleSize(), faceNode.getRotationDegree());
                }

                nicknameView.setText(cluster.nickname);

                imageView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (listener == null) {
                            return;
                        }
                        // The first argument passed is the cluster's clusterId, not the adapter
                        // position.
                        listener.onClusterClick(cluster.clusterId, cluster);
                    }
                });

            } catch (Exception e) {
                // Any exception while binding is logged and swallowed. The cell may stay partly
                // bound, but the list keeps running.
                LogUtil.logThrowableWithTag("LocalAlbumAdapter", e);
            }
        }
    }
}
