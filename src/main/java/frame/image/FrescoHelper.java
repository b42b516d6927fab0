package frame.image;

import android.content.Context;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.facebook.cache.disk.b;
import com.facebook.common.internal.i;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.c.q;
import com.facebook.imagepipeline.common.c;
import com.facebook.imagepipeline.d.h;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class FrescoHelper {
	private static h pipeline;
	private static final String diskCacheDir = StringDecryptor.decrypt("");
	private static final int maxMemoryBytes = (int)Runtime.getRuntime().maxMemory();// 单位：byte
    public static final int memoryCacheSize = maxMemoryBytes / 4;
	
	public static h getPipeline(Context context) {	
		if (pipeline == null) {
			pipeline = createPipeline(context);
		}
		return pipeline;
	}
	
	private static h createPipeline(Context context) {
		// 内存缓存配置
		final q params = new q(memoryCacheSize, 
	     		Integer.MAX_VALUE,
	     		memoryCacheSize,
	     		Integer.MAX_VALUE,
	     		Integer.MAX_VALUE);
		i cacheParamsSupplier = new i() {
			@Override
			public Object b() {
				return getCacheParams();
			}

			public q getCacheParams() {
				return params;
			}
		};
		
		// 磁盘缓存配置
		File externalFilesDir = context.getExternalFilesDir(null);
		File mainDiskCacheDir;
		if (externalFilesDir != null) {
			mainDiskCacheDir = externalFilesDir;
		} else {
			mainDiskCacheDir = context.getApplicationContext().getCacheDir();
		}
		b diskCacheConfig = b.a(context).a(mainDiskCacheDir)
		        .a(diskCacheDir) 
        		.a(100 * 1024 * 1024) // 最大空间
        		.b(40 * 1024 * 1024) // 低容量空间
        		.c(10 * 1024 * 1024) // 极低容量空间
        		.a();
		
		// 创建图片管道配置
		h pipeline = h.a(context)
 	        .a(cacheParamsSupplier)
   	        .a(diskCacheConfig)
   	        .b();
		return pipeline;
	}
	
	
	/**
	 * 加载图片
	 */
	public static com.facebook.drawee.c.a loadImage(SimpleDraweeView simpleDraweeView, Uri uri, int resizeW, int resizeH) {

		ImageRequest request = ImageRequestBuilder.a(uri).a(new c(resizeW, resizeH)).a(true).l();
		com.facebook.drawee.backends.pipeline.c controller = (com.facebook.drawee.backends.pipeline.c) com.facebook.drawee.backends.pipeline.a.a()
	    		.a(simpleDraweeView.getController())
	    		.b(request);
		return controller.j();
	}
}
