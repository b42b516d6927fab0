/*
 * Shows a full-width dialog that pages through a list of pictures and can report a delete request
 * for the picture on screen to a caller's Handler. show() stores the list and start index and
 * inflates one page per picture. The pager adapter fills each page when it is instantiated, taking
 * one of two paths. One decodes the path through ImageLoader, sized to the screen. The other makes
 * a Fresco request that shows the thumbnail first and passes the full image to a postprocessor,
 * which scales it and posts it to a Handler that puts it into the zoomable PhotoView.
 * currentPosition follows the selected page, and dismissing always clears ImageLoader's cache.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewHelper;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.BitmapLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoDetailDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private List<MultiPictureBean> photoList;
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * True picks the ImageLoader path in instantiateItem and false picks the Fresco path; the
	 * constructor always overwrites this default.
	 */
	private boolean loadOriginal = true;
	/**
	 * Set by show() and updated by onPageSelected, so a delete always reports the page being
	 * viewed.
	 */
	private int currentPosition;
	private HackyViewPager viewPager;
	private PhotoPagerAdapter adapter;
	private LinearLayout container;
	private Button deleteButton;
	/**
	 * When null, the delete button is hidden and no message is sent.
	 */
	private Handler callbackHandler;

	public PhotoDetailDialog(Context context, Handler callbackHandler, boolean original) {
		super(context, R.style.Dialog);
		this.setContentView(R.layout.yh_dynamic_photo_detail_dialog);
		Window window = this.getWindow();
		// -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
		window.setLayout(-1, -2);
		window.setWindowAnimations(R.style.photo_detail_dialog_style);
		this.callbackHandler = callbackHandler;
		loadOriginal = original;

		viewPager = (HackyViewPager) this.findViewById(R.id.photo_detail_viewpager);
		container = (LinearLayout) this.findViewById(R.id.photo_detail_cancel);
		deleteButton = (Button) this.findViewById(R.id.photo_detail_del);

		viewPager.setOnPageChangeListener(this);
		container.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// With no handler there is nowhere to report a delete, so the button is removed from the
		// layout.
		if (callbackHandler == null)
			deleteButton.setVisibility(View.GONE);
	}

	/**
	 * Must be called after construction to fill the pager; a null list becomes an empty one, which
	 * gives zero pages.
	 */
	public void show(int position, List<MultiPictureBean> photoList_) {
		this.photoList = photoList_ == null ? new ArrayList<MultiPictureBean>() : photoList_;
		this.currentPosition = position;
		initPages();
	}

	private void initPages() {
		// Clearing first stops a repeated show() from appending to the old pages; a fresh adapter
		// is also built each time.
		this.pageViews.clear();
		LayoutInflater inflater = this.getLayoutInflater();

		for (int i = 0; i < photoList.size(); i++) {
			// Inflated without a parent because instantiateItem adds the view to the pager itself.
			View pageView = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(pageView);
		}
		// Keeps only the neighbours of the current page attached, so at most three pages hold
		// images at once.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		adapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (viewPager != null) {
			// Forces the pager to redraw on every scroll step.
			viewPager.invalidate();
		}
		
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_detail_cancel:
			dismiss();
			break;
		case R.id.photo_detail_del:
			// The message has what 115 and currentPosition in both arg1 and arg2; the dialog
			// closes whether or not a handler is present.
			if (callbackHandler != null)
				callbackHandler.obtainMessage(115, currentPosition, currentPosition).sendToTarget();
			dismiss();
			break;
		}
		
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Reached from the cancel area, the delete button and a tap on a photo alike.
		ImageLoader.clearCache();
	}

	/**
	 * The page objects are the pre-inflated Views themselves, so isViewFromObject compares
	 * identity.
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		private List<View> pages;

		public PhotoPagerAdapter(List<View> pages_) {
			this.pages = pages_ == null ? new ArrayList<View>() : pages_;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in pages, and its image is loaded again when the
			// page is re-instantiated.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println(StringDecryptor.decrypt("") + position);
			View pageView = pages.get(position);
			final ImageView loadingImage = (ImageView) pageView.findViewById(R.id.yh_user_photo_detail_item_loading);
			PhotoView photoView = (PhotoView) pageView.findViewById(R.id.yh_user_photo_detail_item_img);
			SimpleDraweeView iv = (SimpleDraweeView) pageView.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// A tap on the picture closes the whole dialog.
			photoView.setOnPhotoTapListener(new PhotoViewHelper.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					dismiss();
				}
			});

			if (loadOriginal) {
				// The target is two thirds of the screen, e.g. 1080x1920 gives 1080/3*2=720 by
				// 1280. If either source side exceeds maxImageSize, the longer side's target
				// becomes maxImageSize: with 2048, a 4000x3000 source gets width 2048 and height
				// 1280.
				int width = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int height = MyApplication.deviceInfo.screenHeight / 3 * 2;
				// Only the bounds are read; a null result keeps the screen-based defaults.
				BitmapFactory.Options options = BitmapLoader.decodeBounds(photoList.get(position).getPath());
				if (options != null && (options.outWidth > MyApplication.deviceInfo.maxImageSize || options.outHeight > MyApplication.deviceInfo.maxImageSize)) {
					if (options.outWidth > options.outHeight) {
						width = MyApplication.deviceInfo.maxImageSize;
					} else {
						height = MyApplication.deviceInfo.maxImageSize;
					}
				}
				ImageLoader loader = new ImageLoader(photoList.get(position).getPath(), StringDecryptor.decrypt(""), loadingImage);
				loader.load(photoView, width, height);
			} else {
				iv.setVisibility(View.VISIBLE);
				// uri2 is the thumbnail used as the low-resolution image, and uri is the full
				// picture.
				Uri uri2 = Uri.parse(CommonUtils.normalizePrefix(photoList.get(position).getThumbPath()));
				Uri uri = Uri.parse(CommonUtils.normalizePrefix(photoList.get(position).getPath()));
				// The full image is decoded at no more than half the screen size before the
				// postprocessor scales it again.
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2)).setPostprocessor(new PhotoPostprocessor(photoView, iv, loadingImage)).build();
				// setOldController lets the drawee reuse its existing controller when a page is
				// bound again.
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(new PhotoControllerListener(loadingImage, iv, uri2, photoView)).setLowResImageRequest(ImageRequest.fromUri(uri2)).setImageRequest(request).setOldController(iv.getController()).build();
				iv.setController(controller);
			}
			container.addView(pageView);
			return pageView;
		}

		/**
		 * A no-argument Handler is bound to the looper of the thread that created the adapter, so
		 * postprocessor results touch views only on that thread.
		 */
		private Handler messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					ConcurrentHashMap<String, Object> params = (ConcurrentHashMap<String, Object>) msg.obj;
					if (params != null) {
						PhotoView imageView = (PhotoView) params.get(StringDecryptor.decrypt(""));
						Bitmap bitmap = (Bitmap) params.get(StringDecryptor.decrypt(""));
						// The drawee is hidden only once the PhotoView has a bitmap, so the
						// thumbnail stays visible until then.
						if (imageView != null && bitmap != null) {
							imageView.setImageBitmap(bitmap);
							SimpleDraweeView sdview = (SimpleDraweeView) params.get(StringDecryptor.decrypt(""));
							if (sdview != null) {
								sdview.setImageBitmap(null);
								sdview.setVisibility(View.GONE);
							}
						}
						// The loading animation stops even if no bitmap arrived.
						ImageView img = (ImageView) params.get(StringDecryptor.decrypt(""));
						if (img != null) {
							((AnimationDrawable) img.getDrawable()).stop();
							img.setVisibility(View.GONE);
						}
					}
					break;
				}
			}

		};

		/**
		 * Starts the loading animation when created, if the loading image is visible, and stops it
		 * when the final image is set or the request fails.
		 */
		class PhotoControllerListener extends BaseControllerListener<ImageInfo> {
			private ImageView loadingImage;
			private SimpleDraweeView iv;
			private Uri uri;
			private PhotoView imageView;
			private AnimationDrawable animationDrawable;

			public PhotoControllerListener(ImageView loadingImage, SimpleDraweeView iv, Uri uri, PhotoView imageView) {
				this.loadingImage = loadingImage;
				this.iv = iv;
				this.uri = uri;
				this.imageView = imageView;
				// Requires the loading ImageView's drawable to be an AnimationDrawable, otherwise
				// this cast throws.
				animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
				if (loadingImage.getVisibility() == View.VISIBLE) {
					animationDrawable.start();
				}
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				animationDrawable.stop();
				loadingImage.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				animationDrawable.stop();
				loadingImage.setVisibility(View.GONE);
				// This retries with the full image alone, without the thumbnail and without a
				// listener, so a second failure triggers no further retry.
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2)).setPostprocessor(new PhotoPostprocessor(imageView, iv, loadingImage)).build();
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(iv.getController()).build();
				iv.setController(controller);
			}
		}

		/**
		 * Receives the decoded full image from Fresco and hands a scaled copy to the PhotoView.
		 */
		class PhotoPostprocessor extends BasePostprocessor {
			private PhotoView imageView;
			private SimpleDraweeView iv;
			private ImageView loadingImage;

			public PhotoPostprocessor(PhotoView imageView, SimpleDraweeView iv, ImageView loadingImage) {
				this.imageView = imageView;
				this.iv = iv;
				this.loadingImage = loadingImage;
			}

			@Override
			public String getName() {
				return StringDecryptor.decrypt("");
			}

			@Override
			public void process(Bitmap bitmap) {
				// Uses the same sizing rule as the ImageLoader path, but applied to the decoded
				// bitmap, which ResizeOptions has already limited.
				int width = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int height = MyApplication.deviceInfo.screenHeight / 3 * 2;
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize || bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						width = MyApplication.deviceInfo.maxImageSize;
					} else {
						height = MyApplication.deviceInfo.maxImageSize;
					}
				}
				Bitmap bm = BitmapLoader.scaleBitmap(bitmap, width, height);
				// No view is touched here; everything goes into a map and is posted as what 100 to
				// messageHandler, which reads the same entries back.
				ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();
				params.put(StringDecryptor.decrypt(""), imageView);
				params.put(StringDecryptor.decrypt(""), bm);
				params.put(StringDecryptor.decrypt(""), iv);
				params.put(StringDecryptor.decrypt(""), loadingImage);
				messageHandler.obtainMessage(100, params).sendToTarget();
			}

		}
	}
	

}
