/*
 * Gives PageListFragment a location-based user request, a user-page parser and the nearby list
 * layout, then shows or hides an empty-state text after each load. The no-argument constructor
 * sets no adapter or cache key and leaves userId at 0.
 */
package cn.pelderix.meetoftuhao.module.user.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.list.PageListFragment;

/**
 * 用户附近人列表
 */

@SuppressLint("ValidFragment")
public class NearbyUserListFragment extends PageListFragment<User> {

    private long userId;

    public NearbyUserListFragment() {
    }

    public NearbyUserListFragment(PageListAdapter<User> adapter, long userId, String cacheKey) {
        super(adapter, cacheKey);
        this.userId = userId;
    }

    @Override
    public RequestParams createRequest(String page) {
        // Only the page and user id vary; the two remaining arguments are always null.
        return ApiRequests.buildLocationRequest(page, userId, null, null);
    }

    @Override
    public PageList<User> parsePageList(ApiResponse response) {
        return BeanParser.parseUserPageList(response.getJson());
    }

    @Override
    public int listViewId() {
        return R.id.nearby_lv;
    }

    @Override
    public int titleViewId() {
        return R.id.nearby_lv_nullTx;
    }

    @Override
    public int layoutId() {
        return R.layout.yh_nearby_listview;
    }

    @Override
    public void onLoadFinished() {
        // Loading is hidden before the empty check, which reads the item count from the adapter's
        // page list.
        hideLoading();
        updateEmptyView();
    }

    /**
     * 更新状态
     */
    public void updateEmptyView() {
        if (getAdapter().getPageList().getCount() == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecryptor.decrypt(""));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
