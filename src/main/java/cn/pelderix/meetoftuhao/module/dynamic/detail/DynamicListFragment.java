/*
 * Shows a paged list of Dynamic items for one user, with an overlay comment bar, on top of
 * PageListFragment; the base class loads pages through createRequest and parsePageList and reports
 * back through onLoadFinished and onResponse. List rows reach the fragment only through the
 * private handler, whose message codes open the detail screen, open the bar for a comment or a
 * reply, delete a comment, toggle a like or close a dynamic. Comments, replies, likes and comment
 * deletions are applied to the local page list first and sent to the server after. onResponse
 * matches results by request id 111, 112, 114 and 115. Handler cases 510 and 511 set
 * replyPosition, replyOffset, currentDynamic and the input tag, which the send button reads later.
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
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态列表；还包括发送评论的输入框布局
 * 
 */
@SuppressLint("ValidFragment")
public class DynamicListFragment extends PageListFragment<Dynamic> {
	/**
	 * Refers to the same object as the inherited adapter field after onCreate. It is kept with its
	 * own type so onCreateView can call bindListView.
	 */
	private DynamicAdapter dynamicAdapter;
	/**
	 * Set in onAttach. It supplies the scroll listener, and it is told to hide or refresh its
	 * publish and upload controls as the keyboard opens and closes.
	 */
	private DynamicMyselfActivity hostActivity;

	/**
	 * With this constructor userId stays null, so createRequest sends a null user and onCreateView
	 * skips the owner-only scroll listener.
	 */
	public DynamicListFragment() {
	}

	public DynamicListFragment(Long userId) {
		this.userId = userId;
	}

	/**
	 * Holds the last page returned by parsePageList and is written only there.
	 */
	private PageList<Dynamic> dynamicPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter starts empty and gets this fragment's handler, so row actions come back as
		// the messages handled below.
		dynamicAdapter = new DynamicAdapter(getActivity(), handler,
				new PageList<Dynamic>(), null);
		this.adapter = dynamicAdapter;
		autoLoad = true;
	}

	/**
	 * Public, and read by createRequest for every page request. It is also compared with the
	 * current user's id to decide whether this is the user's own list.
	 */
	public Long userId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes DynamicMyselfActivity the only host type allowed; any other activity
		// throws ClassCastException here.
		hostActivity = (DynamicMyselfActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// listView and rootView are read only after the superclass onCreateView has run.
		super.onCreateView(inflater, container, savedInstanceState);
		// The host's scroll listener is attached only when the list belongs to the signed-in user.
		// A null userId fails the first test, so getUserId is never compared.
		if (userId != null && MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			listView.setOnMyScrollListener(hostActivity.scrollListener);
		}
		dynamicAdapter.bindListView(listView);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentInput = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
		// Returning true consumes every touch on the cover, so tapping outside the bar closes the
		// input instead of reaching the list.
		coverLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideInput();

				return true;
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 消息发送处理
				String comment = commentInput.getText().toString().trim();
				// Trims first and then turns newlines and pattern matches into spaces. Input made
				// only of whitespace ends up empty and is rejected with a toast.
				comment = normalizeText(comment);
				if (comment.equals("")) {
					showToast(StringDecryptor.decrypt(""));
					return;
				}
				// 评论回复
				if (commentInput.getTag().equals(StringDecryptor.decrypt(""))) {
					// 点击评论按钮回复评论
					ApiRequests
							.buildNoteRequest(
									adapter.pageList.getList()
											.get(replyPosition - 1).getId(),
									comment, null)
							.send(DynamicListFragment.this.getSelf(), 111);
					// The comment is inserted locally at index 0 before the server answers.
					// onResponse 111 then gives this entry the returned id.
					DynamicComment dynamicComment = new DynamicComment();
					dynamicComment.setContent(comment);
					dynamicComment.setUserAvatar(MyApplication.currentUser
							.getAvatarUrl());
					dynamicComment.setUserId("" + MyApplication.currentUser.getUserId());
					// 展现评论列表
					currentDynamic.getComments().add(
							0, dynamicComment);
					// The count rises by one locally, matching the inserted entry.
					currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
					adapter.notifyDataSetChanged();
					hideInput();
					commentInput.setText("");
				} else {
					// 点击列表回复
					ApiRequests
							.buildNoteRequest(
									adapter.pageList.getList()
											.get(replyPosition - 1).getId(),
									comment, replyComment.getAvatarUrl())
							.send(DynamicListFragment.this.getSelf(), 112);
					// Reply branch: the same local insert, plus the replied-to user's avatar and
					// nickname, both taken from replyComment as set by case 511.
					DynamicComment dynamicComment = new DynamicComment();
					dynamicComment.setContent(comment);
					dynamicComment.setUserAvatar(MyApplication.currentUser.getAvatarUrl());
					dynamicComment.setUserId("" + MyApplication.currentUser.getUserId());
					dynamicComment.setReplyAvatarUrl(replyComment.getAvatarUrl());
					dynamicComment.setReplyNickname(replyComment
							.getNickname());

					// 展现评论列表
					currentDynamic.getComments().add(0, dynamicComment);
					currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
					adapter.notifyDataSetChanged();
					hideInput();
					commentInput.setText("");
				}
			}
		});

		// Detects the soft keyboard closing by other means, such as the back key, while the bar is
		// open, and hides the bar when that happens.
		final View rlView = rootView.findViewById(R.id.rl);
		rlView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (inputShowing) {
							Rect r = new Rect();
							rlView.getWindowVisibleDisplayFrame(r);
							int screenHeight = rlView.getRootView()
									.getHeight();
							// Root height minus visible frame height. For example, 1920 minus 1200
							// gives 720, so the keyboard is up; a difference under 100 px is
							// treated as keyboard closed.
							int heightDifference = screenHeight - (r.bottom - r.top);
							Logger.log("", StringDecryptor.decrypt("") + heightDifference
									+ StringDecryptor.decrypt("")
									+ (r.bottom - r.top));
							// 软键盘已收起时隐藏评论输入框
							if (heightDifference < 100) {
								commentLayout.setVisibility(View.GONE);
								coverLayout.setVisibility(View.GONE);
								// Clearing the flag makes later layout passes and hideInput skip
								// this work.
								inputShowing = false;
								InputMethodManager imm = (InputMethodManager) getActivity()
										.getSystemService(StringDecryptor.decrypt(""));
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(commentInput
											.getApplicationWindowToken(), 0);
									hostActivity.refreshUploadState();
								}
							}
						}
					}
				});

		return rootView;
	}

	/**
	 * Moves MyApplication.selectedDynamic to the top of the list and sets VIP on it when the user
	 * config is VIP. It then clears the global, so a second call inserts nothing, and hides the
	 * empty-list title.
	 */
	public void insertSelectedDynamic() {
		if (MyApplication.selectedDynamic != null
				&& adapter.pageList != null) {
			if (MyApplication.userConfig != null
					&& MyApplication.userConfig.isVip()) {
				MyApplication.selectedDynamic.setVip(1);
			}
			adapter.pageList.getList()
					.add(0, MyApplication.selectedDynamic);
			adapter.notifyDataSetChanged();
			MyApplication.selectedDynamic = null;
			if (titleView.isShown()) {
				titleView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		// Copies like and comment state from MyApplication.dynamicCache onto the rows whose ids
		// match. It then drops the row matching MyApplication.currentDynamic and redraws.
		super.onResume();
		if (MyApplication.dynamicCache != null) {
			for (Long dynamicId : MyApplication.dynamicCache.keySet()) {
				Dynamic dynamic = MyApplication.dynamicCache
						.get(dynamicId);
				// Each cached entry updates at most one row, because the loop breaks at the first
				// id match.
				for (int i = 0; i < adapter.pageList.size(); i++) {
					if (adapter.pageList.get(i).getId().longValue() == dynamic
							.getId().longValue()) {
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
		if (MyApplication.currentDynamic != null && adapter.pageList != null) {
			// Only the first row with that id is removed.
			for (int i = 0; i < adapter.pageList.size(); i++) {
				if (adapter.pageList.get(i).getId().longValue() == MyApplication.currentDynamic
						.getId().longValue()) {
					adapter.pageList.removeAt(i);
					break;
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing unless the bar is open. Otherwise it hides the bar and cover, toggles the
	 * keyboard, clears the flag, and calls refreshUploadState 100 ms later through the handler.
	 */
	public void hideInput() {
		if (inputShowing) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm2 = (InputMethodManager) getActivity()
					.getSystemService(StringDecryptor.decrypt(""));
			imm2.toggleSoftInput(2, 0);
			inputShowing = false;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hostActivity.refreshUploadState();
				}
			}, 100L);
		}
	}

	@Override
	public void onResponse(ApiResponse rs, int requestId) {
		// Every response goes to the base class first.
		super.onResponse(rs, requestId);
		JSONObject jsonObject = rs.getJson();
		switch (requestId) {
		// Ids 111 and 112 come from the send button's comment and reply branches.
		case 111: {
			// 发表评论
			if (jsonObject.optInt(StringDecryptor.decrypt("")) == 0) {
				// 成功
				if (currentDynamic.getComments().size() > 0
						&& currentDynamic.getComments().get(0)
								.getCommentId() == null) {
					// Only the newest entry is given the returned id, and only if it still has
					// none; this matches the local insert at index 0.
					currentDynamic.getComments().get(0)
							.setCommentId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
				}
				showToast(StringDecryptor.decrypt(""));
			} else {
				showToast(jsonObject.optString(StringDecryptor.decrypt("")));
			}
		}
			break;
		case 112: {
			// 评论回复
			if (jsonObject.optInt(StringDecryptor.decrypt("")) == 0) {
				// 成功
				showToast(StringDecryptor.decrypt(""));
				if (currentDynamic.getComments().size() > 0
						&& currentDynamic.getComments().get(0)
								.getCommentId() == null) {
					currentDynamic.getComments().get(0)
							.setCommentId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
				}

			} else {
				showToast(jsonObject.optString(StringDecryptor.decrypt("")));
			}
		}
			break;
		// Id 114 comes from case 601's close request. Success only shows a toast and leaves the
		// list unchanged.
		case 114: {
			dismissProgress();
			// 删除动态
			if (jsonObject.optInt(StringDecryptor.decrypt("")) == 0) {
				// 成功
				showToast(StringDecryptor.decrypt(""));

			} else {
				showToast(jsonObject.optString(StringDecryptor.decrypt("")));
			}
		}
			break;
		case 115: {
			dismissProgress();
			// 删除动态
			if (jsonObject.optInt(StringDecryptor.decrypt("")) == 0) {
				// 成功
				showToast(StringDecryptor.decrypt(""));
				// On success, currentDynamic is removed from the list.
				adapter.pageList.removeItem(currentDynamic);
				adapter.notifyDataSetChanged();

			} else {
				showToast(jsonObject.optString(StringDecryptor.decrypt("")));
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The row that the comment bar or a close request acts on. It is set by handler cases 510, 511
	 * and 601 and read by the send button and onResponse.
	 */
	private Dynamic currentDynamic;
	/**
	 * Becomes true 100 ms after showInputKeyboard is called and stays true until hideInput or the
	 * layout listener clears it.
	 */
	private boolean inputShowing;

	/** 列表项及评论操作的消息处理 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// msg.obj is a boxed Integer index. The row is wrapped in a one-element list so it can
			// travel as a Serializable extra, together with its index.
			case 411: {
				int position = (Integer) msg.obj;
				Intent detailIntent = new Intent(getActivity(),
						DynamicDetailActivity.class);
				Dynamic info = adapter.pageList.getList()
						.get(position);
				List<Dynamic> ds = new ArrayList<>();
				ds.add(info);
				detailIntent.putExtra(StringDecryptor.decrypt(""), (Serializable) ds);
				detailIntent.putExtra(StringDecryptor.decrypt(""), position);
				startActivity(detailIntent);
			}
				break;
			case 412: {
				showToast(StringDecryptor.decrypt(""));
			}
				break;
			// Comment on a dynamic. arg1 is one more than the pageList index (arg1 = 3 selects
			// index 2), and arg2 is the pixel offset used by scrollToReply.
			case 510: {
				// 点击评论按钮回复评论
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);

				commentInput.setFocusable(true);
				commentInput.requestFocus();
				commentInput.setHint(StringDecryptor.decrypt(""));
				// This tag is what the send button compares to choose the plain-comment branch.
				commentInput.setTag(StringDecryptor.decrypt(""));
				showInputKeyboard();

				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				currentDynamic = adapter.pageList
						.getList().get(replyPosition - 1);
				scrollToReply();

			}
				break;
			// Reply to a comment: msg.obj is the target comment.
			case 511: {
				// 点击评论列表内容来回复
				replyComment = (DynamicComment) msg.obj;
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				commentInput.setTag(StringDecryptor.decrypt(""));
				commentInput.setHint(StringDecryptor.decrypt("") + replyComment.getNickname() + StringDecryptor.decrypt(""));
				// Overwrites the tag set two lines earlier with the target's avatar URL, so the
				// send button takes the reply branch.
				commentInput.setTag(replyComment.getAvatarUrl());
				showInputKeyboard();

				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				currentDynamic = adapter.pageList
						.getList().get(replyPosition - 1);
				// Adds the comment bar height to the offset. With a 1000 px list, an offset of 300
				// and a 120 px bar, the row is placed 1000 - 420 = 580 px from the top.
				replyOffset += getResources().getDimension(
						R.dimen.commentLy_height);
				scrollToReply();
			}
				break;
			// Delete a comment: obj is the comment and arg1 the row index, used without
			// subtracting one. The dialog is built once and reused; a message that arrives while
			// it is showing is ignored.
			case 512: {
				deletingComment = (DynamicComment) msg.obj;
				deletePosition = msg.arg1;
				if (deleteDialog == null) {
					deleteDialog = new ConfirmDialog(getActivity(),
							R.style.Dialog);
					deleteDialog.setMessage(StringDecryptor.decrypt(""));
					deleteDialog
							.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
								@Override
								public void onConfirm() {
									// Sends the cancel request as id 333, then lowers the count
									// and removes the comment locally without waiting for a reply.
									// deletingComment and deletePosition are read when the user
									// confirms, not when the listener is made.
									ApiRequests
											.buildCancelRequest(
													deletingComment.getCommentId())
											.send(getSelf(),
													333);
									adapter.pageList
											.get(deletePosition)
											.setCommentCount(adapter.pageList
													.get(deletePosition).getCommentCount() - 1);

									adapter.pageList
											.get(deletePosition)
											.getComments()
											.remove(deletingComment);
									adapter.notifyDataSetChanged();
								}
							});
					deleteDialog.show();
				} else {
					if (!deleteDialog.isShowing()) {
						deleteDialog.setMessage(StringDecryptor.decrypt(""));
						deleteDialog
								.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
									@Override
									public void onConfirm() {
										ApiRequests
												.buildCancelRequest(
														deletingComment
																.getCommentId())
												.send(getSelf(),
														333);
										adapter.pageList
												.get(deletePosition)
												.setCommentCount(adapter.pageList
														.get(
																deletePosition)
														.getCommentCount() - 1);

										adapter.pageList
												.get(deletePosition)
												.getComments()
												.remove(deletingComment);
										adapter.notifyDataSetChanged();
									}
								});
						deleteDialog.show();
					}
				}
			}
				break;
			case 513: {
				showToast(MyApplication.userConfig
						.isAuditing() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
			}
				break;
			// Like toggle: flips liked, changes likeCount by one, and adds or removes the current
			// user in likeUsers before redrawing.
			case 600: {
				final int position = (Integer) msg.obj;
				if (adapter.pageList.get(position)
						.isLiked()) {
					// 取消点赞
					adapter.pageList.get(position)
							.setLiked(false);
					adapter.pageList
							.getList().get(position)
							.setLikeCount(adapter.pageList
									.getList().get(position).getLikeCount() - 1);
					// Scans likeUsers and removes entries whose id equals the current user's id.
					for (int i = 0; i < adapter.pageList
							.get(position).getLikeUsers().size(); i++) {
						if (adapter.pageList
								.get(position)
								.getLikeUsers().get(i)
								.getUserId()
								.longValue() == MyApplication
								.getCurrentUserId()
								.longValue()) {
							adapter.pageList
									.get(position).getLikeUsers()
									.remove(i);
						}
					}
				} else {
					// 点赞
					adapter.pageList.get(position)
							.setLiked(true);
					adapter.pageList
							.getList().get(position)
							.setLikeCount(adapter.pageList
									.getList().get(position).getLikeCount() + 1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setAvatarUrl(MyApplication.currentUser
							.getAvatarUrl());
					// The new liker is placed at the front of the list.
					adapter.pageList
							.get(position).getLikeUsers()
							.add(0, user);
				}
				adapter.notifyDataSetChanged();
				// Runs 100 ms later and reads isLiked again at that time, sending 0 when the row
				// is now liked and 1 when it is not, as request id 113.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adapter.pageList
								.get(position)
								.isLiked())
							ApiRequests
									.buildStateRequest(
											adapter.pageList
													.get(position)
													.getId(),
											0)
									.send(getSelf(), 113);
						else
							ApiRequests
									.buildStateRequest(
											adapter.pageList
													.get(position)
													.getId(),
											1)
									.send(getSelf(), 113);
					}
				}, 100);
			}
				break;
			// Close a dynamic: the progress dialog stays up until onResponse receives id 114.
			case 601: {
				currentDynamic = (Dynamic) msg.obj;
				showProgressDialog(null);
				ApiRequests.buildCloseRequest(currentDynamic.getId())
						.send(getSelf(), 114);
			}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The comment being replied to. It is set by case 511 and read by the send button's reply
	 * branch.
	 */
	DynamicComment replyComment;
	private LinearLayout commentLayout;
	private EditText commentInput;
	private Button sendButton;
	private int replyPosition;
	private int replyOffset;
	private int deletePosition;
	DynamicComment deletingComment;
	private ConfirmDialog deleteDialog;
	private RelativeLayout coverLayout;

	@Override
	public int listViewId() {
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

	/**
	 * Shows titleView with a message when the loaded list is empty, and hides it otherwise.
	 */
	@Override
	public void onLoadFinished() {
		dismissProgress();
		if (getAdapter().getPageList().size() == 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(StringDecryptor.decrypt(""));
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	@Override
	public RequestParams createRequest(String lastId) {
		// When lastId equals the decrypted string, the request is built with a null lastId;
		// otherwise lastId is passed on. Both forms carry userId.
		return lastId.equals(StringDecryptor.decrypt("")) ? ApiRequests.buildAmountRequest(null, userId)
				: ApiRequests.buildAmountRequest(lastId, userId);
	}

	@Override
	public PageList<Dynamic> parsePageList(ApiResponse rs) {
		dynamicPage = BeanParser.parseDynamicPage2(rs.getJson());
		return dynamicPage;
	}

	/**
	 * Replaces newlines first, then every match of the decrypted pattern, with a single space.
	 */
	protected String normalizeText(String rawString) {
		return rawString.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), " ");
	}

	/**
	 * If the first row is already visible, the list refresh is triggered; otherwise the list state
	 * is cleared through CommonUtils and the list jumps to row 0.
	 */
	public void scrollToTop() {
		if (adapter != null && listView != null) {
			if (listView.getFirstVisiblePosition() == 0) {
				listView.refresh();
			} else {
				CommonUtils.clearListViewState(listView);
				listView.setSelection(0);
			}
		}
	}

	/**
	 * After 400 ms, places row replyPosition so its top sits listViewHeight - replyOffset px below
	 * the list top. The height is measured when the task runs.
	 */
	private void scrollToReply() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int listViewHeight = listView.getHeight();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + listViewHeight + StringDecryptor.decrypt("")
						+ replyOffset);
				listView.setSelectionFromTop(replyPosition,
						listViewHeight - replyOffset);
			}
		}, 400);
	}

	/**
	 * Hides the host's publish button at once. After 100 ms it asks the input method to show and
	 * toggles it, and only then sets inputShowing, so the layout listener ignores layout passes
	 * during that delay.
	 */
	private void showInputKeyboard() {
		hostActivity.hidePublishButton();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(StringDecryptor.decrypt(""));
				imm.showSoftInput(commentInput, 2);
				imm.toggleSoftInput(2, 1);
				inputShowing = true;
			}
		}, 100);
	}
}
