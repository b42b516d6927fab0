/*
 * Shows one photo cell with a shadow overlay that marks the cell as selected. bind picks one of
 * two image views per path: small images of the matching suffixes go through Fresco at the given
 * size, and all others go through ImageLoader. setOnClick then routes taps on the image or the
 * shadow into Handler messages. Call bind before setOnClick, because the listeners are only wired
 * once a photo is held.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.BitmapLoader;
import frame.image.FrescoHelper;

public class PhotoItemView extends LinearLayout {
	// 相片  由 Fresco 显示
	private SimpleDraweeView photoView;
	// 相片  由 ImageLoader 显示
	private ImageView photoImage;
	// 阴影
	private LinearLayout shadowLayout;
	// 绑定实体类
	private PhotoModel photo;
	private Handler handler;

	public PhotoItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item,
				this, true);
		photoView = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
		photoImage = (ImageView) findViewById(R.id.item_photo_img);
		shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);
	}

	/**
	 * 绑定参数
	 * 
	 * @param photo
	 *            相册实体
	 * @param width
	 *            宽
	 */
	public void bind(PhotoModel photo, int width) {
		// A null photo leaves the previous binding and images in place, so a recycled cell keeps
		// showing what it showed before.
		if(photo != null) {
			this.photo = photo;
			// Prefixing "" turns a null path into the text "null", so isSmallImage never calls
			// toLowerCase on null.
			if(isSmallImage("" + photo.getPath())) {
				photoImage.setVisibility(View.GONE);
				photoView.setVisibility(View.VISIBLE);
				// The Fresco view is shown and the ImageLoader view hidden, so only one of the two
				// is visible at a time; the load is requested at width x width.
				DraweeController mDraweeController = FrescoHelper.loadImage(photoView,
						Uri.parse(StringDecryptor.decrypt("") + photo.getPath()), width, width);
				photoView.setController(mDraweeController);
			} else {
				photoView.setVisibility(View.GONE);
				photoImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						StringDecryptor.decrypt("")
								+ photo.getPath(), photoImage);
			}
		}
	}

	/**
	 * Returns true only when the lowercase path ends with one of the two suffixes and either the
	 * bounds cannot be read or both width and height are at most the screen width. For example,
	 * with a screen width of 1080, an 800x1000 image passes and a 1000x1200 image fails on its
	 * height.
	 */
	private boolean isSmallImage(String path) {
		// 后缀匹配且尺寸未超过限制（或无法读取尺寸）时返回 true
		boolean isSmallImg = false;
		String lower = path.toLowerCase();
		if (lower.endsWith(StringDecryptor.decrypt(""))
				|| lower.endsWith(StringDecryptor.decrypt(""))) {
			BitmapFactory.Options opt = BitmapLoader.getBitmapOptions(path);
			if (opt == null) {
				isSmallImg = true;
			} else if(opt.outWidth <= MyApplication.deviceInfo.screenWidth && opt.outHeight <= MyApplication.deviceInfo.screenWidth) {
				isSmallImg = true;
			}
		}
		return isSmallImg;
	}

	@Override
	public void setSelected(boolean selected) {
		// Overrides the View selected state without calling super, so only the overlay's
		// visibility changes.
		if (selected) {
			shadowLayout.setVisibility(View.VISIBLE);
		} else {
			shadowLayout.setVisibility(View.GONE);
		}
	}

	public void setOnClick(Handler handler) {
		// With no photo or no handler, nothing changes, and any handler and listeners set earlier
		// stay in place.
		if(photo != null && handler != null) {
			this.handler = handler;
			photoView.setOnClickListener(clickListener);
			photoImage.setOnClickListener(clickListener);
			shadowLayout.setOnClickListener(clickListener);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.item_photo_sdview:
				case R.id.item_photo_img:
					// A tap on the image sends what 333 to the handler, with the shadow view as
					// obj and the photo in the bundle, so the receiver can show or change the
					// overlay itself.
					Bundle bundle = new Bundle();
					bundle.putSerializable(StringDecryptor.decrypt(""), (PhotoModel) photo);
					Message msg = handler.obtainMessage();
					msg.what = 333;
					msg.obj = shadowLayout;
					msg.setData(bundle);
					msg.sendToTarget();
					break;
				case R.id.item_photo_shadow_ly:
					// A tap on the shadow clears the model flag and hides the overlay before the
					// handler gets 444 with the path, so the cell is already deselected when the
					// message is handled.
					photo.setSelected(false);
					shadowLayout.setVisibility(View.GONE);
					handler.obtainMessage(444, photo.getPath()).sendToTarget();
				default:
					break;
			}
		}
	};
}
