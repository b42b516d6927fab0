/*
 * Lists the device's videos in a grid and returns the one the user picks to the caller. onCreate
 * shows a loading indicator and starts a worker thread that fills videos from the media store and
 * then posts message 102. The handler receives 102 on the main thread, hides the indicator, and
 * shows either the empty text or a ChoiceVideoAdapter. The same handler is passed to the adapter.
 * Message 444 puts the text of msg.obj into the result intent and finishes with RESULT_OK. Message
 * 555 shows a toast.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.ChoiceVideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;

import java.util.ArrayList;

public class ChoiceVideoActivity extends BaseActivity {
	private GridView gridView;
	private ArrayList<VideoItem> videos;
	private ChoiceVideoAdapter adapter;
	private TextView emptyView;
	
	/**
	 * Holds one media-store row. getPath returns the value stored by setTitle, and getDuration
	 * returns the value stored by setId. getThumbUrl stays null when no thumbnail row matched.
	 */
	public class VideoItem{
		private String title;
		private String thumbnail;
		private int id;
		
		public String getPath() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getThumbUrl() {
			return thumbnail;
		}
		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}
		public int getDuration() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
	}
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				dismissLoading();
				// videos is assigned on the worker thread before 102 is sent, so it is non-null by
				// the time this runs.
				if(videos.isEmpty()){
					emptyView.setVisibility(View.VISIBLE);
				}else{
					adapter= new ChoiceVideoAdapter(ChoiceVideoActivity.this, videos, handler);
					gridView.setAdapter(adapter);
				}
				break;
			case 555:
				showToast2(StringDecryptor.decrypt(""));
				break;
			case 444:
				Intent data = new Intent();
				// The chosen item arrives as msg.obj, which must be non-null for toString to
				// succeed.
				data.putExtra(StringDecryptor.decrypt(""), msg.obj.toString());
				setResult(RESULT_OK, data);
				finish();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_video);
		gridView = (GridView)findViewById(R.id.base_video_girdview);
		emptyView = (TextView)findViewById(R.id.nullTx);
		TopBarView mTopBarView = new TopBarView(getThisActivity(), findViewById(R.id.yh_top));
		mTopBarView.setLeftIconAndTitle(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
		mTopBarView.backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showLoading(StringDecryptor.decrypt(""));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The list is built off the main thread because the per-video queries in
				// loadVideos can be slow on large libraries.
				videos = new ArrayList<VideoItem>();
				loadVideos();
				handler.obtainMessage(102).sendToTarget();
			}
		}).start();
		
	}
	// Reads the device videos and their thumbnails from the media store
	private void loadVideos(){
		String[] thumbCol = new String [] { StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
		String[] videoCol = new String[] {StringDecryptor.decrypt(""),StringDecryptor.decrypt(""),StringDecryptor.decrypt("")};
		ContentResolver videoCR = getContentResolver();
		// A null cursor skips loading entirely, so the list stays empty and message 102 shows the
		// empty view.
		Cursor videosCur = videoCR.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,videoCol , null, null, StringDecryptor.decrypt(""));
		if(videosCur!=null){
			if(videosCur.moveToFirst()){
				do{
					VideoItem info = new VideoItem();
					info.setTitle(videosCur.getString(videosCur.getColumnIndexOrThrow(StringDecryptor.decrypt(""))));
					info.setId(videosCur.getInt(videosCur.getColumnIndexOrThrow(StringDecryptor.decrypt(""))));
					// The row key links each video to its thumbnail. Each video triggers its own
					// thumbnail query, so N videos cost N + 1 queries.
					int nId = videosCur.getInt(videosCur.getColumnIndexOrThrow(StringDecryptor.decrypt("")));
					Cursor c2 = videoCR.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbCol, StringDecryptor.decrypt("") , new String[] { nId + "" }, null);
					// Only the first matching thumbnail row is read. A video with no thumbnail is
					// still added, with a null thumbnail.
					if(c2.moveToFirst()){
						info.setThumbnail(c2.getString(c2.getColumnIndexOrThrow(StringDecryptor.decrypt(""))));
					}
					closeCursor(c2);
					videos.add(info);
				}while(videosCur.moveToNext());
			}
			closeCursor(videosCur);
		}
	}
	
	/**
	 * Null and already-closed cursors are ignored, so this can be called on any cursor state.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
