/*
 * Search screen that starts on a plain bar and switches to a text-entry panel when the bar is
 * tapped. Confirming a non-empty keyword builds a fresh NearbyUserFragment, backed by a
 * NearbyAdapter over a new PageList, swaps it into the result container and then hides the
 * keyboard. Users who are not logged in are handed to IntentUtils.startActivityOrLogin, and the
 * screen closes before any layout is set. All clicks go through one listener, which
 * checkDateChange registers after binding the views, so it must run after setContentView.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.nearby.NearbyUserFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyAdapter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class SearchActivity extends BaseActivity {
    private InputMethodManager inputMethodManager;
    private RelativeLayout searchRl;
    private RelativeLayout listViewRl;
    private LinearLayout searchLayout;
    private LinearLayout cancelLayout;
    private LinearLayout confirmLayout;
    private LinearLayout searchPageLayout;
    private LinearLayout returnLayout;
    private EditText searchEt;
    private String keyword;
    private NearbyUserFragment searchFragment;
    /**
     * Neither value is changed in this class, so each new fragment receives a page size of 2 and a
     * page index of 0.
     */
    private int pageSize = 2;
    private int pageIndex = 0;
    /**
     * Replaced on every confirmed search, so each result fragment starts from an empty list
     * instead of adding to the previous results.
     */
    PageList<User> userList = new PageList<User>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), SearchActivity.class);
            this.finish();
            return;
        }
        setContentView(R.layout.yh_find_search);
        checkDateChange();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.find_search_return_ll:
                    SearchActivity.this.finish();
                    break;
                case R.id.find_search_search_ly:
                    searchRl.setVisibility(View.GONE);
                    searchPageLayout.setVisibility(View.VISIBLE);
                    // Focus is enabled and requested before the keyboard toggle so that typed text
                    // goes to searchEt.
                    searchEt.setFocusable(true);
                    searchEt.setFocusableInTouchMode(true);
                    searchEt.requestFocus();
                    inputMethodManager = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
                    // toggleSoftInput shows the keyboard if it is hidden and hides it if it is
                    // shown.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case R.id.find_search_searchpage_confirm_ly:
                    keyword = searchEt.getText().toString();
                    // Only the exact empty string is rejected; the keyword is not trimmed, so a
                    // keyword of spaces still starts a search.
                    if (keyword.equals("")) {
                        showEmptyToast();
                        break;
                    }
                    listViewRl.setVisibility(View.VISIBLE);
                    userList = new PageList<User>();
                    searchFragment = new NearbyUserFragment(createAdapter(userList), pageSize, pageIndex, keyword, listener);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // replace removes any earlier result fragment in the container, so repeated
                    // searches do not stack; commit schedules the change rather than running it at
                    // once.
                    transaction.replace(R.id.find_search_listview_rl, searchFragment);
                    transaction.commit();
                    // Hiding the keyboard is wrapped so that an exception there cannot undo the
                    // search just started; any exception is dropped.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecryptor.decrypt(""));
                        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    break;
                case R.id.find_search_searchpage_cancel_ly:
                    // Cancel only clears the text; the panel stays open and any results already
                    // shown remain.
                    searchEt.setText("");
                    break;
            }
        }
    };

    /**
     * Passed to each result fragment; both callbacks are empty, so empty and non-empty results
     * change nothing on this screen.
     */
    private NearbyUserFragment.EmptyStateListener listener = new NearbyUserFragment.EmptyStateListener() {
        @Override
        public void onEmpty() {
        }

        @Override
        public void onNotEmpty() {

        }
    };

    private void checkDateChange() {
        searchLayout = (LinearLayout) findViewById(R.id.find_search_search_ly);
        searchLayout.setOnClickListener(clickListener);
        confirmLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_confirm_ly);
        confirmLayout.setOnClickListener(clickListener);
        searchEt = (EditText) findViewById(R.id.find_search_searchpage_et);
        searchPageLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_ly);
        searchRl = (RelativeLayout) findViewById(R.id.find_search_rl);
        cancelLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_cancel_ly);
        cancelLayout.setOnClickListener(clickListener);
        listViewRl = (RelativeLayout) findViewById(R.id.find_search_listview_rl);
        returnLayout = (LinearLayout) findViewById(R.id.find_search_return_ll);
        returnLayout.setOnClickListener(clickListener);
    }

    /**
     * Each call makes a new NearbyAdapter over the given list, tying the fragment's adapter to the
     * PageList just created for that search.
     */
    private PageListAdapter<User> createAdapter(PageList<User> pageList) {
        return new NearbyAdapter(getSelf(), pageList);
    }

    private void showEmptyToast() {
        Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
