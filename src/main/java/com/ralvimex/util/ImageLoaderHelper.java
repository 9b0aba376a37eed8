/*
 * Configures Universal Image Loader once and offers display shortcuts, each picking one of four
 * prebuilt option sets. The static block builds every option set when the class loads, before
 * initImageLoader can install defaultOptions as the global default. All four sets cache in memory
 * and on disk, honor EXIF orientation and clear the view before loading. They differ only in the
 * placeholder drawables shown while loading, for an empty URI and on failure. initImageLoader must
 * run before any display method, since each of them goes through the ImageLoader singleton.
 */
package com.ralvimex.util;

import android.content.Context;
import android.widget.ImageView;

import com.ralvimex.fishingapp.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public final class ImageLoaderHelper {

	/**
	 * bitmap图片处理选项
	 */
	static DisplayImageOptions defaultOptions;
	static DisplayImageOptions photoOptions;
	static DisplayImageOptions backgroundOptions;
	static DisplayImageOptions bannerOptions;
	static {
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default3)
				.showImageForEmptyUri(R.drawable.default3)
				.showImageOnFail(R.drawable.default3).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.resetViewBeforeLoading(true).build();

		// The photo set shows the photo drawable while loading but falls back to ic_launcher for
		// an empty URI or a failure.
		photoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.resetViewBeforeLoading(true).build();

		// The background set uses defaultbg1 while loading and defaultbg2 for an empty URI or a
		// failure.
		backgroundOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbg1)
				.showImageForEmptyUri(R.drawable.defaultbg2)
				.showImageOnFail(R.drawable.defaultbg2).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.resetViewBeforeLoading(true).build();
		bannerOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbanner)
				.showImageForEmptyUri(R.drawable.defaultbanner)
				.showImageOnFail(R.drawable.defaultbanner).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.resetViewBeforeLoading(true).build();
	}

	public static void initImageLoader(Context context, File cacheDir) {

		// Three loader threads run at priority 3, below Thread.NORM_PRIORITY of 5.
		final int threadPoolSize = 3;
		final int threadPriority = 3;

		// memoryCache and memoryCacheSize are both 2 * 1024 * 1024 = 2097152 bytes. The first
		// sizes the UsingFreqLimitedMemoryCache passed in, and the second goes to memoryCacheSize.
		final int memoryCache = 2 * 1024 * 1024;
		// 50 * 1024 * 1024 = 52428800 bytes for the disk cache limit.
		final int diskCacheSize = 50 * 1024 * 1024;
		final int memoryCacheSize = 2 * 1024 * 1024;
		final int connectTimeout = 5 * 1000;

		ImageLoaderConfiguration.Builder b = new ImageLoaderConfiguration.Builder(
				context);
		// Decoded images kept in memory are bounded to 480 by 800 pixels.
		b = b.memoryCacheExtraOptions(480, 800);
		b = b.threadPoolSize(threadPoolSize);
		b = b.threadPriority(threadPriority);
		b = b.denyCacheImageMultipleSizesInMemory();
		b = b.memoryCache(new UsingFreqLimitedMemoryCache(memoryCache));
		b = b.memoryCacheSize(memoryCacheSize);
		b = b.diskCacheSize(diskCacheSize);
		b = b.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// With LIFO, the most recently requested image is processed first.
		b = b.tasksProcessingOrder(QueueProcessingType.LIFO);
		b = b.diskCacheFileCount(100);
		b = b.diskCache(new UnlimitedDiskCache(cacheDir));
		b = b.defaultDisplayImageOptions(defaultOptions);
		// Connect timeout is 5 s and read timeout is 30 s.
		b = b.imageDownloader(new BaseImageDownloader(context, connectTimeout, 30 * 1000));
		b = b.writeDebugLogs();
		ImageLoaderConfiguration config = b.build();

		ImageLoader.getInstance().init(config);
	}

	public static void displayPhoto(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, photoOptions);
	}

	public static void displayBackground(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView,
				backgroundOptions);
	}

	public static void displayBanner(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, bannerOptions);
	}

	/**
	 * No options are passed, so the configured default, defaultOptions, applies.
	 */
	public static void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

}
