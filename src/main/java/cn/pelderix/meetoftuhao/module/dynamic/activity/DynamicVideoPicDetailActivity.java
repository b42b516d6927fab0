/*
 * Pages through a list of Dynamic items passed in the intent, starting at a given index, and sends
 * the list back as the activity result. Any playback running through PlaybackController.instance
 * is stopped when another page is selected and when the activity pauses. Entries can be swapped
 * through replaceDynamic, and checkDateChange, which runs on every key press, puts the current
 * list into the result.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPicAdapter;
import cn.pelderix.meetoftuhao.utils.PlaybackController;

import java.util.ArrayList;

/**
 * 查看动态视图/图片的详情界面
 *
 */
public class DynamicVideoPicDetailActivity extends BaseActivity {

    ViewPager viewPager;

    DynamicPicAdapter adapter;

    ArrayList<Dynamic> dynamics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);

        viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);

        dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra(
                StringDecryptor.decrypt(""));
        // Defaults to 0, the first item, when the extra is absent.
        int index = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);

        this.adapter = new DynamicPicAdapter(this, dynamics);

        viewPager.setAdapter(this.adapter);

        viewPager.setCurrentItem(index);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Only page selection is handled: a video that is playing is stopped when another page
            // is selected.
            @Override
            public void onPageSelected(int position) {
                if (PlaybackController.instance != null
                        && PlaybackController.instance.isPlaying())

                {
                    PlaybackController.instance.stop();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PlaybackController.instance != null
                && PlaybackController.instance.isPlaying())

        {
            PlaybackController.instance.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Sets the result before the default key handling, so when Back finishes the activity the
        // caller receives the list with any replacements.
        checkDateChange();

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Replaces the entry in place, so the index must lie within the list; the change reaches the
     * caller through checkDateChange.
     */
    public void replaceDynamic(int index, Dynamic dynamic) {
        dynamics.set(index, dynamic);
    }

    public void checkDateChange() {
        Intent intent = new Intent();
        intent.putExtra(StringDecryptor.decrypt(""), dynamics);
        setResult(RESULT_OK, intent);
    }

}
