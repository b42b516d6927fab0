/*
 * Header for a date theme's detail list: picture, title, want-go counter, a collect toggle and a
 * row of avatars of users who want to go. setData fills it from loaded data; addAvatar then edits
 * the avatar row in place, keeping at most six children where the sixth may be a tile showing
 * all_rl. User actions reach the owning screen as Handler messages: what 10 with obj 1 or 0 when
 * the toggle is tapped, and what 12 when an avatar is tapped. The toggle's shown state is kept in
 * the image view's tag.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.List;

public class ThemeDetailHeader {
    private Context context;
    private Handler handler;
    public  View headerView;
    public SimpleDraweeView picView;
    private TextView titleTx;
    private TextView wantGoNumTx;
    public LinearLayout reportLayout;

    private RelativeLayout headerNumRl;
    private LinearLayout defaultNumLl;
    private TextView defaultNumTx;
    private LinearLayout numLl;
    private LinearLayout wantGoImgLl;
    private ImageView wantGoImg;
    /**
     * Whether the current user had collected the theme when setData ran; addAvatar uses it to
     * choose which cached users refill the row.
     */
    private boolean collected;
    /**
     * The list given to setData, after the current user was moved to the front; addAvatar reads
     * later entries from it to refill the row.
     */
    private List<User> users;
    /**
     * Public and read by addAvatar; only setData assigns it, setWantGoCount does not.
     */
    public long wantGoCount;

    private int visibleLimit = 1;
    public ThemeDetailHeader(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
        headerView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_head, null);
        initViews();
    }

    private void initViews() {
        picView = (SimpleDraweeView) headerView.findViewById(R.id.yh_theme_detail_pic);
        titleTx = (TextView) headerView.findViewById(R.id.yh_theme_detail_title_tx);
        headerNumRl = (RelativeLayout) headerView.findViewById(R.id.yh_theme_detail_header_num_rl);
        numLl = (LinearLayout) headerView.findViewById(R.id.yh_theme_detail_header_num_ll);
        wantGoNumTx = (TextView) headerView.findViewById(R.id.yh_theme_detail_wantgo_num_tx);

        defaultNumLl = (LinearLayout) headerView.findViewById(R.id.yh_theme_detail_header_num_default_ll);
        defaultNumTx = (TextView) headerView.findViewById(R.id.yh_theme_detail_wantgo_num_default_tx);

        reportLayout = (LinearLayout) headerView.findViewById(R.id.report);
        wantGoImgLl = (LinearLayout) headerView.findViewById(R.id.yh_theme_detail_wantgo_img_ll);
        wantGoImg = (ImageView) headerView.findViewById(R.id.yh_theme_detail_wantgo_img);
        // The tag names the icon currently shown; the click handler and setCollectState compare
        // against the tag rather than the drawable.
        wantGoImg.setTag(StringDecryptor.decrypt(""));
        wantGoImgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user nothing is toggled; the tap is handed to IntentUtils
                // with this screen's class instead.
                if (MyApplication.currentUser == null) {
                    IntentUtils.startActivityOrLoginWithFlag(context, DateThemeDetailActivity.class,StringDecryptor.decrypt(""), true);
                } else {
                    // Icon and tag are flipped together, then the handler gets the new state: obj
                    // 1 after switching to the collect icon, obj 0 after switching back.
                    if (StringDecryptor.decrypt("").equals(wantGoImg.getTag())) {
                        wantGoImg.setImageResource(R.drawable.place_icon_collect);
                        wantGoImg.setTag(StringDecryptor.decrypt(""));
                        handler.obtainMessage(10, 1).sendToTarget();
                    } else {
                        wantGoImg.setImageResource(R.drawable.place_icon_uncollect);
                        wantGoImg.setTag(StringDecryptor.decrypt(""));
                        handler.obtainMessage(10, 0).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Edits the avatar row: type 1 inserts an avatar for user, type 0 removes the first avatar.
     * count is the insert index, but several branches replace it, and a full row ends with the
     * all_rl tile at index 5.
     */
    public void addAvatar(int type, User user, int count) {
        View view = LayoutInflater.from(context).inflate(R.layout.imageview, null);
        SimpleDraweeView img_add = (SimpleDraweeView) view.findViewById(R.id.add_img);
        RelativeLayout all_rl = (RelativeLayout) view.findViewById(R.id.all_rl);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (1 == type) {
            // One to five children: the new avatar gets an 11 dp right margin and goes in at the
            // caller's index.
            if (reportLayout.getChildCount() > 0 && reportLayout.getChildCount() < 6) {
                if (user != null){
                    img_add.setImageURI(Uri.parse(CommonUtils.normalizePrefix(user.getQq())));
                }
                params.setMargins(0, 0, MyApplication.deviceInfo.dpToPx(11), 0);
                if (count == 0) {
                    count = 0;
                }
            } else if (reportLayout.getChildCount() == 6) {
                if (user !=null) {
                    // With seven or more want-go users the tile at index 5 is kept and only index
                    // 4 is dropped; the recursive call sees five children, puts the user at index
                    // 0, and this call returns without adding its own view.
                    if (wantGoCount >= 7) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        reportLayout.removeViewAt(4);
                        addAvatar(1,user,0);
                        return;
                    } else {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // Fewer than seven: indexes 4 and 5 are both removed, the user goes in at
                        // 0, and a fresh tile is added at 5 below.
                        reportLayout.removeViews(4,2);
                        addAvatar(1,user,0);
                    }
                } else {
                    reportLayout.removeViewAt(5);
                }
                all_rl.setVisibility(View.VISIBLE);
                img_add.setVisibility(View.GONE);
                params.setMargins(0, 0, 0, 0);
                count = 5;
            } else {
                if (user != null) {
                    img_add.setImageURI(Uri.parse(CommonUtils.normalizePrefix(user.getQq())));
                }
                params.setMargins(0, 0, 0, 0);
                count = 0;
            }

            view.setLayoutParams(params);
            reportLayout.addView(view, count);

        } else if (type == 0) {
            // Removal always takes index 0, where setData puts the current user.
            if (reportLayout.getChildCount() > 0 && reportLayout.getChildCount() < 6) {
                reportLayout.removeViewAt(0);
            } else if (reportLayout.getChildCount() == 6) {
                // Example with seven want-go users and collected true: the row shows users 0 to 4
                // plus the tile; dropping indexes 5 and 0 leaves users 1 to 4, and users 5 and 6
                // then fill slots 4 and 5, giving six plain avatars. When collected is false the
                // refill reads one index lower.
                if (wantGoCount == 7) {
                    reportLayout.removeViewAt(5);
                    reportLayout.removeViewAt(0);
                    if (collected) {
                        addAvatar(1, users.get(5),4);
                        addAvatar(1,users.get(6),5);
                    } else {
                        addAvatar(1, users.get(4), 4);
                        addAvatar(1,users.get(5),5);
                    }
                } else if( wantGoCount > 7) {
                    reportLayout.removeViewAt(0);
                    if (collected) {
                        addAvatar(1, users.get(5), 4);
                    } else {
                        addAvatar(1, users.get(4), 4);
                    }
                } else {
                    reportLayout.removeViewAt(0);
                }
            }
        }
        // Tapping an avatar sends message 12 with no payload.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(12).sendToTarget();
            }
        });
    }

    /**
     * addAvatar later reads users, collected and wantGoCount as set here, so this runs before any
     * addAvatar update.
     */
    public void setData(String title, List<User> users, boolean collected, long wantGoCount) {
        this.wantGoCount = wantGoCount;
        setWantGoCount(wantGoCount);
        this.collected = collected;

        if (collected) {
            wantGoImg.setImageResource(R.drawable.place_icon_collect);
            wantGoImg.setTag(StringDecryptor.decrypt(""));
        } else {
            wantGoImg.setImageResource(R.drawable.place_icon_uncollect);
            wantGoImg.setTag(StringDecryptor.decrypt(""));
        }

        if (users != null && users.size() > 0) {
            // Move the current user to the front of the list
            if (collected && MyApplication.currentUser != null) {
                int deleteIndex = -1;
                for (int i = 0; i < users.size(); i ++) {
                    if (MyApplication.getCurrentUserId().longValue() == users.get(i).getAccountId().longValue()) {
                        deleteIndex = i;
                        break;
                    }
                }
                // Index 0 needs no move; the caller's list is reordered in place, so the caller
                // sees the change.
                if (-1 != deleteIndex && deleteIndex > 0 ) {
                    User user = users.get(deleteIndex);
                    users.remove(deleteIndex);
                    users.add(0, user);
                }
            }
            this.users = users;

            // Index of the last user to show, at most 5, so six users at most. Example: three
            // users give count 2; ten users give 5.
            int count = users.size()  > 6 ? 5 : users.size() - 1;

            // Walking backwards while always inserting at index 0 leaves the row in list order:
            // with three users, users[2] goes in first with no margin, then users[1] and users[0]
            // each get the 11 dp gap.
            for (int i = count; i >=0 ; i--) {
                addAvatar(1, users.get(i),0);
                // When more than six want to go, a final call with null replaces the sixth avatar
                // with the all_rl tile, leaving five avatars plus the tile.
                if ( i == 0 &&  wantGoCount > 6) {
                    addAvatar(1,null,0);
                }
            }
        }

        titleTx.setText(title);
    }

    /**
     * Zero shows the default layout instead of the number; any other value is written as decimal
     * text. The wantGoCount field is left unchanged.
     */
    public void setWantGoCount(long wantGoCount) {
        if (0 == wantGoCount) {
            defaultNumLl.setVisibility(View.VISIBLE);
            numLl.setVisibility(View.GONE);
        } else {
            wantGoNumTx.setText(wantGoCount + "");
            defaultNumLl.setVisibility(View.GONE);
            numLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only 1 and 0 are handled; icon and tag change only when the tag is not already the target
     * value, so repeating a state has no effect.
     */
    public void setCollectState(Integer state) {
        if (state == 1) {
            if (!StringDecryptor.decrypt("").equals(wantGoImg.getTag())) {
                wantGoImg.setImageResource(R.drawable.place_icon_collect);
                wantGoImg.setTag(StringDecryptor.decrypt(""));
            }
        } else if (state == 0) {
            if (!StringDecryptor.decrypt("").equals(wantGoImg.getTag())) {
                wantGoImg.setImageResource(R.drawable.place_icon_uncollect);
                wantGoImg.setTag(StringDecryptor.decrypt(""));
            }
        }
    }
}
