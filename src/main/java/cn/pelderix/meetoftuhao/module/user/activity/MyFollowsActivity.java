/*
 * Shows two swipeable user lists for the logged-in account, follows on page 0 and fans on page 1,
 * and sends the visitor to login when there is no user id. initData builds one UserListAdapter and
 * one fragment per tab, each keyed by a type string ending in the user id. initPager puts the
 * fragments in a ViewPager and keeps the pager and the two RadioButtons in step with each other.
 * Adapters post row actions to messageHandler, which stores the tapped user in selectedUser, shows
 * a progress dialog and sends a request. onResponse handles the reply by its flag: 122, 123 or
 * 124.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.UserListAdapter;
import cn.pelderix.meetoftuhao.module.user.list.GoodsUserListFragment;
import cn.pelderix.meetoftuhao.module.user.list.NearbyUserListFragment;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的页面
 */
public class MyFollowsActivity extends BaseActivity{

    private LinearLayout backLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private GoodsUserListFragment followsFragment;
    private NearbyUserListFragment fansFragment;
    private RadioButton followsTab, fansTab;

    private UserListAdapter followsAdapter, fansAdapter;
    private PageList<User> followsList,fansList;
    /**
     * The user the handler acted on most recently; onResponse applies each reply to it, so a
     * second tap before a reply arrives replaces it.
     */
    private User selectedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a user id, login is started and the page finishes. Otherwise the three init
        // calls must run in this order, because initPager reads the tabs from initViews and the
        // fragments from initData.
        if (MyApplication.getCurrentUserId() == null) {
            IntentUtils.startActivityOrLogin(getSelf(), MyFollowsActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_user_follows);
            initViews();
            initData();
            initPager();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.follows_back_ly);
        followsTab = (RadioButton) findViewById(R.id.follows_myfollows_btn);
        fansTab = (RadioButton) findViewById(R.id.follows_myfans_btn);
        viewPager = (ViewPager) findViewById(R.id.follows_viewpager);

        followsTab.setText(StringDecryptor.decrypt(""));
        fansTab.setText(StringDecryptor.decrypt(""));
        backLayout.setOnClickListener(tabClickListener);
        followsTab.setOnClickListener(tabClickListener);
        fansTab.setOnClickListener(tabClickListener);
    }

    private void initData() {
        long userId = MyApplication.getCurrentUserId();
        // Each type string is a prefix followed by the id, e.g. id 42 gives prefix + "42"; the
        // same string goes to that tab's adapter and to its fragment.
        String followsType = StringDecryptor.decrypt("") + userId;
        String fansType = StringDecryptor.decrypt("") + userId;
        fragments = new ArrayList<Fragment>();

        followsList = new PageList<User>();
        fansList = new PageList<User>();

        // Both adapters share messageHandler, so row actions from either tab reach the same
        // switch.
        followsAdapter = new UserListAdapter(getSelf(), followsList, messageHandler, followsType);
        fansAdapter = new UserListAdapter(getSelf(), fansList, messageHandler, fansType);

        followsFragment = new GoodsUserListFragment(followsAdapter, userId, followsType);
        fansFragment = new NearbyUserListFragment(fansAdapter, userId, fansType);


        // The order of the list sets the page index, 0 for follows and 1 for fans, which the tabs,
        // the extra and both listeners rely on.
        fragments.add(followsFragment);
        fragments.add(fansFragment);
    }

    private void initPager() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                // Returns the fragments built in initData instead of creating new ones.
                return fragments.get(arg0);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // An intent extra chooses the starting page; when it is missing it reads as false, so page
        // 0 opens.
        Boolean show_fans = Boolean.valueOf(getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false));
        if (show_fans) {
            fansTab.setChecked(true);
            viewPager.setCurrentItem(1);
        } else {
            followsTab.setChecked(true);
            viewPager.setCurrentItem(0);
        }


        // The listener is attached after the first setCurrentItem, so that call does not reach it,
        // which is why the matching tab is checked directly above.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 监听页面改变状态
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Swipes update the radio buttons here; tab clicks go the other way through
            // setCurrentItem.
            switch (position) {
                //关注动态
                case 0:
                    followsTab.setChecked(true);
                    break;
                case 1:
                    fansTab.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * tab栏点击监听
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.follows_back_ly:
                    finish();
                    break;
                case R.id.follows_myfollows_btn:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.follows_myfans_btn:
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResponse(ApiResponse response, int flag) {
        switch (flag) {

            // The unfollow reply sent from handler case 226. On success the user is removed from
            // the follows adapter's list, and the fragment refreshes its status views.
            case 122:
                dismissProgress();
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    followsAdapter.userList.remove(selectedUser);
                    followsAdapter.notifyDataSetChanged();
                    followsFragment.findStatusViews();
                } else {
                    // On failure the error text from the response is shown as a toast, and the
                    // list is left unchanged.
                    String errMsg = response.getString(StringDecryptor.decrypt(""));
                    showToast2(errMsg);
                }
                break;
            //喝酒状态
            case 123:
                dismissProgress();
                // The status read from the reply is stored on selectedUser through setDrinking,
                // and both adapters redraw so each tab shows it.
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    int status = response.getJson().optInt(StringDecryptor.decrypt(""));
                    selectedUser.setDrinking(status);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    String errMsg = response.getString(StringDecryptor.decrypt(""));
                    showToast2(errMsg);
                }
                break;
            //关注
            case 124:
                dismissProgress();
                // Same handling as 123, but this is the reply to the unfollow request from handler
                // case 228: the row stays in the list and only its status is updated.
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    int status = response.getJson().optInt(StringDecryptor.decrypt(""));
                    selectedUser.setDrinking(status);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    String errMsg = response.getString(StringDecryptor.decrypt(""));
                    showToast2(errMsg);
                }
                break;

            default:
                break;
        }
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //关注
                case 226:
                    // Cases 226 and 228 both send an unfollow for the user in msg.obj but use
                    // different reply flags: 122 removes the row and 124 only updates it. Case 227
                    // sends an info request answered under 123.
                    selectedUser = (User) msg.obj;
                    showCustomDialog(StringDecryptor.decrypt(""));
                    ApiRequests.buildUnfollowRequest(selectedUser.getAccountId()).send(getSelf(), 122, StringDecryptor.decrypt(""));
                    break;

                //喝酒
                case 227:
                    selectedUser = (User) msg.obj;
                    showCustomDialog(StringDecryptor.decrypt(""));
                    ApiRequests.buildInfoRequest(selectedUser.getAccountId()).send(getSelf(), 123, StringDecryptor.decrypt(""));
                    break;
                //关注动态
                case 228:
                    selectedUser = (User) msg.obj;
                    showCustomDialog(StringDecryptor.decrypt(""));
                    ApiRequests.buildUnfollowRequest(selectedUser.getAccountId()).send(getSelf(), 124, StringDecryptor.decrypt(""));
                    break;
                default:
                    break;
            }
        }
    };
}
