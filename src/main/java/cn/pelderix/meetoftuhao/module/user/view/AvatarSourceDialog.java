/*
 * Full-width dialog that lets the user choose where a new avatar comes from: taking a photo, the
 * album, or a video row that only works after showVideoOption is called. Each choice passes a
 * fixed source tag string to the OnSourceSelectedListener and then dismisses the dialog. Cancel
 * only dismisses. The listener is called without a null check, so setOnSourceSelectedListener must
 * run before any row can be tapped. initViews runs inside the constructor, so the row fields that
 * the click handlers and showVideoOption use are set by the time the constructor returns.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.PrefsUtils;

public class AvatarSourceDialog extends Dialog {
	private Window window = null;
	private View videoView;
	private LinearLayout cancelLayout, warningLayout;
	private RelativeLayout videoLayout, photographLayout, albumLayout;
	private OnSourceSelectedListener listener;
	private View contentView;

	public AvatarSourceDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringDecryptor.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_headdialog,
				null);
		this.setContentView(contentView);
		window = this.getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full screen width
		// and its height fits the content.
		window.setLayout(-1, -2);
		// This must come before the click listeners below are attached, because it assigns the row
		// fields they use.
		initViews();
		// 拍照
		photographLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSourceSelected(StringDecryptor.decrypt(""));
				dismiss();
			}
		});
		// 相册
		albumLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSourceSelected(StringDecryptor.decrypt(""));
				dismiss();
			}
		});
		// 取消
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	void initViews() {
		photographLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_photograph_rl);
		albumLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_album_rl);
		cancelLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_cancel_ll);
		videoView = findViewById(R.id.personaldetail_editor_headdialog_video_vw);
		videoLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_video_rl);
		warningLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_warning_ll);
		// The warning row shows when either the stored preference flag is true or the app-wide
		// user config exists and asks for the head warning. A null userConfig counts as no.
		if (PrefsUtils.getBoolean(StringDecryptor.decrypt("")) || (MyApplication.userConfig != null && MyApplication.userConfig.shouldShowHeadWarning()))
			warningLayout.setVisibility(View.VISIBLE);
		else
			warningLayout.setVisibility(View.GONE);
	}

	public void setOnSourceSelectedListener(OnSourceSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnSourceSelectedListener {
		public void onSourceSelected(String source);
	}

	/**
	 * This reveals the video row and its separator view, and only then attaches the click handler,
	 * so the video row sends nothing until this method is called.
	 */
	public void showVideoOption() {
		videoView.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.VISIBLE);
		videoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSourceSelected(StringDecryptor.decrypt(""));
				dismiss();
			}
		});
	}

	/**
	 * Only the row is hidden here. videoView keeps its visibility, and the click handler stays
	 * attached.
	 */
	public void hideVideoOption() {
		videoLayout.setVisibility(View.GONE);
	}
}
