/*
 * Wraps the Universal Image Loader singleton for the app. init configures the loader and builds
 * the shared default options, and the display and load helpers send URLs into it. init has to run
 * before the loading helpers, because they all call ImageLoader.getInstance() and several pass the
 * static defaultOptions, which is null until init runs. The display helpers drop a null view, or
 * an empty or "null" url, or show a placeholder instead, and they prefix scheme-less paths as file
 * URIs. Options objects are either built fresh on each call or, in getCachedOptions, kept per
 * placeholder resource id in a SparseArray.
 */
package com.melnodex.oldboy.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.melnodex.common.utils.DensityUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.widget.RoundedCornerDisplayer;
import com.melnodex.oldboy.ui.widget.RoundedPaddedDisplayer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.melnodex.common.file.FileUtils;
import com.melnodex.common.utils.StringUtils;

public class ImageLoaderUtils {

	/**
	 * Built in init and passed by the cover, author and plain display overloads. It is null until
	 * init has run.
	 */
	private static DisplayImageOptions defaultOptions;
	private static final int THREAD_POOL_SIZE = 3;//这个值不要太大，完全够用了
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes of decoded bitmaps allowed in the loader's memory cache.
	 */
	private static final int MEMORY_CACHE_SIZE = 10 * 1024 * 1024;
	/**
	 * Memo for getCachedOptions, keyed by placeholder drawable id. Nothing here removes entries,
	 * so each distinct id keeps one options object for as long as the class is loaded.
	 */
	private static SparseArray<DisplayImageOptions> optionsCache = new SparseArray<DisplayImageOptions>();

	public static void init( Context context) {
		// The LIFO queue serves the most recently requested image first. Worker threads run two
		// steps below normal priority, only one size of each image is kept in memory, and disk
		// cache files get MD5-hashed names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(THREAD_POOL_SIZE) // default
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(MEMORY_CACHE_SIZE) // 10Mb
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		ImageLoader.getInstance().init(config);
		// The defaults show the cover drawable while loading and for an empty URI, and decode in
		// RGB_565 at 2 bytes per pixel instead of 4.
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_dance_cover)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.default_dance_cover)
				.bitmapConfig(Bitmap.Config.RGB_565) // 默认是Bitmap.Config.ARGB_8888
				.considerExifParams(true) // support EXIF tag,
				//EXIF是数码照片所记录属性信息和拍摄数据的集合,可以延伸阅读百科的EXIF
				.cacheInMemory(true) // 允许在内存中进行图片缓存
				.cacheOnDisk(true) // 允许在磁盘中进行图片缓存
				.build();
	}

	/**
	 * Fire-and-forget load with the loader's own default options. An empty url returns without
	 * ever notifying the listener, and any Throwable the loader throws synchronously is dropped.
	 */
	public static void loadImage( String url, ImageLoadingListener loadingListener) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		try {
			ImageLoader.getInstance().loadImage(url, loadingListener);
		} catch (Throwable tr) {
		}
	}

	/**
	 * Loads url into the caches and hands the bitmap, then its cached file, to callback. An empty
	 * url reports a failure.
	 */
	public static void loadImage( String url, final IImageLoaderCallBack callback) {
		if (StringUtils.isEmpty(url)) {
			callback.onLoadFailed();
			return;
		}
		try {
		// Only disk caching is turned on here, which is what lets onLoadingComplete look the
		// cached file up afterwards.
		ImageLoader.getInstance().loadImage(url,
				new DisplayImageOptions.Builder().cacheOnDisk(true).build(),
				new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Progress is reported once, as 0 of 1, at start. No intermediate progress is
				// forwarded.
				callback.onLoading(0, 1);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callback.onLoadFailed();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Both onLoadComplete overloads fire, first with the bitmap and then with the
				// path. The path is empty when getDiskCachePath finds no cached file.
				callback.onLoadComplete(loadedImage);
				callback.onLoadComplete(getDiskCachePath(imageUri));
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				callback.onLoadCancel();
			}
		});
		} catch (Throwable tr) {
		}
	}

	/**
	 * Counterpart of pause(): lets loader tasks held back while paused continue.
	 */
	public static void resume() {
		ImageLoader.getInstance().resume();
	}

	/**
	 * Builds a new, uncached options object on every call. The displayer gets two 5 dp values
	 * converted to pixels, followed by two zeros.
	 */
	public static DisplayImageOptions createPaddedOptions(int defaultResId) {
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultResId)
				.showImageOnLoading(defaultResId)
				.cacheInMemory(true)
				.displayer(
						new RoundedPaddedDisplayer(
								(int) DensityUtils.dpToPx(5.0f),
								(int) DensityUtils.dpToPx(5.0f), 0, 0))
				.considerExifParams(true).cacheOnDisk(true).build();

		return option;
	}

	/**
	 * Unlike displayImage(url, view), an empty url here sets the cover drawable directly instead
	 * of leaving the view untouched.
	 */
	public static void displayCover( String url, ImageView imageView) {
		displayImageOrPlaceholder(url, imageView, defaultOptions,
				R.drawable.default_dance_cover, null);
	}

	public static void displayImage( String url, ImageView imageView) {
		displayImage(url, imageView, defaultOptions, null);
	}

	public static void displayImage( String url, ImageView imageView, DisplayImageOptions options) {
		displayImage(url, imageView, options, null);
	}

	/**
	 * Delegates to displayImageWithPlaceholder, so the options come from the per-id memo with
	 * rounded-corner display.
	 */
	public static void displayImage( String url, ImageView imageView, int defaultResId) {
		displayImageWithPlaceholder(url, imageView, defaultResId);
	}

	public static void displayImage( String url, ImageView imageView, ImageLoadingListener listener) {
		displayImage(url, imageView, defaultOptions,listener);
	}

	/**
	 * Instance method, so callers need an ImageLoaderUtils object. It returns the memoized options
	 * for the cover drawable.
	 */
	public DisplayImageOptions getDefaultCachedOptions() {
		return getCachedOptions(R.drawable.default_dance_cover);
	}

	public static void pause() {
		ImageLoader.getInstance().pause();
	}

	/**
	 * Fresh options on each call, with corners rounded at radius 9 by the library's
	 * RoundedBitmapDisplayer.
	 */
	public static DisplayImageOptions createRoundedOptions(int defaultResId) {
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultResId)
				.showImageOnLoading(defaultResId).cacheInMemory(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(9)).cacheOnDisk(true)
				.build();
		return option;
	}

	public static void displayAuthorImage( String url, ImageView imageView) {
		displayImageOrPlaceholder(url, imageView, defaultOptions,
				R.drawable.icon_author, null);
	}

	public static void displayCover( String url,
			ImageView imageView, DisplayImageOptions options) {
		displayImageOrPlaceholder(url, imageView, options,
				R.drawable.default_dance_cover, null);
	}

	/**
	 * drawableRes is used twice: as the memoized options' loading and empty-URI image, and as the
	 * resource set directly on the view for an empty url.
	 */
	public static void displayImageWithPlaceholder( String url,
			ImageView imageView, int drawableRes) {
		DisplayImageOptions dio = getCachedOptions(drawableRes);
		displayImageOrPlaceholder(url, imageView, dio, drawableRes, null);
	}

	public static void displayCover( String url, ImageView imageView,
			ImageLoadingListener listener) {
		displayImageOrPlaceholder(url, imageView, defaultOptions,
				R.drawable.default_dance_cover, listener);
	}

	/**
	 * Silent variant: a null view, an empty url or the literal "null" returns with the view
	 * unchanged, so whatever image it held stays.
	 */
	public static void displayImage( String url, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		if (imageView == null) {
			return;
		}

		if (StringUtils.isEmpty(url)
				|| "null".equals(url)) {
			return;
		}
		// a bare path without scheme is treated as a local file
		if (ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.UNKNOWN) {
			url = ImageDownloader.Scheme.FILE.wrap(url);
		}

		// Any Throwable the loader raises synchronously is caught here, so callers never see a
		// load error from this method.
		try {
			ImageLoader.getInstance().displayImage(url, imageView, options,
					listener);
		} catch (Throwable tr) {
		}
	}

	/**
	 * Same flow as the four-argument displayImage, except that an empty or "null" url puts
	 * diDrawableRes on the view.
	 */
	public static void displayImageOrPlaceholder( String url, ImageView imageView,
			DisplayImageOptions options, int diDrawableRes,
			ImageLoadingListener listener) {
		if (imageView == null) {
			return;
		}
		
		if (StringUtils.isEmpty(url)
				|| "null".equals(url)) {
			// Set by hand because the loader is never called in this case, so the options'
			// empty-URI image would not be applied.
			imageView.setImageResource(diDrawableRes);
			return;
		}
		// a bare path without scheme is treated as a local file
		if (ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.UNKNOWN) {
			url = ImageDownloader.Scheme.FILE.wrap(url);
		}

		try {
			ImageLoader.getInstance().displayImage(url, imageView, options,
					listener);
		} catch (Throwable tr) {
		}

	}

	/**
	 * Requests an 80x80 target size for small artwork. Unlike the other loaders, it has no
	 * empty-url check and no catch around the call.
	 */
	public static void loadThumbnail( String url,
			ImageLoadingListener listener) {
		ImageSize targetSize = new ImageSize(80, 80);
		ImageLoader.getInstance().loadImage(url, targetSize, listener);
	}

	/**
	 * The first call for an id builds options with a radius-9 RoundedCornerDisplayer and stores
	 * them. Later calls with the same id return that same instance.
	 */
	public static DisplayImageOptions getCachedOptions(int defaultResId) {
		if (optionsCache.get(defaultResId) != null) {
			return optionsCache.get(defaultResId);
		}
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultResId)
				.showImageOnLoading(defaultResId).cacheInMemory(true)
				.considerExifParams(true)
				.displayer(new RoundedCornerDisplayer(9)).cacheOnDisk(true)
				.build();
		// The id was just found absent, so append adds a new entry rather than replacing one.
		optionsCache.append(defaultResId, option);
		return option;
	}

	public static DisplayImageOptions buildOptions(int defaultResId, int round) {
		// Turns on both disk and memory caching.
		return buildOptions(defaultResId, round, true, true);
	}

	/**
	 * round acts only as a switch: any positive value gives the same radius-9
	 * RoundedBitmapDisplayer, so round 3 and round 20 produce identical corners. Zero or a
	 * negative value keeps the default displayer. Only an empty-URI image is set, with no loading
	 * image.
	 */
	public static DisplayImageOptions buildOptions(int defaultResId,
			int round, boolean cacheDisk, boolean cacheMem) {

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultResId);
		if (round > 0) {
			RoundedBitmapDisplayer rounded = new RoundedBitmapDisplayer(9);
			builder.displayer(rounded);
		}
		builder.cacheOnDisk(cacheDisk);
		builder.cacheInMemory(cacheMem);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	/**
	 * Asks the disk cache for the file it maps url to, and returns that absolute path only if the
	 * file exists on disk. Otherwise it returns an empty string.
	 */
	public static String getDiskCachePath(String url) {
		String path = ImageLoader.getInstance().getDiskCache()
				.get(url).getAbsolutePath();
		if (!TextUtils.isEmpty(path) && FileUtils.isFileExist(path)) {
			return path;
		}
		return "";
	}

}
