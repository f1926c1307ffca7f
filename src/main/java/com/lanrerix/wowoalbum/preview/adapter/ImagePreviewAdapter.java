/*
 * Supplies the pages of a ViewPager that previews a list of photos, one inflated page per list
 * entry. Each page holds two image views, and updateView shows the LargeImageView with a spinner
 * for entries flagged isLong and the PhotoView otherwise, loading from tempPath when it is set and
 * from path when it is not. Pages are tagged with their position so that notifyItemChanged can
 * find a live page and rebind it in place. Taps go to the listeners given through the two setters.
 */
package com.lanrerix.wowoalbum.preview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.view.drawable.IndeterminateDrawable;
import com.talvetra.framework.view.largeimageview.listener.OnImageLoadListener;
import com.talvetra.framework.view.largeimageview.LargeImageView;
import com.talvetra.framework.view.photoview.PhotoView;
import com.talvetra.framework.view.photoview.PhotoViewAttacher;
import com.talvetra.wwutil.StringUtils;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.wowoalbum.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, which getCount and
     * updateView then read directly.
     */
    private List<Photo> mediaList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private int imageWidth;
    private int imageHeight;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private android.view.View.OnClickListener longImageListener;

    public ImagePreviewAdapter(Context mContext, List<Photo> paths) {
        this.mediaList = paths;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Screen size is read once, at construction, and is only exposed through the getters;
        // binding does not use it.
        imageWidth = UIUtils.getScreenWidth();
        imageHeight = UIUtils.getScreenHeight();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mLayoutInflater.inflate(R.layout.list_item_image_preview, container, false);
        // notifyItemChanged searches for this exact tag, so the two strings must stay in step; for
        // example, page 3 is tagged "pagerItem 3".
        view.setTag("pagerItem " + position);
        updateView(position, view);
        container.addView(view);
        return view;
    }

    private void updateView(final int position, View view) {
        final PhotoView photoView = view.findViewById(R.id.imageview);
        final LargeImageView largeImageView = view.findViewById(R.id.largeImageView);
        final View loadingView = view.findViewById(R.id.loading_view);
        // A new drawable is made on every bind, so rebinding a page replaces its spinner instead
        // of reusing the old one.
        final IndeterminateDrawable progressDrawable = new IndeterminateDrawable(Color.WHITE, UIUtils.getPixels(2));
        loadingView.setBackgroundDrawable(progressDrawable);
        final Photo currentPhoto = mediaList.get(position);
        String path;
        // An edited copy in tempPath takes precedence over the original path.
        if (StringUtils.notEmpty(currentPhoto.tempPath)) {
            path = currentPhoto.tempPath;
        } else {
            path = currentPhoto.path;
        }
        if (currentPhoto.isLong) {
            largeImageView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            progressDrawable.startProgress();
            largeImageView.setImage(new File(path), 1, 2);
            // Both the finished and the failed callbacks hide the loading view and stop the
            // animation, so the spinner does not keep running after a failed load.
            largeImageView.setOnImageLoadListener(new OnImageLoadListener() {
                @Override
                public void onLoadFinished() {
                    loadingView.setVisibility(View.GONE);
                    progressDrawable.stopProgress();
                }

                @Override
                public void onSizeReady(int width, int height) {
                    // DO NOTHING
                }

                @Override
                public void onLoadFailed(Exception e) {
                    loadingView.setVisibility(View.GONE);
                    progressDrawable.stopProgress();
                }
            });
            // The other view is hidden in each branch because a rebound page may have shown the
            // other kind of image before.
            photoView.setVisibility(View.GONE);
        } else {
            photoView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(photoView.getContext(), photoView, path, new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.CORNER, 0, R.color.wowo_color_ffd9d9d9, -1));
            largeImageView.setVisibility(View.GONE);
        }
        // The field is read at bind time, so a listener set later only reaches pages that are
        // built or rebound afterwards.
        largeImageView.setOnClickListener(longImageListener);
        // This wrapper reads the field at tap time, so a listener set after binding still takes
        // effect, and a null listener makes taps a no-op.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (photoTapListener != null) {
                    photoTapListener.onPhotoTap(view, x, y);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object returned by instantiateItem is the view itself, so identity is the
        // match.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This undoes the addView in instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
        // keeping any.
        return POSITION_NONE;
    }

    /**
     * Only a page still attached to the pager is found; a page that was destroyed gets bound fresh
     * when it is instantiated again, and a missing page is silently skipped.
     */
    public void notifyItemChanged(ViewPager viewPager, int position) {
        View view = viewPager.findViewWithTag("pagerItem "+position);
        if (view != null) {
            updateView(position, view);
        }
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener photoTapListener) {
        this.photoTapListener = photoTapListener;
    }

    public void setLongImageViewListener(android.view.View.OnClickListener longImageListener) {
        this.longImageListener = longImageListener;
    }
}
