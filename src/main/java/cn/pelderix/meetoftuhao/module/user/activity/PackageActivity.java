/*
 * Shows the signed-in user's gift inventory in a list hosted by PackageGoodsAltFragment and lets
 * the user filter it by category from a title-bar popup, sell selected items, switch an item's
 * show state, and give an item to another user. The sell button, and messageHandler (fed by the
 * list adapter and the popup), send ApiRequests tagged with token codes 601, 602, 661, 662 or 663.
 * onResponse branches on that code to update goodsList, MyApplication.currentUser and the adapter.
 * For 663 it also sends a rich chat message through RongIM. The fields selectedGoods, targetUser,
 * selectedCategory and selectedIndex carry state between the handler, the responses and the popup.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.DiscountInfo;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.MainPromptDialog;
import cn.pelderix.meetoftuhao.module.market.adapter.PopupAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftListAdapter;
import cn.pelderix.meetoftuhao.module.user.list.PackageGoodsAltFragment;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人礼物背包
 * 
 */
public class PackageActivity extends BaseActivity {
	private LinearLayout titleLayout;
	private ImageView titleArrow;
	private int[] categoryIds = {};
	private PackageGoodsAltFragment fragment;
	private ListView gridView;
	private TextView titleText;
	private Button sellButton;
	private ScreenInfo userProfile;
	private GiftListAdapter packageAdapter;
	private PageList<Goods> goodsList = new PageList<Goods>();
	private User targetUser; // 送礼对象
	private Goods selectedGoods;
	private LinearLayout backLayout; // 返回
	private int filterId = 0;
	private View popupView;
	private PopupWindow filterPopup;
	private List<String> filterNames;
	private int selectedCategory = 0;
	private int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// With no current user id the screen is never built: the user is routed to this activity
		// or to login, and this instance finishes and returns before setContentView, so no view
		// lookup runs.
		if (MyApplication.getCurrentUserId() == null) {
			IntentUtils.startActivityOrLogin(getSelf(), getClass());
			finish();
			return;
		}
		setContentView(R.layout.yh_user_package);
		userProfile = MyApplication.deviceInfo;

		checkDateChange();

		gridView = (ListView) findViewById(R.id.package_gridview);
		// The adapter shares goodsList and messageHandler, but showListFragment replaces
		// packageAdapter with a new instance straight away, and that new adapter is the one later
		// code reads.
		packageAdapter = new GiftListAdapter(getSelf(), goodsList, messageHandler);
		gridView.setAdapter(packageAdapter);
		selectedCategory = 0;
		// Category 0 is also what the list reloads with after a sale or a completed trade until
		// the popup picks another category.
		showListFragment(selectedCategory);
	}

	/**
	 * 
	 * 点击头部弹出popwindow筛选商品
	 */
	private void checkDateChange() {
		// Despite its name, this method wires the title bar, the back button and the sell button;
		// it must run after setContentView because every lookup here needs the inflated layout.
		backLayout = (LinearLayout) findViewById(R.id.package_black_main_return_ll);
		titleLayout = (LinearLayout) findViewById(R.id.package_black_main_title_ll);
		titleText = (TextView) findViewById(R.id.package_black_main_title_tx);
		titleText.setText(StringDecryptor.decrypt(""));
		titleArrow = (ImageView) findViewById(R.id.package_black_main_title_img);
		titleArrow.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		// 点击title弹出popwindow
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup's adapter is rebuilt on every open by getFilterPopup; the arrow turns
				// up here and its onDismiss listener turns it back down.
				getFilterPopup().showAsDropDown(titleLayout);
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sellButton = (Button) findViewById(R.id.package_sell_btn);
		sellButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A sale needs at least one selected item: the request with token 601 fetches the
				// discount, and its response shows the price prompt; with nothing selected only a
				// toast appears and no request is sent.
				if (packageAdapter.getSelectedGoods().size() > 0) {
					showCustomDialog(null);
					ApiRequests.buildConfigRequest().send(getSelf(),
							601,
							StringDecryptor.decrypt(""));
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes onResume read its extra from the latest intent rather than
		// the one that first launched the activity.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.appSettings.setFlag(Boolean.valueOf(false));
		// -------只刷新列表中的一项数据----------
		String goodsSendId = getIntent().getStringExtra(
				StringDecryptor.decrypt(""));
		// When the extra holds an id, the first selected item with that id is dropped and the
		// fragment reloads; a non-numeric string makes Long.parseLong throw NumberFormatException.
		if (!TextUtils.isEmpty(goodsSendId)) {
			long id = Long.parseLong(goodsSendId);
			for (int i = 0; i < packageAdapter.getSelectedGoods().getList().size(); i++) {
				if (id == packageAdapter.getSelectedGoods().getList().get(i).getId()) {
					packageAdapter.getSelectedGoods().remove(i);
					break;
				}
			}
			packageAdapter.notifyDataSetChanged();
			fragment.refresh();
		}
	}

	/**
	 * 刷新礼物数据
	 */
	protected void showListFragment(int sourceType) {
		// The fresh adapter wraps the current goodsList and goes, with the user id and category,
		// into a new fragment that replaces whatever sits in package_listview_rl.
		packageAdapter = new GiftListAdapter(getSelf(), goodsList, messageHandler);
		fragment = new PackageGoodsAltFragment(packageAdapter, MyApplication.getCurrentUserId(), sourceType);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.replace(R.id.package_listview_rl, fragment);
		// commitAllowingStateLoss lets this run from network callbacks after the activity state is
		// saved, where commit would throw IllegalStateException.
		t.commitAllowingStateLoss();
	}

	@Override
	public void onResponse(ApiResponse resp, int tokenCode) {
		// The progress dialog is dismissed for every token before any branching, so each request
		// path that opens one relies on this.
		this.dismissProgress();
		JSONObject info = resp.getJson();
		// A non-zero status field means failure: the server message is toasted and no
		// token-specific handling runs.
		if (info.optInt(StringDecryptor.decrypt("")) != 0) {
			showToast2("" + info.optString(StringDecryptor.decrypt("")));
		} else if (tokenCode == 444) {
			/**
			 * 仓库
			 */
			PageList<Goods> pl = BeanParser.parseGoodsPageList(info);
			// The map keeps one shown item per category id; if two items in a category both have
			// showState 1, the later one in the list wins.
			ConcurrentHashMap<Integer, Goods> columns = new ConcurrentHashMap<Integer, Goods>();
			for (Goods g : pl.getList()) {
				if (g.getShowState() == 1) {
					columns.put(g.getCategoryId(), g);
				}
			}
			MyApplication.currentUser.setGoods(columns);
			MyApplication.saveUserData();
			goodsList = pl;
			refreshGoods();
		} else if (tokenCode == 601) {
			// 折扣价格
			DiscountInfo discountInfo = BeanParser.parseDiscountInfo(resp.getJson());
			double totalPrice = 0;
			List<Goods> sellGoodsList = packageAdapter.getSelectedGoods().getList();
			for (Goods goods : sellGoodsList) {
				totalPrice += goods.getPrice();
			}
			// Only the discount is rounded down, so the seller keeps the remainder: a total of 250
			// at rate 0.13 gives floor(32.5) = 32 and a price of 218.
			double price = totalPrice
					- Math.floor(discountInfo.getRate() * totalPrice);
			final MainPromptDialog prompdialog = new MainPromptDialog(this,
					R.style.Dialog);
			prompdialog.promptTx
					.setText(StringDecryptor.decrypt("")
							+ new DecimalFormat(
									StringDecryptor.decrypt(""))
									.format(price)
							+ StringDecryptor.decrypt(""));
			// Confirming resends the same selected list with token 602; cancelling only closes the
			// dialog, so the selection stays as it was.
			prompdialog.confirmBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							prompdialog.dismiss();
							showCustomDialog(null);
							ApiRequests
									.buildGoodsListRequest(
											packageAdapter.getSelectedGoods().getList())
									.send(getSelf(),
											602,
											StringDecryptor
													.decrypt(""));
						}
					});
			prompdialog.cancelBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							prompdialog.dismiss();
						}
					});
			prompdialog.show();
		} else if (tokenCode == 602) {
			// After a sale the returned number is shown and stored, user data is saved, and the
			// list reloads for selectedCategory so sold items disappear.
			showToast2(StringDecryptor.decrypt("")
					+ CommonUtils.formatNumber(info
							.optDouble(StringDecryptor.decrypt("")))
					+ StringDecryptor.decrypt(""));
			MyApplication.updateLocation(
					null,
					Double.valueOf(info
							.optDouble(StringDecryptor.decrypt(""))));
			MyApplication.saveUserData();
			showListFragment(selectedCategory);
		} else {
			if (tokenCode == 661) {
				// Hiding clears the item's show state and removes its category from the user's
				// shown-goods map, so the map and list agree.
				selectedGoods.setShowState(0);
				MyApplication.currentUser.goods.remove(selectedGoods.getCategoryId());
				refreshGoods();
				showToast2(StringDecryptor.decrypt(""));
			} else if (tokenCode == 662) {
				selectedGoods.setShowState(1);
				MyApplication.currentUser.goods.put(selectedGoods.getCategoryId(),
						selectedGoods);
				// Only one item per category may be shown, so every other item with the same
				// category id but a different id has its show state cleared.
				for (int i = 0; i < goodsList.size(); i++) {
					if (selectedGoods.getCategoryId() == goodsList.get(i)
							.getCategoryId()
							&& selectedGoods.getId() != goodsList
									.get(i).getId()) {
						goodsList.get(i).setShowState(0);
					}
				}
				refreshGoods();
				showToast2(StringDecryptor.decrypt(""));
			} else if (tokenCode == 663) {
				// When the gift goes to the cached user, the item is also appended to the app-wide
				// goods vector, which is created on first use.
				if (targetUser != null
						&& MyApplication.cachedUser != null
						&& targetUser.getAccountId().longValue() == MyApplication.cachedUser
								.getAccountId().longValue()) {
					if (MyApplication.goodsList == null) {
						MyApplication.goodsList = new Vector<Goods>();
					}
					MyApplication.goodsList.add(selectedGoods);
				}
				showToast2(StringDecryptor.decrypt(""));
				long orderId = info
						.optLong(StringDecryptor.decrypt(""));
				long currentTimeMills = info
						.optLong(StringDecryptor.decrypt(""));
				sendOrderMessage(orderId, currentTimeMills);
				// 只刷新列表中的一项数据
				int selectPosition = -1;
				for (int i = 0; i < packageAdapter.getSelectedGoods()
						.getList().size(); i++) {
					if (((Goods) packageAdapter.getSelectedGoods()
							.get(i)).getId() == selectedGoods
							.getId()) {
						selectPosition = i;
						break;
					}
				}
				if (selectPosition != -1) {
					packageAdapter.getSelectedGoods().remove(
							selectPosition);
				}
				refreshGoods();
				fragment.refresh();
			}
			// For 661, 663 and any other token that reaches this branch, a positive total from the
			// response updates the user's weight; optInt yields 0 when the field is absent, which
			// skips the update.
			int totalWeight = info
					.optInt(StringDecryptor.decrypt(""));
			if (totalWeight > 0) {
				MyApplication.currentUser.setWeight(totalWeight);
				MyApplication.saveUserData();
			}
		}
	}// ------请求数据结束-------

	/**
	 * 发送送礼消息json
	 * 
	 * @param orderId
	 * @param currentTimeMills
	 */
	@SuppressWarnings("deprecation")
	protected void sendOrderMessage(long orderId, long currentTimeMills) {
		// The JSON order payload rides as the message extra, while the visible part is built from
		// the item's name and image URL.
		String jsonStr = buildOrderJson(selectedGoods, orderId,
				currentTimeMills);
		String content = StringDecryptor.decrypt("");
		RichContentMessage rcMessage = RichContentMessage.obtain(
				selectedGoods.getName(), content, selectedGoods.getImageUrl());
		rcMessage.setExtra(jsonStr);
		// The message is sent only when RongIM reports CONNECTED and a recipient is known;
		// otherwise nothing is sent and no toast appears.
		if (RongIM.getInstance()
				.getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
				&& targetUser != null) {
			RongIM.getInstance().sendMessage(
					Conversation.ConversationType.PRIVATE,
					"" + targetUser.getAccountId().longValue(),
					rcMessage,
					"",
					"",
					new RongIMClient.SendMessageCallback() {
						// 消息发送成功
						@Override
						public void onSuccess(Integer arg0) {
							showToast2(StringDecryptor.decrypt(""));
						}

						// 消息发送失败
						@Override
						public void onError(Integer arg0,
								RongIMClient.ErrorCode arg1) {
							showToast2(StringDecryptor.decrypt(""));
						}
					}, null);
		}
	}

	/**
	 * Builds the order payload from the current user's email, the order id and time, and the
	 * item's name, description and image.
	 */
	private String buildOrderJson(Goods g, long orderId,
			long currentTimeMills) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject
					.put(StringDecryptor.decrypt(""),
							StringDecryptor
									.decrypt(""));
			jsonObject.put(StringDecryptor.decrypt(""),
					MyApplication.currentUser.getEmail());
			jsonObject.put(StringDecryptor.decrypt(""),
					orderId);
			jsonObject.put(StringDecryptor.decrypt(""),
					currentTimeMills);
			jsonObject.put(StringDecryptor.decrypt(""),
					g.getName());
			jsonObject.put(StringDecryptor.decrypt(""), g.getDescription());
			jsonObject.put(StringDecryptor.decrypt(""), g.getImageUrl());
			// Exactly one of the two price fields carries the price: price type 1 fills the first
			// and sets the second to 0, and any other type does the reverse.
			if (g.getPriceType() == 1) {
				jsonObject.put(StringDecryptor.decrypt(""),
						g.getPrice());
				jsonObject.put(StringDecryptor.decrypt(""),
						0);
			} else {
				jsonObject.put(StringDecryptor.decrypt(""),
						0);
				jsonObject.put(StringDecryptor.decrypt(""),
						g.getPrice());
			}
		} catch (JSONException e) {
			// On JSONException the stack trace is printed and the fields put so far are still
			// returned.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private void refreshGoods() {
		// A filterId of 0 shows the whole list; any other value shows a new PageList holding only
		// items of that category, leaving goodsList unchanged.
		if (filterId == 0) {
			packageAdapter.setData(goodsList);
		} else {
			PageList<Goods> newList = new PageList<Goods>();
			for (Goods g : goodsList.getList()) {
				if (g.getCategoryId() == filterId) {
					newList.getList().add(g);
				}
			}
			packageAdapter.setData(newList);
		}
	}

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 443:
				// Message 443 comes from the popup adapter: arg1 is the row index, which maps
				// through categoryIds to the category used to reload the fragment.
				selectedIndex = msg.arg1;
				selectedCategory = categoryIds[selectedIndex];
				filterPopup.dismiss(); // 隐藏Popupwindow
				showListFragment(selectedCategory);
				break;

			case 661:
				showCustomDialog(StringDecryptor
						.decrypt(""));
				// Messages 661 and 662 send the switch request for selectedGoods with flag 1 or 0,
				// and the matching response branch then updates the show state.
				ApiRequests.buildSwitchRequest(selectedGoods.getId(), 1).send(
						getSelf(), 661,
						StringDecryptor.decrypt(""));
				break;
			case 662:
				showCustomDialog(StringDecryptor
						.decrypt(""));
				ApiRequests.buildSwitchRequest(selectedGoods.getId(), 0).send(
						getSelf(), 662,
						StringDecryptor.decrypt(""));
				break;

			case 663:
				showCustomDialog(StringDecryptor
						.decrypt(""));
				// For 663, msg.obj carries the recipient User, which is kept in targetUser for the
				// response branch and the chat message; arg2 is passed to the link request as
				// given.
				targetUser = (User) msg.obj;
				ApiRequests.buildLinkRequest(selectedGoods.getId(), msg.arg2,
						targetUser.getAccountId()).send(getSelf(),
						663,
						StringDecryptor.decrypt(""));
				break;

			default:
				break;
			}
		}
	};

	// 初始化Popuwindow
	private PopupWindow getFilterPopup() {
		// The view and window are inflated once and reused; -2 is WRAP_CONTENT for both sizes, and
		// setting a background drawable lets outside touches dismiss the focusable popup.
		if (filterPopup == null) {
			popupView = LayoutInflater.from(getSelf()).inflate(
					R.layout.yh_tradingmarket_blackmarket_pop, null, false);
			filterPopup = new PopupWindow(popupView, -2, -2, true);
			filterPopup.setBackgroundDrawable(new BitmapDrawable());
		}

		List<String> itemList = new ArrayList<String>();

		// itemList starts empty, so the names are reloaded on every open, which also refreshes
		// filterNames before onDismiss reads it.
		if (itemList.size() == 0) {
			itemList = loadFilterNames();
		}
		ListView mlistview = (ListView) popupView
				.findViewById(R.id.yh_market_main_pop_lv);
		PopupAdapter paceadpter = new PopupAdapter(getSelf(), messageHandler, itemList); // 筛选模块适配器
		mlistview.setAdapter(paceadpter);

		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// After a row is picked, the title shows that row's name; while selectedIndex is
				// still -1, the default title is shown.
				if (selectedIndex > -1) {
					titleText.setText(filterNames.get(selectedIndex));
				} else if (selectedIndex == -1) {
					titleText.setText(StringDecryptor
							.decrypt(""));
				}
				titleArrow
						.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
			}
		});

		return filterPopup;
	}

	private List<String> loadFilterNames() {
		List<String> ts = Arrays.asList(MyApplication.tagNamesF);
		// The copy gives filterNames its own list instead of a view backed by
		// MyApplication.tagNamesF.
		filterNames = new ArrayList<String>(ts);
		return filterNames;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 333 whose boolean extra is true reloads the list for the
		// current category; every other result is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 333:
				boolean isTradeSuccess = data.getBooleanExtra(StringDecryptor.decrypt(""), false);
				if(isTradeSuccess){
					showListFragment(selectedCategory);
				}
				break;
			default:
				break;
			}
		}
	}

}
