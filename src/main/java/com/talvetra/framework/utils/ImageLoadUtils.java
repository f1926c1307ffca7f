/*
 * Wraps Glide to load images into ImageViews or into callbacks, with two small LRU caches of weak
 * references in front of it. Resource images are keyed by resource id plus view hash code, and gif
 * drawables by URL; on a hit the cached drawable is set straight on the view, and on a miss Glide
 * loads it and the request listener fills the cache. The view-bound methods return early when
 * WowoKit's application context or the view is null, and they pass that application context to
 * Glide instead of their own Context argument. The loadImage overloads funnel into the
 * seven-argument version, where -1 means no placeholder and no animation. loadBitmapSync decodes
 * on the calling thread and shares the drawable cache under its own key format.
 */
package com.talvetra.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.utils.image.OnImageLoadListener;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.image.GlideCornerTransform;
import com.talvetra.wwutil.image.GlideCutTransform;
import com.talvetra.wwutil.image.GlideRoundTransform;
import com.talvetra.wwutil.log.Log4Android;

import java.lang.ref.WeakReference;

/**
 * glide的二次封装
 */
public class ImageLoadUtils {
	private static final String TAG = "WowoImageload";

	private static final String PHOTO_SUBFIX = ".gif";
	
	/**
	 * Both caches hold at most 20 entries each, counted per entry. Because values are weak
	 * references, an entry can outlive its drawable, so every read checks get() for null before
	 * use.
	 */
	private static LruCache<String,WeakReference<Drawable>> mLocalDrawableCache = new LruCache<String,WeakReference<Drawable>>(20);
	private static LruCache<String,WeakReference<GifDrawable>> mGifCache = new LruCache<String,WeakReference<GifDrawable>>(20);

	/**
	 * 加载资源图片，按资源id和控件缓存
	 * @param context 不再使用
	 * @param imageView
	 * @param resId
	 */
	public static void loadDrawableImage(final Context context, final ImageView imageView, final int resId) {
		final Context appContext = WowoKit.getContext();

		if (appContext == null || imageView == null) {
			return;
		}
		// The id and the hash code are joined with no separator, so resId 2131230720 on a view
		// with hash 12345 gives the key "213123072012345".
		final String key = resId + "" + imageView.hashCode();
		// Glide is used when the id is not positive, the key is absent, or the weak referent has
		// been cleared; only a live cached drawable reaches the else branch.
		if (resId <= 0 || !(BaseTypeUtils.isLruContainsKey(mLocalDrawableCache, key)) || mLocalDrawableCache.get(key).get() == null) {
			DrawableTypeRequest drawableTypeRequest = Glide.with(appContext)
					.load(resId);
			drawableTypeRequest.listener(new RequestListener<Object, Object>() {

				@Override
				public boolean onException(Exception e, Object model, Target<Object> target, boolean isFirstResource) {
					Log4Android.e(TAG,"-------loadImageException---" + resId + "---error"
							+ (e == null ? "" : e.toString()));
					// Returning false lets Glide go on with its own failure handling for the
					// target.
					return false;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, Target<Object> target, boolean isFromMemoryCache, boolean isFirstResource) {
					if (resource instanceof Drawable) {
						// A drawable is stored only for a key not yet present, so the first result
						// for a view and resource pair is the one kept.
						if (mLocalDrawableCache != null && !BaseTypeUtils.isLruContainsKey(mLocalDrawableCache, key)) {
							mLocalDrawableCache.put(key, new WeakReference<Drawable>((Drawable) resource));
							Log4Android.e(TAG,"-------put cache success---" + resId);
						}
					}
					// Returning false leaves Glide to set the resource on the ImageView itself;
					// the listener only observes it.
					return false;
				}
			});
			drawableTypeRequest.into(imageView);
		} else {
			imageView.setImageDrawable(mLocalDrawableCache.get(key).get());
			Log4Android.e(TAG, "Hit Cache!");
		}
	}

	public interface ImageLoadListener {

		void onSuccess(Bitmap bitmap);

		void onFailure();
	}

	/**
	 * 图片加载
	 * 
	 * @param context
	 * @param imageView
	 * @param url
	 */
	public static void loadImage(Context context, ImageView imageView, String url) {
		loadImage(context, imageView, url, -1, -1,null,null);
	}

	public static void loadImage(Context context, ImageView imageView, String url, ImageLoadListener listener) {
		loadImage(context, imageView, url, -1, -1,listener,null);
	}
	
	public static void loadImage(Context context, ImageView imageView, String url,CustomConfig customConfig) {
		loadImage(context, imageView, url, -1, -1,null,customConfig);
	}
	
	public static void loadImage(Context context, ImageView imageView, String url,CustomConfig customConfig,int loadingRes) {
		loadImage(context, imageView, url, loadingRes, -1,null,customConfig);
	}

	public static void loadImage(Context context, ImageView imageView, String url, int placeHolder) {
		loadImage(context, imageView, url, placeHolder, -1,null,null);
	}

	public static void loadImage(Context context, ImageView imageView, String url, int placeHolder, int anim) {
		loadImage(context, imageView, url, placeHolder, anim,null,null);
	}

	public static void loadImage(Context context, ImageView imageView, String url, ImageLoadListener listener,CustomConfig customConfig) {
		loadImage(context, imageView, url, -1, -1,listener,customConfig);
	}

	/**
	 * 图片加载
	 * 
	 * @param imageView
	 * @param url
	 * @param placeHolder
	 *            loading bitmap resource
	 * @param anim
	 *            when image loaded success, show animation
	 */
	public static void loadImage(Context context, ImageView imageView, String url, int placeHolder, int anim,ImageLoadListener listener,int type) {
		loadImage(context, imageView, url, placeHolder, anim,listener,null);
	}
	
	public static void loadImage(Context context, ImageView imageView, String url, int placeHolder, int anim,final ImageLoadListener listener,CustomConfig customConfig) {
		Context appContext = WowoKit.getContext();
		if (appContext == null || imageView == null) {
			return;
		}
		// gif cache
		if (!TextUtils.isEmpty(url)&&url.endsWith(PHOTO_SUBFIX)&&(BaseTypeUtils.isLruContainsKey(mGifCache,url) && mGifCache.get(url).get() != null)) {
			imageView.setImageDrawable(mGifCache.get(url).get());
		}else{
			// A non-null config replaces both the placeholder and the animation arguments, even
			// with its -1 defaults. For example, a config from the two-argument constructor turns
			// loadingRes 5 into -1, so no placeholder is set.
			if (customConfig != null) {
				placeHolder = customConfig.placeHolder;
			}
			if (customConfig != null) {
				anim = customConfig.anim;
			}
			DrawableTypeRequest drawableTypeRequest = Glide.with(appContext).load(url);
			// Only positive resource ids are applied, so the -1 or 0 passed by the shorter
			// overloads mean none.
			if (placeHolder > 0) {
				drawableTypeRequest.placeholder(placeHolder);
			}
			if (anim > 0) {
				drawableTypeRequest.animate(anim);
			}else {
				// Without a positive animation id, Glide's default cross-fade is switched off.
				drawableTypeRequest.dontAnimate();
			}
			// The style picks the transform: ROUND or CORNER with cornerRadius. A null config or a
			// null style leaves the image untransformed.
			if (customConfig != null && customConfig.style == BitmapStyle.ROUND) {
				drawableTypeRequest.transform(new GlideRoundTransform(appContext));
			}else if (customConfig != null && customConfig.style == BitmapStyle.CORNER) {
				drawableTypeRequest.transform(new GlideCornerTransform(appContext, customConfig.cornerRadius));
			}
			drawableTypeRequest.listener(new RequestListener<Object, Object>() {
				
				@Override
				public boolean onException(Exception e, Object model, Target<Object> target, boolean isFirstResource) {
					if (listener != null) {
						listener.onFailure();
					}
					Log4Android.e(TAG,"-------loadImageException---" + url+ "---error"
							+ (e == null ? "" : e.toString()));
					return false;
				}
				
				@Override
				public boolean onResourceReady(Object resource, Object model, Target<Object> target, boolean isFromMemoryCache, boolean isFirstResource) {
					if (listener != null) {
						// onSuccess fires only for a GlideBitmapDrawable result, so a gif or any
						// other drawable type gives the listener no success call.
						if (resource instanceof GlideBitmapDrawable) {
							listener.onSuccess(((GlideBitmapDrawable)resource).getBitmap());
						}
					}
					Log4Android.e(TAG,"-------loadImageonSuccess---" + url);
					if (resource instanceof GifDrawable){
						if (mGifCache != null) {
							// Any URL whose result is a GifDrawable is stored, but the lookup
							// above reads the cache only for URLs ending in ".gif".
							mGifCache.put(url, new WeakReference<>((GifDrawable)resource));
						}
					}
					return false;
				}
			});
			drawableTypeRequest.into(imageView);
		}
	}
	
	public static void loadImage(Context context, ImageView imageView, final String url, final Rect rect, final int sampleSize, final int degress) {
		Context appContext = WowoKit.getContext();
		if (appContext == null || imageView == null) {
			return;
		}
		DrawableTypeRequest drawableTypeRequest = Glide.with(appContext).load(url);
		// The crop transform receives the rotation negated, so degress 90 is passed as -90.
		drawableTypeRequest.transform(new GlideCutTransform(appContext,rect,url,sampleSize,-degress));
		drawableTypeRequest.listener(new RequestListener<Object, Object>() {
			@Override
			public boolean onException(Exception e, Object model, Target<Object> target, boolean isFirstResource) {
				// Any load exception, whatever its cause, calls gcIfNeeded.
				if (e != null) {
					// Only a non-null exception is logged and triggers gcIfNeeded; a null
					// exception goes straight to return false.
					Log4Android.e(TAG, url+"-------"+e.toString());
					WowoKit.getApp().gcIfNeeded();
				}
				return false;
			}
			
			@Override
			public boolean onResourceReady(Object resource, Object model, Target<Object> target, boolean isFromMemoryCache, boolean isFirstResource) {
				return false;
			}
		});
		drawableTypeRequest.into(imageView);
	}

	public static void loadImage(String url, OnImageLoadListener listener) {
		// A width and height of 0 mean no size override, because override is applied only when
		// both are positive.
		loadImage(url, 0, 0, listener);
	}

	public static void loadImage(String url, int width, int height, OnImageLoadListener listener) {
		Context context = WowoKit.getContext();
		if (context == null) {
			if (listener != null) {
				listener.onLoadFailed(new NullPointerException("context is null"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if (listener != null) {
				listener.onLoadFailed(new NullPointerException("url is null"));
			}
			return;
		}
		// An empty URL or missing context is reported as a NullPointerException passed to
		// onLoadFailed, not thrown.
		DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(url);
		BitmapTypeRequest<String> bitmapTypeRequest = drawableTypeRequest.asBitmap();
		if (width > 0 && height > 0) {
			bitmapTypeRequest.override(width, height);
		}
		bitmapTypeRequest.into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				if (listener != null) {
					listener.onLoadFinish(resource);
				}
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				if (listener != null) {
					listener.onLoadFailed(e);
				}
			}
			
			// A cleared load is reported to the listener as a failure, so callers see onLoadFailed
			// rather than silence.
			@Override
			public void onLoadCleared(Drawable placeholder) {
				if (listener != null) {
					listener.onLoadFailed(new NullPointerException("on load cleared"));
				}
			}
		});
	}

	public static Drawable loadBitmapSync(Context context, String url, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// Width and height are part of the key, so "photo.jpg&100&200" and "photo.jpg&50&50" are
		// cached separately.
		String key = url + "&" + width + "&" + height;
		Drawable drawable = null;
		if (BaseTypeUtils.isLruContainsKey(mLocalDrawableCache, key)) {
			if ((drawable = mLocalDrawableCache.get(key).get()) != null) {
				return drawable;
			}
		}
		// The decode runs on the calling thread. A null bitmap returns null and caches nothing.
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(url, width, height);
		if (bitmap == null) {
			return null;
		}
		drawable = new BitmapDrawable(context.getResources(), bitmap);
		if (mLocalDrawableCache != null) {
			mLocalDrawableCache.put(key, new WeakReference<Drawable>(drawable));
		}
		return drawable;
	}
	
	/**
	 * Chooses the transform in the seven-argument loadImage: ROUND uses the round transform,
	 * CORNER the corner transform with cornerRadius.
	 */
	public enum BitmapStyle{
		ROUND,
		CORNER;
	}
	
	/**
	 * Settings that override loadImage arguments. placeHolder and anim default to -1, meaning
	 * none, and stay mutable after construction.
	 */
	public static class CustomConfig{
		public final BitmapStyle style;
		public final int cornerRadius;
		public int placeHolder = -1;
		public int anim = -1;
		
		public CustomConfig(BitmapStyle style, int cornerRadius) {
			this(style,cornerRadius,-1,-1);
		}
		
		public CustomConfig(BitmapStyle style, int cornerRadius,int placeHolder,int anim) {
			this.style = style;
			this.cornerRadius = cornerRadius;
			this.anim = anim;
			this.placeHolder = placeHolder;
		}
	}
}
