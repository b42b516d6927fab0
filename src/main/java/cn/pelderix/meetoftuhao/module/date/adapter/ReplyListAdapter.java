/*
 * Binds ReplyMessage objects to rows that show the sender's avatar, nickname, VIP label, sex and
 * age badge, temperament, credit stars and online icon. Each row also shows either a voice clip
 * with its length or text that folds once it reaches three lines, plus status and gift controls.
 * Taps are not handled here; they become Handler messages carrying the reply (codes 33, 34, 35,
 * 41, 42, 43), except the avatar, which stores the user id in prefs and opens OthersHomeActivity.
 * Voice playback uses static fields shared by every instance. playVoice releases the previous
 * MediaPlayer before starting a new one, and the static stopVoice releases it from outside.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VoicePlayer;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.PrefsUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ReplyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Static, so it outlives any one adapter. playVoice replaces it on each play, and stopVoice
	 * releases it and sets it to null.
	 */
	public static MediaPlayer mediaPlayer = null;
	private ArrayList<ReplyMessage> replies;
	private Context context;
	private Handler handler;
	private ReplyCallback callback = null;
	public interface ReplyCallback {

	};
	public ReplyListAdapter(Handler handler, Context context,
			ArrayList<ReplyMessage> messages) {
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		this.context = context;
		replies = messages;
		// The static animation is reassigned by every constructor, so the drawable loaded by the
		// most recently built adapter is the one playVoice and stopVoice drive.
		animation = (AnimationDrawable) context.getResources().getDrawable(
				R.drawable.voice_play_animation);
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The message id is parsed as a long; a non-numeric or null id makes this throw.
		return Long.parseLong(replies.get(position).getMessageId());
	}

	/**
	 * One frame animation is shared across all rows; it is attached to whichever view is playing.
	 */
	private static AnimationDrawable animation;
	private static ImageView playingView;// 语音图片控件，也就是当前正在播放语音的图片，需要用到此控件变为gif图或者静态图

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ReplyViewHolder holder;
		// Views are looked up once per inflated row and cached in a ReplyViewHolder stored as the
		// row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_replylist_item,
					null);
			holder = new ReplyViewHolder();
			holder.chatView = (TextView) convertView
					.findViewById(R.id.replylist_item_chat_tx);
			holder.giftLayout = (LinearLayout) convertView
					.findViewById(R.id.replylist_item_hasgift_ll);
			holder.giftDescView = (TextView) convertView
					.findViewById(R.id.replylist_item_hasgift_desc_tx);
			holder.statusNoExistView = (TextView) convertView
					.findViewById(R.id.replylist_item_status_noexist_tx);
			holder.agreeLayout = (LinearLayout) convertView
					.findViewById(R.id.replylist_item_status_agree_ll);
			holder.statusLayout = (LinearLayout) convertView
					.findViewById(R.id.replylist_item_status_ll);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.replylist_item_item_rl);
			holder.headImage = (SimpleDraweeView) convertView
					.findViewById(R.id.replylist_item_head_img);

			holder.foldedMessageView = (TextView) convertView
					.findViewById(R.id.replylist_item_message0_tx);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.replylist_item_message_tx);
			holder.moreView = (TextView) convertView
					.findViewById(R.id.replylist_item_more_tx);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.replylist_item_name_tx);

			holder.voiceImage = (ImageView) convertView
					.findViewById(R.id.replylist_item_chat_img);
			holder.voiceBgImage = (ImageView) convertView
					.findViewById(R.id.replylist_item_chatbg_img);
			holder.audioLengthView = (TextView) convertView
					.findViewById(R.id.replylist_item_audioLongth_tx);
			holder.audioProgressBar = (ProgressBar) convertView
					.findViewById(R.id.replylist_item_audio_pb);
			holder.voiceLayout = (RelativeLayout) convertView
					.findViewById(R.id.replylist_item_chat_rl);
			holder.temperamentView = (TextView) convertView
					.findViewById(R.id.replylist_item_temperament_tx);
			holder.vipImage = (ImageView) convertView
					.findViewById(R.id.replylist_item_vip_img);
			holder.worthImage = (ImageView) convertView
					.findViewById(R.id.replylist_item_worth_img);
			holder.manLayout = (LinearLayout) convertView
					.findViewById(R.id.replylist_item_man_ly);
			holder.womanLayout = (LinearLayout) convertView
					.findViewById(R.id.replylist_item_woman_ly);
			holder.manAgeView = (TextView) convertView
					.findViewById(R.id.replylist_item_manage_tx);
			holder.womanAgeView = (TextView) convertView
					.findViewById(R.id.replylist_item_womanage_tx);
			holder.creditRatingBar = (RatingBar) convertView
					.findViewById(R.id.replylist_item_credit_ratingbar);
			holder.lowCreditRatingBar = (RatingBar) convertView
					.findViewById(R.id.replylist_item_credit_lowratingbar);
			holder.onlineImage = (ImageView) convertView
					.findViewById(R.id.replylist_item_online);
			holder.statusButton = (TextView) convertView
					.findViewById(R.id.replylist_item_status_tx);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}

		// Every branch below sets visibility explicitly because a recycled row still carries the
		// previous reply's state.
		final ReplyMessage reply = replies.get(position);

		holder.headImage
				.setImageURI(Uri.parse(CommonUtils.normalizePrefix(reply.getUser().getHeadUrl())));
		holder.headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user id is handed to the next screen through prefs rather than through
				// Intent extras.
				Intent intent = new Intent();
				// 保存对方的用户id，供个人主页使用
				PrefsUtils.putLong(StringDecryptor.decrypt(""), reply.getUser().getUserId().longValue());
				intent.setClass(context, OthersHomeActivity.class);
				context.startActivity(intent);
			}
		});

		holder.nameView.setText(reply.getUser().getNickname());
		// Any VIP level above 0 shows the same label resource.
		if (reply.getUser().getVipLevel() > 0) {
			holder.vipImage.setVisibility(View.VISIBLE);
			holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			holder.vipImage.setVisibility(View.GONE);
		}
		// Sex 0 shows the woman badge and 1 the man badge, each with the age. Any other value
		// hides both badges and also hides worthImage.
		if (reply.getUser().getSex() == 0) {
			holder.manLayout.setVisibility(View.GONE);
			holder.womanLayout.setVisibility(View.VISIBLE);
			holder.womanAgeView.setText(reply.getUser().getAge() + "");
		} else if (reply.getUser().getSex() == 1) {
			holder.womanLayout.setVisibility(View.GONE);
			holder.manLayout.setVisibility(View.VISIBLE);
			holder.manAgeView.setText(reply.getUser().getAge() + "");
		} else {
			holder.manLayout.setVisibility(View.GONE);
			holder.womanLayout.setVisibility(View.GONE);
			holder.worthImage.setVisibility(View.GONE);
		}
		// The temperament value is used directly as an index into MyApplication.tagNamesG, so it
		// must lie within that array's bounds.
		holder.temperamentView.setText(MyApplication.tagNamesG[reply.getUser().getTemperament()]);

		if (reply.getUser().getCredit() != null) {
			holder.creditRatingBar.setRating(reply.getUser().getCredit());
		} else {
			holder.creditRatingBar.setRating(5);
		}
		// Credit picks one of the two bars. For example, 3 shows the normal bar with 3 of 5 stars.
		// -2 shows the low bar with 2 stars, both filled. 0 shows the normal bar with 1 of 5
		// stars, and null hides both bars.
		if (reply.getUser().getCredit() != null) {
			if (reply.getUser().getCredit() > 0) {
				// 信用为正数时显示正常星号
				holder.creditRatingBar.setVisibility(View.VISIBLE);
				holder.lowCreditRatingBar.setVisibility(View.GONE);
				holder.creditRatingBar.setNumStars(5);
				holder.creditRatingBar.setRating(reply.getUser().getCredit());
			} else if (reply.getUser().getCredit() < 0) {// 信用为负数时显示低信用星号
				holder.creditRatingBar.setVisibility(View.GONE);
				holder.lowCreditRatingBar.setVisibility(View.VISIBLE);
				// The star count is set to the credit's magnitude so every star on the low bar is
				// filled.
				holder.lowCreditRatingBar.setNumStars(-reply.getUser().getCredit());
				holder.lowCreditRatingBar.setRating(-reply.getUser().getCredit());
			} else {
				// 信用为0时显示1颗星
				holder.creditRatingBar.setVisibility(View.VISIBLE);
				holder.lowCreditRatingBar.setVisibility(View.GONE);
				holder.creditRatingBar.setNumStars(5);
				holder.creditRatingBar.setRating(1);
			}
		} else {
			// 什么信用分都没有的时候隐藏掉
			holder.creditRatingBar.setVisibility(View.GONE);
			holder.lowCreditRatingBar.setVisibility(View.GONE);
		}

		// Status 1 and 2 choose an icon and 3 clears it. A null status also clears it, while other
		// values leave the background as it was.
		if (reply.getUser().getOnlineStatus() != null) {
			switch (reply.getUser().getOnlineStatus()) {
			case 1: {
				holder.onlineImage.setBackgroundResource(R.drawable.icon_online);
				break;
			}
			case 2: {
				holder.onlineImage.setBackgroundResource(R.drawable.icon_offline);
				break;
			}
			case 3: {
				holder.onlineImage.setBackgroundDrawable(null);
				break;
			}
			default:
				break;
			}
		} else {
			holder.onlineImage.setBackgroundDrawable(null);
		}

		// A non-empty voice URL shows the clip controls and hides all text views; otherwise the
		// text branch below runs.
		if (!TextUtils.isEmpty(reply.getVoiceUrl())) {
			holder.voiceBgImage.setVisibility(View.VISIBLE);
			holder.voiceImage.setVisibility(View.VISIBLE);
			holder.foldedMessageView.setVisibility(View.GONE);
			holder.messageView.setVisibility(View.GONE);
			holder.moreView.setVisibility(View.GONE);
			holder.audioProgressBar.setVisibility(View.GONE);
			holder.audioLengthView.setVisibility(View.VISIBLE);
			holder.audioLengthView.setText(reply.getVoiceLength() + StringDecryptor.decrypt(""));// 设置语音的时间秒数
			if(reply.getVoiceLength() != null) {
				// Width in dp is the length plus 60, so a 10-second clip gets dpToPx(70). With a
				// null length the width stays as the last binding set it.
				holder.voiceBgImage.getLayoutParams().width = MyApplication.deviceInfo.dpToPx(reply.getVoiceLength()+60);
			}
			final TextView audioLengthView = holder.audioLengthView;// 播放的时间控件
			final ProgressBar audioProgressBar = holder.audioProgressBar;// 播放的进度条控件
			final ImageView chatImageView = holder.voiceImage;
			final ImageView chatBgImageView = holder.voiceBgImage;
			// A new VoicePlayer is created on each bind and captured by this row's click listener.
			final VoicePlayer player = new VoicePlayer();
			chatImageView.setBackgroundResource(R.drawable.btn_chat_speak_normal);
			chatBgImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks are disabled and the length is swapped for a progress bar until
					// onLoaded runs, which restores both.
					chatBgImageView.setClickable(false);
					audioLengthView.setVisibility(View.GONE);
					audioProgressBar.setVisibility(View.VISIBLE);
					player.loadVoice(reply.getVoiceUrl(), new VoicePlayer.PlayCallback() {
						@Override
						public void onLoaded(String realPath) {
							chatBgImageView.setClickable(true);
							audioLengthView.setVisibility(View.VISIBLE);
							audioProgressBar.setVisibility(View.GONE);
							// An empty path skips playback, but the row has already been returned
							// to its idle state above.
							if (!"".equals(realPath)) {
								playVoice(realPath, chatImageView);
							}
						}
					});
				}
			});
		} else {
			// Text branch: the voice views are hidden, and the folding check decides which text
			// view shows.
			holder.voiceBgImage.setVisibility(View.GONE);
			holder.voiceImage.setVisibility(View.GONE);
			holder.audioLengthView.setVisibility(View.GONE);
			holder.audioProgressBar.setVisibility(View.GONE);
			// Empty content only clears the two text views; their visibility is left as the
			// previous binding set it.
			if (TextUtils.isEmpty(reply.getContent())) {
				holder.foldedMessageView.setText("");
				holder.messageView.setText("");
			} else {
				holder.foldedMessageView.setText(reply.getContent());
				holder.messageView.setText(reply.getContent());

				// 开始计算消息是不是要折叠
				final TextView message0View = holder.foldedMessageView;
				final TextView messageView = holder.messageView;
				final TextView moreView = holder.moreView;
				message0View.setVisibility(View.VISIBLE);
				messageView.setVisibility(View.VISIBLE);
				// Posting defers the line count check until messageView has been laid out, so
				// getLineCount reflects the wrapped text.
				messageView.setLines(2);
				messageView.post(new Runnable() {
					@Override
					public void run() {
						// The count is captured once and reused by the expand action to restore
						// the full height.
						final int lineCount = messageView.getLineCount();
						// Three or more lines fold the message: foldedMessageView stays visible
						// and moreView becomes the toggle.
						if (lineCount >= 3) {
							messageView.setLines(2);
							messageView.setVisibility(View.GONE);
							moreView.setVisibility(View.VISIBLE);
							moreView.setText(StringDecryptor.decrypt(""));
							moreView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The fold state lives only in moreView's text. A rebind runs
									// this check again and resets the row to folded.
									if (moreView.getText()
											.equals(StringDecryptor.decrypt(""))) {
										// 当前是折叠的，展开
										messageView.setLines(lineCount);
										messageView.setVisibility(View.VISIBLE);
										message0View.setVisibility(View.GONE);
										moreView.setText(StringDecryptor.decrypt(""));
									} else {
										// 当前是展开的，折叠
										messageView.setLines(2);
										message0View.setVisibility(View.VISIBLE);
										messageView.setVisibility(View.GONE);
										moreView.setText(StringDecryptor.decrypt(""));
										// Collapsing refreshes the whole list, which rebinds every
										// visible row.
										notifyDataSetChanged();
									}
								}
							});
						} else {
							// 不需要折叠，直接显示
							messageView.setVisibility(View.GONE);
							// Fewer than three lines leave only foldedMessageView showing the
							// text.
							moreView.setVisibility(View.GONE);
						}
					}
				});
			}
		}
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts what=33 with the reply as obj.
				handler.obtainMessage(33, reply).sendToTarget();
			}
		});

		holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				Message msgMessage = new Message();
				msgMessage.obj = reply;
				msgMessage.what = 34;
				msgMessage.arg1 = position;

				handler.sendMessage(msgMessage);
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});
		// 根据状态显示预约聊天相关的控件
		switch (reply.getStatus()) {
		// The status decides which controls show. Values not listed here leave these views as the
		// previous binding set them.
		case 0: {
			holder.statusLayout.setVisibility(View.GONE);// 状态不显示
			holder.agreeLayout.setVisibility(View.VISIBLE);
			break;
		}
		case 8: {
			holder.agreeLayout.setVisibility(View.GONE);
			holder.statusNoExistView.setVisibility(View.GONE);
			holder.giftDescView.setVisibility(View.VISIBLE);
			holder.giftDescView.setText(StringDecryptor.decrypt(""));
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.statusButton.setTextAppearance(context,
					R.style.date_reply_list_status_btn_style_four);
			holder.statusButton
					.setBackgroundResource(R.drawable.date_btn_bg_gray);
			holder.statusButton.setText(StringDecryptor.decrypt(""));
			// The status is stored as the button's tag; the button's click listener reads it back
			// to decide whether to post.
			holder.statusButton.setTag(8);
			break;
		}
		case 9: {
			holder.agreeLayout.setVisibility(View.GONE);
			holder.statusNoExistView.setVisibility(View.GONE);
			holder.giftDescView.setVisibility(View.GONE);
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.statusButton.setTextAppearance(context,
					R.style.date_reply_list_status_btn_style_three);
			holder.statusButton
					.setBackgroundResource(R.drawable.date_btn_bg_gray);
			holder.statusButton.setText(StringDecryptor.decrypt(""));
			holder.statusButton.setTag(9);
			break;
		}
		case 1: {
			// 状态为1时允许和对方聊天
			holder.agreeLayout.setVisibility(View.GONE);
			holder.statusNoExistView.setVisibility(View.GONE);
			holder.giftDescView.setVisibility(View.VISIBLE);
			holder.giftDescView.setText(StringDecryptor.decrypt(""));
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.statusButton.setTextAppearance(context,
					R.style.date_reply_list_status_btn_style_one);
			holder.statusButton
					.setBackgroundResource(R.drawable.date_btn_bg_yellow);
			holder.statusButton.setText(StringDecryptor.decrypt(""));
			holder.statusButton.setTag(1);
			break;
		}
		case 3: {
			holder.agreeLayout.setVisibility(View.GONE);
			holder.statusNoExistView.setVisibility(View.GONE);
			holder.giftDescView.setVisibility(View.GONE);
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.statusButton.setTextAppearance(context,
					R.style.date_reply_list_status_btn_style_three);
			holder.statusButton
					.setBackgroundResource(R.drawable.date_btn_bg_gray);
			holder.statusButton.setText(StringDecryptor.decrypt(""));
			holder.statusButton.setTag(3);
			break;
		}
		case 4: {
			holder.agreeLayout.setVisibility(View.GONE);
			holder.statusLayout.setVisibility(View.GONE);
			holder.statusNoExistView.setText(StringDecryptor.decrypt(""));
			holder.giftDescView.setText(StringDecryptor.decrypt(""));
			holder.statusNoExistView.setVisibility(View.VISIBLE);
			holder.giftDescView.setVisibility(View.VISIBLE);
			break;
		}
		case 5: {
			holder.agreeLayout.setVisibility(View.GONE);
			holder.statusLayout.setVisibility(View.GONE);
			holder.statusNoExistView.setText(StringDecryptor.decrypt(""));
			holder.giftDescView.setText(StringDecryptor.decrypt(""));
			holder.statusNoExistView.setVisibility(View.VISIBLE);
			holder.giftDescView.setVisibility(View.VISIBLE);
			break;
		}
		default:
			break;
		}
		// Only the visibility follows the gift; the click listener below checks for null again
		// before posting.
		if (reply.getGift() == null) {
			// 没有礼物
			holder.giftLayout.setVisibility(View.GONE);
		} else {
			holder.giftLayout.setVisibility(View.VISIBLE);
		}
		
		holder.giftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reply.getGift() != null) {
					handler.obtainMessage(43, reply).sendToTarget();
				}
			}
		});// 收取礼物

		holder.statusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only tag 1 posts a message (what=42, arg1=position); every other tag does
				// nothing.
				switch ((Integer) v.getTag()) {
				case 1: {
					handler.obtainMessage(42, position, 0, reply)
							.sendToTarget();// 同意聊天
					break;
				}
				default:
					break;
				}
			}
		});// 同意聊天

		holder.agreeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(41, position, 0, reply).sendToTarget();// 预约聊天
			}
		});

		holder.chatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(35, position, 0, reply).sendToTarget();// 聊天
			}
		});
		return convertView;
	}

	/**
	 * 功能：点击播放语音时，图片和AnimationDrawable设置
	 */
	private void playVoice(String strVoicePath, ImageView view) {
		// A null path is ignored. Otherwise the previous player is released and its icon reset
		// before the new player starts.
		if (strVoicePath != null) {
			try {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					// animation为帧动画，当前正在播放语音的时候停止它
					if (playingView != null) {
						animation.stop();
						playingView
								.setBackgroundResource(R.drawable.btn_chat_speak_normal);
					}
				}
				playingView = view;
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(strVoicePath);
				// prepare blocks until the local file is ready, and start follows immediately
				// after.
				mediaPlayer.prepare();
				mediaPlayer.start();
				view.setBackgroundDrawable(animation);
				animation.start();
				// On completion the animation stops and the icon of whichever view playingView now
				// holds is reset.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						animation.stop();
						playingView
								.setBackgroundResource(R.drawable.btn_chat_speak_normal);
					}
				});
			} catch (Exception e) {
				mediaPlayer.release();
				e.printStackTrace();
			}
		}
	};

	/*
	 * 功能：停止语音
	 */
	public static void stopVoice() {
		try {
			// Releasing and nulling the player lets the next playVoice skip the release step. The
			// icon is set to the disabled resource, not the normal one, and any exception is
			// ignored.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				animation.stop();
				playingView
						.setBackgroundResource(R.drawable.btn_chat_speak_disabled);
			}
		} catch (Exception e) {
		}
	};

	/*
	 * 功能：更新数据
	 */
	public void setData(ArrayList<ReplyMessage> replies) {
		// A null list keeps the current data but still refreshes the rows.
		if (replies != null) {
			this.replies = replies;
		}
		notifyDataSetChanged();// 更新显示数据
	}

	/**
	 * One instance per inflated row, cached as the row's tag so recycled rows skip the view
	 * lookups.
	 */
	public static class ReplyViewHolder {
		public RelativeLayout itemLayout;// item整体
		public SimpleDraweeView headImage;// 头像
		public TextView foldedMessageView;// 消息折叠状态消息
		public TextView messageView;// 消息正常状态消息
		public TextView moreView;// 展开/收起
		public TextView nameView;// 昵称
		public ImageView voiceImage;// 语音图片
		public ImageView voiceBgImage;// 语音底图
		public TextView audioLengthView;// 语音时长
		public ProgressBar audioProgressBar;// 语音加载进度条
		public RelativeLayout voiceLayout;// 语音整体
		public TextView temperamentView;// 性情
		public ImageView vipImage;// vip图片
		public ImageView worthImage;// 贵妇图片
		public LinearLayout manLayout;// 男神普通标
		public LinearLayout womanLayout;// 女神普通标
		public TextView manAgeView;// 男神普通标上显示的文字
		public TextView womanAgeView;// 女神普通标上显示的文字
		public RatingBar creditRatingBar;// 信用分
		public RatingBar lowCreditRatingBar;// 低信用分
		public ImageView onlineImage;// 在线状态
		public TextView statusButton;// 状态按钮
		public TextView chatView;// 查看
		public LinearLayout giftLayout;// gift整体,adapter里设置文字，这里直接获取点击事件
		public TextView giftDescView;// gift提示 设置颜色
		public TextView statusNoExistView;// 在还是不在
		public LinearLayout agreeLayout;// 预约，同意聊天，已经聊过
		public LinearLayout statusLayout;// 状态
	}
}
