/*
 * Tappable span that colours its text without an underline and, when tapped, opens a topic screen
 * or a test detail screen. The click writes the target's values into PrefsUtils before starting
 * the activity, and the Intent itself carries no extras.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.cache.PrefsUtils;

public class DynamicTopicSpan extends ClickableSpan {

    private Dynamic dynamic;
    private Context context;
    private int color;

    private Topics topics;

    /**
     * Static, so it is shared by every instance; it is set to the current wall-clock millis on
     * each click that passes the disabled check.
     */
    public static long lastClickTime = 0l;

    /**
     * The constructor sets this to false; when it is true, onClick does nothing at all.
     */
    private boolean disabled ;


    public DynamicTopicSpan(Context context, Dynamic dynamic, int color , Topics topics) {

        this.dynamic = dynamic;

        this.context = context;

        this.color = color;

        this.topics = topics;

        this.disabled = false;


    }


    @Override
    public void onClick(View widget) {

        if (!disabled) {
            lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent();

            // A non-null topics takes precedence, and dynamic is not read on that path. When
            // topics is null, dynamic must be non-null because getType is called on it.
            if (this.topics != null) {
                intent.setClass(context, DynamicTopicActivity.class);
                PrefsUtils.put(StringDecryptor.decrypt(""), this.topics.getId());
                PrefsUtils.put(StringDecryptor.decrypt(""), this.topics.getName());
                context.startActivity(intent);
            } else {

                // Only type 5 opens a screen; any other type leaves the intent unused.
                switch (dynamic.getType()) {

                    //根据动态类型分别进入不同的页面

                    case 5:     //查看测试详情
                        // The id is stored as a primitive long through
                        // Long.valueOf(...).longValue().
                        PrefsUtils.put(StringDecryptor.decrypt(""), Long.valueOf(dynamic.getId()).longValue());
                        PrefsUtils.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        intent.setClass(context, DetailTestActivitiy.class);
                        context.startActivity(intent);
                        break;

                }
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setColor(this.color);    //设置标签颜色

        // Turning off the underline makes the span show as plain coloured text rather than a
        // default link.
        ds.setUnderlineText(false);

    }
}
