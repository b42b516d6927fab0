// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.widget.AsyncImageView): an ImageView that shows a default
// picture and then loads the given address off the main thread.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResource(final String url, int defaultResId) {
		setTag(url);
		if (defaultResId != 0) {
			setImageResource(defaultResId);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String scheme = Uri.parse(url).getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			setImageURI(Uri.parse(url));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap loaded = bitmap;
				post(new Runnable() {
					@Override
					public void run() {
						// The view may have been given another address meanwhile
						if (loaded != null && TextUtils.equals(url, (String) getTag())) {
							setImageBitmap(loaded);
						}
					}
				});
			}
		}).start();
	}
}
