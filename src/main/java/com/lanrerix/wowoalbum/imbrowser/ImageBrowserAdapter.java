/*
 * Builds one pager page per chat image message, showing the image in a zoomable PhotoView. For
 * received originals not yet opened in full, the page also shows a bar offering to load the
 * original. The page picks its source from the message: the local path for own messages, otherwise
 * the server image id turned into a medium or large variant. A tap on the bar fetches the large
 * bitmap and swaps it in, then saves the message with a read-full status so rebuilt pages load the
 * large version directly. The list passed in is kept as the same reference, not copied.
 */
package com.lanrerix.wowoalbum.imbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.view.photoview.PhotoView;
import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowoalbum.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapLoadCallback;
import unnamed.ToastUtil;

public class ImageBrowserAdapter extends PagerAdapter {
    /**
     * Paths that start with this are treated as files on the device and are passed to the loader
     * without resizing.
     */
    private static final String STORAGE_PREFIX = "/storage/emulated";
    private Context context;
    private LayoutInflater inflater;
    private int mode;
    private List<IMTwoManChat> photos = new ArrayList<>();

    public ImageBrowserAdapter(Context context, @NonNull List<IMTwoManChat> list, int mode) {
        this.photos = list;
        this.context = context;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching, so the pager can add it below; the same view is
        // returned as the page key, which isViewFromObject compares by identity.
        final View view = inflater.inflate(R.layout.item_im_image_browser, container, false);
        final PhotoView imageView = (PhotoView) view.findViewById(R.id.imageview);
        final RelativeLayout fullImageLayout = view.findViewById(R.id.full_image_layout);
        final TextView seeFullImageView = view.findViewById(R.id.see_full_image);
        final ProgressBar loadingView = view.findViewById(R.id.loading_view);
        view.setTag("pagerItem " + position);
        final IMTwoManChat item = ValueUtils.getItem(photos, position);
        if (item == null) {
            return view;
        }
        // The label appends the message's formatted file size.
        seeFullImageView.setText("查看原图" + FileUtil.formatFileSizeOrEmpty(item.fileSize));
        // The load bar shows only for an image message received from the other side, stored as an
        // original, whose full version has not been read yet; every other case hides it.
        if (!item.isMessageOwner && item.messageType == IMDataBaseConfig.MESSAGE.MESSAGE_TYPE_IMAGE
                && item.imageType == IMDataBaseConfig.IMAGE.TYPE_ORIGIN && item.messageStatus != IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_READ_FULL_IMAGE) {
            fullImageLayout.setVisibility(View.VISIBLE);
        } else {
            fullImageLayout.setVisibility(View.GONE);
        }
        String url;
        // Own messages use localPath; received messages use imageId, switched to its large variant
        // once the full image has been read.
        if (item.isMessageOwner) {
            url = item.localPath;
        } else {
            url = item.imageId;
            if (item.messageStatus == IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_READ_FULL_IMAGE) {
                url = WowoUtils.toLargeImage(item.imageId);
            }
        }
        // With an empty url no image request is made, and only the click handling is bound.
        if (!TextUtils.isEmpty(url)) {
            // paths outside local storage are loaded as remote images; a fetched original stays large
            if (!url.startsWith(STORAGE_PREFIX)
                    && (item.isMessageOwner || item.messageStatus != IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_READ_FULL_IMAGE)) {
                // For example, a received unread image has its imageId turned into a medium URL,
                // while an own photo at /storage/emulated/0/... is loaded as stored.
                url = WowoUtils.toMediumImage(url);
            }
            ImageLoader.loadUrlWithWidth(view.getContext(), imageView,
                    url, R.color.wowo_color_ffd9d9d9);
        }

        bindOriginImageClick(loadingView, fullImageLayout, seeFullImageView, view,
                imageView, item);
        container.addView(view);
        return view;
    }

    private void bindOriginImageClick(final ProgressBar loadingView,
                                      final RelativeLayout fullImageLayout,
                                      final TextView seeFullImageView,
                                      final View view,
                                      final PhotoView imageView,
                                      final IMTwoManChat item) {
        seeFullImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadingView.setVisibility(View.VISIBLE);
                // Always fetches the large variant of imageId, whatever url the page first
                // displayed.
                ImageLoader.fetchBitmap(WowoUtils.toLargeImage(item.imageId), new BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap resource) {
                        imageView.setImageBitmap(resource);
                        loadingView.setVisibility(View.GONE);
                        fullImageLayout.setVisibility(View.GONE);
                        // Persisting the new status makes instantiateItem choose the large url and
                        // hide the bar the next time this page is built.
                        item.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_READ_FULL_IMAGE;
                        WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class)
                                .put(item);
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        // On failure the bar is shown again, so the user can tap it once more.
                        ToastUtil.show("查看原图失败");
                        loadingView.setVisibility(View.GONE);
                        fullImageLayout.setVisibility(View.VISIBLE);
                    }
                });

            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop every existing page and call instantiateItem
     * again.
     */
    @Override
    public int getItemPosition(Object object) {
        //refresh all items
        return POSITION_NONE;
    }

}
