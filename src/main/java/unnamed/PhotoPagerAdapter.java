/*
 * Supplies pages for a ViewPager that previews a list of photos. instantiateItem inflates a page,
 * tags it with its position and fills it through bindItem. bindItem shows either a tiled
 * large-image view that loads from a file with a spinner, or a zoomable photo view loaded through
 * ImageLoader. refreshItem re-runs bindItem on an attached page, found by the same tag. Because
 * getItemPosition always answers POSITION_NONE, setPhotos followed by notifyDataSetChanged drops
 * and rebuilds every page.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.view.largeimageview.LargeImageView;
import com.talvetra.framework.view.largeimageview.listener.OnImageLoadListener;
import com.talvetra.framework.view.photoview.PhotoView;
import com.talvetra.framework.view.photoview.listener.OnPhotoTapListener;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.lanrerix.wowoalbum.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页面适配器
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private List<Photo> photos = new ArrayList<>();
    private LayoutInflater inflater;
    private OnPhotoTapListener tapListener;
    private View.OnClickListener clickListener;
    private int screenWidth;
    private int screenHeight;

    /**
     * The given list replaces the empty default and is later read by index. Screen size is read
     * once here and never updated afterwards.
     */
    public PhotoPagerAdapter(Context context, List<Photo> photos) {
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);
        this.screenWidth = DisplayUtils.getScreenWidth();
        this.screenHeight = DisplayUtils.getScreenHeight();
    }

    @Override public int getCount() {
        return photos.size();
    }

    /**
     * instantiateItem returns the page view itself as its key object, so an identity check is
     * enough.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        final View view = inflater.inflate(R.layout.list_item_image_preview, container, false);
        // This tag text must match the one built in refreshItem, e.g. "pagerItem 3" for position
        // 3, or refreshItem will not find the page.
        view.setTag("pagerItem " + position);
        bindItem(position, view);
        container.addView(view);
        return view;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        View pagerItemView = (View) object;
        container.removeView(pagerItemView);
    }

    public void refreshItem(ViewPager viewPager, int position) {
        View pagerItemView = viewPager.findViewWithTag("pagerItem " + position);
        // A page the pager has not instantiated, or has already destroyed, is not found here; it
        // gets bound when it is next instantiated.
        if (pagerItemView != null) {
            bindItem(position, pagerItemView);
        }
    }

    private void bindItem(int position, View pagerItemView) {
        final PhotoView imageView = pagerItemView.findViewById(R.id.imageview);
        final LargeImageView largeImageView = pagerItemView.findViewById(R.id.largeImageView);
        final View progressBar = pagerItemView.findViewById(R.id.loading_view);
        // A new spinner drawable is made on each bind and is started only for large photos. Both
        // load outcomes stop it and hide the bar.
        final CircularProgressDrawable2 drawable2 = new CircularProgressDrawable2(Color.WHITE, DisplayUtils.dipToPx(2.0f));
        progressBar.setBackgroundDrawable(drawable2);

        Photo photo = photos.get(position);
        String path;
        if (DigestUtils.isNotEmpty(photo.editPath)) {
            path = photo.editPath;
        } else {
            path = photo.path;
        }
        // Large photos are read as a local file by LargeImageView; other photos go through
        // ImageLoader. Only one of the two views stays visible.
        if (photo.isLarge) {
            largeImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            drawable2.start();
            largeImageView.setImage(new File(path), 1f, 2.0f);
            largeImageView.setOnImageLoadListener(new OnImageLoadListener() {
                @Override public void onSizeReady(int width, int height) {
                }

                @Override public void onLoadFinished() {
                    progressBar.setVisibility(View.GONE);
                    drawable2.stop();
                }

                @Override public void onLoadFailed(Exception e) {
                    progressBar.setVisibility(View.GONE);
                    drawable2.stop();
                }
            });
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithWidth(imageView.getContext(), imageView, path, R.color.wowo_color_ffd9d9d9);
            largeImageView.setVisibility(View.GONE);
        }
        // The click listener is copied at bind time, so setOnItemClickListener affects only pages
        // bound afterwards. The tap listener, by contrast, is read from the field on each tap.
        largeImageView.setOnClickListener(clickListener);
        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (tapListener != null) {
                    tapListener.onPhotoTap(view, x, y);
                }
            }
        });
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager discard and recreate every page on notifyDataSetChanged, since page
        // views are not matched back to positions.
        return POSITION_NONE;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.tapListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
