/*
 * Queries the Android media store through the activity's framework LoaderManager and turns each
 * result cursor into beans handed to a caller callback. Each static entry method starts a loader
 * under a fixed id, and the matching cancel method destroys that same id, ignoring any exception.
 * Each LoaderCallbacks class builds its loader in onCreateLoader. When the load finishes, it walks
 * the cursor once, skips unusable rows, and groups the rest by media-store bucket into directory
 * beans. The photo loads put an extra "ALL" directory at index 0. The image-and-video load returns
 * only that directory, plus a separate list of the non-MP4 items.
 */
package com.talvetra.framework.image;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvetra.framework.image.bean.MediaBean;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoDirectory;
import com.talvetra.framework.image.bean.Video;
import com.talvetra.framework.image.bean.VideoDirectory;
import com.talvetra.framework.image.util.ImageGuideLoader;
import com.talvetra.framework.image.util.NewPhotoDirectoryLoader;
import com.talvetra.framework.image.util.PhotoDirectoryLoader;
import com.talvetra.framework.image.util.VideoAndImageDirctoryLoader;
import com.talvetra.framework.image.util.VideoDirectoryLoader;
import com.talvetra.framework.image.util.VideoGuideLoader;
import com.talvetra.framework.log.WowoLog;
import com.talvetra.wwutil.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {
	/**
	 * Position of the "ALL" directory in the photo lists. The list callbacks insert it there after
	 * the grouping loop, so callers can rely on the first element.
	 */
	public static final int INDEX_ALL_PHOTOS = 0;
	/**
	 * Bundle key read only by PhotoDirLoaderCallbacks. When the key is absent or the args bundle
	 * is null, GIFs are off.
	 */
	public static final String KEY_GIF_ENABLE = "key_gif_enable";
	/**
	 * Bundle key read only by NewPhotoDirLoaderCallback, which needs a non-null args bundle. A
	 * missing key yields a limit of 0.
	 */
	public static final String KEY_LIMIT_NUMBER = "key_limit_number";

	/**
	 * Loader ids shared within one activity's LoaderManager. Each start method and its cancel
	 * method must use the same id, and the ids must stay distinct so one load never replaces
	 * another.
	 */
	public static final int ImageLoaderIdentifier = 110;
	public static final int ImageNewLoaderIdentifier = 112;
	public static final int VideoLoaderIdentifier = 111;
	public static final int ImageGuideIdentifier = 113;
	public static final int VideoGuidIdentifier = 114;
	public static final int ImageAndVideoIdentifier = 115;

	/**
	 * 新增的方法1. 同时查询图片与视频 2.支持区分image, video, image&video
	 * 
	 * @param activity
	 * @param args
	 * @param resultCallback
	 */
	public static void getImageAndVideo(@NonNull Activity activity, Bundle args,
			final ResultCallback resultCallback) {
		// initLoader reuses a loader already registered under this id. In that case the new args
		// are ignored and the new callback takes over the existing load.
		LoaderManager manager = activity.getLoaderManager();
		manager.initLoader(ImageAndVideoIdentifier, args, new ImageAndVideoLoaderCallbacks(activity, resultCallback));
	}

	public static void cancelImageAndVideoLoad(Activity activity) {
		try {
			// Any exception, for example from a null activity, is swallowed, so cancelling is a
			// no-op when nothing can be destroyed.
			LoaderManager manager = activity.getLoaderManager();
			manager.destroyLoader(ImageAndVideoIdentifier);
		} catch (Exception e) {
		}
	}

	/**
	 * Get images from media store. Images will resolve into different groups.
	 *
	 * @param fragment
	 * @param args
	 * @param resultCallback
	 */
	public static void getPhotoDirs(Activity fragment, Bundle args, final PhotosResultCallback resultCallback) {
		LoaderManager loaderManager = fragment.getLoaderManager();
		loaderManager.initLoader(ImageLoaderIdentifier, args, new PhotoDirLoaderCallbacks(fragment, resultCallback));
	}

	/**
	 * Get new images from media store. Images will resolve into different groups.
	 * @param fragment
	 * @param args
	 * @param resultCallback
	 */
	public static void getNewPhotoDir(Activity fragment, Bundle args, final PhotosResultCallback resultCallback) {
		LoaderManager loaderManager = fragment.getLoaderManager();
		loaderManager.initLoader(ImageNewLoaderIdentifier, args, new NewPhotoDirLoaderCallback(fragment, resultCallback));
	}

	public static void getNewGuideImage(Activity fragment, Bundle args, final MediaScanCallback resultCallback) {
		LoaderManager loaderManager = fragment.getLoaderManager();
		// While a guide scan under this id exists, a second call does nothing, and the second
		// call's callback never receives results. Call cancelImageGuideScanLoad first to rescan.
		Loader loader = loaderManager.getLoader(ImageGuideIdentifier);
		if (loader == null) {
			// The ImageGuideLoader is built here and handed to MediaLoaderCallback, which only
			// returns it from onCreateLoader.
			loaderManager.initLoader(ImageGuideIdentifier, args, new MediaLoaderCallback(resultCallback, new ImageGuideLoader(fragment), MediaScanCallback.IMAGE));
		}
	}

	public static void getNewGuideVideo(Activity fragment, Bundle args, MediaScanCallback resultCallback) {
		LoaderManager loaderManager = fragment.getLoaderManager();
		// Same guard as the image guide scan: an existing loader under this id blocks a new one
		// until cancelVideoGuideScanLoad runs.
		Loader loader = loaderManager.getLoader(VideoGuidIdentifier);
		if (loader == null) {
			loaderManager.initLoader(VideoGuidIdentifier, args, new MediaLoaderCallback(resultCallback, new VideoGuideLoader(fragment), MediaScanCallback.VIDEO));
		}

	}

	public static void cancelImageGuideScanLoad(Activity fragment) {
		try {
			LoaderManager loaderManager = fragment.getLoaderManager();
			loaderManager.destroyLoader(ImageGuideIdentifier);
		} catch (Exception e) {
		}
	}

	public static void cancelVideoGuideScanLoad(Activity fragment) {
		try {
			LoaderManager loaderManager = fragment.getLoaderManager();
			loaderManager.destroyLoader(VideoGuidIdentifier);
		} catch (Exception e) {
		}
	}

	public static void cancelNewPhotoLoad(Activity fragmentOrActivity) {
		try {
			LoaderManager loaderManager = fragmentOrActivity.getLoaderManager();
			loaderManager.destroyLoader(ImageNewLoaderIdentifier);
		} catch (Exception e) {
		}
	}

	/**
	 * Destroys whatever loader has the given id, so this overload can cancel any of the loads
	 * above, not just the new-photo one.
	 */
	public static void cancelNewPhotoLoad(Activity fragmentOrActivity, int value) {
		try {
			LoaderManager loaderManager = fragmentOrActivity.getLoaderManager();
			loaderManager.destroyLoader(value);
		} catch (Exception e) {

		}
	}

	public static void getVideoDirectorys(Activity fragment, Bundle args, final MediaResultCallback resultCallback) {
		LoaderManager loaderManager = fragment.getLoaderManager();
		// restartLoader discards any earlier loader with this id. Unlike the initLoader-based
		// methods, every call therefore runs a fresh query with the given callback.
		loaderManager.restartLoader(VideoLoaderIdentifier, args, new VideoDirLoaderCallbacks(fragment, resultCallback));
	}
	
	public static void getVideoDirectorys(Activity fragment, Bundle args, final MediaResultCallback resultCallback, MediaStoreFilter filter) {
		LoaderManager loaderManager = fragment.getLoaderManager();
		// Same as the overload above, but rows the filter rejects are left out of every directory.
		loaderManager.restartLoader(VideoLoaderIdentifier, args, new VideoDirLoaderCallbacks(fragment, resultCallback, filter));
	}

	public static void cancelVideoLoad(Activity fragment) {
		try {
			LoaderManager loaderManager = fragment.getLoaderManager();
			loaderManager.destroyLoader(VideoLoaderIdentifier);
		} catch (Exception e) {
		}

	}

	/**
	 * Groups all photos by bucket into PhotoDirectory objects and prepends an "ALL" directory that
	 * holds every kept photo.
	 */
	static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
		private Context context;
		private PhotosResultCallback resultCallback;

		public PhotoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback) {
			this.context = context;
			this.resultCallback = resultCallback;
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// A null args bundle is accepted here and simply leaves GIFs disabled.
			boolean gifEnable = false;
			if (args != null) {
				gifEnable = args.getBoolean(KEY_GIF_ENABLE, false);
			}
			return new PhotoDirectoryLoader(context, gifEnable);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			if (data != null) {
				List<PhotoDirectory> directories = new ArrayList<>();
				PhotoDirectory photoDirectoryAll = new PhotoDirectory();
				photoDirectoryAll.setName("所有图片");
				photoDirectoryAll.setId("ALL");

				while (data.moveToNext()) {
					int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
					String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
					String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
					int width = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
					int height = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
					// When the store has no dimensions, only the file header is decoded. If
					// decoding fails, the out values are -1, which later gives a ratio of 1 and
					// therefore not long.
					if (width <= 0 || height <= 0) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
						width = options.outWidth;
						height = options.outHeight;
					}
					// Rows without a file path are dropped before grouping.
					if (StringUtils.isEmpty(path)) {
						continue;
					}
					int size = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
					// A non-positive stored size falls back to the file length cast to int. A
					// missing file reports 0, so that row is skipped.
					if (size <= 0) {
						try {
							File file = new File(path);
							size = (int) file.length();
							if (size <= 0) {
								continue;
							}
						} catch (Exception e) {
							WowoLog.e(e);
						}

					}

					// This new object serves as a lookup key. contains and indexOf use
					// PhotoDirectory.equals to decide whether the row joins an already-seen
					// bucket.
					PhotoDirectory photoDirectory = new PhotoDirectory();
					photoDirectory.setId(bucketId);
					photoDirectory.setName(name);

					Photo media = new Photo(imageId, path);
					media.mimeType = mimeType;
					media.size = size;
					try {
						if (width == 0 || height == 0) {
							media.isLong = false;
						} else {
							// A photo is long when either side is more than 3.1 and less than 60
							// times the other. For example, 1080x4000 gives 4000/1080 = 3.70,
							// which is long. 1080x1920 gives 1.78 one way and 0.56 the other,
							// which is not long.
							float ratio = (float)height/width;
							if (ratio > 3.1f && ratio < 60) {
								media.isLong = true;
							} else {
								ratio = (float)width/height;
								if (ratio > 3.1f && ratio < 60) {
									media.isLong = true;
								}
							}
						}

					} catch (Exception e) {
						WowoLog.e(e);
						media.isLong = false;
					}

					// The first kept row of a bucket supplies its cover path and dateAdded. The
					// cursor order chosen by the loader therefore decides both.
					if (!directories.contains(photoDirectory)) {
						photoDirectory.setCoverPath(path);
						photoDirectory.getPhotos().add(media);
						photoDirectory.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
						directories.add(photoDirectory);
					} else {
						directories.get(directories.indexOf(photoDirectory)).getPhotos().add(media);
					}
					// Every kept row is also added to the "ALL" directory, so it holds the union
					// of all buckets.
					photoDirectoryAll.getPhotos().add(media);
				}
				// The cover is set only when at least one photo was kept. An empty store still
				// yields a list containing the empty "ALL" entry.
				if (photoDirectoryAll.getPhotoPaths().size() > 0) {
					photoDirectoryAll.setCoverPath(photoDirectoryAll.getPhotoPaths().get(0));
				}
				// The insert happens after the loop, so the bucket indexOf lookups never see the
				// "ALL" entry. It always ends up first.
				directories.add(INDEX_ALL_PHOTOS, photoDirectoryAll);

				// A null cursor skips this block, so the callback is not invoked at all in that
				// case.
				if (resultCallback != null) {
					resultCallback.onResultCallback(directories);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	}

	/**
	 * Same grouping as PhotoDirLoaderCallbacks, but without the dimension, empty-path, or
	 * file-size fallbacks, and without setting isLong.
	 */
	static class NewPhotoDirLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {
		private Context context;
		private PhotosResultCallback resultCallback;

		public NewPhotoDirLoaderCallback(Context context, PhotosResultCallback resultCallback) {
			this.context = context;
			this.resultCallback = resultCallback;
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// args must not be null here, or this line throws.
			int limitSize = args.getInt(KEY_LIMIT_NUMBER);
			return new NewPhotoDirectoryLoader(context, limitSize);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			if (data != null) {
				List<PhotoDirectory> directories = new ArrayList<>();
				PhotoDirectory photoDirectoryAll = new PhotoDirectory();
				photoDirectoryAll.setName("所有图片");
				photoDirectoryAll.setId("ALL");

				while (data.moveToNext()) {
					int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
					String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
					String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
					// The variable holds the DATE_ADDED column despite its name and is stored as
					// the photo's dateAdded.
					long dateModified = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
					int size = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));

					// Rows with a non-positive stored size are dropped outright. Unlike the other
					// photo callback, there is no file-length fallback.
					if (size <= 0) {
						continue;
					}

					PhotoDirectory photoDirectory = new PhotoDirectory();
					photoDirectory.setId(bucketId);
					photoDirectory.setName(name);

					Photo media = new Photo(imageId, path);
					media.mimeType = mimeType;
					media.size = size;
					media.dateAdded = dateModified;
					if (!directories.contains(photoDirectory)) {
						photoDirectory.setCoverPath(path);
						photoDirectory.getPhotos().add(media);
						photoDirectory.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
						directories.add(photoDirectory);
					} else {
						directories.get(directories.indexOf(photoDirectory)).getPhotos().add(media);
					}
					photoDirectoryAll.getPhotos().add(media);

				}
				if (photoDirectoryAll.getPhotoPaths().size() > 0) {
					photoDirectoryAll.setCoverPath(photoDirectoryAll.getPhotoPaths().get(0));
				}
				directories.add(INDEX_ALL_PHOTOS, photoDirectoryAll);
				if (resultCallback != null) {
					resultCallback.onResultCallback(directories);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	}

	/**
	 * Builds one flat "ALL" directory of images and videos with no bucket grouping. Non-MP4 items
	 * are also collected into a separate list.
	 */
	static class ImageAndVideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
		private Context context;
		private ResultCallback resultCallback;

		public ImageAndVideoLoaderCallbacks(Context context, ResultCallback resultCallback) {
			this.context = context;
			this.resultCallback = resultCallback;
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// The id and args are ignored, so the loader alone decides which rows arrive.
			return new VideoAndImageDirctoryLoader(context);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			if (data != null) {
				List<PhotoDirectory> directories = new ArrayList<>();
				List<Photo> images = new ArrayList<Photo>();
				PhotoDirectory photoDirectoryAll = new PhotoDirectory();
				photoDirectoryAll.setName("所有图片和视频");
				photoDirectoryAll.setId("ALL");

				while (data.moveToNext()) {
					int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
					String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					if (StringUtils.isEmpty(path)) {
						continue;
					}
					// These columns use getColumnIndex, which returns -1 instead of throwing when
					// a column is absent.
					String mimeType = data.getString(data.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
					// GIFs are always excluded from this combined list.
					if (TextUtils.equals(mimeType, "image/gif")) {
						continue;
					}
					int size = data.getInt(data.getColumnIndex(MediaStore.Video.Media.SIZE));
					if (size <= 0) {
						continue;
					}
					int width = data.getInt(data.getColumnIndex(MediaStore.Video.Media.WIDTH));
					int height = data.getInt(data.getColumnIndex(MediaStore.Video.Media.HEIGHT));
					long length = 0;
					length = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DURATION));

					Photo media = new Photo(imageId, path);
					media.mimeType = mimeType;
					media.size = size;
					media.duration = length;
					// Anything not MP4 is treated as an image: it gets the header-decode fallback
					// for missing dimensions and goes into the images list. MP4 rows keep the
					// cursor dimensions.
					if(!Photo.isMp4(media.mimeType)) {
						if (width <= 0 || height <= 0) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(path, options);
							width = options.outWidth;
							height = options.outHeight;
						}
						images.add(media);
					}
					// The long-media test applies to videos too, using the same 3.1 to 60 ratio
					// window as the photo loader.
					try {
						if (height == 0 || width == 0) {
							media.isLong = false;
						} else {
							float ratio = (float)height/width;
							if (ratio > 3.1f && ratio < 60) {
								media.isLong = true;
							} else {
								ratio = (float)width/height;
								if (ratio > 3.1f && ratio < 60) {
									media.isLong = true;
								}
							}
						}

					} catch (Exception e) {
						WowoLog.e(e);
						media.isLong = false;
					}


					// Every kept row lands here, and no cover path is set on this directory.
					photoDirectoryAll.getPhotos().add(media);


				}
				directories.add(INDEX_ALL_PHOTOS, photoDirectoryAll);
				if (resultCallback != null) {
					resultCallback.onResultCallback(directories,images);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	}

	/**
	 * Turns a guide scan's cursor into a flat list of MediaBean objects tagged with the scan type.
	 */
	static class MediaLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {
		private MediaScanCallback resultCallback;
		/**
		 * The loader is created up front by the caller. onCreateLoader returns this instance and
		 * ignores the id and args.
		 */
		private CursorLoader cursorLoader;
		private int type;

		public MediaLoaderCallback(MediaScanCallback resultCallback, CursorLoader cursorLoader, int type) {
			this.resultCallback = resultCallback;
			this.cursorLoader = cursorLoader;
			this.type = type;
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return cursorLoader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			// The column names come from MediaStore.Images even when the scan is a video guide
			// scan.
			if (data != null) {
				ArrayList<MediaBean> imageMediaList = new ArrayList<>();

				while (data.moveToNext()) {
					// Create a Media instance.
					int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
					String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
					long dataAdded = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
					int size = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
					// Rows with a non-positive size are left out. An empty store yields an empty
					// list, not a null one.
					if (size > 0) {
						MediaBean mediaBean = new MediaBean(id, path);
						mediaBean.setMime_type(mimeType);
						mediaBean.setSize(size);
						mediaBean.setCreateDate(dataAdded);
						imageMediaList.add(mediaBean);
					}
				}

				if (resultCallback != null) {
					// type is MediaScanCallback.IMAGE or VIDEO, so one callback can tell which
					// scan finished.
					resultCallback.onResultCallback(imageMediaList, type);
				}

			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	}

	/**
	 * Groups videos into VideoDirectory objects, optionally dropping rows rejected by a
	 * MediaStoreFilter. No "ALL" entry is added.
	 */
	static class VideoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
		private Context context;
		private MediaResultCallback resultCallback;
		/**
		 * A null filter keeps every row.
		 */
		private MediaStoreFilter filter;

		public VideoDirLoaderCallbacks(Context context, MediaResultCallback resultCallback) {
			this(context, resultCallback, null);
		}

		public VideoDirLoaderCallbacks(Context context, MediaResultCallback resultCallback, MediaStoreFilter filter) {
			this.context = context;
			this.resultCallback = resultCallback;
			this.filter = filter;
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new VideoDirectoryLoader(context);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			if (data != null) {

				List<VideoDirectory> directories = new ArrayList<>();
				while (data.moveToNext()) {
					int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					int length = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					int width = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
					int height = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
					String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
					String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
					String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					Video video = new Video(imageId, path);
					video.length = length;
					video.width = width;
					video.height = height;

					// The filter must return true to keep a video. A rejected row never creates or
					// extends a directory.
					if (filter != null && !filter.filter(video)) {
						continue;
					}

					// The directory gets this video's id and its bucket id. VideoDirectory.equals
					// decides whether later rows merge into it.
					VideoDirectory photoDirectory = new VideoDirectory();
					photoDirectory.setId(imageId);
					photoDirectory.setBuckedId(bucketId);
					photoDirectory.setName(name);

					if (!directories.contains(photoDirectory)) {
						photoDirectory.setCoverPath(path);
						photoDirectory.getVideos().add(video);
						// As with photos, the first kept row of a directory sets its cover path
						// and dateAdded.
						photoDirectory.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
						directories.add(photoDirectory);
					} else {
						directories.get(directories.indexOf(photoDirectory)).getVideos().add(video);
					}

				}
				if (resultCallback != null) {
					resultCallback.onResultCallback(directories);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}

	}

	/**
	 * Receives bucket directories with the "ALL" entry at INDEX_ALL_PHOTOS. It is called only when
	 * the cursor is non-null.
	 */
	public interface PhotosResultCallback {
		void onResultCallback(List<PhotoDirectory> directories);
	}

	public interface MediaScanCallback {

		/**
		 * These values are passed back as the type argument of onResultCallback.
		 */
		public static final int VIDEO = 1;
		public static final int IMAGE = 2;

		void onResultCallback(List<MediaBean> media, int type);
	}

	/**
	 * Receives the video directories produced by VideoDirLoaderCallbacks, after any filter has
	 * been applied.
	 */
	public interface MediaResultCallback {
		void onResultCallback(List<VideoDirectory> directories);
	}

	/**
	 * directories holds the single "ALL" entry, and images holds only its non-MP4 items.
	 */
	public interface ResultCallback {
		void onResultCallback(List<PhotoDirectory> directories, List<Photo> images);
	}

}
