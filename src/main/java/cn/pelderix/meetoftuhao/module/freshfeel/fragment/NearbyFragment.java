/*
 * Hosts the nearby-users list as a PageListFragment of User. It supplies the layout and view ids,
 * builds the rank request from the current user's status, and parses each response into a
 * PageList. It also adds a banner header to the list, and the banner's visibility is checked again
 * before every load. A header click is passed to the hosting NearbyActivity, and a preferences
 * flag read in onResume triggers a single refresh.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsEvents;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.listener.ClickDebouncer;
import frame.list.PageListFragment;

/**
 * ValidFragment lint is suppressed because the class has a constructor with arguments in addition
 * to the no-argument one that the platform uses to recreate fragments.
 */
@SuppressLint("ValidFragment")
public class NearbyFragment extends PageListFragment<User> implements View.OnClickListener {
    private PageList<User> pageList;
    private View headerView;
    private ImageView headerImage;
    private RelativeLayout headerLayout;

    public NearbyFragment() {
        super();
    }

    /**
     * Passes the adapter and cache key straight to the base class. A fragment the platform
     * recreates goes through the no-argument constructor instead and does not receive them.
     */
    public NearbyFragment(PageListAdapter<User> pageListAdapter, String cacheKey) {
        super(pageListAdapter, cacheKey);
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
    public RequestParams createRequest(String accountId) {
        // With no logged-in user the status is taken as 2, so the filter below also becomes 2. For
        // example, a logged-in user with status 0 sends a filter of 1.
        Integer status=MyApplication.currentUser ==null ? 2 : MyApplication.currentUser.getStatus();
        // Swap 0 and 1; any other status maps to 2
        Integer filterGenter = status != null && status == 0? 1  : status!=null && status==1 ? 0 : 2;
        // accountId must parse as a long, because Long.parseLong throws NumberFormatException
        // otherwise. The last argument is always 0 in this request.
        return ApiRequests.buildRankRequest(Long.parseLong(accountId), filterGenter, 0);
    }

    @Override
    public PageList<User> parsePageList(ApiResponse apiResponse) {
        // The parsed list is both kept in the pageList field and returned to the base class.
        pageList = BeanParser.parseUserPageFull(apiResponse.getData());
        return pageList;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The header is inflated without a parent and attached to listView only after
        // super.initViews() has run.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.yh_nearby_main_header_layout, null);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.yh_nearby_main_header_rl);
        headerImage = (ImageView) headerView.findViewById(R.id.yh_nearby_main_header_iv);
        // Header clicks reach onClick through ClickDebouncer, which is built with this fragment
        // and 1000.
        headerLayout.setOnClickListener(new ClickDebouncer(this, 1000));
        listView.addHeaderView(headerView);
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        // The header shows only when all three checks pass. Because && stops at the first false
        // check, userConfig is read only after the balance and config checks succeed.
        if (MyApplication.hasPositiveBalance()
                && MyApplication.isConfigEnabled()
                && MyApplication.userConfig.getHeaderBannerFlag() != 0) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_nearby_main_header_rl:
                AnalyticsEvents.logNearbyHeaderClick();
                ((NearbyActivity) getActivity()).registerActionReceiver();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the refresh, so one set flag causes exactly one refresh on
        // the next resume.
        if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""))) {
            PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
            listView.refresh();
        }
    }
}
