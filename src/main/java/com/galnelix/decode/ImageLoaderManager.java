/*
 * Wraps Universal Image Loader's shared ImageLoader, configuring it when the single manager
 * instance is created and forwarding displayImage calls to it. The shorter overloads end in the
 * five-argument one, and the two-argument form uses a default set of display options built on
 * first use. Because getInstance creates the manager, and so runs init, before handing it out, no
 * display call reaches the loader unconfigured.
 */
package com.galnelix.decode;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.galnelix.app.ZwyContextKeeper;

public class ImageLoaderManager {

	/**
	 * Decoded images are held at most 480 by 800 in a memory cache capped at 2 * 1024 * 1024
	 * bytes, 2 MB; three threads load at two below normal priority, LIFO order serves the newest
	 * request first, and downloads time out after 5 s to connect and 30 s to read.
	 */
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ZwyContextKeeper.getInstance())
			.memoryCacheExtraOptions(480, 800)
			.threadPoolSize(3)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
			.memoryCacheSize(2 * 1024 * 1024)
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
			.imageDownloader(new BaseImageDownloader(ZwyContextKeeper.getInstance(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
			.writeDebugLogs()
			.build();

	ImageLoader imageLoader = ImageLoader.getInstance();
	private static ImageLoaderManager imageLoaderManager;

	private ImageLoaderManager() {
		// Configures the library's shared loader; this runs once because getInstance creates the
		// manager only once.
		imageLoader.init(config);
	}
	public static ImageLoaderManager getInstance() {
		
		if(imageLoaderManager == null) {
			imageLoaderManager = new ImageLoaderManager();
		}
		return imageLoaderManager;
	}
	
	public void displayImage(String uri, ImageView imageView) {
		displayImage(uri, imageView, getDiaDisplayImageOptions());
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		imageLoader.displayImage(uri, imageView, options, listener, progressListener);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		displayImage(uri, imageView, options, null, null);
	}

	DisplayImageOptions options;
	public DisplayImageOptions getDiaDisplayImageOptions() {
		// Built once and reused: images are cached in memory, stretched to fill the view exactly,
		// decoded as RGB_565 at two bytes per pixel instead of four, cleared from the view before
		// loading, and faded in over 100 ms.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true)
					.displayer(new FadeInBitmapDisplayer(100))
					.build();
		}
		return options;
	}

}
