/*
 * Inflates the videos-and-photos header layout once in the constructor and exposes its parts as
 * public fields: the video section, its grid and empty-state view, the photo empty-state view, and
 * the two add buttons. Nothing here sets visibility, adapters or listeners; callers do that
 * through the fields.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;

/**
 * Header of the videos and photos list: the video grid with its add button, then the photos title
 * with its add button.
 */
public class VideoHeaderView {
	public View rootView;
	public View videoLayout;
	public GridView videoGrid;
	public View emptyVideoView;
	public View emptyPhotoView;
	public Button addVideoButton;
	public Button addPhotoButton;

	public VideoHeaderView(Context context) {
		// Inflated with a null parent, so the root's layout parameters are not applied until the
		// view is added to a parent.
		rootView = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_header, null);
		videoLayout = rootView.findViewById(R.id.user_videoandphoto_video_rl);
		videoGrid = (GridView) rootView.findViewById(R.id.user_videoandphoto_video_gv);
		emptyVideoView = rootView.findViewById(R.id.user_videoandphoto_video_empty_tx);
		emptyPhotoView = rootView.findViewById(R.id.user_videoandphoto_photo_empty_tx);
		addVideoButton = (Button) rootView.findViewById(R.id.user_videoandphoto_addvideo_btn);
		addPhotoButton = (Button) rootView.findViewById(R.id.user_videoandphoto_addphoto_btn);
	}
}
