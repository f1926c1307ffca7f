/*
 * Supplies ViewPager with one zoomable image page per path and loads each through ImageLoader.
 * Paths starting with /storage/emulated load as given; other entries are first passed through
 * WowoUtils.toMediumImage.
 */
package com.lanrerix.wowoalbum.browser;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.view.photoview.PhotoView;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.wowoalbum.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

  private List<String> imagePaths = new ArrayList<>();
  private LayoutInflater inflater;
  private Context context;
  private int fromType = 0;
  private static final String storagePrefix = "/storage/emulated";


  public ImagePagerAdapter(Context context, @NonNull List<String> imagePaths,int fromType) {
    this.imagePaths = imagePaths;
    this.context = context;
    this.fromType = fromType;
    inflater = LayoutInflater.from(context);
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    View itemView = inflater.inflate(R.layout.item_image_browser, container, false);
    PhotoView imageView = (PhotoView) itemView.findViewById(R.id.imageview);
    itemView.setTag("pagerItem " + position);
    // Local files load directly; anything else is converted to an image URL first
    String avatar = ValueUtils.getItem(imagePaths,position);
    // An empty entry still adds its page, but no image is loaded into it.
    if(!TextUtils.isEmpty(avatar)){
      if(!avatar.startsWith(storagePrefix)){
        avatar = imagePaths.get(position);
        avatar = WowoUtils.toMediumImage(avatar);
      }
      ImageLoader.loadUrl(itemView.getContext(),imageView,avatar);
    }
    container.addView(itemView);
    return itemView;
  }

  @Override public int getCount() {
    return imagePaths.size();
  }

  /**
   * Each page object is the item view itself, so destroyItem removes it directly and
   * isViewFromObject compares by identity.
   */
  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  /**
   * POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged.
   */
  @Override public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
