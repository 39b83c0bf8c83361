/*
 * Wraps the Universal Image Loader singleton to load network and local images into image views.
 * Every route goes through getImageLoader, which initializes the shared loader on first use with
 * the configuration from getImgConfig. That same first call fills the four avatar and picture
 * option fields, so they stay null until an image has been requested through getImageLoader.
 * Per-call options come from getDisplayImageOptionsBuilder, which turns zero resource ids into
 * fallbacks, and the circle variants add a rounding displayer to that builder. The displayImage
 * overloads resize the view to the loaded bitmap and call the singleton directly, so they rely on
 * an earlier initialization.
 */
package com.cn.elnenix.room.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ImageLoaderUtil {

	/******************** ImageLoader加载网络的配置 **********************/
	public static DisplayImageOptions productTypeOptions;
	public static DisplayImageOptions bannerOptions;
	// 默认头像
	public static DisplayImageOptions avatarOptions;
	// 灰色默认头像
	public static DisplayImageOptions leftAvatarOption;
	// 评论头像
	public static DisplayImageOptions commentAvatarOption;
	// 普通图片
	public static DisplayImageOptions picOptions;

	/******************** ImageLoader加载网络图片的方法 **********************/
	/**
	 * 从网络加载图片
	 * 
	 * @param imgView
	 *            图片view的对象
	 * @param imgUrl
	 *            完整的图片URL地址
	 * @param imgId
	 *            图片加载失败时以及加载中显示的图片
	 * 
	 * */
	public static void loadImage(Context mcontext, ImageView imgView,
			String imgUrl, int imgId) {
		// One id serves for both loading and failure; a zero id falls back as in
		// getDisplayImageOptionsBuilder, so loadImage(ctx, v, url, 0) shows default_pic while
		// loading and no image on failure.
		loadImage(mcontext, imgView, imgUrl,imgId,imgId);
	}

	/**
	 * 从网络加载图片
	 * 
	 * @param imgView
	 *            图片view的对象
	 * @param imgUrl
	 *            完整的图片URL地址
	 * @param errId
	 *            图片加载失败时显示的图片
	 * @param defaultId
	 *            图片加载中显示的图片
	 *            */
	public static void loadImage(Context mcontext, ImageView imgView,
			String imgUrl, int errId, int defaultId) {
		// A fresh options object is built on every call so it carries this call's placeholders;
		// errId is also used when the URI is empty.
		DisplayImageOptions mDIOption = getImageOptionsPress(errId, defaultId);
		ImageLoader imageLoader = getImageLoader(mcontext);
		if (imageLoader != null)
			imageLoader.displayImage(imgUrl, imgView, mDIOption);
	}

	/**
	 * 加载圆形图片,可以控制加载失败的图片，以及通用场合的加载图片为默认图片
	 */
	public static void loadCircleImage(Context mcontext, ImageView imgView,
			String imgUrl, int errId, int defaultId) {
		// The radius of 1000 px is larger than half of most view sizes, so RoundedBitmapDisplayer
		// rounds the corners fully and a square image comes out as a circle.
		DisplayImageOptions.Builder builder = getDisplayImageOptionsBuilder(errId,defaultId);
		if(builder != null){
			builder.displayer(new RoundedBitmapDisplayer(1000));
			loadImage(mcontext, imgView, imgUrl, builder.build());
		}
	}

	/**
	 * 从网络加载图片
	 * 
	 * @param imgView
	 *            图片view的对象
	 * @param imgUrl
	 *            完整的图片URL地址
	 * @param mDIOption
	 *            自定义的图片options
	 * */
	public static void loadImage(Context mcontext, ImageView imgView,
			String imgUrl, DisplayImageOptions mDIOption) {
		// Options passed here replace the configuration's defaultDisplayImageOptions for this one
		// call.
		ImageLoader imageLoader = getImageLoader(mcontext);
		imageLoader.displayImage(imgUrl, imgView, mDIOption);
	}

	/**
	 * 不要直接访问ImageLoader.getInstance 以免没有初始化. 返回 ImageLoader.getInstance (
	 * 如果已经初始化过了 )
	 */
	public static ImageLoader getImageLoader(Context context) {
		// Lazy initialization: the first call with a non-null context builds and installs the
		// configuration, and later calls go straight to the singleton. With a null context
		// getImgConfig returns null, init is skipped and the loader comes back uninitialized, so
		// the library rejects the next display call.
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			ImageLoaderConfiguration config = getImgConfig(context);
			if (config != null)
				imageLoader.init(config);
		}
		return imageLoader;
	}

	/**
	 * 创建图片自定义
	 */
	private static DisplayImageOptions getImageOptionsPress(int errId, int defaultId) {
		DisplayImageOptions.Builder builder = getDisplayImageOptionsBuilder(errId,defaultId);
		if (builder != null)
			return builder.build();
		return null;
	}

	/**
	 * Image shown while loading when a caller passes zero as defaultId.
	 */
	public static int getImageDefaultBG() {
		return R.drawable.default_pic;
	}

	/**
	 * Used for failure and empty URIs when errId is zero; the library treats resource id 0 as no
	 * image, so the view stays cleared after resetViewBeforeLoading.
	 */
	public static int getImageErrorBG() {
		return 0;
	}

	/**
	 * Base builder for the loadImage and loadCircleImage paths. RGB_565 uses 2 bytes per pixel
	 * against 4 for ARGB_8888, halving bitmap memory but dropping alpha. resetViewBeforeLoading
	 * clears a recycled view so it does not show its previous image while the new one loads, and
	 * EXACTLY scales the decoded image down to the view's size. Example: (0, R.drawable.x) shows x
	 * while loading and no image on failure or an empty URI.
	 */
	private static DisplayImageOptions.Builder getDisplayImageOptionsBuilder(int error_id, int default_id) {
		return new DisplayImageOptions.Builder()
		// 设置没有加载到内容时默认显示的图片
				.showImageOnLoading(
						default_id == 0 ? getImageDefaultBG() : default_id)
				// 设置加载内容为空时显示的图片
				.showImageForEmptyUri(
						error_id == 0 ? getImageErrorBG() : error_id)
				// 设置加载失败时显示的图片
				.showImageOnFail(error_id == 0 ? getImageErrorBG() : error_id)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY);
	}
	/**
	 * Same drawable as getImageDefaultBG.
	 */
	public static int getImageEmpty() {
		return R.drawable.default_pic;
	}

	/**
	 * 完整图片的配置
	 */
	public static DisplayImageOptions.Builder createFullImageOptions(
			int error_id, int default_id) {
		// Full-size options: caching in memory and on disk is on, but no placeholders are set and
		// the view is not reset before loading.
		return new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).
				considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY);
	}
	
	/**
	 * 本地图片
	 */
	public static DisplayImageOptions.Builder createLocalImageOptions(
			int error_id, int default_id) {
		// Local-file options: both caches are off, so each display decodes the file again, and
		// loading starts after a 50 ms delay.
		return new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.delayBeforeLoading(50).
				cacheInMemory(false).cacheOnDisk(false).
				considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY);
	}

	/**
	 * 获取网络图片加载的配置
	 */
	public static ImageLoaderConfiguration getImgConfig(Context context) {
		// A null context yields no configuration, and getImageLoader then leaves the loader
		// uninitialized.
		if (context == null)
			return null;
		// The shared option fields are filled here, which ties them to the first loader
		// initialization.
		createDefaultDisplayImageOptions();
		DisplayImageOptions.Builder default_builder = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				// 已校验EXIF参数，当该值为fasle时，不会根据EXIF参数进行旋转图片显示。
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY);
		// One eighth of the heap limit, in bytes: a 256 MB maxMemory gives a 32 MB memory cache.
		// The int cast holds while maxMemory stays under 16 GB.
		final int app_maxMemory = ((int) (Runtime.getRuntime().maxMemory() / 8));
		Log.d("imageloader", "memoryCacheSize-->" + app_maxMemory);
		
		// mkdir creates only the last folder, so the parent of Constants.IMG_CACHE_DIR must
		// already exist.
		File file = new File(Constants.IMG_CACHE_DIR);
		if (!file.exists()) { // 如果文件夹不存在
			file.mkdir(); // 创建文件夹
		}

		LruMemoryCache memoryCache = new LruMemoryCache(app_maxMemory);
	 
		// Three worker threads run at lowered priority, and disk files are named by the MD5 of
		// their URI. Images are scaled down to at most 480x320 before being written to disk. LIFO
		// loads the most recently requested image first, and AuthImageDownloader does the
		// fetching.
		return new ImageLoaderConfiguration.Builder(
				context)
				// 加载图片使用的线程数
				.threadPoolSize(3)
				// 加载线程的优先级
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCache(new UnlimitedDiskCache(file)) // 自定义缓存路径
				// 将保存的时候的URI名称用MD5 加密
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
				.diskCacheFileCount(100) // 可以缓存的文件数量
				.diskCacheExtraOptions(480, 320, null)
				.memoryCache(memoryCache)// 内存缓存
				.defaultDisplayImageOptions(default_builder.build())
				.memoryCacheSize(app_maxMemory)// 内存缓存的最大值
				// 自定义获取图片的方式
				.imageDownloader(new AuthImageDownloader(context))
				// 设置加载顺序
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
	}

	/**
	 * 加载图片回调事件
	 * 
	 * @param listener
	 *            加载图片回调事件实例
	 * @param imgUri
	 *            图片地址
	 * @param mDIOption
	 *            ImageLoader 加载网络图片的配置 EG:ImageLoaderUtil.productTypeOptions
	 * @param c
	 *            上下文对象
	 */
	public static void loadImageListener(ImageLoadingListener listener,
			String imgUri, DisplayImageOptions mDIOption, Context c) {
		// Loads without a target view, and the bitmap arrives through the listener callbacks. Null
		// options fall back to the configuration's default options, which turn on caching but set
		// no placeholders.
		ImageLoader imageLoader = getImageLoader(c);
		if (mDIOption != null)
			imageLoader.loadImage(imgUri, mDIOption, listener);
		else
			imageLoader.loadImage(imgUri, listener);
	}

	/**
	 * 加载图片回调事件
	 * 
	 * @param listener
	 *            加载图片回调事件实例
	 * @param imgUri
	 *            图片地址
	 * @param c
	 *            上下文对象
	 */
	public static void loadImageListener(ImageLoadingListener listener,
			String imgUri, Context c) {
		loadImageListener(listener, imgUri, null, c);
	}

	/**
	 * 加载本地图片
	 * 
	 * @param imgView
	 *            需要展示图片的控件
	 * @param path
	 *            完整的本地文件路径字符串
	 */
	public static void loadLocalImage(ImageView imgView, String path) {
		loadImage(imgView.getContext(), imgView,
				ImageDownloader.Scheme.FILE.wrap(path),getDisplayImageOptionsBuilder(0,0).build());
	}
	
	public static void loadLocalCircleImage(ImageView imgView, String path){
		// A null view or a null or empty path returns at once, so nothing is reset or shown.
		if(imgView == null)
			return;
		if(TextUtils.isEmpty(path))
			return;
		
		// Uncached local options, rounded the same way as loadCircleImage.
		DisplayImageOptions.Builder builder = createLocalImageOptions(0,0);
		if(builder != null){
			builder.displayer(new RoundedBitmapDisplayer(1000));
			ImageLoader imageLoader = getImageLoader(imgView.getContext());
			imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path),
					imgView, builder.build());
		}
	}

	/**
	 * Builds the four shared option sets, each using one drawable for loading, empty URIs and
	 * failure. picOptions adds a rounded displayer with radius 0, which draws the bitmap with
	 * square corners.
	 */
	private static void createDefaultDisplayImageOptions() {
		// avatar
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.considerExifParams(true).build();

		// load left avatar
		leftAvatarOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar_gray)
				.showImageForEmptyUri(R.drawable.default_avatar_gray)
				.showImageOnFail(R.drawable.default_avatar_gray)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).considerExifParams(true).build();

		// load comment avatar
		commentAvatarOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_news_default_head)
				.showImageForEmptyUri(R.drawable.ic_news_default_head)
				.showImageOnFail(R.drawable.ic_news_default_head)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).considerExifParams(true).build();
		
		picOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}
	

    /**
     * Resizes the view to the bitmap scaled to item_width, with no completion callback.
     */
    public static void displayImage(String url, final ImageView imageView,
            final int item_width) {
        displayImage(url, imageView, item_width, null);
    }

    /**
     * Uses the singleton without getImageLoader, so the loader must already be initialized; the
     * configuration's default options apply.
     */
    public static void displayImage(String url, final ImageView imageView,
            final int item_width, final LoadUrlImgCompleteListener listener) {
        ImageLoader.getInstance()
                .displayImage(
                        url,
                        imageView,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String s, View view,
                                    Bitmap loadedImage) {
                                // 按宽度等比缩放高度
                                int picheight = loadedImage.getHeight() * item_width
                                        / loadedImage.getWidth();
                                // The height keeps the aspect ratio, and multiplying before
                                // dividing limits integer truncation: a 600x400 bitmap with
                                // item_width 300 gives 400*300/600 = 200. These are LinearLayout
                                // params, which suit a view whose parent is a LinearLayout.
                                LinearLayout.LayoutParams pic_params = new LinearLayout.LayoutParams(
                                        item_width, picheight);
                                imageView.setLayoutParams(pic_params);
                                imageView.setImageBitmap(loadedImage);
                                // listener is optional, and null skips the callback.
                                if (listener != null) {
                                    listener.onLoaded();
                                }
                            }
                        });
    }

    /**
     * Fixed-size variant: the view gets item_width by item_height whatever the bitmap's ratio.
     */
    public static void displayImage(String url, final ImageView imageView,
            final int item_width, final int item_height) {
        ImageLoader.getInstance().displayImage(url, imageView,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view,
                            Bitmap loadedImage) {
                        LinearLayout.LayoutParams pic_params = new LinearLayout.LayoutParams(
                                item_width, item_height);
                        imageView.setLayoutParams(pic_params);
                        imageView.setImageBitmap(loadedImage);
                        // Keeping the bitmap as the view tag lets other code read it back from the
                        // view.
                        imageView.setTag(loadedImage);
                    }
                });
    }
}
