/*
 * Top bar for the date-management screens that switches between the created-dates and
 * replied-dates lists through a radio group and closes them all on back. Every instance adds its
 * host Activity to a static list shared by all instances, and goBack finishes every registered
 * Activity and empties that list. checkedId remembers the selected tab so tapping it again does
 * nothing.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BaseView;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

public class DateManageTopBar extends BaseView {
    public View rootView;
    public ImageView backImg;
    public TextView newsTx;
    public LinearLayout backLayout;

    public RadioGroup radioGroup;
    public RadioButton replyDateBtn;
    public RadioButton createDateBtn;

    /**
     * -1 matches no view id, so until checkButton or a tab tap sets it, every click is handled.
     */
    public int checkedId = -1;

    /**
     * Static, so activities from every top bar built since the last goBack collect here; the
     * constructor's context must be an Activity or the cast fails.
     */
    static List<Activity> activities = new ArrayList<Activity>();

    public DateManageTopBar(Context context, View v) {
        super(context);
        activities.add((Activity)context);
        rootView = v;
        initViews();
    }

    void initViews() {
        radioGroup =(RadioGroup) rootView.findViewById(R.id.top_datemanage_radioGroup);
        replyDateBtn = (RadioButton)rootView.findViewById(R.id.top_datemanage_replydate_btn);
        createDateBtn = (RadioButton)rootView.findViewById(R.id.top_datemanage_createdate_btn);
        backImg = (ImageView) rootView.findViewById(R.id.top_datemanage_back_img);
        newsTx = (TextView) rootView.findViewById(R.id.top_datemanage_news_tx);
        backLayout = (LinearLayout) rootView.findViewById(R.id.top_datemanage_back_ll);
        createDateBtn.setOnClickListener(this);
        replyDateBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * Lets the host mark its own tab without a click, keeping the radio group and checkedId in
     * step so tapping that tab again opens nothing.
     */
    public void checkButton(RadioButton btn) {
       radioGroup.check(btn.getId());
        checkedId = btn.getId();
    }

    @Override
    public void onClick(View v) {
        // Only radio button ids are ever stored in checkedId, so back clicks always pass this
        // check.
        if (checkedId != v.getId()) {
            if (v.getId() == R.id.top_datemanage_createdate_btn) {
                checkedId = v.getId();
                jumpToActivity(CreateDateListActivity.class);
            } else if (v.getId() == R.id.top_datemanage_replydate_btn) {
                checkedId = v.getId();
                // Opening the replies tab resets the stored unread reply count to zero before the
                // jump.
                MyApplication.appSettings.setUnreadReplyCount(0);
                jumpToActivity(ReplyDateListActivity.class);
            } else if (v.getId() == R.id.top_datemanage_back_ll || v.getId() == R.id.top_datemanage_back_img) {
                goBack();
            }
        }
    }

    @Override
    public void goBack() {
        // Finishes activities in registration order; the list is cleared after the loop, not
        // during it, so the indexes stay valid.
        for( int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
            Logger.log(StringDecryptor.decrypt(""), activities.get(i).getClass().getName());
        }
        activities.clear();
    }
}
