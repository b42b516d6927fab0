/*
 * Turns a list of Dynamic posts, each with its posting User, into feed rows: main image, text,
 * like and comment counts, avatar, nickname, VIP badge, location and a say-hello button. The
 * constructor computes the image width (about half the screen) and a maximum image height once,
 * and every image-bearing row uses them. The post type chooses how the image area is laid out and
 * flagged; a theme post also indents the text. Taps go back through the Handler: a row tap posts
 * message 701 and a say-hello tap posts 703, both with the row position. setDynamics swaps the
 * list and rebinds.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;
import frame.image.FrescoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicListAdapter extends BaseAdapter {
    private List<Dynamic> dynamics;
    private Context context;
    private ScreenInfo screenInfo;
    /**
     * Both values are fixed in the constructor. Every row with an image uses imageWidth as its
     * width, and imageMaxHeight caps the scaled height.
     */
    private int imageWidth, imageMaxHeight;
    private Handler handler;
    /**
     * Holds the controller of whichever row was bound last; each image-bearing bind overwrites it.
     */
    private com.facebook.drawee.controller.AbstractDraweeController controller;
    /**
     * Set by the type switch and read afterwards by the text binding. It is reset at the start of
     * every bind so a row never carries it over from an earlier post.
     */
    private boolean indented;

    public DynamicListAdapter(Context context, Handler handler, List<Dynamic> dynamics) {
        this.dynamics = dynamics;
        this.handler = handler;
        this.context = context;

        screenInfo = MyApplication.deviceInfo;
        // The height cap is the screen height minus 104dp. The width is half of the screen width
        // minus 24dp: on a 1080px screen where dp(24) is 72px, (1080-72)/2 = 504px.
        imageMaxHeight = screenInfo.height - screenInfo.dp(104);
        imageWidth = (screenInfo.width - screenInfo.dp(24)) / 2;
    }

    static class ViewHolder {
        SimpleDraweeView image;//动态主图
        TextView contentText;//动态内容
        TextView likeCountText;//动态点赞数
        TextView commentCountText;//动态评论数
        SimpleDraweeView avatar;//动态头像
        TextView nameText;//动态用户昵称
        TextView cityText;//动态城市
        ImageView videoFlag;//视频动态播放标志
        RelativeLayout imageLayout;//动态主图区域
        ImageView themeFlag;
        RelativeLayout multiImageLayout;
        TextView multiImageCountText;
        ImageView vipLevelImage;// 会员等级
        TextView sayHelloText;//打招呼
        ImageView sayHelloImage;//打招呼背景框
        LinearLayout sayHelloButton;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int i) {
        return dynamics.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids come from the post itself, not from its position.
        return dynamics.get(i).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the holder tag for reuse.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.infos_list, null);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) view.findViewById(R.id.yh_home_dynamics_item_img);
            holder.contentText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_theme_tx);
            holder.themeFlag = (ImageView) view.findViewById(R.id.yh_home_dynamics_item_theme_img);
            holder.likeCountText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_zan_num_tx);
            holder.commentCountText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_comment_num_tx);
            holder.avatar = (SimpleDraweeView) view.findViewById(R.id.yh_home_dynamics_item_head_img);
            holder.nameText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_name_tx);
            holder.cityText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_city_tx);
            holder.videoFlag = (ImageView) view.findViewById(R.id.yh_home_dynamics_item_video_img);
            holder.imageLayout = (RelativeLayout) view.findViewById(R.id.yh_home_dynamics_item_img_rl);
            holder.multiImageLayout = (RelativeLayout) view.findViewById(R.id.yh_home_dynamics_item_multi_img_rl);
            holder.multiImageCountText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_multi_img_tx);
            holder.vipLevelImage = (ImageView) view.findViewById(R.id.yh_home_dynamics_item_vipLevel_img);
            holder.sayHelloButton = (LinearLayout) view.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
            holder.sayHelloText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
            holder.sayHelloImage = (ImageView) view.findViewById(R.id.yh_home_dynamics_item_sayhello_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Dynamic dynamic = dynamics.get(position);
        // The user is read without a null check below, so every Dynamic must carry one.
        final User user = dynamic.getUser();

        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+user.getSayHelloState());
        // Only an explicit 0 disables the button and hides its frame; a null state is treated like
        // any other value and leaves it enabled. The null test comes first so the Integer is never
        // unboxed while null.
        if (user.getSayHelloState() != null && user.getSayHelloState() == 0) {
            holder.sayHelloImage.setVisibility(View.GONE);
            holder.sayHelloText.setText(StringDecryptor.decrypt(""));
            holder.sayHelloText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            holder.sayHelloButton.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
            holder.sayHelloButton.setEnabled(false);
        } else {
            holder.sayHelloImage.setVisibility(View.VISIBLE);
            holder.sayHelloText.setText(StringDecryptor.decrypt(""));
            holder.sayHelloText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            holder.sayHelloButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
            holder.sayHelloButton.setEnabled(true);
            // The listener is rebound on each enabled bind with the current position, so a
            // recycled row posts the index it now shows.
            holder.sayHelloButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(703, position).sendToTarget();
                }
            });
        }

        // When neither URL is present, the width stays 0, the scaled height falls back to
        // imageWidth (a square box), and the link stays empty.
        int oriW = 0, oriH = 0;
        String dynamicImgLink = "";
        indented = false;
        // Hidden before the switch because only the photo case can show it again.
        holder.multiImageLayout.setVisibility(View.GONE);
        // With a null type, this bind leaves every view in the image area as it was.
        if (dynamic.getType() != null)
            switch (dynamic.getType()) {
                // Types -2, 0 and 1 size the image in the same way and differ in which overlay
                // flag is visible; only -2 sets indented.
                case -2:// Theme
                    indented = true;
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.videoFlag.setVisibility(View.GONE);
                    holder.themeFlag.setVisibility(View.VISIBLE);
                    // The old-format URL wins when both are present. Its size comes as ints, while
                    // the newer size fields are strings parsed as doubles and truncated, so a
                    // non-numeric size throws NumberFormatException here.
                    if (!TextUtils.isEmpty(dynamic.getOldImageUrl())) {//Old dynamic
                        oriW = dynamic.getOldImageWidth();
                        oriH = dynamic.getOldImageHeight();
                        dynamicImgLink = dynamic.getOldImageUrl();
                    } else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {//New dynamic
                        oriW = (int) Double.parseDouble(dynamic.getImageWidth());
                        oriH = (int) Double.parseDouble(dynamic.getImageHeight());
                        dynamicImgLink = dynamic.getImageUrl();
                    }
                    // Keeps the source aspect ratio at imageWidth. For example, a 1000x1500 source
                    // with imageWidth 504 gives 1500*504/1000 = 756. The multiplication comes
                    // before the division, so integer truncation happens only once. The result is
                    // then capped at imageMaxHeight.
                    oriH = oriW > 0 ? oriH * imageWidth / oriW : imageWidth;
                    if (oriH > imageMaxHeight)
                        oriH = imageMaxHeight;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            imageWidth, oriH);
                    holder.image.setLayoutParams(params);
                    // The image is requested at half the displayed width and half the displayed
                    // height.
                    controller = FrescoHelper.loadImage(holder.image, Uri.parse(CommonUtils.normalizePrefix(dynamicImgLink)), imageWidth / 2, oriH / 2);
                    holder.image.setController(controller);
                    break;
                case 0:// Video
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.videoFlag.setVisibility(View.VISIBLE);
                    holder.themeFlag.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(dynamic.getOldImageUrl())) {//Old dynamic
                        oriW = dynamic.getOldImageWidth();
                        oriH = dynamic.getOldImageHeight();
                        dynamicImgLink = dynamic.getOldImageUrl();
                    } else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {//New dynamic
                        oriW = (int) Double.parseDouble(dynamic.getImageWidth());
                        oriH = (int) Double.parseDouble(dynamic.getImageHeight());
                        dynamicImgLink = dynamic.getImageUrl();
                    }
                    oriH = oriW > 0 ? oriH * imageWidth / oriW : imageWidth;
                    if (oriH > imageMaxHeight)
                        oriH = imageMaxHeight;
                    RelativeLayout.LayoutParams paramsVideo = new RelativeLayout.LayoutParams(
                            imageWidth, oriH);
                    holder.image.setLayoutParams(paramsVideo);
                    controller = FrescoHelper.loadImage(holder.image, Uri.parse(CommonUtils.normalizePrefix(dynamicImgLink)), imageWidth / 2, oriH / 2);
                    holder.image.setController(controller);

                    break;
                case 1:
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.videoFlag.setVisibility(View.GONE);
                    holder.themeFlag.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(dynamic.getOldImageUrl())) {//Old dynamic
                        oriW = dynamic.getOldImageWidth();
                        oriH = dynamic.getOldImageHeight();
                        dynamicImgLink = dynamic.getOldImageUrl();
                    } else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {//New dynamic
                        oriW = (int) Double.parseDouble(dynamic.getImageWidth());
                        oriH = (int) Double.parseDouble(dynamic.getImageHeight());
                        dynamicImgLink = dynamic.getImageUrl();
                    }
                    // Same aspect rule as the other types, written as width times height over
                    // source width. For example, 504*1500/1000 = 756, or 504 when the source width
                    // is 0.
                    int scaledHeight = oriW > 0 ? imageWidth * oriH / oriW : imageWidth;
                    if (scaledHeight > imageMaxHeight) {
                        scaledHeight = imageMaxHeight;
                    }
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ oriW + StringDecryptor.decrypt("")
                                    + oriH + StringDecryptor.decrypt("")
                                    + scaledHeight + StringDecryptor.decrypt("")
                                    + imageWidth);
                    RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
                            imageWidth, scaledHeight);
                    holder.image.setLayoutParams(paramsImage);

                    controller = FrescoHelper.loadImage(holder.image, Uri.parse(CommonUtils.normalizePrefix(dynamicImgLink)), imageWidth / 2, scaledHeight / 2);
                    holder.image.setController(controller);

                    Logger.log(StringDecryptor.decrypt(""), "" + dynamicImgLink);
                    // The count badge shows only for more than one photo; for one photo it stays
                    // hidden from the reset before the switch.
                    int photoCount = dynamic.getPhotoCount();
                    if (photoCount > 1) {
                        holder.multiImageLayout.setVisibility(View.VISIBLE);
                        holder.multiImageCountText.setText("" + photoCount);
                    }
                    break;
                // Types outside -2, 0, 1 and 2 change nothing in the image area.
                case 2:
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.themeFlag.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        String content = dynamic.getContent();
        // Empty or null content hides the text view; it is made visible again in every other case
        // because rows are recycled.
        if (TextUtils.isEmpty(content)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            // Without replacement text, the content is shown unchanged. Otherwise the regex is
            // searched; its match positions are collected only so their count can be tested.
            if(dynamic.getReplaceText()==null||dynamic.getReplaceText().equals("")) {
                if (indented) {
                    holder.contentText.setText("       " + content);
                } else {
                    holder.contentText.setText(content);
                }
            }else {
                ArrayList<Integer> list=new ArrayList<Integer>();
                Pattern pat=Pattern.compile(StringDecryptor.decrypt(""));
                Matcher match=pat.matcher(content);
                while (match.find()){
                    list.add(match.start());
                }
                if(list.size()>0){
                    // String.replace swaps every literal occurrence of the target, while the check
                    // above used a regex, so the two strings decide the outcome together.
                    content=content.replace(StringDecryptor.decrypt(""), dynamic.getReplaceText());
                    if(indented){
                        holder.contentText.setText("       " + content);
                    }else{
                        holder.contentText.setText(content);
                    }

                }else{
                    if (indented) {
                        holder.contentText.setText("       " + content);
                    } else {
                        holder.contentText.setText(content);
                    }
                }
            }
        }

        // Counts are turned into text by concatenating with an empty string, which keeps setText
        // from reading the number as a resource id.
        holder.likeCountText.setText("" + dynamic.getLikeCount());
        holder.commentCountText.setText("" + dynamic.getCommentCount());

        holder.avatar.setImageURI(Uri.parse(CommonUtils.normalizePrefix(user.getAvatarUrl())));
        holder.nameText.setText(user.getNickname());

        // Any positive VIP level shows the same badge drawable; null, zero or a negative level
        // hides it.
        Integer photoCount = user.getVipLevel();
        if (photoCount != null && photoCount > 0) {
            holder.vipLevelImage.setVisibility(View.VISIBLE);
            holder.vipLevelImage.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            holder.vipLevelImage.setVisibility(View.GONE);
        }

        String province = user.getProvince();
        String city = user.getCity();
        // When the province and the city both equal one fixed value, the location stored in the
        // application is shown in their place.
        if (TextUtils.equals(province, StringDecryptor.decrypt(""))
                && TextUtils.equals(city, StringDecryptor.decrypt(""))) {
            province = MyApplication.getSavedLocation();
            city = MyApplication.getCity();
        }
        // If either part is missing, the text is cleared so a recycled row does not keep the
        // previous location.
        if (city != null && province != null) {
            holder.cityText.setText(CommonUtils.normalizeNumber(city, province));
        } else {
            holder.cityText.setText("");
        }

        // Set on every bind so a tap reports the position the row currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.obtainMessage(701, position).sendToTarget();
            }
        });

        return view;
    }

    /**
     * Stores the new list reference without copying it and calls notifyDataSetChanged so the
     * AdapterView rebinds its rows from it.
     */
    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
        Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")
                );
        notifyDataSetChanged();
    }
}
