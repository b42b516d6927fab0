/*
 * Renders VIP privilege rows. Each Privileges entry gets an icon loaded from its normalized URL, a
 * title, and one TextView per description line added into the row's content layout. Each
 * description line may get a red span between two marker positions found in its text. Lines are
 * given a fixed colour and size, and the last line gets a larger bottom margin. Only the final row
 * shows the bottom divider view.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PrivilegesAdapter extends BaseAdapter {

    private Context context;
    private List<Privileges> privileges;
    private Handler handler;

    public PrivilegesAdapter(Context context, List<Privileges> privileges, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.privileges = privileges;
    }

    @Override
    public int getCount() {
        return this.privileges.size();
    }

    @Override
    public Object getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.vip_privileges_item, null);
            holder.titleText = (TextView) view.findViewById(R.id.vip_privileges_title_tx);
            holder.iconView = (SimpleDraweeView) view.findViewById(R.id.vip_privileges_icon_img);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.vip_privileges_content_ll);
            holder.bottomLine = view.findViewById(R.id.vip_privileges_bottom_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Privileges privi = privileges.get(position);
        // The URL goes through CommonUtils.normalizePrefix before it is parsed, and the drawee
        // view loads the image from the resulting Uri.
        String iconUrl = CommonUtils.normalizePrefix(privi.getIconUrl());
        holder.iconView.setImageURI(Uri.parse(iconUrl));
        holder.titleText.setText(privi.getTitle());
        addDescriptionLines(privi.getContents(), holder.contentLayout);
        // 只有最后一项显示底部视图
        if (privileges.size() > position + 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Builds one styled TextView for each line, in list order, and appends it to contentLayout.
     */
    private void addDescriptionLines(List<String> lines, ViewGroup contentLayout) {
        for (int i = 0; i < lines.size(); i++) {
            String name = lines.get(i);
            SpannableString span = new SpannableString(name);
            int firstIndex = name.indexOf(StringDecryptor.decrypt(""));
            int lastIndex = name.indexOf(StringDecryptor.decrypt(""));
            // The span is added only when both markers are found. It colours from firstIndex + 1
            // up to, but not including, lastIndex; for example, indices 3 and 8 colour characters
            // 4 to 7. lastIndex must not be below firstIndex + 1, or setSpan throws
            // IndexOutOfBoundsException.
            if (firstIndex != -1 && lastIndex != -1) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.RED);
                span.setSpan(foregroundSpan, firstIndex + 1, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            // A size given without a unit is in scaled pixels, so it follows the user's font size
            // setting.
            textView.setTextSize(13f);
            textView.setText(span);
            contentLayout.addView(textView);
            if (i == lines.size() - 1) {
                CommonUtils.setViewMargins(textView, 0, 0, 0, 28);
            } else {
                CommonUtils.setViewMargins(textView, 0, 0, 0, 10);
            }
        }
    }

    class ViewHolder {
        private SimpleDraweeView iconView;
        private TextView titleText;
        private LinearLayout contentLayout;
        private View bottomLine;
    }

}
