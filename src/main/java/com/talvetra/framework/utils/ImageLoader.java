/*
 * Loads images into ImageViews or into Bitmap callbacks through Glide-style request builders from
 * ImageRequests (load, size, transform, listener, into), and decodes local files with size limits
 * and EXIF rotation. loadImage does the work for URL loads. The loadUrl* wrappers only fill its
 * width, height, callback and options, with -1 and null meaning "unset". Two static LRU caches of
 * 20 weak references let repeat loads skip the request while the referenced drawable is still
 * alive: gifCache is keyed by GIF URL, and drawableCache by resource id plus view hash, or by
 * path, width and height. The view loaders use the application context from WowoUtils, not the
 * Context they are passed.
 */
package com.talvetra.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvetra.framework.WowoUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.image.CornerType;
import com.talvetra.wwutil.image.CutFaceTransform;
import com.talvetra.wwutil.image.CutSquareTransform;
import com.talvetra.wwutil.image.RoundTransform;
import com.talvetra.wwutil.image.RoundedCornerTransform;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.BitmapLoadCallback;
import unnamed.BitmapRequest;
import unnamed.DrawableRequest;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import unnamed.ImageRequests;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import unnamed.LogUtil;
import com.bumptech.glide.request.animation.GlideAnimation;

public class ImageLoader
{
	/**
	 * Read once when the class loads. URLs starting with this prefix are treated as local files.
	 */
	private static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final String GIF_SUFFIX = ".gif";

	/**
	 * Values are weak references, so an entry can outlive its drawable. Readers must check get()
	 * for null before using it.
	 */
	private static LruCache<String, WeakReference<GifDrawable>> gifCache = new LruCache<>(20);

	private static LruCache<String, WeakReference<Drawable>> drawableCache = new LruCache<>(20);

	private static final String TAG = "WowoImageload";

	/**
	 * Shape and corner radius for loadImage. When options are passed, their width and height
	 * replace the explicit size arguments.
	 */
	public static class ImageOptions
	{
		public final CornerType	shape;
		public final int		radius;

		public int				width, height;

		/**
		 * Note the parameter order: height comes before width.
		 */
		public ImageOptions(CornerType shape, int radius, int height, int width)
		{
			this.shape = shape;
			this.radius = radius;
			this.width = width;
			this.height = height;
		}
		
		public ImageOptions(CornerType shape, int radius) {
			// Uses -1 for both sizes. loadImage copies these over its size arguments, so
			// loadUrlWithWidthAndOptions with size 200 ends up with no maximum width.
			this(shape, radius, -1, -1);
		}
	}

	public interface LoadCallback
	{
		void onLoadFailed();

		/**
		 * 交给业务方进行处理，返回true表示消耗了此回调，否则如果要设置图片的话，自己调用
		 * {@link ImageView#setImageBitmap(Bitmap)}
		 */
		boolean onBitmapReady(Bitmap bitmap);
	}

	/**
	 * The ctx argument is ignored. If the application context or the view is missing, the method
	 * returns without loading.
	 */
	public static void loadResource(Context ctx, ImageView iv, final int resId)
	{
		Context context = WowoUtils.getAppContext();
		if (context == null || iv == null)
			return;

		// The key is the decimal resId followed by the view's hash code, so the cached drawable is
		// specific to this view. For example, id 12 and hash 345 give "12345".
		final String key = resId + "" + iv.hashCode();
		if (resId > 0) {
			if (ValueUtils.containsKey(drawableCache, key)) {
				if (drawableCache.get(key).get() != null) {
					iv.setImageDrawable(drawableCache.get(key).get());
					LogUtil.logErrorWithTag(TAG, "Hit Cache!");
					return;
				}
			}
		}

		DrawableRequest<Integer> requestBuilder = ImageRequests.with(context).load(resId);
		requestBuilder.listener(new RequestListener()
		{
			@Override
			public boolean onException(Exception e, Object model, Target target, boolean isFirstResource)
			{
				String exception = "";
				if(e != null) {
					exception = e.toString();
				}
				LogUtil.logErrorWithTag(TAG, "-------loadImageException---" + resId + "---error" + exception);
				return false;
			}

			@Override
			public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource)
			{
				// An entry is stored only when the key is absent. Returning false lets Glide set
				// the drawable on the view as usual.
				if (resource instanceof Drawable && drawableCache != null && !ValueUtils.containsKey(drawableCache, key)) {
					drawableCache.put(key, new WeakReference<>((Drawable) resource));
					LogUtil.logErrorWithTag(TAG, "-------put cache success---" + resId);
				}
				return false;
			}
		});
		requestBuilder.into(iv);
	}

	public static void loadUrl(Context context, ImageView iv, final String url)
	{
		loadImage(context, iv, url, -1, -1, null, null);
	}

	public static void loadUrlWithCallback(Context context, ImageView iv, final String url, LoadCallback holder)
	{
		loadImage(context, iv, url, -1, -1, holder, null);
	}

	public static void loadUrlWithOptions(Context context, ImageView iv, final String url, ImageOptions options)
	{
		loadImage(context, iv, url, -1, -1, null, options);
	}

	public static void loadUrlWithWidthAndOptions(Context context, ImageView iv, final String url, ImageOptions options,
			int size)
	{
		loadImage(context, iv, url, size, -1, null, options);
	}

	public static void loadUrlWithWidth(Context context, ImageView iv, final String url, int size)
	{
		loadImage(context, iv, url, size, -1, null, null);
	}

	public static void loadUrlWithSize(Context context, final ImageView iv, String url, int width, int height)
	{
		loadImage(context, iv, url, width, height, null, null);
	}

	public static void loadUrlWithCallbackAndOptions(Context context, final ImageView iv, final String url,
			LoadCallback callback, ImageOptions options)
	{
		loadImage(context, iv, url, -1, -1, callback, options);
	}

	public static void loadUrlWithSizeAndCallback(Context context, final ImageView iv, final String url, int width,
			                                          int height, final LoadCallback callback, int spo)
	{
		loadImage(context, iv, url, width, height, callback, null);
	}

	/**
	 * @param width
	 *            最大的宽度
	 * @param height
	 *            最大的高度
	 * @param callback
	 *            可以为空
	 * @param options
	 *            显示样式，如果为空表示不处理样式
	 */
	public static void loadImage(Context ctx, final ImageView iv, final String url, int width, int height,
			                             final LoadCallback callback, ImageOptions options)
	{
		Context context = WowoUtils.getAppContext();
		if (context == null
				||
				iv == null
				)
			return;
		// The cache is consulted only for URLs ending in ".gif" whose weakly held drawable is
		// still alive. A hit sets the drawable directly and skips the request.
		if (!TextUtils.isEmpty(url) && url.endsWith(GIF_SUFFIX) && ValueUtils.containsKey(gifCache, url)) {
			if (gifCache.get(url).get() != null) {
				iv.setImageDrawable(gifCache.get(url).get());
				return;
			}
		}

		if (options != null)
		{
			width = options.width;
			height = options.height;
		}

		DrawableRequest<?> requestBuilder;
		// Paths under external storage are loaded as files with disk caching turned off. Anything
		// else is passed to the builder as a URL string.
		if (!TextUtils.isEmpty(url) && url.startsWith(EXTERNAL_DIR))
		{
			requestBuilder = ImageRequests.with(context).load(new File(url));
			requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
		}
		else
		{
			requestBuilder = ImageRequests.with(context).load(url);
		}

		if (width > 0)
			requestBuilder.maxWidth(width);
		// When no positive height is given, fitCenter is applied instead, even if a maximum width
		// was set.
		if (height > 0)
		{
			requestBuilder.maxHeight(height);
		}
		else
		{
			requestBuilder.fitCenter();
		}

		// ROUND ignores radius. Any other non-null shape uses RoundedCornerTransform with the
		// options' radius.
		if (options != null && options.shape == CornerType.ROUND)
		{
			requestBuilder.transform(new RoundTransform(context));
		}
		else
		{
			if (options != null)
			{
				requestBuilder.transform(new RoundedCornerTransform(context, options.radius, options.shape));
			}
		}

		requestBuilder.listener(new RequestListener() {

			@Override
			public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
				if (callback != null)
				{
					callback.onLoadFailed();
				}
				String exception = "";
				if(e != null) {
					exception = e.toString();
				}
				LogUtil.logErrorWithTag(TAG, "-------loadImageException---" + url + "---error" + exception);
				// Returning false keeps Glide's default failure handling, such as an error
				// placeholder, after the callback has run.
				return false;
			}

			@Override
			public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
				// When a callback exists and the result is a plain bitmap drawable, the callback's
				// return value decides the outcome. True means the view is not set. This path also
				// skips the success log and the GIF caching below.
				if (callback != null && resource instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable)
				{
					return callback.onBitmapReady(((com.bumptech.glide.load.resource
							.bitmap.GlideBitmapDrawable) resource).getBitmap()); // 消耗掉
				}
				LogUtil.logErrorWithTag(TAG, "-------loadImageonSuccess---" + url);
				if (resource instanceof GifDrawable && gifCache != null) {
					gifCache.put(url, new WeakReference<>((GifDrawable) resource));
				}
				return false;
			}
		});
		requestBuilder.into(iv);
	}

	public static void loadRegion(Context ctx, ImageView iv, final String path, Rect roundRect, int angle, int
			orientation) {
		Context context = WowoUtils.getAppContext();
		if (context == null || iv == null || TextUtils.isEmpty(path))
			return;
		DrawableRequest<?> requestBuilder = ImageRequests.with(context).load(new File(path));
		// The orientation is negated before it reaches the crop transform. Disk caching is turned
		// off for these region crops.
		requestBuilder.transform(new CutSquareTransform(context, roundRect, path, angle, -orientation));
		requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
		requestBuilder.listener(new RequestListener() {

			@Override
			public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
				if (e != null) {
					LogUtil.logErrorWithTag(TAG, path + "-------" + e.toString());
					// Only a load failure with an exception asks the application to run garbage
					// collection if needed.
					WowoUtils.getWowoApplication().gcIfNeeded();
				}
				return false;
			}

			@Override
			public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
				return false;
			}
		});
		requestBuilder.into(iv);
	}

	public static void loadRegionSimple(Context ctx, ImageView iv, final String path, Rect roundRect, int angle, int
			orientation) {
		Context context = WowoUtils.getAppContext();
		if (context == null || iv == null || TextUtils.isEmpty(path))
			return;
		DrawableRequest<?> requestBuilder = ImageRequests.with(context).load(new File(path));
		// Same as loadRegion but uses CutFaceTransform, and it keeps the builder's default disk
		// caching.
		requestBuilder.transform(new CutFaceTransform(context, roundRect, path, angle, -orientation));
		requestBuilder.listener(new RequestListener() {

			@Override
			public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
				if (e != null) {
					LogUtil.logErrorWithTag(TAG, path + "-------" + e.toString());
					WowoUtils.getWowoApplication().gcIfNeeded();
				}
				return false;
			}

			@Override
			public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
				return false;
			}
		});
		requestBuilder.into(iv);
	}

	public static void loadBitmap(String path, Rect roundRect, int angle, int
			orientation, final BitmapLoadCallback mBitmapLoadCallback) {
		// Bad input is reported through the callback with a NullPointerException rather than
		// thrown. Unlike fetchBitmapSized, there is no null check on the context.
		if (TextUtils.isEmpty(path) || roundRect == null) {
			if(mBitmapLoadCallback != null) {
				mBitmapLoadCallback.onLoadFailed(new NullPointerException("url is null"));
			}
			return;
		}
		final Context context = WowoUtils.getAppContext();
		BitmapRequest<String> requestBuilder = ImageRequests.with(context).load(path).asBitmap();
		requestBuilder.transform(new CutSquareTransform(context, roundRect, path, angle, -orientation));
		requestBuilder.into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				if(mBitmapLoadCallback != null) {
					mBitmapLoadCallback.onBitmapLoaded(resource);
				}
			}

			@Override
			public void onLoadFailed(Exception e, Drawable d) {
				if(mBitmapLoadCallback != null) {
					mBitmapLoadCallback.onLoadFailed(e);
				}
			}

			@Override
			public void onLoadCleared(Drawable d) {
				// A cleared load is reported as a failure, so callers see exactly one of loaded or
				// failed for each outcome of this target.
				if(mBitmapLoadCallback != null) {
					mBitmapLoadCallback.onLoadFailed(new NullPointerException("on load cleared"));
				}
			}
		});
	}

	public static void fetchBitmap(String url, final BitmapLoadCallback callback)
	{
		// Passing 0 for both sizes means no resize is applied.
		fetchBitmapSized(url, 0, 0, callback);
	}

	public static void fetchBitmapSized(String url, int width, int height, final BitmapLoadCallback callback)
	{
		Context context = WowoUtils.getAppContext();
		if (context == null) {
			if(callback != null) {
				callback.onLoadFailed(new NullPointerException("context is null"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if(callback != null) {
				callback.onLoadFailed(new NullPointerException("url is null"));
			}
			return;
		}
		BitmapRequest<String> requestBuilder = ImageRequests.with(context).load(url).asBitmap();
		// Resizes only when both sizes are positive. A single positive size is ignored.
		if (width > 0 && height > 0) {
			requestBuilder.resize(width, height);
		}
		requestBuilder.into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				if(callback != null) {
					callback.onBitmapLoaded(resource);
				}
			}

			@Override
			public void onLoadFailed(Exception e, Drawable d) {
				if(callback != null) {
					callback.onLoadFailed(e);
				}
			}

			@Override
			public void onLoadCleared(Drawable d) {
				if(callback != null) {
					callback.onLoadFailed(new NullPointerException("on load cleared"));
				}
			}
		});
	}

	public static Drawable getDrawable(Context context, String path, int width, int height) {
		if(TextUtils.isEmpty(path)) {
			return null;
		}
		// The key joins path, width and height, for example "/a.jpg&100&200", so the same file
		// decoded at another size is cached separately.
		String key = path + "&" + width + "&" + height;
		if (ValueUtils.containsKey(drawableCache, key)) {
			Drawable drawable = drawableCache.get(key).get();
			if (drawable != null) {
				return drawable;
			}
		}

		// Decoding uses BitmapUtils here, not this class's own decodeSampledBitmap, and the result
		// is cached without a null check.
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, width, height);
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		if (drawableCache != null) {
			drawableCache.put(key, new WeakReference<>(drawable));
		}
		return drawable;
	}

	/**
	 * 根据给定的最大限制宽高来加载bitmap，同时生成缩放后的bitmap
	 */
	public static Bitmap decodeSampledBitmap(File file, int maxWidth, int maxHeight)
	{
		Bitmap bm = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// 只解码边，不解码内容
		opt.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels. For an
		// unreadable file both are -1, so the loop below does not run and the full decode returns
		// null.
		BitmapFactory.decodeFile(file.getAbsolutePath(), opt);

		// 起始缩放比例
		int scale = 1;
		// Finds the smallest integer divisor that fits both sides. For example, 4000×3000 into
		// 1080×1080 stops at 4, giving 1000×750.
		while (opt.outWidth / scale > maxWidth || opt.outHeight / scale > maxHeight)
			scale++;

		// 进行了第一次缩放
		if (scale > 1)
		{
			// Steps back one, so the sampled decode is at least as large as the bounds and the
			// exact fit comes from the scaling below. In the 4000×3000 case the sample size is 3.
			scale--;
			opt = new BitmapFactory.Options();
			opt.inSampleSize = scale; // 设置缩放比例

			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt.inPurgeable = true;
			Bitmap sampled = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
			if (sampled == null)
			{
				return null;
			}
			// 再次缩放，保持宽高比放入最大宽高之内
			double tmpWidth = sampled.getWidth();
			double tmpHeight = sampled.getHeight();
			double targetWidth = maxWidth;
			double targetHeight = maxHeight;
			// Fits the sampled size inside the bounds while keeping its aspect ratio, using the
			// size actually decoded. For example, a 2000×1500 decode gives 2000/1080 ≈ 1.85 and
			// 1500/1080 ≈ 1.39; since 1.85 is not less than 1.39, height becomes 1080/2000×1500 =
			// 810, for a result of 1080×810.
			if (tmpWidth / targetWidth < tmpHeight / targetHeight)
			{
				targetWidth = targetHeight / tmpHeight * tmpWidth;
			}
			else
			{
				targetHeight = targetWidth / tmpWidth * tmpHeight;
			}

			bm = Bitmap.createScaledBitmap(sampled, Math.round((float) targetWidth), Math.round((float) targetHeight), true);

			sampled.recycle();
			System.gc();
		}
		else
		{
			// 没有缩放，直接加载图片数据
			bm = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return rotateByExif(bm, file);
	}

	/**
	 * 经过程序判断，生成满足宽、高的指定比例(w/h)的图片
	 */
	public static Bitmap decodeSampledBitmapFromPath(String path, int maxWidth, int maxHeight)
	{
		final File file = new File(path);
		return decodeSampledBitmap(file, maxWidth, maxHeight);
	}

	/**
	 * 根据exif角度对图片进行旋转
	 */
	public static Bitmap rotateByExif(Bitmap source, File file)
	{
		// On rotation the source bitmap is recycled and a new one is returned, so callers must not
		// reuse the bitmap they passed in. An EXIF read failure returns the bitmap unrotated.
		if (source == null)
			return null;
		final Bitmap[] bitmap = new Bitmap[1];
		bitmap[0] = source;
		try
		{
			int rotation = readExifRotation(file.getAbsolutePath());
			if (rotation != 0)
			{
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				Bitmap rotated = Bitmap.createBitmap(bitmap[0], 0, 0, bitmap[0].getWidth(), bitmap[0].getHeight(),
						matrix, true);
				bitmap[0].recycle();
				bitmap[0] = rotated;
			}
		}
		catch (IOException e)
		{
			return bitmap[0];
		}
		return bitmap[0];
	}

	/**
	 * 获取ExifTag的角度值
	 */
	public static int readExifRotation(String imagePath) throws IOException
	{
		// The constructor throws IOException for unreadable files, and that exception reaches the
		// caller.
		ExifInterface exifInterface = new ExifInterface(imagePath);
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);

		switch (orientation)
		{
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		case ExifInterface.ORIENTATION_NORMAL:
			return 0;
		// Flip, transpose and undefined orientations all map to 0, so only the three pure
		// rotations turn the bitmap.
		default:
			return 0;
		}
	}
}
