/*
 * Wraps a mall header already inflated in rootView: it looks up the header views, handles their
 * clicks itself and swaps between a normal bar and a search bar. Back clicks call goBack, the
 * search button shows the search bar and raises the keyboard, and cancel hides the keyboard and
 * restores the normal bar. Keyboard work goes through the context's input method service and a
 * Handler this object creates.
 */
package cn.pelderix.meetoftuhao.module.mall.topbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.BaseView;

public class MallTopBar extends BaseView {

    public Context context;
    public View rootView;

    public LinearLayout backLayout, confirmLayout;
    public Button searchButton, cancelButton, backButton;

    public RelativeLayout baseLayout, searchLayout;

    public TextView titleText;

    public EditText searchEditText;


    public MallTopBar(Context context, View rootView) {
        super(context);

        this.context = context;
        this.rootView = rootView;

        backLayout = (LinearLayout) rootView.findViewById(R.id.mall_top_back_ly);
        backButton = (Button) rootView.findViewById(R.id.mall_top_back_btn);

        searchButton = (Button) rootView.findViewById(R.id.mall_top_search_btn);
        cancelButton = (Button) rootView.findViewById(R.id.mall_top_cancel_btn);

        baseLayout = (RelativeLayout) rootView.findViewById(R.id.mall_top_base_rl);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.mall_top_search_rl);

        confirmLayout = (LinearLayout) rootView.findViewById(R.id.mall_top_confirm_ly);

        titleText = (TextView) rootView.findViewById(R.id.mall_top_title_tx);
        searchEditText = (EditText) rootView.findViewById(R.id.mall_top_search_et);

        // Each of these views reports to onClick here; rootView must contain every id looked up
        // above, or a null view fails when its listener is set.
        confirmLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back layout and back button share one case, so a tap on either area calls
            // goBack.
            case R.id.mall_top_back_ly:
            case R.id.mall_top_back_btn:
                goBack();
                break;
            case R.id.mall_top_search_btn:
                // Only one of the two bars is visible at a time; search and cancel each set both
                // visibilities so the bars never overlap.
                searchLayout.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.GONE);
                showKeyboard();
                break;
            case R.id.mall_top_cancel_btn:
                hideKeyboard();
                searchLayout.setVisibility(View.GONE);
                baseLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showKeyboard() {
        searchEditText.requestFocus();
        // Focus is requested at once, while the keyboard request runs 100 ms later through the
        // handler; it both shows input for searchEditText and toggles the soft input.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(StringDecryptor.decrypt(""));
                inputManager.showSoftInput(searchEditText, 2);
                inputManager.toggleSoftInput(2, 2);
            }
        }, 100);
    }

    /**
     * 隐藏键盘
     */
    void hideKeyboard() {

        // Hiding uses the window token of searchEditText with no flags.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecryptor.decrypt(""));

        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
                0);
    }

    /**
     * Created during field initialization, which runs before the constructor body, so it exists
     * whenever showKeyboard posts to it; it posts to the looper of the thread that built this
     * object.
     */
    private Handler handler = new Handler();

}
