/*
 * Renders text chat messages for the IM kit, decorating each bubble's spannable content from JSON
 * carried in the message extra. bindView may first promote an outgoing SENT message to READ.
 * applyExtras then parses the extra and hands off to keyword colouring, call-icon insertion or a
 * picture fallback. All of these edit the same SpannableStringBuilder held by the UIMessage, so
 * they must run before super.bindView for the superclass to display the decorated text.
 * getContentSummary separately builds the short preview text for a message.
 */
package cn.pelderix.meetoftuhao.module.message.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.image.BitmapLoader;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class HighlightTextProvider extends TextMessageItemProvider {
	/**
	 * Log tag used when a picture bitmap fails to load.
	 */
	private static final String TAG = HighlightTextProvider.class.getSimpleName();

	@Override
	public void bindView(View v, int position, TextMessage content,
			UIMessage message) {
		// A boolean resource switches read-receipt handling; when it is false the sent status is
		// left untouched.
		boolean isReadReceiptMessage = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        long time = System.currentTimeMillis()-message.getSentTime();
        // Only the current user's own messages still marked SENT qualify; the numeric user id is
        // turned into a string by prefixing an empty string so it can be compared with the sender
        // id.
        if(isReadReceiptMessage&& message.getSentStatus() ==Message.SentStatus.SENT&&
        		TextUtils.equals(message.getSenderUserId(), "" + MyApplication.getCurrentUserId())){
        	// A message sent at time t and bound at t+31000 ms is older than 30 seconds, so it is
        	// shown as read even without a receipt.
        	if(time > 30000L){
                message.setSentStatus(Message.SentStatus.READ);
        	}
        }
		// Decorations are written into the message's builder first, so the superclass call below
		// renders them.
		applyExtras(v, content, message);
		super.bindView(v, position, content, message);
	}

	@Override
	public Spannable getContentSummary(TextMessage data) {
		// Preview length cap: a 250-character body becomes its first 100 characters, with emoji
		// converted for display.
		int maxLength = 100;
		if (data == null) {
			return null;
		}
		String content = data.getContent();
		if (!TextUtils.isEmpty(content)) {
			if (content.length() > maxLength) {
				content = content.substring(0, maxLength);
			}

			return new SpannableString(AndroidEmoji.ensure(content));
		} else {
			String extra = data.getExtra();
			if (!TextUtils.isEmpty(extra)) {
				JSONObject jsonObj = null;

				try {
					jsonObj = new JSONObject(extra);
					// With an empty body, a fixed decoded string is returned when the extra holds
					// a non-null value under the checked key; nothing from the JSON itself is
					// shown.
					if (!(jsonObj.isNull(StringDecryptor
							.decrypt("")))) {
						content = StringDecryptor.decrypt("");
						return new SpannableString(content);
					}
				} catch (JSONException e) {
					// Malformed extra JSON is only logged, and the method falls through to return
					// null.
					e.printStackTrace();
				}
			}
			return null;
		}
	}

	private void applyExtras(View v, TextMessage content, UIMessage message) {
		// The four key checks below are independent, so one extra can trigger several decorations
		// in this order, and a null or missing key skips only its own step; a JSONException stops
		// all later steps.
		if (CommonUtils.isValidJson(content.getExtra())) {
			try {
				JSONObject jsonObj = new JSONObject(content.getExtra());
				if (!(jsonObj.isNull(StringDecryptor.decrypt("")))) {
					String text = jsonObj.optString(StringDecryptor
							.decrypt(""));
					// The colour starts as a fixed decoded default and is replaced only when the
					// extra supplies its own value.
					String textColor = StringDecryptor
							.decrypt("");
					if (!(jsonObj.isNull(StringDecryptor
							.decrypt("")))) {
						textColor = jsonObj.optString(StringDecryptor
								.decrypt(""));
					}
					highlightKeyword(text, textColor, message);
				}
				if (!(jsonObj.isNull(StringDecryptor.decrypt("")))) {
					String cmd = jsonObj.optString(StringDecryptor
							.decrypt(""));
					addVideoCallIcon(cmd, message, v.getContext());
				}
				if (!(jsonObj.isNull(StringDecryptor.decrypt("")))) {
					String cmd = jsonObj.optString(StringDecryptor
							.decrypt(""));
					addAudioCancelIcon(cmd, message, v.getContext());
				}
				if (!(jsonObj.isNull(StringDecryptor.decrypt("")))) {
					String url = jsonObj.optString(StringDecryptor.decrypt(""));
					appendPictureIfEmpty(url, message, v);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 高亮显示关键字
	 */
	private void highlightKeyword(String keyword, String textColor,
			UIMessage message) {
		SpannableStringBuilder ssb = message.getTextMessageContent();
		String text = ssb.toString();
		if (text.contains(keyword)) {
			List<Integer> keyIndex = new ArrayList<Integer>();
			// Pattern.quote makes regex characters in the keyword match literally, and find()
			// yields non-overlapping matches: keyword "aa" in "aaaa" colours offsets 0 and 2 only.
			Pattern p = Pattern.compile(Pattern.quote(keyword));
			Matcher m = p.matcher(text);
			while (m.find()) {
				keyIndex.add(m.start());
			}
			if (keyIndex.size() > 0) {
				for (int i = 0; i < keyIndex.size(); i++) {
					// textColor must be in a format Color.parseColor accepts.
					ssb.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), keyIndex.get(i),keyIndex.get(i) + keyword.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}

	private void addVideoCallIcon(String keyword, UIMessage message,
			Context context) {
		SpannableStringBuilder ssb = message.getTextMessageContent();
		// The keyword is added only if absent, at the end for sent messages and at the start for
		// received ones, so it sits on the bubble's outer side.
		if (!ssb.toString().contains(keyword)) {
			if (message.getMessageDirection() == Message.MessageDirection.SEND) {
				ssb.append(keyword);
			} else {
				ssb.insert(0, keyword);
			}
		}
		String text = ssb.toString();
		// The ImageSpan covers the keyword's characters so the icon is drawn in their place; a
		// match at the start takes precedence over one at the end.
		if (text.startsWith(keyword)) {
			ssb.setSpan(new ImageSpan(context, R.drawable.icon_video_call_left),
					0, keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (text.endsWith(keyword)) {
			ssb.setSpan(new ImageSpan(context,
							R.drawable.icon_video_call_right),
					text.length() - keyword.length(), text.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}
	
	private void addAudioCancelIcon(String keyword, UIMessage message,
			Context context) {
		SpannableStringBuilder ssb = message.getTextMessageContent();
		if (!ssb.toString().contains(keyword)) {
			if (message.getMessageDirection() == Message.MessageDirection.SEND) {
				// Unlike the video case, a tab separates the keyword from the existing text, and
				// both positions use the same cancel drawable.
				ssb.append("\t" + keyword);
			} else {
				ssb.insert(0, keyword + "\t");
			}
		}
		String text = ssb.toString();
		if (text.startsWith(keyword)) {
			ssb.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel),
					0, keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (text.endsWith(keyword)) {
			ssb.setSpan(new ImageSpan(context,
							R.drawable.rc_voip_audio_left_cancel),
					text.length() - keyword.length(), text.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	private void appendPictureIfEmpty(String url, UIMessage message, View view) {
		SpannableStringBuilder ssb = message.getTextMessageContent();
		// Runs only for an empty body: it writes a placeholder chosen by direction, then tries
		// three bitmap sources in turn, stopping at the first non-null result.
		if (TextUtils.isEmpty(ssb)) {
			if (message.getMessageDirection() == Message.MessageDirection.SEND) {
				ssb.append(StringDecryptor
						.decrypt(""));
			} else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
				ssb.append(StringDecryptor
						.decrypt(""));
			}
			Bitmap bmp = null;
			// The bound view must be a TextView; its text size in pixels is compared with the
			// image size below.
			int size = (int) ((TextView) view).getTextSize();
			try {
				if (!TextUtils.isEmpty(url)) {
					Uri uri = Uri.parse(url);
					List<String> pathSegments = uri.getPathSegments();
					// Only the part of the last path segment before the separator is used as the
					// load key; with no separator, indexOf gives -1 and substring throws, and with
					// no path segments get(-1) throws, so either case is logged and the next
					// source is tried.
					String fileName = pathSegments.get(pathSegments.size() - 1);
					int separator = fileName.indexOf(StringDecryptor
							.decrypt(""));
					bmp = BitmapLoader.loadBitmap(
							fileName.substring(0, separator),
							view.getContext());
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			if (bmp == null) {
				// Second attempt loads from the full URL at 150 by 150.
				bmp = BitmapLoader.loadBitmap(url, 150, 150);
			}
			if (bmp == null) {
				try {
					bmp = BitmapLoader.loadBitmap(
							StringDecryptor
									.decrypt(""),
							view.getContext());
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
			if (bmp != null) {
				Drawable drawable = new BitmapDrawable(bmp);
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				if (width < size && height < size) {
					float widthScale = size / width * 1f;
					float heightScale = size / height * 1f;
					if (widthScale < heightScale) {
						height = (int) (height * widthScale);
						width = size;
					} else {
						width = (int) (width * widthScale);
						height = size;
					}
				}
				drawable.setBounds(0, 0, width, height);
				ImageSpan imageSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				// Three spaces are appended and the image spans only the last one, leaving a
				// two-space gap before the picture.
				ssb.append("   ");
				ssb.setSpan(imageSpan, ssb.length() - 1, ssb.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
