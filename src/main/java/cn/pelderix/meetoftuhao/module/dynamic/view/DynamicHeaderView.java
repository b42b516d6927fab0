/*
 * Inflates the header layout of the dynamic detail list once, looks up its widgets and exposes
 * them as public fields for the hosting screen to fill. The set methods bind the author, the video
 * with tap-to-play, the avatars of praising users and the comment count. Some widgets are
 * published under two names (pictureImage and pictureView, videoCover and playIcon, countText and
 * tipText), playTask and progressTask hold the same controller, and bindUser, setMedia and
 * setPraiseUsers only forward to setUser, setVideo and setLikes.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicPraiseActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.PlaybackController;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Header of the dynamic detail list: author, text, pictures or video, praise users and comment count.
 * Both versions of the detail fragment use it, each under its own member names.
 */
public class DynamicHeaderView {
	/**
	 * Cap on avatars drawn in the praise row; 10 users with a count of 10 draw 6 avatars while the
	 * count text still says 10.
	 */
	private static final int MAX_PRAISE_AVATARS = 6;

	/**
	 * Inflated with a null parent, so layout parameters declared on the XML root are not applied.
	 */
	public View contentView;
	private Context context;

	public SimpleDraweeView avatarImage;
	public TextView nameText;
	public ImageView sexImage;
	public TextView ageText;
	public TextView locationText;
	public View badgeView;
	public TextView timeText;
	public TextView subtitleText;

	public View infoLayout;
	public View contentLayout;
	public View textLayout;
	public TextView contentText;

	public View activityLayout;
	public View activityDetailLayout;
	public SimpleDraweeView activityImage;
	public TextView activityText;
	public TextView activityHint;

	public View pictureLayout;
	public SimpleDraweeView pictureView;
	public SimpleDraweeView pictureImage;
	public HVListView pictureListView;

	public View mediaLayout;
	public SimpleDraweeView mediaImage;
	public View mediaBadge;

	public TextureVideoView videoPlayer;
	public ImageView playIcon;
	public ImageView videoCover;
	public ProgressBar videoProgress;
	public TextView tipText;
	public TextView countText;
	public PlaybackController progressTask;
	public PlaybackController playTask;

	public View actionLayout;
	public View bottomLayout;
	public LinearLayout praiseLayout;
	public LinearLayout praiseAvatarLayout;
	public TextView praiseCountText;
	public TextView commentCountText;

	/**
	 * The views are looked up in the constructor, so every public field is assigned before any set
	 * method runs.
	 */
	public DynamicHeaderView(Context context) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_detail_header, null);
		findViews();
	}

	private void findViews() {
		avatarImage = (SimpleDraweeView) contentView.findViewById(R.id.dynamic_detail_header_avatar_img);
		nameText = (TextView) contentView.findViewById(R.id.dynamic_detail_header_name_tx);
		sexImage = (ImageView) contentView.findViewById(R.id.dynamic_detail_header_sex_img);
		ageText = (TextView) contentView.findViewById(R.id.dynamic_detail_header_age_tx);
		locationText = (TextView) contentView.findViewById(R.id.dynamic_detail_header_location_tx);
		badgeView = contentView.findViewById(R.id.dynamic_detail_header_badge_img);
		timeText = (TextView) contentView.findViewById(R.id.dynamic_detail_header_time_tx);
		subtitleText = (TextView) contentView.findViewById(R.id.dynamic_detail_header_subtitle_tx);

		infoLayout = contentView.findViewById(R.id.dynamic_detail_header_info_ll);
		contentLayout = contentView.findViewById(R.id.dynamic_detail_header_content_rl);
		textLayout = contentView.findViewById(R.id.dynamic_detail_header_text_ll);
		contentText = (TextView) contentView.findViewById(R.id.dynamic_detail_header_content_tx);

		activityLayout = contentView.findViewById(R.id.dynamic_detail_header_activity_rl);
		activityDetailLayout = contentView.findViewById(R.id.dynamic_detail_header_activity_detail_ll);
		activityImage = (SimpleDraweeView) contentView.findViewById(R.id.dynamic_detail_header_activity_img);
		activityText = (TextView) contentView.findViewById(R.id.dynamic_detail_header_activity_tx);
		activityHint = (TextView) contentView.findViewById(R.id.dynamic_detail_header_activity_hint_tx);

		pictureLayout = contentView.findViewById(R.id.dynamic_detail_header_picture_rl);
		pictureView = (SimpleDraweeView) contentView.findViewById(R.id.dynamic_detail_header_picture_img);
		// Both names hold the same view, so a change through one is seen through the other.
		pictureImage = pictureView;
		pictureListView = (HVListView) contentView.findViewById(R.id.dynamic_detail_header_picture_hlistview);

		mediaLayout = contentView.findViewById(R.id.dynamic_detail_header_media_rl);
		mediaImage = (SimpleDraweeView) contentView.findViewById(R.id.dynamic_detail_header_media_img);
		mediaBadge = contentView.findViewById(R.id.dynamic_detail_header_media_badge_img);

		videoPlayer = (TextureVideoView) contentView.findViewById(R.id.dynamic_detail_header_video_sv);
		playIcon = (ImageView) contentView.findViewById(R.id.dynamic_detail_header_play_img);
		// videoCover is the play icon itself, not a separate cover image.
		videoCover = playIcon;
		videoProgress = (ProgressBar) contentView.findViewById(R.id.dynamic_detail_header_video_pb);
		tipText = (TextView) contentView.findViewById(R.id.dynamic_detail_header_video_tx);
		// countText and tipText are the same view that setVideo hands to PlaybackController.play.
		countText = tipText;

		actionLayout = contentView.findViewById(R.id.dynamic_detail_header_action_ll);
		bottomLayout = contentView.findViewById(R.id.dynamic_detail_header_bottom_ll);
		praiseLayout = (LinearLayout) contentView.findViewById(R.id.dynamic_detail_header_praise_ll);
		praiseAvatarLayout = (LinearLayout) contentView.findViewById(R.id.dynamic_detail_header_praise_avatars_ll);
		praiseCountText = (TextView) contentView.findViewById(R.id.dynamic_detail_header_praise_count_tx);
		commentCountText = (TextView) contentView.findViewById(R.id.dynamic_detail_header_comment_count_tx);

		// The player may be missing from the layout, so it is configured only when found; the
		// click handler in setVideo checks it again.
		if (videoPlayer != null) {
			videoPlayer.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
			videoPlayer.setListener(new TextureVideoView.VideoListener() {
				@Override
				public void onVideoEnd() {
					// When playback ends the play icon returns and the video rewinds to 0, ready
					// for the next tap.
					playIcon.setVisibility(View.VISIBLE);
					videoPlayer.seekTo(0);
				}

				@Override
				public void onVideoPrepared() {
				}
			});
		}
	}

	/**
	 * The author of the dynamic.
	 */
	public void setUser(User user) {
		// A null user leaves every author view as it was.
		if (user == null) {
			return;
		}
		// The name view shows the user's email field.
		nameText.setText(user.getEmail());
		// Sex 0 picks the woman icon; null or any other value picks the man icon.
		if (user.getSex() != null && user.getSex() == 0) {
			sexImage.setImageResource(R.drawable.icon_sex_woman);
		} else {
			sexImage.setImageResource(R.drawable.icon_sex_man);
		}
		// A null age clears the text; otherwise the number is shown, e.g. 25 becomes "25".
		ageText.setText(user.getAge() == null ? "" : "" + user.getAge());
		// The location needs both province and city; if either is null the text is cleared.
		if (user.getProvince() == null || user.getCity() == null) {
			locationText.setText("");
		} else {
			locationText.setText(CommonUtils.normalizeNumber(user.getCity(), user.getProvince()));
		}
	}

	public void bindUser(User user) {
		setUser(user);
	}

	/**
	 * The video of the dynamic: shown behind the play icon, downloaded and played when it is tapped.
	 */
	public void setVideo(final String videoUrl, final int position) {
		// Resets to idle (icon shown, progress and tip hidden). The listener captures videoUrl and
		// position, so each call replaces the previous binding.
		playIcon.setVisibility(View.VISIBLE);
		videoProgress.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		playIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoPlayer == null || videoUrl == null) {
					return;
				}
				// A tap while playing only pauses, and the icon stays hidden; a later tap finds it
				// not playing and builds a new PlaybackController rather than resuming.
				if (videoPlayer.isPlaying()) {
					videoPlayer.pause();
					return;
				}
				playIcon.setVisibility(View.GONE);
				// The second argument is the url with the position appended, e.g. "a.mp4" and 3
				// give "a.mp43"; both controller fields then hold this one object.
				progressTask = new PlaybackController(videoUrl, videoUrl + position);
				playTask = progressTask;
				progressTask.play(tipText, videoPlayer, videoProgress);
			}
		});
	}

	public void setMedia(String videoUrl, int position) {
		setVideo(videoUrl, position);
	}

	/**
	 * Users who praised the dynamic: their avatars, the count, and a tap opens the whole list.
	 */
	public void setLikes(List<User> users, int count, final Long dynamicId) {
		// Old avatars are removed first so repeated calls do not stack, and this happens even when
		// the row is then hidden.
		praiseAvatarLayout.removeAllViews();
		// The row shows only when the count is positive and the list is non-null and non-empty;
		// failing either check hides it.
		if (count <= 0 || users == null || users.isEmpty()) {
			praiseLayout.setVisibility(View.GONE);
			return;
		}
		praiseLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < users.size() && i < MAX_PRAISE_AVATARS; i++) {
			// Inflated against praiseAvatarLayout without attaching, so the item's XML layout
			// params suit a LinearLayout; addView attaches it afterwards.
			View item = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_praise_avatar_item, praiseAvatarLayout, false);
			SimpleDraweeView avatar = (SimpleDraweeView) item.findViewById(R.id.dynamic_praise_avatar_img);
			// The avatar url comes from the user's qq field after normalizePrefix.
			avatar.setImageURI(Uri.parse(CommonUtils.normalizePrefix(users.get(i).getQq())));
			praiseAvatarLayout.addView(item);
		}
		// Shows the count passed in, not the number of avatars drawn.
		praiseCountText.setText(count + StringDecryptor.decrypt(""));
		praiseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DynamicPraiseActivity.class);
				// dynamicId is unboxed only on tap, so it must be non-null by then; a null id
				// throws at the tap, not while binding.
				intent.putExtra(StringDecryptor.decrypt(""), dynamicId.longValue());
				context.startActivity(intent);
			}
		});
	}

	public void setPraiseUsers(List<User> users, int count, Long dynamicId) {
		setLikes(users, count, dynamicId);
	}

	public void setCommentCount(int count) {
		// The count is appended after a fixed prefix string.
		commentCountText.setText(StringDecryptor.decrypt("") + count);
	}
}
