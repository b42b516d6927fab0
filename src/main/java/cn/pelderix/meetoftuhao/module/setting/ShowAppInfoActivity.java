/*
 * Page opened by PassComparisonDialog after a correct password. It shows the channel from
 * AppConstants, keeps a location choice as an integer preference from 0 to 12, and offers quit and
 * restart actions, each confirmed in an AlertDialog. onCreate finds the views and registers
 * listeners before restoring the saved choice, so the restore goes through onCheckedChanged just
 * like a user tap. initLocationSelection and onCheckedChanged are inverse tables between the
 * stored index and the radio button ids and must be edited together.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;

public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private LinearLayout backLayout;
    private TextView quitText;
    private TextView restartText;
    private TextView channelText;
    /**
     * Holds the location buttons; onCheckedChanged saves the checked id as an index.
     */
    private RadioGroup locationGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_setting_show_appinfo_layout);
        checkDateChange();
        initLocationSelection();
    }

    /**
     * Must run before initLocationSelection, because the listener set at its end is what lets the
     * restored choice be written through onCheckedChanged.
     */
    private void checkDateChange() {
        backLayout = (LinearLayout) findViewById(R.id.setting_show_appinfo_back_ly);
        channelText = (TextView) findViewById(R.id.setting_show_appinfo_channel_tv);
        locationGroup = (RadioGroup) findViewById(R.id.setting_show_appinfo_location_rg);
        restartText = (TextView) findViewById(R.id.setting_show_appinfo_restart_tv);
        quitText = (TextView) findViewById(R.id.setting_show_appinfo_quit_tv);
        channelText.setText(AppConstants.umengChannel + "");
        backLayout.setOnClickListener(this);
        restartText.setOnClickListener(this);
        quitText.setOnClickListener(this);
        locationGroup.setOnCheckedChangeListener(this);
    }

    private void initLocationSelection() {
        // Indexes 1 to 12 select the matching city button, and 0 or any other value selects the
        // default one; for example, 7 checks the hangz button. When check() changes the selection
        // the listener fires, so a stored 13 selects the default button and onCheckedChanged
        // writes 0 back, bringing the preference into range.
        int selectIndex = PrefsUtils.getInt(StringDecryptor.decrypt(""), 0);
        switch (selectIndex) {
            case 1:
                locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
                break;
            case 2:
                locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
                break;
            case 3:
                locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
                break;
            case 4:
                locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
                break;
            case 5:
                locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
                break;
            case 6:
                locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
                break;
            case 7:
                locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
                break;
            case 8:
                locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
                break;
            case 9:
                locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
                break;
            case 10:
                locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
                break;
            case 11:
                locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
                break;
            case 12:
                locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
                break;
            default:
                locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_show_appinfo_back_ly:
                finish();
                break;
            case R.id.setting_show_appinfo_quit_tv:
                // Quit flow: on confirm it calls MyApplication.logout2, relaunches the app's
                // launcher activity with FLAG_ACTIVITY_CLEAR_TOP, stores false under a boolean
                // preference and finishes this page. The negative button has no listener, so it
                // only closes the dialog.
                new android.app.AlertDialog.Builder(this).setTitle(StringDecryptor.decrypt(""))
                        .setMessage(StringDecryptor.decrypt(""))
                        .setNegativeButton(StringDecryptor.decrypt(""), null)
                        .setPositiveButton(StringDecryptor.decrypt(""),
                                new android.content.DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // The logout call completes before the launch intent is
                                        // sent.
                                        MyApplication.logout2();
                                        //重启app
                                        Intent intent = ShowAppInfoActivity.this.getBaseContext()
                                                .getPackageManager().getLaunchIntentForPackage(ShowAppInfoActivity.this
                                                        .getBaseContext().getPackageName());
                                        // With FLAG_ACTIVITY_CLEAR_TOP, if the launcher activity
                                        // already runs in this task, the activities above it are
                                        // closed instead of a new copy being stacked on top.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        ShowAppInfoActivity.this.startActivity(intent);
                                        // Only the quit flow resets this preference; the restart
                                        // flow leaves it unchanged.
                                        PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
                                        ShowAppInfoActivity.this.finish();
                                    }

                                }).show();
                break;
            case R.id.setting_show_appinfo_restart_tv:
                // Restart flow: on confirm it relaunches the launcher activity with
                // FLAG_ACTIVITY_CLEAR_TOP and then finishes every activity through
                // MyApplication.finishAllActivities, without logging out or changing preferences.
                new android.app.AlertDialog.Builder(this).setTitle(StringDecryptor.decrypt(""))
                        .setMessage(StringDecryptor.decrypt(""))
                        .setNegativeButton(StringDecryptor.decrypt(""), null)
                        .setPositiveButton(StringDecryptor.decrypt(""),
                                new android.content.DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        //手动重启app
                                        Intent intent = ShowAppInfoActivity.this.getBaseContext()
                                                .getPackageManager().getLaunchIntentForPackage(ShowAppInfoActivity.this
                                                        .getBaseContext().getPackageName());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        ShowAppInfoActivity.this.startActivity(intent);
                                        // Called after startActivity, so the launch request has
                                        // already been sent when the existing activities close.
                                        MyApplication.finishAllActivities();
                                    }

                                }).show();

                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Writes the index that initLocationSelection maps back to this button: default is 0, beij
        // is 1 and so on up to dat at 12. An unknown id also stores 0.
        switch (checkedId) {
            case R.id.setting_show_appinfo_location_default_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 0);
                break;
            case R.id.setting_show_appinfo_location_beij_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 1);
                break;
            case R.id.setting_show_appinfo_location_shangh_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 2);
                break;
            case R.id.setting_show_appinfo_location_guangz_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 3);
                break;
            case R.id.setting_show_appinfo_location_shenz_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 4);
                break;
            case R.id.setting_show_appinfo_location_tianj_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 5);
                break;
            case R.id.setting_show_appinfo_location_chengd_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 6);
                break;
            case R.id.setting_show_appinfo_location_hangz_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 7);
                break;
            case R.id.setting_show_appinfo_location_qingd_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 8);
                break;
            case R.id.setting_show_appinfo_location_wuh_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 9);
                break;
            case R.id.setting_show_appinfo_location_baod_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 10);
                break;
            case R.id.setting_show_appinfo_location_kaif_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 11);
                break;
            case R.id.setting_show_appinfo_location_dat_rb:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 12);
                break;
            default:
                PrefsUtils.putInt(StringDecryptor.decrypt(""), 0);
                break;
        }
    }
}
