/*
 * Row view for one album in the folder list, showing a cover thumbnail, a name, a photo count and
 * a highlight background. bind copies a FolderModel into these views. loadImage sends the cover
 * either to a Fresco drawee or to a Universal Image Loader ImageView, and shows only the view in
 * use.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.FolderModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.BitmapLoader;
import frame.image.FrescoHelper;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AlbumItem extends LinearLayout {

	private ImageView imageView;
	private TextView nameView;
	private TextView countView;
	private LinearLayout container;
	private SimpleDraweeView thumbnailView;
	public AlbumItem(Context context) {
		this(context, null);
	}

	public AlbumItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlbumItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// attachToRoot is true, so the inflated children become children of this layout and the
		// findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_album, this, true);
		container = (LinearLayout)findViewById(R.id.photo_album_item_ly);
		thumbnailView = (SimpleDraweeView)findViewById(R.id.photo_album_item_sdview);
		imageView = (ImageView) findViewById(R.id.photo_album_item_img);
		nameView = (TextView) findViewById(R.id.photo_album_item_name);
		countView = (TextView) findViewById(R.id.photo_album_item_num);
		// The name may take up to 0.618 of the screen width; on a 1080-pixel screen that is (int)
		// 667.44 = 667 pixels.
		nameView.setMaxWidth((int) ((MyApplication.deviceInfo.screenWidth)*0.618));
	}
	public void loadImage(String imgUrl,int size) {
		// Concatenating with an empty string turns a null path into the text null, so isSmallImage
		// never calls toLowerCase on null. Each branch hides the other view so only one is
		// visible.
		if(isSmallImage(""+imgUrl)){
			imageView.setVisibility(View.GONE);
			thumbnailView.setVisibility(View.VISIBLE);
			AbstractDraweeController controller = FrescoHelper.loadImage(thumbnailView, Uri.parse(StringDecryptor.decrypt("")+imgUrl), size, size);
			thumbnailView.setController(controller);
		}else{
			thumbnailView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(StringDecryptor.decrypt("")+imgUrl,imageView);
		}
		
	}
	
	// Only images of a matching type whose bounds fit the device limit (or cannot be read) count as small
	private boolean isSmallImage(String imgUrl){
		String lowerUrl = imgUrl.toLowerCase();
		if(lowerUrl.endsWith(StringDecryptor.decrypt("")) || lowerUrl.endsWith(StringDecryptor.decrypt(""))){
			BitmapFactory.Options option = BitmapLoader.decodeBounds(imgUrl);
			// && binds tighter than ||, so this reads null || (both sides within the limit). With
			// a limit of 4096, a 3000 x 5000 image returns false and goes to the ImageView.
			if(option==null || option.outWidth <=MyApplication.deviceInfo.maxImageSize && option.outHeight<=MyApplication.deviceInfo.maxImageSize){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	public void bind(FolderModel folder,int size) {
		loadImage(folder.getCoverPath(),size);
		setName(folder.getName());
		setCount(folder.getCount());
		setHighlighted(folder.isSelected());
	}

	public void setName(CharSequence name) {
		nameView.setText(name);
	}

	public void setCount(int count) {
		// The count is wrapped between two decrypted strings.
		countView.setText(StringDecryptor.decrypt("")+count+StringDecryptor.decrypt(""));
	}

	public void setHighlighted(boolean isHighlighted) {
		if (isHighlighted) {
			// Selected folders get the listview_selector colour; all others get plain white.
			container.setBackgroundColor(getContext().getResources().getColor(R.color.listview_selector));
		} else {
			container.setBackgroundColor(Color.WHITE);
		}
	}

}
