/*
 * Lists date themes. onCreate sets up the top bar and places a DateThemeListFragment, backed by a
 * DateThemeAdapter over an initially empty page list, into the layout container. The adapter
 * receives this activity's handler; message 666 carrying a DateTheme opens SingleThemeActivity for
 * single themes and DateThemeDetailActivity otherwise, passing the theme id as a string extra.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.list.DateThemeListFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

public class DateThemeListActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView wantTextView;
    private DateTheme selectedTheme;
    private DateThemeListFragment listFragment;

    private DateThemeAdapter adapter;
    private BackWantClickListener clickListener = new BackWantClickListener();
    /**
     * Starts empty and is shared by the adapter and the fragment built in checkDateChange.
     */
    private PageList<DateTheme> themeList = new PageList<DateTheme>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_date_theme_main);

        initTopBar();
        checkDateChange();
    }

    protected void checkDateChange() {
        // Each call builds a new adapter and fragment; replace swaps out whatever fragment the
        // container held before.
        adapter = new DateThemeAdapter(getSelf(), this.themeList, this.handler, StringDecryptor.decrypt(""));
        this.listFragment = new DateThemeListFragment(this.adapter, StringDecryptor.decrypt(""));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.yh_date_theme_lv_rl, this.listFragment);
        // Allows the commit even after the activity state has been saved, accepting that the
        // change may be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void initTopBar() {
        backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
        backLayout.setOnClickListener(clickListener);

        wantTextView = (TextView) findViewById(R.id.yh_date_theme_want_tx);
        wantTextView.setOnClickListener(clickListener);

        // Checked only once, at creation, so a later login does not show the entry until the
        // activity is created again.
        if (MyApplication.getCurrentUserId() != null) {
            wantTextView.setVisibility(View.VISIBLE);
        } else {
            wantTextView.setVisibility(View.GONE);
        }
    }

    class BackWantClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.yh_date_theme_back_ly:
                finish();
                break;
            case R.id.yh_date_theme_want_tx:
                startPage(WantGoActivity.class);
                break;
            default:
                break;
            }
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case 666:
                selectedTheme = (DateTheme) msg.obj;
                // The id is turned into a string, matching DateThemeDetailActivity, which reads a
                // string extra and parses it with Long.parseLong.
                if(selectedTheme.isSingle()){//单人
                    startPageWithFlagsAndExtra(SingleThemeActivity.class, StringDecryptor.decrypt(""), "" + selectedTheme.getThemeId());
                }else{//多人
                    startPageWithFlagsAndExtra(DateThemeDetailActivity.class, StringDecryptor.decrypt(""), "" + selectedTheme.getThemeId());
                }
                break;
            default:
                break;
            }
        };
    };

}
