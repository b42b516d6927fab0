/*
 * Span for a user's name that opens that user's home page when tapped. With no logged-in user it
 * goes through IntentUtils.startActivityOrLogin with HomeActivity. Otherwise it opens
 * MeHomeActivity when the id matches the current user, or it saves the id to preferences and opens
 * OthersHomeActivity. Text is drawn in a colour parsed from a hex string, without an underline.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;

public class UserHomeSpan extends ClickableSpan {
    private String nickname;
    private String userId;
    private Context context;
    /**
     * Static and shared by all instances; it is set on every click, because this span has no
     * disabled check.
     */
    public static long lastClickTime = 0l;
    /**
     * This is parsed by Color.parseColor on every draw, so it must be a format that method
     * accepts, such as "#RRGGBB". Otherwise it throws IllegalArgumentException.
     */
    private String colorHex = StringDecryptor.decrypt("");



    public UserHomeSpan(Context context, String userId,String nickname) {
        this.userId = userId;
        this.nickname = nickname;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent();
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(context, HomeActivity.class);
        } else {

            // The comparison is done on text: the logged-in id is turned into decimal text, so
            // userId "42" matches id 42 but "042" does not. userId must be non-null.
            if(userId.equals("" + MyApplication.currentUser.getUserId().longValue())){
                intent.setClass(context, MeHomeActivity.class);
                context.startActivity(intent);
            }else{
                // userId must parse as a long here; otherwise Long.valueOf throws
                // NumberFormatException.
                PrefsUtils.put(StringDecryptor.decrypt(""), Long.valueOf(userId).longValue());
                intent.setClass(context, OthersHomeActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setColor(Color.parseColor(colorHex));
        ds.setUnderlineText(false);
     }
}
