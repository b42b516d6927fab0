/*
 * Turns a list of DynamicComment items into recycled rows that take one of two shapes: a single
 * section text, or an avatar, name, time and content row. Content rows hide the comment text from
 * anyone other than the dynamic's owner and the two ids carried in getAvatarUrl and getSuffix, and
 * can put a tappable name span in front of the text. Row clicks are not acted on here; they become
 * messages on the supplied Handler carrying a position, a height or screen offset, and the
 * comment. setComments replaces the list and never leaves it null.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.UserHomeSpan;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments under a dynamic in its detail page. A tap on one's own comment asks to delete it (512),
 * a tap on someone else's replies to it (511).
 */
public class DynamicCommentAdapter extends BaseAdapter {
	private Context context;
	private Dynamic dynamic;
	private Handler handler;
	/**
	 * Compared as text with the current user's id to decide whether the comment text is shown.
	 */
	private Long ownerId;
	private List<DynamicComment> comments;

	public DynamicCommentAdapter(Context context, Dynamic dynamic, Handler handler, Long ownerId) {
		this.context = context;
		this.dynamic = dynamic;
		this.handler = handler;
		this.ownerId = ownerId;
		// A dynamic without comments gets an empty list, so getCount returns 0 instead of failing.
		this.comments = dynamic.getComments() == null ? new ArrayList<DynamicComment>() : dynamic.getComments();
	}

	public void setComments(List<DynamicComment> comments) {
		// Null also becomes an empty list. A non-null list is kept by reference, so later edits to
		// it show on the next refresh.
		this.comments = comments == null ? new ArrayList<DynamicComment>() : comments;
		notifyDataSetChanged();
	}

	public void updateComments(List<DynamicComment> comments) {
		setComments(comments);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when comments are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_comment_item, null);
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_comment_item_avatar_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_name_tx);
			holder.timeText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_time_tx);
			holder.contentText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_content_tx);
			holder.sectionText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_section_tx);
			// Needed for the UserHomeSpan on reply rows to receive taps. It is set once at
			// inflation and stays on recycled rows.
			holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DynamicComment comment = comments.get(position);

		// a section of a long dynamic, shown in front of the comments
		if (comment.getLongContent() != null || comment.getNickname() == null) {
			// Every view of the comment shape is hidden and the click listener cleared, because a
			// recycled row may have shown a clickable comment before.
			holder.avatarImage.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			holder.sectionText.setVisibility(View.VISIBLE);
			// A long-content entry shows its own content; otherwise the row is here because the
			// nickname is null, and the comment's content is shown.
			holder.sectionText.setText(comment.getLongContent() == null ? comment.getContent() : comment.getLongContent().getContent());
			convertView.setOnClickListener(null);
			return convertView;
		}
		// All visibilities are reset, since the recycled view may come from a section row where
		// these views were hidden.
		holder.avatarImage.setVisibility(View.VISIBLE);
		holder.nameText.setVisibility(View.VISIBLE);
		holder.timeText.setVisibility(View.VISIBLE);
		holder.contentText.setVisibility(View.VISIBLE);
		holder.sectionText.setVisibility(View.GONE);

		holder.avatarImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(comment.getCreateTime())));
		holder.nameText.setText(comment.getNickname());
		holder.timeText.setText(comment.getUserAvatar());

		// only the owner of the dynamic and the two people of a comment see its text
		String text = comment.getContent() == null ? "" : comment.getContent();
		// With no logged-in user, selfId is null and the text is always replaced.
		String selfId = MyApplication.currentUser == null ? null : "" + MyApplication.currentUser.getAccountId();
		// If the current account is 42, the text is shown when ownerId is 42, or when getAvatarUrl
		// or getSuffix of the comment returns "42".
		boolean visible = selfId != null && (TextUtils.equals(selfId, "" + ownerId)
				|| TextUtils.equals(selfId, comment.getAvatarUrl())
				|| TextUtils.equals(selfId, comment.getSuffix()));
		if (!visible) {
			// Hidden text is replaced by a fixed string from StringDecryptor.
			text = StringDecryptor.decrypt("");
		}
		// The span needs both the target id passed to UserHomeSpan and a name to cover, so a
		// missing either one gives a plain row.
		if (TextUtils.isEmpty(comment.getSuffix()) || comment.getImageUrl() == null) {
			holder.contentText.setText(text);
		} else {
			String replyName = comment.getImageUrl();
			// start is the length of the leading fixed string, so the span begins exactly where
			// replyName begins.
			int start = StringDecryptor.decrypt("").length();
			SpannableString content = new SpannableString(StringDecryptor.decrypt("") + replyName + StringDecryptor.decrypt("") + text);
			// For a leading string of length p and a three-letter name, the span covers characters
			// p to p + 3.
			content.setSpan(new UserHomeSpan(context, comment.getSuffix(), replyName), start, start + replyName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentText.setText(content);
		}

		// An avatar tap runs the same UserHomeSpan click for the commenter's id and nickname as a
		// name span would.
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new UserHomeSpan(context, comment.getAvatarUrl(), comment.getNickname()).onClick(v);
			}
		});

		// Captured because the click listener reads the row's measured height and screen location
		// when the tap happens.
		final View itemView = convertView;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No message is sent without a logged-in user or a handler.
				if (MyApplication.currentUser == null || handler == null) {
					return;
				}
				// A match between getAvatarUrl and the current user's id as text marks the comment
				// as the user's own.
				if (TextUtils.equals(comment.getAvatarUrl(), "" + MyApplication.getCurrentUserId())) {
					if (comment.getCommentId() != null) {
						// arg1 is the position and arg2 the row's measured height; a comment
						// without an id sends nothing.
						handler.obtainMessage(512, position, itemView.getMeasuredHeight(), comment).sendToTarget();
					}
				} else {
					int[] location = new int[2];
					itemView.getLocationOnScreen(location);
					// arg1 is position + 1 and arg2 the screen y of the row's bottom edge, so a
					// row at y 600 with height 120 sends 720.
					handler.obtainMessage(511, position + 1, location[1] + itemView.getMeasuredHeight(), comment).sendToTarget();
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the lookups made once per inflated row and is stored in the row's tag.
	 */
	static class ViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView timeText;
		TextView contentText;
		TextView sectionText;
	}
}
