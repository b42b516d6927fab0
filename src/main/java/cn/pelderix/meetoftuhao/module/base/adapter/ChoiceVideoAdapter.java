/*
 * Shows video items as a grid of square cells, each with a thumbnail and a formatted duration, and
 * reports taps back through the Handler it is given. The constructor computes the cell edge once
 * from the screen width, and that size is reused both for the cell layout and for the thumbnail
 * decode size. A tap does no work on its own: it posts message 555 when the item is 21000 ms or
 * longer, and otherwise posts message 444 carrying the item's path, so the owning screen decides
 * what follows.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ThumbnailLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.FrescoHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ChoiceVideoAdapter extends BaseAdapter {
    static class ViewHolder {
        SimpleDraweeView image;
        RelativeLayout container;
        TextView durationText;
    }
    private Context context;
    private ArrayList<ChoiceVideoActivity.VideoItem> videos;
    private int itemSize;
    private Handler handler;

    public ChoiceVideoAdapter(Context context, ArrayList<ChoiceVideoActivity.VideoItem> videos, Handler handler) {
        this.context = context;
        this.videos = videos;
        this.handler = handler;
        // The cell edge is a third of the screen width after taking off 20dp. For example, on a
        // 1080px screen where dp(20) is 60px, (1080-60)/3 = 340px.
        itemSize = (MyApplication.deviceInfo.width - MyApplication.deviceInfo.dp(20))/3;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated only when the AdapterView has no recycled one to offer. The holder
        // stored as the tag saves later findViewById calls, and the square size is set only here
        // because a recycled cell keeps its size.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.yh_base_choice_video_item, null);
            viewHolder = new ViewHolder();
            viewHolder.container = view.findViewById(R.id.video_rl);
            viewHolder.image = view.findViewById(R.id.video_img);
            viewHolder.durationText = view.findViewById(R.id.video_duration);
            viewHolder.container.getLayoutParams().width = itemSize;
            viewHolder.container.getLayoutParams().height = itemSize;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final ChoiceVideoActivity.VideoItem video = videos.get(position);
        // A remote thumbnail URL is used when one exists. Otherwise a thumbnail is built from the
        // local file, with the path plus the position as its key.
        if(!TextUtils.isEmpty(video.getThumbUrl())){
            com.facebook.drawee.controller.AbstractDraweeController controller = FrescoHelper.loadImage(viewHolder.image, Uri.parse(StringDecryptor.decrypt("")+video.getThumbUrl()), itemSize, itemSize);
            viewHolder.image.setController(controller);
        } else {
            new ThumbnailLoader(video.getPath(), video.getPath() + position).load(viewHolder.image, -1, itemSize, itemSize);
        }
        viewHolder.durationText.setText(formatDuration(video.getDuration()));
        // The listener is replaced on every bind, so a recycled cell reports the item it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video.getDuration() >= 21000) {// 21s
                    handler.obtainMessage(555).sendToTarget();
                } else {
                    handler.obtainMessage(444, video.getPath()).sendToTarget();
                }
            }
        });
        return view;
    }

    /**
     * Formats a duration in milliseconds by treating it as a Date and printing it with a pattern:
     * one pattern for an hour (3,600,000 ms) or more, another for less. The formatter's time zone
     * is set explicitly, because otherwise the device zone would be applied to the instant. Any
     * failure while formatting returns a fixed string instead of throwing.
     */
    private String formatDuration(long duration) {
        long millis = duration;
        String pattern;
        if(millis >= 60*60*1000){ //1小时以上
            pattern = StringDecryptor.decrypt("");
        }else {
            pattern = StringDecryptor.decrypt("");
        }
        String st;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            sdf.setTimeZone(TimeZone.getTimeZone(StringDecryptor.decrypt("")));
            st = sdf.format(new Date(millis));
        }catch (Exception e){
            st = StringDecryptor.decrypt("");
        }
        return st;
    }
}
