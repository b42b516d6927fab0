/*
 * Binds a paged list of User records to the rows of a nearby-users list. getView reuses each row's
 * child views through a ViewHolder and fills them from the User at that position. It also wires a
 * row click that stores the tapped account id in preferences before it opens a profile screen or
 * asks the user to log in. The PageListAdapter base gets the row key, cache key prefix and cache
 * name from here: rows are keyed by account id, and the prefix comes from the page list's key.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

import java.text.DecimalFormat;

/**
 * Rows come from the page list passed to the base class, and getPageItem(position) is read again
 * at each use instead of being held in a local.
 */
public class NearbyAdapter extends PageListAdapter<User> {

    /**
     * The inflater is built from the same context given to the base class. The context field
     * assigned here is the one the row click later uses to start activities.
     */
    public NearbyAdapter(Context context, PageList<User> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private LayoutInflater inflater;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and has its child views looked up. A recycled convertView
        // brings its ViewHolder back through getTag, so every bind below has to set each view's
        // state again instead of relying on the layout defaults.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_nearby_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.nearby_list_item_ll);
            viewHolder.userHeadImage = (SimpleDraweeView) convertView.findViewById(R.id.nearby_listitem_userhead_img);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.nearby_listitem_name_text);
            viewHolder.vipImage = (ImageView) convertView.findViewById(R.id.nearby_listitem_vip_img);
            viewHolder.womanManageLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_womanage_rl);
            viewHolder.womanManageText = (TextView) convertView.findViewById(R.id.nearby_listitem_womanage_text);
            viewHolder.manageLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_manage_rl);
            viewHolder.manageText = (TextView) convertView.findViewById(R.id.nearby_listitem_manage_text);
            viewHolder.pointText = (TextView) convertView.findViewById(R.id.nearby_listitem_piont_text);
            viewHolder.signatureText = (TextView) convertView.findViewById(R.id.nearby_listitem_signature_text);
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.nearby_listitem_distance_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.nearby_listitem_time_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on each bind and captures position, so a click reads the User
        // at that position when the tap happens, not when the row was drawn.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // The tapped account id is written as text before any branch runs, so it is stored
                // even when no user is logged in.
                PrefsUtils.putString(StringDecryptor.decrypt(""), "" + getPageItem(position).getAccountId());
                // With no current user, control goes to IntentUtils.startActivityOrLogin with
                // HomeActivity instead of to either profile screen.
                if (MyApplication.currentUser == null) {
                    IntentUtils.startActivityOrLogin(context, HomeActivity.class);
                } else {
                    // Both ids are Long objects, so they are compared through longValue().
                    // Comparing the boxed values with == would test identity and can be false for
                    // equal ids outside the small cached range.
                    if (getPageItem(position).getAccountId().longValue() == MyApplication.currentUser.getAccountId().longValue()) {
                        //点自己
                        intent.setClass(context, MeHomeActivity.class);
                        context.startActivity(intent);
                    } else {
                        //点别人
                        PrefsUtils.putLong(StringDecryptor.decrypt(""), getPageItem(position).getAccountId().longValue());
                        intent.setClass(context, OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The value from getQq goes through CommonUtils.normalizePrefix and is parsed as the head
        // image URI. The value from getEmail is shown in nameText.
        viewHolder.userHeadImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(getPageItem(position).getQq())));
        viewHolder.nameText.setText(getPageItem(position).getEmail());

        // A null or zero photo count hides the vip label, and a count of 1 or more shows it.
        if (getPageItem(position).getPhotoCount() != null && getPageItem(position).getPhotoCount() > 0) {
            viewHolder.vipImage.setVisibility(View.VISIBLE);
            viewHolder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            viewHolder.vipImage.setVisibility(View.GONE);
        }
        // Each branch sets the visibility of both layouts, so a recycled row never shows both.
        // Status 0 uses the womanManage pair and any other status uses the manage pair. In both
        // cases a null rank gives empty text.
        if (getPageItem(position).getStatus() == 0) {
           viewHolder.manageLayout.setVisibility(View.GONE);
           viewHolder.womanManageLayout.setVisibility(View.VISIBLE);
            if (getPageItem(position).getRank() != null) {
               viewHolder.womanManageText.setText(getPageItem(position).getRank() + "");
            } else {
               viewHolder.womanManageText.setText("");
            }
        } else {
          viewHolder.womanManageLayout.setVisibility(View.GONE);
          viewHolder.manageLayout.setVisibility(View.VISIBLE);
            if (getPageItem(position).getRank() != null) {
              viewHolder.manageText.setText(getPageItem(position).getRank() + "");
            } else {
              viewHolder.manageText.setText("");
            }
        }
        // A null or zero fans count hides pointText. Any other count is used directly as an index
        // into MyApplication.tagNamesG, so it must lie within that array's bounds.
        if(getPageItem(position).getFansCount()==null || getPageItem(position).getFansCount()==0 ) {
           viewHolder.pointText.setVisibility(View.GONE);
        }
        else {
          viewHolder.pointText.setVisibility(View.VISIBLE);
          viewHolder.pointText.setText(MyApplication.tagNamesG[getPageItem(position).getFansCount()]);
        }
       viewHolder.signatureText.setText(getPageItem(position).getDistrict());
        // getIncomeLimit is divided by 1000 before it is formatted: 2500 becomes 2.5, which the
        // decimal pattern then formats, and a suffix string follows it.
        DecimalFormat decimalFormat=new DecimalFormat(StringDecryptor.decrypt(""));
        viewHolder.distanceText.setText(decimalFormat.format(getPageItem(position).getIncomeLimit().doubleValue() / 1000.0)+ StringDecryptor.decrypt(""));
        // getZodiac is compared with equals, which gives three cases: 1, 2, and every other value.
        // Each case sets timeText to its own string.
        if (getPageItem(position).getZodiac().equals(1)) {
           viewHolder.timeText.setText(StringDecryptor.decrypt(""));
        } else if (getPageItem(position).getZodiac().equals(2)) {
          viewHolder.timeText.setText(StringDecryptor.decrypt(""));
        } else {
          viewHolder.timeText.setText(StringDecryptor.decrypt(""));
        }

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public LinearLayout itemLayout;
        public SimpleDraweeView userHeadImage;
        public TextView nameText;
        public ImageView vipImage;
        public RelativeLayout womanManageLayout;
        public TextView womanManageText;
        public RelativeLayout manageLayout;
        public TextView manageText;
        public TextView pointText;
        public TextView signatureText;
        public TextView distanceText;
        public TextView timeText;
    }

    /**
     * Items are keyed by account id converted to text. String concatenation turns a null id into
     * the text "null".
     */
    @Override
    public String getItemKey(User user) {
        return "" + user.getAccountId();
    }

    @Override
    public String getCacheKeyPrefix() {
        return getPageList().key;
    }

    @Override
    public String getCacheName() {
        return StringDecryptor.decrypt("");
    }
}
