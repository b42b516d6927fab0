/*
 * Shows the dynamics in a two-column grid and pages through them. onCreateView asks for the start
 * page. onSuccessData appends each reply to the shared list and stores the next index and hasMore
 * from it. The scroll listener asks for more once the end of the grid is visible. Taps in the
 * adapter come back as handler messages that open a dynamic or start a private chat with its
 * author.
 */
package cn.pelderix.meetoftuhao.module.base.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicListAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.BaseFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The home feed: the dynamics of the home page in two columns, loaded a page at a time from the page
 * given to newInstance (the server counts pages from 0) as the list nears its end.
 * The host hears of what happens in it through OnTabSwitchListener: -1 the next page is asked for,
 * -2 a dynamic is opened, -3 its author is greeted, 1 a page has been shown.
 */
public class HomeFragment extends BaseFragment {

	private static final String ARG_START_PAGE = "startPage";
	private static final int REQUEST_PAGE = 101;

	public interface OnTabSwitchListener {
		void onSwitchTab(int index);
	}

	private OnTabSwitchListener tabSwitchListener;
	private GridView feedGrid;
	private DynamicListAdapter adapter;
	/**
	 * The one list shared with the adapter and sent whole to the detail screen; each page reply is
	 * appended to it.
	 */
	private ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
	private int nextPage;
	private boolean hasMore = true;
	/**
	 * Set by loadPage and cleared by the success, error-code and network-error callbacks, so
	 * scrolling cannot start a second request while one is pending.
	 */
	private boolean loading;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 701: // open the dynamic
				// msg.obj must be an Integer row position into dynamics, or the cast fails.
				openDynamic((Integer) msg.obj);
				break;
			case 703: // greet its author
				greetAuthor((Integer) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	public static HomeFragment newInstance(int startPage) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_START_PAGE, startPage);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnTabSwitchListener) {
			tabSwitchListener = (OnTabSwitchListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.yh_base_home_fragment, container, false);
		feedGrid = (GridView) rootView.findViewById(R.id.yh_base_home_feed_gv);
		feedGrid.setNumColumns(2);
		adapter = new DynamicListAdapter(getActivity(), handler, dynamics);
		feedGrid.setAdapter(adapter);
		feedGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires once the last item is on screen. totalItemCount > 0 stops a request for an
				// empty grid, since onCreateView has already sent one. Example: 10 items, first
				// visible 6 and 4 visible gives 10 >= 10, so the next page is requested.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading) {
					notifyHost(-1);
					loadPage();
				}
			}
		});
		nextPage = getArguments() != null ? getArguments().getInt(ARG_START_PAGE) : 0;
		loadPage();
		return rootView;
	}

	private void loadPage() {
		loading = true;
		// The reply returns through onSuccessData or the error callbacks, tagged with
		// REQUEST_PAGE.
		ApiRequests.buildPageRequest(nextPage).send(getSelf(), REQUEST_PAGE);
	}

	@Override
	public void onSuccessData(JSONObject jo, int requestCode) {
		if (requestCode == REQUEST_PAGE) {
			loading = false;
			Home home = BeanParser.parseHome(jo);
			HomeDynamicList page = home.getDynamicList();
			if (page.getList() != null) {
				dynamics.addAll(page.getList());
			}
			// The next request uses the page index from the reply rather than a local counter, so
			// the server decides which page follows.
			nextPage = page.getPageIndex();
			hasMore = page.isHasMore();
			adapter.setDynamics(dynamics);
			notifyHost(1);
		}
	}

	@Override
	public void onErrorWithCode(int err, JSONObject jo, int requestCode) {
		super.onErrorWithCode(err, jo, requestCode);
		// nextPage is unchanged here, so the next scroll to the end retries the same page.
		loading = false;
	}

	@Override
	public void onNetworkError(int requestCode) {
		super.onNetworkError(requestCode);
		loading = false;
	}

	private void openDynamic(int position) {
		notifyHost(-2);
		Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
		intent.putExtra(StringDecryptor.decrypt(""), dynamics);
		intent.putExtra(StringDecryptor.decrypt(""), position);
		startActivity(intent);
	}

	private void greetAuthor(int position) {
		notifyHost(-3);
		User user = dynamics.get(position).getUser();
		String userId = "" + user.getAccountId();
		// The author is stored as a RongIM UserInfo before the chat opens. A null avatar URL
		// becomes the string "null" through the concatenation.
		UserInfoDao.saveUser(new UserInfo(userId, user.getNickname(), Uri.parse("" + user.getAvatarUrl())));
		RongIM.getInstance().startPrivateChat(getActivity(), userId, user.getNickname());
	}

	private void notifyHost(int index) {
		if (tabSwitchListener != null) {
			tabSwitchListener.onSwitchTab(index);
		}
	}
}
