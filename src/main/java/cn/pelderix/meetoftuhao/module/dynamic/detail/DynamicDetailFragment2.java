/*
 * Shows one Dynamic inside DynamicVideoPicDetailActivity as a list whose header
 * (DynamicHeaderView) holds the media, text, likes and author, and whose rows are comments from
 * DynamicCommentAdapter. onCreateView wires the views, binds the header from the Dynamic it was
 * given, then requests the full detail (code 211); onResponse swaps in the parsed Dynamic and
 * rebinds everything through bindDynamic. Likes, comments and deletions are applied to the local
 * Dynamic and shown first, then sent to the server. Input, reply and delete actions run as
 * messages to uiHandler, which is also handed to the comment adapter. The inputShowing flag links
 * the soft keyboard, the cover layout and the open or close logic of the bottom scroll view.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicTopicSpan;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.CoinPromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPictureAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.base.BaseFragment;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.BitmapLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The lint check is suppressed because the fragment has a constructor that takes the Dynamic; when
 * the system recreates it through the no-arg constructor, the Dynamic is null and onCreateView
 * restores it from the saved state.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends BaseFragment {

	/**
	 * Read from preferences once, at construction; compared with the current user id to decide
	 * whether the bottom panel's sliding and the comment gate depend on the account balance.
	 */
	private Long userId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
	private Dynamic dynamic;
	private View rootView;
	private ScreenInfo screenMetrics;
	private DynamicCommentAdapter commentAdapter;
	private Button zanButton;
	private Button sendButton;
	private EditText commentEditText;
	private Button commentButton;
	private TextView promptTopText;
	private RelativeLayout coverLayout;
	private LinearLayout sayHelloLayout, zanLayout, commentButtonLayout;
	private ImageView sayHelloImage;
	private Greet greet;
	private ConfirmDialog commentDeleteDialog;
	/**
	 * selectedComment is the comment being replied to, set by message 511; pendingComment is the
	 * comment waiting for delete confirmation, set by message 512.
	 */
	DynamicComment selectedComment, pendingComment;
	LinearLayout backLayout, closeLayout, moreLayout;

	/**
	 * Side length in pixels of one thumbnail in the multi-picture strip; it is also the height of
	 * that strip.
	 */
	private int imageSize;
	private DynamicPictureAdapter pictureAdapter;
	private PhotoDetailDialog pictureViewerDialog;

	private DynamicHeaderView headerView;
	/**
	 * Index of this dynamic in the host activity, passed to replaceDynamic and to the header's
	 * video player.
	 */
	private int position;
	/**
	 * Put into the result intent when a type 0 dynamic is limited successfully (response 115).
	 */
	private String resultData;
	private ConcurrentHashMap<String, Object> userCache;

	private DetailListView detailListView;
	private RelativeLayout unclickLayout;
	private TextView unclickText;
	private ProgressBar unclickProgress;
	private DetailButtomScrollView bottomScrollView;

	private DynamicVideoPicDetailActivity detailActivity;

	public DynamicDetailFragment2(){
		// Delegates with a null Dynamic, so onCreateView must find the dynamic in the saved state.
		this(null);
	}

	public DynamicDetailFragment2(Dynamic dynamic){
		this.dynamic = dynamic;
		screenMetrics = MyApplication.deviceInfo;
		// Example: with screenWidth 1080 and a 3x density (78 dp = 234 px, 2 dp = 6 px), the size
		// is (1080 - 234) / 4 + 6 = 211 + 6 = 217 px, because integer division drops the .5.
		imageSize = (screenMetrics.screenWidth - screenMetrics.dpToPx(78)) / 4 + screenMetrics.dpToPx(2);
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Saving the Dynamic lets a fragment rebuilt through the no-arg constructor restore it;
		// this relies on Dynamic being Serializable.
		outState.putSerializable(StringDecryptor.decrypt(""), dynamic);
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The cast means only DynamicVideoPicDetailActivity can host this fragment; any other host
		// throws ClassCastException here.
		detailActivity = (DynamicVideoPicDetailActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Precondition: when dynamic is null, savedInstanceState must hold it under the same key
		// that onSaveInstanceState used.
		if(dynamic == null){
			dynamic = (Dynamic) savedInstanceState.getSerializable(StringDecryptor.decrypt(""));
		}
		// Resets a static field shared by every DetailButtomScrollView before this layout is
		// inflated.
		DetailButtomScrollView.reservedDp = 0;
		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container, false);
		promptTopText = (TextView) rootView.findViewById(R.id.yh_prompt_top_tx);
		promptTopText.setText(StringDecryptor.decrypt(""));
		bottomScrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + userId + MyApplication.getCurrentUserId());
		// If the stored user is the current user, setSlide is never called and the scroll view
		// keeps its default behaviour.
		if(userId.longValue() != MyApplication.getCurrentUserId().longValue()){
			bottomScrollView.setSlide(MyApplication.hasPositiveBalance());
		}
		// Must run after inflation and after dynamic is restored, because it reads both rootView
		// and dynamic.
		initSayHelloButton();
		backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// For picture dynamics (type 1), the activity runs checkDateChange before the
				// screen closes.
				if(dynamic.getType() == 1)
					detailActivity.checkDateChange();
				getActivity().finish();
			}
		});
		closeLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back11_ly);
		closeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				getActivity().finish();
			}
		});
		moreLayout = (LinearLayout) rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);

		moreLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(dynamic.getUser() != null){
					// The popup is built again on each tap, so its text and action always match
					// the author of the current dynamic.
					createMorePopup(dynamic.getUser().getAccountId()).showAsDropDown(moreLayout);
				}

			}
		});

		sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
		zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);
		detailListView = (DetailListView) rootView.findViewById(R.id.listview);
		commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
		commentButtonLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
		commentEditText = (EditText) rootView.findViewById(R.id.dynamic_detail_editText);
		// The tag tells the send button whether the text is a new comment or a reply. The field
		// starts non-focusable, so a tap reaches the click listener, which opens the input through
		// message 510.
		commentEditText.setTag(StringDecryptor.decrypt(""));
		commentEditText.setFocusable(false);
		commentEditText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				// Skips the request while the keyboard is already up, so the input is not set up
				// twice.
				if(!inputShowing){
					uiHandler.obtainMessage(510).sendToTarget();
				}
			}
		});
		unclickLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
		unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
		unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
		// setOnClickListener makes the view clickable even with a null listener, so while the
		// overlay is visible it absorbs taps meant for the content below it.
		unclickLayout.setOnClickListener(null);
		unclickLayout.setVisibility(View.GONE);

		// The cover is shown whenever the input is open; a tap on it closes the keyboard.
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);
		coverLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				hideCommentInput();

			}
		});

		// The header is added before any adapter is set, as ListView needs on older platform
		// versions; the real comment adapter is set later in bindDynamic, after the detail
		// response.
		headerView = new DynamicHeaderView(getActivity());
		detailListView.addHeaderView(headerView.contentView);
		detailListView.setAdapter(null);
		initListView();

		pictureViewerDialog = new PhotoDetailDialog(getActivity(), null, false);

		// Binds the media from the Dynamic passed in, so pictures or video show before the full
		// detail arrives.
		bindHeaderView();

		commentButtonLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// A user without a positive balance gets toast 513 instead of the input, unless
				// the user stored in preferences is the current user.
				if(!MyApplication.hasPositiveBalance() && userId.longValue() != MyApplication.getCurrentUserId().longValue()){
					uiHandler.obtainMessage(513).sendToTarget();
					return;
				}
				uiHandler.obtainMessage(510).sendToTarget();
			}

		});

		final View contentLayout = rootView.findViewById(R.id.rl);
		// Global layout callbacks are the only signal here that the keyboard was closed by the
		// system, for example with the back key.
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

			@Override
			public void onGlobalLayout(){
				if(inputShowing){
					Rect r = new Rect();
					contentLayout.getWindowVisibleDisplayFrame(r);
					// Keyboard height is root height minus visible frame height. Example: with a
					// 1920 px root and a frame from 72 to 1920, the result is 72, below 100, so
					// the keyboard counts as closed; with the frame bottom at 1100 it is 892.
					int softHeight = contentLayout.getRootView().getHeight() - (r.bottom - r.top);
					// the soft keyboard has been closed
					if(softHeight < 100){
						coverLayout.setVisibility(View.GONE);
						inputShowing = false;
					}
				}
			}

		});

		sendButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// Empty or whitespace-only text is refused before any request is sent.
				String s = commentEditText.getText().toString().trim();
				s = normalizeComment(s);
				if(s.equals("")){
					showToast(StringDecryptor.decrypt(""));
					return;
				}
				// New comment: request 111 with no target. The local copy is filled from the
				// current user's fields; the account id goes through setAvatarUrl. It is inserted
				// at index 0 so it lists first, and its comment id stays null until response 111
				// fills it in.
				if(commentEditText.getTag().equals(StringDecryptor.decrypt(""))){
					ApiRequests.buildNoteRequest(dynamic.getId(), s, null).send(getSelf(), 111);
					DynamicComment comment = new DynamicComment();
					comment.setContent(s);
					comment.setNickname(MyApplication.currentUser.getEmail());
					comment.setAvatarUrl(MyApplication.currentUser.getAccountId() + "");
					comment.setCreateTime(MyApplication.currentUser.getQq());
					comment.setUserAvatar(StringDecryptor.decrypt(""));
					dynamic.getComments().add(0, comment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					commentAdapter.notifyDataSetChanged();
					refreshCommentCount();
					
					hideCommentInput();
					commentEditText.setText("");
				}else{
					// Reply: the value returned by selectedComment's getAvatarUrl is sent as the
					// reply target with request 112, and it is also stored on the local copy with
					// the target's nickname.
					ApiRequests.buildNoteRequest(dynamic.getId(), s, selectedComment.getAvatarUrl()).send(getSelf(), 112);
					DynamicComment comment = new DynamicComment();
					comment.setContent(s);
					comment.setNickname(MyApplication.currentUser.getEmail());
					comment.setAvatarUrl(MyApplication.currentUser.getAccountId() + "");
					comment.setCreateTime(MyApplication.currentUser.getQq());
					comment.setSuffix(selectedComment.getAvatarUrl());
					comment.setImageUrl(selectedComment.getNickname());
					comment.setUserAvatar(StringDecryptor.decrypt(""));
					dynamic.getComments().add(0, comment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					refreshCommentCount();
					commentAdapter.notifyDataSetChanged();
					hideCommentInput();
					commentEditText.setText("");
				}
			}
		});
		zanLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// The like toggles locally first: the flag, the count and the like-user list
				// change at once and the header is redrawn before the server hears about it.
				// Un-liking removes entries whose account id equals the current user's id.
				if(dynamic.isLiked()){
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);
					for(int i = 0; i < dynamic.getLikeUsers().size(); i++){
						if(dynamic.getLikeUsers().get(i).getAccountId().longValue() == MyApplication.getCurrentUserId().longValue()){
							dynamic.getLikeUsers().remove(i);
						}
					}
				}else{
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);
					User user = new User();
					user.setAccountId(MyApplication.getCurrentUserId());
					user.setEmail(MyApplication.currentUser.getEmail());
					user.setQq(MyApplication.currentUser.getQq());
					dynamic.getLikeUsers().add(0, user);
				}
				refreshLikes();
				detailListView.requestLayout();
				if(dynamic.isLiked()){
					zanButton.setBackgroundResource(R.drawable.yh_dynamic_item_zan2);
				}else{
					zanButton.setBackgroundResource(R.drawable.yh_dynamic_item_zan1);
				}
				// The state sent is read when the runnable runs after 100 ms, not at tap time:
				// liked sends 0 and not liked sends 1, both with request code 113.
				uiHandler.postDelayed(new Runnable(){

					@Override
					public void run(){
						if(dynamic.isLiked()){
							ApiRequests.buildStateRequest(dynamic.getId(), 0).send(getSelf(), 113);
						}else{
							ApiRequests.buildStateRequest(dynamic.getId(), 1).send(getSelf(), 113);
						}
					}
				}, 100);
			}
		});
		// The overlay blocks the screen until response 211 hides it, or until an error shows the
		// close button.
		unclickLayout.setVisibility(View.VISIBLE);
		ApiRequests.buildDetailRequest(dynamic.getId()).send(getSelf(), 211);
		return rootView;
	}

	private void initSayHelloButton(){
		sayHelloImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);

		// Hidden when the dynamic or its author is missing, or when the author is the current
		// user.
		if(dynamic == null || dynamic.getUser() == null || dynamic.getUser().getAccountId().longValue() == MyApplication.currentUser.getAccountId().longValue()){
			sayHelloLayout.setVisibility(View.GONE);
		}else{
			sayHelloLayout.setVisibility(View.VISIBLE);
			sayHelloLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// A null or zero grade does nothing; a successful greet (response 118) sets
					// the grade to 0, so the button acts only once for each loaded dynamic.
					if(dynamic.getUser().getGrade() == null || dynamic.getUser().getGrade() == 0){
					}else{
						EventReporter.reportPageOpen();
						greetUser();
					}

				}

			});
		}
	}

	protected void greetUser(){
		if(dynamic.getUser() == null){
			return;
		}
		showProgressDialog(null);
		// Response 118 parses a Greet and sends it as a private message to the author.
		ApiRequests.buildMessageSendRequest(dynamic.getUser().getAccountId() + "", dynamic.getUser().getStatus() + "", dynamic.getUser().getGrade()).sendWithTag(getSelf(), 118, StringDecryptor.decrypt(""));
	}

	/**
	 * Runs twice: once in onCreateView with the Dynamic passed in, and again from bindDynamic with
	 * the server copy. Type 0 shows a square video area, type 1 shows pictures, and type 2 hides
	 * the media area.
	 */
	private void bindHeaderView(){
		headerView.mediaLayout.setVisibility(View.VISIBLE);
		headerView.infoLayout.setVisibility(View.GONE);
		headerView.actionLayout.setVisibility(View.GONE);
		headerView.bottomLayout.setVisibility(View.GONE);
		switch(dynamic.getType()){
			case 0:
				headerView.mediaLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;
				Uri uriHeader;
				Uri uriTag;
				uriHeader = Uri.parse(CommonUtils.normalizePrefix(dynamic.getImageUrl()));
				Logger.log(StringDecryptor.decrypt(""), dynamic.getImageUrl() + "");
				uriTag = Uri.parse(CommonUtils.normalizePrefix(dynamic.getThumbUrl()));
				// The low-resolution request uses getImageUrl and the main request uses
				// getThumbUrl; setOldController lets Fresco reuse the existing controller when the
				// header is bound again.
				com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(uriHeader)).setImageRequest(
						ImageRequest.fromUri(uriTag)).setOldController(headerView.pictureView.getController()).build();
				headerView.pictureView.setController(controller);
				headerView.setVideo(dynamic.getVideoUrl(), position);
				break;
			case 1:
				final List<MultiPictureBean> list = dynamic.getPictures();
				if(list == null || list.isEmpty()) break;
				headerView.mediaLayout.setVisibility(View.VISIBLE);
				// One picture: the height follows the picture's aspect ratio but is never less
				// than the screen width. Example: an 800x1200 picture on a 1080 px screen gets
				// 1200*1080/800 = 1620; a 1200x800 picture gets 720, raised to 1080. A width or
				// height of 0 also ends at 1080.
				if(list.size() == 1){
					int width = (int) list.get(0).getWidth();
					int height = (int) list.get(0).getHeight();
					int defaultImageHeight = 0;
					if(width > 0 && height > 0){
						defaultImageHeight = height * screenMetrics.screenWidth / width;
					}
					if(defaultImageHeight < screenMetrics.screenWidth){
						defaultImageHeight = screenMetrics.screenWidth;
					}
					headerView.mediaLayout.getLayoutParams().height = defaultImageHeight;
					headerView.mediaLayout.requestLayout();
					final Uri thumbUri = Uri.parse(CommonUtils.normalizePrefix(list.get(0).getThumbUrl()));
					Uri uri = Uri.parse(CommonUtils.normalizePrefix(list.get(0).getUrl()));
					// Bitmaps larger than maxBitmapSize in either dimension are scaled. An
					// oversized dimension goes to maxBitmapSize and the other to half the screen.
					// Example: with a 4096 max and a 1080x1920 screen, a 5000x3000 bitmap is
					// scaled to 4096 by 960.
					com.facebook.imagepipeline.request.BasePostprocessor postprocessor = new com.facebook.imagepipeline.request.BasePostprocessor(){

						@Override
						public String getName(){
							return StringDecryptor.decrypt("");
						}

						@Override
						public void process(Bitmap bitmap){
							// scale down bitmaps that exceed the maximum size
							if(bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize || bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize){
								Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
								int width = MyApplication.deviceInfo.screenWidth / 2;
								int height = MyApplication.deviceInfo.screenHeight / 2;
								final Bitmap retBitmap = BitmapLoader.scale(bitmap, bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : width, bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : height);
								if(retBitmap != null){
									// the postprocessor runs on a pipeline thread: set the picture on the main thread
									headerView.pictureView.post(new Runnable(){
										@Override
										public void run(){
											headerView.pictureView.setImageBitmap(retBitmap);
										}
									});
								}
							}
						}
					};
					// Decoding at half the screen width and half the computed height keeps memory
					// down for large pictures.
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor).setResizeOptions(
							new com.facebook.imagepipeline.common.ResizeOptions(screenMetrics.screenWidth / 2, defaultImageHeight / 2)).build();
					// If the full image fails, the thumbnail URI is shown in its place.
					com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>(){


						@Override
						public void onFailure(String id, Throwable throwable){
							headerView.pictureView.setImageURI(thumbUri);
						}
					};
					com.facebook.drawee.controller.AbstractDraweeController controller2 = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(listener).setLowResImageRequest(ImageRequest.fromUri(thumbUri)).setImageRequest(request).setOldController(headerView.pictureView.getController()).build();
					headerView.pictureView.setController(controller2);
				}else{
					headerView.pictureListView.setVisibility(View.VISIBLE);
					// Strip width is (imageSize + 8 dp) per picture, capped at the screen width,
					// with scrolling turned on when capped. Example: with 217 px thumbnails and 8
					// dp = 24 px, three pictures need 723 px (no scroll) and five need 1205 px,
					// capped to 1080 with scrolling.
					int containerWidth = (imageSize + screenMetrics.dpToPx(8)) * list.size();
					if(containerWidth > screenMetrics.screenWidth){
						containerWidth = screenMetrics.screenWidth;
						headerView.pictureListView.setIsNeedScroll(true);
					}else{
						headerView.pictureListView.setIsNeedScroll(false);
					}
					headerView.pictureListView.getLayoutParams().width = containerWidth;
					headerView.pictureListView.getLayoutParams().height = imageSize;

					// The first picture flagged as selected wins; with none flagged, index 0 is
					// marked selected.
					int selected = 0;
					for(int i = 0; i < list.size(); i++){
						if(list.get(i).isSelected()){
							selected = i;
							break;
						}
					}
					list.get(selected).setSelected(true);
					headerView.mediaLayout.getLayoutParams().height = screenMetrics.screenWidth;
					// The adapter is created on the first bind only; later binds just notify it.
					if(pictureAdapter == null){
						pictureAdapter = new DynamicPictureAdapter(getActivity(), headerView.pictureView, list, imageSize);
						headerView.pictureListView.setAdapter(pictureAdapter);
						// When the selected picture is past index 3, the strip scrolls so it lands
						// near the third slot. Example: selected 5 with 241 px per item gives an
						// offset of 3 * 241 = 723 px.
						if(selected > 3){
							headerView.pictureListView.scrollToOffset((imageSize + screenMetrics.dpToPx(8)) * (selected - 2));
						}
					}else{
						pictureAdapter.notifyDataSetChanged();
					}
				}
				// The selection is scanned at tap time rather than captured here, so the viewer
				// opens on whichever picture is flagged when tapped.
				headerView.pictureView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0){
						int selected = 0;
						for(int i = 0; i < list.size(); i++){
							if(list.get(i).isSelected()){
								selected = i;
								break;
							}
						}
						pictureViewerDialog.show(selected, list);
						pictureViewerDialog.show();
					}
				});
				break;
			case 2:
				headerView.mediaLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Loading more comments reuses the detail request with code 212, whose response appends the
	 * next page. Without more pages, only the footer is updated. Pull-to-refresh is off.
	 */
	private void initListView(){
		detailListView.setOnLoadListener(new DetailListView.OnLoadListener(){

			@Override
			public void onLoad(){
				if(dynamic.hasMoreComments()){
					ApiRequests.buildDetailRequest(dynamic.getId()).send(
							getSelf(), 212);
				}else{
					detailListView.updateFooter();
				}
			}
		});
		detailListView.setCanLoadMore(true);
		detailListView.setCanRefresh(false);
		detailListView.setOnRefreshListener(null);

		detailListView.scrollListener = scrollListener;

	}

	/**
	 * At the top of the list, the header's top offset is recorded and scrollSettleTask is
	 * debounced by 150 ms. Once the header has scrolled away, the bottom menu opens at once. Both
	 * paths apply only with a positive balance or when the current user wrote the dynamic.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState){
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
			if(firstVisibleItem <= 0){
				if(view.getChildAt(0) != null){
					if(MyApplication.hasPositiveBalance() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getAccountId().longValue() == MyApplication.currentUser.getAccountId().longValue())){
						Rect rect = new Rect();
						scrollOffset = view.getChildAt(0).getTop();
						uiHandler.removeCallbacks(scrollSettleTask);
						uiHandler.postDelayed(scrollSettleTask, 150);
					}
				}
			}else{
				if(MyApplication.hasPositiveBalance() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getAccountId().longValue() == MyApplication.currentUser.getAccountId().longValue())){
					if(!bottomScrollView.isOpened()){
						bottomScrollView.openMenu();
					}
				}

			}
		}
	};

	/**
	 * Opens the bottom menu once the header has scrolled past half its measured height; otherwise
	 * closes it, unless the input is showing. Example: a 900 px header with offset -500 gives 500
	 * > 450, so it opens; with -300 it closes.
	 */
	Runnable scrollSettleTask = new Runnable(){

		@Override
		public void run(){
			if(Math.abs(scrollOffset) > (headerView.contentView.getMeasuredHeight() / 2)){
				if(!bottomScrollView.isOpened())
					bottomScrollView.openMenu();
			}else{
				if(bottomScrollView.isOpened() && !inputShowing)
					bottomScrollView.closeMenu();
			}

		}
	};

	/**
	 * Top of the first visible child, which is the header while firstVisibleItem is 0; it goes
	 * negative as the list scrolls up.
	 */
	private int scrollOffset;

	/**
	 * Created with the no-arg Handler constructor, so it runs on the looper of the thread that
	 * builds the fragment. Delayed work posted here is dropped in onPause.
	 */
	private Handler uiHandler = new Handler(){

		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				// Handles message code 1, which is handed with uiHandler to sendPrivateTextMessage
				// after a greet. It creates or updates the cached conversation state for the
				// author and sets the conversation count to 1. It then removes the private
				// conversation when it holds at most one message.
				case 1:
					final User user = dynamic.getUser();
					if(user == null || (greet == null)){
						break;
					}
					greet.getTitle();
					Integer age = greet.getAge();
					userCache = RongMessageHelper.loadConversationState(user.getAccountId() + "");
					if(userCache == null){
						userCache = new ConcurrentHashMap<String, Object>();
						userCache.put(StringDecryptor.decrypt(""), user.getZodiac() == null ? StringDecryptor.decrypt("") : "" + user.getZodiac());
						userCache.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						userCache.put(StringDecryptor.decrypt(""), age == null ? StringDecryptor.decrypt("") : age + "");
						userCache.put(StringDecryptor.decrypt(""), true);
						userCache.put(StringDecryptor.decrypt(""), user.getStatus() == null ? StringDecryptor.decrypt("") : "" + user.getStatus());
						RongMessageHelper.storeConversationState(user.getAccountId() + "", userCache);
					}else{
						RongMessageHelper.saveConversationState(user.getAccountId() + "", null, age == null ? StringDecryptor.decrypt("") : age + "", true, user.getZodiac() == null ? StringDecryptor.decrypt("") : "" + user.getZodiac(), user.getStatus() == null ? StringDecryptor.decrypt("") : "" + user.getStatus(), null, null, null);
					}
					RongMessageHelper.saveConversationCount(user.getAccountId() + "", 1);

					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getAccountId() + "", 2, new RongIMClient.ResultCallback(){

						@Override
						public void onSuccess(Object object){
							List<io.rong.imlib.model.Message> data = (List<io.rong.imlib.model.Message>) object;
							if(data == null || data.size() <= 1){
								RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getAccountId() + "", null);
							}
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode){

						}
					});
					break;
				// Sent by the popup for someone else's dynamic: request 114 with a progress dialog
				// that response 114 dismisses.
				case 601:
					dynamic = (Dynamic) msg.obj;
					showProgressDialog(null);
					ApiRequests.buildCloseRequest(dynamic.getId()).send(getSelf(), 114);
					break;
				// Sent by the popup for the current user's own dynamic: after confirmation, a
				// limit request with value 2 goes out as code 115, and a successful response
				// finishes the activity.
				case 602:
					final CoinPromptDialog coinDialog = new CoinPromptDialog(getActivity(), R.style.Dialog);
					if(dynamic.getType() == 0){
						coinDialog.setPromptText(StringDecryptor.decrypt(""));
					}else{
						coinDialog.setPromptText(StringDecryptor.decrypt(""));
					}

					coinDialog.cancelBtn.setText(StringDecryptor.decrypt(""));
					coinDialog.confirmBtn.setText(StringDecryptor.decrypt(""));
					coinDialog.setConfirmListener(new CoinPromptDialog.ConfirmListener(){
						@Override
						public void onConfirm(){
							coinDialog.dismiss();
							showProgressDialog(null);
							ApiRequests.buildLimitRequest(dynamic.getId(), 2).send(getSelf(), 115);
						}
					});
					coinDialog.cancelBtn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0){
							coinDialog.dismiss();
						}
					});
					coinDialog.show();
					break;
				// The tip is hidden when its text equals one fixed string; otherwise it only
				// changes the text and never makes the tip visible again.
				case 124:
					headerView.tipText.setText(String.valueOf(msg.obj));
					if(String.valueOf(msg.obj).equals(StringDecryptor.decrypt(""))){
						headerView.tipText.setVisibility(View.GONE);
					}
					break;
				// Resets the tag to the new-comment marker and replyPosition to 0. The bottom menu
				// opens 500 ms later, after the keyboard has started to appear.
				case 510://show comment input
					coverLayout.setVisibility(View.VISIBLE);
					commentEditText.setFocusable(true);
					commentEditText.requestFocus();
					commentEditText.setHint(StringDecryptor.decrypt(""));
					commentEditText.setTag(StringDecryptor.decrypt(""));
					showCommentInput();
					replyPosition = 0;
					uiHandler.postDelayed(new Runnable(){

						@Override
						public void run(){
							if(!bottomScrollView.isOpened()){
								bottomScrollView.openMenu();
							}
						}
					}, 500);
					break;
				// The tag is set to the marker and then overwritten with the target's getAvatarUrl
				// value, which sends the send button to the reply branch. arg1 is the list
				// position and arg2 the offset used by scrollToComment.
				case 511://show reply comment input
					selectedComment = (DynamicComment) msg.obj;
					coverLayout.setVisibility(View.VISIBLE);
					commentEditText.setFocusable(true);
					commentEditText.requestFocus();
					commentEditText.setTag(StringDecryptor.decrypt(""));
					commentEditText.setHint(StringDecryptor.decrypt("") + selectedComment.getNickname() + StringDecryptor.decrypt(""));
					commentEditText.setTag(selectedComment.getAvatarUrl());
					showCommentInput();
					replyPosition = msg.arg1;
					replyOffset = msg.arg2;
					scrollToComment();
					uiHandler.postDelayed(new Runnable(){

						@Override
						public void run(){
							if(!bottomScrollView.isOpened()){
								bottomScrollView.openMenu();
							}
						}
					}, 500);
					break;
				// The dialog is built once and reused; its listener reads pendingComment at
				// confirm time. If the dialog is already showing, only pendingComment changes, so
				// confirming deletes the most recently requested comment. Removal is local and
				// immediate, and onResponse has no case for code 333.
				case 512: //confirm deleting a comment
					pendingComment = (DynamicComment) msg.obj;
					if(commentDeleteDialog == null){
						commentDeleteDialog = new ConfirmDialog(getActivity(), R.style.Dialog);
						commentDeleteDialog.setMessage(StringDecryptor.decrypt(""));
						commentDeleteDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener(){

							@Override
							public void onConfirm(){
								ApiRequests.buildCancelRequest(pendingComment.getCommentId()).send(getSelf(), 333);
								dynamic.setCommentCount(dynamic.getCommentCount() - 1);
								dynamic.getComments().remove(pendingComment);
								commentAdapter.notifyDataSetChanged();
								refreshCommentCount();
							}

						});
						commentDeleteDialog.show();
					}else if(!commentDeleteDialog.isShowing()){
						commentDeleteDialog.setMessage(StringDecryptor.decrypt(""));
						commentDeleteDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener(){

							@Override
							public void onConfirm(){
								ApiRequests.buildCancelRequest(pendingComment.getCommentId()).send(getSelf(), 333);
								dynamic.setCommentCount(dynamic.getCommentCount() - 1);
								dynamic.getComments().remove(pendingComment);
								commentAdapter.notifyDataSetChanged();
								refreshCommentCount();
							}

						});
						commentDeleteDialog.show();
					}

					break;
				// Picks one of two toasts depending on whether userConfig is enabled.
				case 513:
					showToast(MyApplication.userConfig.isEnabled() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
					break;
			}
		}
	};

	/**
	 * Every response carries a result code in its JSON, and 0 means success. On failure, most
	 * cases show the server's message as a toast.
	 */
	@Override
	public void onResponse(ApiResponse response, int requestCode){
		super.onResponse(response, requestCode);
		JSONObject json = response.getJson();
		switch(requestCode){
			// On success, the comment at index 0 (the local copy inserted by the send button)
			// takes the server's comment id if it has none yet.
			case 111:
				if(json.optInt(StringDecryptor.decrypt("")) == 0){
					showToast(StringDecryptor.decrypt(""));
					if(dynamic.getComments().size() > 0){
						if(dynamic.getComments().get(0).getCommentId() == null)
							dynamic.getComments().get(0).setCommentId(json.optLong(StringDecryptor.decrypt("")));
					}
				}else{
					showToast(json.optString(StringDecryptor.decrypt("")));
				}
				break;
			case 112:
				if(json.optInt(StringDecryptor.decrypt("")) == 0){
					showToast(StringDecryptor.decrypt(""));
					if(dynamic.getComments().size() > 0){
						if(dynamic.getComments().get(0).getCommentId() == null)
							dynamic.getComments().get(0).setCommentId(json.optLong(StringDecryptor.decrypt("")));
					}
				}else{
					showToast(json.optString(StringDecryptor.decrypt("")));
				}
				break;
			case 114:
				dismissProgress();
				if(json.optInt(StringDecryptor.decrypt("")) == 0){
					showToast(StringDecryptor.decrypt(""));
				}else{
					showToast(json.optString(StringDecryptor.decrypt("")));
				}
				break;
			// For a type 0 dynamic, resultData is returned as RESULT_OK; the activity finishes
			// after any success.
			case 115:
				dismissProgress();
				if(json.optInt(StringDecryptor.decrypt("")) == 0){
					showToast(StringDecryptor.decrypt(""));
					if(dynamic.getType() == 0){
						Intent intent = new Intent();
						intent.putExtra(StringDecryptor.decrypt(""), getResultData());
						getActivity().setResult(getActivity().RESULT_OK, intent);
					}
					getActivity().finish();
				}else{
					showToast(json.optString(StringDecryptor.decrypt("")));
				}
				break;
			case 118:
				dismissProgress();
				if(json.optInt(StringDecryptor.decrypt("")) == 0){
					// Setting grade to 0 marks the author as greeted and disables further greets
					// from this screen.
					dynamic.getUser().setGrade(0);
					sayHelloImage.setImageResource(R.drawable.dynamic_btn_greeted);
					greet = BeanParser.parseGreet(response.getJson());
					RongMessageHelper.sendPrivateTextMessage(greet.getMessage(), dynamic.getUser().getAccountId() + "", greet.getExtra(), uiHandler, 1);
					AnalyticsEvents.reportGreet();
				}else{
					showToast(response.getJson().optString(StringDecryptor.decrypt("")));
				}
				break;
			// The parsed copy replaces the local Dynamic but keeps the earlier thumbnail URL, and
			// the first picture of the old list stays selected if the new list contains it.
			case 211:
				int code = json.optInt(StringDecryptor.decrypt(""));
				if(code == 0){
					unclickLayout.setVisibility(View.GONE);
					Dynamic responseDynamic = BeanParser.parseDynamic(json);
					responseDynamic.setThumbUrl(dynamic.getThumbUrl());
					// keep the previously selected picture selected
					if(responseDynamic.getPictures() != null && !responseDynamic.getPictures().isEmpty() && dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()){
						// Example: if the old first picture has id 42 and the new list holds ids
						// 40, 41 and 42, index 2 is flagged, and bindHeaderView then starts the
						// strip there.
						long selectedId = dynamic.getPictures().get(0).getPictureId();
						for(int i = 0; i < responseDynamic.getPictures().size(); i++){
							if(responseDynamic.getPictures().get(i).getPictureId() == selectedId){
								responseDynamic.getPictures().get(i).setSelected(true);
								break;
							}
						}
					}
					dynamic = responseDynamic;
					bindDynamic();
				}else{
					showToast(json.optString(StringDecryptor.decrypt("")));
					closeLayout.setVisibility(View.VISIBLE);
					unclickProgress.setVisibility(View.GONE);
				}
				break;
			case 212:
				detailListView.updateFooter();
				if(json.optInt(StringDecryptor.decrypt("")) == 0){
					Dynamic pageDynamic = BeanParser.parseDynamic(json);
					dynamic.getComments().addAll(pageDynamic.getComments());
					dynamic.setHasMoreComments(pageDynamic.hasMoreComments());
					dynamic.setCommentPage(pageDynamic.getCommentPage());
					refreshComments();
				}else{
					showToast(json.optString(StringDecryptor.decrypt("")));
				}
				break;
		}
	}

	/**
	 * Runs after each successful detail response. It rebuilds the comment adapter around the new
	 * Dynamic, so older adapter state is discarded.
	 */
	void bindDynamic(){
		bindHeaderView();
		refreshCommentCount();
		refreshLikes();
		commentAdapter = new DynamicCommentAdapter(getActivity(), dynamic, uiHandler, dynamic.getUser().getAccountId());
		detailListView.setAdapter(commentAdapter);
		if(dynamic.isLiked()){
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		}else{
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		headerView.subtitleText.setText(dynamic.getSubtitle());

		headerView.setUser(dynamic.getUser());
		if(dynamic.getContent() == null || dynamic.getContent().equals("")){
			headerView.contentText.setVisibility(View.GONE);
			headerView.contentLayout.setVisibility(View.GONE);
		}else{
			headerView.contentText.setVisibility(View.VISIBLE);
			if(dynamic.getTopics() != null){
				// highlight every occurrence of each topic in the content
				SpannableString content = new SpannableString(dynamic.getContent());
				for(Topics topic : dynamic.getTopics()){
					List<Integer> startIndexes = new ArrayList<Integer>();
					int startIndex = 0;
					// Every match of each topic name is collected by searching again just past the
					// previous match; the loop ends when indexOf returns -1. Example: in "x#go# y
					// #go#", topic "#go#" matches at 1 and 8, giving spans [1,5) and [8,12).
					while(dynamic.getContent().contains(topic.getName())){
						startIndex = dynamic.getContent().indexOf(topic.getName(), startIndex);
						if(startIndex < 0){
							break;
						}else{
							startIndexes.add(startIndex);
							startIndex += topic.getName().length();
						}
					}
					if(startIndexes.size() > 0){
						for(int i = 0; i < startIndexes.size(); i++){
							content.setSpan(new DynamicTopicSpan(getActivity(), dynamic, getResources().getColor(R.color.subject_color), topic), startIndexes.get(i), startIndexes.get(i) + topic.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				headerView.contentText.setText(content);
			}else{
				headerView.contentText.setText(dynamic.getContent());
			}
		}
		// The avatar URI comes from the author's getQq value.
		headerView.avatarImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(dynamic.getUser().getQq())));
		headerView.avatarImage.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v){
				Intent intent = new Intent();
				if(MyApplication.currentUser != null){
					// Ids are compared as strings. For another user, the id is stored in
					// preferences before OthersHomeActivity starts; with no current user, nothing
					// happens.
					if(("" + dynamic.getUser().getAccountId()).equals("" + MyApplication.currentUser.getAccountId() + "")){
						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					}else{
						PrefsUtils.putLong(StringDecryptor.decrypt(""), Long.valueOf(dynamic.getUser().getAccountId()));
						intent.setClass(getActivity(), OthersHomeActivity.class);
						getActivity().startActivity(intent);
					}
				}
			}
		});
		headerView.badgeView.setVisibility(dynamic.getBadgeType() == 1 ? View.VISIBLE : View.GONE);
		// Grade 0 means already greeted, as set after a successful greet.
		if(dynamic.getUser().getGrade() != null && dynamic.getUser().getGrade() == 0){
			sayHelloImage.setImageResource(R.drawable.dynamic_btn_greeted);
		}else{
			sayHelloImage.setImageResource(R.drawable.dynamic_btn_greet);
		}
	}

	/**
	 * Needs the adapter built by bindDynamic, so it must follow a successful 211 response.
	 */
	void refreshComments(){
		commentAdapter.setComments(dynamic.getComments());
	}

	/**
	 * Set to true 100 ms after showCommentInput, and cleared by hideCommentInput or by the layout
	 * listener when the keyboard shrinks away.
	 */
	private boolean inputShowing;

	/**
	 * toggleSoftInput toggles the keyboard, so the flag check keeps it from opening the keyboard
	 * when it is already hidden.
	 */
	public void hideCommentInput(){
		if(inputShowing){
			coverLayout.setVisibility(View.GONE);
			InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(
					StringDecryptor.decrypt(""));
			mInputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			inputShowing = false;
		}
	}

	/**
	 * The field starts non-focusable, so each kind of focus is switched on before focus is
	 * requested.
	 */
	private void focusCommentInput(){
		commentEditText.setFocusable(true);
		commentEditText.setFocusableInTouchMode(true);
		commentEditText.requestFocus();
		commentEditText.requestFocusFromTouch();
	}

	private void showCommentInput(){
		Logger.log("", StringDecryptor.decrypt(""));
		focusCommentInput();
		// The 100 ms delay lets focus settle before the keyboard is shown, and inputShowing turns
		// true only after that.
		uiHandler.postDelayed(new Runnable(){

			@Override
			public void run(){
				InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(
						StringDecryptor.decrypt(""));
				mInputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
				mInputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
				inputShowing = true;
			}
		}, 100);
	}

	/**
	 * Waits 400 ms so the list has resized for the keyboard, then places the reply row from its
	 * offset. Example: with a 1000 px list and replyOffset 300, the row's top lands 700 px below
	 * the list top.
	 */
	private void scrollToComment(){
		uiHandler.postDelayed(new Runnable(){

			public void run(){
				int offset = detailListView.getMeasuredHeight();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
						+ offset + StringDecryptor.decrypt("") + replyOffset + "  " + replyPosition);
				detailListView.setSelectionFromTop(replyPosition, offset - replyOffset);
			}
		}, 400L);
	}

	private int replyPosition;
	private int replyOffset;

	public int getPosition(){
		return position;
	}

	public void setPosition(int position){
		this.position = position;
	}

	public String getResultData(){
		return resultData;
	}

	public void setResultData(String resultData){
		this.resultData = resultData;
	}

	/**
	 * Taking focus to the root leaves the comment field. Removing all handler messages drops
	 * pending work such as scrollSettleTask, the keyboard show, and a like request still in its
	 * 100 ms delay.
	 */
	@Override
	public void onPause(){
		super.onPause();
		rootView.requestFocus();
		uiHandler.removeCallbacksAndMessages(null);
		if(headerView.videoPlayer != null){
			headerView.videoPlayer.stop();
			if(dynamic != null && dynamic.getType() == 0){
				// Only video dynamics (type 0) show the play icon again after playback stops.
				headerView.playIcon.setVisibility(View.VISIBLE);
			}
		}
		hideCommentInput();
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		if(headerView.videoPlayer != null){
			headerView.videoPlayer.stop();
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		if(headerView.progressTask != null){
			// Marks the header's progress task as cancelled rather than stopping it directly.
			headerView.progressTask.cancelled = true;
		}
	}

	protected String normalizeComment(String s){
		s = s.replace('\n', ' ');
		// After newlines become spaces, every match of one fixed regular expression is also
		// replaced by a space.
		s = s.replaceAll(StringDecryptor.decrypt(""), " ");
		return s;
	}

	/**
	 * Both the text and the action depend on whether targetId is the current user: own dynamics
	 * send message 602, others send 601. A non-null background drawable lets the popup close on
	 * outside taps on older platform versions.
	 */
	private PopupWindow createMorePopup(final Long targetId){
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
		final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.dynamic_pop_ll);
		TextView txt = (TextView) contentView.findViewById(R.id.dynamic_pop_tx);
		if(targetId.longValue() == MyApplication.getCurrentUserId()){
			txt.setText(StringDecryptor.decrypt(""));
		}else{
			txt.setText(StringDecryptor.decrypt(""));
		}
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss(){

			}
		});
		layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				popWindow.dismiss();
				if(targetId.longValue() == MyApplication.getCurrentUserId()){
					uiHandler.obtainMessage(602, dynamic).sendToTarget();
				}else{
					uiHandler.obtainMessage(601, dynamic).sendToTarget();
				}
			}

		});

		return popWindow;
	}

	@Override
	public void onNetworkError(int requestCode){
		// Any network error leaves the blocking overlay in place but shows the close button and
		// hides the spinner.
		super.onNetworkError(requestCode);
		closeLayout.setVisibility(View.VISIBLE);
		unclickProgress.setVisibility(View.GONE);
	}

	/**
	 * For picture dynamics (type 1), the updated Dynamic is written back to the activity at
	 * position; bindDynamic calls both refresh methods, so it is written twice there.
	 */
	private void refreshLikes(){
		headerView.setLikes(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());
		if(dynamic.getType() == 1){
			detailActivity.replaceDynamic(position, dynamic);
		}
	}

	public void refreshCommentCount(){
		headerView.setCommentCount(dynamic.getCommentCount());
		if(dynamic.getType() == 1){
			detailActivity.replaceDynamic(position, dynamic);
		}
	}
}
