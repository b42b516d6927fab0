/*
 * Shows a paged list of dynamics for one topic and lets the user comment on them, reply to
 * comments, like them, delete comments and open a detail screen. Item views in DynamicAdapter post
 * messages to the shared handler. The handler stores the target row and dynamic in fields and
 * opens the comment bar; the send button later reads those fields, sends the request and puts a
 * local comment at the top of that dynamic's list. onResponse matches results by request code and
 * fills in ids for new comments. The host must be a DynamicTopicActivity, because onAttach casts
 * to it and onCreateView uses its scroll listener.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 话题下的动态列表，支持评论、回复和点赞
 */
@SuppressLint("ValidFragment")
public class DynamicTopicFragment extends PageListFragment<Dynamic> {

	/**
	 * Passed with every page request in createRequest; stays null when the no-argument constructor
	 * is used.
	 */
	public Long topicId;

	private PageList<Dynamic> dynamicPage;

	/**
	 * The same object as the inherited adapter, kept with its concrete type so bindListView can be
	 * called on it.
	 */
	private DynamicAdapter adapter2;
	
	/**
	 * The dynamic being acted on. Messages 510, 511, 601 and 603 set it; the send button and
	 * responses 111, 112 and 115 read it.
	 */
	private Dynamic currentDynamic;

	private LinearLayout commentLayout;

	private EditText commentEdit;

	private Button sendButton;

	private RelativeLayout coverLayout;

	private DynamicTopicActivity topicActivity;

	/**
	 * Becomes true 100 ms after showCommentInput runs. hideCommentInput and the layout listener
	 * set it back to false, and both do nothing while it is false.
	 */
	private boolean inputVisible;

	/**
	 * Set only by message 511 and read only in the reply branch of the send button.
	 */
	DynamicComment replyComment;

	/**
	 * Row number from msg.arg1. Data is read at commentPosition-1, while scrollToComment passes
	 * commentPosition itself to setSelectionFromTop. For example, arg1 3 reads data item 2.
	 */
	private int commentPosition;
	/**
	 * Pixel distance from msg.arg2, measured up from the bottom of the list when scrolling.
	 * Replies also add the comment bar height.
	 */
	private int commentOffset;
	
	/**
	 * Used as a direct index into pageList, with no -1, unlike commentPosition.
	 */
	private int deletePosition;
	DynamicComment deleteComment;
	/**
	 * Created on the first delete request and reused after that.
	 */
	private ConfirmDialog deleteDialog;
	
	public DynamicTopicFragment() {
	}
	
	public DynamicTopicFragment(Long topicId) {
		this.topicId = topicId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter starts with an empty page and receives the handler so its rows can post
		// messages. The handler field is initialised before onCreate, so it is already non-null
		// here.
		adapter2 = new DynamicAdapter(getActivity() , handler , new PageList<>() , null);
		adapter = adapter2;
		autoLoad = true;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is attached to any other activity.
		topicActivity = (DynamicTopicActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The super call inflates rootView and listView, which every line below relies on.
		super.onCreateView(inflater, container, savedInstanceState);

		listView.setOnMyScrollListener(topicActivity.scrollListener);
		adapter2.bindListView(listView);

		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentEdit = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);

		// Returning true consumes every touch on the cover, so rows behind it cannot be tapped
		// while the comment bar is open.
		coverLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideCommentInput();
				return true;
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed before sanitizeComment runs, so only inner line breaks
				// become spaces. Blank input shows a toast and sends nothing.
				String content = sanitizeComment(commentEdit.getText().toString().trim());
				if (content.equals("")) {
					showToast(StringDecryptor.decrypt(""));
				} else {
					// Message 510 sets this marker tag for a plain comment. Message 511 ends by
					// setting the tag to the reply target's avatar url, so any other tag takes the
					// reply branch.
					if(commentEdit.getTag().equals(StringDecryptor.decrypt(""))) {
						// Request code 111. The local comment below has no id until response 111
						// fills it in.
						ApiRequests.buildNoteRequest(((Dynamic)adapter.pageList.getList().get(commentPosition-1)).getId(), content,
								null).send(getSelf(), 111);

						DynamicComment comment = new DynamicComment();
						comment.setContent(content);
						comment.setNickname(MyApplication.currentUser.getEmail());
						// The current account id is stored as text in the avatar url field, the
						// same field the reply branch sends as the reply target.
						comment.setAvatarUrl("" + MyApplication.currentUser.getAccountId());

						// Inserted at index 0 because the response handlers only check get(0) for
						// a missing id.
						currentDynamic.getComments().add(0, comment);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);

						adapter.notifyDataSetChanged();
						hideCommentInput();

						commentEdit.setText("");
					} else {
						// Request code 112, with the reply target's avatar url as the third
						// argument.
						ApiRequests.buildNoteRequest(((Dynamic)adapter.pageList.getList().get(commentPosition-1)).getId(), content,
								replyComment.getAvatarUrl()).send(getSelf(), 112);

						DynamicComment comment = new DynamicComment();
						comment.setContent(content);
						comment.setNickname(MyApplication.currentUser.getEmail());
						comment.setAvatarUrl("" + MyApplication.currentUser.getAccountId());
						// Suffix and image url carry the reply target's avatar url and nickname so
						// the row can show whom it answers.
						comment.setSuffix(replyComment.getAvatarUrl());
						comment.setImageUrl(replyComment.getNickname());

						currentDynamic.getComments().add(0, comment);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);

						adapter.notifyDataSetChanged();
						hideCommentInput();

						commentEdit.setText("");
					}
				}
			}
		});

		final View rootLayout = rootView.findViewById(R.id.rl);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (inputVisible) {
					Rect r = new Rect();
					rootLayout.getWindowVisibleDisplayFrame(r);
					int screenHeight = rootLayout.getRootView().getHeight();
					// Example: a root height of 1920 and a visible frame of 1800 give 120, so the
					// keyboard is treated as open. A frame of 1860 gives 60, which is below 100,
					// so the bar is closed.
					int heightDiff = screenHeight -(r.bottom - r.top);
					Logger.log("", StringDecryptor.decrypt("") + heightDiff + StringDecryptor.decrypt("") + (r.bottom - r.top));
					// 键盘已收起时同时隐藏评论栏
					if (heightDiff < 100) {
						commentLayout.setVisibility(View.GONE);
						coverLayout.setVisibility(View.GONE);
						inputVisible = false;

						InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
								.getSystemService(StringDecryptor.decrypt(""));
						// Hiding the keyboard and refreshing the activity happen only while the
						// input method is active.
						if (inputMethodManager.isActive()) {
							inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
							topicActivity.refreshUploadState();
						}
					}
				}
			}
		});

		return rootView;
	}

	/**
	 * Clears MyApplication.selectedDynamic only when it and the page list are both non-null and a
	 * stored flag is set. The flag is then reset to false, so this happens once per flag.
	 */
	public void findStatusViews() {
		if (MyApplication.selectedDynamic != null) {
			if (adapter.pageList != null) {
				if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
					MyApplication.selectedDynamic = null;
					PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Copies like and comment state from each cached dynamic onto the list item with the same
		// id. Only the first match is updated, and cached entries with no matching item are
		// ignored.
		if(MyApplication.dynamicCache != null) {
			for (Long k : MyApplication.dynamicCache.keySet()) {
				Dynamic dynamic = MyApplication.dynamicCache.get(k);
				for(int i=0; i<adapter.pageList.size(); i++) {
					if(adapter.pageList.get(i).getId().longValue() == dynamic.getId().longValue()) {
						adapter.pageList.get(i).setLikeCount(dynamic.getLikeCount());
						adapter.pageList.get(i).setLikeUsers(dynamic.getLikeUsers());
						adapter.pageList.get(i).setLiked(dynamic.isLiked());
						adapter.pageList.get(i).setCommentCount(dynamic.getCommentCount());
						adapter.pageList.get(i).setComments(dynamic.getComments());
						break;
					}
				}
			}
		}

		// Removes the first list item whose id matches MyApplication.currentDynamic.
		if(MyApplication.currentDynamic != null) {
			if(adapter.pageList != null) {
				for(int i=0; i<adapter.pageList.size(); i++) {
					if(adapter.pageList.get(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
						adapter.pageList.remove(i);
						break;
					}
				}
			}
		}

		if(adapter != null)
			adapter.notifyDataSetChanged();

	}
	
	/**
	 * Does nothing unless the bar is shown. The activity's upload state is refreshed 100 ms after
	 * the keyboard is toggled away.
	 */
	public void hideCommentInput() {
		if (inputVisible) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringDecryptor.decrypt(""));
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			inputVisible = false;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					topicActivity.refreshUploadState();
				}
			}, 100);
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// Every code goes through the super call first. A status field of 0 in the JSON means
		// success in each case below.
		super.onResponse(response, requestCode);
		JSONObject jo = response.getJson();
		switch (requestCode) {
		case 111:
			if(jo.optInt(StringDecryptor.decrypt("")) == 0) {
				// The id is written only while the head comment still lacks one, so a comment that
				// already has an id is never overwritten.
				if(currentDynamic.getComments().size()>0 && currentDynamic.getComments().get(0).getCommentId() == null)
					currentDynamic.getComments().get(0).setCommentId(jo.optLong(StringDecryptor.decrypt("")));
				showToast(StringDecryptor.decrypt(""));
			} else {
				showToast(jo.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 112:
			if(jo.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				if(currentDynamic.getComments().size()>0 && currentDynamic.getComments().get(0).getCommentId() == null)
					currentDynamic.getComments().get(0).setCommentId(jo.optLong(StringDecryptor.decrypt("")));
			} else {
				showToast(jo.optString(StringDecryptor.decrypt("")));
			}
			break;
		// Result of the close request from message 601; it ends the progress dialog shown there.
		case 114: 
			dismissProgress();
			if (jo.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
			} else {
				showToast(jo.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 115:
			dismissProgress();
			if (jo.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				// On success the dynamic is removed from the page list and the list is redrawn.
				adapter.pageList.removeItem(currentDynamic);
				adapter.notifyDataSetChanged();
			} else {
				showToast(jo.optString(StringDecryptor.decrypt("")));
			}
			break;
		default:
			break;
		}
	}

	/*--------------------------------评论---------------------------------*/



	private void scrollToComment() {

		// Waits 400 ms so the keyboard and bar can settle first. Example: a list height of 1200
		// and an offset of 300 put the row's top 900 pixels below the list's top.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = listView.getHeight();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ height + StringDecryptor.decrypt("") + commentOffset);
				listView.setSelectionFromTop(commentPosition, height-commentOffset);
			}
		} , 400);

	}
	
	private void showCommentInput() {
		// The publish button hides at once. The keyboard and inputVisible follow 100 ms later, so
		// the layout listener ignores that gap.
		topicActivity.hidePublishButton();
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(StringDecryptor.decrypt(""));
				inputManager.showSoftInput(commentEdit, 2);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
				inputVisible = true;
			}
		}, 100);
	}

	/**
	 * Rows, dialogs and delayed tasks all run through this handler on the thread that created the
	 * fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 点击整条评论弹出输入法框
			case 510:
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setHint(StringDecryptor.decrypt(""));
				commentEdit.setTag(StringDecryptor.decrypt(""));
				showCommentInput();
				commentPosition = msg.arg1;
				commentOffset = msg.arg2;
				currentDynamic = (Dynamic)adapter.pageList.getList().get(commentPosition-1);
				scrollToComment();
				break;
			// 回复对话框
			case 511:
				replyComment = (DynamicComment) msg.obj;
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setTag(StringDecryptor.decrypt(""));
				// The tag is set twice here; the later value, the reply target's avatar url, is
				// the one the send button sees.
				commentEdit.setHint(StringDecryptor.decrypt("") + replyComment.getNickname() + StringDecryptor.decrypt(""));
				commentEdit.setTag(replyComment.getAvatarUrl());
				showCommentInput();
				commentPosition = msg.arg1;
				commentOffset = msg.arg2;
				currentDynamic = (Dynamic)adapter.pageList.getList().get(commentPosition-1);
				// Adds the bar height so the row ends above the bar. The compound assignment
				// truncates the float, so 200 + 48.5 becomes 248.
				commentOffset += getResources().getDimension(R.dimen.commentLy_height);
				scrollToComment();
				break;
			// The delete listener reads deleteComment and deletePosition when it fires. The list
			// is updated right after request 333 is sent, and onResponse handles 333 in its
			// default branch.
			case 512:
				deleteComment = (DynamicComment) msg.obj;
				deletePosition = msg.arg1;
				if (deleteDialog == null) {
					deleteDialog = new ConfirmDialog(getActivity() , R.style.Dialog);
					deleteDialog.setMessage(StringDecryptor.decrypt(""));
					deleteDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
						@Override
						public void onConfirm() {
							ApiRequests.buildCancelRequest(deleteComment.getCommentId()).send(getSelf() , 333);
							adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount()-1);
							adapter.pageList.get(deletePosition).getComments().remove(deleteComment);
							adapter.notifyDataSetChanged();
						}
					});
					deleteDialog.show();
				} else if (!deleteDialog.isShowing()){
					deleteDialog.setMessage(StringDecryptor.decrypt(""));
					deleteDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
						@Override
						public void onConfirm() {
							ApiRequests.buildCancelRequest(deleteComment.getCommentId()).send(getSelf() , 333);
							adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount()-1);
							adapter.pageList.get(deletePosition).getComments().remove(deleteComment);
							adapter.notifyDataSetChanged();
						}
					});
					deleteDialog.show();
				}
				break;
			case 513:
				String toast;
				// The toast text depends only on login state.
				if(MyApplication.userConfig.isLoggedIn()) toast = StringDecryptor.decrypt("");
				else toast=StringDecryptor.decrypt("");
				showToast(toast);
				break;
			// 点赞
			case 600:
				final int position = (Integer) msg.obj;
				if (adapter.pageList.get(position).isLiked()) {
					//userliikes移除account
					adapter.pageList.get(position).setLiked(Boolean.valueOf(false));
					((Dynamic)adapter.pageList.getList().get(position)).setLikeCount(((Dynamic)adapter.pageList.getList().get(position)).getLikeCount() - 1);
					// Removes every like entry whose account id equals the current user's id.
					for(int i=0; i<adapter.pageList.get(position).getLikeUsers().size(); i++) {
						if(((User) adapter.pageList.get(position).getLikeUsers().get(i)).getAccountId().longValue() == MyApplication.getCurrentUserId().longValue()) {
							adapter.pageList.get(position).getLikeUsers().remove(i);
						}
					}
				} else {
					adapter.pageList.get(position).setLiked(Boolean.valueOf(true));
					((Dynamic)adapter.pageList.getList().get(position)).setLikeCount(((Dynamic)adapter.pageList.getList().get(position)).getLikeCount() + 1);
					User user = new User();
					user.setAccountId(MyApplication.getCurrentUserId());
					user.setEmail(MyApplication.currentUser.getEmail());
					adapter.pageList.get(position).getLikeUsers().add(0, user);

				}

				adapter.notifyDataSetChanged();

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adapter.pageList.get(position).isLiked()) {
							ApiRequests.buildStateRequest(adapter.pageList.get(position).getId(), 0).send(getSelf(), 113);
						} else {
							ApiRequests.buildStateRequest(adapter.pageList.get(position).getId(), 1).send(getSelf(), 113);
						}
					}
				}, 100);
				break;
			// Sends the close request with code 114 and keeps the progress dialog up until the
			// response.
			case 601: 
				currentDynamic = (Dynamic) msg.obj;
				showProgressDialog(null);
				ApiRequests.buildCloseRequest(currentDynamic.getId()).send(getSelf(), 114);
				break;
			// Inline comment typed in the row itself. The local commentPosition hides the field
			// and is used without -1. The text sent is getCommentContent, while getDisplayComment
			// is what gets shown.
			case 603: 
				// 评论
				final int commentPosition = msg.arg1;
				currentDynamic = (Dynamic) msg.obj;
				ApiRequests.buildNoteRequest(((Dynamic)adapter.pageList.getList().get(commentPosition)).getId(), currentDynamic.getCommentContent(),
						null).send(getSelf(), 111);
				DynamicComment comment2 = new DynamicComment();
				comment2.setContent(currentDynamic.getDisplayComment());
				comment2.setNickname(MyApplication.currentUser.getEmail());
				comment2.setAvatarUrl("" + MyApplication.currentUser.getAccountId());
				
				currentDynamic.getComments().add(0, comment2);
				currentDynamic.setCommentCount(currentDynamic.getCommentCount()+1);
				
				adapter.notifyDataSetChanged();
				hideCommentInput();
				break;
			// Opens the detail screen with a one-item list and the item's position.
			case 411:
				Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
				int position2 = (Integer) msg.obj;
				Dynamic currentDynamic = (Dynamic) adapter.pageList.getList().get(position2);
				List list = new ArrayList<Dynamic>();
				list.add(currentDynamic);
				intent.putExtra(StringDecryptor.decrypt(""), (Serializable) list);
				intent.putExtra(StringDecryptor.decrypt(""), position2);
				startActivity(intent);
				break;
			case 412:
				showToast(StringDecryptor.decrypt(""));
				break;
			}
		};
	};
	
	/*--------------------------------评论---------------------------------*/

	@Override
	public int listViewId() {
		// The base class looks up these ids and this layout to find its list, empty-state text and
		// root view.
		return R.id.dynamic_lv;
	}

	@Override
	public int titleViewId() {
		return R.id.dynamic_lv_nullTx;
	}

	@Override
	public int layoutId() {
		return R.layout.yh_dynamic_fragment;
	}

	@Override
	public void onLoadFinished() {
		dismissProgress();
		// Shows the empty-state text only when the loaded page has no items.
		if (getAdapter().getPageList().size() == 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(StringDecryptor.decrypt(""));
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	@Override
	public RequestParams createRequest(String requestType) {
		// One specific request type is swapped for another type string; every other type passes
		// through unchanged.
		if(requestType.equals(StringDecryptor.decrypt("")))
			return ApiRequests.buildRechargeRequest(StringDecryptor.decrypt("") , topicId);
		else
			return ApiRequests.buildRechargeRequest(requestType , topicId);
	}

	@Override
	public PageList<Dynamic> parsePageList(ApiResponse jo) {
		// The parsed page is also kept in dynamicPage.
		dynamicPage = BeanParser.parseDynamicPage(jo.getJson());
		return dynamicPage;
	}
	
	protected String sanitizeComment(String comment) {
		// Line breaks become spaces first, then every match of the pattern is replaced with a
		// space. The input must be non-null.
		return comment.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), " ");

	}

	public void scrollToTop() {
		if(adapter == null || listView == null)
			return ;
		// Already at the top, the list refreshes. Otherwise its state is cleared and it jumps to
		// row 0.
		if(listView.getFirstVisiblePosition() == 0) {
			listView.refresh();
		}
		else {
			CommonUtils.clearPlaListViewState(listView);
			listView.setSelection(0);
		}
	}

}
