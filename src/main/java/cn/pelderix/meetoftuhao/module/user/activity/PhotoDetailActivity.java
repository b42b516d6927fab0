/*
 * Shows the photos passed in the launching intent as a swipeable gallery that opens at a given
 * index, with the photo's place, praise count and comment count shown for the selected page. Each
 * page first shows a thumbnail through Fresco and then a full image that a postprocessor shrinks
 * on the pipeline thread and hands to a main-thread Handler, which puts it into a zoomable
 * PhotoView and hides the thumbnail and loading animation. Praise or comment opens the dynamic
 * detail screen for the current photo, and its returned counts are copied back into the list.
 * Delete asks for confirmation and sends a batch request. The shared field position tracks the
 * selected page, and the possibly changed pics list is set as the result before leaving by the
 * back layout, by handleKeyDown or after a successful delete.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.CoinPromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.cache.Logger;
import frame.callback.response.ApiResponse;
import frame.image.BitmapLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 图片详情页面
 */
public class PhotoDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private LinearLayout backLayout;
	private TextView topText;
	private HackyViewPager viewPager;
	private LinearLayout praiseLayout;
	private LinearLayout commentLayout;
	private TextView praiseNumText;
	private TextView commentNumText;
	private ImageView deleteButton;

	/**
	 * One inflated page per picture, created up front in the same order as pics; the adapter hands
	 * these views out by index instead of inflating them on demand.
	 */
	private List<View> pageViews;
	private PhotoPagerAdapter pagerAdapter;
	private List<Pic> pics;
	/**
	 * Index into pics of the page on screen; it starts from the intent and is updated by
	 * onPageSelected, and refreshCounters, onClick and onResponse all read it.
	 */
	private int position;
	/**
	 * Read from the intent with a default of false; when false, initViews hides the delete button.
	 */
	private boolean canDelete = false;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_photo_detail_page);
		// Callers must supply this list, because initPager calls pics.size() on it without a null
		// check.
		pics = (ArrayList<Pic>) getIntent().getSerializableExtra(
				StringDecryptor.decrypt(""));
		// Defaults to 0 and must be a valid index into pics, since refreshCounters reads
		// pics.get(position) right after setup.
		position = getIntent().getIntExtra(
				StringDecryptor.decrypt(""), 0);
		canDelete = getIntent().getBooleanExtra(
				StringDecryptor.decrypt(""), false);

		// Order matters: initViews needs canDelete already read, initPager needs pics, and
		// refreshCounters needs both the views and position.
		initViews();
		bindListeners();
		initPager();
		refreshCounters();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);
		topText = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);
		viewPager = (HackyViewPager) findViewById(R.id.yh_user_photo_detail_viewpager);
		praiseLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_praise_ly);
		commentLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_comment_ly);
		praiseNumText = (TextView) findViewById(R.id.yh_user_photo_detail_praise_num);
		commentNumText = (TextView) findViewById(R.id.yh_user_photo_detail_comment_num);
		deleteButton = (ImageView) findViewById(R.id.yh_user_photo_detail_del);

		// GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
		if (!canDelete) {
			deleteButton.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * 构造page内容
	 */
	private void initPager() {
		// 生成page项实例
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < pics.size(); i++) {
			// Inflated with a null parent because instantiateItem adds the view to the pager
			// container later.
			View view = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(view);
		}

		// 绑定adapter
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		pagerAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// The change listener is registered after this call, so onPageSelected does not fire for
		// the starting page; the refreshCounters call in onCreate covers it.
		viewPager.setCurrentItem(position);

		// 注册监听事件
		viewPager.setOnPageChangeListener(this);
	}

	private void refreshCounters() {
		// Shows a one-based place and the total; at position 0 of four pictures the text is 1, the
		// separator string, then 4.
		topText.setText((position + 1) + StringDecryptor.decrypt("")
				+ pics.size());
		praiseNumText.setText(String.valueOf(pics.get(position).getPraiseNum()));
		commentNumText.setText(String.valueOf(pics.get(position).getCommentNum()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_user_photo_detail_back_ly:
			// The result must be set before finish so the caller receives the updated list.
			checkDateChange(); // 改变的数据回传
			finish();
			break;
		case R.id.yh_user_photo_detail_praise_ly:
		case R.id.yh_user_photo_detail_comment_ly:
			// Wraps only the current picture in a one-element Dynamic list, with type and content
			// type set to 1 and the counts copied over, so the detail screen starts from this
			// picture's numbers; request code 551 is matched in onActivityResult.
			Pic pic = pics.get(position);
			List<Dynamic> dynamicList = new ArrayList<Dynamic>();
			Dynamic dynamic = new Dynamic();
			dynamic.setDynamicId(pic.getDynamicId());
			dynamic.setPicId(pic.getId());
			dynamic.setType(1);
			dynamic.setContentType(1);
			dynamic.setPraiseNum(pic.getPraiseNum());
			dynamic.setCommentNum(pic.getCommentNum());

			ArrayList<MultiPictureBean> pictureBeans = new ArrayList<MultiPictureBean>();
			MultiPictureBean pictureBean = new MultiPictureBean();
			pictureBean.setUrl(pic.getUrl());
			pictureBean.setThumbUrl(pic.getThumbUrl());
			pictureBean.setPicType(pic.getPicType());
			pictureBeans.add(pictureBean);
			dynamic.setPictures(pictureBeans);
			dynamicList.add(dynamic);

			Intent intent = new Intent(getSelf(), DynamicVideoPicDetailActivity.class);
			intent.putExtra(StringDecryptor.decrypt(""),
					(Serializable) dynamicList);
			intent.putExtra(StringDecryptor.decrypt(""), 0);
			startActivityForResult(intent, 551);
			break;
		case R.id.yh_user_photo_detail_del:
			// tables is left empty and deleteIds holds just the current picture's id as a string;
			// both are final because the anonymous confirm listener reads them.
			final List<String> tables = new ArrayList<String>();
			final List<String> deleteIds = new ArrayList<String>();
			deleteIds.add(pics.get(position).getId() + "");

			CoinPromptDialog promptDialog = new CoinPromptDialog(getSelf(), R.style.Dialog);
			promptDialog.setPromptText(StringDecryptor.decrypt(""));
			promptDialog.setConfirmListener(new CoinPromptDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					// The progress dialog stays up until onResponse dismisses it, and request code
					// 223 is how onResponse recognises the delete reply.
					PhotoDetailActivity.this.showCustomDialog(StringDecryptor.decrypt(""));
					ApiRequests.buildBatchRequest(tables, deleteIds).send(getSelf(), 223,
							StringDecryptor.decrypt(""));
				}
			});
			promptDialog.show();

			break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int which) {
		// The dialog is dismissed and the data logged for every response, whatever its request
		// code.
		dismissProgress();
		JSONObject data = response.getData();
		Logger.log(StringDecryptor.decrypt(""), data.toString());
		if (which == 223) {
			int code = data.optInt(StringDecryptor.decrypt(""));
			// A code of 0 counts as success: the picture at position is removed, the shortened
			// list is set as the result, and the screen closes; any other code shows the server's
			// message and the screen stays open.
			if (code == 0) {
				showToast2(StringDecryptor.decrypt(""));
				pics.remove(position);
				checkDateChange(); // 改变的数据回传
				finish();
			} else {
				String msg = data.optString(StringDecryptor.decrypt(""));
				showToast2(msg);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored; for 551 only the first Dynamic of the returned
		// list is used.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 551:
				ArrayList<Dynamic> currentDynamicList = (ArrayList<Dynamic>) data
						.getSerializableExtra(StringDecryptor.decrypt(""));
				Dynamic currentDynamic = currentDynamicList.get(0);
				for (Pic pic : pics) {
					// A picture matches on a positive dynamic id equal to the returned one, or on
					// equal id strings; one with a null dynamic id becomes 0 through unboxLong and
					// is matched on its id alone. Every matching picture gets the new counts.
					if ((unboxLong(pic.getDynamicId()) > 0 && pic.getDynamicId().equals(
							currentDynamic.getDynamicId()))
							|| (pic.getId() + "").equals(currentDynamic.getPicId() + "")) {
						pic.setPraiseNum(currentDynamic.getPraiseNum());
						pic.setCommentNum(currentDynamic.getCommentNum());
					}
				}
				refreshCounters();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Stores the result on every key press before the default handling, so leaving with the
		// back key also returns the list.
		checkDateChange(); // 改变的数据回传
		return super.handleKeyDown(keyCode, event);
	}

	/**
	 * Puts the whole pics list, including deletions and updated counts, into the result intent
	 * with RESULT_OK.
	 */
	public void checkDateChange() {
		Intent data = new Intent();
		data.putExtra(
				StringDecryptor.decrypt(""),
				(Serializable) pics);
		setResult(RESULT_OK, data);
	}

	/**
	 * 数据转型
	 */
	private long unboxLong(Long value) {
		// Turns null into 0 so the dynamic id comparison in onActivityResult can call it without a
		// null check.
		return value == null ? 0L : Long.valueOf(value);
	}

	@Override
	public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
		// Redraws the pager on every scroll step while a page is moving.
		if (viewPager != null) {
			viewPager.invalidate();
		}
	}

	@Override
	public void onPageSelected(int newPosition) {
		// Keeps position on the visible page so the counters, praise, comment and delete all act
		// on it.
		position = newPosition;
		refreshCounters();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 对ViewPager所使用的PagerAdapter进行实现，可参考API文档。
	 * 
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Matches pics.size(), because initPager inflates one view per picture.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, the one instantiateItem returns.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in pageViews and is added again when the same
			// index is instantiated.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			System.out.println(StringDecryptor.decrypt("") + position);
			View v = pageViews.get(position);
			final ImageView loadingView = (ImageView) v.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView img = (PhotoView) v.findViewById(R.id.yh_user_photo_detail_item_img);
			SimpleDraweeView thumbImg = (SimpleDraweeView) v.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// Made visible each time because the Handler may have hidden it when the page was
			// shown before.
			thumbImg.setVisibility(View.VISIBLE);
			// 显示缩略图
			Uri uri = Uri.parse(CommonUtils.normalizePrefix(pics.get(position).getThumbUrl()));
			// 显示大图
			String url = pics.get(position).getUrl();
			Uri highUri = Uri.parse(CommonUtils.normalizePrefix(url));
			// The full image is requested at about half the screen size, for example 540 by 960 on
			// a 1080 by 1920 screen, and then passes through the postprocessor.
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(highUri)
					.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
					.setPostprocessor(new PhotoBitmapSubscriber(img, thumbImg, loadingView))
					.build();

			// The controller shows the thumbnail URI as the low-resolution image until the full
			// request arrives, and it is given the drawee's previous controller.
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(
					new PhotoImageListener(loadingView, thumbImg, uri, img))
					.setLowResImageRequest(ImageRequest.fromUri(uri)).setImageRequest(request)
					.setOldController(thumbImg.getController()).build();
			thumbImg.setController(controller);
			container.addView(v);
			return v;
		}

		/**
		 * Runs the loading animation from construction until the final image is set or the load
		 * fails. On failure it requests imageUri, which instantiateItem passes as the thumbnail
		 * URI, through the same postprocessor, so the thumbnail ends up in the PhotoView.
		 */
		class PhotoImageListener extends BaseControllerListener<ImageInfo> {
			private Uri imageUri;
			private PhotoView photoView;
			private ImageView loadingView;
			private AnimationDrawable loadingDrawable;
			private SimpleDraweeView thumbView;

			public PhotoImageListener(ImageView loadingView, SimpleDraweeView thumbView, Uri imageUri, PhotoView photoView) {
				this.loadingView = loadingView;
				this.thumbView = thumbView;
				this.imageUri = imageUri;
				this.photoView = photoView;

				// The cast requires the loading view's drawable to be an AnimationDrawable.
				loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingDrawable.start();
				}
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo,
					Animatable animatable) {
				loadingDrawable.stop();
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				loadingDrawable.stop();
				loadingView.setVisibility(View.GONE);
				// 显示大图
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
						.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new PhotoBitmapSubscriber(photoView, thumbView, loadingView))
						.build();
				PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
						.setImageRequest(request).setOldController(thumbView.getController());
				AbstractDraweeController controller = builder.build();
				thumbView.setController(controller);
			}
		}

		/**
		 * Fresco calls process with each decoded bitmap off the main thread. Instead of editing
		 * that bitmap, it makes a scaled copy and posts it with the target views to uiHandler.
		 */
		class PhotoBitmapSubscriber extends BasePostprocessor {
			private PhotoView photoView;
			private SimpleDraweeView thumbView;
			private ImageView loadingView;
			public PhotoBitmapSubscriber(PhotoView photoView,
					SimpleDraweeView thumbView, ImageView loadingView) {
				this.photoView = photoView;
				this.thumbView = thumbView;
				this.loadingView = loadingView;
			}
			@Override
			public String getName() {
				return StringDecryptor.decrypt("");
			}
			@Override
			public void process(Bitmap bitmap) {
				// 压缩图片
				int maxWidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int maxHeight = MyApplication.deviceInfo.screenHeight / 3 * 2;
				if ((bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize)
						|| (bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize)) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						maxWidth = MyApplication.deviceInfo.maxImageSize;
					} else {
						maxHeight = MyApplication.deviceInfo.maxImageSize;
					}
				}
				Bitmap smallBitmap = BitmapLoader.scaleBitmap(bitmap, maxWidth, maxHeight);
				// The map keys must match the ones uiHandler reads. ConcurrentHashMap does not
				// accept null values, so every object put here must be non-null.
				ConcurrentHashMap<String,Object> maps = new ConcurrentHashMap<String,Object>();
				maps.put(StringDecryptor.decrypt(""), photoView);
				maps.put(StringDecryptor.decrypt(""), smallBitmap);
				maps.put(StringDecryptor.decrypt(""), thumbView);
				maps.put(StringDecryptor.decrypt(""), loadingView);
				// 切回主线程显示压缩后的图片
				uiHandler.obtainMessage(100, maps).sendToTarget();
			}
		}
		/**
		 * The no-argument Handler binds to the looper of the thread that builds the adapter, the
		 * main thread here because it is created in onCreate, so handleMessage can touch views.
		 */
		private Handler uiHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					ConcurrentHashMap<String,Object> maps = (ConcurrentHashMap<String,Object>) msg.obj;
					if (maps != null) {
						PhotoView imgView = (PhotoView) maps
								.get(StringDecryptor.decrypt(""));
						Bitmap bitmap = (Bitmap) maps
								.get(StringDecryptor.decrypt(""));

						// The thumbnail is hidden only when both the view and the bitmap arrived,
						// but the loading animation below is stopped in either case.
						if (imgView != null && bitmap != null) {
							imgView.setImageBitmap(bitmap);
							SimpleDraweeView thumbView = (SimpleDraweeView) maps
									.get(StringDecryptor.decrypt(""));
							if (thumbView != null) {
								thumbView.setImageBitmap(null);
								thumbView.setVisibility(View.GONE);
							}
						}
						

						ImageView loadingView = (ImageView) maps
								.get(StringDecryptor.decrypt(""));
						if(loadingView != null){
							((AnimationDrawable) loadingView.getDrawable()).stop();
							loadingView.setVisibility(View.GONE);
						}
					}
					break;
				}
			};
		};
	}

}
