/*
 * Shows the signed-in user's own home page and opens the related editing screens when its sections
 * are tapped. onCreate first fills personalHome from MyApplication.currentUser and renders it
 * through checkDateChange, so the page shows cached data at once. It then sends a stats request
 * under code 111, and onResponse replaces personalHome with the parsed result, writes the merged
 * user back to MyApplication.currentUser and saves it, then renders again. The picture wall and
 * gift screens are opened for a result, and onActivityResult patches personalHome from what they
 * return and re-renders. initViews must run before any rendering, because checkDateChange and
 * bindUserInfo write straight into the view fields it assigns.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 主页面
 */
public class MeHomeActivity extends BaseActivity implements View.OnClickListener {
    public Handler handler;
    /**
     * Shared by the gift and head-image click cases, each of which overwrites it before launching.
     */
    private Intent intent;

    private ImageView vipImg;// vip图标
    private TextView fansNoText, followsNoText;

    private TextView nicknameText, womanAgeText, manAgeText;// 用户名字，年龄

    private LinearLayout backLayout, fansLayout, followsLayout;// 返回上一页面,粉丝，关注
    private LinearLayout womanLayout, manLayout;// 女生、男生

    private TextView temperamentText, editText, constellationText,
            signatureText,headAuditText,dataAuditText;// 性格，编辑信息，星座，个性签名,头像、资料的审核中
    private RelativeLayout temperamentLayout;// 性格

    private SimpleDraweeView headImg;// 头像

    private ImageView picImg1, picImg2, picImg3;// 图片墙 3张图片
    private ImageView picPlayImg1, picPlayImg2, picPlayImg3;// 有一张图片如果是视频，则加个播放图样

    private LinearLayout pictureWallLayout, datePtLayout;// 图片墙，我的约会的普通布局
    private RelativeLayout pictureWallPtLayout;//图片墙普通图层
    private RelativeLayout dateLayout;// 我的约会

    private LinearLayout wantGoLayout;// 想约
    private ImageView wantGoImg;// 想约图片

    private ImageView situationImg;// 最新动态图片
    private TextView situationContentText, situationTimeText;// 最新动态内容，动态时间
    private LinearLayout dynamicLayout;// 最新动态

    private ImageView gift1Img, gift2Img, gift3Img;// 底部礼物
    private LinearLayout giftPtLayout;// 礼物普通布局
    private RelativeLayout giftLayout;// 礼物的外层，设置布局隐藏
    private TextView giftNoText;// 用户的礼物数量

    private LinearLayout detailLayout;// 更多资料
    private TextView detailText;// 用户详情内容

    private TextView themeText, payTypeText, dateTimeText, addressText,
            dateTypeText;// 约会主题，约会费用，约会时间，约会地址，约会类型
    /**
     * Starts as an empty object so that it is never null before the first render. onResponse
     * replaces it with the parser's result, which can be null; checkDateChange and the date click
     * then return early.
     */
    public PersonalHome personalHome = new PersonalHome();

    private TextView userIdText;// 用户ID

    private RelativeLayout userIdLayout, maritalStatusLayout, heightWeightLayout, occupationLayout, hometownLayout, interestLayout, oftenLayout;//用户Id，情感状态，身高体重，职业，家乡，兴趣，如一周几次
    private TextView maritalStatusText, heightWeightText, occupationText, hometownText, interestText, oftenText, dateNoText;//情感状态，身高体重，职业，家乡，兴趣，如一周几次,约会次数

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, with density 1.5,
     * 1 dp gives 1.5 + 0.5 = 2.0, which is 2 px.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.yh_user_me_home);
        // Clears the cached user and starts an empty goods list each time this page is created,
        // before the login check.
        MyApplication.cachedUser = null;
        MyApplication.goodsList = new Vector<>();
        // Without a current user there is nothing to show, so the page hands off to
        // IntentUtils.startActivityOrLogin with its own class and closes itself.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(),
                    MeHomeActivity.class);
            finish();
        } else {
            handler = new HomeHandler();
            personalHome.setUser(MyApplication.currentUser);
            // Views must be looked up and listeners bound before checkDateChange and the
            // userIdText write below, since both touch the view fields.
            initViews();
            bindClickListeners();
            // Renders the locally known user right away; the server data arrives later in
            // onResponse.
            checkDateChange();
            userIdText.setText(MyApplication.getCurrentUserId() + "");
            // The dialog opened here is closed by dismissProgress in onResponse when the code 111
            // reply comes back.
            showCustomDialog(null);
            // Request code 111 is the only code onResponse handles. The last argument appends the
            // user id to a string from StringDecryptor.
            ApiRequests.buildStatsRequest(MyApplication.getCurrentUserId())
                    .send(getSelf(), 111,
                            StringDecryptor.decrypt("") + MyApplication.getCurrentUserId());
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.user_me_home_back_ly);

        fansNoText = (TextView) findViewById(R.id.user_me_home_fans_no_tx);
        fansLayout = (LinearLayout) findViewById(R.id.user_me_home_fans_ly);

        followsNoText = (TextView) findViewById(R.id.user_me_home_follows_no_tx);
        followsLayout = (LinearLayout) findViewById(R.id.user_me_home_follows_ly);

        nicknameText = (TextView) findViewById(R.id.user_me_home_nickname_tx);
        vipImg = (ImageView) findViewById(R.id.user_me_home_vip_img);

        womanAgeText = (TextView) findViewById(R.id.user_me_home_woman_age_tx);
        womanLayout = (LinearLayout) findViewById(R.id.user_me_home_woman_ly);
        manAgeText = (TextView) findViewById(R.id.user_me_home_man_age_tx);
        manLayout = (LinearLayout) findViewById(R.id.user_me_home_man_ly);

        temperamentText = (TextView) findViewById(R.id.user_me_home_temperament_tx);
        temperamentLayout = (RelativeLayout) findViewById(R.id.user_me_home_temperament_rl);

        constellationText = (TextView) findViewById(R.id.user_me_home_constellation_tx);

        editText = (TextView) findViewById(R.id.user_me_home_edit_tv);

        signatureText = (TextView) findViewById(R.id.user_me_home_signature_tx);

        headImg = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv);
        headAuditText=(TextView) findViewById(R.id.user_me_home_personal_detail_head_audit_tv);

        picImg1 = (ImageView) findViewById(R.id.user_me_home_pic_img1);
        picPlayImg1 = (ImageView) findViewById(R.id.user_me_home_pic_play_img1);
        picImg2 = (ImageView) findViewById(R.id.user_me_home_pic_img2);
        picPlayImg2 = (ImageView) findViewById(R.id.user_me_home_pic_play_img2);
        picImg3 = (ImageView) findViewById(R.id.user_me_home_pic_img3);
        picPlayImg3 = (ImageView) findViewById(R.id.user_me_home_pic_play_img3);
        pictureWallLayout = (LinearLayout) findViewById(R.id.personal_me_home_picture_wall_ll);
            pictureWallPtLayout=(RelativeLayout)findViewById(R.id.user_me_home_picture_wall_pt_rl);//图片墙的普通图层
        dataAuditText=(TextView)findViewById(R.id.user_me_home_user_data_audit_tv);

        userIdText = (TextView) findViewById(R.id.user_me_home_user_id_tx);
        userIdLayout = (RelativeLayout) findViewById(R.id.user_me_home_user_id_rl);
        maritalStatusText=(TextView)findViewById(R.id.user_me_home_maritalStatus_text);
        maritalStatusLayout=(RelativeLayout)findViewById(R.id.user_me_home_maritalStatus_rl);
        heightWeightText=(TextView)findViewById(R.id.user_me_home_height_weight_text);
        heightWeightLayout=(RelativeLayout)findViewById(R.id.user_me_home_height_weight_rl);
        occupationText=(TextView)findViewById(R.id.user_me_home_occupation_text);
        occupationLayout=(RelativeLayout)findViewById(R.id.user_me_home_occupation_rl);
        hometownText=(TextView)findViewById(R.id.user_me_home_hometown_text);
        hometownLayout=(RelativeLayout)findViewById(R.id.user_me_home_hometown_rl);
        interestText=(TextView)findViewById(R.id.user_me_home_interest_text);
        interestLayout=(RelativeLayout)findViewById(R.id.user_me_home_interest_rl);
        oftenText=(TextView)findViewById(R.id.user_me_home_often_text);
        oftenLayout=(RelativeLayout)findViewById(R.id.user_me_home_often_rl);

        dateNoText=(TextView)findViewById(R.id.user_me_home_date_no_tx);
        themeText = (TextView) findViewById(R.id.user_me_home_theme_tx);
        payTypeText = (TextView) findViewById(R.id.user_me_home_pay_type_tx);
        dateTimeText = (TextView) findViewById(R.id.user_me_home_date_time_tx);
        addressText = (TextView) findViewById(R.id.user_me_home_address_tx);
        dateTypeText = (TextView) findViewById(R.id.user_me_home_date_type_tx);
        datePtLayout = (LinearLayout) findViewById(R.id.user_me_home_date_pt_ly);
        dateLayout = (RelativeLayout) findViewById(R.id.user_me_home_date_rl);

        wantGoImg = (ImageView) findViewById(R.id.user_me_home_want_go_img);
        wantThemText = (TextView) findViewById(R.id.user_me_home_want_them_tx);
        wantAddressText = (TextView) findViewById(R.id.user_me_home_want_address_tx);
        wantGoLayout = (LinearLayout) findViewById(R.id.user_me_home_want_go_ly);

        situationImg = (ImageView) findViewById(R.id.user_me_home_situation_img);
        situationContentText = (TextView) findViewById(R.id.user_me_home_situation_content_tx);
        situationTimeText = (TextView) findViewById(R.id.user_me_home_situation_time_tx);
        dynamicLayout = (LinearLayout) findViewById(R.id.user_me_home_dynamic_ly);

        giftNoText = (TextView) findViewById(R.id.user_me_home_gift_no_tx);
        gift1Img = (ImageView) findViewById(R.id.user_me_home_gift1_img);
        gift2Img = (ImageView) findViewById(R.id.user_me_home_gift2_img);
        gift3Img = (ImageView) findViewById(R.id.user_me_home_gift3_img);
        giftPtLayout = (LinearLayout) findViewById(R.id.user_me_home_gif_tpt_ly);
        giftLayout = (RelativeLayout) findViewById(R.id.yh_personal_me_home_gift_rl);

        detailText = (TextView) findViewById(R.id.user_me_home_detail_tx);
        detailLayout = (LinearLayout) findViewById(R.id.user_me_home_detail_ly);


        // Sizes the picture wall rows as one third of the screen width left after 94 dp. For
        // example, at 1080 px wide and density 3: 1080 − 282 = 798, and 798 / 3 = 266 px tall.
        int padding = getWindowManager().getDefaultDisplay().getWidth()- dpToPx(this, 94);
        int width_three = padding / 3;
        pictureWallLayout.getLayoutParams().height=width_three;
        pictureWallPtLayout.getLayoutParams().height=width_three;

        // New users never see the gift section; checkDateChange applies the same rule again on
        // every render.
        giftLayout.setVisibility(MyApplication.isNewUser() ? View.GONE : View.VISIBLE);//新用户隐藏礼物

    }
    /**
     * Declared here but assigned in initViews and filled in checkDateChange from
     * personalHome.getWantGo().
     */
    private TextView wantThemText, wantAddressText;//想去主题,想去地址
    /**
     * Routes taps on nine views to onClick; the fans and follows rows get no listener here.
     */
    private void bindClickListeners() {
        headImg.setOnClickListener(this);

        backLayout.setOnClickListener(this);

        editText.setOnClickListener(this);

        pictureWallLayout.setOnClickListener(this);

        dateLayout.setOnClickListener(this);

        wantGoLayout.setOnClickListener(this);

        dynamicLayout.setOnClickListener(this);

        giftLayout.setOnClickListener(this);

        detailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids without a case fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.user_me_home_back_ly://返回
                finish();
                break;
            case R.id.user_me_home_edit_tv://编辑信息
                startPage(PersonalDetailsEditorActivity.class);
                break;
            case R.id.personal_me_home_picture_wall_ll:// 图片墙
                // Saves the current user id under a preference key before opening the picture
                // wall. Request code 1 brings the chosen paths back to onActivityResult.
                PrefsUtils
                        .saveLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                startActivityForResult(new Intent(MeHomeActivity.this,
                        VideoAndPhotoActivity.class), 1);
                break;
            case R.id.user_me_home_date_rl://我的约会
                // personalHome can be null after a failed parse in onResponse, so the tap is
                // ignored in that case.
                if (personalHome == null)
                    return;
                // A positive date count leads to PublishDateActivity. A null or zero count leads
                // to CreateDateActivity instead.
                if (personalHome.getDateCount() != null && personalHome.getDateCount() > 0) {
                    PrefsUtils
                            .saveLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                    startPage(PublishDateActivity.class);
                } else {
                    startPage(CreateDateActivity.class);
                }
                break;
            case R.id.user_me_home_want_go_ly://想约
                startPage(WantGoActivity.class);
                break;
            case R.id.user_me_home_dynamic_ly://最新动态
                // Unlike the other cases, this one stores currentUser's account id rather than
                // getCurrentUserId().
                PrefsUtils.saveLong(StringDecryptor.decrypt(""), MyApplication.currentUser.getAccountId());
                startPage(DynamicMyselfActivity.class);
                break;
            case R.id.yh_personal_me_home_gift_rl://礼物
                // Only users who are not new may open the gift screen, under request code 2; new
                // users get a toast instead.
                if (!MyApplication.isNewUser()) {
                    PrefsUtils
                            .saveLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                    intent = new Intent(MeHomeActivity.this,
                            GiftActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    showToast2(StringDecryptor.decrypt(""));
                }
                break;
            case R.id.user_me_home_personal_detail_head_iv://头像
                // Logs a MobclickAgent analytics event before the full-size head image opens.
                MobclickAgent.onEvent(getSelf(), StringDecryptor.decrypt(""));
                intent = new Intent(getSelf(), ImageDetailActivity.class);
                // Both head URLs pass through CommonUtils.normalizePrefix before they are parsed
                // into Uris for ImageDetailActivity.
                intent.putExtra(StringDecryptor.decrypt(""), Uri.parse(CommonUtils.normalizePrefix(personalHome.getUser().getHeadPicUrl())));
                intent.putExtra(StringDecryptor.decrypt(""), Uri.parse(CommonUtils.normalizePrefix(personalHome.getUser().getHeadUrl())));
                // The third extra carries a string only while the head image audit state is 1;
                // otherwise it is null.
                intent.putExtra(StringDecryptor.decrypt(""), personalHome.getHeadAuditState() == 1 ? StringDecryptor.decrypt("") : null);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Picks up any change to MyApplication.currentUser, such as a save from onResponse or
        // another screen, before re-rendering on return to this page.
        if (personalHome != null)
            personalHome.setUser(MyApplication.currentUser);
        checkDateChange();
    }

    @Override
    public void onResponse(ApiResponse response, int code) {
        // Only the stats request from onCreate uses code 111; responses with other codes are
        // ignored.
        if (code == 111) {
            dismissProgress();
            // An int field equal to 0 counts as success; any other value shows the response's
            // message string as a toast.
            if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                JSONObject json = response.getJson();
                // This overwrites the object built in onCreate. A null result leaves personalHome
                // null, which checkDateChange below then skips.
                personalHome = BeanParser.parsePersonalHome(json);
                if (personalHome != null) {
                    if (personalHome.getUser() != null) {
                        // 接口返回的用户缺少这些字段，从当前用户补齐
                        personalHome.getUser().setPhone(
                                MyApplication.currentUser.getPhone());
                        // The parsed user does not carry these values, so each one is copied from
                        // the previous current user before that user is replaced.
                        personalHome.getUser().setMinDistance(
                                MyApplication.currentUser.getMinDistance());
                        personalHome.getUser().setMaxDistance(
                                MyApplication.currentUser.getMaxDistance());
                        personalHome.getUser().setProvince(
                                MyApplication.currentUser.getProvince());
                        personalHome.getUser().setName(
                                MyApplication.currentUser.getName());
                        personalHome.getUser().setNickname(
                                MyApplication.currentUser.getNickname());
                        Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
                                + MyApplication.currentUser.getName());
                        // 保存用户数据
                        MyApplication.currentUser = personalHome.getUser();
                        // Persists the merged user just assigned to MyApplication.currentUser, so
                        // later screens and onRestart see the server data.
                        MyApplication.saveUserData();
                        // The want and date counts are read only when the user object parsed
                        // successfully, because this block sits inside the user null check.
                        JSONObject statsobj = json.optJSONObject(StringDecryptor.decrypt(""));
                        if (statsobj != null) {
                            personalHome.setWantCount(statsobj
                                    .optInt(StringDecryptor.decrypt("")));
                            personalHome.setDateCount(statsobj
                                    .optInt(StringDecryptor.decrypt("")));
                        }
                    }
                }
                // Renders the new data even when the user was missing; checkDateChange returns
                // early only if personalHome itself is null.
                checkDateChange();
            } else {
                showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
            }
        }
    }
    /**
     * 设置用户资料的内容
     * @param userInfo 要显示的用户
     */
    private void bindUserInfo(final User userInfo) {
        // An audit state of 1 shows the "under review" label for profile data; any other value
        // hides it.
        dataAuditText.setVisibility(personalHome.getDataAuditState()==1? View.VISIBLE : View.GONE);// 1表示审核中
        userIdLayout.setVisibility(View.VISIBLE);// 用户ID始终显示
        // Each optional row is shown only when its value is present and hidden otherwise, so stale
        // text never appears from a previous render.
        if(userInfo.getMaritalStatus()!=null){
            maritalStatusLayout.setVisibility(View.VISIBLE);
            // Marital status values 1 to 5 each map to their own label. Any other value hides the
            // row, just like a null value.
            switch (userInfo.getMaritalStatus()){
                case 1:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;
                case 2:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;
                case 3:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;
                case 4:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;
                case 5:
                    maritalStatusText.setText(StringDecryptor.decrypt(""));
                    break;
                default:
                    maritalStatusLayout.setVisibility(View.GONE);
                    break;
            }
        }else{
            maritalStatusLayout.setVisibility(View.GONE);
        }
        // Height and weight share one row, so both must be non-null. Their values are joined with
        // fixed text pieces from StringDecryptor.
        if(userInfo.getHeight()!=null&&userInfo.getWeight()!=null){
            heightWeightLayout.setVisibility(View.VISIBLE);
            heightWeightText.setText(StringDecryptor.decrypt("")+userInfo.getHeight()+StringDecryptor.decrypt("")+userInfo.getWeight()+StringDecryptor.decrypt(""));
        }else{
            heightWeightLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(userInfo.getOccupation())){
            occupationLayout.setVisibility(View.VISIBLE);
            occupationText.setText(userInfo.getOccupation());
        }else{
            occupationLayout.setVisibility(View.GONE);
        }
        // The hometown row needs both the province and the city to be non-empty, and joins them
        // with a separator string.
        if(!TextUtils.isEmpty(userInfo.getHometownProvince())&&!TextUtils.isEmpty(userInfo.getHometownCity())){
            hometownLayout.setVisibility(View.VISIBLE);
            hometownText.setText(userInfo.getHometownProvince()+StringDecryptor.decrypt("")+userInfo.getHometownCity());
        }else{
            hometownLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(userInfo.getInterest())){
            interestLayout.setVisibility(View.VISIBLE);
            interestText.setText(userInfo.getInterest());
        }else{
            interestLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(userInfo.getFrequency())){
            oftenLayout.setVisibility(View.VISIBLE);
            oftenText.setText(userInfo.getFrequency());
        }else{
            oftenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 改变内容数据
     */
    void checkDateChange() {
        // Every render reads from personalHome, so a null value (after a failed parse) skips the
        // whole update.
        if (personalHome == null)
            return;
        // bindUserInfo receives getUser() without a null check, so personalHome must hold a user
        // when it reaches this point.
        bindUserInfo(personalHome.getUser());
        headImg.setImageURI(Uri
                .parse(CommonUtils.normalizePrefix(personalHome.getUser().getHeadUrl())));
        // Audit state 1 shows the "under review" mark over the head image, matching the head-image
        // click extra.
        headAuditText.setVisibility(personalHome.getHeadAuditState()==1?View.VISIBLE:View.GONE);
        nicknameText.setText(personalHome.getUser().getDisplayName());
        // A null or zero VIP level hides the badge; any other level shows the same drawable.
        if (personalHome.getUser().getVipLevel() != null && personalHome.getUser().getVipLevel() != 0) {
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setImageResource(R.drawable.vip_label_vip);
        } else {
            vipImg.setVisibility(View.GONE);
        }
        // Sex 0 uses the woman layout and any other value uses the man layout. The age goes into
        // whichever layout is visible.
        if (personalHome.getUser().getSex() == 0) {
            manLayout.setVisibility(View.GONE);
            womanLayout.setVisibility(View.VISIBLE);
            womanAgeText.setText(personalHome.getUser().getAge() + "");
        } else {
            manLayout.setVisibility(View.VISIBLE);
            womanLayout.setVisibility(View.GONE);
            manAgeText.setText(personalHome.getUser().getAge() + "");
        }
        // A null or zero temperament hides the tag. Otherwise the value indexes
        // MyApplication.tagNamesG directly, so it must lie within that array.
        if (personalHome.getUser().getTemperament() == null || personalHome.getUser().getTemperament() == 0) {
            temperamentLayout.setVisibility(View.GONE);
            temperamentText.setText("");
        } else {
            temperamentLayout.setVisibility(View.VISIBLE);
            temperamentLayout
                    .setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
            temperamentText.setText(MyApplication.tagNamesG[personalHome.getUser()
                    .getTemperament()]
            );
        }
        // zodiacOf returns an empty string when the birthday can't be parsed, so the field also
        // ends up blank then.
        if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
            constellationText.setText(zodiacOf(personalHome.getUser().getBirthday()));
        } else {
            constellationText.setText("");
        }
        // Unlike the other fields, the signature is left unchanged when empty, so earlier text
        // stays visible.
        if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
            signatureText.setText(personalHome.getUser().getSignature());
        }
        fansNoText.setText(personalHome.getUser().getFansCount() + "");
        followsNoText.setText(personalHome.getUser().getFollowsCount() + "");
        Integer dateNo = personalHome.getDateCount();
        // A null date count shows a fixed string from StringDecryptor instead of a number.
        dateNoText.setText(dateNo==null?StringDecryptor.decrypt(""):(dateNo+""));//约会个数
        // The placeholder layout is shown when there is no date or the count is null or not
        // positive; only otherwise are the date fields filled in.
        if (personalHome.getDate() == null || dateNo==null || dateNo <= 0) {
            datePtLayout.setVisibility(View.VISIBLE);
        } else {

            datePtLayout.setVisibility(View.GONE);
            themeText.setText(personalHome.getDate().getTheme());

            // months holds the date formatted with one pattern; time slots 1 to 5 each append
            // their own suffix to it.
            String months = DateFormatUtils.formatDate(personalHome.getDate().getDateTime(),StringDecryptor.decrypt(""),null);
            if(personalHome.getDate().getTimeSlot()==1){
                dateTimeText.setText(months+StringDecryptor.decrypt(""));
            }else if(personalHome.getDate().getTimeSlot()==2){
                dateTimeText.setText(months+StringDecryptor.decrypt(""));
            }else if(personalHome.getDate().getTimeSlot()==3){
                dateTimeText.setText(months+StringDecryptor.decrypt(""));
            }else if(personalHome.getDate().getTimeSlot()==4){
                dateTimeText.setText(months+StringDecryptor.decrypt(""));
            }else if(personalHome.getDate().getTimeSlot()==5){
                dateTimeText.setText(months+StringDecryptor.decrypt(""));
            }else if(personalHome.getDate().getTimeSlot()==0){
                dateTimeText.setText(DateFormatUtils.formatDate(personalHome.getDate().getDateTime(),StringDecryptor.decrypt(""),StringDecryptor.decrypt("")));
            }
            addressText.setText(personalHome.getDate().getAddress());
            dateTypeText.setText(personalHome.getDate().getDateType());
            // Pay types 0, 1 and 2 each set a label; other values keep the previous text.
            switch (personalHome.getDate().getPayType()) {
                case 0:
                    payTypeText.setText(StringDecryptor.decrypt(""));
                    break;
                case 1:
                    payTypeText.setText(StringDecryptor.decrypt(""));
                    break;
                case 2:
                    payTypeText.setText(StringDecryptor.decrypt(""));
                    break;
                default:
                    break;
            }
            // Caps the theme width at the screen width from MyApplication.deviceInfo minus 180 dp.
            ScreenInfo deviceInfo = MyApplication.deviceInfo;
            themeText
                    .setMaxWidth(deviceInfo.width - dpToPx(getSelf(), 180));
        }

        // Both branches keep the gift section hidden for new users. The placeholder is shown only
        // when the gift count is null or zero.
        if (personalHome.getGiftCount() == null || personalHome.getGiftCount() == 0) {
            giftLayout.setVisibility(MyApplication.isNewUser() ? View.GONE
                    : View.VISIBLE);
            giftPtLayout.setVisibility(MyApplication.isNewUser() ? View.GONE
                    : View.VISIBLE);
        } else {
            giftLayout.setVisibility(MyApplication.isNewUser() ? View.GONE
                    : View.VISIBLE);
            // The three gift slots are hidden first, so only the slots that have an image become
            // visible again.
            giftPtLayout.setVisibility(View.GONE);
            giftNoText.setText(personalHome.getGiftCount() + "");
            gift1Img.setVisibility(View.GONE);
            gift2Img.setVisibility(View.GONE);
            gift3Img.setVisibility(View.GONE);
            // Only indexes 0 to 2 have a slot, so images past the third are skipped by the default
            // case.
            for (int i = 0; i < personalHome.getGiftImages().length; i++) {
                switch (i) {
                    case 0:
                        gift1Img.setVisibility(View.VISIBLE);
                        // The second argument joins the image URL with the loop index.
                        new ImageLoader(personalHome.getGiftImages()[0], personalHome
                                .getGiftImages()[0] + i+"",  1000).display(gift1Img,200);
                        break;
                    case 1:
                        gift2Img.setVisibility(View.VISIBLE);
                        new ImageLoader(personalHome.getGiftImages()[1], personalHome
                                .getGiftImages()[1] + i+"",  1000).display(gift2Img,200);
                        break;
                    case 2:
                        gift3Img.setVisibility(View.VISIBLE);
                        new ImageLoader(personalHome.getGiftImages()[2], personalHome
                                .getGiftImages()[2] + i+"",  1000).display(gift3Img,200);
                        break;
                    default:
                        break;
                }
            }
        }

        // Without a latest dynamic, the whole section is hidden.
        if (personalHome.getDynamic() == null) {
            dynamicLayout.setVisibility(View.GONE);
        } else {
            dynamicLayout.setVisibility(View.VISIBLE);
            if (personalHome.getDynamic().getImageUrl() != null) {
                new ImageLoader(personalHome.getDynamic().getImageUrl(), personalHome.getDynamic().getImageUrl() + StringDecryptor.decrypt(""),  1000).display(situationImg,450);
            }
            // When a nickname is present, a fixed placeholder inside the content is replaced by
            // that nickname before display.
            if (personalHome.getDynamic().getNickname() != null) {
                situationContentText.setText(personalHome.getDynamic().getContent().replace(StringDecryptor.decrypt(""), personalHome.getDynamic().getNickname()));
            } else {
                situationContentText.setText(personalHome.getDynamic().getContent());
            }

            situationTimeText.setText(personalHome.getDynamic().getTime());
        }

        // The want-go section is hidden when there is no entry; otherwise its address, theme and
        // image are filled in.
        if (personalHome.getWantGo() == null) {
            wantGoLayout.setVisibility(View.GONE);
        } else {
            wantGoLayout.setVisibility(View.VISIBLE);
            wantAddressText.setText(personalHome.getWantGo().getAddress());
            wantThemText.setText(personalHome.getWantGo().getTheme());
            new ImageLoader(personalHome.getWantGo().getImageUrl(), Integer.valueOf(200)).display(wantGoImg,450);
        }
        // The detail line prefixes the user's frequency with fixed text, and is cleared when the
        // user or frequency is missing.
        if (personalHome.getUser() != null && !TextUtils.isEmpty(personalHome.getUser().getFrequency()))
            detailText.setText(StringDecryptor.decrypt("") + personalHome.getUser().getFrequency());
        else
            detailText.setText("");

        // All play marks are reset and all slots go back to the default image first, so values
        // from an earlier render don't linger.
        picPlayImg1.setVisibility(View.GONE);
        picPlayImg2.setVisibility(View.GONE);
        picPlayImg3.setVisibility(View.GONE);

        picImg1.setImageResource(R.drawable.yh_icon_default_pic_middle);
        picImg2.setImageResource(R.drawable.yh_icon_default_pic_middle);
        picImg3.setImageResource(R.drawable.yh_icon_default_pic_middle);

            // With at least one picture, all three slots are made visible. Slots beyond the list
            // size keep the default image; for example, two pictures leave the third slot showing
            // the default.
            if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
                pictureWallPtLayout.setVisibility(View.GONE);
                picImg1.setVisibility(View.VISIBLE);
                picImg2.setVisibility(View.VISIBLE);
                picImg3.setVisibility(View.VISIBLE);

                // Only the first three entries have slots. An entry of type 1 also shows the play
                // mark over its slot.
                for (int i = 0; i < personalHome.getPics().size(); i++) {
                    switch (i) {
                        case 0:
                            new ImageLoader(personalHome.getPics().get(0).getUrl(), personalHome
                                    .getPics().get(i).getUrl()+"")
                                    .display(picImg1, R.drawable.yh_icon_default_pic_middle,200);
                            if (personalHome.getPics().get(0).getType() == 1)
                                picPlayImg1.setVisibility(View.VISIBLE);

                            break;
                        case 1:
                            new ImageLoader(personalHome.getPics().get(1).getUrl(), personalHome
                                    .getPics().get(i).getUrl()+"")
                                    .display(picImg2, R.drawable.yh_icon_default_pic_middle,200);
                            if (personalHome.getPics().get(1).getType() == 1)
                                picPlayImg2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            new ImageLoader(personalHome.getPics().get(2).getUrl(), personalHome
                                    .getPics().get(i).getUrl()+"")
                                    .display(picImg3, R.drawable.yh_icon_default_pic_middle,200);
                            if (personalHome.getPics().get(2).getType() == 1)
                                picPlayImg3.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                pictureWallPtLayout.setVisibility(View.VISIBLE);
                picImg1.setVisibility(View.GONE);
                picImg2.setVisibility(View.GONE);
                picImg3.setVisibility(View.GONE);
            }
    }

    public class HomeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                int whatCode=msg.what;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both arrays stay null if the extras can't be read, because the exception is swallowed
        // and the lists below then stay empty.
        String[] pathsPic = null;
        String[] pathsCamera = null;
        List<Pic> picList;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Builds a fresh picture list from the picture wall's result and replaces
                // personalHome's pictures with it.
                case 1:
                    picList = new ArrayList<Pic>();
                    try {
                        pathsPic = data.getExtras().getStringArray(StringDecryptor.decrypt(""));
                        pathsCamera = data.getExtras().getStringArray(StringDecryptor.decrypt(""));
                    } catch (Exception e) {
                    }
                    // Paths from the first array become type 1 entries, which the picture wall
                    // draws with a play mark; this loop has no size limit.
                    if (pathsPic != null && pathsPic.length > 0) {
                        for (int i = 0; i < pathsPic.length; i++) {
                            Pic pic = new Pic();
                            pic.setType(1);
                            pic.setPath(pathsPic[i]);
                            picList.add(pic);
                        }
                    }
                    // Paths from the second array become type 0 entries, and are added only while
                    // the list holds fewer than three entries.
                    if (pathsCamera != null && pathsCamera.length > 0) {
                        for (int i = 0; i < pathsCamera.length; i++) {
                            Pic pic = new Pic();
                            pic.setType(0);
                            pic.setPath(pathsCamera[i]);
                            if (picList.size() >= 3)
                                break;
                            picList.add(pic);
                        }
                    }
                    // The new list replaces the server's pictures and is drawn right away;
                    // checkDateChange shows at most its first three entries.
                    personalHome.setPics(picList);
                    checkDateChange();
                    break;
                case 2:
                    String[] gift = null;
                    int GiftNo = 0;
                    // The gift screen returns an array of image URLs and a count under two keys.
                    gift = data.getExtras().getStringArray(
                            StringDecryptor.decrypt(""));
                    GiftNo = data.getExtras().getInt(StringDecryptor.decrypt(""));
                    // The state is updated and redrawn only when images came back and personalHome
                    // is non-null; a missing array leaves the gift section as it was.
                    if (gift != null && personalHome != null) {
                        personalHome.setGiftImages(gift);
                        personalHome.setGiftCount(GiftNo);
                        checkDateChange();
                    }
                    break;

                default:
                    break;
            }

        }
    }
    /**
     * Holds thirteen names, one more than zodiacDays, so that a date in month 12 on or after its
     * split day can use index 12 without running past the end.
     */
    private static final String[] zodiacNames = {StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};

    /**
     * For each month, index 0 to 11, the first day of that month that belongs to the next sign.
     */
    private static final int[] zodiacDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};


    /**
     * 根据生日得到星座
     *
     * @return 星座名，日期无法解析时为空串
     */
    public static String zodiacOf(String birthDay) {
        // Stays empty if the birthday can't be parsed.
        String result = "";
        try {
            // 日期分割
            SimpleDateFormat sdf_month = new SimpleDateFormat(StringDecryptor.decrypt(""));
            SimpleDateFormat sdf_day = new SimpleDateFormat(StringDecryptor.decrypt(""));
            SimpleDateFormat dfs = new SimpleDateFormat(StringDecryptor.decrypt(""));

            // The three formats come from StringDecryptor: one parses the full birthday, and the
            // other two extract the month and the day as numbers.
            Date startDate = dfs.parse(birthDay);

            int month = Integer.valueOf(sdf_month.format(startDate));
            int day_new = Integer.valueOf(sdf_day.format(startDate));
            // Days before the month's split day keep the sign at index month − 1; other days move
            // to index month. For example, month 3, day 25: zodiacDays[2] is 21 and 25 ≥ 21, so
            // the result is zodiacNames[3].
            if (day_new < zodiacDays[month - 1]) {
                result = zodiacNames[month - 1];
            } else {
                // 在分割日之后，取下一个星座
                result = zodiacNames[month];
            }

        } catch (ParseException e) {
            // A ParseException is only printed, and the empty result is returned.
            e.printStackTrace();
        }

        return result;
    }
}
