/*
 * Builds one Fresco ImagePipelineConfig and caches it. The bitmap memory cache is capped at a
 * quarter of the JVM's maximum heap. The disk cache lives in the external files directory, or in
 * the app cache directory when that is unavailable, with limits of 100, 40 or 10 MB depending on
 * free disk space. loadImage builds a drawee controller that requests a resized, auto-rotated
 * image and reuses the view's current controller.
 */
package frame.image;

import android.content.Context;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class FrescoHelper {
	private static ImagePipelineConfig pipeline;
	private static final String diskCacheDir = StringDecryptor.decrypt("");
	/**
	 * For example, a 256 MB heap gives 268,435,456 bytes, and memoryCacheSize becomes 67,108,864.
	 */
	private static final int maxMemoryBytes = (int)Runtime.getRuntime().maxMemory();// 单位：byte
    public static final int memoryCacheSize = maxMemoryBytes / 4;
	
	public static ImagePipelineConfig getPipeline(Context context) {	
		// The config is built from the first caller's context; later calls return the same object
		// whatever context they pass.
		if (pipeline == null) {
			pipeline = createPipeline(context);
		}
		return pipeline;
	}
	
	private static ImagePipelineConfig createPipeline(Context context) {
		// 内存缓存配置
		final MemoryCacheParams params = new MemoryCacheParams(memoryCacheSize, 
	     		Integer.MAX_VALUE,
	     		memoryCacheSize,
	     		Integer.MAX_VALUE,
	     		Integer.MAX_VALUE);
		// The bitmap cache uses memoryCacheSize for both the cache size and the eviction queue
		// size, with no limits on entry counts or single-entry size. The supplier returns the same
		// params object each time, so these limits are fixed at creation.
		Supplier<MemoryCacheParams> cacheParamsSupplier = new Supplier<MemoryCacheParams>() {
			@Override
			public MemoryCacheParams get() {
				return getCacheParams();
			}

			public MemoryCacheParams getCacheParams() {
				return params;
			}
		};
		
		// 磁盘缓存配置
		File externalFilesDir = context.getExternalFilesDir(null);
		File mainDiskCacheDir;
		// getExternalFilesDir returns null when shared storage is not available, which is why the
		// internal cache directory is used as the fallback.
		if (externalFilesDir != null) {
			mainDiskCacheDir = externalFilesDir;
		} else {
			mainDiskCacheDir = context.getApplicationContext().getCacheDir();
		}
		// 100 * 1024 * 1024 = 104,857,600 bytes; Fresco switches to the smaller caps as free disk
		// space runs low.
		DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(mainDiskCacheDir)
		        .setBaseDirectoryName(diskCacheDir) 
        		.setMaxCacheSize(100 * 1024 * 1024) // 最大空间
        		.setMaxCacheSizeOnLowDiskSpace(40 * 1024 * 1024) // 低容量空间
        		.setMaxCacheSizeOnVeryLowDiskSpace(10 * 1024 * 1024) // 极低容量空间
        		.build();
		
		// 创建图片管道配置
		ImagePipelineConfig pipeline = ImagePipelineConfig.newBuilder(context)
 	        .setBitmapMemoryCacheParamsSupplier(cacheParamsSupplier)
   	        .setMainDiskCacheConfig(diskCacheConfig)
   	        .build();
		return pipeline;
	}
	
	
	/**
	 * 加载图片
	 */
	public static com.facebook.drawee.controller.AbstractDraweeController loadImage(SimpleDraweeView simpleDraweeView, Uri uri, int resizeW, int resizeH) {

		// ResizeOptions lets the decoder downsample toward resizeW by resizeH, and auto-rotate
		// applies the image's EXIF orientation.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(resizeW, resizeH)).setAutoRotateEnabled(true).build();
		// Passing the old controller lets Fresco reuse it; the caller must still set the returned
		// controller on the view.
		com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
	    		.setOldController(simpleDraweeView.getController())
	    		.setImageRequest(request);
		return controller.build();
	}
}
